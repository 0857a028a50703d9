/*
 * Groups shared constant values: date and decimal format patterns, a charset name, an HTTP method
 * and URL prefix, and a few string keys.
 */
package com.gardaza.utils;

/**
 * This class will contain all the constants used in the application.
 * 
 */
public class Constants {

	/**
	 * Date patterns use SimpleDateFormat syntax, e.g. LONG_DATE formats 5 March as "05 Mar" in an
	 * English locale.
	 */
	public static final String LONG_DATE = "dd MMM";
	public static final String SHORT_DATE_FORMAT = "dd/MM";
	public static final String MONTH_DATE_FORMAT = "yyyy-MM";
	public static final String CHECKING_DATE_FORMAT = "yyyy-MM-dd";
	public static final int DAYS_PER_WEEK = 7;
	public static final String DECIMAL_FORMAT = "#.#";
	public static final String UTF8 = "UTF-8";
	public static final String SALESFORCE_ATTRIBUTE_LOCALE = "WedLocale";
	public static final String POST = "POST";
	public static final String PROMOTION_MIN = "20";
	public static final String HTTP_DEFAULT_URI = "http://";

}
