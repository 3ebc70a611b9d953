/*
 * Exercises the main screen's actions against a dispenser and a local package folder: driver
 * updates, service pack installs, DHCP changes, log extraction and the menu items. Packages are
 * written as tar.gz files under filesHost. Each test opens the main screen through openMain, which
 * waits until the dispenser's version has been read. Questions are accepted through confirm.
 * Results are read from alert messages, toasts, the progress dialog, files on the dispenser disk,
 * and the dispenser log, where commands such as systemctl and reboot show up.
 */
package com.solretix.idexservice;

import static com.solretix.idexservice.TestSupport.alertMessage;
import static com.solretix.idexservice.TestSupport.storedUser;
import static com.solretix.idexservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solretix.idexservice.async.EnableDhcpTask;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Utils;

import net.lingala.zip4j.ZipFile;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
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

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's actions against the dispenser and download stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of the download host's files, taken from the files.host.dir system property or else
     * target/files-host; publishPackage writes under its packages.example folder.
     */
    private final Path filesHost = Paths.get(System.getProperty("files.host.dir", "target/files-host"));
    /**
     * Set by openMain and torn down in stop().
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startDispenser() throws Exception {
        Dispenser.start();
        TestSupport.storeUser(app, Role.ADMIN);
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Some tests point Utils.ARP_TABLE at temporary files; resetting it to /proc/net/arp keeps
        // that change out of the next test.
        Utils.ARP_TABLE = "/proc/net/arp";
        Dispenser.stop();
    }

    /**
     * Opens MainActivity with kind and waits up to 60 seconds until the version text contains
     * version, so an action clicked afterwards starts after a finished read.
     */
    private MainActivity openMain(VersionIDD kind, String version) {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("version", kind)).setup();
        MainActivity activity = main.get();
        waitFor("dispenser read", 60, () -> versionText(activity).contains(version));
        return activity;
    }

    private static String versionText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_widdversion)).getText().toString();
    }

    /**
     * Waits for an alert whose message equals question exactly, presses its positive button, then
     * idles the main looper so work posted by the click runs before the caller continues.
     */
    private static void confirm(String question) {
        waitFor("question", 10, () -> alertMessage().equals(question));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns an empty string rather than failing when the log file does not exist; tests compare
     * against "" to mean no command ran.
     */
    private static String log() throws Exception {
        Path log = Dispenser.disk("/var/log/dispenser.log");
        return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
    }

    /**
     * First ProgressDialog among the shown dialogs, or null when there is none.
     */
    private static ProgressDialog progressDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                return (ProgressDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Compares the android.R.id.message view of every shown AlertDialog, not just the latest one,
     * with message exactly.
     */
    private static boolean shownAlert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog instanceof AlertDialog ? dialog.findViewById(android.R.id.message) : null;
            if (text != null && message.contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a gzip tar at packages.example plus path under filesHost. Arguments alternate entry
     * name and UTF-8 content, so ("./widd.dll", "driver 6.0") becomes one 10-byte entry. An odd
     * argument count fails on the last name.
     */
    private void publishPackage(String path, String... nameAndContent) throws Exception {
        Path file = filesHost.resolve("packages.example" + path);
        Files.createDirectories(file.getParent());
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(Files.newOutputStream(file)))) {
            for (int i = 0; i < nameAndContent.length; i += 2) {
                byte[] content = nameAndContent[i + 1].getBytes(StandardCharsets.UTF_8);
                TarArchiveEntry entry = new TarArchiveEntry(nameAndContent[i]);
                // The size has to be set before putArchiveEntry, because the tar header written
                // there records it.
                entry.setSize(content.length);
                tar.putArchiveEntry(entry);
                tar.write(content);
                tar.closeArchiveEntry();
            }
        }
    }

    @Test
    public void updateDriverSoftwareKeepsAppData() throws Exception {
        // The package carries a new driver and an App_Data/widd.vsn of 6.0.0, while the update
        // keeps the dispenser's own App_Data, so the version read stays 5.2.1.
        publishPackage("/driver/widd.tar.gz", "./widd.dll", "driver 6.0", "./App_Data/widd.vsn", "version:6.0.0");
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        activity.findViewById(R.id.lin_widd).performClick();
        confirm(app.getString(R.string.driver_update));

        String success = "Successfully Updated Driver Software, Please Restart the Machine Manually";
        // The wait allows up to 240 seconds for the download, the copy and the reboot.
        waitFor("driver update", 240, () -> alertMessage().equals(success));
        assertEquals(100, progressDialog().getProgress());
        assertEquals("driver 6.0", new String(Files.readAllBytes(Dispenser.disk("/home/disp/widd/widd.dll"))));
        assertEquals("App_Data kept", "version:5.2.1", new String(Files.readAllBytes(Dispenser.disk("/home/disp/widd/App_Data/widd.vsn"))).trim());
        // An App_Data file that the package lacks still exists, and the .tmp folder under
        // /home/disp is gone.
        assertTrue(Files.exists(Dispenser.disk("/home/disp/widd/App_Data/xsmart-mx7som.ide4")));
        assertFalse(Files.exists(Dispenser.disk("/home/disp/.tmp")));
        String log = log();
        // The log text serves as the failure message; the check needs stop widd logged before
        // start widd, and a reboot.
        assertTrue(log, log.indexOf("systemctl stop widd") < log.indexOf("systemctl start widd") && log.contains("reboot"));
    }

    @Test
    public void updateUiddDriverSoftwareOnNand() throws Exception {
        // On NAND, the package's uidd.dll lands in /home/disp/uidd and widd_passwd lands in
        // /data/uidd, where the settings JSON names the dispenser .ide4 path.
        publishPackage("/driver/uiddversion/uidd.tar.gz", "./uidd.dll", "uidd 4.0", "./widd_passwd", "entry\n");
        Files.createDirectories(Dispenser.disk("/sys/kernel/debug/gpmi-nand"));
        MainActivity activity = openMain(VersionIDD.UIDD, "3.4.0");
        activity.findViewById(R.id.lin_widd).performClick();
        confirm(app.getString(R.string.driver_update));

        waitFor("driver update", 240, () -> alertMessage().startsWith("Successfully Updated Driver Software"));
        assertEquals("uidd 4.0", new String(Files.readAllBytes(Dispenser.disk("/home/disp/uidd/uidd.dll"))));
        assertEquals("entry\n", new String(Files.readAllBytes(Dispenser.disk("/data/uidd/widd_passwd"))));
        assertTrue(new String(Files.readAllBytes(Dispenser.disk("/data/uidd/uidd_settings.json"))).contains("/data/uidd/dispensers/dispenserLinux.ide4"));
        // /data/logs is not created on the NAND path.
        assertFalse(Files.exists(Dispenser.disk("/data/logs")));
        String log = log();
        assertTrue(log, log.indexOf("systemctl kill uidd") < log.indexOf("systemctl start uidd") && log.contains("reboot"));
    }

    @Test
    public void missingDriverPackageGivesNotFound() throws Exception {
        // With no package, the result is the not_found alert and no progress. The row is enabled
        // again, and the empty log shows nothing ran on the dispenser.
        Files.deleteIfExists(filesHost.resolve("packages.example/driver/widd.tar.gz"));
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        activity.findViewById(R.id.lin_widd).performClick();
        confirm(app.getString(R.string.driver_update));
        waitFor("not found", 30, () -> alertMessage().equals(app.getString(R.string.not_found)));
        assertFalse(TestSupport.progressShowing());
        assertTrue("can try again", activity.findViewById(R.id.lin_widd).isEnabled());
        assertEquals("", log());
    }

    @Test
    public void driverUpdateFailsWhenSuAsksInAnotherLanguage() throws Exception {
        publishPackage("/driver/widd.tar.gz", "./widd.dll", "driver 6.0");
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        // Set after the read, so only the update's su step meets the foreign prompt.
        Dispenser.setting("su.prompt=Passwort: ");
        activity.findViewById(R.id.lin_widd).performClick();
        confirm(app.getString(R.string.driver_update));
        waitFor("failure", 60, () -> alertMessage().equals("Unable to Connect on 127.0.0.1, Please Restart the Machine Manually"));
        assertFalse(TestSupport.progressShowing());
        assertTrue(activity.findViewById(R.id.lin_widd).isEnabled());
        assertEquals("", log());
    }

    /**
     * Deleting /etc/debian_version, with no gpmi-nand directory, gives an eMMC UIDD machine, where
     * lin_update_dunfell shows.
     */
    private MainActivity openUiddOnEmmc() throws Exception {
        Files.delete(Dispenser.disk("/etc/debian_version"));
        return openMain(VersionIDD.UIDD, "3.4.0");
    }

    /**
     * Clicks the Dunfell row, accepts both questions, checks that the app asked for
     * ACTION_GET_CONTENT, then returns file as the picked result.
     */
    private void pickServicePack(MainActivity activity, File file) {
        activity.findViewById(R.id.lin_update_dunfell).performClick();
        confirm(app.getString(R.string.os_update));
        confirm(app.getString(R.string.service_pack));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private File servicePack(String name) throws Exception {
        // 200,000 zero bytes in the app's external files folder.
        File file = new File(app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), new byte[200_000]);
        return file;
    }

    @Test
    public void installServicePackRunsUpdateStandby() throws Exception {
        MainActivity activity = openUiddOnEmmc();
        pickServicePack(activity, servicePack("pack_1.bin"));

        waitFor("service pack", 240, () -> shownAlert("Successfully Updated Service pack, Please restart machine manually"));
        // update_standby runs on the uploaded copy under /data/update, a reboot follows, and the
        // copy is removed afterwards.
        assertTrue(log(), log().contains("update_standby /data/update/pack_1.bin"));
        assertTrue(log().contains("reboot"));
        assertFalse("uploaded pack removed after install", Files.exists(Dispenser.disk("/data/update/pack_1.bin")));
        assertTrue(Files.exists(Dispenser.disk("/data/uidd/uidd_settings.json")));
        assertEquals(100, progressDialog().getProgress());
    }

    @Test
    public void servicePackFailuresEndTheUpdate() throws Exception {
        MainActivity activity = openUiddOnEmmc();
        // A blank disp password refuses the SSH login, giving the try-again-after-a-minute
        // message.
        Dispenser.setting("login.disp=");
        pickServicePack(activity, servicePack("pack_1.bin"));
        waitFor("refused login", 60, () -> alertMessage().equals("Unable to Connect on 127.0.0.1, Please Try Again After a Minute Or Restart a machine!"));
        assertTrue("can try again", activity.findViewById(R.id.lin_update_dunfell).isEnabled());

        // Restores a disp password but changes the su prompt, so the login works and the su step
        // does not.
        Dispenser.setting("login.disp=<NEW_SSH_PASSWORD>\nsu.prompt=Passwort: ");
        pickServicePack(activity, servicePack("pack_1.bin"));
        waitFor("no su prompt", 60, () -> alertMessage().equals("Unable to Connect on 127.0.0.1, Please Restart the Machine Manually"));
        assertFalse(TestSupport.progressShowing());
        assertTrue(activity.findViewById(R.id.lin_update_dunfell).isEnabled());
        // Neither failure creates /data/update.
        assertFalse(Files.exists(Dispenser.disk("/data/update")));
    }

    @Test
    public void servicePackNameChecks() throws Exception {
        MainActivity activity = openUiddOnEmmc();
        // A .txt name gets a toast, a space or a # gets an alert, and none of them opens a
        // progress dialog or uploads anything.
        pickServicePack(activity, servicePack("pack.txt"));
        assertEquals("Please choose valid os file", ShadowToast.getTextOfLatestToast());
        pickServicePack(activity, servicePack("my pack.bin"));
        assertEquals("File name contain space Please remove space and Try again", alertMessage());
        pickServicePack(activity, servicePack("pack#1.bin"));
        assertEquals("File name contain special character Please remove special character and Try again", alertMessage());
        assertEquals(null, progressDialog());
        assertFalse(Files.exists(Dispenser.disk("/data/update")));
    }

    @Test
    public void enableDhcpRewritesWiddWifiAndRereads() throws Exception {
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        // The version on disk is changed before the action, so the later wait for 5.3.0 proves the
        // screen read the dispenser again after DHCP was enabled.
        Files.write(Dispenser.disk("/home/disp/widd/App_Data/widd.vsn"), "version:5.3.0\n".getBytes());
        activity.findViewById(R.id.lin_enable_dhcp).performClick();
        confirm(app.getString(R.string.dhcp_update));

        waitFor("dhcp", 120, () -> shownAlert("Successfully Updated IP Configuration, Please restart machine manually"));
        String config = new String(Files.readAllBytes(Dispenser.disk("/etc/network/interfaces.d/widd-wifi")));
        // wlan0 switches to dhcp with the FFMNet SSID and no address line.
        assertTrue(config, config.startsWith("iface wlan0 inet dhcp\nwpa-ssid FFMNet\nwpa-psk 0"));
        assertFalse(config.contains("address"));
        assertTrue(log().contains("reboot"));
        waitFor("read again", 60, () -> versionText(activity).contains("5.3.0"));
    }

    @Test
    public void enableDhcpRewritesUiddConnmanConfig() throws Exception {
        // A bare Activity is passed as both the first and the third argument, and completion is
        // seen through the Runnable.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        new EnableDhcpTask(activity, VersionIDD.UIDD.toString(), activity, () -> done[0] = true).execute();
        waitFor("dhcp", 120, () -> done[0]);
        assertEquals("[service_wifi]\nType = wifi\nName = FFMNet\nPassphrase = placeholder\n"
                        + "IPv4 = dhcp\nIPv6 = off\nNameservers = 8.8.8.8,8.8.4.4",
                new String(Files.readAllBytes(Dispenser.disk("/var/lib/connman/wifi.config"))));
    }

    @Test
    public void enableDhcpTakesARuntimeVersionAndStopsOnRejectedLogins() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        // A string built at runtime still selects the WIDD path, so the task compares the kind
        // string by content.
        new EnableDhcpTask(activity, "widd".toUpperCase(), activity, () -> done[0] = true).execute(); // built at runtime
        waitFor("dhcp", 120, () -> done[0]);
        String config = new String(Files.readAllBytes(Dispenser.disk("/etc/network/interfaces.d/widd-wifi")));
        assertTrue(config, config.startsWith("iface wlan0 inet dhcp\nwpa-ssid FFMNet"));

        // With logins refused, the Runnable is not relied on; the failure shows up as an alert
        // instead.
        Dispenser.setting("login.disp=");
        new EnableDhcpTask(activity, VersionIDD.WIDD.toString(), activity, () -> done[0] = true).execute();
        waitFor("refused", 30, () -> alertMessage().startsWith("Unable to Connect on 127.0.0.1"));
    }

    @Test
    public void extractLogsSharesThePasswordProtectedZip() throws Exception {
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        activity.findViewById(R.id.lin_extract_logs).performClick();

        // One-slot array, so the polling lambda can keep the intent it consumed.
        Intent[] share = new Intent[1];
        waitFor("share", 60, () -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        Uri uri = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is shared through a content URI under the app's provider authority.
        assertEquals("com.solretix.idexservice.provider", uri.getAuthority());
        File zip = new File(app.getExternalCacheDir(), "logfiles.zip");
        assertTrue(uri.getPath().endsWith("/logfiles.zip"));

        File out = Files.createTempDirectory("logs").toFile();
        // The zip opens with its password, and logfiles.tar.gz inside it is read directly as tar,
        // with no gzip stream in between.
        new ZipFile(zip, "ZIP_PASSWORD_PLACEHOLDER".toCharArray()).extractAll(out.getPath());
        List<String> names = new ArrayList<>();
        try (InputStream in = Files.newInputStream(new File(out, "logfiles.tar.gz").toPath());
             TarArchiveInputStream tar = new TarArchiveInputStream(in)) {
            for (TarArchiveEntry entry; (entry = tar.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        assertTrue(names.toString(), names.contains("./widd.log"));
    }

    @Test
    public void extractLogsWithoutLogFolderOrLogin() throws Exception {
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        // Deleting the log folder makes extraction fail with the fetch-logs alert, and its SSH
        // sessions still close.
        Files.delete(Dispenser.disk("/home/disp/widd/log/widd.log"));
        Files.delete(Dispenser.disk("/home/disp/widd/log"));
        activity.findViewById(R.id.lin_extract_logs).performClick();
        String failed = "Unable to fetch logs Please try again.";
        waitFor("no logs", 60, () -> alertMessage().equals(failed));
        waitFor("ssh sessions closed", 5, () -> TestSupport.sshSessions() == 0);

        // The dialog before the second click, so the wait accepts only a new alert with the same
        // text.
        Dialog before = ShadowDialog.getLatestDialog();
        Dispenser.setting("login.disp=");
        activity.findViewById(R.id.lin_extract_logs).performClick();
        waitFor("refused", 30, () -> ShadowDialog.getLatestDialog() != before && alertMessage().equals(failed));
    }

    /**
     * Writes an ARP table: a header line, then one wlan0 row per client IP, all with the same MAC.
     * With no clients, only the header remains.
     */
    private File arpTable(String... clients) throws Exception {
        File file = File.createTempFile("arp", ".txt");
        StringBuilder table = new StringBuilder("IP address       HW type     Flags       HW address            Mask     Device\n");
        for (String client : clients) {
            table.append(client).append("        0x1         0x2         00:1a:2b:3c:4d:5e     *        wlan0\n");
        }
        Files.write(file.toPath(), table.toString().getBytes());
        return file;
    }

    @Test
    public void menuShowsVersionAndIpAndChangesDhcp() throws Exception {
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        shadowOf(activity).clickMenuItem(R.id.version);
        assertEquals("Version:2.2.12", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.ipaddress);
        assertEquals("Dispenser IP:127.0.0.1", ShadowToast.getTextOfLatestToast());

        Utils.ARP_TABLE = arpTable("127.0.0.1").getPath();
        Files.write(Dispenser.disk("/home/disp/widd/App_Data/widd.vsn"), "version:5.3.0\n".getBytes());
        shadowOf(activity).clickMenuItem(R.id.change_dhcp);
        assertEquals("DHCP Enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(storedUser(app).getDHCPEnabled());
        waitFor("read through the hotspot client", 60, () -> versionText(activity).contains("5.3.0"));

        Utils.ARP_TABLE = arpTable().getPath();
        shadowOf(activity).clickMenuItem(R.id.ipaddress);
        // An ARP table with no clients leaves the dispenser IP null.
        assertEquals("no hotspot client", "Dispenser IP:null", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a menu item's dialog, types into the first two children of btn_update's parent, clicks
     * update, and checks that the dialog closed.
     */
    private void editDialog(int menuItem, String first, String second) {
        shadowOf(main.get()).clickMenuItem(menuItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("dialog", 5, () -> dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.btn_update).getParent();
        ((EditText) root.getChildAt(0)).setText(first);
        ((EditText) root.getChildAt(1)).setText(second);
        dialog.findViewById(R.id.btn_update).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuDialogsStoreTheEditedUserAndLogoutClearsIt() throws Exception {
        MainActivity activity = openMain(VersionIDD.WIDD, "5.2.1");
        editDialog(R.id.default_hotspot_setting, "ShopNet", "shop-pass-1");
        assertEquals("ShopNet", storedUser(app).getHotspotUserName());
        assertEquals("shop-pass-1", storedUser(app).getHotspotPswd());
        // The admin dialog's two fields become the stored user's SSH user name and password.
        editDialog(R.id.admin, "service", "<SU_PASSWORD>");
        assertEquals("service", storedUser(app).getSshUserName());
        assertEquals("<SU_PASSWORD>", storedUser(app).getSshPswd());

        // Logout clears the user preference, starts LoginActivity and finishes the main screen.
        shadowOf(activity).clickMenuItem(R.id.logout);
        assertEquals("", Utils.getStringPreferences(app, "user"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
