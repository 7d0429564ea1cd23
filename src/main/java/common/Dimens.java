/*
 * Converts sizes through AppContext's resources, so these methods work only after MyApp has set
 * the context.
 */
package common;

import android.content.res.Resources;

/**
 * Sizes in pixels, from the application's display metrics.
 */
public class Dimens {

    public static int screenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int statusBarHeight() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        return id > 0 ? resources().getDimensionPixelSize(id) : 0;
    }

    public static int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 6 dp at density 2.625 is 15.75,
        // which gives 16 px.
        return (int) (dp * resources().getDisplayMetrics().density + 0.5F);
    }

    private static Resources resources() {
        return AppContext.get().getResources();
    }
}
