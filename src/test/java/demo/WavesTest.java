/*
 * Drives a running game from outside through inherited helpers that read and write its fields by
 * name, apply changes inside between blocks and poll conditions with waitFor. Each test sets game
 * fields first, then lets frames pass and checks enemy sprites, their PlayerState and the score.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** Enemies drop in waves, bounce, and explode by themselves after their third landing. */
public class WavesTest extends InPlay {
    @Test
    public void aWaveDropsAnEnemyThatBouncesAndExplodesAfterItsThirdLanding() throws Exception {
        between(() -> set("frameCount", 0));
        waitFor("a wave", () -> vector("enemySprites").size() > 0);
        Sprite enemy = sprite("enemySprites", 0);
        PlayerState state = state(enemy);
        assertTrue("it drops in from above", enemy.getY() < 0);
        List<Object> images = Arrays.asList(get("greenLevel1Image"), get("redLevel1Image"), get("blueLevel1Image"),
                get("purpleLevel1Image"), get("grayLevel1Image"), get("greenLevel2Image"), get("redLevel2Image"),
                get("blueLevel2Image"), get("purpleLevel2Image"), get("grayLevel2Image"));
        // The enemy's img field must be one of the ten level 1 and level 2 images.
        assertTrue(images.contains(get(enemy, "img")));
        between(() -> {
            state.setScore(0);
            set("frameCount", -100000);
            // Score 0, with the player at x 136 when the enemy's centre is left of 88 and at 0
            // otherwise, lets the final score check show that the explosion alone earns nothing.
            standAt(enemy.getX() + enemy.getWidth() / 2 < 88 ? 136 : 0);
        });
        // ground is the enemy's y when its bottom meets the level layer's top; the bounce counts
        // only once it rises more than 10 above that.
        int ground = ((Layer) get("levelLayer")).getY() - enemy.getHeight();
        // The state's counter counts landings, so 1 is the first and 3 the third.
        waitFor("the first landing", () -> state.getCounter() == 1);
        waitFor("the bounce", () -> enemy.getY() < ground - 10);
        assertTrue(state.isRunning());
        waitFor("the third landing", () -> state.getCounter() == 3);
        assertFalse("it explodes", state.isRunning());
        assertEquals(0, num("score"));
    }

    @Test
    public void noWaveDropsWhileTenEnemiesAreOut() throws Exception {
        between(() -> {
            set("timeFrozen", true);
            set("freezeTicks", 1);
        });
        // Ten enemies are added while time is frozen.
        for (int i = 0; i < 10; i++) {
            enemy(i * 7);
        }
        between(() -> set("frameCount", 60));
        // frameCount starts at 60, so falling below 10 means it has wrapped, the frame on which a
        // wave would drop.
        waitFor("the wave's frame", () -> num("frameCount") < 10);
        assertEquals(10, vector("enemySprites").size());
    }

    @Test
    public void enemiesBounceOffTheLayersEdgesLevel2OnesByTheirMiddleThird() throws Exception {
        Layer level = (Layer) get("levelLayer");
        Sprite small = enemy(0), big = enemy(1);
        between(() -> {
            small.setPosition(level.getX() + 1, 40);
            // Scores act as signed horizontal speeds here: the small enemy moves left from just
            // inside the left edge, the big one right from 62 inside the right edge.
            state(small).setScore(-2);
            big.setPosition(level.getX() + level.getWidth() - 62, 40);
            state(big).setScore(2);
        });
        waitFor("both to turn", () -> state(small).getScore() == 2 && state(big).getScore() == -2);
        assertTrue(small.getX() >= level.getX());
        // The big enemy turns only after crossing the right edge, so x plus width ends beyond it.
        assertTrue("its outer third crossed the edge", big.getX() + big.getWidth() > level.getX() + level.getWidth());
    }
}
