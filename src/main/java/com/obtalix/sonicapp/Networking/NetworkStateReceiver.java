/*
 * Turns each connectivity broadcast into a yes or no and passes it to the listeners registered
 * through addListener. Each listener gets networkAvailable or networkUnavailable, in the order the
 * listeners were added. The listener list is the only state.
 */
package com.obtalix.sonicapp.Networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the connectivity broadcast and tells every listener whether the network is there.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * A plain ArrayList, so a listener added twice is called twice, and removeListener drops only
     * its first copy.
     */
    private final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo gives null when no network is active, which the check below treats
        // as unavailable.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The broadcast's no-connectivity flag wins over a network that still reports connected.
        boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                && networkInfo != null && networkInfo.isConnected();
        // Every broadcast is forwarded, even when the state is the same as the last one.
        for (NetworkStateReceiverListener listener : listeners) {
            if (connected)
                listener.networkAvailable();
            else
                listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
