package com.fast.charge.pro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/**
 * The battery as the system reports it: a sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class Battery {

    /**
     * @param plugged 0 on battery, else BatteryManager.BATTERY_PLUGGED_*
     * @param status  BatteryManager.BATTERY_STATUS_*
     */
    public static void send(int level, int scale, int plugged, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
