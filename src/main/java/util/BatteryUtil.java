/*
 * Reads battery values through ChargeUtils' sticky broadcast.
 */
package util;

import android.content.Intent;
import android.os.BatteryManager;

import common.ChargeUtils;

public class BatteryUtil {

    public static boolean isCharging() {
        return ChargeUtils.isCharging();
    }

    /**
     * The battery level in percent, from the sticky battery broadcast.
     */
    public static int getBatteryPercent() {
        Intent battery = ChargeUtils.batteryIntent();
        // Scales the level to 0–100 with truncating integer division. For example, level 57 on
        // scale 60 gives 5700 / 60 = 95. A missing scale counts as 100.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
