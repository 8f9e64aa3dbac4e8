package demo;

import static demo.Phone.*;

import org.junit.Test;

/** Visit site and quit hands the site to the device, then exits. */
public class VisitAndQuitTest {
    @Test
    public void visitSiteAndQuitHandsTheUrlOnThenExits() throws Exception {
        start();
        choose(4);
        waitFor("the URL", () -> messages.indexOf("http://games.example/?partner=R02") >= 0);
        exited();
    }
}
