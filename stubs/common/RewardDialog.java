/*
 * Stand-in for the ad service's reward offer. No ad service is here, so the offer is never due
 * unless a test's own call to setShouldShow makes it so.
 */
package common;

import android.app.Activity;
import android.app.Dialog;

import com.fast.charger.battery.saver.R;

public class RewardDialog extends Dialog {

    private static boolean due;

    public RewardDialog(Activity activity) {
        super(activity);
        setTitle(R.string.reward_title);
    }

    public static boolean shouldShow() {
        return due;
    }

    public static void setShouldShow(boolean shouldShow) {
        due = shouldShow;
    }
}
