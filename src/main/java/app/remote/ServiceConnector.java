/*
 * Binds to the remote service and keeps its interface once connected. Each public method wraps its
 * arguments in a task object and hands it to run, which executes it at once on the calling thread.
 * Tasks reach the interface through getRemoteService; it is null before onServiceConnected and
 * again after onServiceDisconnected.
 */
package app.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Holds the connection to the remote service and runs one task for each call. A task that
 * cannot run (not bound, or a remote failure) is logged and gets its deliverNull.
 */
public class ServiceConnector implements ServiceConnection {
    private static final String TAG = "ServiceConnector";
    /**
     * volatile because the connection callbacks and the threads issuing calls may differ; each
     * write is then seen by the next read.
     */
    private volatile RemoteServiceInterface remoteService;

    static RemoteServiceInterface getRemoteService(ServiceConnector connector) {
        return connector.remoteService;
    }

    public boolean bind(Context context, Intent serviceIntent) {
        // BIND_AUTO_CREATE starts the service if needed. The result only says whether binding
        // began, and remoteService stays null until onServiceConnected arrives later.
        return context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        remoteService = RemoteServiceInterface.Stub.asInterface(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        remoteService = null;
    }

    public void getString(String key, ResultWaiter callback) {
        run(new GetStringTask(this, key, callback));
    }

    public void putValue(String key, String name, Object value, boolean flag) {
        run(new PutValueTask(this, key, name, value, flag));
    }

    public void registerCallback(ResultWaiter callback) {
        run(new RegisterCallbackTask(this, callback));
    }

    public void unregisterCallback(ResultWaiter callback) {
        run(new UnregisterCallbackTask(this, callback));
    }

    public void sendBundle(Bundle data, ResultWaiter callback) {
        run(new SendBundleTask(this, data, callback));
    }

    public void sendRequest(String commandName, String componentName, boolean validate, ResultWaiter callback) {
        run(new ServiceRequestTask(this, commandName, componentName, validate, callback));
    }

    public void transfer(Long timeoutSeconds, String targetPackage, String payload, Bundle options,
                         boolean shouldWait, boolean awaitResult) {
        run(new TransferTask(this, timeoutSeconds, targetPackage, payload, options, shouldWait, awaitResult));
    }

    public void logEvent(boolean telemetryEnabled, int eventLevel, String tag, Object value, Object callback, Object extra) {
        run(new LogEventTask(this, telemetryEnabled, eventLevel, tag, value, callback, extra));
    }

    /**
     * Any Exception is caught, not just RemoteException, so unchecked failures inside execute also
     * end in deliverNull; only the log line depends on reportsFailure.
     */
    private void run(ServiceTask task) {
        try {
            task.execute();
        } catch (Exception e) {
            if (task.reportsFailure) {
                Log.w(TAG, "Remote call failed", e);
            }
            task.deliverNull();
        }
    }
}
