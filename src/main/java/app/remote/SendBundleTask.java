/*
 * Queued request that sends a Bundle to the remote service together with a ResultWaiter for the
 * reply and the inherited timestamp. deliverNull completes the waiter with null, so a blocked
 * awaitResult returns without running out its timeout.
 */
package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

import common.RemoteRequirements;

final class SendBundleTask extends ServiceTask {
    final ServiceConnector service;
    final Bundle bundle;
    final ResultWaiter callback;

    SendBundleTask(ServiceConnector service, Bundle data, ResultWaiter callback) {
        super(service, true);
        this.service = service;
        this.bundle = data;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.sendBundle(bundle, callback, timestamp);
    }

    @Override
    protected final void deliverNull() {
        callback.onResult(null);
    }
}
