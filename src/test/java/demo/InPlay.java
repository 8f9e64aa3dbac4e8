package demo;

import org.junit.Before;
import org.junit.BeforeClass;

/** Boots the phone once for a test class; each test then plays alone in a game. */
public abstract class InPlay {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
    }

    @Before
    public void alone() throws Exception {
        Phone.play();
        Phone.quiet();
    }
}
