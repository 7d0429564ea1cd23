/*
 * Repeats the Rates constants under other names. Both resolve to the same values at compile time.
 */
package util;

import common.Rates;

/**
 * Minutes per battery percent, charging and in use.
 */
public class BatteryConfig {

    public static final float chargeMinutesPerPercent = Rates.CHARGE_PER_PERCENT;
    public static final float useMinutesPerPercent = Rates.DISCHARGE_PER_PERCENT;
}
