/*
 * Exercises the update check from the home drawer against a local HTTP server that UpdateServer
 * starts on the JVM's http.proxyPort, which knows the latest version of each package it was given.
 * checkUpdate starts that server when given a version, launches home and clicks the update entry.
 * It then polls until either a snackbar or an UpdateDialog appears. The tests then check the
 * dialog's buttons or the snackbar's message and style, and any server a test started is stopped
 * afterwards.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.Gravity;
import android.widget.TextView;

import com.fast.charge.pro.Host;
import com.fast.charger.battery.saver.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import common.UpdateDialog;
import server.UpdateServer;

/**
 * Check for update, against the update server stand-in that the JVM reaches as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String PACKAGE = "com.fast.charger.battery.saver";

    /**
     * Null when the test started no server or has already stopped it; stopServer checks for that.
     */
    private HttpServer server;
    private MainActivity activity;

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay closes the listener at once, leaving the port free for the next test.
            server.stop(0);
        }
    }

    /**
     * Starts the stand-in knowing the package's latest version (none: no server), then asks it
     * from the drawer's update entry and waits for the answer to show.
     */
    private void checkUpdate(String pack, Integer latestVersion) throws Exception {
        if (latestVersion != null) {
            // The map holds a single package, and the unknown-package test relies on the check
            // failing for any other.
            server = UpdateServer.start(Integer.getInteger("http.proxyPort"), Collections.singletonMap(pack, latestVersion));
        }
        Host.battery(57, 100, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity = Host.<MainActivity>launch().get();
        activity.findViewById(R.id.g9).performClick();
        // Either outcome ends the wait, and the caller's assertion tells which one arrived.
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return snackbarText() != null || ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
    }

    /**
     * Lets the request's thread run and the main looper deliver its answer, for up to 5 s.
     */
    private static void await(BooleanSupplier answered) throws InterruptedException {
        // 500 × 10 ms gives the 5 s limit. Sleeping lets the request's background thread progress,
        // and Host.idle runs what it posted to the main looper. At the limit the method returns
        // quietly and leaves the failure to the caller's assertion.
        for (int i = 0; i < 500 && !answered.getAsBoolean(); i++) {
            Thread.sleep(10);
            Host.idle();
        }
    }

    private TextView snackbarText() {
        // Null until a snackbar is shown among the activity's views.
        return (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
    }

    private void assertSnackbar(int message) {
        assertEquals(activity.getString(message), snackbarText().getText().toString());
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        // The tests treat 2 as newer than the installed version and 1 as the same.
        checkUpdate(PACKAGE, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_negative).performClick();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.g9).performClick();
        final Dialog dismissed = dialog;
        // The wait ends only when the latest dialog is not the dismissed one, so the second click
        // must create a new dialog rather than reshow the old one.
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != dismissed;
            }
        });
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_positive).performClick();
        assertFalse(dialog.isShowing());
        // Confirming opens the market details page for the package.
        assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionSaysItIsTheNewest() throws Exception {
        checkUpdate(PACKAGE, 1);
        assertSnackbar(R.string.hw);
        assertEquals(Color.WHITE, snackbarText().getCurrentTextColor());
        assertEquals(Gravity.CENTER, snackbarText().getGravity());
    }

    @Test
    public void unknownPackageOrNoServerSaysTheCheckFailed() throws Exception {
        checkUpdate("other.package", 9);
        assertSnackbar(R.string.eq);
        // Stopping and clearing the field here keeps stopServer from stopping it again; the next
        // check then finds nothing listening on the port.
        server.stop(0);
        server = null;
        checkUpdate(PACKAGE, null);
        assertSnackbar(R.string.eq);
    }
}
