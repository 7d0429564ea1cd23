/*
 * Stands in for the device under Robolectric. It sends the battery broadcast that the app reads,
 * starts the manifest's launcher activity, and turns a click's start request into a running
 * activity. Every step ends by idling the main looper, so posted work such as broadcast delivery
 * and CloudUpdater callbacks has run before the test checks anything.
 */
package com.fast.charge.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part: the system's battery broadcast, the launcher, and following a started activity.
 */
public class Host {

    /**
     * Sends the sticky ACTION_BATTERY_CHANGED broadcast.
     *
     * @param plugged 0 on battery, else BatteryManager.BATTERY_PLUGGED_*
     * @param status  BatteryManager.BATTERY_STATUS_*
     */
    public static void battery(int level, int scale, int plugged, int status) {
        // Health, temperature, voltage and technology are fixed. The temperature is in tenths of a
        // degree and the voltage in millivolts, so BatteryInformationActivity shows 31.2 and 4012.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Because the broadcast is sticky, registered receivers such as BatteryState get it, and
        // later registerReceiver(null, ...) calls in ChargeUtils return it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Delivery to registered receivers is posted to the main looper, so it only happens once
        // the looper idles.
        idle();
    }

    /**
     * Starts the activity that the manifest names as the launcher.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity, or this intent is null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name from the resolved component, so the cast to T is unchecked
        // and must match the caller's type.
        return start((Class<T>) Class.forName(launch.getComponent().getClassName()), launch);
    }

    /**
     * Clicks the view and starts the activity that the click asked for.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity returns null if the click started nothing. It also consumes the
        // intent, so each click can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views and
        // listeners are ready afterwards.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
