/*
 * Defines a cross-process event interface for an Android game and the Binder code that carries it
 * between processes. A caller gets an AppHelper through RalvoZaContextStub.asInterface. If the
 * binder belongs to this process, calls run directly on it; otherwise Proxy2 writes each call into
 * a Parcel and sends it with a transaction code. On the receiving side, onTransact reads the
 * Parcel back field by field and dispatches to the abstract methods that a concrete subclass
 * supplies. Both sides must agree on the descriptor string, the sixteen transaction codes and, for
 * each method, the exact order and encoding of every field. When the remote side reports a code as
 * unhandled, the proxy falls back to a process-wide default implementation registered through
 * setDefaultImpl.
 */
package com.velvatra.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Each method here declares RemoteException because a proxy call crosses a process boundary. Any
 * CocosEvent argument may be null, because it travels behind an int presence flag rather than as a
 * bare object.
 */
public interface AppHelper extends IInterface {

    void sendEventWithData(String eventName, String data, CocosEvent cocosEvent) throws RemoteException;

    void sendEvent(String eventName, CocosEvent cocosEvent) throws RemoteException;

    /**
     * The three booleans are sent as ints after the optional event, in the order flag1, flag2,
     * flag3.
     */
    void sendEventWithFlags(String eventName, String data, CocosEvent cocosEvent,
                            boolean flag1, boolean flag2, boolean flag3) throws RemoteException;

    void sendEventById(int eventId, String eventData, CocosEvent cocosEvent) throws RemoteException;

    void postEvent(int eventId, String eventData, CocosEvent cocosEvent) throws RemoteException;

    void registerCallback(CocosCallback cocosCallback) throws RemoteException;

    void notifyEvent(int eventId, String eventData, CocosEvent cocosEvent) throws RemoteException;

    void cancelEvent(int eventId, String eventData, CocosEvent cocosEvent) throws RemoteException;

    /**
     * Eight values go on the wire in this parameter order: string, int, int, string list, boolean
     * as int, string, string, optional event.
     */
    void invokeWithParams(String method, int index, int type, List<String> params,
                          boolean autoFormat, String field1, String field2, CocosEvent cocosEvent) throws RemoteException;

    /**
     * Carries a single int with no event slot and no presence flag.
     */
    void notifyStatus(int status) throws RemoteException;

    void replyEvent(int eventId, String eventData, CocosEvent cocosEvent) throws RemoteException;

    void callWithIndex(String method, int index, String data, CocosEvent cocosEvent) throws RemoteException;

    /**
     * The int travels positionally between the list and the string. The proxy calls it index
     * rather than priority, but it fills the same slot.
     */
    void sendEventBatch(List<String> events, int priority, String data, CocosEvent cocosEvent) throws RemoteException;

    void sendMessage(String message) throws RemoteException;

    void postEventByName(String eventName, CocosEvent cocosEvent) throws RemoteException;

    /**
     * Sent as an int, 1 or 0, and decoded on the receiving side as non-zero for true.
     */
    void setEnabled(boolean enabled) throws RemoteException;

    /**
     * Receiving half of the interface. A concrete subclass implements the AppHelper methods, and
     * onTransact turns incoming Parcels into calls on them. Because asBinder returns this object,
     * it serves both as the local implementation and as the binder handed to other processes.
     */
    abstract class RalvoZaContextStub extends Binder implements AppHelper {
        /**
         * Used as the key for attachInterface and queryLocalInterface. Every proxy call writes it
         * as the interface token, and every stub case checks it with enforceInterface, so both
         * processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.velvatra.game.IRalvoZaContext";
        /**
         * Codes 1 to 16 identify each method on the wire, starting at the value of
         * IBinder.FIRST_CALL_TRANSACTION. The proxy sends the same constant the stub switches on,
         * so renumbering or reusing a value breaks calls between builds that disagree.
         */
        static final int TRANSACTION_sendEventWithData = 1;
        static final int TRANSACTION_sendEvent = 2;
        static final int TRANSACTION_sendEventWithFlags = 3;
        static final int TRANSACTION_sendEventById = 4;
        static final int TRANSACTION_postEvent = 5;
        static final int TRANSACTION_registerCallback = 6;
        static final int TRANSACTION_notifyEvent = 7;
        static final int TRANSACTION_cancelEvent = 8;
        static final int TRANSACTION_invokeWithParams = 9;
        static final int TRANSACTION_notifyStatus = 10;
        static final int TRANSACTION_replyEvent = 11;
        static final int TRANSACTION_callWithIndex = 12;
        static final int TRANSACTION_sendEventBatch = 13;
        static final int TRANSACTION_sendMessage = 14;
        static final int TRANSACTION_postEventByName = 15;
        static final int TRANSACTION_setEnabled = 16;

        public RalvoZaContextStub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface on this binder
            // in the same process returns it and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process and implements AppHelper, and otherwise a new Proxy2 around the binder.
         * Proxies are not cached, so each call creates a fresh one.
         */
        public static AppHelper asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface gives null for a binder owned by another process, so that case
            // always gets a proxy.
            if (iInterface == null || !(iInterface instanceof AppHelper)) {
                return new Proxy2(binder);
            }
            return (AppHelper) iInterface;
        }

        /**
         * Runs on a Binder thread of the receiving process. Each case checks the interface token,
         * reads the arguments in the same order the matching Proxy2 method wrote them, and calls
         * the subclass method. It then writes a "no exception" header so the caller's
         * readException returns normally. Returning true tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Interface transaction: answer with the descriptor
            if (code == 1598968902) {
                // No interface token is read for this code; the reply carries only the descriptor
                // string.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_sendEventWithData:
                    data.enforceInterface(DESCRIPTOR);
                    // The int read before the event is a presence flag. Zero means the sender
                    // passed null, so CREATOR is not called and no event bytes are consumed. For
                    // example, the proxy writes [0] for a null event, the stub reads 0, and the
                    // method receives null.
                    sendEventWithData(data.readString(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendEvent:
                    data.enforceInterface(DESCRIPTOR);
                    sendEvent(data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendEventWithFlags:
                    data.enforceInterface(DESCRIPTOR);
                    // The booleans follow the event and are decoded as readInt() != 0, so any
                    // non-zero value counts as true. The proxy only ever writes 1 or 0.
                    sendEventWithFlags(data.readString(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null,
                            data.readInt() != 0, data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendEventById:
                    data.enforceInterface(DESCRIPTOR);
                    // The layout of id, string and optional event is shared with postEvent,
                    // notifyEvent, cancelEvent and replyEvent. Only the transaction code tells
                    // these apart, so a wrong code would deliver the same bytes to a different
                    // method without any error.
                    sendEventById(data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_postEvent:
                    data.enforceInterface(DESCRIPTOR);
                    postEvent(data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder reference rather than copied data. It is
                    // turned back into a CocosCallback through CocosCallbackStub.asInterface
                    // before dispatch.
                    registerCallback(CocosCallback.CocosCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyEvent:
                    data.enforceInterface(DESCRIPTOR);
                    notifyEvent(data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelEvent:
                    data.enforceInterface(DESCRIPTOR);
                    cancelEvent(data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_invokeWithParams:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads are strictly positional: string, two ints, string list, flag int, two
                    // strings, event flag and event. createStringArrayList reads the size-prefixed
                    // list that writeStringList produced, and a list written as size -1 comes back
                    // as null.
                    invokeWithParams(
                            data.readString(), data.readInt(), data.readInt(),
                            data.createStringArrayList(), data.readInt() != 0,
                            data.readString(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_notifyStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // There is only one int to read, so there is no presence flag here.
                    notifyStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_replyEvent:
                    data.enforceInterface(DESCRIPTOR);
                    replyEvent(data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_callWithIndex:
                    data.enforceInterface(DESCRIPTOR);
                    callWithIndex(data.readString(), data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendEventBatch:
                    data.enforceInterface(DESCRIPTOR);
                    // The list comes first, then the int, then the string. This differs from the
                    // id-first methods, and the proxy writes in the same list-first order.
                    sendEventBatch(data.createStringArrayList(), data.readInt(), data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    sendMessage(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_postEventByName:
                    data.enforceInterface(DESCRIPTOR);
                    postEventByName(data.readString(),
                            data.readInt() != 0 ? CocosEvent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int decodes as true.
                    setEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder.onTransact, which handles the
                    // framework's own codes and otherwise returns false. That false result is what
                    // makes a proxy's transact return false and try the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending half, used whenever the binder belongs to another process. Each method takes two
         * Parcels from the pool, writes the token and its arguments, and makes a blocking transact
         * with flags 0, meaning not one-way. It then reads the reply header, which rethrows any
         * exception the stub side reported.
         */
        private static class Proxy2 implements AppHelper {
            /**
             * Set once in the constructor and returned as is by asBinder, so passing a proxy
             * onward hands over the underlying binder rather than this wrapper.
             */
            private IBinder mRemote;
            /**
             * Process-wide fallback shared by all proxies. setDefaultImpl assigns it at most once.
             */
            public static AppHelper sDefaultImpl;

            Proxy2(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() { return mRemote; }

            @Override
            public void sendEventWithData(String name, String data, CocosEvent event) throws RemoteException {
                // The i call on entry and the o call in finally carry the same number, so they
                // stay paired whether the method returns normally, takes the fallback path or
                // throws.
                AppMethodBeat.i(15423);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because the stub's enforceInterface reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(data);
                    // A null event becomes a single 0. A non-null event becomes 1 followed by the
                    // event's own fields, matching the flag check in onTransact.
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the other side did not handle the code. Only
                    // then, and only if a default implementation is set, is the call rerouted to
                    // it with the original arguments, and the reply is never read. With no default
                    // set, execution falls through to readException.
                    if (!mRemote.transact(TRANSACTION_sendEventWithData, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().sendEventWithData(name, data, event);
                        return;
                    }
                    // Rethrows an exception the stub marshalled into the reply. After
                    // writeNoException it returns quietly, since these methods have no result to
                    // read.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool on every path, including the early return
                    // and thrown exceptions. After this they must not be touched.
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15423);
                }
            }

            @Override
            public void sendEvent(String name, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15424);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This is the same as sendEventWithData without the data string, so the stub
                    // reads the name and then goes straight to the event flag.
                    _data.writeString(name);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_sendEvent, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().sendEvent(name, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15424);
                }
            }

            @Override
            public void sendEventWithFlags(String name, String data, CocosEvent event,
                                           boolean flag1, boolean flag2, boolean flag3) throws RemoteException {
                AppMethodBeat.i(15425);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Each boolean is written as 1 or 0, in the same order as the three readInt()
                    // != 0 calls in the stub.
                    _data.writeInt(flag1 ? 1 : 0);
                    _data.writeInt(flag2 ? 1 : 0);
                    _data.writeInt(flag3 ? 1 : 0);
                    if (!mRemote.transact(TRANSACTION_sendEventWithFlags, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        // The fallback receives the arguments as passed, not the encoded ints.
                        RalvoZaContextStub.getDefaultImpl().sendEventWithFlags(name, data, event, flag1, flag2, flag3);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15425);
                }
            }

            @Override
            public void sendEventById(int eventId, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15426);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes first, then the string, then the optional event. This layout is
                    // shared with postEvent, notifyEvent, cancelEvent and replyEvent.
                    _data.writeInt(eventId);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_sendEventById, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().sendEventById(eventId, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15426);
                }
            }

            @Override
            public void postEvent(int eventId, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15427);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventId);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // This differs from sendEventById only in the transaction code, so this
                    // constant alone decides which stub method runs.
                    if (!mRemote.transact(TRANSACTION_postEvent, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().postEvent(eventId, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15427);
                }
            }

            @Override
            public void registerCallback(CocosCallback cb) throws RemoteException {
                AppMethodBeat.i(15428);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder. A non-null one is passed by
                    // reference, not copied, so the receiving process can call back through it.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    if (!mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().registerCallback(cb);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15428);
                }
            }

            @Override
            public void notifyEvent(int eventId, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15429);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventId);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The bytes match sendEventById; code 7 is what routes this call to
                    // notifyEvent.
                    if (!mRemote.transact(TRANSACTION_notifyEvent, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().notifyEvent(eventId, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15429);
                }
            }

            @Override
            public void cancelEvent(int eventId, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15430);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventId);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The bytes again match the id-first layout, and code 8 selects cancelEvent on
                    // the receiving side.
                    if (!mRemote.transact(TRANSACTION_cancelEvent, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().cancelEvent(eventId, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15430);
                }
            }

            @Override
            public void invokeWithParams(String method, int index, int type, List<String> params,
                                         boolean flag, String s1, String s2, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15431);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(method);
                    _data.writeInt(index);
                    _data.writeInt(type);
                    // writeStringList writes the size and then each string, and a null list is
                    // written as size -1. This must stay between the two ints and the flag to
                    // match the stub's reads.
                    _data.writeStringList(params);
                    // The flag is encoded as 1 or 0, and the stub accepts any non-zero value as
                    // true.
                    _data.writeInt(flag ? 1 : 0);
                    _data.writeString(s1);
                    _data.writeString(s2);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_invokeWithParams, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().invokeWithParams(method, index, type, params, flag, s1, s2, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15431);
                }
            }

            @Override
            public void notifyStatus(int status) throws RemoteException {
                AppMethodBeat.i(15432);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token and one int are written, so there is no presence flag to keep
                    // in step.
                    _data.writeInt(status);
                    if (!mRemote.transact(TRANSACTION_notifyStatus, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().notifyStatus(status);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15432);
                }
            }

            @Override
            public void replyEvent(int eventId, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15434);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventId);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // This uses the same id-first layout as the other event methods, and code 11
                    // picks replyEvent.
                    if (!mRemote.transact(TRANSACTION_replyEvent, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().replyEvent(eventId, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15434);
                }
            }

            @Override
            public void callWithIndex(String method, int index, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15435);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order is method name, int, string, then event, which the stub reads as
                    // readString, readInt, readString and the event flag.
                    _data.writeString(method);
                    _data.writeInt(index);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_callWithIndex, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().callWithIndex(method, index, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15435);
                }
            }

            @Override
            public void sendEventBatch(List<String> events, int index, String data, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15436);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Here the list comes first, unlike the methods that open with an id or a
                    // name.
                    _data.writeStringList(events);
                    // The interface names this parameter priority. Only its position between the
                    // list and the string matters on the wire.
                    _data.writeInt(index);
                    _data.writeString(data);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_sendEventBatch, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().sendEventBatch(events, index, data, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15436);
                }
            }

            @Override
            public void sendMessage(String message) throws RemoteException {
                AppMethodBeat.i(15438);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token and one string are sent; there is no event slot, so the stub
                    // reads a single string.
                    _data.writeString(message);
                    if (!mRemote.transact(TRANSACTION_sendMessage, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().sendMessage(message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15438);
                }
            }

            @Override
            public void postEventByName(String name, CocosEvent event) throws RemoteException {
                AppMethodBeat.i(15439);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This has the same name-plus-optional-event layout as sendEvent, and is
                    // distinguished only by transaction code 15.
                    _data.writeString(name);
                    if (event != null) {
                        _data.writeInt(1);
                        event.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!mRemote.transact(TRANSACTION_postEventByName, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().postEventByName(name, event);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15439);
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                AppMethodBeat.i(15440);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is encoded as 1 or 0, and the stub treats any non-zero value as
                    // true.
                    _data.writeInt(enabled ? 1 : 0);
                    if (!mRemote.transact(TRANSACTION_setEnabled, _data, _reply, 0)
                            && RalvoZaContextStub.getDefaultImpl() != null) {
                        RalvoZaContextStub.getDefaultImpl().setEnabled(enabled);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    AppMethodBeat.o(15440);
                }
            }

            /**
             * Returns the same token string this proxy writes at the head of every call.
             */
            public String getInterfaceDescriptor() { return DESCRIPTOR; }
        }

        /**
         * Accepts only the first non-null implementation and returns true for it. A later call, or
         * a null argument, leaves the field as it is and returns false. For example,
         * setDefaultImpl(a) returns true, then setDefaultImpl(b) returns false, and
         * getDefaultImpl() still returns a.
         */
        public static boolean setDefaultImpl(AppHelper impl) {
            if (Proxy2.sDefaultImpl == null && impl != null) { Proxy2.sDefaultImpl = impl; return true; }
            return false;
        }

        /**
         * Every proxy method reads this after an unhandled transaction. It stays null until
         * setDefaultImpl succeeds.
         */
        public static AppHelper getDefaultImpl() { return Proxy2.sDefaultImpl; }
        /**
         * Returning this lets the stub itself be written with writeStrongBinder, so other
         * processes receive a reference to this object.
         */
        @Override
        public IBinder asBinder() { return this; }
    }

    /**
     * Every method is empty, so an instance is a no-op AppHelper. Registered through
     * setDefaultImpl, it makes calls whose transaction went unhandled do nothing.
     */
    class DefaultImpl implements AppHelper {
        /**
         * It has no binder of its own, so it cannot be handed to another process.
         */
        @Override public IBinder asBinder() { return null; }
        @Override public void sendEventWithData(String s, String s1, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void sendEvent(String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void sendEventWithFlags(String s, String s1, CocosEvent cocosEvent, boolean b, boolean b1, boolean b2) throws RemoteException {}
        @Override public void sendEventById(int i, String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void postEvent(int i, String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void registerCallback(CocosCallback cocosCallback) throws RemoteException {}
        @Override public void notifyEvent(int i, String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void cancelEvent(int i, String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void invokeWithParams(String s, int i, int i1, List<String> list, boolean b, String s1, String s2, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void notifyStatus(int i) throws RemoteException {}
        @Override public void replyEvent(int i, String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void callWithIndex(String s, int i, String s1, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void sendEventBatch(List<String> list, int i, String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void sendMessage(String s) throws RemoteException {}
        @Override public void postEventByName(String s, CocosEvent cocosEvent) throws RemoteException {}
        @Override public void setEnabled(boolean b) throws RemoteException {}
    }
}
