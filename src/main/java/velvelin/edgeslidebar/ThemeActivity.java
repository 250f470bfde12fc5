/*
 * Lets the user choose a background for the running edge bar. Tapping a theme image stores its
 * index in the static flagfortheme, which the service reads when its app grid opens. It also
 * repaints the bar directly through MultiWindowService's static view, but only when that service
 * reports it is running; otherwise it shows a toast. The activity closes in both cases. The home
 * image finishes with RESULT_OK.
 */
package velvelin.edgeslidebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {


    private Bundle bundle;
    private ImageView homescreen;
    ImageView overlay0;
    ImageView overlay1;
    ImageView overlay2;
    ImageView overlay3;
    ImageView overlay4;
    ImageView overlay5;
    ImageView overlay6;
    Button dialg_apply;
    Button dialg_cancel;
    /**
     * Request code matched in onActivityResult; a child activity started with it can close this
     * screen by returning the boolean extra ToHome.
     */
    private static final int FINAL_SAVE = 20;

    /**
     * Static, so the choice lasts only while the process lives and is 0 in a new one; this screen
     * sets it to 0 through 5.
     */
    public static int flagfortheme = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.themesetting);

        bindView();

    }

    /**
     * Only these seven image views get this activity as their click listener; onClick branches on
     * their ids.
     */
    private void bindView() {

        overlay0 = (ImageView) findViewById(R.id.theme0);

        overlay0.setOnClickListener(this);

        overlay1 = (ImageView) findViewById(R.id.theme1);

        overlay1.setOnClickListener(this);

        overlay2 = (ImageView) findViewById(R.id.theme2);

        overlay2.setOnClickListener(this);

        overlay3 = (ImageView) findViewById(R.id.theme3);

        overlay3.setOnClickListener(this);

        overlay4 = (ImageView) findViewById(R.id.theme4);

        overlay4.setOnClickListener(this);

        overlay5 = (ImageView) findViewById(R.id.theme5);

        overlay5.setOnClickListener(this);

        homescreen = (ImageView) findViewById(R.id.homescreen);

        homescreen.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; for FINAL_SAVE the code expects data to carry
        // extras.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FINAL_SAVE:
                    bundle = data.getExtras();
                    if (bundle.getBoolean("ToHome")) {
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.homescreen:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.theme0:

                // llMultiWindow is assigned in the service's onCreate, so the flag is checked
                // before touching it.
                if (MultiWindowService.isServiceRunning) {

                    flagfortheme = 0;
                    // This screen does not write MyPref, so when the service starts again it takes
                    // its bar background from the stored preference, not from this choice.
                    MultiWindowService.llMultiWindow.setBackgroundResource(R.drawable.overlay0);
                } else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                // Finishes whether or not the theme was applied, so the user returns straight to
                // the previous screen.
                finish();
                break;

            case R.id.theme1:

                if (MultiWindowService.isServiceRunning) {

                    flagfortheme = 1;
                    MultiWindowService.llMultiWindow.setBackgroundResource(R.drawable.overlay1);
                } else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                finish();
                break;

            case R.id.theme2:

                if (MultiWindowService.isServiceRunning) {

                    flagfortheme = 2;
                    MultiWindowService.llMultiWindow.setBackgroundResource(R.drawable.overlay2);
                } else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                finish();
                break;

            case R.id.theme3:

                if (MultiWindowService.isServiceRunning) {

                    flagfortheme = 3;
                    MultiWindowService.llMultiWindow.setBackgroundResource(R.drawable.overlay3);
                } else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                finish();
                break;

            case R.id.theme4:

                if (MultiWindowService.isServiceRunning) {

                    flagfortheme = 4;
                    MultiWindowService.llMultiWindow.setBackgroundResource(R.drawable.overlay4);
                } else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                finish();
                break;

            case R.id.theme5:

                if (MultiWindowService.isServiceRunning) {

                    flagfortheme = 5;
                    MultiWindowService.llMultiWindow.setBackgroundResource(R.drawable.overlay5);
                } else {
                    Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
                }
                finish();
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // Only the default behaviour, which finishes the activity without setting a result.
        super.onBackPressed();
    }
}
