/*
 * One process-wide instance registers on the application context and reads the network state once.
 * On each connectivity broadcast it compares the new state with the stored one and calls the
 * matching ConnectionListener method on every tracked screen. ScreenTracker fills the listener
 * list from activity and fragment lifecycle callbacks, so screens join on resume and leave on
 * pause. register must run first: before it, no broadcast is received and no screen is tracked.
 */
package com.evdeza.papa.reciever;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the connectivity broadcast and tells the resumed screens (activities and fragments that
 * implement ConnectionListener) how the connection changed: lost, back on mobile data or Wi-Fi,
 * or switched between the two.
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {
    /**
     * The states compared in onReceive. The state field starts at -1, which matches none of them,
     * until register reads the real value.
     */
    private static final int NONE = 0;
    private static final int MOBILE = 1;
    private static final int WIFI = 2;

    /**
     * Volatile, so an instance built by one thread is fully visible to threads that read it
     * outside the lock.
     */
    private static volatile ConnectiveChangedReceiver instance;

    /**
     * Copy-on-write, so lifecycle callbacks can add or remove screens while onReceive iterates
     * without a ConcurrentModificationException.
     */
    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;
    private int state = -1;

    public static ConnectiveChangedReceiver getInstance() {
        if (instance == null) {
            // Double-checked locking: the second null check inside the lock stops two threads that
            // both saw null from each creating an instance.
            synchronized (ConnectiveChangedReceiver.class) {
                if (instance == null) {
                    instance = new ConnectiveChangedReceiver();
                }
            }
        }
        return instance;
    }

    private ConnectiveChangedReceiver() {
    }

    /**
     * Starts listening, once per process: the broadcast, and the screens that come and go.
     */
    public synchronized void register(Context context) {
        // A second call returns early, so the receiver is never registered twice and ScreenTracker
        // is installed only once.
        if (registered) {
            return;
        }
        registered = true;
        Context app = context.getApplicationContext();
        // The state is read before the receiver is registered, so any broadcast reporting that
        // same network finds no change and is dropped.
        state = currentState(app);
        app.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Screen tracking needs an Application. If the application context is not one, only the
        // broadcast is followed and no screen ever becomes a listener.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ScreenTracker());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int previous = state;
        int now = currentState(context);
        state = now;
        // Repeated broadcasts for the same state, such as Wi-Fi followed by Wi-Fi, notify nobody.
        if (previous == now) {
            return;
        }
        // Branch order matters: losing the connection wins, then direct switches between the two
        // types, and anything else counts as a fresh connection. For example, NONE to WIFI calls
        // connectiveWifi, MOBILE to WIFI calls mobileDataChange2Wifi, and WIFI to NONE calls
        // change2NoConnection.
        for (ConnectionListener listener : listeners) {
            if (now == NONE) {
                listener.change2NoConnection();
            } else if (previous == MOBILE && now == WIFI) {
                listener.mobileDataChange2Wifi();
            } else if (previous == WIFI && now == MOBILE) {
                listener.wifiChange2MobileData();
            } else if (now == WIFI) {
                listener.connectiveWifi();
            } else {
                listener.connectiveMobileData();
            }
        }
    }

    private static int currentState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as NONE. Any connected type other
        // than Wi-Fi counts as MOBILE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    private void add(Object screen) {
        // Only screens that implement ConnectionListener are kept, and the contains check stops
        // one screen being added twice.
        if (screen instanceof ConnectionListener && !listeners.contains(screen)) {
            listeners.add((ConnectionListener) screen);
        }
    }

    private void remove(Object screen) {
        if (screen instanceof ConnectionListener) {
            listeners.remove(screen);
        }
    }

    /**
     * Keeps the resumed activities and fragments in the listener list.
     */
    private class ScreenTracker extends FragmentManager.FragmentLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            // Recursive registration also reports nested child fragments. Activities created
            // before register never pass through here, so their fragments are not tracked.
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(this, true);
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            add(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            remove(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // An activity is removed again on destroy; if onActivityPaused already removed it,
            // this second removal changes nothing.
            remove(activity);
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            add(f);
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            remove(f);
        }
    }

    public interface ConnectionListener {
        void change2NoConnection();

        void connectiveMobileData();

        void connectiveWifi();

        void mobileDataChange2Wifi();

        void wifiChange2MobileData();
    }
}
