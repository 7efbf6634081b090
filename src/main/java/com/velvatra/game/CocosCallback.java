/*
 * Binder contract through which a caller delivers string messages and parcelled CocosEvent
 * objects, each tagged with a call id, and asks for an integer status. The nested stub receives
 * transactions and dispatches them by code to the three methods, while its proxy marshals the same
 * calls into Parcels in the same field order, so both sides must keep their writes and reads in
 * step. A single default implementation can take a call on the proxy side when transact reports
 * the code unhandled.
 */
package com.velvatra.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bx.calmelor.trace.core.AppMethodBeat;

public interface CocosCallback extends IInterface {
    void onMessage(String jsonData, String callId) throws RemoteException;

    void onEvent(CocosEvent cocosEvent, String callId) throws RemoteException;

    int getStatus() throws RemoteException;

    /**
     * Receiving side: subclasses implement the three callbacks, and the constructor registers this
     * object under DESCRIPTOR so a same-process queryLocalInterface finds it directly.
     */
    abstract class CocosCallbackStub extends Binder implements CocosCallback {
        /**
         * Interface token written first in every request and checked by enforceInterface; both
         * ends must use this exact string, whatever the interface's Java name is.
         */
        private static final String DESCRIPTOR = "com.velvatra.game.IAIDLCallBack";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; proxy and stub share
         * them, so reordering them changes the wire protocol.
         */
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 2;

        public CocosCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.velvatra.game.IAIDLCallBack interface,
         * generating a proxy if needed.
         */
        public static CocosCallback asInterface(IBinder binder) {
            // A null binder maps to a null callback, so callers must check the result.
            if (binder == null) {
                return null;
            }
            // In the same process the binder is the stub itself and is returned unwrapped,
            // skipping Parcel marshalling; otherwise a proxy wraps the remote binder.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CocosCallback) {
                return (CocosCallback) iin;
            }
            return new CallbackProxy(binder);
        }

        /**
         * Each case unpacks the call in the exact order the proxy wrote it; unknown codes go to
         * Binder's own handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMessage(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    CocosEvent _arg0;
                    // A leading int says whether an event follows: 0 means null was sent, any
                    // other value means the event fields come next, read through CREATOR.
                    if (0 != data.readInt()) {
                        _arg0 = CocosEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onEvent(_arg0, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The exception header is written before the result because the proxy calls
                    // readException before readInt.
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The first non-null registration wins: once a default is stored, later calls return false
         * and leave it in place, and null is refused.
         */
        public static boolean setDefaultImpl(CocosCallback impl) {
            if (CallbackProxy.sDefaultImpl == null && impl != null) {
                CallbackProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static CocosCallback getDefaultImpl() {
            return CallbackProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class CallbackProxy implements CocosCallback {
            public static CocosCallback sDefaultImpl;

            private IBinder remote;

            CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(String jsonData, String callId) throws RemoteException {
                AppMethodBeat.i(15411);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonData);
                    _data.writeString(callId);
                    // Flags 0 makes a blocking two-way call that waits for the reply. A false
                    // status means the remote did not handle the code; then a registered default
                    // receives the call instead and the reply is not read.
                    boolean _status = remote.transact(TRANSACTION_onMessage, _data, _reply, 0);
                    if (!_status && CocosCallbackStub.getDefaultImpl() != null) {
                        CocosCallbackStub.getDefaultImpl().onMessage(jsonData, callId);
                        return;
                    }
                    // Rethrows on this side any exception the stub reported in the reply header.
                    _reply.readException();
                } finally {
                    // Parcels come from a pool, so both are recycled on every path, including the
                    // early return through the default implementation.
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15411);
                }
            }

            @Override
            public void onEvent(CocosEvent event, String callId) throws RemoteException {
                AppMethodBeat.i(15412);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the 1/0 presence flag the stub reads before unparcelling, so a null
                    // event survives the trip.
                    if (null != event) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(callId);
                    boolean _status = remote.transact(TRANSACTION_onEvent, _data, _reply, 0);
                    if (!_status && CocosCallbackStub.getDefaultImpl() != null) {
                        CocosCallbackStub.getDefaultImpl().onEvent(event, callId);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15412);
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                AppMethodBeat.i(15413);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    if (!_status && CocosCallbackStub.getDefaultImpl() != null) {
                        return CocosCallbackStub.getDefaultImpl().getStatus();
                    }
                    _reply.readException();
                    // The status int follows the exception header in the reply, in the order the
                    // stub wrote them.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15413);
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }
    }

    /**
     * Default implementation for com.velvatra.game.CocosCallback.
     */
    class DefaultCallback implements CocosCallback {
        /**
         * Every method here does nothing: the callbacks ignore their input, getStatus answers 0,
         * and asBinder returns null because no binder backs this object.
         */
        @Override
        public void onMessage(String jsonData, String callId) throws RemoteException {
        }

        @Override
        public void onEvent(CocosEvent event, String callId) throws RemoteException {
        }

        @Override
        public int getStatus() throws RemoteException {

            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
