/*
 * Queued counterpart of RegisterCallbackTask: execute removes the given ResultWaiter from the
 * remote service. deliverNull completes that waiter with null, so any thread blocked in its
 * awaitResult returns.
 */
package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;

final class UnregisterCallbackTask extends ServiceTask {
    final ServiceConnector service;
    final ResultWaiter callback;

    UnregisterCallbackTask(ServiceConnector service, ResultWaiter callback) {
        super(service, true);
        this.service = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.unregisterCallback(callback);
    }

    @Override
    protected final void deliverNull() {
        callback.onResult(null);
    }
}
