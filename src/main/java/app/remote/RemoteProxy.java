/*
 * Client-side base for binder proxies. Subclasses take a parcel already stamped with the interface
 * descriptor from obtainParcel, write their arguments into it, and pass it to transactAndCheck.
 * From then on that call owns the request and recycles it along with the reply, so callers must
 * not touch the parcel afterwards.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String interfaceName) {
        this.binder = remote;
        this.descriptor = interfaceName;
    }

    // Sends the request, rethrows a remote exception and recycles both parcels
    protected final void transactAndCheck(int txn, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a blocking two-way call, so the reply is filled in before
            // readException inspects it.
            binder.transact(txn, request, reply, 0);
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // This token must match the descriptor the stub side enforces, or enforceInterface there
        // rejects the call.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
