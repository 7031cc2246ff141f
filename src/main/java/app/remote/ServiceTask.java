package app.remote;

import android.os.RemoteException;

/**
 * One call to the remote service, run by ServiceConnector. reportsFailure is false only for
 * fire-and-forget calls, whose failure is not logged.
 */
abstract class ServiceTask {
    final long timestamp;
    final boolean reportsFailure;

    ServiceTask(ServiceConnector service, boolean reportsFailure) {
        // Taken when the task is created, not when it runs.
        this.timestamp = System.currentTimeMillis();
        this.reportsFailure = reportsFailure;
    }

    /**
     * ServiceConnector.run catches anything thrown here and calls deliverNull.
     */
    abstract void execute() throws RemoteException;

    // Called when the task could not run, so a waiting caller can be released.
    protected void deliverNull() {
    }
}
