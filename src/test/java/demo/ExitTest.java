/*
 * Pauses and restarts the MIDlet through the host in the menu, checks that the same canvas and
 * loop thread survive, then checks that GAME_A in play exits.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The host's pause and restart keep the game; A in play exits. */
public class ExitTest {
    @Test
    public void aPauseAndRestartKeepTheGameAndAInPlayExits() throws Exception {
        start();
        // Waiting until runMenu is on the loop's stack makes sure the loop thread exists before
        // its identity is taken.
        waitFor("the menu", () -> inMenuLoop());
        Thread loop = thread();
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        host.startApp();
        assertSame(game, get(midlet, "canvas"));
        assertSame(loop, get(midlet, "thread"));
        // Looking the thread up again checks that startApp kept the running loop rather than
        // replacing it.
        assertSame("one game loop", loop, thread());
        musicOn();
        play();
        tap(Canvas.GAME_A);
        exited();
    }
}
