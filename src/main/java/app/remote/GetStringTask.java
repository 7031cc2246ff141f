/*
 * Queued request that asks the remote service for the string stored under key. It passes the
 * ResultWaiter, so the answer arrives through that waiter's onResult. deliverNull completes the
 * waiter with null, so a thread blocked in awaitResult is released.
 */
package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;

final class GetStringTask extends ServiceTask {
    final ServiceConnector service;
    final String key;
    final ResultWaiter callback;

    GetStringTask(ServiceConnector service, String key, ResultWaiter callback) {
        super(service, true);
        this.service = service;
        this.key = key;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        // The interface is looked up when execute runs, not at construction.
        remoteService.getString(key, callback);
    }

    @Override
    protected final void deliverNull() {
        callback.onResult(null);
    }
}
