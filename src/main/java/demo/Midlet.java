/*
 * Shows a full-screen GameScreen the first time the app starts and runs it on its own thread;
 * destroyApp stops any MIDI playback, asks the screen to exit, then ends the app.
 */
package demo;

import javax.microedition.lcdui.Display;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
	private Display display;
	private GameScreen canvas;
	private Thread thread;
	
	public Midlet() {
	}
	
	public void startApp() {
		System.gc();
		display = Display.getDisplay( this );
		System.gc();
		// startApp runs again after each resume, so this check stops a second screen and thread.
		if( canvas == null ) {
			System.gc();
			canvas = new GameScreen( this );
			display.setCurrent( canvas );
			canvas.setFullScreenMode( true );
			System.gc();
			thread = new Thread( canvas );
			thread.start();
		}
	}
	
	public void destroyApp(boolean unconditional) {
		try {
			if (canvas.midiPlayer != null) {
				canvas.midiPlayer.stop();
			}
		} catch (MediaException e1) {
			e1.printStackTrace();
		}
		canvas.requestExit();
		try {
			// Gives the game thread time to act on the exit request.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		notifyDestroyed();
	}
	
	protected void pauseApp() {}
}
