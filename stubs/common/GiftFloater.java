/*
 * Stand-in for the ad service's floating gift ad: it shows no ad and writes each request to the log.
 */
package common;

public class GiftFloater {

    private static final GiftFloater INSTANCE = new GiftFloater();

    public static GiftFloater getInstance() {
        return INSTANCE;
    }

    public void show(String placement) {
        Logger.log("gift request " + placement);
    }

    public void show(String placement, int color, long durationMillis) {
        Logger.log("gift request " + placement + " color #" + Integer.toHexString(color) + " for " + durationMillis + " ms");
    }
}
