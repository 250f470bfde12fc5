package velvelin.edgeslidebar.M;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bar's stored settings; 0 where nothing is stored yet.
 */
public class MyPref {

	SharedPreferences prefs;

	public MyPref(Context context) {
		// Tests write this same file name and these keys directly, so they must match.
		prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	}

	public int getBarSpeed() {
		return prefs.getInt("bar_speed", 0);
	}

	public int getWindowTheme() {
		return prefs.getInt("window_theme", 0);
	}
}
