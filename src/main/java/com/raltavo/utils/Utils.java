/*
 * Holds ad unit ID constants and a check for large screens.
 */
package com.raltavo.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {
	// Placeholders for the account's MoPub ad unit IDs.
	public static final String bannerAdUnitID = "BANNER_AD_UNIT_ID";
	public static final String fullAdUnitID = "FULL_AD_UNIT_ID";
	public static final String fullTabletAdUnitID = "FULL_TABLET_AD_UNIT_ID";

	public static boolean isTablet(Context context){
		// The mask keeps only the size bits. Both large and extra-large are at or above
		// SCREENLAYOUT_SIZE_LARGE, so both count as tablets.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
