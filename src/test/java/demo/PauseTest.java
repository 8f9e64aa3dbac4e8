/*
 * Pauses play with GAME_B, which reverses the main menu so that Resume takes Start's place, then
 * checks that Resume goes on and that the cursor wraps past the hidden Start.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** B pauses into the menu, which offers Resume in Start's place; Resume goes on. */
public class PauseTest extends InPlay {
    private static void pause() throws Exception {
        tap(Canvas.GAME_B);
        // In the reversed menu Start's frame stays 1, so 100001 means Resume is highlighted.
        waitFor("the menu with Resume", () -> inMenuLoop() && frames(0).equals("100001"));
        assertTrue(is("menuReversed"));
    }

    @Test
    public void resumeGoesOnWithTheSameLevelScoreAndLives() throws Exception {
        between(() -> {
            set("score", 7);
            set("livesLeft", 3);
        });
        pause();
        // Item 5 is Resume; slide 4 shows before play goes on.
        choose(5);
        waitFor("slide 4", () -> pixel(88, 110) == 0x642878);
        play();
        assertEquals(1, num("levelNumber"));
        // The score and lives set before the pause survive it.
        assertEquals(7, num("score"));
        assertEquals(3, num("livesLeft"));
    }

    @Test
    public void upAndDownSkipTheHiddenStart() throws Exception {
        pause();
        // Up from Resume moves to item 4 while Start's frame stays 1.
        step(Canvas.UP, "100010");
        step(Canvas.DOWN, "100001");
        // Down from Resume wraps to item 1, skipping Start.
        step(Canvas.DOWN, "110000");
        step(Canvas.UP, "100001");
    }
}
