/*
 * Checks that GAME_A in the main menu, with the music on, destroys the MIDlet, stops the music and
 * ends the game loop.
 */
package demo;

import static demo.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A in the menu exits. */
public class ExitFromMenuTest {
    @Test
    public void aInTheMenuExits() throws Exception {
        start();
        musicOn();
        tap(Canvas.GAME_A);
        exited();
    }
}
