/*
 * Turns font files stored in the app's assets into Typeface objects, with FONTAWESOME as the
 * ready-made asset path to pass to getTypeface.
 */
package com.obtalix.sonicapp.FontAwesome;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    public static final String ROOT = "fonts/",

            FONTAWESOME = ROOT + "font_awesome.ttf";


    public static Typeface getTypeface(Context context, String font) {
        // Each call reads the asset again, and nothing here caches the result.
        return Typeface.createFromAsset(context.getAssets(), font);
    }
}
