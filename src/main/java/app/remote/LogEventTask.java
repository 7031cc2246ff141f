/*
 * Queued logging request. execute wraps the stored value with ParcelWrapper and sends it with the
 * tag to the remote logEvent. It always sends a fixed level of 5, and the last two arguments are
 * wrapped nulls. This task holds no callback and has no deliverNull override.
 */
package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;
import wrapper.ParcelWrapper;

final class LogEventTask extends ServiceTask {
    final ServiceConnector service;
    final String tag;
    final Object data;

    LogEventTask(ServiceConnector service, boolean telemetryEnabled, int eventLevel, String tag, Object value,
                 Object callback, Object extra) {
        super(service, false);
        this.service = service;
        this.tag = tag;
        this.data = value;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.logEvent(5, tag, ParcelWrapper.wrap(data), ParcelWrapper.wrap(null), ParcelWrapper.wrap(null));
    }
}
