/*
 * Queued transfer request. execute resolves a timeout, then passes the target package, payload
 * string, options Bundle and the two wait flags to the remote transfer. The timeout is the only
 * argument computed at execute time; everything else is sent exactly as given to the constructor.
 */
package app.remote;

import android.os.Bundle;
import android.os.RemoteException;

import common.RemoteRequirements;

final class TransferTask extends ServiceTask {
    final ServiceConnector service;
    /**
     * Boxed so that null can mean no value was given, in which case execute uses the inherited
     * timestamp. For example, null with a timestamp of 1500 sends 1500, while 30L sends 30.
     */
    final Long timeout;
    final String packageName;
    final String payload;
    final Bundle options;
    final boolean shouldWait;
    final boolean awaitResult;

    TransferTask(ServiceConnector service, Long timeoutSeconds, String targetPackage, String payload, Bundle options, boolean shouldWait, boolean awaitResult) {
        super(service, true);
        this.service = service;
        this.timeout = timeoutSeconds;
        this.packageName = targetPackage;
        this.payload = payload;
        this.options = options;
        this.shouldWait = shouldWait;
        this.awaitResult = awaitResult;
    }

    @Override
    final void execute() throws RemoteException {
        // Falls back to the task's own timestamp when no value was given
        long resolvedTimeout = timeout == null ? timestamp : timeout;
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.transfer(packageName, payload, options, shouldWait, awaitResult, resolvedTimeout);
    }
}
