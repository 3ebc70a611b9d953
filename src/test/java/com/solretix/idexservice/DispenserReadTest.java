/*
 * Drives the sign-in screen, the WIDD/UIDD choice screen and the main screen under Robolectric,
 * against a dispenser that Dispenser.start brings up before each test and Dispenser.stop shuts
 * down after it. Each test fills views, clicks, and then checks one of three things: the user
 * saved in preferences, the next started activity, or the rows the main screen shows. The main
 * screen fills its rows only some time after setup, so tests poll with waitFor. Later tests call
 * CheckWiddVersionTask and Controller.UniqueIDTask directly, changing the dispenser's files and
 * settings between calls to steer each one down a fallback or failure path.
 */
package com.solretix.idexservice;

import static com.solretix.idexservice.TestSupport.alertMessage;
import static com.solretix.idexservice.TestSupport.storedUser;
import static com.solretix.idexservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solretix.idexservice.async.CheckWiddVersionTask;
import com.solretix.idexservice.controller.Controller;
import com.solretix.idexservice.model.MachineType;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.User;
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

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Sign in, the WIDD/UIDD choice, and the main screen reading the dispenser stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DispenserReadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void startDispenser() throws Exception {
        Dispenser.start();
    }

    @After
    public void stop() {
        // Null when the test never opened the main screen, as in the sign-in and choice tests.
        if (main != null) {
            main.pause().stop().destroy();
        }
        Dispenser.stop();
    }

    private LoginActivity fillSignIn(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("bindings", 5, () -> true);
        ViewGroup form = login.findViewById(R.id.activity_login_signup_info);
        ((EditText) form.getChildAt(1)).setText(userName);
        ((EditText) login.findViewById(R.id.pswd_edt)).setText(password);
        ViewGroup address = login.findViewById(R.id.ipaddress_lin);
        ((EditText) address.getChildAt(0)).setText("127.0.0.1");
        ((EditText) address.getChildAt(1)).setText("22");
        return login;
    }

    @Test
    public void signInStoresTheUserAndOpensTheKindChoice() throws Exception {
        LoginActivity login = fillSignIn("Admin", "secret");
        login.findViewById(R.id.btn_signin).performClick();

        User user = storedUser(app);
        assertEquals("Admin", user.getUserName());
        assertEquals("127.0.0.1", user.getIpAddress());
        assertEquals("22", user.getPort());
        // The name Admin comes back as Role.ADMIN, and the DHCP switch is untouched, so DHCP is
        // stored as off.
        assertEquals(Role.ADMIN, user.getRole());
        assertFalse(user.getDHCPEnabled());
        assertEquals(VersionActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInRules() throws Exception {
        // A name with an empty password gives the login_empty alert and leaves the "user"
        // preference empty.
        LoginActivity login = fillSignIn("tech", "");
        login.findViewById(R.id.btn_signin).performClick();
        // The alert appears after the click rather than during it, so the test polls for up to 5
        // seconds.
        waitFor("alert", 5, () -> !alertMessage().isEmpty());
        assertEquals(app.getString(R.string.login_empty), alertMessage());
        assertEquals("nothing stored", "", Utils.getStringPreferences(app, "user"));

        ((EditText) login.findViewById(R.id.pswd_edt)).setText("secret");
        // Flipping switch1 hides the address fields, and the user is then stored with DHCP
        // enabled.
        login.findViewById(R.id.switch1).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.ipaddress_lin).getVisibility());
        login.findViewById(R.id.btn_signin).performClick();
        // The name tech maps to Role.SERVICE.
        assertEquals(Role.SERVICE, storedUser(app).getRole());
        assertTrue(storedUser(app).getDHCPEnabled());
    }

    @Test
    public void kindChoiceOpensTheMainScreenWithThatKind() {
        VersionActivity choice = Robolectric.buildActivity(VersionActivity.class).setup().get();
        choice.findViewById(R.id.btn_widd).performClick();
        // getNextStartedActivity consumes the intent it returns, so the later call after the UIDD
        // click sees only the UIDD intent.
        Intent widd = shadowOf(choice).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), widd.getComponent().getClassName());
        assertEquals(VersionIDD.WIDD, widd.getSerializableExtra("version"));
        choice.findViewById(R.id.btn_uidd).performClick();
        assertEquals(VersionIDD.UIDD, shadowOf(choice).getNextStartedActivity().getSerializableExtra("version"));
    }

    private MainActivity openMain(VersionIDD kind) {
        // Puts kind under the same "version" extra that the choice screen sets; each caller stores
        // a user through TestSupport.storeUser first.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("version", kind)).setup();
        return main.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mainScreenReadsTheDispenser() {
        TestSupport.storeUser(app, Role.ADMIN);
        MainActivity activity = openMain(VersionIDD.WIDD);
        // The version text fills in only once the dispenser has been read, so the test waits up to
        // 60 seconds for 5.2.1.
        waitFor("software version", 60, () -> text(activity, R.id.txt_widdversion).contains("5.2.1"));

        assertTrue(text(activity, R.id.txt_widdversion).startsWith(app.getString(R.string.softwareVersion)));
        assertEquals(app.getString(R.string.dispenserIP) + "127.0.0.1", text(activity, R.id.txt_ipaddress));
        assertEquals(MachineType.DEBIAN, Controller.getMachineType());
        // An admin on a Debian WIDD machine sees the driver, service, DHCP, log and hotspot rows,
        // but not the Dunfell update row or the progress text.
        assertTrue(shown(activity, R.id.lin_widd) && shown(activity, R.id.lin_service)
                && shown(activity, R.id.lin_enable_dhcp) && shown(activity, R.id.lin_extract_logs)
                && shown(activity, R.id.lin_hotspot_setting));
        assertFalse(shown(activity, R.id.lin_update_dunfell) || shown(activity, R.id.progress_detail_tv));
    }

    @Test
    public void actionsFollowTheMachineTypeAndKind() throws Exception {
        TestSupport.storeUser(app, Role.SERVICE);
        // The gpmi-nand directory on the dispenser disk makes the machine read as NAND, where a
        // SERVICE user gets neither the Dunfell nor the hotspot row.
        Files.createDirectories(Dispenser.disk("/sys/kernel/debug/gpmi-nand"));
        MainActivity nand = openMain(VersionIDD.UIDD);
        waitFor("NAND", 60, () -> text(nand, R.id.txt_widdversion).contains("3.4.0"));
        assertTrue(shown(nand, R.id.lin_widd) && shown(nand, R.id.lin_service));
        assertFalse(shown(nand, R.id.lin_update_dunfell) || shown(nand, R.id.lin_hotspot_setting));
        // stop() destroys this screen and stops the dispenser; the eMMC case below relies on the
        // restarted disk having no gpmi-nand directory.
        stop();

        startDispenser();
        // With neither gpmi-nand nor /etc/debian_version present, the machine reads as eMMC: the
        // Dunfell update and log rows show, and the driver row does not.
        Files.delete(Dispenser.disk("/etc/debian_version"));
        MainActivity emmc = openMain(VersionIDD.UIDD);
        waitFor("eMMC", 60, () -> text(emmc, R.id.txt_widdversion).contains("3.4.0"));
        assertTrue(shown(emmc, R.id.lin_update_dunfell) && shown(emmc, R.id.lin_extract_logs));
        assertFalse(shown(emmc, R.id.lin_widd));
        // Only the screen is torn down, so the eMMC disk stays in place for the WIDD attempt.
        main.pause().stop().destroy();

        // On the eMMC disk a WIDD read ends with progress_detail_tv showing notFound and the
        // driver and service rows hidden.
        MainActivity wrongKind = openMain(VersionIDD.WIDD);
        waitFor("not found", 60, () -> shown(wrongKind, R.id.progress_detail_tv));
        assertEquals(app.getString(R.string.notFound), text(wrongKind, R.id.progress_detail_tv));
        assertFalse(shown(wrongKind, R.id.lin_widd) || shown(wrongKind, R.id.lin_service));
    }

    /**
     * Runs CheckWiddVersionTask and returns the callback's three values in order: version, machine
     * type, Dunfell flag. The one-slot array lets the lambda hand its values out. The 90-second
     * wait covers the slow and failing paths, and tests read a null version as a failed check.
     */
    private Object[] checkVersion(VersionIDD kind) {
        Object[][] result = new Object[1][];
        new CheckWiddVersionTask(app, kind, (version, machineType, isDunfell) ->
                result[0] = new Object[]{version, machineType, isDunfell}).execute(false);
        waitFor("version check", 90, () -> result[0] != null);
        return result[0];
    }

    @Test
    public void versionFallbacksAndAuthFailRetry() throws Exception {
        TestSupport.storeUser(app, Role.SERVICE);
        // With widd.vsn deleted, the WIDD check falls back to 1.0.0; with uidd.vsn deleted, the
        // UIDD check falls back to 2.0.0.
        Files.delete(Dispenser.disk("/home/disp/widd/App_Data/widd.vsn"));
        assertEquals("1.0.0", checkVersion(VersionIDD.WIDD)[0]);
        Files.delete(Dispenser.disk("/home/disp/uidd/config/uidd.vsn"));
        assertEquals("2.0.0", checkVersion(VersionIDD.UIDD)[0]);

        // The settings now give the disp login a different password and name the host uidd, yet
        // the UIDD check still reads package_version.txt and sets the Dunfell flag.
        Files.write(Dispenser.settings(), "login.disp=<NEW_SSH_PASSWORD>\nsu.root=<NEW_SU_PASSWORD>\nhostname=uidd\n".getBytes());
        Files.write(Dispenser.disk("/home/disp/uidd/package_version.txt"), "Dunfell 3.1.0\n".getBytes());
        Object[] dunfell = checkVersion(VersionIDD.UIDD);
        // trim drops any line ending that comes back with the file's text.
        assertEquals("Dunfell 3.1.0", ((String) dunfell[0]).trim());
        assertEquals(true, dunfell[2]);

        Dispenser.setting("output.delay=1500"); // the echoed command, which names package_version.txt, comes before the file
        assertEquals("Dunfell 3.1.0", ((String) checkVersion(VersionIDD.UIDD)[0]).trim());
        // A blank disp password refuses the logins, and the check returns a null version instead
        // of throwing.
        Dispenser.setting("login.disp=");
        assertNull("both logins refused", checkVersion(VersionIDD.UIDD)[0]);
    }

    @Test
    public void versionCheckOnASlowOrSilentDispenser() throws Exception {
        TestSupport.storeUser(app, Role.SERVICE);
        // Starts from zero open sessions, so the check after the connection test shows that its
        // own session closed.
        waitFor("no SSH session", 10, () -> TestSupport.sshSessions() == 0);
        // The callback is null, and get blocks the test for up to 10 seconds on the task's result.
        new CheckWiddVersionTask(app, VersionIDD.WIDD, null).execute(true).get(10, TimeUnit.SECONDS);
        waitFor("the connection test's session closed", 5, () -> TestSupport.sshSessions() == 0);

        Dispenser.setting("output.delay=1500"); // each command's echo comes before its answer
        // With output delayed, NAND and then eMMC are still told apart, and 3.4.0 is still read.
        Files.createDirectories(Dispenser.disk("/sys/kernel/debug/gpmi-nand"));
        Object[] nand = checkVersion(VersionIDD.UIDD);
        assertEquals(MachineType.NAND, nand[1]);
        assertEquals("3.4.0", ((String) nand[0]).trim());
        Files.delete(Dispenser.disk("/sys/kernel/debug/gpmi-nand"));
        Files.delete(Dispenser.disk("/etc/debian_version"));
        Object[] emmc = checkVersion(VersionIDD.UIDD);
        assertEquals(MachineType.EMMC, emmc[1]);
        assertEquals("3.4.0", ((String) emmc[0]).trim());

        // A su prompt in another language means the root step never sees the prompt it expects,
        // and the version comes back null.
        Dispenser.setting("su.prompt=Passwort: ");
        assertNull("no su password prompt", checkVersion(VersionIDD.WIDD)[0]);

        Dispenser.stop(); // a host that takes the connection and never answers
        // Binds port 22 on loopback, where the dispenser listened. The OS completes connections
        // into the backlog even though accept is never called, so the check connects and hears
        // nothing. try-with-resources frees the port for the next test.
        try (ServerSocket silent = new ServerSocket(22, 50, InetAddress.getByName("127.0.0.1"))) {
            assertNull("no answer after two retries", checkVersion(VersionIDD.WIDD)[0]);
        }
    }

    @Test
    public void uniqueIdTaskReturnsTheDispenserMac() throws Exception {
        TestSupport.storeUser(app, Role.SERVICE);
        ((Controller) app).onCreate();
        // get waits up to 60 seconds for the MAC address the task reads from the dispenser.
        String mac = new Controller.UniqueIDTask(app, VersionIDD.WIDD).execute().get(60, TimeUnit.SECONDS);
        assertEquals("00:1a:2b:3c:4d:5e", mac);

        Dispenser.setting("output.delay=1500"); // the echoed ifconfig line comes before the MAC
        assertEquals("00:1a:2b:3c:4d:5e", new Controller.UniqueIDTask(app, VersionIDD.WIDD).execute().get(30, TimeUnit.SECONDS));
        Dispenser.setting("su.prompt=Passwort: ");
        // A foreign-language su prompt makes the task return null.
        assertNull(new Controller.UniqueIDTask(app, VersionIDD.WIDD).execute().get(30, TimeUnit.SECONDS));
    }
}
