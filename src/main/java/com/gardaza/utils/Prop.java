/*
 * Holds one shared instance that caches the app configuration and the localized wording, each
 * parsed with Gson from an asset file on first use or replaced through a setter. Loading or
 * storing the configuration also points UrlConstants at the test or production base URL.
 * setConfigData additionally updates the shared timeout and downloads the default images as
 * drawables. Both locale lookups map six locale codes case-insensitively to their per-locale
 * objects and fall back to fr_FR for anything else. The static flags here are read and written by
 * other classes as global settings.
 */
package com.gardaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.google.gson.Gson;
import com.gardaza.api.UrlConstants;
import com.gardaza.main.modal.config.ConfigData;
import com.gardaza.main.modal.config.ConfigLanguageValue;
import com.gardaza.main.modal.dynamicwording.DynamicWordingData;
import com.gardaza.main.modal.dynamicwording.SingleDynamicWord;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Containing various properties which can be 
 * required to be accessed throughout the app
 * 
 */
public class Prop {
	
	/**
	 * Created on the first defaultInstance call and then returned by every later call.
	 */
	private static Prop prop;
	private ConfigData configData;
	private DynamicWordingData dynamicWordingData;

	public static Prop defaultInstance() {
		if (prop == null) {
			prop = new Prop();
		}
		return prop;
	}
	
    /**
     * True only when the device runs API level 18.
     */
    public final static boolean IS_JBMR2 = Build.VERSION.SDK_INT == 18;
    public static boolean isDisableFragmentAnimations;
    /**
     * Starts at 3000 and is replaced by the timeout from the general config whenever setConfigData
     * finds one.
     */
    public static int TIMEDOUT = 3000;
    
    public static String BACKSTACK_NAME = "";

    private String HTTP_HEAD_OS = "android";
    private String HTTP_HEAD_OS_VERSION_VALUE;

    private Bitmap defaultImageBitmap;
    private Bitmap defaultBackgroundImageBitmap;

    private Drawable defaultImageDrawable = null;
    private Drawable defaultBackgroundImageDrawable = null;
    
    public void setOsVersion() {
    	HTTP_HEAD_OS_VERSION_VALUE = Build.VERSION.RELEASE;
    }
    
    public String getOsVersion() {
    	return HTTP_HEAD_OS_VERSION_VALUE;
    }
    
    public String getOs() {
    	return HTTP_HEAD_OS;
	}
    
    /**
     * Parses config.txt only while no configuration is cached; if the asset cannot be read the
     * result stays null and the next call tries again. The base URL is set only on the call that
     * parses.
     */
    public ConfigData getConfigData(Context context) {
		if (configData == null) {
			String json = loadStringFileFromAsset("config.txt", context);
			if (json != null) {
				Gson gson = new Gson();
				configData = gson.fromJson(json, ConfigData.class);
				
				if(UrlConstants.isTestUrl) {
					UrlConstants.setBaseUrl(configData.getTestBaseURL());
				}
				else {
					UrlConstants.setBaseUrl(configData.getProdBaseURL());
				}
			}			
		}

		return configData;
	}
    
    /**
     * Switches the base URL and stores the config before any download, so both take effect even if
     * the image fetch below fails.
     */
    public void setConfigData(ConfigData configData, Context context) {
    	if(UrlConstants.isTestUrl) {
			UrlConstants.setBaseUrl(configData.getTestBaseURL());
		}
		else {
			UrlConstants.setBaseUrl(configData.getProdBaseURL());
		}
    	this.configData = configData;
    	System.out.println("xxxxx setConfigData");
		if (configData.getGeneralConfigData() != null) {
			TIMEDOUT = configData.getGeneralConfigData().getTimeout();
		}
		if (configData != null && configData.getGeneralConfigData() != null && configData.getGeneralConfigData().getImgDefaultURL() != null) {
			try {
				// This is a blocking network read, so the method must not run on the main thread.
				// Any IOException stops the downloads silently and leaves drawables not yet set at
				// their earlier values.
				InputStream imgStream = new URL(configData.getGeneralConfigData().getImgDefaultURL()).openConnection().getInputStream();
				defaultImageBitmap  = BitmapFactory.decodeStream(imgStream);
				imgStream.close();
				defaultImageDrawable = new BitmapDrawable(context.getResources(), defaultImageBitmap);
				// The background image is fetched only for a non-empty URL and only after the
				// default image was loaded.
				if (!configData.getGeneralConfigData().getTopBackgroundURL_i5().equals("")) {
					InputStream bgStream = new URL(configData.getGeneralConfigData().getTopBackgroundURL_i5()).openConnection().getInputStream();
					defaultBackgroundImageBitmap = BitmapFactory.decodeStream(bgStream);
					bgStream.close();
					defaultBackgroundImageDrawable = new BitmapDrawable(context.getResources(), defaultBackgroundImageBitmap);
				}
			} catch (IOException e) {
				
			}
		}
    }
    
    public Drawable getDefaultImageDrawable() {
    	return defaultImageDrawable;
	}
    
    public Drawable getDefaultBackgroundImageDrawable() {
    	return defaultBackgroundImageDrawable;
	}
    
	public ConfigLanguageValue getConfigLanguageValue(String locale, Context context) {

		ConfigLanguageValue configLanguageValue = null;
		// Matching ignores case, so "FR_be" picks the fr_BE values; null or any other code falls
		// through to fr_FR. The lookup triggers a config load from assets if none is cached.
		if ("fr_FR".equalsIgnoreCase(locale)) {
			configLanguageValue = getConfigData(context).getFr_FR_configLanguageValue();
		} 
		else if ("es_ES".equalsIgnoreCase(locale)) {
			configLanguageValue = getConfigData(context).getEs_ES_configLanguageValue();
		} 
		else if ("fr_BE".equalsIgnoreCase(locale)) {
			configLanguageValue = getConfigData(context).getFr_BE_configLanguageValue();
		}
		else if ("nl_BE".equalsIgnoreCase(locale)) {
			configLanguageValue = getConfigData(context).getNl_BE_configLanguageValue();
		}
		else if ("nl_NL".equalsIgnoreCase(locale)) {
			configLanguageValue = getConfigData(context).getNl_NL_configLanguageValue();
		}
		else if ("it_IT".equalsIgnoreCase(locale)) {
			configLanguageValue = getConfigData(context).getIt_IT_configLanguageValue();
		}
		else {
			configLanguageValue = getConfigData(context).getFr_FR_configLanguageValue();
		}

		return configLanguageValue;

	}
	
	public void setDynamicWordingData(DynamicWordingData dynamicWordingData) {
		this.dynamicWordingData = dynamicWordingData;
	}
	
	public DynamicWordingData getDynamicWordingData(Context context) {
		if (dynamicWordingData == null) {
			String json = loadStringFileFromAsset("dynamic_wording.json", context);
			if (json != null) {
				Gson gson = new Gson();
				dynamicWordingData = gson.fromJson(json, DynamicWordingData.class);
			}
		}
		return dynamicWordingData;
	}
	
	public SingleDynamicWord getSingleDynamicWord(String locale, Context context) {

		// Reloads the wording from assets if none is cached; the locale mapping mirrors
		// getConfigLanguageValue, including the fr_FR fallback.
		dynamicWordingData = getDynamicWordingData(context);
		SingleDynamicWord singleDynamicWord = null;
		if ("fr_FR".equalsIgnoreCase(locale)) {
			singleDynamicWord = dynamicWordingData.getFrFRDynamicWord();
		} 
		else if ("es_ES".equalsIgnoreCase(locale)) {
			singleDynamicWord = dynamicWordingData.getFrESDynamicWord();
		} 
		else if ("fr_BE".equalsIgnoreCase(locale)) {
			singleDynamicWord = dynamicWordingData.getFrBEDynamicWord();
		}
		else if ("nl_BE".equalsIgnoreCase(locale)) {
			singleDynamicWord = dynamicWordingData.getNlBEDynamicWord();
		}
		else if ("nl_NL".equalsIgnoreCase(locale)) {
			singleDynamicWord = dynamicWordingData.getNlNLDynamicWord();
		}
		else if ("it_IT".equalsIgnoreCase(locale)) {
			singleDynamicWord = dynamicWordingData.getItITDynamicWord();
		}
		else {
			singleDynamicWord = dynamicWordingData.getFrFRDynamicWord();
		}
		
		return singleDynamicWord;

	}
	
	public String loadStringFileFromAsset(String file, Context context) {

		String json = null;

		if (context != null) {
			try {
				InputStream is = context.getAssets().open(file);

				// The buffer is sized from available() and filled with a single read, then decoded
				// as UTF-8; a null context or an IOException gives null.
				int size = is.available();

				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();

				json = new String(buffer, "UTF-8");

			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
		}

		return json;
	}

}
