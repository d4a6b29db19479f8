/*
 * Opens a private SharedPreferences file by name and reads strings from it; getString returns null
 * for a missing key.
 */
package com.ixvarex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named set of the ad library's preferences.
 */
final class PreferenceStore
{
	final SharedPreferences preferences;
	SharedPreferences.Editor editor;

	PreferenceStore(Context context, String name)
	{
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	String getString(String key)
	{
		return preferences.getString(key, null);
	}
}
