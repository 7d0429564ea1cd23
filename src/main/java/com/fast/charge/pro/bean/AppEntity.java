/*
 * Holds one app's icon. The field is final, so an entity never changes after it is built.
 */
package com.fast.charge.pro.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app, by its icon.
 */
public class AppEntity {

    private final Drawable appIcon;

    public AppEntity(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
