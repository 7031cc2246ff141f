/*
 * Queued request that forwards commandName, componentName and the validate flag to the remote
 * sendRequest, with a ResultWaiter that receives the answer through onResult. The remote interface
 * is looked up only when execute runs. deliverNull releases any thread waiting on the waiter by
 * completing it with null.
 */
package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;

final class ServiceRequestTask extends ServiceTask {
    final ServiceConnector service;
    final String commandName;
    final String componentName;
    final boolean validate;
    final ResultWaiter callback;

    ServiceRequestTask(ServiceConnector service, String commandName, String componentName, boolean validate, ResultWaiter callback) {
        super(service, true);
        this.service = service;
        this.commandName = commandName;
        this.componentName = componentName;
        this.validate = validate;
        this.callback = callback;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.sendRequest(commandName, componentName, validate, callback);
    }

    @Override
    protected final void deliverNull() {
        callback.onResult(null);
    }
}
