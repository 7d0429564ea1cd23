/*
 * Shows four device settings as switches. Each switch starts from the device's current state and
 * writes any change back through SystemSettingUtil. onCreate reads the states from WifiManager,
 * BluetoothAdapter, the system brightness setting and AudioManager. bind() then checks each switch
 * and attaches its listener, in that order.
 */
package com.fast.charge.pro.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

import util.SystemSettingUtil;

/**
 * Switches for Wi-Fi, Bluetooth, automatic brightness and the silent ringer.
 */
public class AdvanceSettingActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_setting);
        bindBackControl();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getDefaultAdapter returns null on devices without Bluetooth, so that switch then starts
        // off.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        bind(R.id.switch_wifi, wifiManager.isWifiEnabled());
        bind(R.id.switch_bluetooth, bluetooth != null && bluetooth.isEnabled());
        // A missing brightness-mode setting reads as 0, which is manual, so the switch starts off.
        bind(R.id.switch_brightness, Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        bind(R.id.switch_silent, audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * Shows the setting's state on its switch, and applies each change of the switch.
     */
    private void bind(final int id, boolean on) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // The switch is checked before the listener is attached, so showing the initial state does
        // not write it back to the device.
        button.setChecked(on);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // The view id picks the setting. Any id other than the first three falls through
                // to the ringer branch.
                if (id == R.id.switch_wifi) {
                    SystemSettingUtil.setWifiEnabled(checked);
                } else if (id == R.id.switch_bluetooth) {
                    SystemSettingUtil.setBluetoothEnabled(checked);
                } else if (id == R.id.switch_brightness) {
                    SystemSettingUtil.setBrightnessMode(checked ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                } else {
                    // Unchecking always sets RINGER_MODE_NORMAL, whatever mode was in force
                    // before, for example vibrate.
                    SystemSettingUtil.setRingerMode(checked ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
                }
            }
        });
    }
}
