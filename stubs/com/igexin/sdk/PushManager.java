// Stand-in for the GeTui push SDK (not served): a local push service. initialize() finds the app's
// GTIntentService subclass in the manifest, makes a client id once per process and hands it, the online
// state and every message given to deliver() (by a test or the start) to that service.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    private Context context;
    private String serviceClass;
    private Class<?> pushActivity;
    private boolean initialized;
    private boolean turnedOn;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        com.igexin.push.core.PushCoreData.context = this.context;
        if (initialized) {
            return;
        }
        initialized = true;
        turnedOn = true;
        serviceClass = findIntentService(this.context);
        send(GTIntentService.KIND_CLIENT_ID, CLIENT_ID);
        send(GTIntentService.KIND_ONLINE, true);
    }

    public synchronized void turnOnPush(Context context) {
        turnedOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        turnedOn = false;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public synchronized String getClientid(Context context) {
        return initialized ? CLIENT_ID : null;
    }

    private synchronized void registerPushActivity(Context context, Class<?> activity) {
        pushActivity = activity;
    }

    /** The stand-in's server side: hands a message to the app's intent service while push is on. */
    public synchronized boolean deliver(Serializable message) {
        if (!initialized || !turnedOn) {
            return false;
        }
        int kind = message instanceof com.igexin.sdk.message.GTTransmitMessage ? GTIntentService.KIND_TRANSMIT
                : message instanceof com.igexin.sdk.message.GTCmdMessage ? GTIntentService.KIND_COMMAND
                : GTIntentService.KIND_ARRIVED;
        return send(kind, message);
    }

    synchronized boolean send(int kind, Serializable value) {
        if (context == null || serviceClass == null) {
            return false;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context, serviceClass))
                .putExtra(GTIntentService.EXTRA_KIND, kind)
                .putExtra(GTIntentService.EXTRA_VALUE, value);
        return context.startService(intent) != null;
    }

    private static String findIntentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    try {
                        if (GTIntentService.class.isAssignableFrom(Class.forName(service.name))) {
                            return service.name;
                        }
                    } catch (ClassNotFoundException ignored) {
                        // a declared service that is not in the build
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: no service to hand messages to
        }
        return null;
    }
}
