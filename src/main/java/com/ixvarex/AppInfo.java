package com.ixvarex;

import android.graphics.drawable.Drawable;

/**
 * What isAppInstalled reads of an installed package.
 */
final class AppInfo
{
	String appName;
	String packageName;
	String versionName;
	/**
	 * Integer version, beside versionName's display string.
	 */
	int versionCode;
	Drawable icon;
}
