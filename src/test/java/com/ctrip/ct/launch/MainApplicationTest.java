/*
 * Checks that Robolectric builds MainApplication from the manifest and that the launcher intent
 * resolves to HomeActivity, whose window then shows. It also checks that onTrimMemory bumps the
 * static TRIM_MEMORY_COUNT by one.
 */
package com.ctrip.ct.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ctrip.ct.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void appStartsFromManifestAndOpensLauncher() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getWindow().getDecorView().isShown());

        // Static counter, so it is compared with its value just before the call.
        int before = MainApplication.TRIM_MEMORY_COUNT;
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(before + 1, MainApplication.TRIM_MEMORY_COUNT);
    }
}
