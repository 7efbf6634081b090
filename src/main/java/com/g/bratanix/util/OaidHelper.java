package com.g.bratanix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class OaidHelper {

    private Context context;
    private String oaid;
    private boolean isTrackLimited;
    private String versionName;
    private boolean fetched;
    private IdentifierBinder service;
    private OaidUtils.OaidCallback callback;
    private static OaidHelper instance;

    private ServiceConnection connection;

    private OaidHelper() {
        AppMethodBeat.i(5115);
        connection =
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        AppMethodBeat.i(5152);
                        try {
                            Logger.logError((Object) "onServiceConnected");
                            OaidHelper.this.service = new IdentifierBinder(service);
                            fetchOaid();
                            unbindOaidService();
                        } catch (Throwable e) {
                            Logger.log((Object) e);
                            notifyFailure();
                        }
                        AppMethodBeat.o(5152);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        AppMethodBeat.i(5153);
                        Logger.logError((Object) "onServiceDisconnected");
                        AppMethodBeat.o(5153);
                    }
                };
        AppMethodBeat.o(5115);
    }

    public static OaidHelper getInstance() {
        AppMethodBeat.i(5116);
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }

        OaidHelper result = instance;
        AppMethodBeat.o(5116);
        return result;
    }

    private void unbindOaidService() {
        AppMethodBeat.i(5118);
        context.unbindService(connection);
        Logger.logError((Object) "oaid service unBind");
        AppMethodBeat.o(5118);
    }

    private void fetchOaid() {
        AppMethodBeat.i(5119);
        try {
            oaid = service.getOaid();
            isTrackLimited = service.isTrackLimited();
            versionName = getVersionName();
            fetched = true;
            Logger.logError(
                    (Object) ("get oaid result>> oaid:"
                            + oaid
                            + "  isTrackLimited:"
                            + isTrackLimited
                            + "  hwidVersion:"
                            + versionName));

            if (callback != null) {
                callback.onResult(oaid);
            }

        } catch (Throwable e) {
            Logger.log((Object) e);
            notifyFailure();
        }

        AppMethodBeat.o(5119);
    }

    private String getVersionName() {
        AppMethodBeat.i(5120);
        String result = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("", 0);
            result = info.versionName;
        } catch (Throwable e) {
            Logger.log((Object) e);
        }

        AppMethodBeat.o(5120);
        return result;
    }

    private void notifyFailure() {
        AppMethodBeat.i(5121);
        try {
            if (callback != null) {
                callback.onResult("");
            }
        } catch (Throwable e) {
            Logger.log((Object) e);
        }

        AppMethodBeat.o(5121);
    }

    public void init(Context paramContext, OaidUtils.OaidCallback callback) {
        AppMethodBeat.i(5117);

        try {
            this.context = paramContext;
            this.callback = callback;

            Logger.logError((Object) "start bind oaid service");
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("");
            paramContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Logger.log((Object) e);
            notifyFailure();
        }
        AppMethodBeat.o(5117);
    }

    private static class IdentifierBinder {
        private IBinder remote;

        IdentifierBinder(IBinder remote) {
            this.remote = remote;
        }

        public String getOaid() throws RemoteException {
            AppMethodBeat.i(4708);
            Parcel data = Parcel.obtain();
            Parcel result = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(1, data, result, 0);
                result.readException();
                return result.readString();
            } finally {
                result.recycle();
                data.recycle();

                AppMethodBeat.o(4708);
            }
        }

        public boolean isTrackLimited() throws RemoteException {
            AppMethodBeat.i(4710);
            Parcel data = Parcel.obtain();
            Parcel result = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                remote.transact(2, data, result, 0);
                result.readException();
                return result.readInt() != 0;
            } finally {
                result.recycle();
                data.recycle();

                AppMethodBeat.o(4710);
            }
        }
    }
}
