/*
 * Makes ResultCallback work across processes. The receiving object extends this class and
 * implements onResult, and its binder goes to the service. There asInterface wraps it in Proxy, so
 * calling onResult sends the bundle back as transaction ON_RESULT, encoded with the same presence
 * flag RemoteServiceInterface uses.
 */
package app.remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service end of the result callback: a binder that the remote service answers through
 * onResult. Proxy is the client end a service in another process calls.
 */
public abstract class ResultReceiverBase extends RemoteStub implements RemoteServiceInterface.ResultCallback {
    static final String DESCRIPTOR = "app.remote.ResultCallback";
    /**
     * Equal in value to GET_STRING, which causes no clash because codes are read per binder and
     * this binder only knows ON_RESULT.
     */
    static final int ON_RESULT = IBinder.FIRST_CALL_TRANSACTION;

    protected ResultReceiverBase() {
        super(DESCRIPTOR);
    }

    static RemoteServiceInterface.ResultCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof RemoteServiceInterface.ResultCallback
                ? (RemoteServiceInterface.ResultCallback) local : new Proxy(binder);
    }

    @Override
    protected boolean dispatchRequest(int txn, Parcel request, Parcel response, int flags) {
        // Any other code is refused with false before anything is read.
        if (txn != ON_RESULT) {
            return false;
        }
        try {
            onResult(RemoteServiceInterface.Stub.readBundle(request));
        } catch (RemoteException e) {
            // Wraps the failure in IllegalStateException and returns at once, so the
            // writeNoException below is not also written.
            response.writeException(new IllegalStateException(e));
            return true;
        }
        response.writeNoException();
        return true;
    }

    static class Proxy extends RemoteProxy implements RemoteServiceInterface.ResultCallback {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public void onResult(Bundle resultData) throws RemoteException {
            Parcel data = obtainParcel();
            RemoteServiceInterface.Proxy.writeParcelable(data, resultData);
            transactAndCheck(ON_RESULT, data);
        }
    }
}
