/*
 * Offers one button that turns off Wi-Fi and Bluetooth, shortens the screen timeout, and then
 * confirms with a toast.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

import util.SystemSettingUtil;

/**
 * Fast charge: turns off what draws power while charging.
 */
public class FastChargeModeActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_charge_mode);
        bindBackControl();
        findViewById(R.id.fast_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemSettingUtil.setWifiEnabled(false);
                SystemSettingUtil.setBluetoothEnabled(false);
                // SCREEN_OFF_TIMEOUT is in milliseconds, so this is 15 seconds. The previous
                // timeout is not stored here.
                SystemSettingUtil.setScreenTimeout(15000);
                Toast.makeText(FastChargeModeActivity.this, R.string.fast_charge_applied, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
