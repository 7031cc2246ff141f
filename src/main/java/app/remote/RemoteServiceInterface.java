/*
 * Defines the binder protocol for the remote service: eight calls, each with its own transaction
 * code. Proxy on the client flattens the arguments into a parcel, and Stub in the service reads
 * them back in the same order and invokes the abstract method. Both sides must agree on argument
 * order and on the encoding of nullable values: a Bundle or ParcelWrapper goes as an int flag, 0
 * for null or 1 followed by the object, and booleans go as ints. Callbacks travel as binders and
 * are turned back into ResultCallback objects through ResultReceiverBase.asInterface.
 */
package app.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import wrapper.ParcelWrapper;

/**
 * The remote service's binder interface: Proxy is the client end, Stub the service end.
 */
public interface RemoteServiceInterface extends IInterface {
    /**
     * The descriptor names this interface on both ends; asInterface looks a local object up by it,
     * so it must be identical in Stub and Proxy.
     */
    String DESCRIPTOR = "app.remote.RemoteServiceInterface";
    /**
     * Every code is an offset from GET_STRING, so with FIRST_CALL_TRANSACTION being 1 they run
     * from 1 (GET_STRING) to 8 (LOG_EVENT); a sender and receiver built from different offsets
     * would run the wrong method.
     */
    int GET_STRING = IBinder.FIRST_CALL_TRANSACTION;
    int PUT_VALUE = GET_STRING + 1;
    int REGISTER_CALLBACK = GET_STRING + 2;
    int UNREGISTER_CALLBACK = GET_STRING + 3;
    int SEND_BUNDLE = GET_STRING + 4;
    int SEND_REQUEST = GET_STRING + 5;
    int TRANSFER = GET_STRING + 6;
    int LOG_EVENT = GET_STRING + 7;

    void getString(String key, ResultCallback callback) throws RemoteException;

    void putValue(String key, String name, ParcelWrapper value, boolean flag, long timestamp) throws RemoteException;

    void registerCallback(ResultCallback callback) throws RemoteException;

    void unregisterCallback(ResultCallback callback) throws RemoteException;

    void sendBundle(Bundle bundle, ResultCallback callback, long timestamp) throws RemoteException;

    void sendRequest(String commandName, String componentName, boolean validate, ResultCallback callback) throws RemoteException;

    void transfer(String packageName, String name, Bundle extras, boolean flagA, boolean flagB, long timeout) throws RemoteException;

    void logEvent(int level, String tag, ParcelWrapper data, ParcelWrapper first, ParcelWrapper second) throws RemoteException;

    /** The callback end of the interface: the service answers through onResult. */
    interface ResultCallback extends IInterface {
        void onResult(Bundle resultData) throws RemoteException;
    }

    /** The service end: reads each call back out of its parcel and makes it. */
    abstract class Stub extends RemoteStub implements RemoteServiceInterface {
        protected Stub() {
            super(DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the service's own process queryLocalInterface yields
         * the Stub itself, so calls go straight to it without parceling; from another process it
         * yields nothing and the binder is wrapped in a Proxy.
         */
        public static RemoteServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteServiceInterface ? (RemoteServiceInterface) local : new Proxy(binder);
        }

        @Override
        protected boolean dispatchRequest(int txn, Parcel request, Parcel response, int flags) {
            try {
                switch (txn) {
                    case GET_STRING:
                        getString(request.readString(), ResultReceiverBase.asInterface(request.readStrongBinder()));
                        break;
                    case PUT_VALUE:
                        // The int after the wrapper is the flag, true for any non-zero value;
                        // Proxy writes 1 or 0.
                        putValue(request.readString(), request.readString(), readWrapper(request),
                                request.readInt() != 0, request.readLong());
                        break;
                    case REGISTER_CALLBACK:
                        registerCallback(ResultReceiverBase.asInterface(request.readStrongBinder()));
                        break;
                    case UNREGISTER_CALLBACK:
                        unregisterCallback(ResultReceiverBase.asInterface(request.readStrongBinder()));
                        break;
                    case SEND_BUNDLE:
                        sendBundle(readBundle(request), ResultReceiverBase.asInterface(request.readStrongBinder()),
                                request.readLong());
                        break;
                    case SEND_REQUEST:
                        sendRequest(request.readString(), request.readString(), request.readInt() != 0,
                                ResultReceiverBase.asInterface(request.readStrongBinder()));
                        break;
                    case TRANSFER:
                        transfer(request.readString(), request.readString(), readBundle(request),
                                request.readInt() != 0, request.readInt() != 0, request.readLong());
                        break;
                    case LOG_EVENT:
                        logEvent(request.readInt(), request.readString(), readWrapper(request),
                                readWrapper(request), readWrapper(request));
                        break;
                    // An unknown code returns false without writing anything to the reply.
                    default:
                        return false;
                }
                // Written only after the call returns, so a RemoteException thrown by the
                // implementation skips it and the reply carries the exception instead.
                response.writeNoException();
            } catch (RemoteException e) {
                // The failure is wrapped in IllegalStateException and written to the reply; the
                // call still counts as handled.
                response.writeException(new IllegalStateException(e));
            }
            return true;
        }

        private static ParcelWrapper readWrapper(Parcel in) {
            // Reads the presence flag writeParcelable writes: 0 means null and nothing follows,
            // otherwise the object's fields follow.
            return in.readInt() != 0 ? ParcelWrapper.CREATOR.createFromParcel(in) : null;
        }

        static Bundle readBundle(Parcel in) {
            return in.readInt() != 0 ? Bundle.CREATOR.createFromParcel(in) : null;
        }
    }

    /** The client end: writes each call into a parcel and sends it to the service's binder. */
    class Proxy extends RemoteProxy implements RemoteServiceInterface {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        private static void writeCallback(Parcel out, ResultCallback callback) {
            // A null callback is sent as a null binder, which the receiving asInterface turns back
            // into null.
            out.writeStrongBinder(callback == null ? null : callback.asBinder());
        }

        /**
         * Example: a null Bundle writes just 0, while a non-null one writes 1 and then its
         * contents, which readWrapper and readBundle on the receiving side undo.
         */
        static void writeParcelable(Parcel out, Parcelable value) {
            if (value == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                value.writeToParcel(out, 0);
            }
        }

        @Override
        public void getString(String key, ResultCallback callback) throws RemoteException {
            // Each method follows the same pattern: take a parcel, write the arguments in the
            // Stub's read order, then send it under the call's code.
            Parcel data = obtainParcel();
            data.writeString(key);
            writeCallback(data, callback);
            transactAndCheck(GET_STRING, data);
        }

        @Override
        public void putValue(String key, String name, ParcelWrapper value, boolean flag, long timestamp) throws RemoteException {
            Parcel data = obtainParcel();
            data.writeString(key);
            data.writeString(name);
            writeParcelable(data, value);
            data.writeInt(flag ? 1 : 0);
            data.writeLong(timestamp);
            transactAndCheck(PUT_VALUE, data);
        }

        @Override
        public void registerCallback(ResultCallback callback) throws RemoteException {
            Parcel data = obtainParcel();
            writeCallback(data, callback);
            transactAndCheck(REGISTER_CALLBACK, data);
        }

        @Override
        public void unregisterCallback(ResultCallback callback) throws RemoteException {
            Parcel data = obtainParcel();
            writeCallback(data, callback);
            transactAndCheck(UNREGISTER_CALLBACK, data);
        }

        @Override
        public void sendBundle(Bundle bundle, ResultCallback callback, long timestamp) throws RemoteException {
            Parcel data = obtainParcel();
            // The bundle goes before the callback and the timestamp, matching the reads in the
            // SEND_BUNDLE case.
            writeParcelable(data, bundle);
            writeCallback(data, callback);
            data.writeLong(timestamp);
            transactAndCheck(SEND_BUNDLE, data);
        }

        @Override
        public void sendRequest(String commandName, String componentName, boolean validate, ResultCallback callback) throws RemoteException {
            Parcel data = obtainParcel();
            data.writeString(commandName);
            data.writeString(componentName);
            data.writeInt(validate ? 1 : 0);
            writeCallback(data, callback);
            transactAndCheck(SEND_REQUEST, data);
        }

        @Override
        public void transfer(String packageName, String name, Bundle extras, boolean flagA, boolean flagB, long timeout) throws RemoteException {
            Parcel data = obtainParcel();
            data.writeString(packageName);
            data.writeString(name);
            writeParcelable(data, extras);
            data.writeInt(flagA ? 1 : 0);
            data.writeInt(flagB ? 1 : 0);
            data.writeLong(timeout);
            transactAndCheck(TRANSFER, data);
        }

        @Override
        public void logEvent(int level, String tag, ParcelWrapper value, ParcelWrapper first, ParcelWrapper second) throws RemoteException {
            Parcel data = obtainParcel();
            data.writeInt(level);
            data.writeString(tag);
            // Three nullable wrappers, each with its own presence flag, go in the order the
            // LOG_EVENT case reads them.
            writeParcelable(data, value);
            writeParcelable(data, first);
            writeParcelable(data, second);
            transactAndCheck(LOG_EVENT, data);
        }
    }
}
