package demo;

import static demo.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The host destroying the MIDlet in the menu stops the music and ends the game loop. */
public class HostDestroyInMenuTest {
    @Test
    public void theHostsDestroyInTheMenuStopsTheMusicAndTheLoop() throws Exception {
        start();
        musicOn();
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        exited();
    }
}
