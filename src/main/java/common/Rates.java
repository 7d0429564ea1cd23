package common;

/**
 * Minutes per battery percent: a full charge takes 2.5 hours, a full battery lasts 10 hours.
 */
public class Rates {

    /**
     * These are used as multipliers of the percent still to charge or still left.
     */
    public static final float CHARGE_PER_PERCENT = 1.5F;
    public static final float DISCHARGE_PER_PERCENT = 6.0F;
}
