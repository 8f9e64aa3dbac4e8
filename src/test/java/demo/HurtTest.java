/*
 * Places enemies on the player between frames and watches livesLeft, the life bar's frame and the
 * player's frame sequence. A touch on the last life must bring the loss slide and then a fresh
 * game.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** A running enemy touching the player costs a life; at 0 lives the game is lost. */
public class HurtTest extends InPlay {
    /**
     * Puts the enemy level with the player, dx pixels to its side, and zeroes the enemy state's
     * score; dx 0 puts both at the same x.
     */
    private static void onPlayer(Sprite enemy, int dx) throws Exception {
        enemy.setPosition(player().getX() + dx, player().getY());
        state(enemy).setScore(0);
    }

    @Test
    public void aTouchCostsALifeAndTheLastLifeLosesTheGame() throws Exception {
        Sprite lifeBar = (Sprite) get("lifeBarSprite");
        Sprite enemy = enemy(0);
        // Done inside between, so the game sees five lives, a full bar and the touching enemy all
        // in the same frame.
        between(() -> {
            set("livesLeft", 5);
            lifeBar.setFrame(0);
            onPlayer(enemy, 0);
        });
        waitFor("the hit", () -> num("livesLeft") == 4);
        assertEquals(1, lifeBar.getFrame());
        // A one-frame sequence is the hurt pose; the player goes back to the 12-frame walk
        // sequence afterwards.
        assertEquals("the hurt frame", 1, player().getFrameSequenceLength());
        waitFor("the walk frames again", () -> player().getFrameSequenceLength() == 12);

        // One life and bar frame 4 make the next touch the last.
        between(() -> {
            set("livesLeft", 1);
            lifeBar.setFrame(4);
        });
        Sprite last = enemy(0);
        between(() -> onPlayer(last, 0));
        slideThenNewGame("the loss slide", 0x5a0000);
    }

    @Test
    public void onlyARunningEnemyTouchingWithItsMiddleThirdHurts() throws Exception {
        Sprite hurts = enemy(0), exploding = enemy(2), big = enemy(1);
        between(() -> {
            set("livesLeft", 5);
            onPlayer(hurts, 0);
            onPlayer(exploding, 0);
            // Stopping this enemy's state means it is not running, as an exploding enemy is not.
            state(exploding).stop(false);
            // The offset is two thirds of the width plus two, which keeps the big enemy's middle
            // third off the player; for a width of 30 it is -22.
            onPlayer(big, -big.getWidth() * 2 / 3 - 2);
        });
        // Only the first enemy may cost the life, so livesLeft drops from 5 to 4.
        waitFor("the hit", () -> num("livesLeft") == 4);
        assertTrue("the big one's outer third does not hurt", state(big).isRunning());
    }

    @Test
    public void twoTouchesOnTheLastLifeLoseTheGame() throws Exception {
        between(() -> set("livesLeft", 1));
        Sprite a = enemy(0), b = enemy(2);
        between(() -> {
            onPlayer(a, 0);
            // Both enemies touch in the same frame with one life left; the loss slide and a fresh
            // game must still follow.
            onPlayer(b, 5);
        });
        slideThenNewGame("the loss slide", 0x5a0000);
    }
}
