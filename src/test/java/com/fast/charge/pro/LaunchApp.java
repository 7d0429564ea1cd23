/*
 * Sets the battery state from the system properties level, scale, plugged and status, then
 * launches the app through Host. It prints the text of every shown, non-empty TextView in the
 * launched activity's window, walking the view tree depth first in child order.
 */
package com.fast.charge.pro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, as a launcher does, with the battery state
 * from the command line, and prints the home screen's visible texts:
 * mvn -q test -Dtest=LaunchApp -Dlevel=57 -Dscale=100 -Dplugged=0 -Dstatus=3
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws ClassNotFoundException {
        int plugged = Integer.getInteger("plugged", 0);
        // With no status property, status follows plugged: 3 (BATTERY_STATUS_DISCHARGING) when on
        // battery and 2 (BATTERY_STATUS_CHARGING) otherwise.
        Host.battery(Integer.getInteger("level", 57), Integer.getInteger("scale", 100), plugged,
                Integer.getInteger("status", plugged == 0 ? 3 : 2));
        print(Host.launch().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so text inside a hidden container is skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
