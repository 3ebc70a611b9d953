/*
 * Smoke-tests that each screen's activity starts under Robolectric with the intent its starter
 * would send and shows one of its own views. open() sets the activity up, asserts the given view
 * exists, then runs it down to destroy at once. intent() adds the WIDD version extra that most
 * screens below receive.
 */
package com.solretix.idexservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;



import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.VersionIDD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each screen opens from its start, with the extras its starter passes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> activityClass, Intent intent, int viewId) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        T activity = controller.get();
        View view = activity.findViewById(viewId);
        assertNotNull(activityClass.getSimpleName() + " shows its views", view);
        // Running the lifecycle down right after the check means a failure in pause, stop or
        // destroy also fails the test.
        controller.pause().stop().destroy();
        return activity;
    }

    private Intent intent(Class<?> activityClass) {
        return new Intent(context, activityClass).putExtra("version", VersionIDD.WIDD);
    }

    @Test
    public void launcherOpensSignIn() {
        // Resolving the launcher intent through the package manager checks the manifest's launcher
        // entry, not just that the class exists.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        open(LoginActivity.class, launcher.setClassName(context, info.activityInfo.name), R.id.btn_signin);
    }

    @Test
    public void everyOtherScreenOpens() {
        // One admin user is stored before any of the screens below is opened.
        TestSupport.storeUser(context, Role.ADMIN);
        // VersionActivity and, at the end, CreateRealmDBActivity are opened without the version
        // extra.
        open(VersionActivity.class, new Intent(context, VersionActivity.class), R.id.btn_widd);
        open(MainActivity.class, intent(MainActivity.class), R.id.lin_create_db);
        open(DriverActivity.class, intent(DriverActivity.class), R.id.btn_upload);
        open(IDDSDFActivity.class, intent(IDDSDFActivity.class), R.id.btn_process);
        open(HotspotSettingActivity.class, intent(HotspotSettingActivity.class), R.id.lin_history);
        open(KonnectKitIDActivity.class, intent(KonnectKitIDActivity.class), R.id.btn_continue);
        // This screen also receives the kit SSID and kit id extras, both set to the same value.
        open(HWWifiSetupActivity.class, intent(HWWifiSetupActivity.class)
                .putExtra("konnect_kit_ssid", "KIT12345678").putExtra("konnect_kit_id", "KIT12345678"), R.id.btn_settup);
        open(ListHotspotsActivity.class, intent(ListHotspotsActivity.class), R.id.no_data_tv);
        open(CreateRealmDBActivity.class, new Intent(context, CreateRealmDBActivity.class), R.id.processButton);
    }
}
