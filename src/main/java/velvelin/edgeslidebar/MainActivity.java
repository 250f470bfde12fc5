/*
 * Main settings screen: a toggle starts or stops MultiWindowService, three buttons set the
 * service's show and hide animation durations, and a theme row opens ThemeActivity. When an
 * interstitial ad is loaded, it is shown first, and its dismissal opens the theme screen. When
 * velvelin_Const.isActive_adMob is set, onCreate also requests a native ad and builds its views
 * once it arrives. Service state is read and changed through MultiWindowService's static fields,
 * so the speed buttons only act while the service reports itself running. ThemeActivity is started
 * for request code 111, and a RESULT_OK reply to it closes this screen too.
 */
package velvelin.edgeslidebar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import velvelin.edgeslidebar.M.MyPref;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

	
	/**
	 * Built in showFBNativeAd and read again in its load callback to fill the ad views.
	 */
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	private LinearLayout adView;
	
	/**
	 * Shown before the theme screen; its dismissal callback opens ThemeActivity and requests the
	 * next ad.
	 */
	private InterstitialAd interstitialAd;
	
	public static int theme = 0;
	public static int OVERLAY_PERMISSION_REQ_CODE;

	ToggleButton activatorToggle; 
	
	private RelativeLayout liner_themeSelectorBt;
	MyPref my_prefs;
	ImageView img_high_speed, img_low_speed, img_medium_speed;
	Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Assigned before the ads check, so interstitialAd is never null when clicks arrive; with
		// ads off, the theme row just finds no loaded ad.
		interstitialAd = new InterstitialAd(this, velvelin_Const.FB_INTRESTITIAL_AD_PUB_ID);
		
		if(velvelin_Const.isActive_adMob){
			interstitialAd = new InterstitialAd(this, velvelin_Const.FB_INTRESTITIAL_AD_PUB_ID);
			// Any exception while attaching the listener or loading is swallowed, and the theme
			// row then falls back to opening ThemeActivity directly.
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onInterstitialDismissed(Ad ad) {
						// Opening ThemeActivity here makes the ad appear before the theme screen,
						// and request code 111 lets a RESULT_OK reply finish this activity. A new
						// load is queued so a later tap can show an ad again.
						startActivityForResult(new Intent(MainActivity.this, ThemeActivity.class), 111);
						interstitialAd.loadAd();
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {

					}

					@Override
					public void onError(Ad ad, AdError error) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}

					@Override
					public void onAdLoaded(Ad ad) {

					}

					@Override
					public void onAdClicked(Ad ad) {

					}


				}); 
				interstitialAd.loadAd();
			} catch (Exception ignored) {

			}
		}
		
		if(velvelin_Const.isActive_adMob){
			showFBNativeAd();
		}
		
		// bindView must run after setContentView because it looks up views in activity_main.
		bindView();
		my_prefs  =new MyPref(getApplicationContext());
		
	}
	
	/**
	 * Requests a native ad asynchronously; all view work happens in onAdLoaded, and onError does
	 * nothing, so a failed load adds nothing to the layout.
	 */
	private void showFBNativeAd() {

        nativeAd = new NativeAd(this, velvelin_Const.FB_NATIVE_AD_PUB_ID);
        nativeAd.setAdListener(new AdListener() {
        	@Override
            public void onError(Ad ad, AdError error) {
            }
        	
            @Override
            public void onAdLoaded(Ad ad) {
                // Unregister last ad
                if(nativeAd.isAdLoaded()) nativeAd.unregisterView();

                // Each successful load inflates a new ad_unit and appends it to
                // native_ad_container; inflate is called with attachToRoot false, so addView is
                // what attaches it.
                nativeAdContainer = (LinearLayout)findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adView);


                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The SDK downloads the icon and sets it on the ImageView when it arrives, while
                // the media view is handed the whole ad.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);

                // This container is looked up on the activity, not inside adView, so it must exist
                // in activity_main.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button are listed as clickable for the
                // registration on the whole container.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
	
	private void bindView(){
		
		activatorToggle = (ToggleButton) findViewById(R.id.service_activator);
		activatorToggle.setOnClickListener(this);
		// The toggle starts from the service's static running flag, so reopening the screen shows
		// the service's real state rather than the layout default.
		activatorToggle.setChecked(MultiWindowService.isServiceRunning);

		liner_themeSelectorBt = (RelativeLayout)findViewById(R.id.theme_selector);
		liner_themeSelectorBt.setOnClickListener(this);
		
		img_high_speed = (ImageView)findViewById(R.id.high);
		img_high_speed.setOnClickListener(this);
		
		img_low_speed = (ImageView)findViewById(R.id.low);
		img_low_speed.setOnClickListener(this);
		
		img_medium_speed = (ImageView)findViewById(R.id.medium);
		img_medium_speed.setOnClickListener(this);
		
	}
	
	//to check the Internet Connection

		public boolean isOnline() {

			// Returns false when there is no active network, and true while a connection is up or
			// still being set up.
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();

			return (netInfo != null && netInfo.isConnectedOrConnecting()); 
		}


	@Override
	public void onBackPressed() {

		// RESULT_OK is set before finishing so that a caller waiting on a result from this screen
		// sees it as completed.
		setResult(RESULT_OK);

		finish();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.service_activator:

			// Only on API level 23 exactly is the overlay permission checked before acting; every
			// other level goes straight to starting or stopping by the toggle's state.
			if(Build.VERSION.SDK_INT == 23){
				if(!Settings.canDrawOverlays(this)){
					Intent overlayPermissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
					// The service is not started on this tap, so the toggle goes back off; the user
					// must tap it again after granting permission.
					activatorToggle.setChecked(false);
					startActivityForResult(overlayPermissionIntent, OVERLAY_PERMISSION_REQ_CODE);
				}else{
					// The toggle has already flipped when onClick runs, so isChecked gives the
					// wanted new state: checked starts the service, while unchecked dims all three
					// speed buttons and stops it.
					if(activatorToggle.isChecked()){
						startService(new Intent(getApplicationContext(), MultiWindowService.class));
					}else{
						img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
						img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
						img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
						stopService(new Intent(getApplicationContext(), MultiWindowService.class));	
					}
				}
			}else{
				if(activatorToggle.isChecked()){
					startService(new Intent(getApplicationContext(), MultiWindowService.class));
				}else{
					img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
					img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
					img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
					stopService(new Intent(getApplicationContext(), MultiWindowService.class));
				}
			}
			
			break;

		case R.id.theme_selector:

			// With a loaded interstitial, the theme screen opens from the ad's dismissal callback;
			// otherwise it opens at once with the same request code, 111.
			if(interstitialAd != null && interstitialAd.isAdLoaded()){
				interstitialAd.show();
			}else{
				startActivityForResult(new Intent(this, ThemeActivity.class), 111);
			}

			break;
		
		case R.id.high:
			// Each preset sets both service animations to one duration in milliseconds: 200 here,
			// 500 for medium and 750 for low. The chosen button is tinted white and the other two
			// lightmerun. The animations belong to the service, so a preset only applies while it
			// runs; otherwise a toast asks to turn the service on and all three buttons are
			// dimmed.
			if(MultiWindowService.isServiceRunning){
				MultiWindowService.animHideWindow.setDuration(200);
				MultiWindowService.animShowWindow.setDuration(200);
				img_high_speed.setColorFilter(getResources().getColor(R.color.white));
				img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
			}else{
				Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
				img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));	
			}
			
			break;
			
		case R.id.low:
			// Same steps as the high preset, with 750 ms; the order of the tint and duration calls
			// makes no difference.
			if(MultiWindowService.isServiceRunning){
				MultiWindowService.animHideWindow.setDuration(750);
				img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_low_speed.setColorFilter(getResources().getColor(R.color.white));
				MultiWindowService.animShowWindow.setDuration(750);
				
			}else{
				img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.medium:
			// Same steps again, with 500 ms, so the medium button alone turns white.
			if(MultiWindowService.isServiceRunning){
				MultiWindowService.animHideWindow.setDuration(500);
				img_medium_speed.setColorFilter(getResources().getColor(R.color.white));
				img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				MultiWindowService.animShowWindow.setDuration(500);
				
			}else{
				img_high_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_medium_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				img_low_speed.setColorFilter(getResources().getColor(R.color.lightmerun));
				Toast.makeText(this, "Please Turn on Multi Window Service", Toast.LENGTH_LONG).show();
			}
			break;

		}

	}

	/**
	 * Holds the extras of the latest FINAL_SAVE reply.
	 */
	private Bundle bundle;

	/**
	 * Request code for a result whose extras carry a ToHome flag.
	 */
	private static final int FINAL_SAVE = 20;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Replies other than RESULT_OK, such as a cancelled theme screen, leave this activity
		// open.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case FINAL_SAVE:

				// A RESULT_OK reply for FINAL_SAVE must carry extras, since data is read directly;
				// ToHome true finishes this screen, while false or a missing key leaves it open.
				bundle = data.getExtras();
				boolean tohome = bundle.getBoolean("ToHome");

				if (tohome)
					finish();

				break;
			// Any RESULT_OK from ThemeActivity finishes this screen, whether it was opened
			// directly or after the interstitial.
			case 111:

				finish();

				break;
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}





}
