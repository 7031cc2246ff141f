package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;

/**
 * Sends a named command for a component, with its validate flag, to the remote service.
 */
final class ServiceRequestTask extends ServiceTask {
    final ServiceConnector service;
    final String first;
    final String second;
    final boolean flag;
    final ResultWaiter callback;

    ServiceRequestTask(ServiceConnector service, String commandName, String componentName, boolean validate, ResultWaiter callback) {
        super(service, true);
        this.service = service;
        this.first = commandName;
        this.second = componentName;
        this.flag = validate;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteOutput = (RemoteServiceInterface) RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        // The reply goes to the callback, not a return value.
        remoteOutput.sendRequest(first, second, flag, callback);
    }

    @Override
    protected final void deliverNull() {
        // A null result wakes the waiter early.
        callback.onResult(null);
    }
}
