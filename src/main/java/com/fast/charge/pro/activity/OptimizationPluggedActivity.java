/*
 * Shows an optimisation result built from the intent's percent and randomTime extras. Three
 * protected methods supply the minutes and the two string resources. OptimizationUnPluggedActivity
 * overrides them for the on-battery case.
 */
package com.fast.charge.pro.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fast.charge.pro.base.ColorBarActivity;
import com.fast.charger.battery.saver.R;

import common.Rates;

/**
 * Result of an optimisation run while charging: the minutes saved and the new time to full.
 */
public class OptimizationPluggedActivity extends ColorBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimization_result);
        bindBackControl();
        // Missing extras read as 0.
        int percent = getIntent().getIntExtra("percent", 0);
        int randomTime = getIntent().getIntExtra("randomTime", 0);
        int minutes = newMinutes(percent, randomTime);
        ((TextView) findViewById(R.id.result_saved)).setText(getString(savedText(), randomTime));
        ((TextView) findViewById(R.id.result_time)).setText(getString(timeText(), minutes / 60, minutes % 60));
    }

    /**
     * Gives the minutes left to full at the charging rate, minus the saved minutes. For example,
     * 60 percent with randomTime 10 gives (40 × 1.5) − 10 = 50, passed on as 0 hours and 50
     * minutes. The cast truncates any fraction.
     */
    protected int newMinutes(int percent, int randomTime) {
        return (int) ((100 - percent) * Rates.CHARGE_PER_PERCENT) - randomTime;
    }

    protected int savedText() {
        return R.string.result_saved_charging;
    }

    protected int timeText() {
        return R.string.result_time_charging;
    }
}
