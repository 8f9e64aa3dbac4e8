/*
 * Uses scoreTo to reach a level's target score and checks either the next level's intro or, after
 * level 8, the win slide and a new game.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The level's target score starts the next level; clearing level 8 wins. */
public class LevelTest extends InPlay {
    @Test
    public void score32OnLevel1StartsLevel2WithItsIntro() throws Exception {
        between(() -> set("livesLeft", 3));
        // scoreTo sets the score to 31 and lands one hit, so level 1 reaches its target of 32.
        scoreTo(1, 32, 88);
        waitFor("level 2's intro", () -> num("levelNumber") == 2 && pixel(10, 10) == 0 && pixel(88, 120) == 0xc8c8ff);
        // The level number sheet counts from 0, so level 2 shows frame 1.
        assertEquals(1, ((Sprite) get("levelNumberSprite")).getFrame());
        waitFor("level 2", () -> pixel(10, 100) == 0x6ea0d2);
        assertEquals(0, num("score"));
        // The new level resets the score to 0 and the lives to 5, although 3 were set.
        assertEquals(5, num("livesLeft"));
    }

    @Test
    public void clearingLevel8ShowsTheWinSlideAndANewGameFollows() throws Exception {
        scoreTo(8, 46, 88);
        slideThenNewGame("the win slide", 0xfaf078);
    }
}
