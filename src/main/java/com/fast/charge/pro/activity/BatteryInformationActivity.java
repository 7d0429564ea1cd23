/*
 * Fills one text view from the sticky battery broadcast. The status and health codes are mapped to
 * labels in string arrays, indexed by code. The text is read once in onCreate and does not update
 * while the screen stays open.
 */
package com.fast.charge.pro.activity;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

import common.ChargeUtils;
import util.BatteryUtil;

/**
 * The battery's level, status, health, temperature, voltage and technology.
 */
public class BatteryInformationActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_information);
        bindBackControl();
        Intent battery = ChargeUtils.batteryIntent();
        String[] statuses = getResources().getStringArray(R.array.battery_statuses);
        String[] healths = getResources().getStringArray(R.array.battery_healths);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Below, a code at or past an array's end falls back to index 1, which is the value of
        // both UNKNOWN constants. The temperature extra is in tenths of a degree, so 312 shows as
        // 31.2, and the voltage is in millivolts.
        int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        ((TextView) findViewById(R.id.battery_info)).setText(getString(R.string.battery_info,
                BatteryUtil.getBatteryPercent(),
                statuses[status < statuses.length ? status : 1],
                healths[health < healths.length ? health : 1],
                battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0F,
                battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)));
    }
}
