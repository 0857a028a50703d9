/*
 * Keeps app-wide settings as mutable static fields that any class can read or assign.
 */
package com.gardaza.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Conatins all global variables
 *
 */
public class AppSettings {

	public static int width;
	public static boolean isGeolocalized = false;
	public static long latitude;
	public static long longitude;
	public static String locale;
	public static String token;
	public static String idfv;
	public static String client;
	public static String osVersion;
	public static String appVersion;
	public static String deviceModel = Build.MODEL;
	
	/**
	 * Splits locale at its first underscore, e.g. "nl_BE" gives language "nl" and country "BE";
	 * locale must be non-null and contain "_", or substring throws.
	 */
	public static Locale getAndroidLocale() {
		String language = AppSettings.locale.substring(0, AppSettings.locale.indexOf("_"));
		String country = AppSettings.locale.substring(AppSettings.locale.indexOf("_") + 1);
		return new Locale(language, country);
	}
	
}
