/*
 * Reuses the result screen for the on-battery case, with its own strings and its own minute
 * formula.
 */
package com.fast.charge.pro.activity;

import com.fast.charger.battery.saver.R;

import common.Rates;

/**
 * Result of an optimisation run on battery: the minutes gained and the new use time.
 */
public class OptimizationUnPluggedActivity extends OptimizationPluggedActivity {

    @Override
    protected int newMinutes(int percent, int randomTime) {
        // Gives the use time left plus the gained minutes. For example, 40 percent with randomTime
        // 10 gives 40 × 6 + 10 = 250, passed on as 4 hours and 10 minutes.
        return (int) (percent * Rates.DISCHARGE_PER_PERCENT) + randomTime;
    }

    @Override
    protected int savedText() {
        return R.string.result_saved_unplugged;
    }

    @Override
    protected int timeText() {
        return R.string.result_time_unplugged;
    }
}
