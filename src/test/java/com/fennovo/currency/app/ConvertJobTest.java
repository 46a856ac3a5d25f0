package com.fennovo.currency.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennovo.currency.app.data.repository.CurrencyRepository;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;
import com.fennovo.currency.app.module.main.converter.ConverterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {

    private ActivityController<SharkCurrencyMainActivity> controller;
    private ConverterView converter;

    @Before
    public void setUp() {
        StandIn.server();
        CurrencyRepository.Companion.getInstance().refresh();
        // The repository must hold currencies before the activity opens, so the rows have rates to
        // show.
        StandIn.await(() -> !CurrencyRepository.Companion.getInstance().getCurrencies().isEmpty());
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(SharkCurrencyMainActivity.class).setup();
        StandIn.await(() -> true);
        // The view is looked up again after every open, because each open builds a new activity.
        converter = Screen.find(controller.get().getWindow().getDecorView(), ConverterView.class);
    }

    private List<String> row(int position) {
        return Screen.rows(converter.currencyConverterListView).get(position);
    }

    private void press(int... keys) {
        for (int key : keys) {
            converter.numericKeyboardView.findViewById(key).performClick();
        }
        StandIn.await(() -> true);
    }

    @Test
    public void showsDefaultCurrenciesAndConvertsTypedAmounts() {
        assertTrue(row(0).containsAll(Arrays.asList("人民币", "CNY", "100")));
        // 100 CNY in USD at the served rate 0.1389.
        assertTrue(row(1).containsAll(Arrays.asList("美元", "USD", "13.89")));

        press(R.id.one, R.id.two, R.id.three, R.id.four);
        assertTrue(row(0).contains("1,234"));
        // 1234 × 0.1389 = 171.4026, which shows as 171.4 because at most two decimals are kept and
        // the trailing zero is dropped.
        assertTrue(row(1).contains("171.4"));

        press(R.id.dot, R.id.five);
        assertTrue(row(0).contains("1,234.5"));

        // Six backspaces clear all six characters of 1,234.5. With nothing typed, the rows fall
        // back to the 100 default, so USD shows 13.89 again.
        press(R.id.backspace, R.id.backspace, R.id.backspace, R.id.backspace, R.id.backspace, R.id.backspace);
        assertTrue(row(1).contains("13.89"));
        press(R.id.dot);
        // A dot on empty input starts the amount as 0., and the base row shows that raw text.
        assertEquals("0.", converter.numericKeyboardView.getContent().toString());
        assertTrue(row(0).contains("0."));

        // Tapping the USD row makes it the base: typed amounts are now dollars.
        press(R.id.backspace, R.id.backspace);
        // Two backspaces cleared the 0. first. Position 1 is the USD row, and after the tap the
        // typed 10 appears in that row.
        converter.currencyConverterListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        press(R.id.one, R.id.zero);
        assertTrue(row(1).contains("10"));
        // 10 USD in CNY: 10 / 0.1389.
        assertTrue(row(0).contains("71.99"));
    }

    @Test
    public void focusMovesFromRowScrolledOffScreen() {
        // A window short enough (split screen) that the list shows one row at a time.
        controller.pause().stop().destroy();
        // h300dp leaves room for a single row, so after scrolling to position 1, row 0 has no
        // bound view holder.
        RuntimeEnvironment.setQualifiers("h300dp");
        open();
        RecyclerView list = converter.currencyConverterListView;
        list.scrollToPosition(1);
        StandIn.await(() -> true);
        assertNull(list.findViewHolderForAdapterPosition(0));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        press(R.id.five);
        // The typed 5 lands in the tapped row, even though row 0 was off-screen when the focus
        // moved.
        assertTrue(Screen.texts(list.findViewHolderForAdapterPosition(1).itemView).contains("5"));

        // Back at the top, only the tapped row shows the cursor.
        list.scrollToPosition(0);
        StandIn.await(() -> true);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editCursor).getVisibility());
    }

    @Test
    public void recreatedScreenHoldsOneConverter() {
        // recreate rebuilds the activity in place. The new view tree must not also hold the old
        // instance's ConverterView.
        controller.recreate();
        assertEquals(1, Screen.findAll(controller.get().getWindow().getDecorView(), ConverterView.class).size());
    }
}
