// Stand-in for the remote service that app.remote talks to; that service belongs to another app
// and cannot be had here. It keeps what it is sent and answers through the callbacks, under "r",
// from that state; every answer also goes to the registered callbacks.
package remoteservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import app.remote.RemoteServiceInterface;
import wrapper.ParcelWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StandInRemoteService extends Service {
    public final HashMap<String, Object> values = new HashMap<String, Object>();
    public final List<RemoteServiceInterface.ResultCallback> callbacks = new ArrayList<RemoteServiceInterface.ResultCallback>();
    public final List<Bundle> bundles = new ArrayList<Bundle>();
    public final List<Object[]> requests = new ArrayList<Object[]>();
    public final List<Object[]> transfers = new ArrayList<Object[]>();
    public final List<Object[]> events = new ArrayList<Object[]>();

    private final RemoteServiceInterface.Stub binder = new RemoteServiceInterface.Stub() {
        @Override
        public void getString(String key, ResultCallback callback) throws RemoteException {
            answer(callback, values.get(key));
        }

        @Override
        public void putValue(String key, String name, ParcelWrapper value, boolean flag, long timestamp) {
            values.put(key, value == null ? null : value.unwrap());
        }

        @Override
        public void registerCallback(ResultCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(ResultCallback callback) {
            // A callback that crossed the binder comes back as a new proxy: match it by its binder.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                if (callbacks.get(i).asBinder() == callback.asBinder()) {
                    callbacks.remove(i);
                }
            }
        }

        @Override
        public void sendBundle(Bundle bundle, ResultCallback callback, long timestamp) throws RemoteException {
            bundles.add(bundle);
            answer(callback, bundles.size());
        }

        @Override
        public void sendRequest(String commandName, String componentName, boolean validate, ResultCallback callback) throws RemoteException {
            requests.add(new Object[]{commandName, componentName, validate});
            answer(callback, requests.size());
        }

        @Override
        public void transfer(String packageName, String name, Bundle extras, boolean flagA, boolean flagB, long timeout) {
            transfers.add(new Object[]{packageName, name, extras, flagA, flagB, timeout});
        }

        @Override
        public void logEvent(int level, String tag, ParcelWrapper data, ParcelWrapper first, ParcelWrapper second) {
            events.add(new Object[]{level, tag, data.unwrap(), first.unwrap(), second.unwrap()});
        }
    };

    private void answer(RemoteServiceInterface.ResultCallback callback, Object value) throws RemoteException {
        Bundle result = new Bundle();
        result.putSerializable("r", (Serializable) value);
        callback.onResult(result);
        for (RemoteServiceInterface.ResultCallback registered : new ArrayList<RemoteServiceInterface.ResultCallback>(callbacks)) {
            registered.onResult(result);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
