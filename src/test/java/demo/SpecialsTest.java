/*
 * Uses scoreTo to land on a special's threshold score with the player standing at an x chosen per
 * special. Each test checks that only that special is active and what picking it up does.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** At score thresholds a special drops, and the player picks it up by touching it. */
public class SpecialsTest extends InPlay {
    @Test
    public void theTimeSpecialAt20FreezesTheEnemiesFor120Ticks() throws Exception {
        // Spawned before the score is reached, so there is an enemy for the freeze to hold.
        Sprite enemy = enemy(0);
        scoreTo(1, 20, 88);
        assertEquals(20, num("score"));
        // At 20, only the time special is active.
        assertFalse(is("bombActive") || is("healthPickupActive"));
        waitFor("the pick-up", () -> is("timeFrozen"));
        // Once picked up, the special's sprite is hidden.
        assertFalse(((Sprite) get("timeSprite")).isVisible());
        int y = enemy.getY();
        // freezeTicks counts up, and past 100 the enemy's y must still be unchanged.
        waitFor("ticks to pass", () -> num("freezeTicks") > 100);
        assertEquals("the enemy stands still", y, enemy.getY());
        waitFor("the thaw", () -> !is("timeFrozen"));
        waitFor("the enemy to move", () -> enemy.getY() != y);
    }

    @Test
    public void theBombAt23ExplodesEveryEnemyWithoutScoring() throws Exception {
        // Ticks 0 and 4 spawn two enemies, and the bomb must stop both.
        PlayerState a = state(enemy(0)), b = state(enemy(4));
        scoreTo(1, 23, 44);
        assertFalse(is("timeActive") || is("healthPickupActive"));
        waitFor("the pick-up", () -> !a.isRunning() && !b.isRunning());
        assertFalse(((Sprite) get("bombSprite")).isVisible());
        // The shot scored 23; the bomb adds nothing to it.
        assertEquals(23, num("score"));
    }

    @Test
    public void theHealthSpecialAt26GivesBackFiveLivesAndResetsTheLifeBar() throws Exception {
        Sprite lifeBar = (Sprite) get("lifeBarSprite");
        between(() -> {
            set("livesLeft", 2);
            // Two lives and bar frame 3 give a worn bar for the health special to reset.
            lifeBar.setFrame(3);
        });
        scoreTo(1, 26, 132);
        assertFalse(is("timeActive") || is("bombActive"));
        waitFor("the pick-up", () -> num("livesLeft") == 5);
        assertEquals(0, lifeBar.getFrame());
    }

    @Test
    public void thresholdsFollowTheLevelsTarget() throws Exception {
        scoreTo(5, 29, 0);
        // The threshold scales with the level's target using integer division: on level 5, 40 * 8
        // / 11 = 29, as on level 1, 32 * 8 / 11 = 23.
        assertTrue("level 5: bomb at 40 * 8 / 11", is("bombActive"));
        assertFalse(is("timeActive") || is("healthPickupActive"));
    }
}
