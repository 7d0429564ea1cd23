/*
 * A single receiver, registered through AppContext, that keeps the status from every battery
 * broadcast in memory. Whenever a broadcast says a charger is plugged, it also writes the time to
 * preferences. The time therefore survives a process restart, while the status resets to unknown
 * until the first broadcast arrives.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

/**
 * Follows the battery broadcasts from the application's start on: the last status seen and when
 * the device was last seen plugged in.
 */
public class BatteryState extends BroadcastReceiver {

    private static final String LAST_CHARGE_TIME = "last_charge_time";
    private static final BatteryState INSTANCE = new BatteryState();

    /**
     * Written by onReceive and read by getChargeType. It holds UNKNOWN until the first broadcast.
     */
    private int chargeType = BatteryManager.BATTERY_STATUS_UNKNOWN;

    public static BatteryState getInstance() {
        return INSTANCE;
    }

    /**
     * Registers for ACTION_BATTERY_CHANGED; called by MyApp when the process starts.
     */
    public void start() {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state straight
        // away.
        AppContext.get().registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        chargeType = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Every broadcast while plugged rewrites the time, so it follows level changes during
        // charging, not only the moment of plugging in.
        if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            // apply() writes to disk in the background, but reads in this process see the new
            // value at once.
            preferences().edit().putLong(LAST_CHARGE_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * The battery status (BatteryManager.EXTRA_STATUS): 2 charging, 3 discharging, 5 full, ...
     */
    public int getChargeType() {
        return chargeType;
    }

    /**
     * When the device was last seen plugged in, in milliseconds; 0 if never.
     */
    public long getLastChargeTime() {
        return preferences().getLong(LAST_CHARGE_TIME, 0L);
    }

    private SharedPreferences preferences() {
        return AppContext.get().getSharedPreferences("battery_state", Context.MODE_PRIVATE);
    }
}
