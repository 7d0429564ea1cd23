/*
 * Queries the launcher activities and keeps their icons in one shared static list.
 */
package util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fast.charge.pro.bean.AppEntity;

import java.util.ArrayList;

import common.AppContext;

/**
 * The installed apps that the launcher shows, kept until clear().
 */
public class AppListUtil {

    private static final ArrayList<AppEntity> apps = new ArrayList<>();

    /**
     * Each call clears and refills the same list, so a list returned earlier changes too. It holds
     * at most max entries, in the package manager's order.
     */
    public static ArrayList<AppEntity> getApps(int max) {
        PackageManager packageManager = AppContext.get().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        apps.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            // The size is checked before adding, so a max of 0 or less gives an empty list.
            if (apps.size() >= max) {
                break;
            }
            // loadIcon is called once per app on the calling thread, so a large max costs time
            // there.
            apps.add(new AppEntity(info.loadIcon(packageManager)));
        }
        return apps;
    }

    public static void clear() {
        apps.clear();
    }
}
