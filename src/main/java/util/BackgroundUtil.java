/*
 * Returns the upper gradient from Backgrounds, as a new drawable on each call.
 */
package util;

import android.graphics.drawable.Drawable;

import common.Backgrounds;

public class BackgroundUtil {

    public static Drawable getBackgroundDrawable() {
        return Backgrounds.top();
    }
}
