/*
 * Wraps Google Tag Manager as a shared instance, keeping the Android context in a static field.
 * The three-argument defaultHandler picks a container for the locale and asks TagManager to load
 * it. loadContainerPreferNonDefault prefers a saved or downloaded container version and falls back
 * on the bundled raw default. gtmTag pushes event maps into the TagManager data layer using
 * whichever context was stored last. A defaultHandler overload must run before defaultInstance
 * returns non-null, and before gtmTag, which needs the static context.
 */
package com.gardaza.sdk;

import android.content.Context;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.gardaza.R;

import java.util.Map;

public class GTMTracker {

    /**
     * Shared by every instance and overwritten on each defaultHandler call, so gtmTag always uses
     * the context passed most recently.
     */
    private static Context context;
    private static GTMTracker gtmTracker;
    /**
     * Null until a defaultHandler overload runs; after that it points to the same object as
     * gtmTracker.
     */
    private static GTMTracker rootInstance;
    private volatile Container mContainer;

    public static GTMTracker defaultInstance() {
        return rootInstance;
    }

    public static GTMTracker defaultHandler(Context activity,String locale) {
        context = activity;
        if (gtmTracker == null) {
            gtmTracker = new GTMTracker();
        }

        rootInstance = gtmTracker;
        return rootInstance;
    }

    public static GTMTracker defaultHandler(Context activity, String locale,boolean isEditable) {
        context = activity;
        if (gtmTracker == null) {
            gtmTracker = new GTMTracker();
        }
        // Instantiate a TagManager instance
        TagManager tagManager = TagManager.getInstance(context);

        // Matching ignores case, so "FR_fr" selects the French container; a null locale throws
        // NullPointerException here.
        if (locale.equalsIgnoreCase("fr_FR")) {
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_fr),
                    R.raw.gtm_default_container_fr);
        } else if (locale.equalsIgnoreCase("es_ES")) {
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_es),
                    R.raw.gtm_default_container_es);
        } else if (locale.equalsIgnoreCase("fr_BE"))
        {
            // Both Belgian locales, fr_BE and nl_BE, share one container id and one default
            // resource.
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_be),
                    R.raw.gtm_default_container_be);
        } else if (locale.equalsIgnoreCase("nl_BE")) {
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_be),
                    R.raw.gtm_default_container_be);
        } else if (locale.equalsIgnoreCase("nl_NL")) {
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_nl),
                    R.raw.gtm_default_container_nl);
        } else if (locale.equalsIgnoreCase("it_IT")) {
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_it),
                    R.raw.gtm_default_container_it);
        } else {
            // Any unlisted locale, for example "de_DE", falls back on the French container.
            tagManager.loadContainerPreferNonDefault(context.getResources().getString(R.string.gtm_fr),
                    R.raw.gtm_default_container_fr);
        }
        // Verbose logging is switched on again on every call to this overload.
        tagManager.setVerboseLoggingEnabled(true);

        rootInstance = gtmTracker;
        return gtmTracker;
    }

    public void gtmTag(Map<String, Object> uMap) {
        // Instantiate a TagManager instance
        TagManager tagManager = TagManager.getInstance(context);
        // The map is pushed as one data layer message, and Tag Manager evaluates its tags against
        // the merged layer.
        DataLayer dataLayer = tagManager.getDataLayer();
        dataLayer.push(uMap);
    }
}
