/*
 * Drives the optimisation screen under Robolectric with a chosen battery level, plug state and
 * fixed random draw, then advances the main looper's clock so its timed countdown runs to the end.
 * Text watchers collect every value the two counters show, so tests check the whole sequence of
 * values and not just the last one. They also check the result screen that is started and the
 * extras it receives. open prepares each case and must come before run advances the clock. Further
 * tests cover the shortened run after a recent one, the back control, the icon slots and the
 * device settings each save mode applies.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextSwitcher;

import com.fast.charge.pro.Host;
import com.fast.charger.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import util.CleanPreferences;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    /**
     * The application context, used to resolve expected strings and to reach system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<CleanActivity> controller;
    /**
     * The texts shown by the counters with ids dx and dy, in order, starting with the value
     * present when open attaches the watcher; tests that open twice clear them in between.
     */
    private final List<String> hours = new ArrayList<>();
    private final List<String> minutes = new ArrayList<>();

    /**
     * Opens the screen with the battery at percent; the saving's random draw is fixed to draw.
     */
    private CleanActivity open(int percent, boolean plugged, final int draw) {
        // The battery state is set before the activity is built, so the screen is created with
        // this level and plug state already in place.
        Host.battery(percent, 100, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0,
                plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        controller = Robolectric.buildActivity(CleanActivity.class).setup();
        // The field is swapped after setup but before focus arrives, so from focus onward every
        // nextInt call returns draw whatever its bound; any draw made during setup is not
        // affected.
        ReflectionHelpers.setField(controller.get(), "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return draw;
            }
        });
        // The watchers are attached before focus, so each list begins with the value shown before
        // the countdown changes it, for example "15" at 50 % while charging.
        record(R.id.dx, hours);
        record(R.id.dy, minutes);
        // Focus is delivered last; the focus test later loses and regains it mid-run to check that
        // a second focus does not restart the count.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /**
     * Runs the optimisation to its end and returns the result screen it started, or null.
     */
    private Intent run(int percent, boolean plugged, int draw) {
        CleanActivity activity = open(percent, plugged, draw);
        // Advancing the main looper by 60 s runs every message posted within that window, delayed
        // ones included, so the whole countdown and the start of the result screen happen here; a
        // countdown longer than that would stop partway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Returns null if nothing was started; the call also removes the intent it returns, so a
        // later call sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Collects each text the counter shows. Robolectric's ViewAnimator shadow keeps its own
     * displayed index, so there TextSwitcher.setText writes every text to child 1.
     */
    private void record(int id, final List<String> texts) {
        TextView text = (TextView) ((TextSwitcher) controller.get().findViewById(id)).getChildAt(1);
        // Seeding with the current text makes the first entry the starting value. After that,
        // every setText fires afterTextChanged even when the text is unchanged, so a value shown
        // twice appears twice, which lets the focus test catch a doubled countdown.
        texts.add(text.getText().toString());
        text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /**
     * The run started the result screen with percent and randomTime, and that screen shows them.
     */
    private static void assertResult(Intent result, Class<? extends Activity> screen, int percent, int randomTime,
            String saved, String time) {
        // Extras are read with default 0, so a missing extra passes only when 0 is expected.
        assertEquals(screen.getName(), result.getComponent().getClassName());
        assertEquals(percent, result.getIntExtra("percent", 0));
        assertEquals(randomTime, result.getIntExtra("randomTime", 0));
        // Building the result screen from the exact intent the run produced checks that those
        // extras carry what it needs to show the expected texts.
        Activity shown = Robolectric.buildActivity(screen, result).setup().get();
        assertEquals(saved, ((TextView) shown.findViewById(R.id.result_saved)).getText().toString());
        assertEquals(time, ((TextView) shown.findViewById(R.id.result_time)).getText().toString());
    }

    /**
     * This would throw on an empty list, but the lists always hold at least the value seeded by
     * record.
     */
    private static String last(List<String> texts) {
        return texts.get(texts.size() - 1);
    }

    @Test
    public void chargingRunCountsDownTheSavingAndOpensPluggedResult() {
        // 50 % needs 75 minutes (01:15); the draw 2 saves 12 minutes
        Intent result = run(50, true, 2);
        assertEquals(app.getString(R.string.du), text(R.id.ds));
        assertEquals(Arrays.asList("01"), hours);
        assertEquals(Arrays.asList("15", "14", "13", "12", "11", "10", "09", "08", "07", "06", "05", "04"), minutes);
        // The finished run stores its clean time, which the five-minute test depends on.
        assertTrue(CleanPreferences.getInstance().getLastCleanTime() > 0);
        assertResult(result, OptimizationPluggedActivity.class, 50, 12, "12 minutes saved", "Full in 1 h 03 min");
    }

    @Test
    public void leavingAndRegainingFocusMidRunStillCountsOnceToOneResultPage() {
        List<String> full = Arrays.asList("15", "14", "13", "12", "11", "10", "09", "08", "07", "06", "05", "04");
        // home key during the countdown: it waits while paused and goes on after resume
        CleanActivity activity = open(50, true, 2);
        // After 4 s some steps have run. A simulated minute paused, longer than the whole
        // countdown, must neither finish it nor skip values, and resuming continues where it
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // An exact match means no value was repeated or dropped across the pause.
        assertEquals(full, minutes);
        assertEquals(OptimizationPluggedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // notification shade mid-run: focus goes and returns without a pause
        minutes.clear();
        // A fresh open rebinds controller and appends the new screen's starting value to the
        // cleared minutes list; hours is not checked again, so it is left as is.
        activity = open(50, true, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(full, minutes);
        // One start and then none: the second call confirms that regaining focus did not open a
        // second result page.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unpluggedRunCountsUpToTheSavingAndOpensUnpluggedResult() {
        // 11 % lasts 66 minutes (1:06); the draw 0 adds 20 minutes, within the hour
        Intent result = run(11, false, 0);
        assertEquals(app.getString(R.string.cx), text(R.id.ds));
        assertEquals(Arrays.asList("1"), hours);
        assertEquals(Arrays.asList("06", "11", "16", "21", "26"), minutes);
        assertResult(result, OptimizationUnPluggedActivity.class, 11, 20, "20 minutes gained", "Use time 1 h 26 min");
    }

    @Test
    public void hourChangeWithoutOverflowMinutesEndsOnResultPage() {
        // charging: 54 % needs 69 minutes (01:09); saving 10 reaches 00:59, one step past the list
        assertEquals(OptimizationPluggedActivity.class.getName(), run(54, true, 0).getComponent().getClassName());
        assertEquals("00", last(hours));
        hours.clear();
        minutes.clear();
        // unplugged: 16 % lasts 96 minutes (1:36); saving 24 ends exactly on the next hour
        assertEquals(OptimizationUnPluggedActivity.class.getName(), run(16, false, 4).getComponent().getClassName());
        // 16 × 6 = 96, plus 24 is 120, exactly two hours; the hour goes from "1" to "02", padded
        // this time.
        assertEquals(Arrays.asList("1", "02"), hours);
    }

    @Test
    public void runWithinFiveMinutesOfTheLastSkipsRowAndIconAnimations() {
        // The first run takes the full path and leaves the view with id e3 visible; it also stores
        // the clean time.
        run(57, false, 0);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.e3).getVisibility());
        // the run above kept its clean time, so this one goes from the circle to the messages
        open(57, false, 0);
        // Only 100 ms of looper time passes, so the text and visibility checked next must already
        // be set that early on the short path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(app.getString(R.string.fn), text(R.id.e1));
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.e3).getVisibility());
    }

    @Test
    public void backControlClosesTheScreen() {
        CleanActivity activity = open(57, false, 0);
        // performClick runs the listener at once, so finishing is visible right after it.
        activity.findViewById(R.id.dq).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedAppIconsFillTheRowSlots() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Twenty launcher entries, more than the 15 slots checked, each with its own package and
        // class name.
        for (int i = 0; i < 20; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "app" + i;
            info.activityInfo.name = "app" + i + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = "app" + i;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
        CleanActivity activity = open(57, false, 0);
        int filled = 0;
        for (int id : new int[]{R.id.di, R.id.dm, R.id.e4, R.id.e5, R.id.e6, R.id.e8, R.id.e9, R.id.e_,
                R.id.ea, R.id.eb, R.id.ed, R.id.ee, R.id.ef, R.id.eg, R.id.eh}) {
            if (((ImageView) activity.findViewById(id)).getDrawable() != null) {
                filled++;
            }
        }
        // A range rather than an exact count keeps the test from depending on which slots are
        // filled, but at least 10 must be filled and at least one left empty.
        assertTrue("filled " + filled, filled >= 10 && filled <= 14);
    }

    @Test
    public void eachSaveModeAppliesItsSettings() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // mode, Wi-Fi, brightness, ringer, screen timeout; Bluetooth goes off and brightness turns automatic in all
        int[][] modes = {{2, 1, 127, 0, 60000}, {3, 0, 76, 0, 15000}, {5, 0, 25, 0, 15000}, {0, 1, 25, 2, 60000}};
        // Each mode starts from the opposite of its expected end state. Wi-Fi is set to the
        // reverse of mode[1] and Bluetooth is switched on. The ringer is set to normal when silent
        // (0) is expected and to silent when normal (2) is. Brightness mode starts at manual (0),
        // so every assertion sees a change the run made.
        for (int[] mode : modes) {
            CleanPreferences.getInstance().setSaveMode(mode[0]);
            // Storing a clean time just before the run puts it within five minutes of the last
            // one, which is the short path.
            CleanPreferences.getInstance().saveCleanTime();
            wifi.setWifiEnabled(mode[1] == 0);
            bluetooth.enable();
            audio.setRingerMode(mode[3] == 0 ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            // The draw is fixed at 9; this only checks that a result screen was started.
            assertTrue(run(57, true, 9) != null);
            String at = "mode " + mode[0];
            assertEquals(at, mode[1] == 1, wifi.isWifiEnabled());
            assertEquals(at, false, bluetooth.isEnabled());
            // The brightness key is read by its literal name with -1 as the default, so a value
            // that was never written fails the check.
            assertEquals(at, mode[2], Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
            assertEquals(at, 1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(at, mode[3], audio.getRingerMode());
            assertEquals(at, mode[4], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        }
    }
}
