/*
 * Launches the phone once and records the centre pixel's colours on the way to the menu. The tests
 * then drive the main menu, the sound menu, the credits and Visit site by key taps, reading item
 * frames and the off-screen buffer.
 */
package demo;

import static demo.Phone.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 2, 11, 12 and 13 (Visit site): the launch and the menus, on one phone. */
public class MenuTest {
    /**
     * Centre-pixel colours of the logo, the three launch slides and the menu background, as pixel
     * returns them (0xRRGGBB).
     */
    static final int LOGO = 0xe6b428, SLIDE1 = 0x283c8c, SLIDE2 = 0x3c8c3c, SLIDE3 = 0x8c3c28, MENU = 0x145a6e;
    /**
     * Each colour seen at the screen's centre, in the order it appeared, so that the launch
     * sequence can be checked afterwards.
     */
    static final List<Integer> centre = new ArrayList<Integer>();
    static String framesAtMenu;

    @BeforeClass
    public static void launch() throws Exception {
        start();
        waitFor("the menu", () -> {
            int c = pixel(88, 110);
            // A colour is added only when it differs from the last one, so a screen held over many
            // polls is recorded once.
            if (centre.isEmpty() || centre.get(centre.size() - 1) != c) {
                centre.add(c);
            }
            return inMenuLoop() && pixel(10, 10) == MENU;
        });
        // Captured at once, because the later tests move the cursor in the same shared game.
        framesAtMenu = frames(0);
    }

    @Test
    public void launchShowsLogoThenSlidesThenMenuOnStart() throws Exception {
        // indexOf gives -1 for a colour never seen, so the logo must be present and each slide
        // must come after the one before.
        int logo = centre.indexOf(LOGO);
        assertTrue(centre.toString(), logo >= 0 && logo < centre.indexOf(SLIDE1)
                && centre.indexOf(SLIDE1) < centre.indexOf(SLIDE2) && centre.indexOf(SLIDE2) < centre.indexOf(SLIDE3));
        assertNotNull(game.midiPlayer);
        // The player is prefetched but not started, so the music is off at launch.
        assertEquals(Player.PREFETCHED, game.midiPlayer.getState());
        assertEquals("Start highlighted (Resume's frame is set but it is not painted)", "100001", framesAtMenu);
        assertFalse(is("menuReversed"));
    }

    @Test
    public void upAndDownWrapAroundAndSkipTheHiddenResume() throws Exception {
        // Each test starts wherever the last one left the cursor, so the cursor is first moved to
        // Start.
        menuTo(0);
        step(Canvas.DOWN, "010001");
        step(Canvas.DOWN, "001001");
        step(Canvas.DOWN, "000101");
        step(Canvas.DOWN, "000011");
        // Down from item 4 wraps to Start; Resume's frame stays 1 the whole time, and the cursor
        // never lands on it.
        step(Canvas.DOWN, "100001");
        // Up from Start wraps to item 4.
        step(Canvas.UP, "000011");
        step(Canvas.UP, "000101");
    }

    /**
     * Selects the highlighted item and waits for done, which describes what the selection must
     * bring about.
     */
    private static void fire(Check done) throws Exception {
        tap(Canvas.FIRE);
        waitFor("the selection", done);
    }

    @Test
    public void soundMenuStartsAndStopsTheLoopingMusic() throws Exception {
        choose(1);
        // With the music off, the sound menu opens with the cursor on its third item.
        waitFor("the sound menu on Off", () -> frames(1).equals("0010"));
        sound(Canvas.UP, "0100");
        fire(() -> game.midiPlayer.getState() == Player.STARTED);
        assertTrue(is("musicPlaying"));
        sound(Canvas.DOWN, "0010");
        fire(() -> game.midiPlayer.getState() == Player.PREFETCHED);
        sound(Canvas.UP, "0100");
        fire(() -> game.midiPlayer.getState() == Player.STARTED);
        sound(Canvas.DOWN, "0010");
        sound(Canvas.DOWN, "0001");
        // Selecting the last sound item goes back to the main menu with Start highlighted.
        fire(() -> frames(0).equals("100001"));
        choose(1);
        // Reopened while the music plays, the menu puts the cursor on the second item, so the
        // opening position follows the music state.
        waitFor("the cursor on On, as the music plays", () -> frames(1).equals("0100"));
        sound(Canvas.DOWN, "0010");
        sound(Canvas.DOWN, "0001");
        fire(() -> frames(0).equals("100001"));
        // Leaving through the last item leaves the music running.
        assertEquals(Player.STARTED, game.midiPlayer.getState());
    }

    @Test
    public void creditsScrollOnBlackAndReturnToTheMenu() throws Exception {
        choose(2);
        // While the credits show, menu 2's single item is highlighted.
        waitFor("the credits on black", () -> pixel(10, 10) == 0 && frames(2).equals("1"));
        // Scans the first 200 rows of the centre column for any non-black pixel, which shows that
        // credit text is drawn.
        waitFor("credit text", () -> {
            for (int y = 0; y < 200; y++) {
                if (pixel(88, y) != 0) {
                    return true;
                }
            }
            return false;
        });
        // FIRE leaves the credits for the menu, with Start highlighted again.
        fire(() -> pixel(10, 10) == MENU && frames(0).equals("100001"));
    }

    @Test
    public void visitSiteHandsTheUrlToTheDeviceAndTheMenuStays() throws Exception {
        choose(3);
        // The URL reaches messages through the listener that start registers for the emulator's
        // messages.
        waitFor("the URL", () -> messages.indexOf("http://games.example/?partner=R02") >= 0);
        assertTrue(inMenuLoop());
        // The game stays in the menu loop with the cursor still on item 3.
        assertEquals("000101", frames(0));
    }
}
