/*
 * A lazily created singleton receiver that passes power connected and disconnected broadcasts to a
 * list of listeners. Listeners can be added at any time, but events arrive only between start()
 * and stop(). release() clears the list and forgets the instance without unregistering, so a
 * started instance stays registered unless stop() ran first.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Tells its listeners when a charger is plugged in (state 1) or pulled out (state 0), between
 * start() and stop().
 */
public class PlugStateManager extends BroadcastReceiver {

    public interface Listener {
        void onStateChanged(int state);
    }

    private static PlugStateManager instance;

    private final Context context;
    private final ArrayList<Listener> listeners = new ArrayList<>();

    private PlugStateManager(Context context) {
        // The first caller's context is kept for the instance's whole life, and later getInstance
        // calls ignore their argument.
        this.context = context;
    }

    public static synchronized PlugStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlugStateManager(context);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        // Duplicates by equals are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(this, filter);
    }

    public void stop() {
        // unregisterReceiver throws IllegalArgumentException if start() was never called or stop()
        // has already run.
        context.unregisterReceiver(this);
    }

    /**
     * Drops the listeners and the instance; the next getInstance builds a new one.
     */
    public void release() {
        listeners.clear();
        synchronized (PlugStateManager.class) {
            instance = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two registered actions arrive, so anything other than POWER_CONNECTED means
        // disconnected.
        int state = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) ? 1 : 0;
        // The loop iterates the live list, so a listener that adds or removes listeners from
        // onStateChanged causes a ConcurrentModificationException.
        for (Listener listener : listeners) {
            listener.onStateChanged(state);
        }
    }
}
