package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

import common.RemoteRequirements;

/**
 * Asks the remote service to transfer a payload to a target package.
 */
final class TransferTask extends ServiceTask {
    final ServiceConnector service;
    final Long timeout;
    final String packageName;
    final String name;
    final Bundle extras;
    final boolean flagA;
    final boolean flagB;

    TransferTask(ServiceConnector service, Long timeoutSeconds, String targetPackage, String payload, Bundle options, boolean shouldWait, boolean awaitResult) {
        super(service, true);
        this.service = service;
        this.timeout = timeoutSeconds;
        this.packageName = targetPackage;
        this.name = payload;
        this.extras = options;
        this.flagA = shouldWait;
        this.flagB = awaitResult;
    }

    @Override
    final void execute() throws RemoteException {
        // Falls back to the task's own timestamp when no value was given
        long timeOut = timeout == null ? timestamp : timeout;
        RemoteServiceInterface remoteOutput = (RemoteServiceInterface) RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteOutput.transfer(packageName, name, extras, flagA, flagB, timeOut);
    }
}
