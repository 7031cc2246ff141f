/*
 * Server-side base for binder stubs. The constructor registers this object under its descriptor.
 * onTransact checks the interface token on user-range codes, then passes every request that Binder
 * has not already handled to the subclass's dispatchRequest.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder
        implements IInterface {
    protected RemoteStub(String descriptor) {
        // After attachInterface, queryLocalInterface on this binder returns this object for a
        // matching descriptor, so in-process callers skip parceling.
        attachInterface(this, descriptor);
    }

    protected abstract boolean dispatchRequest(int txn, Parcel request, Parcel response, int flags);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int txn, Parcel request, Parcel response, int flags) throws RemoteException {
        // Codes above the user range are system transactions handled by Binder first
        if (txn > 0xFFFFFF) {
            if (super.onTransact(txn, request, response, flags))
                return true;
        } else {
            // enforceInterface throws SecurityException when the caller's token differs, so
            // mismatched clients never reach dispatchRequest.
            request.enforceInterface(getInterfaceDescriptor());
        }
        // System codes that Binder leaves unhandled also arrive here, without the token check.
        return dispatchRequest(txn, request, response, flags);
    }
}
