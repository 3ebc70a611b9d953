/*
 * Walks an admin from the main screen of a WIDD dispenser through the hotspot setting screen, the
 * kit-id screen and the Wi-Fi setup screen. It then checks what setup writes to the dispenser
 * disk, what it saves under the "hotspot_info" preference, and which toasts, clipboard texts and
 * intents follow. open and click build each screen under Robolectric and record its controller in
 * opened, so teardown destroys every screen before the dispenser stops. Each test starts its own
 * dispenser and stores an ADMIN user first, because the main screen reads both.
 */
package com.solretix.idexservice;

import static com.solretix.idexservice.TestSupport.alertMessage;
import static com.solretix.idexservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.model.CredentialHotspot;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Hotspot setup for an admin: kit id, the dispenser's Wi-Fi link over SSH, and the saved hotspots.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotSetupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open, in order; the short-password test removes the last one
     * itself to destroy the setup screen while the update runs.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Dispenser.start();
        // An ADMIN user, under whom DispenserReadTest sees lin_hotspot_setting shown.
        TestSupport.storeUser(app, Role.ADMIN);
    }

    @After
    public void stop() {
        opened.forEach(controller -> controller.pause().stop().destroy());
        Dispenser.stop();
    }

    /**
     * Builds and sets up the activity for the given intent, then records its controller so stop()
     * destroys it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        waitFor("bindings", 5, () -> true);
        return controller.get();
    }

    /** Clicks a view and opens the screen it starts, which must be of the given class. */
    private <T extends Activity> T click(Activity from, int viewId, Class<T> next) {
        from.findViewById(viewId).performClick();
        // The intent is consumed here, so each click's intent is read exactly once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return open(next, intent);
    }

    /** The main screen of a WIDD dispenser, once it has read the dispenser, then its hotspot setting. */
    private HotspotSettingActivity hotspotSetting() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("version", VersionIDD.WIDD));
        waitFor("dispenser read", 60, () -> text(main, R.id.txt_widdversion).contains("5.2.1"));
        return click(main, R.id.lin_hotspot_setting, HotspotSettingActivity.class);
    }

    /**
     * Goes from the main screen to the hotspot setting screen, then to the kit-id screen with
     * kitId typed, then to Wi-Fi setup. Each hop asserts the next screen's class, so a kit id that
     * the kit screen refuses fails inside this helper.
     */
    private HWWifiSetupActivity wifiSetup(String kitId) {
        KonnectKitIDActivity kit = click(hotspotSetting(), R.id.lin_configure_ssid, KonnectKitIDActivity.class);
        ((EditText) kit.findViewById(R.id.konnect_kit_id)).setText(kitId);
        HWWifiSetupActivity setup = click(kit, R.id.btn_continue, HWWifiSetupActivity.class);
        shadowOf(setup).clearNextStartedActivities(); // the write-settings permission request
        return setup;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tethering screen is matched only by the package com.android.settings; what labels the
     * failure.
     */
    private void assertOpensTethering(String what) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(what, "com.android.settings", intent.getComponent().getPackageName());
    }

    /**
     * Text of the first item of the primary clip; this throws if nothing has been copied yet.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void kitIdOpensWifiSetupWithSsidAndPassword() {
        // Kit id KIT12345XY fills the SSID with the whole id and the password with its first eight
        // characters, KIT12345.
        HWWifiSetupActivity setup = wifiSetup("KIT12345XY");
        assertEquals("KIT12345XY", text(setup, R.id.ssid_et));
        assertEquals("KIT12345", text(setup, R.id.pswd_et));
    }

    @Test
    public void setupWritesTheWifiLinkSavesTheHotspotAndReboots() throws Exception {
        HWWifiSetupActivity setup = wifiSetup("KIT12345XY");
        // The switch enables the address and SSID fields so they can be edited.
        setup.findViewById(R.id.enable_content_switch).performClick();
        assertTrue(setup.findViewById(R.id.ipadrs_et).isEnabled() && setup.findViewById(R.id.ssid_et).isEnabled());
        ((EditText) setup.findViewById(R.id.ipadrs_et)).setText("192.168.50.20");
        ((EditText) setup.findViewById(R.id.ssid_et)).setText("Shop 7");
        // Bounds the saved hotspot's created date from below; the time after the wait bounds it
        // from above.
        long before = System.currentTimeMillis();
        setup.findViewById(R.id.btn_settup).performClick();
        // Setup ends in an alert that mentions update hotspot setting; 150 seconds covers the SSH
        // steps and the reboot.
        waitFor("setup", 150, () -> alertMessage().contains("update hotspot setting"));

        assertEquals("Successfully updated idd file and configuration", ShadowToast.getTextOfLatestToast());
        // The expected wpa-psk is the WPA2 passphrase key: PBKDF2-HMAC-SHA1 over KIT12345, with
        // the SSID Shop 7 as salt, 4096 rounds and 256 bits, written as 64 lowercase hex digits.
        byte[] psk = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("KIT12345".toCharArray(), "Shop 7".getBytes(StandardCharsets.UTF_8), 4096, 256)).getEncoded();
        assertEquals("iface wlan0 inet static\naddress 192.168.50.20\nnetmask 255.255.255.0\ngateway 192.168.43.1\n"
                        + "wpa-ssid Shop 7\nwpa-psk " + HexFormat.of().formatHex(psk) + "\n",
                Files.readString(Dispenser.disk("/etc/network/interfaces.d/widd-wifi")));
        // The preference holds a JSON list; after one setup it has exactly one entry, carrying the
        // new SSID and the password.
        List<CredentialHotspot> saved = new ObjectMapper().readValue(Utils.getStringPreferences(app, "hotspot_info"),
                new TypeReference<List<CredentialHotspot>>() {});
        assertEquals(1, saved.size());
        assertEquals("Shop 7", saved.get(0).getSsid());
        assertEquals("KIT12345", saved.get(0).getPassword());
        assertTrue(saved.get(0).getCreatedDate().getTime() >= before && saved.get(0).getCreatedDate().getTime() <= System.currentTimeMillis());
        // A reboot line in the dispenser log shows that setup ran the reboot command.
        assertTrue(Files.readString(Dispenser.disk("/var/log/dispenser.log")).contains("reboot"));
    }

    @Test
    public void shortPasswordFailsAndLeavingStopsTheUpdate() throws Exception {
        // The link file as it was before, kept to prove the failed attempt leaves it unchanged.
        String link = Files.readString(Dispenser.disk("/etc/network/interfaces.d/widd-wifi"));
        HWWifiSetupActivity setup = wifiSetup("KIT12345XY");
        setup.findViewById(R.id.enable_content_switch).performClick();
        ((EditText) setup.findViewById(R.id.pswd_et)).setText("KIT1234");
        setup.findViewById(R.id.btn_settup).performClick();
        waitFor("setup", 60, () -> alertMessage().contains("update hotspot setting"));
        assertEquals(app.getString(R.string.something_tryagain_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(link, Files.readString(Dispenser.disk("/etc/network/interfaces.d/widd-wifi")));
        assertEquals("", Utils.getStringPreferences(app, "hotspot_info"));

        ((EditText) setup.findViewById(R.id.pswd_et)).setText("KIT12345");
        setup.findViewById(R.id.btn_settup).performClick();
        // The progress dialog of the second, valid attempt; the wait treats progress 60 as the su
        // step.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("su", 30, () -> progress.getProgress() >= 60);
        // Destroys the setup screen, the last one opened, while the update is still running.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        CountDownLatch done = new CountDownLatch(1);
        // Queues behind any task already on AsyncTask.SERIAL_EXECUTOR, which runs tasks one at a
        // time, so the latch trips only after those tasks finish.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("the update goes on after the screen is gone", done.await(10, TimeUnit.SECONDS));
        // The dispenser log is absent, so no reboot command was written.
        assertFalse("rebooted", Files.exists(Dispenser.disk("/var/log/dispenser.log")));
    }

    @Test
    public void clipboardAndHotspotButtons() {
        HWWifiSetupActivity setup = wifiSetup("KIT12345XY");
        // Each copy button puts its field's text on the clipboard and shows a toast naming which
        // field was copied.
        setup.findViewById(R.id.ssid_clipboard_imgbtn).performClick();
        assertEquals("KIT12345XY", clipboard());
        assertEquals("Copied SSID", ShadowToast.getTextOfLatestToast());
        setup.findViewById(R.id.pswd_clipboard_imgbtn).performClick();
        assertEquals("KIT12345", clipboard());
        assertEquals("Copied Password", ShadowToast.getTextOfLatestToast());

        // Both hotspot buttons open system settings; the default one also copies FFMNet to the
        // clipboard.
        setup.findViewById(R.id.settup_hotspot_btn).performClick();
        assertOpensTethering("setup hotspot");
        setup.findViewById(R.id.settup_default_hotspot_btn).performClick();
        assertOpensTethering("default hotspot");
        assertEquals("the default hotspot's SSID", "FFMNet", clipboard());
    }

    @Test
    public void historyListsSavedHotspots() throws Exception {
        // A saved hotspot, stored as a one-element JSON list in the same form setup writes, before
        // the screen opens.
        CredentialHotspot hotspot = new CredentialHotspot();
        hotspot.setSsid("Shop 7");
        hotspot.setPassword("KIT12345");
        hotspot.setCreatedDate(new Date());
        Utils.setStringPreferences(app, "hotspot_info", new ObjectMapper().writeValueAsString(List.of(hotspot)));

        ListHotspotsActivity list = click(hotspotSetting(), R.id.lin_history, ListHotspotsActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.no_data_tv).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // The row's texts are the children of the first child of the button's parent, so
        // reordering the row layout breaks this lookup.
        ViewGroup cell = (ViewGroup) ((ViewGroup) row.findViewById(R.id.img_hotspot_setting).getParent()).getChildAt(0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cell.getChildCount(); i++) {
            texts.add(((TextView) cell.getChildAt(i)).getText().toString());
        }
        // Labelled SSID and password, then the created date formatted as dd-MMM-yyyy hh:mm a, a
        // 12-hour clock with an AM/PM marker in the default locale.
        assertEquals(List.of("SSID: Shop 7", "Password: KIT12345",
                new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(hotspot.getCreatedDate())), texts);
        row.findViewById(R.id.img_hotspot_setting).performClick();
        assertOpensTethering("row button");
    }

    @Test
    public void shortKitIdAndEmptyHistory() {
        HotspotSettingActivity setting = hotspotSetting();
        KonnectKitIDActivity kit = click(setting, R.id.lin_configure_ssid, KonnectKitIDActivity.class);
        ((EditText) kit.findViewById(R.id.konnect_kit_id)).setText("KIT1234");
        kit.findViewById(R.id.btn_continue).performClick();
        waitFor("alert", 5, () -> !alertMessage().isEmpty());
        assertEquals(app.getString(R.string.konnect_kit_id_error), alertMessage());
        assertNull(shadowOf(kit).getNextStartedActivity());

        // With nothing saved, the no-data text shows and the list view is gone.
        ListHotspotsActivity list = click(setting, R.id.lin_history, ListHotspotsActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_tv).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerview).getVisibility());
    }
}
