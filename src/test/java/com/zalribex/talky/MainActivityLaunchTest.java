package com.zalribex.talky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's proof that the app launches with its own manifest and resources. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchTest {
    @Test
    public void launcherEntryStartsMainActivity() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo alias = pm.getActivityInfo(new ComponentName("app.zszq.chat", "app.zszq.chat.LauncherTalky1"), 0);
        assertEquals(MainActivity.class.getName(), alias.targetActivity);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("app.zszq.chat", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("talky_calls_v1"));
    }
}
