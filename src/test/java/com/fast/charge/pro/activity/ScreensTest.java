/*
 * Opens each secondary screen by following its entry from a home screen launched at 57 % on USB
 * charging, then checks what it shows and what its controls change. The checks cover the battery
 * text, the stored save mode, the Wi-Fi, Bluetooth, ringer and system settings, a toast and the
 * mail intent. Device state is set before opening, so each check sees a change the screen made.
 */
package com.fast.charge.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fast.charge.pro.Host;
import com.fast.charger.battery.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.CleanPreferences;

/**
 * The six screens the home screen opens, each from its entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The application's system services, so changes made by the screens can be read back here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    private <T extends Activity> T open(int entry) throws Exception {
        Host.battery(57, 100, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        // T is inferred from the assignment at each call, so an entry that leads to a different
        // screen fails there with ClassCastException.
        return Host.follow(Host.launch().get(), entry);
    }

    private int setting(String name) {
        // Returns -1 when the setting was never written.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    @Test
    public void batteryInformationShowsTheBroadcastValues() throws Exception {
        BatteryInformationActivity screen = open(R.id.fx);
        // Compared as one string, so labels, units, line breaks and order all count.
        assertEquals("Level: 57 %\nStatus: Charging\nHealth: Good\nTemperature: 31.2 °C\nVoltage: 4012 mV\nTechnology: Li-ion",
                ((TextView) screen.findViewById(R.id.battery_info)).getText().toString());
        screen.findViewById(R.id.dq).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void powerSettingKeepsTheChosenMode() throws Exception {
        // Stored before opening, so the checked radio shows what the screen takes from preferences
        // at start.
        CleanPreferences.getInstance().setSaveMode(5);
        PowerSettingActivity screen = open(R.id.fy);
        assertTrue(((RadioButton) screen.findViewById(R.id.mode_5)).isChecked());
        ((RadioButton) screen.findViewById(R.id.mode_3)).performClick();
        assertEquals(3, CleanPreferences.getInstance().getSaveMode());
    }

    @Test
    public void fastChargeTurnsOffWifiAndBluetoothAndShortensTheTimeout() throws Exception {
        // Both radios start on, so turning them off can be seen.
        wifi.setWifiEnabled(true);
        bluetooth.enable();
        FastChargeModeActivity screen = open(R.id.fz);
        screen.findViewById(R.id.fast_charge).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        // 15000 ms is a 15 s screen timeout.
        assertEquals(15000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(app.getString(R.string.fast_charge_applied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advanceSettingShowsAndChangesEachSetting() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi.setWifiEnabled(true);
        bluetooth.disable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        AdvanceSettingActivity screen = open(R.id.g3);
        int[] switches = {R.id.switch_wifi, R.id.switch_bluetooth, R.id.switch_brightness, R.id.switch_silent};
        // The expected starting states match the setup: Wi-Fi on, Bluetooth off, brightness mode 1
        // (automatic), and the silent switch off while the ringer is normal. One click on each
        // then flips every setting.
        boolean[] shown = {true, false, true, false};
        for (int i = 0; i < switches.length; i++) {
            CompoundButton button = (CompoundButton) screen.findViewById(switches[i]);
            assertEquals("switch " + i, shown[i], button.isChecked());
            button.performClick();
        }
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        // 0 is the manual brightness mode.
        assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void feedbackMailsTheTextAndRefusesAnEmptyOne() throws Exception {
        FeedBackActivity screen = open(R.id.g5);
        // With the text still empty, sending must show a toast and start nothing.
        screen.findViewById(R.id.feedback_send).performClick();
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.feedback_text)).setText("Works well");
        screen.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto: URI has no address; only the body is checked, through EXTRA_TEXT.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void termsShowTheTermsOfUse() throws Exception {
        TermsActivity screen = open(R.id.g_);
        assertEquals(app.getString(R.string.terms_text), ((TextView) screen.findViewById(R.id.terms_text)).getText().toString());
    }
}
