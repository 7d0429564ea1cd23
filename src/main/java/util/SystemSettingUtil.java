/*
 * Each method gets a service or the content resolver from AppContext and applies one device
 * setting at once. None of them reads back or keeps the previous value. The Settings.System writes
 * need the app to hold the WRITE_SETTINGS permission.
 */
package util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import common.AppContext;

/**
 * Writes the device settings that the save modes change.
 */
public class SystemSettingUtil {

    public static void setWifiEnabled(boolean enabled) {
        WifiManager wifiManager = (WifiManager) AppContext.get().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return; // no Bluetooth on this device
        }
        if (enabled) {
            // enable and disable start the change and return before the radio has actually
            // switched.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /**
     * @param mode Settings.System.SCREEN_BRIGHTNESS_MODE: 0 manual, 1 automatic
     */
    public static void setBrightnessMode(int mode) {
        // Only the mode is written, and the brightness level itself is left as it was.
        Settings.System.putInt(AppContext.get().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * @param mode AudioManager ringer mode: 0 silent, 1 vibrate, 2 normal
     */
    public static void setRingerMode(int mode) {
        AudioManager audioManager = (AudioManager) AppContext.get().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(mode);
    }

    public static void setScreenTimeout(int milliseconds) {
        // The value is in milliseconds, as SCREEN_OFF_TIMEOUT expects.
        Settings.System.putInt(AppContext.get().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, milliseconds);
    }
}
