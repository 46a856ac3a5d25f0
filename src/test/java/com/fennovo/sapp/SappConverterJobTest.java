/*
 * Starts the converter main activity with the host's find-page referer, then checks the title and
 * the analytics event recorded for that referer. It waits for the server list to fill the
 * converter and taps the second row's currency, which opens the picker for a result. The picker is
 * recreated, searched and picked from, and its result is handed back to main, whose row must then
 * show the chosen currency.
 */
package com.fennovo.sapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovo.currency.app.Screen;
import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.main.SharkCurrencySappMainActivity;
import com.fennovo.currency.app.module.main.converter.ConverterView;
import com.fennovo.currency.app.module.select.SharkSappSelectCurrencyActivity;
import com.fennovo.currency.app.module.select.search.SearchCurrencyResultView;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SappConverterJobTest {

    @Test
    public void startedFromHostWithEmptyCacheShowsRatesAndPicksThroughSappPicker() {
        StandIn.server();
        // A 12000dp height qualifier makes the screen tall enough for every row to be bound, so
        // findViewHolderForAdapterPosition(1) finds a holder.
        RuntimeEnvironment.setQualifiers("h12000dp");
        // Cleared first so the event check sees only what this start recorded.
        MobclickAgent.EVENTS.clear();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SharkCurrencySappMainActivity.class)
                .putExtra("referer", "jizhang/find");
        SharkCurrencySappMainActivity main = Robolectric.buildActivity(SharkCurrencySappMainActivity.class, start).setup().get();
        assertEquals("汇率换算器", ((TextView) main.findViewById(R.id.sappTitle)).getText().toString());
        assertTrue(MobclickAgent.EVENTS.contains("onEvent|汇率换算器_发现页进入"));

        // The list comes from the server after the converter loaded the empty cache.
        ConverterView converter = Screen.find(main.getWindow().getDecorView(), ConverterView.class);
        StandIn.await(() -> Screen.rows(converter.currencyConverterListView).size() == 2);

        converter.currencyConverterListView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(com.fennovo.currency.app.R.id.currencyLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SharkSappSelectCurrencyActivity.class.getName(), request.intent.getComponent().getClassName());
        // Recreating right after setup checks that the picker still holds exactly one search
        // result view, not one per creation.
        ActivityController<SharkSappSelectCurrencyActivity> recreated = Robolectric.buildActivity(SharkSappSelectCurrencyActivity.class, request.intent).setup();
        recreated.recreate();
        SharkSappSelectCurrencyActivity picker = recreated.get();
        assertEquals(1, Screen.findAll(picker.getWindow().getDecorView(), SearchCurrencyResultView.class).size());
        Screen.find(picker.getWindow().getDecorView(), EditText.class).setText("欧");
        StandIn.await(() -> true);
        Screen.find(picker.getWindow().getDecorView(), SearchCurrencyResultView.class).getChildAt(0).performClick();

        // The picker's result intent is delivered to main by hand with the original request
        // intent, since the two activities are built separately.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        StandIn.await(() -> true);
        assertTrue(Screen.rows(converter.currencyConverterListView).get(1).containsAll(Arrays.asList("欧元", "EUR")));
    }
}
