/*
 * Checks that a link sent with the app's custom VIEW action resolves to UriDispatchActivity. When
 * no other screen declares that link, the dispatcher must start nothing and finish itself.
 */
package com.fennovo.jizhang.route;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fennovo.jizhang.common.route.UriDispatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UriDispatchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void linkNoOtherScreenDeclaresOpensNothing() {
        // The action is the package name plus ".VIEW", so resolveActivity with MATCH_DEFAULT_ONLY
        // has to find the dispatcher through the manifest's intent filters.
        Intent intent = new Intent(app.getPackageName() + ".VIEW", Uri.parse("shark://jizhang/main"));
        assertEquals(UriDispatchActivity.class.getName(), app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        UriDispatchActivity dispatch = Robolectric.buildActivity(UriDispatchActivity.class, intent).setup().get();
        assertNull(shadowOf(dispatch).getNextStartedActivity());
        assertTrue(dispatch.isFinishing());
    }
}
