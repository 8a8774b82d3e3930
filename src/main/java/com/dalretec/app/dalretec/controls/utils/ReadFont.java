/*
 * Loads the FontAwesome typeface from the app's assets, creating a new Typeface on each call.
 */
package com.dalretec.app.dalretec.controls.utils;

import android.content.Context;
import android.graphics.Typeface;

public class ReadFont {

    private final Context context;

    public ReadFont(Context context) {
        this.context = context;
    }

    public Typeface fontAwesome() {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }
}
