package com.fennovo.jizhang.route;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.fennovo.jizhang.common.route.UriDispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UriDispatchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String view = app.getPackageName() + ".VIEW";

    /** A link as ConverManager sends it, which the manifest gives the dispatcher. */
    private UriDispatchActivity open(String link) {
        Intent intent = new Intent(view, Uri.parse(link)).putExtra("url", "http://a.example/p").putExtra("hideNavRightItem", 1);
        assertEquals(UriDispatchActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(UriDispatchActivity.class, intent).setup().get();
    }

    @Test
    public void linkGoesWithItsExtrasToTheScreenThatDeclaresIt() {
        ComponentName web = new ComponentName(app, "com.fennovo.test.WebViewActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(web);
        IntentFilter filter = new IntentFilter(view);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("shark");
        filter.addDataAuthority("jizhang", null);
        pm.addIntentFilterForActivity(web, filter);

        UriDispatchActivity dispatch = open("shark://jizhang/webview");
        Intent started = shadowOf(dispatch).getNextStartedActivity();
        assertEquals(web, started.getComponent());
        assertEquals("http://a.example/p", started.getStringExtra("url"));
        assertEquals(1, started.getIntExtra("hideNavRightItem", 0));
        assertTrue(dispatch.isFinishing());
    }

    @Test
    public void linkNoOtherScreenDeclaresOpensNothing() {
        UriDispatchActivity dispatch = open("shark://jizhang/main");
        assertNull(shadowOf(dispatch).getNextStartedActivity());
        assertTrue(dispatch.isFinishing());
    }
}
