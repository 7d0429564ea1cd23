/*
 * Checks the home screen against battery states set through Host before and after launch. It
 * covers the percent, the battery icon, the charge or use time, the last-charge text and the five
 * charging stages, and later battery changes must reach the screen that is already running. Clicks
 * on its controls are followed by reading the next started intent or the drawer state. Analytics,
 * ad and gift calls are checked through exact messages in the Robolectric log. The reward test
 * sets a static flag that must be restored so other tests do not see the dialog.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.charge.pro.Host;
import com.fast.charger.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import common.RewardDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Plug values for Host.battery: 0 is on battery and BATTERY_PLUGGED_AC is the mains charger.
     */
    private static final int ON_BATTERY = 0;
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;

    private ActivityController<MainActivity> controller;

    /**
     * The battery state is set before launch so the first layout already reflects it; later
     * Host.battery calls in the tests update the open screen without a relaunch.
     */
    private MainActivity home(int level, int plugged, int status) throws Exception {
        Host.battery(level, 100, plugged, status);
        controller = Host.launch();
        return controller.get();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Compares resource ids, not drawables, using the id Robolectric records when a drawable
        // is inflated from a resource.
        return shadowOf(((ImageView) controller.get().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int visibility(int id) {
        return controller.get().findViewById(id).getVisibility();
    }

    /**
     * Matches the whole message exactly, with any tag or level, against every log line written so
     * far.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unpluggedShowsPercentUseTimeAndLastCharge() throws Exception {
        home(57, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("57", text(R.id.fe));
        assertEquals(R.drawable.g8, image(R.id.f_));
        assertEquals(View.VISIBLE, visibility(R.id.fc));
        assertEquals(View.GONE, visibility(R.id.fh));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ez), text(R.id.fa));
        // 57 % at 6 minutes a percent: 342 minutes
        assertEquals("5", text(R.id.ff));
        assertEquals("42", text(R.id.fg));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dr), text(R.id.fd));
    }

    @Test
    public void unpluggedIconFollowsTheLevelAndLastChargeTheRecentPlug() throws Exception {
        // 75 and 76 map to different icons, which pins one boundary between them; 25 and 50 check
        // one level for each of the other icons.
        int[][] buckets = {{25, R.drawable.g9}, {50, R.drawable.g7}, {75, R.drawable.g8}, {76, R.drawable.g6}};
        // Starting plugged in and charging makes the later unplug a fresh plug change, which the
        // last-charge text then reports.
        home(90, AC, BatteryManager.BATTERY_STATUS_CHARGING);
        for (int[] bucket : buckets) {
            Host.battery(bucket[0], 100, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertEquals("level " + bucket[0], bucket[1], image(R.id.f_));
        }
        // plugged a moment ago
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ds), text(R.id.fd));
    }

    @Test
    public void chargingShowsTimeToFullAndTheStage() throws Exception {
        home(57, AC, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.j7, image(R.id.f_));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dv), text(R.id.fa));
        assertEquals(View.GONE, visibility(R.id.fc));
        assertEquals(View.VISIBLE, visibility(R.id.fh));
        // 43 % to go at 1.5 minutes a percent: 64 minutes
        assertEquals("01", text(R.id.fj));
        assertEquals("04", text(R.id.fk));
        // percent, status, icons of the five stages, the visible spinner
        int[][] stages = {
                {57, 2, R.drawable.j7, R.drawable.ht, R.drawable.in, R.drawable.hz, R.drawable.io, R.drawable.n2, R.id.fn},
                {85, 3, R.drawable.j9, R.drawable.ht, R.drawable.in, R.drawable.hy, R.drawable.in, R.drawable.n2, R.id.fq},
                {99, 5, R.drawable.ja, R.drawable.ht, R.drawable.in, R.drawable.hy, R.drawable.in, R.drawable.n1, R.id.ft}};
        // Status values follow BatteryManager: 2 is charging, 3 discharging and 5 full; every row
        // is delivered while plugged into AC.
        for (int[] stage : stages) {
            Host.battery(stage[0], 100, AC, stage[1]);
            String at = "level " + stage[0];
            assertEquals(at, stage[2], image(R.id.f_));
            int[] stageIds = {R.id.fm, R.id.fo, R.id.fp, R.id.fr, R.id.fs};
            for (int i = 0; i < stageIds.length; i++) {
                assertEquals(at + " stage " + i, stage[3 + i], image(stageIds[i]));
            }
            // Exactly one of the three spinners is visible for each row, the one in its last
            // column; the other two must be GONE, not INVISIBLE.
            for (int spinner : new int[]{R.id.fn, R.id.fq, R.id.ft}) {
                assertEquals(at, spinner == stage[8] ? View.VISIBLE : View.GONE, visibility(spinner));
            }
        }
        // a status the receiver has no icon for gets hd on resume
        Host.battery(99, 100, AC, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        controller.pause().resume();
        assertEquals(R.drawable.hd, image(R.id.f_));
    }

    @Test
    public void menuControlOpensAndClosesTheDrawer() throws Exception {
        MainActivity activity = home(57, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.f6);
        // The same control opens and closes the drawer, so the second click must act on the open
        // state.
        activity.findViewById(R.id.f7).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        activity.findViewById(R.id.f7).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    /**
     * The drawer moves in draw passes (computeScroll), which Robolectric leaves to the renderer:
     * one frame each 16 ms for a second.
     */
    private static void slide(DrawerLayout drawer) {
        // 60 frames × 16 ms gives 960 ms of looper time, with computeScroll after each step to
        // move the drawer as a draw pass would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void optimiseControlStartsCleanWithThePlugState() throws Exception {
        MainActivity activity = home(57, AC, BatteryManager.BATTERY_STATUS_CHARGING);
        activity.findViewById(R.id.f9).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second click's start.
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        // The default is false here and true below, so a missing extra fails both checks; the
        // extra follows the plug state at click time, not at launch.
        assertTrue(clean.getBooleanExtra("isPlugged", false));
        // Both events are found by exact message: the first is written during launch and the
        // second by the click.
        assertTrue(logged("event home_page_show"));
        assertTrue(logged("event home_button_click"));
        Host.battery(57, 100, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity.findViewById(R.id.f9).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isPlugged", true));
    }

    @Test
    public void shareSendsTheAppNameAndStoreLink() throws Exception {
        MainActivity activity = home(57, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity.findViewById(R.id.g4).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT; its text must name the app and hold
        // the store link for the app's package.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Battery Saver")
                && text.contains("https://play.google.com/store/apps/details?id=com.fast.charger.battery.saver"));
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() throws Exception {
        MainActivity activity = home(57, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity.findViewById(R.id.g6).performClick();
        // Nothing resolves the market intent yet, but while activity checks are off Robolectric
        // records the start anyway.
        assertEquals("market://details?id=com.fast.charger.battery.saver",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // no market app: only the browser handles the web page
        String web = "http://play.google.com/store/apps/details?id=com.fast.charger.battery.saver";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)), browser);
        // With checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market intent now fails and the screen must fall back
        // to the web page, the only one registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.g6).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsAndGiftFloaterAreRequested() throws Exception {
        MainActivity activity = home(57, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The first ad is requested at the full display width by 250 and the second with a zero
        // size; the width is read from the same display metrics the screen uses.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(logged("ad request home_entrance " + width + "x250"));
        assertTrue(logged("ad request back_int 0x0"));
        assertTrue(logged("gift request gift_ad"));
        activity.findViewById(R.id.f8).performClick();
        // The click on the control with id f8 repeats the gift request with extra styling, found
        // by its full message.
        assertTrue(logged("gift request gift_ad color #ffff9800 for 2000 ms"));
    }

    @Test
    public void rewardDialogWaitsForAPlugChangeThenRelaunchesHome() throws Exception {
        // The flag is static, so it would stay set for later tests in the same JVM if the finally
        // block did not clear it.
        RewardDialog.setShouldShow(true);
        try {
            MainActivity activity = home(57, ON_BATTERY, BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
            // Host.idle lets the queued broadcast reach its receivers before the started intent is
            // read.
            Host.idle();
            Intent relaunch = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
            // The relaunch must carry FLAG_ACTIVITY_CLEAR_TOP; no other flags are checked.
            assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(logged("event usage_confirm status=0"));
            // stopped: a further plug change is not heard
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
            Host.idle();
            // Null shows that the second broadcast started nothing, since the earlier start was
            // already taken off the queue.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            RewardDialog.setShouldShow(false);
        }
    }
}
