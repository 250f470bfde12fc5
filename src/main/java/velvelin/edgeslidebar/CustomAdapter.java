/*
 * Adapter that fills each grid cell with an installed app's label and icon, both read through the
 * PackageManager for that cell's ApplicationInfo. A tap on a cell adds that app as an
 * InformationModel to MultiWindowService's static favourites list, sets the favourites list view's
 * adapter again so it redraws, then scrolls that list to its end. The service's static list,
 * container and adapter are shared state, so they must exist before any cell is tapped.
 */
package velvelin.edgeslidebar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for the grid of launchable apps; tapping a cell adds that app to the favourites.
 */
public class CustomAdapter extends ArrayAdapter<ApplicationInfo>{

	/**
	 * The constructor keeps the caller's list itself, so getView and the click listener read the
	 * same entries the super class holds.
	 */
	Context context;
	List<ApplicationInfo> applist;
	/**
	 * Layout resource inflated for each new cell.
	 */
	int id;
	PackageManager pm;

	public CustomAdapter(Context context, int resource, List<ApplicationInfo> objects) {
		super(context, resource, objects);

		this.context = context;
		this.applist = objects;
		this.id = resource;
		// Fetched once and reused for every label and icon lookup and for the click handler.
		pm = context.getPackageManager();

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A recycled cell is reused as it is, and only inflated when none is passed in.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(id, null);
		}
		// A fresh listener is set on every bind, because a recycled cell may still carry the
		// position of the app it showed before.
		view.setOnClickListener(new AppClickListener(position));

		TextView appName = (TextView)view.findViewById(R.id.grid_app_name);
		ImageView appIcon = (ImageView)view.findViewById(R.id.grid_app_icon);

		appName.setText(pm.getApplicationLabel(applist.get(position)));
		appIcon.setImageDrawable(pm.getApplicationIcon(applist.get(position)));

		return view;
	}



	/**
	 * Holds the cell's position so that a later tap resolves to the app bound at that time.
	 */
	class AppClickListener implements android.view.View.OnClickListener {

		final int position;
		AppClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			ApplicationInfo info = applist.get(position);
			MultiWindowService.favrtAppList.add(new InformationModel(info.packageName, pm.getApplicationLabel(info).toString()));
			// Setting the same adapter again makes the favourites list rebuild its rows, so the
			// new entry shows.
			MultiWindowService.favrtAppContainer.setAdapter(MultiWindowService.listOfapps);
			MultiWindowService.scrollMyListViewToBottom();
		}

	}

}
