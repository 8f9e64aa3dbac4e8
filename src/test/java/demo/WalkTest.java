/*
 * Starts a game, then walks the player right and left with tapped and held keys. It checks that
 * the level layer and an enemy scroll together, that the screen's right side and the level's left
 * edge stop the player, and that the mirrored sprite walks left.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** LEFT and RIGHT walk the player inside the level, and the level scrolls under it. */
public class WalkTest {
    @Test
    public void walkingScrollsTheLevelWithItsEnemiesAndStopsAtTheEdges() throws Exception {
        start();
        play();
        Layer level = (Layer) get("levelLayer");
        Sprite enemy = enemy(0);
        // Filled inside between, so the player's x, the level's x and the enemy's offset are read
        // in the same frame.
        int[] before = new int[3];
        between(() -> {
            before[0] = player().getX();
            before[1] = level.getX();
            before[2] = enemy.getX() - level.getX();
        });
        tap(Canvas.RIGHT);
        waitFor("a step right", () -> player().getX() > before[0]);
        between(() -> {
            assertTrue("the level scrolls left", level.getX() < before[1]);
            // The enemy's x relative to the level is unchanged, so enemies scroll with the layer.
            assertEquals("the enemy keeps its place in the level", before[2], enemy.getX() - level.getX());
        });
        // Index 0 is the right-facing sprite, drawn untransformed.
        assertEquals(0, num("activePlayerIndex"));
        assertEquals(Sprite.TRANS_NONE, get(player(), "transform"));

        press(Canvas.RIGHT);
        // Held RIGHT walks until the sprite's right side passes 170, and that side must not pass
        // 176.
        waitFor("the screen's right edge", () -> player().getX() + player().getWidth() > 170);
        assertTrue(player().getX() + player().getWidth() <= 176);
        release(Canvas.RIGHT);

        press(Canvas.LEFT);
        // Held LEFT walks until the level has scrolled back to x 0 and the player is near the left
        // side.
        waitFor("the level's left edge", () -> level.getX() == 0 && player().getX() < 5);
        between(() -> {
            // The player never stands left of the level's edge.
            assertTrue(player().getX() >= level.getX());
            assertEquals("the mirrored sprite walks left", 1, num("activePlayerIndex"));
            assertEquals(Sprite.TRANS_MIRROR, get(player(), "transform"));
        });
        release(Canvas.LEFT);
    }
}
