/*
 * End-to-end Robolectric tests of the overlay service. Helpers register fake launchable packages
 * in the shadow PackageManager, write appInfo.dat as a serialized ArrayList<InformationModel>,
 * start the service, and then read the static state that MultiWindowService exposes: the
 * favourites list and its adapter, the bar layout, the grid container and the animations. Hiding
 * the bar is animated on the main looper, so tests call settle() before checking that it is gone.
 * The service and ThemeActivity keep their flags in static fields, so the @After resets them
 * between tests.
 */
package velvelin.edgeslidebar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiWindowServiceTest {

    final Context app = RuntimeEnvironment.getApplication();
    final File appData = new File(app.getFilesDir(), "appInfo.dat");

    @After
    public void barOff() {
        MultiWindowService.isServiceRunning = false;
        // ThemeActivity writes the chosen theme to this static field, so it is cleared to keep the
        // default backgrounds for the next test.
        ThemeActivity.flagfortheme = 0;
    }

    static MultiWindowService startBar() {
        // Runs only onCreate, which is where the bar's views, settings and saved favourites are
        // set up.
        return Robolectric.buildService(MultiWindowService.class).create().get();
    }

    /**
     * Advances the paused main looper by two seconds, so posted work and show or hide animations
     * finish before the visibility checks.
     */
    static void settle() {
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    static int resId(Drawable drawable) {
        // Robolectric records which resource a drawable was loaded from, so backgrounds can be
        // compared by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Registers a package with a label and one activity that has a MAIN/LAUNCHER filter, which is
     * enough for it to count as launchable. Packages that are never installed this way stay
     * unknown to the PackageManager.
     */
    void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    void saveFavourites(String... pkgs) throws Exception {
        ArrayList<InformationModel> list = new ArrayList<>();
        // Uses the package name as the label too. Only the package names are checked, through
        // favourites().
        for (String pkg : pkgs) list.add(new InformationModel(pkg, pkg));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(appData))) {
            out.writeObject(list);
        }
    }

    static List<String> favourites() {
        List<String> pkgs = new ArrayList<>();
        for (InformationModel m : MultiWindowService.favrtAppList) pkgs.add(m.pkgName);
        return pkgs;
    }

    static View favouriteRow(int i) {
        // Builds a fresh row (null convertView) for the given favourite, as the list would show it
        // now.
        return MultiWindowService.listOfapps.getView(i, null, MultiWindowService.favrtAppContainer);
    }

    @Test
    public void storedSettingsPickThemeAndSpeed() {
        // Worked case: bar_speed 2 gives 750 ms, the same as the low icon in MainActivityTest, and
        // window_theme 3 gives the overlay3 background.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putInt("bar_speed", 2).putInt("window_theme", 3).commit();
        startBar();
        assertEquals(R.drawable.overlay3, resId(MultiWindowService.llMultiWindow.getBackground()));
        assertEquals(750, MultiWindowService.animShowWindow.getDuration());
        assertEquals(750, MultiWindowService.animHideWindow.getDuration());
    }

    @Test
    public void edgeButtonShowsBarAndOutsideTouchHidesIt() throws Exception {
        install("com.example.one", "One");
        // The second package is never installed, so after the bar opens only the installed one
        // must remain in the favourites.
        saveFavourites("com.example.one", "com.example.uninstalled");
        MultiWindowService bar = startBar();
        assertEquals(View.VISIBLE, bar.showhide.getVisibility());
        assertEquals(View.GONE, MultiWindowService.llMultiWindow.getVisibility());

        bar.showhide.performClick();
        assertEquals(View.VISIBLE, MultiWindowService.llMultiWindow.getVisibility());
        assertEquals(View.GONE, bar.showhide.getVisibility());
        assertEquals(Arrays.asList("com.example.one"), favourites());

        // Opens the app grid, which puts the bar in editing mode (executionMode false) until it is
        // closed.
        bar.myView.findViewById(R.id.apps_bt).performClick();
        // The file is deleted here so that its reappearance proves the outside touch saved the
        // favourites again.
        assertTrue(appData.delete());
        long now = SystemClock.uptimeMillis();
        // A touch outside the overlay closes the grid, ends editing and saves at once. The bar
        // itself only hides after the animation has run.
        bar.myView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 500, 10, 0));
        assertEquals(View.GONE, MultiWindowService.appContainer.getVisibility());
        assertTrue(MultiWindowService.executionMode);
        assertTrue(appData.exists() && appData.length() > 0);
        settle();
        assertEquals(View.GONE, MultiWindowService.llMultiWindow.getVisibility());
        assertEquals(View.VISIBLE, bar.showhide.getVisibility());

        // A long press on the edge button hides that button.
        bar.showhide.performLongClick();
        assertEquals(View.GONE, bar.showhide.getVisibility());
    }

    @Test
    public void gridAddsFavouritesAndTappingOneRemovesIt() {
        install("com.example.one", "One");
        install("com.example.two", "Two");
        MultiWindowService bar = startBar();
        bar.showhide.performClick();
        bar.myView.findViewById(R.id.apps_bt).performClick();
        assertEquals(View.VISIBLE, MultiWindowService.appContainer.getVisibility());
        // With no theme chosen, the grid gets the overlay_bg1 background.
        assertEquals(R.drawable.overlay_bg1, resId(bar.layoutBg.getBackground()));

        GridView grid = bar.myView.findViewById(R.id.app_grid);
        ListAdapter cells = grid.getAdapter();
        // Clicks the grid cells in a fixed order, so the favourites end up as one, then two.
        for (String pkg : new String[] {"com.example.one", "com.example.two"}) {
            for (int i = 0; i < cells.getCount(); i++) {
                if (((ApplicationInfo) cells.getItem(i)).packageName.equals(pkg)) {
                    cells.getView(i, null, grid).performClick();
                }
            }
        }
        assertEquals(Arrays.asList("com.example.one", "com.example.two"), favourites());
        View row = favouriteRow(1);
        assertEquals("Two", ((TextView) row.findViewById(R.id.favrt_app_name)).getText().toString());
        // While editing, each favourite row shows its close sign.
        assertEquals(View.VISIBLE, row.findViewById(R.id.close_sign).getVisibility());
        settle();
        // Adding a favourite scrolls the list to its end, so the last of the two rows becomes
        // selected once the looper has run.
        assertEquals(1, MultiWindowService.favrtAppContainer.getSelectedItemPosition());

        // While editing, tapping a row removes that favourite instead of launching it.
        favouriteRow(0).performClick();
        assertEquals(Arrays.asList("com.example.two"), favourites());

        // The OK button closes the grid and writes the favourites to the file.
        bar.myView.findViewById(R.id.ok_bt).performClick();
        assertEquals(View.GONE, MultiWindowService.appContainer.getVisibility());
        assertTrue(appData.length() > 0);
    }

    @Test
    public void tappingAFavouriteLaunchesItsApp() throws Exception {
        install("com.example.one", "One");
        saveFavourites("com.example.one");
        MultiWindowService bar = startBar();
        bar.showhide.performClick();

        View row = favouriteRow(0);
        // Outside editing mode the close sign is hidden and a tap launches the app.
        assertEquals(View.GONE, row.findViewById(R.id.close_sign).getVisibility());
        row.performClick();
        assertEquals("com.example.one", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        settle();
        // Launching an app also hides the bar after its animation.
        assertEquals(View.GONE, MultiWindowService.llMultiWindow.getVisibility());

        // Its launcher activity gone after the bar showed: the tap starts nothing and the
        // service goes on.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.one", "com.example.one.Main"));
        row.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingButtonEndsEditingAndOpensMainActivity() {
        MultiWindowService bar = startBar();
        bar.showhide.performClick();
        bar.myView.findViewById(R.id.apps_bt).performClick();

        // The settings button ends editing and saves like an outside touch does, and then opens
        // MainActivity.
        bar.myView.findViewById(R.id.setting_bt).performClick();
        assertTrue(MultiWindowService.executionMode);
        assertEquals(View.GONE, MultiWindowService.appContainer.getVisibility());
        assertTrue(appData.exists());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, so the intent
        // must carry it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        settle();
        assertEquals(View.GONE, MultiWindowService.llMultiWindow.getVisibility());
    }

    @Test
    public void favouritesLastUntilTheNextStart() throws Exception {
        ServiceController<MultiWindowService> first = Robolectric.buildService(MultiWindowService.class).create();
        MultiWindowService.favrtAppList.add(new InformationModel("com.example.one", "One"));
        // Destroying the service saves the in-memory favourites and clears the running flag. The
        // next onCreate loads them back from the file.
        first.destroy();
        assertFalse(MultiWindowService.isServiceRunning);
        startBar();
        assertEquals(Arrays.asList("com.example.one"), favourites());
    }

    @Test
    public void unreadableFavouritesFileGivesAnEmptyList() throws Exception {
        try (FileOutputStream out = new FileOutputStream(appData)) {
            // Plain text is not an object stream, so loading fails. The service must then show the
            // toast and start with an empty list rather than crash.
            out.write("not a list".getBytes());
        }
        startBar();
        assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
        assertTrue(MultiWindowService.favrtAppList.isEmpty());
    }
}
