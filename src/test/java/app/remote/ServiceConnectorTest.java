/*
 * Exercises ServiceConnector against a service bound through Robolectric. bind() creates the
 * service, registers its binder for the component name, binds a new connector and idles the main
 * looper, so each test starts with the connection already made. The tests check a put/get round
 * trip, a prompt null answer from a connector that never bound, callback registration, how each
 * call's arguments reach the service, and the typed, token-checked calls that cross the binder
 * through generated proxies.
 */
package app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remoteservice.StandInRemoteService;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectorTest {
    private StandInRemoteService service;
    private IBinder binder;
    private ServiceConnector connector;

    @Before
    public void bind() {
        Context context = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(StandInRemoteService.class);
        ComponentName name = new ComponentName(context, StandInRemoteService.class);
        // The binder from onBind is what bindService hands to the connector for this component; it
        // is also kept here for building raw proxies.
        binder = service.onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, binder);
        connector = new ServiceConnector();
        assertTrue(connector.bind(context, new Intent().setComponent(name)));
        // Idling delivers the connection callback, so the connector holds the service before any
        // test calls it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aValuePutIsReadBackAndAnUnboundClientIsNotKeptWaiting() {
        connector.putValue("greeting", "name", "hello", true);
        ResultWaiter waiter = new ResultWaiter();
        connector.getString("greeting", waiter);
        // getStringResult waits up to the given number of milliseconds for the answer.
        assertEquals("hello", waiter.getStringResult(1000));

        ResultWaiter unbound = new ResultWaiter();
        // A connector that never bound must answer null at once: the wait allows 10 s, yet the
        // check requires a return within 5 s.
        new ServiceConnector().getString("greeting", unbound);
        long start = System.currentTimeMillis();
        assertNull(unbound.getStringResult(10_000));
        assertTrue(System.currentTimeMillis() - start < 5_000);
    }

    @Test
    public void aRegisteredCallbackHearsTheAnswersUntilUnregistered() {
        ResultWaiter listener = new ResultWaiter();
        // The listener gets the answer to a get made with a different waiter, so results reach
        // registered callbacks as well as the caller.
        connector.registerCallback(listener);
        connector.putValue("k", "n", "one", false);
        connector.getString("k", new ResultWaiter());
        assertEquals("one", listener.getStringResult(1000));

        connector.unregisterCallback(listener);
        connector.putValue("k", "n", "two", false);
        ResultWaiter asker = new ResultWaiter();
        connector.getString("k", asker);
        assertEquals("two", asker.getStringResult(1000));
        // A zero wait still returns "one", so the listener kept its last result and heard nothing
        // after being unregistered.
        assertEquals("one", listener.getStringResult(0));
    }

    @Test
    public void eachCallReachesTheServiceWithItsArguments() {
        Bundle data = new Bundle();
        data.putString("x", "y");
        ResultWaiter bundleAnswer = new ResultWaiter();
        connector.sendBundle(data, bundleAnswer);
        // The service holds the very Bundle object that was sent, so this path does not copy it
        // through a parcel.
        assertSame(data, service.bundles.get(0));
        // The service answers the bundle call with a result that unpacks to the Integer 1.
        assertEquals(1, ResultWaiter.unpackValue(bundleAnswer.awaitResult(1000), Integer.class));

        ResultWaiter requestAnswer = new ResultWaiter();
        connector.sendRequest("sync", "component", true, requestAnswer);
        assertArrayEquals(new Object[]{"sync", "component", true}, service.requests.get(0));
        assertEquals(1, ResultWaiter.unpackValue(requestAnswer.awaitResult(1000), Integer.class));

        connector.transfer(30L, "target.pkg", "payload", data, true, false);
        // The timeout given first arrives last in the service's record, after the two flags.
        assertArrayEquals(new Object[]{"target.pkg", "payload", data, true, false, 30L}, service.transfers.get(0));
        long before = System.currentTimeMillis();
        // A null timeout is replaced by a value between the clock readings taken before and after
        // the call.
        connector.transfer(null, "target.pkg", "payload", null, false, true);
        long timeout = (Long) service.transfers.get(1)[5];
        assertTrue(timeout >= before && timeout <= System.currentTimeMillis());

        // The service records code 5 for the flag true with 2, and null in place of the plain
        // Object and the extra string.
        connector.logEvent(true, 2, "tag", "value", new Object(), "extra");
        assertArrayEquals(new Object[]{5, "tag", "value", null, null}, service.events.get(0));
    }

    @Test
    public void callsCrossingTheBinderAreCheckedAndTyped() throws Exception {
        // Calling through RemoteServiceInterface.Proxy writes the arguments to a parcel that the
        // service's stub must read back, unlike the connector calls above.
        RemoteServiceInterface proxy = new RemoteServiceInterface.Proxy(binder);
        // The wrapped Integer 42 crosses as a Parcelable and the final 1L is the timeout.
        proxy.putValue("answer", "n", wrapper.ParcelWrapper.wrap(42), false, 1L);
        ResultWaiter waiter = new ResultWaiter();
        proxy.getString("answer", waiter);
        assertEquals(42, ResultWaiter.unpackValue(waiter.awaitResult(1000), Integer.class));
        // The stored value is an Integer, so asking for it as a string throws ClassCastException
        // and does not convert.
        assertThrows(ClassCastException.class, () -> waiter.getStringResult(0));

        // The callback's own client end, as a service in another process would call it.
        ResultWaiter callback = new ResultWaiter();
        Bundle answer = new Bundle();
        answer.putString("r", "from afar");
        // ResultWaiter acts as its own binder, so this proxy sends onResult across it the way a
        // remote service would.
        new ResultReceiverBase.Proxy(callback).onResult(answer);
        assertEquals("from afar", callback.getStringResult(1000));

        // A callback's parcel sent to the service carries the wrong interface token.
        assertThrows(SecurityException.class, () -> new ResultReceiverBase.Proxy(binder).onResult(answer));
        assertTrue(service.values.containsKey("answer"));
    }
}
