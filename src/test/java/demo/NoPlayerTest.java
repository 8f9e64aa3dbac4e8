/*
 * Sets the game's MIDI player to null in the menu and checks that the sound menu still toggles
 * musicPlaying and that GAME_A still destroys the MIDlet and ends the loop.
 */
package demo;

import static demo.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Jobs 11 and 14 when no MIDI player could be made: the sound menu still works and A still exits. */
public class NoPlayerTest {
    @Test
    public void withoutAPlayerTheSoundMenuAndTheExitStillWork() throws Exception {
        start();
        waitFor("the menu", () -> inMenuLoop() && frames(0).equals("100001"));
        // Set only after the menu is reached, so the player made at launch is dropped from here
        // on.
        game.midiPlayer = null;
        choose(1);
        waitFor("the sound menu on Off", () -> frames(1).equals("0010"));
        sound(Canvas.UP, "0100");
        tap(Canvas.FIRE);
        // With no player, musicPlaying is the only sign that the choice took effect.
        waitFor("On chosen", () -> is("musicPlaying"));
        sound(Canvas.DOWN, "0010");
        tap(Canvas.FIRE);
        waitFor("Off chosen", () -> !is("musicPlaying"));
        sound(Canvas.DOWN, "0001");
        tap(Canvas.FIRE);
        waitFor("the main menu", () -> frames(0).equals("100001"));
        tap(Canvas.GAME_A);
        waitFor("the MIDlet to be destroyed", () -> is(midlet, "destroyed"));
        // The two waits are written out instead of calling exited, which reads the player's state
        // and would meet null.
        waitFor("the game loop to end", () -> thread() == null);
    }
}
