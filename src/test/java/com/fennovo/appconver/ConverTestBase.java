package com.fennovo.appconver;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.ConverService;
import host.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The converter opened against the stand-in promotion server, with what the system does around it:
 * started services run, the clock runs while waiting, the device has room for downloads.
 */
abstract class ConverTestBase {

    /**
     * Holds the served promotion. Tests change it before open to change what the next request
     * returns.
     */
    ConverService conver;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void setUpServer() {
        StubServer server = StandIn.server();
        conver = new ConverService(StubServer.dataFile("conver.json"));
        server.handle(ConverService.PREFIX, conver);
        // As the splash does before the converter opens.
        ConverManager.initHttpClient();
        // Registers 1000 total, free and available blocks on the cache dir, so downloads see room
        // on the device.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 1000, 1000, 1000);
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            // Ends, in start order, every service started during this test's waits.
            service.destroy();
        }
    }

    int fetches() {
        // Counts all requests to the promotion prefix so far, summed across every open in the
        // test.
        return StandIn.server().requests(ConverService.PREFIX).size();
    }

    /** Opens the converter and waits until its promotion answer was handled. */
    SharkCurrencyMainActivity open() {
        int before = fetches();
        SharkCurrencyMainActivity activity = Robolectric.buildActivity(SharkCurrencyMainActivity.class).setup().get();
        // Both parts are needed: a new request must have arrived, and the client's dispatcher must
        // have no running call, so the answer was handled and not just sent.
        await(() -> fetches() > before && ConverManager.httpClient.dispatcher().runningCallsCount() == 0);
        // The dialog is shown through the main looper, so the looper is idled once more before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static AlertDialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts. A dismissed latest dialog gives null.
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    static void click(int button) {
        // With no dialog showing, shown() is null and this throws a NullPointerException.
        shown().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, starting the services the app asks for. */
    void await(BooleanSupplier condition) {
        StandIn.await(() -> {
            Intent start;
            while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    Class<? extends Service> type = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
                    // startId counts up from 1 in the order the services were started.
                    services.add(Robolectric.buildService(type, start).create().startCommand(0, services.size() + 1));
                } catch (ClassNotFoundException e) {
                    // An unknown service class fails the test rather than being skipped.
                    throw new AssertionError(e);
                }
            }
            // FileDownloader hands its messages to the main thread after a short delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }
}
