package demo;

import static demo.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The host destroying the MIDlet stops the music and ends the game loop. */
public class HostDestroyTest {
    @Test
    public void theHostsDestroyStopsTheMusicAndTheLoop() throws Exception {
        start();
        musicOn();
        play();
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        exited();
    }
}
