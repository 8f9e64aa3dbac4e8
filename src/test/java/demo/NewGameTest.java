/*
 * Starts a fresh phone, selects Start, and checks slide 4, the level 1 intro and the first frame
 * of level 1 through the buffer and the game's fields.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

/** Start opens slide 4, the level 1 intro, then level 1. */
public class NewGameTest {
    @Test
    public void startShowsSlide4ThenTheIntroThenLevel1() throws Exception {
        start();
        choose(0);
        waitFor("slide 4", () -> pixel(88, 110) == 0x642878);
        // The intro is recognised by a black corner and two points of the same colour down the
        // centre.
        waitFor("the level 1 intro", () -> pixel(10, 10) == 0 && pixel(88, 100) == 0xc8c8ff && pixel(88, 120) == 0xc8c8ff);
        assertEquals("level 1's frame of the level sheet", 0, ((Sprite) get("levelNumberSprite")).getFrame());
        // play returns once inMenu, showIntroSlide and needsLevelInit are all false.
        play();
        assertEquals(1, num("levelNumber"));
        assertEquals(0, num("score"));
        assertEquals(5, num("livesLeft"));
        TiledLayer ground = (TiledLayer) get("levelLayer");
        // Cell 0,0 of the level layer holds tile 11.
        assertEquals("the ground strip", 11, ground.getCell(0, 0));
        Sprite boy = player();
        // One pixel each for the background, the player and the life bar; the score bar is
        // detected as two rows that differ.
        waitFor("level 1 drawn: background, player, life bar, score bar", () -> pixel(10, 100) == 0x78aae6
                && pixel(boy.getX() + 20, boy.getY() + 20) == 0xffdcb4 && pixel(5, 5) == 0xff0078 && pixel(50, 12) != pixel(50, 30));
        // The ground layer sits at y 200.
        assertEquals(200, ground.getY());
    }
}
