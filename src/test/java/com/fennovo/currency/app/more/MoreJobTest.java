package com.fennovo.currency.app.more;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.fennovo.configparams.ConfigManager;
import com.fennovo.currency.app.Screen;
import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.main.SharkCurrencyMainActivity;
import com.fennovo.currency.app.module.more.SharkCurrencyMoreActivity;
import com.fennovo.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import host.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {

    /**
     * The field initializer runs before each test method, so the server and the cleared state are
     * ready before any activity is built.
     */
    private final StubServer server = StandIn.server();

    @After
    public void restoreConfig() {
        server.configParams().put("show_recommend", "true");
    }

    /** Fetches the served config, then opens More from the converter's menu button. */
    private SharkCurrencyMoreActivity openMore(String showRecommend) {
        server.configParams().put("show_recommend", showRecommend);
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.fetchConfig(app);
        // Waiting for the exact value avoids reading config left by an earlier fetch; for "TRUE"
        // the wait ends only when the stored string is "TRUE".
        StandIn.await(() -> showRecommend.equals(ConfigManager.getConfigValue(app, "show_recommend")));

        SharkCurrencyMainActivity main = Robolectric.buildActivity(SharkCurrencyMainActivity.class).setup().get();
        ArrayList<View> menu = new ArrayList<>();
        // Finds the menu button by its content description rather than by an id.
        main.getWindow().getDecorView().findViewsWithText(menu, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menu.get(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SharkCurrencyMoreActivity.class.getName(), next.getComponent().getClassName());
        SharkCurrencyMoreActivity more = Robolectric.buildActivity(SharkCurrencyMoreActivity.class, next).setup().get();
        // An always-true condition still idles the looper once, letting work posted during setup
        // run before the rows are read.
        StandIn.await(() -> true);
        return more;
    }

    private static RecyclerView list(SharkCurrencyMoreActivity more) {
        return Screen.find(more.getWindow().getDecorView(), RecyclerView.class);
    }

    @Test
    public void listsItemsWithRecommendAndOpensEach() {
        SharkCurrencyMoreActivity more = openMore("true");
        ShadowActivity shadow = shadowOf(more);
        // The toolbar shows a single text.
        assertEquals(Arrays.asList("channel:official"), Screen.texts(Screen.find(more.getWindow().getDecorView(), Toolbar.class)));
        RecyclerView list = list(more);
        assertEquals(Arrays.asList(Arrays.asList("推荐给好友"), Arrays.asList("给个好评"), Arrays.asList("意见反馈"),
                Arrays.asList("当前版本", "1.1.1")), Screen.rows(list));
        // The arrow shows on every row but Version's.
        for (int i = 0; i < 4; i++) {
            // Row 3 is Version. i < 3 yields true, true, true, false, so the arrow is hidden on
            // that row only.
            assertEquals(i < 3, Screen.find(list.getChildAt(i), ImageView.class).isShown());
        }

        list.getChildAt(0).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is carried inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("强烈推荐汇率换算器\n汇率超准的哦\nhttp://a.app.qq.com/o/simple.jsp?pkgname=com.fennovo.currency.app",
                share.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(1).performClick();
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.fennovo.currency.app", market.getDataString());

        list.getChildAt(2).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        list.getChildAt(3).performClick();
        // Clicking Version starts nothing.
        assertNull(shadow.getNextStartedActivity());

        // The home item finishes the screen.
        shadow.clickMenuItem(android.R.id.home);
        assertTrue(more.isFinishing());
    }

    @Test
    public void recommendOnlyWhenServedExactlyTrue() {
        // Both "false" and "TRUE" drop the recommend row, so the match is exact and
        // case-sensitive. Each value opens a new converter and a new More screen.
        for (String value : Arrays.asList("false", "TRUE")) {
            assertEquals(Arrays.asList(Arrays.asList("给个好评"), Arrays.asList("意见反馈"), Arrays.asList("当前版本", "1.1.1")),
                    Screen.rows(list(openMore(value))));
        }
    }

    @Test
    public void recreatedScreenKeepsOneRowEach() {
        // Built directly, without the menu or a config fetch. Only the row count before and after
        // recreate is compared, so rows duplicated on recreation fail the test.
        ActivityController<SharkCurrencyMoreActivity> more = Robolectric.buildActivity(SharkCurrencyMoreActivity.class).setup();
        int rows = Screen.rows(list(more.get())).size();
        more.recreate();
        assertEquals(rows, Screen.rows(list(more.get())).size());
    }
}
