package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts demo.Midlet in MicroEmulator's headless device, as the phone does, presses the game keys
 * and reads what the game did from its own fields and its off-screen buffer.
 */
class Phone {
    interface Check {
        boolean ok() throws Exception;
    }

    interface Step {
        void run() throws Exception;
    }

    static Midlet midlet;
    static GameScreen game;
    /** What the device was asked to show: the emulator's info messages, platformRequest's among them. */
    static final StringBuffer messages = new StringBuffer();

    static void start() throws Exception {
        Message.addListener((level, title, text, error) -> messages.append(text).append('\n'));
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "demo.Midlet"});
        waitFor("the MIDlet's canvas", () -> MIDletBridge.getCurrentMIDlet() instanceof Midlet
                && get(MIDletBridge.getCurrentMIDlet(), "canvas") != null);
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        game = (GameScreen) get(midlet, "canvas");
    }

    static void waitFor(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!check.ok()) {
            assertTrue("timed out waiting for " + what + "; game: " + gameThread(), System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static Object get(String name) throws Exception {
        return get(game, name);
    }

    static int num(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static boolean is(String name) throws Exception {
        return is(game, name);
    }

    static boolean is(Object o, String name) throws Exception {
        return ((Boolean) get(o, name)).booleanValue();
    }

    static void set(String name, Object value) throws Exception {
        field(GameScreen.class, name).set(game, value);
    }

    private static Field field(Class c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Vector vector(String name) throws Exception {
        return (Vector) get(name);
    }

    static Sprite sprite(String vector, int index) throws Exception {
        return (Sprite) vector(vector).elementAt(index);
    }

    static Sprite player() throws Exception {
        return sprite("playerSprites", num("activePlayerIndex"));
    }

    /** The frame of each item of menu m: 1 is the highlighted frame. */
    static String frames(int m) throws Exception {
        Vector items = ((Vector[]) get("menuSprites"))[m];
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < items.size(); i++) {
            s.append(((Sprite) items.elementAt(i)).getFrame());
        }
        return s.toString();
    }

    /** Game actions: Canvas.UP, DOWN, LEFT, RIGHT, FIRE, GAME_A (key 1), GAME_B (key 3). */
    static void press(int action) {
        MIDletBridge.getGameCanvasKeyAccess(game).recordKeyPressed(game, action);
    }

    static void release(int action) {
        MIDletBridge.getGameCanvasKeyAccess(game).recordKeyReleased(game, action);
    }

    static void tap(int action) {
        press(action);
        release(action);
    }

    /** The thread that runs the game, or null once none does. */
    static Thread thread() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(e.getValue()).contains("demo.GameScreen.run(")) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The game thread's stack, or "" once no thread runs the game. */
    static String gameThread() {
        Thread t = thread();
        return t == null ? "" : Arrays.toString(t.getStackTrace());
    }

    /**
     * Runs setup while the game waits at the start of its next play frame: getKeyStates
     * synchronizes on the canvas, so holding the canvas holds the game there.
     */
    static void between(Step setup) throws Exception {
        synchronized (game) {
            waitFor("the start of a play frame", () -> thread().getState() == Thread.State.BLOCKED
                    && gameThread().contains("getKeyStates") && !gameThread().contains("runMenu"));
            setup.run();
        }
    }

    /** Has the game's own spawn drop one enemy, chosen by the tick, and returns it. */
    static Sprite enemy(int tick) throws Exception {
        int n = vector("enemySprites").size();
        between(() -> {
            set("frameCount", 60);
            set("animationTick", tick);
        });
        waitFor("the enemy", () -> vector("enemySprites").size() > n);
        between(() -> set("frameCount", -100000));
        return sprite("enemySprites", n);
    }

    /** Clears the enemies and shots and holds back the next wave, so that a test plays alone. */
    static void quiet() throws Exception {
        between(() -> {
            vector("playerShots").removeAllElements();
            vector("enemySprites").removeAllElements();
            vector("enemyStates").removeAllElements();
            set("frameCount", -100000);
            set("timeFrozen", false);
            for (String special : new String[] {"time", "bomb", "health"}) {
                ((Sprite) get(special + "Sprite")).setVisible(false);
            }
            set("timeActive", false);
            set("bombActive", false);
            set("healthPickupActive", false);
        });
    }

    static PlayerState state(Sprite enemy) throws Exception {
        return (PlayerState) vector("enemyStates").elementAt(vector("enemySprites").indexOf(enemy));
    }

    /** Fires a shot and puts the enemy, still, in its path 100 pixels up. */
    static Sprite shootAt(Sprite enemy) throws Exception {
        tap(Canvas.FIRE);
        waitFor("the shot", () -> vector("playerShots").size() > 0);
        Sprite shot = sprite("playerShots", vector("playerShots").size() - 1);
        between(() -> {
            enemy.setPosition(shot.getX() + shot.getWidth() / 2 - enemy.getWidth() / 2, shot.getY() - 100);
            state(enemy).setLevel(0);
            state(enemy).setScore(0);
        });
        return shot;
    }

    /** Puts both player sprites, the one facing right and its mirror, at x. Call it between frames. */
    static void standAt(int x) throws Exception {
        sprite("playerSprites", 0).setPosition(x, player().getY());
        sprite("playerSprites", 1).setPosition(x, player().getY());
    }

    /** Sets the level and the score, stands the player at playerX and scores once. */
    static void scoreTo(int level, int score, int playerX) throws Exception {
        between(() -> {
            set("levelNumber", level);
            set("score", score - 1);
            standAt(playerX);
        });
        Sprite enemy = enemy(2);
        PlayerState target = state(enemy);
        shootAt(enemy);
        waitFor("the hit", () -> !target.isRunning());
    }

    /** Waits for the slide, then the menu with Start, whose new game begins at level 1. */
    static void slideThenNewGame(String slide, int colour) throws Exception {
        waitFor(slide, () -> pixel(88, 110) == colour);
        waitFor("the menu", () -> inMenuLoop() && frames(0).equals("100001"));
        assertEquals(0, num("levelNumber"));
        play();
        assertEquals(1, num("levelNumber"));
        assertEquals(5, num("livesLeft"));
        assertEquals(0, num("score"));
    }

    /** Waits for the MIDlet to be destroyed with its music stopped and its game loop ended. */
    static void exited() throws Exception {
        waitFor("the MIDlet to be destroyed", () -> is(midlet, "destroyed"));
        waitFor("the game loop to end", () -> thread() == null);
        assertTrue("the music stopped", game.midiPlayer.getState() != Player.STARTED);
    }

    /** Turns the music on in the sound menu and returns to the main menu. */
    static void musicOn() throws Exception {
        choose(1);
        waitFor("the sound menu", () -> frames(1).equals("0010"));
        sound(Canvas.UP, "0100");
        tap(Canvas.FIRE);
        waitFor("the music", () -> game.midiPlayer.getState() == Player.STARTED);
        sound(Canvas.DOWN, "0010");
        sound(Canvas.DOWN, "0001");
        tap(Canvas.FIRE);
        waitFor("the main menu", () -> frames(1).equals("0000"));
    }

    static boolean inMenuLoop() {
        return gameThread().contains("runMenu");
    }

    /** Waits for the main menu, then taps until item k is highlighted. */
    static void menuTo(int k) throws Exception {
        waitFor("the main menu", () -> inMenuLoop() && frames(0).length() == 6);
        while (frames(0).charAt(k) != '1') {
            String before = frames(0);
            tap(Canvas.DOWN);
            waitFor("the cursor to move", () -> !frames(0).equals(before));
        }
    }

    /** Taps the key and waits for the main menu's frames to read as expected. */
    static void step(int action, String expected) throws Exception {
        tap(action);
        waitFor(expected, () -> frames(0).equals(expected));
    }

    /** Taps the key and waits for the sound menu's frames to read as expected. */
    static void sound(int action, String expected) throws Exception {
        tap(action);
        waitFor("the sound menu's " + expected, () -> frames(1).equals(expected));
    }

    /** Highlights item k of the main menu and selects it. */
    static void choose(int k) throws Exception {
        menuTo(k);
        tap(Canvas.FIRE);
    }

    /** Starts a new game or resumes the paused one, and waits for its frames. */
    static void play() throws Exception {
        if (!inMenuLoop() && !is("inMenu")) {
            return;
        }
        choose(is("menuReversed") ? 5 : 0);
        waitFor("play", () -> !is("inMenu") && !is("showIntroSlide") && !is("needsLevelInit"));
    }

    /** The colour of the off-screen buffer at x, y, as 0xRRGGBB. */
    static int pixel(int x, int y) throws Exception {
        int[] rgb = new int[1];
        ((Image) field(GameCanvas.class, "offscreenBuffer").get(game)).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
