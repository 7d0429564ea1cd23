/*
 * Keeps one process-wide Context for helpers that have none of their own. get() returns null until
 * set() has run.
 */
package common;

import android.content.Context;

/**
 * The application context, set once by MyApp when the process starts.
 */
public class AppContext {

    private static Context context;

    public static void set(Context appContext) {
        // Storing getApplicationContext() means an activity passed in is not kept alive by this
        // field.
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
