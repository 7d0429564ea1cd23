/*
 * Stand-in for the ad service: it shows no ads and writes each ad request to the log.
 */
package common;

import android.app.Activity;
import android.content.Context;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void show(Activity activity, AdConfig config, Object listener) {
        Logger.log("ad request " + config.placement + " " + config.width + "x" + config.height);
    }

    public static class AdConfig {
        private final String placement;
        private final int width;
        private final int height;

        private AdConfig(Builder builder) {
            placement = builder.placement;
            width = builder.width;
            height = builder.height;
        }

        public static class Builder {
            private final String placement;
            private int width;
            private int height;

            public Builder(Context context, String placement) {
                this.placement = placement;
            }

            public Builder setSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public AdConfig build() {
                return new AdConfig(this);
            }
        }
    }
}
