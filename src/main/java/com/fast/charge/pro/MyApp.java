/*
 * Sets up the process-wide state when the application is created, and writes analytics events to
 * the log at info level.
 */
package com.fast.charge.pro;

import android.app.Application;

import common.AppContext;
import common.BatteryState;
import common.Logger;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before BatteryState.start(), because start() registers its receiver
        // through AppContext.get(), which returns null until then.
        AppContext.set(this);
        BatteryState.getInstance().start();
    }

    /**
     * Analytics: the event, with its key and value when given, goes to the log.
     */
    public static void logEvent(String event, String key, Long value) {
        // For example, logEvent("clean", "mode", 3L) logs "event clean mode=3". A null key drops
        // both the key and the value.
        Logger.log("event " + event + (key == null ? "" : " " + key + "=" + value));
    }
}
