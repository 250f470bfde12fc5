/*
 * Robolectric tests of MainActivity that click its controls and check the effects through shadows:
 * started and stopped service intents, toasts, result codes, the tint filters on the speed icons
 * and MultiWindowService's static show and hide animations. Each test gets a freshly set-up
 * activity, because the fields are built per test instance. Whether the bar runs is held in a
 * static flag, so the @After resets it and one test's running service cannot make another test's
 * speed or theme clicks succeed.
 */
package velvelin.edgeslidebar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * setupActivity takes the activity through create, start, resume and visible, so its views and
     * ad containers are already filled when a test begins.
     */
    final MainActivity main = Robolectric.setupActivity(MainActivity.class);

    @After
    public void barOff() {
        MultiWindowService.isServiceRunning = false;
    }

    /**
     * Checks that each listed icon carries exactly a SRC_ATOP filter of the given colour. The
     * comparison relies on PorterDuffColorFilter equality, so both the colour and the mode must
     * match.
     */
    void assertTint(int color, int... icons) {
        for (int icon : icons) {
            ImageView view = (ImageView) main.findViewById(icon);
            assertEquals(new PorterDuffColorFilter(app.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP), view.getColorFilter());
        }
    }

    @Test
    public void startShowsTheControlsAndBackClosesWithOk() {
        // The first screen must show the action bar, the service toggle, the theme selector, the
        // three speed icons and the ad container.
        assertTrue(main.getSupportActionBar().isShowing());
        for (int id : new int[] {R.id.service_activator, R.id.theme_selector, R.id.high, R.id.medium, R.id.low, R.id.native_ad_container}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Leaving by back must set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }

    /**
     * The NativeAd class in com.facebook.ads here loads at once, so the activity has already
     * inflated one ad view with its media view and AdChoices view by the end of setup.
     */
    @Test
    public void nativeAdIsDrawnIntoItsContainer() {
        ViewGroup container = (ViewGroup) main.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.findViewById(R.id.native_ad_media) instanceof MediaView);
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdChoicesView);
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected Wi-Fi network as the active one, isOnline is true. With no active
        // network (null), it is false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(main.isOnline());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(main.isOnline());
    }

    @Test
    public void toggleSwitchesTheBarOnAndOff() {
        ToggleButton toggle = (ToggleButton) main.findViewById(R.id.service_activator);
        // Robolectric only records the started service without running it, so the test builds the
        // service from that captured intent to get a real overlay.
        toggle.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MultiWindowService.class.getName(), started.getComponent().getClassName());
        ServiceController<MultiWindowService> service = Robolectric.buildService(MultiWindowService.class, started).create();
        View overlay = service.get().myView;
        assertTrue(overlay.isAttachedToWindow());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.show_hide_bt).getVisibility());

        toggle.performClick();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MultiWindowService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the service must detach the overlay, write the favourites to appInfo.dat, and
        // leave all three speed icons in the unselected tint.
        service.destroy();
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(new File(app.getFilesDir(), "appInfo.dat").exists());
        assertTint(R.color.lightmerun, R.id.high, R.id.medium, R.id.low);
    }

    @Test
    public void speedIconsSetTheBarsAnimations() {
        // The speed icons only act while the bar runs, so the service is created first (compare
        // speedIconsNeedTheBar). Worked values: high gives 200 ms, medium gives 500 ms and low
        // gives 750 ms, for both the show and the hide animation. The chosen icon turns white and
        // the others keep the light tint.
        Robolectric.buildService(MultiWindowService.class).create();
        main.findViewById(R.id.high).performClick();
        assertEquals(200, MultiWindowService.animShowWindow.getDuration());
        assertEquals(200, MultiWindowService.animHideWindow.getDuration());
        assertTint(R.color.white, R.id.high);
        assertTint(R.color.lightmerun, R.id.medium, R.id.low);

        main.findViewById(R.id.medium).performClick();
        assertEquals(500, MultiWindowService.animShowWindow.getDuration());
        assertEquals(500, MultiWindowService.animHideWindow.getDuration());
        assertTint(R.color.white, R.id.medium);

        main.findViewById(R.id.low).performClick();
        assertEquals(750, MultiWindowService.animShowWindow.getDuration());
        assertEquals(750, MultiWindowService.animHideWindow.getDuration());
        assertTint(R.color.white, R.id.low);
        assertTint(R.color.lightmerun, R.id.high, R.id.medium);
    }

    @Test
    public void speedIconsNeedTheBar() {
        // Without a running bar, a click only raises the toast and no icon is tinted as selected.
        main.findViewById(R.id.high).performClick();
        assertEquals("Please Turn on Multi Window Service", ShadowToast.getTextOfLatestToast());
        assertTint(R.color.lightmerun, R.id.high, R.id.medium, R.id.low);
    }

    @Test
    public void themeSelectorGoesThroughTheInterstitialToTheThemeScreen() {
        main.findViewById(R.id.theme_selector).performClick();
        ShadowActivity.IntentForResult theme = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ThemeActivity.class.getName(), theme.intent.getComponent().getClassName());
        // The theme screen must be started for a result with request code 111. ThemeActivityTest
        // shows MainActivity finishing when the result for that request comes back.
        assertEquals(111, theme.requestCode);
    }
}
