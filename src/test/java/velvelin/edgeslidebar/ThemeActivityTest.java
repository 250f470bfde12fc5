/*
 * Robolectric tests of ThemeActivity together with the overlay service. Picking a theme stores its
 * number in the static ThemeActivity.flagfortheme, repaints the running bar and closes the screen.
 * Without a running bar the screen only shows a toast. The home-screen button returns RESULT_OK,
 * which MainActivity answers by finishing itself. The @After clears both static flags.
 */
package velvelin.edgeslidebar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @After
    public void barOff() {
        MultiWindowService.isServiceRunning = false;
        ThemeActivity.flagfortheme = 0;
    }

    @Test
    public void themeSetsTheBarAndGridBackgrounds() {
        MultiWindowService bar = MultiWindowServiceTest.startBar();
        ThemeActivity themes = Robolectric.setupActivity(ThemeActivity.class);
        themes.findViewById(R.id.theme2).performClick();
        assertEquals(2, ThemeActivity.flagfortheme);
        // Worked case: theme 2 gives the bar the overlay2 background.
        assertEquals(R.drawable.overlay2, MultiWindowServiceTest.resId(MultiWindowService.llMultiWindow.getBackground()));
        assertTrue(themes.isFinishing());

        bar.myView.findViewById(R.id.apps_bt).performClick();
        // The grid background does not follow the bar's numbering: theme 2 gives overlay_bg3 here.
        assertEquals(R.drawable.overlay_bg3, MultiWindowServiceTest.resId(bar.layoutBg.getBackground()));
    }

    @Test
    public void themeNeedsTheBar() {
        ThemeActivity themes = Robolectric.setupActivity(ThemeActivity.class);
        themes.findViewById(R.id.theme1).performClick();
        assertEquals("Please Turn on Multi Window Service", ShadowToast.getTextOfLatestToast());
        // The flag stays at its reset value 0, so no theme is stored when the bar is off.
        assertEquals(0, ThemeActivity.flagfortheme);
        assertTrue(themes.isFinishing());
    }

    @Test
    public void homescreenClosesThemeScreenAndMainActivity() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.theme_selector).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The theme screen is built from the intent MainActivity actually started, so it runs as
        // that request.
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, started.intent).setup().get();

        themes.findViewById(R.id.homescreen).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        // Robolectric does not pass results between activities, so the theme screen's result is
        // handed to MainActivity by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(themes).getResultCode(), null);
        assertTrue(main.isFinishing());
    }
}
