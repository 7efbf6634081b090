/*
 * On each broadcast the active network is looked up and its type, or -1 without a connection, is
 * passed to the registered NetEvevt.
 */
package android.slkmedia.mediaplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Reports connectivity changes: -1 no network, otherwise the ConnectivityManager type (0 mobile, 1 wifi, ...). */
public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Gets -1 or the connected network's type.
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    private NetEvevt mNetEvevt;

    public void setNetEvevt(NetEvevt netEvevt) {
        mNetEvevt = netEvevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the broadcast is ignored.
        if (mNetEvevt == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network and a network not connected all report -1.
        mNetEvevt.onNetChange(info != null && info.isConnected() ? info.getType() : -1);
    }
}
