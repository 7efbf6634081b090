/*
 * Reacts to a broadcast whose extras carry an int "action". For the one handled value it reads the
 * "clientid" string. When that id differs from the cid stored in GyRuntimeInfo, it stores the new
 * id and asks HttpManager to register it on IpRouter's executor. Other action values are ignored.
 */
package com.g.bratanix.cid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.transport.IpRouter;
import com.g.bratanix.util.Logger;

import gy.runtime.GyRuntimeInfo;
import bratanix.http.HttpManager;

/**
 * cid更新广播接收者
 */
public class CidReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(1467);
        try
        {
            Bundle bundle = intent.getExtras();
            switch (bundle.getInt("action")) {
                case 10002:
                    String clientId = bundle.getString("clientid");
                    Logger.debug((Object)("CidReceiver cid:"+ clientId +"   GYRuntimeInfo.cid:"+ GyRuntimeInfo.cid));
                    // Registration runs only when the id changes, so a repeated broadcast with the
                    // same id does nothing beyond logging.
                    if (!clientId.equals(GyRuntimeInfo.cid)){
                        GyRuntimeInfo.setCid(clientId);
                        // The cid is stored before the task is queued, so a second broadcast that
                        // arrives before the task runs already sees the new value. registerCid
                        // runs on the executor, so onReceive returns without waiting for it.
                        IpRouter.getInstance().runOnExecutor(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(1436);
                                HttpManager.getInstance().registerCid();
                                AppMethodBeat.o(1436);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
        catch(Throwable th)
        {
            // Every Throwable from reading the extras or queuing the task is logged, so onReceive
            // itself never throws.
            Logger.error(th);
        }
        AppMethodBeat.o(1467);
    }
}
