/*
 * Holds the API's relative endpoint paths, some with a %s slot for String.format, along with a
 * mutable static base URL, local table names and request codes. baseUrl starts empty and changes
 * only through setBaseUrl or direct assignment, since it and several other fields are public and
 * not final.
 */
package com.gardaza.api;

public class UrlConstants {

	public static final int weekEndDealsThemeId = 222;
	/**
	 * Derived from the other id as 222 - 89 = 133, so changing weekEndDealsThemeId shifts this
	 * value too.
	 */
	public static final int venteFlashThemeId = weekEndDealsThemeId - 89;

	public static final String weekends = "weekends.json";
	public static String quote = "weekend/%s/quote.json";
	public static final String promotion = "promotion.json";
	public static final String productReviewUrl = "hotel/%s/reviews.json";
	public static final String weekendHotelStayUrl = "weekend/%s/detail.json";
	public static final String availabilitiesUrl = "weekend/%s/availabilities.json";
	public static final String topDestinationDetailUrl = "city/%s/content.json";
	public static final String location = "locations.json";
	public static final String pushTokens = "pushTokens.json";
	public static final String mapBaseUrl = "weekends.json";
    public static final String facets = "facets.json";

	public static final String newsletterUrl = "http://www.newsletter-host.example/mvc/newsletterApp.jsp";

	/**
	 * Defaults to false; nothing in this class sets it.
	 */
	public static boolean isTestUrl;

	public static String baseUrl = "";

	/**
	 * DATABASE TABLE NAMES
	 */
	public static String tableNameRecentList = "TABLE_NAME_RECENT_LIST";
	public static String tableNameFavorites = "TABLE_NAME_FAVORITES";
	public static String tableNameRecentViewedHotels = "TABLE_NAME_RECENT_VIEWED_HOTEL";


	public static final int GET_CONFIG = 100;
	public static final int GET_DYNAMIC_WORDING = 101;
	public static final int GET_PROMOTION = 102;


	public static void setBaseUrl(String newBaseUrl) {
		baseUrl = newBaseUrl;
	}

}
