/*
 * Queued write request. execute wraps value with ParcelWrapper and passes key, name, the wrapped
 * value, flag and the inherited timestamp to the remote putValue. No callback is held, so no
 * result comes back through this task.
 */
package app.remote;

import android.os.RemoteException;

import common.RemoteRequirements;
import wrapper.ParcelWrapper;

final class PutValueTask extends ServiceTask {
    final ServiceConnector service;
    final String key;
    final String name;
    final Object value;
    final boolean flag;

    PutValueTask(ServiceConnector service, String key, String name, Object value, boolean flag) {
        super(service, true);
        this.service = service;
        this.key = key;
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    @Override
    final void execute() throws RemoteException {
        RemoteServiceInterface remoteService = RemoteRequirements.checkNotNull(ServiceConnector.getRemoteService(service));
        remoteService.putValue(key, name, ParcelWrapper.wrap(value), flag, timestamp);
    }
}
