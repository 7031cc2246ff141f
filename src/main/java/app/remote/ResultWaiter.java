/*
 * Blocks a caller until a result Bundle arrives. onResult, called remotely or from deliverNull,
 * stores the Bundle and wakes a thread waiting in awaitResult. getStringResult then takes the
 * value stored under "r" and casts it to String. Both sides lock on pendingResult, and resultReady
 * lets awaitResult return at once when the result came first.
 */
package app.remote;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter extends ResultReceiverBase {


    /**
     * Also serves as the monitor for wait and notify.
     */
    private final AtomicReference pendingResult = new AtomicReference();
    private boolean resultReady;

    /**
     * Returns null for a null Bundle or a missing "r" entry. A value of another type is logged
     * under tag AM, and the ClassCastException is rethrown to the caller.
     */
    public static final  Object unpackValue(Bundle extras, Class expectedClass) {
        Object value = null;
        if (extras != null) {
            if ((value = extras.get("r")) != null) {
                try {
                    value = expectedClass.cast(value);
                } catch (ClassCastException e) {
                    String message = String.format("Unexpected object type. Expected, Received: %s, %s",
                            expectedClass.getCanonicalName(), value.getClass().getCanonicalName());
                    Log.w("AM", message, e);

                    throw e;
                }

            }
        }
        return value;
    }

    public final String getStringResult(long timeoutMs) {
        return (String) unpackValue(awaitResult(timeoutMs), String.class);
    }

    // Waits up to timeoutMs for a result unless one already arrived
    public final Bundle awaitResult(long timeoutMs) {
        synchronized (pendingResult) {
            if(!resultReady) {
                try {
                    // A timeout of 0 waits until notified, with no limit. If time runs out with no
                    // result, the get below yields null.
                    pendingResult.wait(timeoutMs);
                } catch (InterruptedException e) {
                    // An interrupt returns null just like a timeout, so callers cannot tell the
                    // two apart.
                    return null;
                }
            }
            return (Bundle) pendingResult.get();
        }
    }

    @Override
    public final void onResult(Bundle resultData) {
        synchronized (pendingResult) {
            try {
                pendingResult.set(resultData);
                // Set under the lock, so a later awaitResult sees it and skips waiting.
                resultReady = true;
            } finally {
                // In finally, so the waiting thread is woken even if storing the result throws;
                // notify wakes only one waiter.
                pendingResult.notify();
            }
        }
    }
}
