/*
 * Broadcast receiver that, on each broadcast, scans every network ConnectivityManager reports and
 * tells every registered listener whether any of them is connected. Listeners are kept in the
 * nested StateObservable. The add and remove methods edit that list, and onReceive hands the full
 * NetworkInfo array and the connected flag to dispatchNetworkState.
 */
package com.garvevel.jbt.network.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Observable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

public class NetworkReceiver extends BroadcastReceiver {


    private final StateObservable observable;

    public NetworkReceiver() {
        observable = new StateObservable();
    }

    public final boolean hasListeners() {
        return observable.hasListeners();
    }


    public void addListener(@NonNull NetworkStateListener listener) {
        // Observable.registerObserver throws IllegalArgumentException for null and
        // IllegalStateException for a listener already registered.
        observable.registerObserver(listener);
    }

    /**
     * 移除所有监听器
     */
    public void removeAllListeners() {
        if (hasListeners()) {
            observable.unregisterAll();
        }
    }


    public void removeListener(@NonNull NetworkStateListener listener) {
        // Skipped on an empty list; with other listeners present, unregisterObserver still throws
        // IllegalStateException for one never added.
        if (hasListeners()) {
            observable.unregisterObserver(listener);
        }
    }


    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    @Override
    public void onReceive(Context context, Intent intent) {
        // infos stays null when no ConnectivityManager is returned, and listeners then get null
        // with connected false.
        NetworkInfo[] infos = null;
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            infos = connectivityManager.getAllNetworkInfo();
            // Stops at the first CONNECTED entry; e.g. DISCONNECTED, CONNECTED, CONNECTING gives
            // true at the second entry.
            for (int i = 0; i < infos.length; i++) {
                NetworkInfo.State state = infos[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    connected = true;
                    break;
                }
            }
        }
        observable.dispatchNetworkState(infos, connected);
    }

    public static class StateObservable extends Observable<NetworkStateListener> {


        public boolean hasListeners() {
            return !mObservers.isEmpty();
        }

        public void dispatchNetworkState(NetworkInfo[] infos, boolean connected) {

            if (hasListeners()) {
                // Walks from last to first, so a listener that unregisters itself during its
                // callback does not shift the ones still to be called.
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                     NetworkStateListener listener = mObservers.get(i);
                    if (listener != null) {
                        listener.onNetworkStateChanged(infos, connected);
                    }
                }
            }
        }
    }


    /**
     * 网络状态监听器
     */
    public interface NetworkStateListener {
        /**
         * @param infos     ConnectivityManager.getAllNetworkInfo 的结果，取不到 ConnectivityManager 时为 null
         * @param connected 是否有已连接的网络
         */
        void onNetworkStateChanged(NetworkInfo[] infos, boolean connected);
    }
}
