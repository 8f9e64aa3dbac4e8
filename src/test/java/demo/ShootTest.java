/*
 * Uses enemy, shootAt and between to set up shots against single enemies. The tests check the
 * shot's rise, the hit and its score, the level-2 split, the miss through an outer third, the
 * limit of ten shots and the score bar.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** FIRE, then release, fires a shot; a hit scores and explodes the enemy. */
public class ShootTest extends InPlay {
    @Test
    public void aShotRisesHitsARunningEnemyScoresOneAndTheEnemyExplodes() throws Exception {
        // Read first because earlier tests in the class can leave a score that alone does not
        // reset.
        int score = num("score");
        Sprite enemy = enemy(0);
        PlayerState state = state(enemy);
        Sprite shot = shootAt(enemy);
        int y = shot.getY();
        // The y is taken after shootAt, so only the shot's upward motion is checked.
        waitFor("the shot to rise", () -> shot.getY() < y);
        waitFor("the hit", () -> !state.isRunning());
        assertEquals(score + 1, num("score"));
        // By the time the enemy stops running, the hitting shot has been removed.
        assertFalse("the shot is used up", vector("playerShots").contains(shot));
        // The exploded enemy leaves enemySprites once its explosion ends.
        waitFor("the explosion to end", () -> !vector("enemySprites").contains(enemy));

        tap(Canvas.FIRE);
        waitFor("a second shot", () -> vector("playerShots").size() > 0);
        // Index 0 is this shot, because the first shot was removed on its hit and quiet holds back
        // new enemies.
        Sprite miss = sprite("playerShots", 0);
        waitFor("the shot to leave the screen", () -> !vector("playerShots").contains(miss));
        // The shot is dropped only after it has moved wholly above the top edge.
        assertTrue(miss.getY() < -miss.getHeight());
    }

    @Test
    public void anExplodedLevel2EnemySplitsIntoTwoOfItsColourMovingApart() throws Exception {
        Sprite big = enemy(1);
        // Spawning with tick 1 gives a red level-2 enemy, checked through the sprite's img field.
        assertSame("tick 1 drops a red level-2 enemy", get("redLevel2Image"), get(big, "img"));
        PlayerState state = state(big);
        int x = big.getX();
        int score = num("score");
        shootAt(big);
        waitFor("the hit", () -> !state.isRunning());
        assertEquals(score + 1, num("score"));
        waitFor("the split", () -> !vector("enemySprites").contains(big));
        int n = vector("enemySprites").size();
        // The two children are the last two sprites appended to enemySprites.
        Sprite left = sprite("enemySprites", n - 2), right = sprite("enemySprites", n - 1);
        for (Sprite child : new Sprite[] {left, right}) {
            assertSame(get("redLevel1Image"), get(child, "img"));
            // A level-1 enemy has a five-frame sequence.
            assertEquals("a level-1 enemy", 5, child.getFrameSequenceLength());
        }
        int gap = right.getX() - left.getX();
        // The gap between the two must grow by more than 8 pixels.
        waitFor("the two to move apart", () -> right.getX() - left.getX() > gap + 8);
    }

    @Test
    public void aShotThroughALevel2EnemysOuterThirdMisses() throws Exception {
        Sprite big = enemy(1);
        int score = num("score");
        tap(Canvas.FIRE);
        waitFor("the shot", () -> vector("playerShots").size() > 0);
        Sprite shot = sprite("playerShots", 0);
        // Freezing time keeps the enemy where it is placed while the shot passes through.
        between(() -> {
            set("timeFrozen", true);
            set("freezeTicks", 1);
            // Puts the shot 5 pixels inside the enemy's left third: with a width of 30, the
            // enemy's x is 5 less than the shot's.
            big.setPosition(shot.getX() - big.getWidth() / 3 + 5, 0);
        });
        waitFor("the shot to pass", () -> !vector("playerShots").contains(shot));
        assertTrue(state(big).isRunning());
        assertEquals(score, num("score"));
    }

    @Test
    public void atMostTenShotsAreOnScreen() throws Exception {
        // After each new shot, every shot is moved to y 200, so none leaves the screen before
        // there are ten.
        while (vector("playerShots").size() < 10) {
            int n = vector("playerShots").size();
            tap(Canvas.FIRE);
            waitFor("a shot", () -> vector("playerShots").size() > n);
            between(() -> {
                for (int i = 0; i < vector("playerShots").size(); i++) {
                    sprite("playerShots", i).setPosition(0, 200);
                }
            });
        }
        tap(Canvas.FIRE);
        // fireRequested being set and then cleared shows that the eleventh tap was seen and
        // handled.
        waitFor("the fire", () -> is("fireRequested"));
        waitFor("the release", () -> !is("fireRequested"));
        // The handled tap left the count at ten.
        assertEquals(10, vector("playerShots").size());
    }

    @Test
    public void theScoreBarGrowsWithTheScore() throws Exception {
        between(() -> set("score", 16));
        // At score 16 the bar covers x 40 but not x 60, taking x 95 as the empty bar's colour; at
        // score 24 it reaches x 60.
        waitFor("a bar half way", () -> pixel(40, 14) != pixel(95, 14) && pixel(60, 14) == pixel(95, 14));
        between(() -> set("score", 24));
        waitFor("a longer bar", () -> pixel(60, 14) != pixel(95, 14));
    }
}
