package com.fennovo.currency.app;

import com.fennovo.currency.app.data.repository.CurrencyRepository;
import com.fennovo.currency.app.module.select.CurrencyEntry;
import com.fennovo.currency.app.module.select.SelectCurrencyViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {

    private SelectCurrencyViewModel viewModel;

    @Before
    public void setUp() {
        StandIn.server();
        CurrencyRepository.Companion.getInstance().refresh();
        StandIn.await(() -> !CurrencyRepository.Companion.getInstance().getCurrencies().isEmpty());
        viewModel = new SelectCurrencyViewModel(RuntimeEnvironment.getApplication());
        viewModel.load();
    }

    private List<String> search(String input) {
        viewModel.filter(input);
        List<String> codes = new ArrayList<>();
        for (CurrencyEntry entry : viewModel.getSearchResults()) {
            codes.add(entry.getCode());
        }
        return codes;
    }

    @Test
    public void singleLetterRanksByItsFirstPlaceInThePinyin() {
        // A single letter matches by pinyin, and matches that share the letter's first position
        // are ordered by their pinyin.
        List<String> byR = search("r");
        // 人民币 RENMINBI, 日元 RIYUAN, 瑞典克朗 RUIDIANKELANG, 瑞士法郎 RUISHIFALANG start with R.
        assertEquals(Arrays.asList("CNY", "JPY", "SEK", "CHF"), byR.subList(0, 4));
        // Then by the first R's place: 卡塔尔里亚尔 KATAERLIYAER has it sixth.
        assertEquals("QAR", byR.get(4));
    }

    @Test
    public void longerInputMatchesAnywhereAndSortsByPinyin() {
        // A code typed in lower case matches only its own currency.
        assertEquals(Arrays.asList("CNY"), search("cny"));
        // BINGDAO, DANMAI, JIEKE, NUOWEI, RUIDIAN KELANG.
        assertEquals(Arrays.asList("ISK", "DKK", "CZK", "NOK", "SEK"), search("克朗"));
        // Empty input gives no results, not the whole list.
        assertTrue(search("").isEmpty());
    }
}
