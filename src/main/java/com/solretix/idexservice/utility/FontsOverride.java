/*
 * Loads a font from the app's assets and writes it by reflection into the named static field of
 * Typeface, so code that later reads that field gets the asset font. Failures, such as an unknown
 * field name or a missing asset, are only logged, and the old font is kept.
 */
package com.solretix.idexservice.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of the static Typeface fields (DEFAULT, SERIF, ...) with a font from the assets.
 */
public final class FontsOverride {
    private static final String TAG = "FontsOverride";

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (Exception e) {
            Log.e(TAG, "setDefaultFont: " + staticTypefaceFieldName, e);
        }
    }
}
