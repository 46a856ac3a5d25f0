/*
 * Robolectric tests of the rules behind the mini-app menu's entries. The add-to-desk prompt
 * appears only once, and the entry is hidden once the launcher already holds the same shortcut.
 * The shown menu keeps working after the activity is recreated, and forwarding does nothing
 * without WeChat installed. Menu handling reuses SappMenuJobTest's static helpers. Launcher plays
 * the launcher's favorites provider: the test fills its one row from the shortcut the app pinned
 * and registers it under the launcher's settings authority, where the app's own query can find it.
 */
package com.fennovo.sapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.fennovo.currency.app.Screen;
import com.fennovo.currency.app.StandIn;
import com.fennovo.currency.app.module.about.SharkCurrencyAboutActivity;
import com.fennovo.currency.app.module.main.SharkCurrencySappMainActivity;
import com.fennovo.currency.app.module.main.converter.ConverterView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SappRulesTest {

    /** The stock launcher's favorites, holding one shortcut (title, intent URI). */
    public static class Launcher extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * registering. query returns this row only when the selection arguments equal it element
         * by element, so a lookup by another label or a differently encoded intent URI gets an
         * empty cursor.
         */
        static String[] shortcut;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the caller's projection, so the query must name exactly two
            // columns for addRow to accept the two values, and a null projection is not accepted.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (Arrays.equals(shortcut, args)) {
                cursor.addRow(shortcut);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<SharkCurrencySappMainActivity> controller;
    private SharkCurrencySappMainActivity main;

    @Before
    public void setUp() {
        StandIn.server();
        MobclickAgent.EVENTS.clear();
        ShareAction.SHARED.clear();
        controller = Robolectric.buildActivity(SharkCurrencySappMainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void addToDeskPromptsOnlyTheFirstTime() {
        SappMenuJobTest.openMenu(main).findViewById(R.id.addToDesk).performClick();
        SappMenuJobTest.openMenu(main).findViewById(R.id.addToDesk).performClick();
        assertEquals(1, SappMenuJobTest.prompts());
        // Two toasts against one prompt: the second click confirms with a toast without asking
        // again.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void addToDeskHiddenOnceTheLauncherHoldsThisShortcut() {
        View shown = SappMenuJobTest.openMenu(main);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.addToDesk).getVisibility());
        shown.findViewById(R.id.addToDesk).performClick();
        ShortcutInfo pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        Launcher.shortcut = new String[]{pinned.getShortLabel().toString(), pinned.getIntent().toUri(0)};
        // The provider is registered only after the first click, so the first opening above still
        // shows the entry.
        Robolectric.buildContentProvider(Launcher.class).create("com.android.launcher3.settings");

        assertEquals(View.GONE, SappMenuJobTest.openMenu(main).findViewById(R.id.addToDesk).getVisibility());

        // Recreated, the screen holds one converter and the menu as it was shown, still acting.
        controller.recreate();
        assertEquals(1, Screen.findAll(controller.get().getWindow().getDecorView(), ConverterView.class).size());
        // The menu is not reopened here; the fragment manager restores the SappBottomDialog
        // fragment itself, and its entries must still be hidden or wired as before.
        View menu = controller.get().getSupportFragmentManager().findFragmentByTag("SappBottomDialog").getView();
        assertEquals(View.GONE, menu.findViewById(R.id.addToDesk).getVisibility());
        menu.findViewById(R.id.aboutBtn).performClick();
        assertEquals(SharkCurrencyAboutActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forwardWithoutWeChatSharesNothing() {
        SappMenuJobTest.openMenu(main).findViewById(R.id.forward).performClick();
        assertTrue(ShareAction.SHARED.isEmpty());
    }
}
