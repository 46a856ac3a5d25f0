package com.fennovo.currency.app;

import android.content.Context;

import com.fennovo.currency.app.data.Currency;
import com.fennovo.currency.app.data.repository.CurrencyRepository;
import com.fennovo.currency.app.net.SharkCurrencyClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CurrencyListCacheTest {

    private final CurrencyRepository repository = CurrencyRepository.Companion.getInstance();

    @Before
    public void setUp() {
        StandIn.server();
    }

    private static List<String> codes(List<Currency> currencies) {
        List<String> codes = new ArrayList<>();
        for (Currency currency : currencies) {
            codes.add(currency.getCode());
        }
        return codes;
    }

    @Test
    public void storedListIsReadInTheRequestedOrder() {
        repository.refresh();
        // refresh does not finish before it returns, so the list is read only once it is
        // non-empty.
        StandIn.await(() -> !repository.getCurrencies().isEmpty());

        List<Currency> all = repository.getCurrencies();
        assertEquals("CNY", all.get(0).getCode());
        assertEquals(1.0, all.get(0).getRate(), 0);
        // CNY comes first with rate 1.0, since rates are per CNY, and the served data holds 39
        // currencies.
        assertEquals(39, all.size());

        // Codes are looked up upper-cased and keep the form asked for; unknown ones are skipped.
        assertEquals(Arrays.asList("usd", "CNY", "EUR"),
                codes(repository.getCurrenciesByCodes(Arrays.asList("usd", "XXX", "CNY", "EUR"))));
        // CNY is returned only when asked for; nothing beyond the requested codes is added.
        assertFalse(codes(repository.getCurrenciesByCodes(Arrays.asList("USD", "EUR"))).contains("CNY"));
    }

    @Test
    public void failedRefreshKeepsTheListAndSyncTime() {
        StubServer server = StandIn.server();
        // A server that answers the rates path with an error code.
        SharkCurrencyApp.BASE_URL = server.baseUrl() + "missing/";
        // Clears the cached API so the next refresh builds against the changed BASE_URL.
        SharkCurrencyClient.Companion.setCurrencyApi(null);
        try {
            repository.refresh();
            // Waits until the failing request was made and none is in flight, then waits once more
            // so its handling completes.
            StandIn.await(() -> !server.requests("/missing/").isEmpty() && server.inFlight() == 0);
            StandIn.await(() -> true);
        } finally {
            // Cleared again so later tests don't reuse a client bound to the missing path.
            // StandIn.server() is called again, as every setUp does.
            SharkCurrencyClient.Companion.setCurrencyApi(null);
            StandIn.server();
        }
        assertTrue(repository.getCurrencies().isEmpty());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sync_prep", Context.MODE_PRIVATE).contains("sync_time"));
    }
}
