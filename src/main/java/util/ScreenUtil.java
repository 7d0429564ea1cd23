/*
 * Delegates to Dimens, so the same rounding and the same 0 fallback apply.
 */
package util;

import common.Dimens;

public class ScreenUtil {

    public static int getStatusBarHeight() {
        return Dimens.statusBarHeight();
    }

    public static int dpToPx(float dp) {
        return Dimens.dp(dp);
    }
}
