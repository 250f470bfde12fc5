/*
 * Shows favorite apps as list rows of label, icon and close sign, taking the package name and
 * label from each InformationModel. The service's static executionMode decides both how a row
 * looks and what a tap does. In execution mode a tap launches the app and plays the window's hide
 * animation. Otherwise the close sign is shown, and a tap removes the entry from
 * MultiWindowService.favrtAppList and sets listOfapps on the container again.
 */
package velvelin.edgeslidebar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FavoriteAppCustomAdapter extends ArrayAdapter<InformationModel>{

	Context context;
	List<InformationModel> applist;
	int id;
	PackageManager pm;

	public FavoriteAppCustomAdapter(Context context, int resource, List<InformationModel> objects) {
		super(context, resource, objects);

		this.context = context;
		this.applist = objects;
		this.id = resource;
		pm = context.getPackageManager();

	}



	/**
	 * Asks PackageManager for the package's icon; if the package is no longer installed it logs
	 * the error and returns null, which leaves the row's ImageView empty.
	 */
	public Drawable getIcon(int position){
		ApplicationInfo appinfo;
		Drawable appIcon = null;

		try{
			appinfo = pm.getApplicationInfo(applist.get(position).pkgName, 0);
			appIcon = pm.getApplicationIcon(appinfo);

		} catch (final PackageManager.NameNotFoundException e) {
			appIcon = null;
			e.printStackTrace();
		}    
		return appIcon;
	}

	public Intent getLaunchIntent(int position){
		// Null when the package has no launcher activity; the click handler then starts nothing.
		return pm.getLaunchIntentForPackage(applist.get(position).pkgName);
	}



	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only a null view is inflated; a recycled row keeps its layout and is simply rebound
			// below.
			view = inflater.inflate(id, null);
		}   
		// A new listener is set on every bind because a recycled row may now stand for a different
		// position.
		view.setOnClickListener(new AppClickListener(position));

		TextView favrtAppName = (TextView)view.findViewById(R.id.favrt_app_name);
		ImageView favrtAppIcon = (ImageView)view.findViewById(R.id.favrt_app_icon);

		favrtAppIcon.setFocusable(false);
		favrtAppName.setFocusable(false);

		ImageView closeSign = (ImageView)view.findViewById(R.id.close_sign);

		// Outside execution mode the close sign appears, matching the click branch that removes
		// the entry.
		if(MultiWindowService.executionMode){
			closeSign.setVisibility(View.GONE);
		}else{
			closeSign.setVisibility(View.VISIBLE);
		}

		favrtAppName.setText(getlabel(position));
		favrtAppIcon.setImageDrawable(getIcon(position));

		return view;
	}

	public CharSequence getlabel(int position){
		return applist.get(position).appLabel;
	}



	class AppClickListener implements android.view.View.OnClickListener {

		final int position;
		AppClickListener(int position) {
			this.position = position;
		}



		@Override
		public void onClick(View v) {

			if(MultiWindowService.executionMode){

				Intent launchIntent = getLaunchIntent(position);
				if(launchIntent != null){
					FavoriteAppCustomAdapter.this.context.startActivity(launchIntent);
				}
				// The window hides after every tap in this mode, even when the package has no
				// launch intent.
				MultiWindowService.llMultiWindow.startAnimation(MultiWindowService.animHideWindow);

			}else{
				// Removing by index shifts later entries down one place, and setting the adapter
				// again rebuilds every row so each listener gets its new position.
				MultiWindowService.favrtAppList.remove(position);
				MultiWindowService.favrtAppContainer.setAdapter(MultiWindowService.listOfapps);
			}

		}

	}

}
