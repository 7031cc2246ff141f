/*
 * Queued request that registers a ResultWaiter with the remote service, so the service can later
 * deliver results through its onResult. deliverNull completes that waiter with null, which
 * releases anyone waiting on it.
 */
package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;

final class RegisterCallbackTask extends ServiceTask {
    final ServiceConnector service;
    final ResultWaiter callback;

    RegisterCallbackTask(ServiceConnector service, ResultWaiter callback) {
        super(service, true);
        this.service = service;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.registerCallback(callback);
    }

    @Override
    protected final void deliverNull() {
        callback.onResult(null);
    }
}
