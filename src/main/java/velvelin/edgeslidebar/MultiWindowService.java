/*
 * Runs a floating bar pinned to the left screen edge, drawn over other apps. On creation it loads
 * a serialized favourites list from the app's files directory, builds a grid of every launchable
 * installed app and a favourites list, and attaches the inflated layout through the WindowManager.
 * Tapping the handle slides the bar in. Touching the overlay slides it out, and the hide
 * animation's end listener swaps the bar back for the handle. The apps button opens an edit mode
 * (executionMode false); OK, an overlay touch or the settings button leaves it and saves the list.
 * Static fields share the bar view, list and running flag with ThemeActivity.
 */
package velvelin.edgeslidebar;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import velvelin.edgeslidebar.M.MyPref;

public class MultiWindowService extends Service implements View.OnClickListener {
    public static LinearLayout llMultiWindow;
    static Animation animHideWindow, animShowWindow;
    static String APP_DATA_PATH;
    /**
     * Favourite apps kept for the whole process. loadAppData replaces it, saveAppsData writes it
     * out, and it is passed to the favourites adapter.
     */
    static ArrayList<InformationModel> favrtAppList;
    static LinearLayout appContainer;
    static ListView favrtAppContainer;
    static FavoriteAppCustomAdapter listOfapps;
    /**
     * executionMode is true in normal use and false while the app grid is open for editing; each
     * exit path checks it, hides the grid and saves. isServiceRunning is what ThemeActivity checks
     * before touching llMultiWindow.
     */
    static boolean executionMode, isServiceRunning = false;

    MyPref myPrefs;
    View myView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    float oldX, oldY, diffX, diffY;
    Button showhide;

    protected int id = 0;

    Animation bounceDown;
    /**
     * Indexed by myPrefs.getWindowTheme(), so the stored value must be 0 to 6; anything else
     * throws at the setBackgroundResource call below.
     */
    int[] theme = {R.drawable.overlay0, R.drawable.overlay1, R.drawable.overlay2, R.drawable.overlay3,
            R.drawable.overlay4, R.drawable.overlay5, R.drawable.overlay6};
    LinearLayout layoutBg;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }




    @Override
    public void onCreate() {
        super.onCreate();

        myPrefs = new MyPref(getApplicationContext());

        executionMode = true;

       // Both load and save use this path, so it must be set before loadAppData runs.
       APP_DATA_PATH = getFilesDir()+"/appInfo.dat";
        System.out.println("robin i don't know "+APP_DATA_PATH);

        // Must run before the favourites adapter is built below, which would otherwise get a null
        // list.
        loadAppData();
        isServiceRunning = true;

        // WRAP_CONTENT width and full height on the left edge. NOT_FOCUSABLE leaves focus and
        // keyboard with the app underneath. NOT_TOUCH_MODAL passes touches outside the view to the
        // windows behind. WATCH_OUTSIDE_TOUCH still reports them to myView's touch listener, which
        // is how tapping elsewhere hides the bar.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.RGBA_8888

        );
        layoutParams.gravity = Gravity.LEFT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        animShowWindow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show_anim);
        // Worked example: bar speed 0 gives 250 ms, bar speed 2 gives 2*250+250 = 750 ms; both
        // animations share the value.
        animShowWindow.setDuration((myPrefs.getBarSpeed()*250) + 250);
        animHideWindow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_anim);
        animHideWindow.setDuration((myPrefs.getBarSpeed()*250) + 250);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.overlay_layout, null);

        showhide = (Button) myView.findViewById(R.id.show_hide_bt);
        llMultiWindow = (LinearLayout) myView.findViewById(R.id.ll_multi_window_container);
        llMultiWindow.setBackgroundResource(theme[myPrefs.getWindowTheme()]);
        LinearLayout llbt = (LinearLayout) myView.findViewById(R.id.ll_bt);

        bounceDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
        layoutBg = (LinearLayout) myView.findViewById(R.id.ll_bg);
        GridView gV = (GridView) myView.findViewById(R.id.app_grid);
        appContainer = (LinearLayout) myView.findViewById(R.id.app_container);
        favrtAppContainer = (ListView) myView.findViewById(R.id.favrt_app_container);
        Button appsBt = (Button) myView.findViewById(R.id.apps_bt);
        Button settingBt = (Button) myView.findViewById(R.id.setting_bt);
        Button okBt = (Button) myView.findViewById(R.id.ok_bt);

        PackageManager manager = getPackageManager();
        // Flag 0 asks for basic package info only; the launch-intent test below removes services,
        // libraries and other packages with no launcher entry.
        List<PackageInfo> packInfos = manager.getInstalledPackages(0);
        ArrayList<ApplicationInfo> aList = new ArrayList<>();

        // only apps that can be launched
        for (PackageInfo pack : packInfos) {
            if (manager.getLaunchIntentForPackage(pack.packageName) != null) {
                aList.add(pack.applicationInfo);
            }
        }

        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), R.layout.grid_app_layout, aList);
        listOfapps = new FavoriteAppCustomAdapter(getApplicationContext(), R.layout.fav_list_layout, favrtAppList);

        gV.setAdapter(customAdapter);
        favrtAppContainer.setAdapter(listOfapps);

        showhide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bar is made visible before the animation starts, so the animation plays on a
                // shown view.
                llMultiWindow.setVisibility(View.VISIBLE);
                // drop favourites whose app can no longer be launched
                for (int i = 0; i < favrtAppList.size(); i++) {
                    if (listOfapps.getLaunchIntent(i) == null) {
                        favrtAppList.remove(i);
                        i--;
                        favrtAppContainer.setAdapter(listOfapps);
                    }
                }
                llMultiWindow.startAnimation(animShowWindow);
                showhide.setVisibility(View.GONE);
            }
        });

        showhide.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long-press hides the handle without opening the bar; it reappears only when the
                // hide animation ends.
                showhide.setVisibility(View.GONE);
                return true;
            }
        });

        llbt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                }
                // Returning true consumes every touch on the button row, so those touches don't
                // reach myView's listener, which would hide the bar.
                return true;
            }
        });

        appsBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                appContainer.setVisibility(View.VISIBLE);
                // The grid background follows ThemeActivity.flagfortheme (0 to 5). Any other value
                // leaves the previous background in place.
                if (ThemeActivity.flagfortheme==0){

                    layoutBg.setBackgroundResource(R.drawable.background1);
                    layoutBg.setBackgroundResource(R.drawable.overlay_bg1);
                }

                else if (ThemeActivity.flagfortheme==1){

                    layoutBg.setBackgroundResource(R.drawable.overlay_bg2);
                }

                else if (ThemeActivity.flagfortheme==2){

                    layoutBg.setBackgroundResource(R.drawable.overlay_bg3);

                }

                else if (ThemeActivity.flagfortheme==3){

                    layoutBg.setBackgroundResource(R.drawable.overlay_bg4);
                }

                else if (ThemeActivity.flagfortheme==4){

                    layoutBg.setBackgroundResource(R.drawable.overlay_bg5);
                }

                else if (ThemeActivity.flagfortheme==5){

                    layoutBg.setBackgroundResource(R.drawable.overlay_bg6);
                }

                appContainer.startAnimation(bounceDown);
                // Entering edit mode; the OK button, an overlay touch and the settings button each
                // turn it off and save.
                executionMode = false;
                favrtAppContainer.setAdapter(listOfapps);
            }
        });


        gV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long l) {

            }
        });


        favrtAppContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long l) {
            }
        });

        okBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaves edit mode: hides the grid, writes the favourites to disk, clears the edit
                // background and resets the adapter so the list redraws.
                appContainer.setVisibility(View.GONE);
                executionMode = true;
                saveAppsData();
                layoutBg.setBackgroundColor(Color.TRANSPARENT);
                favrtAppContainer.setAdapter(listOfapps);

            }
        });

        settingBt.setOnClickListener(this);

        myView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent en) {

                // Only acts while the bar is shown. Returning false lets the event carry on as
                // usual.
                if (llMultiWindow.getVisibility() == View.VISIBLE) {
                    llMultiWindow.startAnimation(animHideWindow);
                    // Same exit steps as the OK button, so edits made before tapping away are
                    // saved too.
                    if (executionMode == false) {
                        appContainer.setVisibility(View.GONE);
                        executionMode = true;
                        saveAppsData();
                        layoutBg.setBackgroundColor(Color.TRANSPARENT);
                        favrtAppContainer.setAdapter(listOfapps);
                    }
                }

                return false;
            }
        });

        animHideWindow.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the handle only when the slide-out finishes, so the handle and bar
                // never show at the same time.
                llMultiWindow.setVisibility(View.GONE);
                showhide.setVisibility(View.VISIBLE);
            }
        });

        animShowWindow.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        // Runs last so every listener and adapter is in place before the overlay appears on
        // screen.
        windowManager.addView(myView, layoutParams);
    }


    /**
     * Reads one serialized ArrayList. A missing file, a null object or any exception (bad data, a
     * changed class) leaves an empty list, so favrtAppList is never null afterwards; only the
     * exception case shows a toast.
     */
    private void loadAppData() {
        try {
            File file = new File(APP_DATA_PATH);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(APP_DATA_PATH);
                     ObjectInputStream inp = new ObjectInputStream(in)) {
                    favrtAppList = (ArrayList<InformationModel>) inp.readObject();
                }
                if (favrtAppList == null) {
                    favrtAppList = new ArrayList<>();
                }
            } else {
                favrtAppList = new ArrayList<>();
            }
        } catch (Exception e) {
            favrtAppList = new ArrayList<>();
            Toast.makeText(getApplicationContext(), "Failed to load data", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Overwrites the file with the whole list each time. A failure only shows a toast and the
     * in-memory list stays as it is.
     */
    private void saveAppsData() {
        try {

            try (FileOutputStream out = new FileOutputStream(APP_DATA_PATH);
                 ObjectOutputStream writeData = new ObjectOutputStream(out)) {
                writeData.writeObject(favrtAppList);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Static so other classes can call it without the service instance. post() waits until the
     * list view has processed its pending layout, and selecting count-1 scrolls to the last
     * favourite.
     */
    public static void scrollMyListViewToBottom() {
        favrtAppContainer.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                favrtAppContainer.setSelection(listOfapps.getCount() - 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling myView after removal means a second pass cannot remove the view again.
        if (myView != null) {
            windowManager.removeView(myView);
            myView = null;
        }

        // Saves after the overlay is gone, so any in-memory change to the favourites is written on
        // shutdown.
        saveAppsData();
        isServiceRunning = false;
    }

    /**
     * Registered only on the settings button; any other id falls through the switch and nothing
     * happens.
     */
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.setting_bt:
                if (executionMode == false) {
                    appContainer.setVisibility(View.GONE);
                    executionMode = true;
                    saveAppsData();
                    layoutBg.setBackgroundColor(Color.TRANSPARENT);
                    favrtAppContainer.setAdapter(listOfapps);
                }
                // The hide listener restores the handle when the animation ends, so both views are
                // animated out here.
                llMultiWindow.startAnimation(animHideWindow);
                showhide.startAnimation(animHideWindow);

                Intent iM = new Intent(MultiWindowService.this, MainActivity.class);
                iM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//java.lang.RuntimeException: Unable to start activity ComponentInfo{velvelin.edgeslidebar/velvelin.edgeslidebar.MainActivity}: android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
                startActivity(iM);
                break;
        }
    }

    /**
     * Performs the same steps as the settings case in onClick, but takes its two views from the
     * constructor and does not animate the handle.
     */
    class SettingButtonListener implements View.OnClickListener {
        final LinearLayout appContainerView;
        final LinearLayout layoutBgView;

        SettingButtonListener(LinearLayout appContainerView, LinearLayout layoutBgView) {
            this.appContainerView = appContainerView;
            this.layoutBgView = layoutBgView;
        }

        public void onClick(View view) {

            if (executionMode == false) {
                appContainerView.setVisibility(View.GONE);
                executionMode = true;
                saveAppsData();
                layoutBgView.setBackgroundColor(Color.TRANSPARENT);
                favrtAppContainer.setAdapter(listOfapps);
            }
            llMultiWindow.startAnimation(animHideWindow);

            Intent iM = new Intent(MultiWindowService.this, MainActivity.class);
            iM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//java.lang.RuntimeException: Unable to start activity ComponentInfo{velvelin.edgeslidebar/velvelin.edgeslidebar.MainActivity}: android.util.AndroidRuntimeException: Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
            startActivity(iM);
        }
    }

}
