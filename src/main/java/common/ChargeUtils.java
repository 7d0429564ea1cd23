/*
 * Reads the battery state without a receiver of its own, by registering null for the sticky
 * broadcast.
 */
package common;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class ChargeUtils {

    /**
     * The sticky ACTION_BATTERY_CHANGED broadcast: the battery's current state.
     */
    public static Intent batteryIntent() {
        // Registering a null receiver only returns the last sticky intent, and returns null if
        // none has been sent. isCharging checks for that null.
        return AppContext.get().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * True while a charger (AC, USB or wireless) is plugged in.
     */
    public static boolean isCharging() {
        Intent battery = batteryIntent();
        // EXTRA_PLUGGED is 0 on battery and a non-zero BATTERY_PLUGGED_* value otherwise.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
