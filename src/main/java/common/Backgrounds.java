/*
 * Each call builds a new two-stop vertical gradient, so callers can change one without touching
 * another. top() and bottom() use the same two colours in opposite order.
 */
package common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The screens' plain gradient backgrounds: the upper part and the bottom bar.
 */
public class Backgrounds {

    public static Drawable top() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF0D47A1, 0xFF1976D2});
    }

    public static Drawable bottom() {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF1976D2, 0xFF0D47A1});
    }
}
