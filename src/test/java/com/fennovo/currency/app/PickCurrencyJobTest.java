/*
 * Follows picking a currency for a converter row. Tapping the row's currency opens
 * SelectCurrencyActivity for a result, the test checks the index list, marks and searches, then
 * picks EUR. The result is fed back to the main activity, and the pick must still be there after a
 * fresh launch. The second test starts the picker with no intent and through a recreate.
 * Everything is read through Screen on a very tall window, so all list rows are laid out.
 */
package com.fennovo.currency.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennovo.currency.app.data.Currency;
import com.fennovo.currency.app.data.repository.CurrencyRepository;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;
import com.fennovo.currency.app.module.main.converter.ConverterView;
import com.fennovo.currency.app.module.select.SelectCurrencyActivity;
import com.fennovo.currency.app.module.select.SharkSappSelectCurrencyActivity;
import com.fennovo.currency.app.module.select.search.SearchCurrencyResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickCurrencyJobTest {

    @Before
    public void setUp() {
        StandIn.server();
        // Tall enough to lay out every row of the picker.
        RuntimeEnvironment.setQualifiers("h12000dp");
        CurrencyRepository.Companion.getInstance().refresh();
        StandIn.await(() -> !CurrencyRepository.Companion.getInstance().getCurrencies().isEmpty());
    }

    private static ConverterView converter(Activity activity) {
        return Screen.find(activity.getWindow().getDecorView(), ConverterView.class);
    }

    private static List<String> firstTexts(List<List<String>> rows) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows) {
            names.add(row.get(0));
        }
        return names;
    }

    private static List<String> search(SelectCurrencyActivity picker, String input) {
        EditText edit = Screen.find(picker.getWindow().getDecorView(), EditText.class);
        edit.setText(input);
        StandIn.await(() -> true);
        return firstTexts(Screen.rows(Screen.find(picker.getWindow().getDecorView(), SearchCurrencyResultView.class)));
    }

    @Test
    public void picksCurrencyForRowAndKeepsIt() {
        ActivityController<SharkCurrencyMainActivity> main = Robolectric.buildActivity(SharkCurrencyMainActivity.class).setup();
        StandIn.await(() -> true);
        ConverterView converter = converter(main.get());
        // Called only for its looper idle, so the list is laid out before its view holder is
        // looked up.
        Screen.rows(converter.currencyConverterListView);
        converter.currencyConverterListView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.currencyLayout).performClick();

        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SelectCurrencyActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is started for a result with request code 100.
        assertEquals(100, request.requestCode);
        SelectCurrencyActivity picker = Robolectric.buildActivity(SelectCurrencyActivity.class, request.intent).setup().get();
        StandIn.await(() -> true);

        IndexableLayout index = Screen.find(picker.getWindow().getDecorView(), IndexableLayout.class);
        List<List<String>> rows = Screen.rows(index.getRecyclerView());
        List<String> firsts = firstTexts(rows);
        // The first laid-out row is the common-currencies header, followed by ten common
        // currencies in a fixed order.
        assertEquals("常用币种", firsts.get(0));
        assertEquals(Arrays.asList("人民币 CNY", "港币 HKD", "日元 JPY", "韩元 KRW", "泰铢 THB", "美元 USD", "英镑 GBP", "欧元 EUR", "澳大利亚元 AUD", "新台币 TWD"), firsts.subList(1, 11));
        // Grouped by the pinyin initial: 美元 stands under M, after 马来西亚林吉特's M title.
        int mTitle = firsts.indexOf("M");
        // The M group title comes after the common block, and the A title before M.
        assertTrue(mTitle > 11 && firsts.subList(mTitle, firsts.size()).contains("美元 USD"));
        assertTrue(firsts.indexOf("A") < mTitle);
        // The row's current currency is marked, in the common block and in its group.
        List<ImageView> marks = new ArrayList<>();
        // Walks the laid-out children and, on USD rows, keeps every shown ImageView that has a
        // drawable, except the row's first ImageView. rows and children share indices because both
        // come from the same layout.
        for (int i = 0; i < index.getRecyclerView().getChildCount(); i++) {
            if (rows.get(i).get(0).equals("美元 USD")) {
                for (ImageView image : Screen.findAll(index.getRecyclerView().getChildAt(i), ImageView.class)) {
                    if (image.isShown() && image.getDrawable() != null && image != Screen.find(index.getRecyclerView().getChildAt(i), ImageView.class)) {
                        marks.add(image);
                    }
                }
            }
        }
        // USD appears twice, in the common block and under M, and both copies are marked.
        assertEquals(2, marks.size());

        // Searching works by character, by lower-case code and by pinyin initial.
        assertEquals(Arrays.asList("美元 USD", "亚美尼亚德拉姆 AMD"), search(picker, "美"));
        assertEquals(Arrays.asList("美元 USD"), search(picker, "usd"));
        List<String> byM = search(picker, "m");
        assertEquals(Arrays.asList("马来西亚林吉特 MYR", "美元 USD"), byM.subList(0, 2));

        List<String> byEu = search(picker, "欧");
        assertEquals(Arrays.asList("欧元 EUR"), byEu);
        // Tapping the first result finishes the picker with RESULT_OK and the chosen Currency as
        // the currency extra.
        Screen.find(picker.getWindow().getDecorView(), SearchCurrencyResultView.class).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("EUR", ((Currency) result.getParcelableExtra("currency")).getCode());

        // Feeding the result back makes row 1 EUR: 100 CNY at 0.1212 is 12.12.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        StandIn.await(() -> true);
        assertTrue(Screen.rows(converter.currencyConverterListView).get(1).containsAll(Arrays.asList("欧元", "EUR", "12.12")));

        main.pause().stop().destroy();
        // A new activity built after the destroy still shows EUR in row 1, so the pick is kept
        // across launches.
        ActivityController<SharkCurrencyMainActivity> again = Robolectric.buildActivity(SharkCurrencyMainActivity.class).setup();
        StandIn.await(() -> true);
        assertTrue(Screen.rows(converter(again.get()).currencyConverterListView).get(1).contains("EUR"));
    }

    @Test
    public void pickerWithoutCurrentCurrencyOrRecreatedStillReturnsThePick() {
        // A start with no activity (a detached screen) starts nothing.
        SelectCurrencyActivity.Companion.start(null, new Currency("EUR", "欧元", 0.1212, 0), 100);
        SharkSappSelectCurrencyActivity.Companion.start(null, new Currency("EUR", "欧元", 0.1212, 0), 100);

        // Built with no intent, so there is no current currency. After the recreate there must be
        // a single search result view, and the pick must still be returned.
        ActivityController<SelectCurrencyActivity> controller = Robolectric.buildActivity(SelectCurrencyActivity.class).setup();
        controller.recreate();
        SelectCurrencyActivity picker = controller.get();
        StandIn.await(() -> true);
        assertEquals(1, Screen.findAll(picker.getWindow().getDecorView(), SearchCurrencyResultView.class).size());
        search(picker, "欧");
        Screen.find(picker.getWindow().getDecorView(), SearchCurrencyResultView.class).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("EUR", ((Currency) shadowOf(picker).getResultIntent().getParcelableExtra("currency")).getCode());
    }
}
