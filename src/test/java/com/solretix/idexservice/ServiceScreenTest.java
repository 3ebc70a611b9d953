/*
 * Exercises the Service screen's IDE4 upload paths and the IDE4 + SDF screen through their own
 * clicks, then checks the files and command log the Dispenser keeps. Each test starts the
 * Dispenser and stores a service user; open() records every controller so stop() destroys them
 * newest first, deletes any hosted download, then stops the Dispenser. pick() writes a local file,
 * clicks a browse view and returns the chooser result; on the Service screen that starts the
 * upload, and on the IDE4 + SDF screen Process does. uploadResult waits for the progress dialog to
 * close and reads the alert shown then. assertIde4Replaced judges success: the new IDE4 content,
 * the levels file removed, and exactly a service stop followed by a reboot in the log.
 */
package com.solretix.idexservice;

import static com.solretix.idexservice.TestSupport.alertMessage;
import static com.solretix.idexservice.TestSupport.progressShowing;
import static com.solretix.idexservice.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.VersionIDD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The Service screen (from the main screen's Service action): IDE4 by passcode, IDE4 from a file,
 * and the IDE4 + SDF screen, against the dispenser (WIDD on Debian) and download stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreenTest {
    private static final String IDE4 = "/home/disp/widd/App_Data/xsmart-mx7som.ide4";
    private static final String LEVELS = "/home/disp/widd/App_Data/xsmart-mx7som.levels";
    private static final String CONFIG = "[Dispenser]\nModel=xSmart Solvent\nCanisters=16\n";
    /**
     * Exact alert text after a successful IDE4 upload, shared by the passcode, picked-file and
     * UIDD tests.
     */
    private static final String UPDATED = "Successfully Updated Idd File and Configuration, Please Restart the Machine Manually";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by the test that hosts a download file, so stop() removes it afterwards.
     */
    private Path hosted;

    @Before
    public void start() throws Exception {
        Dispenser.start();
        TestSupport.storeUser(app, Role.SERVICE);
    }

    @After
    public void stop() throws Exception {
        // Destroyed newest first, so a screen started from another goes before its starter.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        if (hosted != null) {
            Files.deleteIfExists(hosted);
        }
        Dispenser.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks the started intent targets the expected screen, so a click that opens some other
        // activity fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Main screen (WIDD) → its Service action once the dispenser is read. */
    private DriverActivity openServiceScreen() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("version", VersionIDD.WIDD));
        View service = main.findViewById(R.id.lin_service);
        // Polls the view's visibility for up to 60 seconds before the click.
        waitFor("Service action", 60, () -> service.getVisibility() == View.VISIBLE);
        service.performClick();
        return open(DriverActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private IDDSDFActivity openIde4SdfScreen() {
        DriverActivity service = openServiceScreen();
        service.findViewById(R.id.tv_ide4_sdf).performClick();
        return open(IDDSDFActivity.class, shadowOf(service).getNextStartedActivity());
    }

    /** Clicks a browse view and answers the file chooser with a file of that name and text. */
    private void pick(Activity activity, int browseId, String name, String text) throws Exception {
        // Files go in a picked folder under the app's files directory, created as needed; the
        // name's extension is what the screens' file checks see.
        File file = new File(app.getFilesDir(), "picked/" + name);
        Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), text);
        activity.findViewById(browseId).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Answers the chooser the click started with RESULT_OK and a file Uri to the written file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Waits for the upload's progress dialog to close and returns the alert shown then. */
    private static String uploadResult(int timeoutSeconds) {
        waitFor("upload", timeoutSeconds, () -> !progressShowing());
        return alertMessage();
    }

    private static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // A dialog without a message view adds "", keeping one entry per shown dialog.
            messages.add(message == null ? "" : String.valueOf(message.getText()));
        }
        return messages;
    }

    private static List<String> dispenserLog() throws Exception {
        Path log = Dispenser.disk("/var/log/dispenser.log");
        // A missing log means no command ran, reported as an empty list.
        return Files.exists(log) ? Files.readAllLines(log) : List.of();
    }

    private static void assertIde4Replaced(String config) throws Exception {
        assertEquals(config, Files.readString(Dispenser.disk(IDE4)));
        assertFalse("level file removed", Files.exists(Dispenser.disk(LEVELS)));
        // The exact list rules out extra commands and fixes the order: stop the widd service, then
        // reboot.
        assertEquals(List.of("systemctl stop widd", "reboot"), dispenserLog());
    }

    @Test
    public void passcodeDownloadsTheMachinesIde4AndUploadsIt() throws Exception {
        // Hosted under the name 4321_XSM16S.ide4, so the passcode 4321 set below leads to this
        // file.
        hosted = Paths.get(System.getProperty("files.host.dir"), "bucket.example/backend/files/4321_XSM16S.ide4");
        Files.createDirectories(hosted.getParent());
        Files.writeString(hosted, CONFIG);
        DriverActivity service = openServiceScreen();
        ((Spinner) service.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) service.findViewById(R.id.passcode_et)).setText("4321");
        // The spinner is set to position 1 and the passcode to 4321 before the click.
        service.findViewById(R.id.btn_upload).performClick();

        // Up to 120 seconds for the download from the host plus the transfer to the dispenser.
        assertEquals(UPDATED, uploadResult(120));
        assertIde4Replaced(CONFIG);
    }

    @Test
    public void pickedIde4FileIsUploaded() throws Exception {
        DriverActivity service = openServiceScreen();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(service, R.id.tv_ide4, "site.ide4", CONFIG);

        assertEquals(UPDATED, uploadResult(120));
        assertIde4Replaced(CONFIG);
    }

    @Test
    public void ide4AndSdfScreenSendsBothFiles() throws Exception {
        IDDSDFActivity screen = openIde4SdfScreen();
        pick(screen, R.id.browse_idd_ll, "site.ide4", CONFIG);
        pick(screen, R.id.browse_sdf_ll, "XSM16D.sdf", "SDF 1.0\nBASE A\n");
        // The screen shows the picked SDF's name.
        assertEquals("XSM16D.sdf", ((TextView) screen.findViewById(R.id.sdf_tv)).getText().toString());
        screen.findViewById(R.id.btn_process).performClick();

        assertEquals("Successfully Updated Idd and Sdf File, Please Restart the Machine Manually", uploadResult(60));
        assertIde4Replaced(CONFIG);
        // The SDF is written into App_Data under its picked name.
        assertEquals("SDF 1.0\nBASE A\n", Files.readString(Dispenser.disk("/home/disp/widd/App_Data/XSM16D.sdf")));
    }

    @Test
    public void serviceScreenRefusesNoPasscodeOtherFilesAndUnknownPasscode() throws Exception {
        // Snapshot of the dispenser's IDE4, compared after each refused attempt below.
        String sampleIde4 = Files.readString(Dispenser.disk(IDE4));
        DriverActivity service = openServiceScreen();
        // With no passcode entered, the click shows the passcode_dialog alert.
        service.findViewById(R.id.btn_upload).performClick();
        assertEquals(app.getString(R.string.passcode_dialog), alertMessage());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A .txt pick is refused with a toast: no progress dialog, the IDE4 unchanged and no
        // command logged.
        pick(service, R.id.tv_ide4, "site.txt", CONFIG);
        waitFor("main looper", 5, () -> true);
        assertEquals("Please choose id4 file.", ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
        assertEquals(sampleIde4, Files.readString(Dispenser.disk(IDE4)));
        assertEquals(List.of(), dispenserLog());

        // a picked file that cannot be opened: nothing is sent to the dispenser
        service.findViewById(R.id.tv_ide4).performClick();
        // gone.ide4 is never written, so opening the picked Uri fails.
        shadowOf(service).receiveResult(shadowOf(service).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getFilesDir(), "picked/gone.ide4"))));
        waitFor("main looper", 5, () -> true);
        assertEquals(app.getString(R.string.something_wrong_txt), alertMessage());
        assertFalse(progressShowing());

        ((EditText) service.findViewById(R.id.passcode_et)).setText("0000");
        service.findViewById(R.id.btn_upload).performClick();
        // The alert returned here is not checked directly; the next lines check it among all shown
        // dialogs and as the latest one.
        uploadResult(60);
        assertTrue(shownMessages().toString(), shownMessages().contains(app.getString(R.string.valid_passcode)));
        // an unknown passcode leaves the dispenser as it was
        assertEquals(app.getString(R.string.valid_passcode), alertMessage());
        assertEquals(sampleIde4, Files.readString(Dispenser.disk(IDE4)));
        assertEquals(List.of(), dispenserLog());

        // su asks for the password in another language: the update gives up
        Dispenser.setting("su.prompt=Passwort: ");
        pick(service, R.id.tv_ide4, "site.ide4", CONFIG);
        // Only the start of the message is fixed.
        assertTrue(uploadResult(30).startsWith("Unable to Connect on 127.0.0.1, Please Try Again"));
        assertEquals(sampleIde4, Files.readString(Dispenser.disk(IDE4)));

        // neither the login password nor the alternate one is accepted
        Dispenser.setting("login.disp=");
        pick(service, R.id.tv_ide4, "site.ide4", CONFIG);
        // The rejected login is reported with the same message as the wrong su prompt above.
        assertTrue(uploadResult(20).startsWith("Unable to Connect on 127.0.0.1, Please Try Again"));
        assertEquals(sampleIde4, Files.readString(Dispenser.disk(IDE4)));
    }

    /** UIDD, a file picked through a document provider (its Uri has no extension). */
    @Test
    public void uiddTakesAPickedDocumentAndOpensOnlyItsConfigFolder() throws Exception {
        Path logs = Dispenser.disk("/data/logs");
        // Permissions of /data/logs are recorded before the upload to show afterwards that only
        // the config folder was touched.
        Object rights = Files.getPosixFilePermissions(logs);
        // Opened directly with the UIDD version extra rather than through the main screen.
        DriverActivity service = open(DriverActivity.class, new Intent(app, DriverActivity.class).putExtra("version", VersionIDD.UIDD));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        // The content resolver serves CONFIG for the document Uri.
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(CONFIG.getBytes()));
        // The cursor returns "site.ide4" for any column, so a display-name lookup yields the .ide4
        // name the Uri itself lacks.
        shadowOf(app.getContentResolver()).setCursor(document, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "site.ide4";
            }

            @Override
            public void close() {
            }
        });
        service.findViewById(R.id.tv_ide4).performClick();
        shadowOf(service).receiveResult(shadowOf(service).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));

        assertEquals(UPDATED, uploadResult(120));
        // For UIDD the file lands at dispenserLinux.ide4 in the uidd dispensers folder.
        assertEquals(CONFIG, Files.readString(Dispenser.disk("/data/uidd/dispensers/dispenserLinux.ide4")));
        assertEquals("rights of the rest of /data", rights, Files.getPosixFilePermissions(logs));
    }

    @Test
    public void processNeedsBothFiles() throws Exception {
        IDDSDFActivity screen = openIde4SdfScreen();
        screen.findViewById(R.id.btn_process).performClick();
        assertEquals(app.getString(R.string.choose_idd_sdf), alertMessage());
        // Dismissed so the alert from the next click is a new dialog.
        ShadowDialog.getLatestDialog().dismiss();

        pick(screen, R.id.browse_idd_ll, "site.ide4", CONFIG);
        screen.findViewById(R.id.btn_process).performClick();
        assertEquals(app.getString(R.string.choose_idd_sdf), alertMessage());
        assertFalse(progressShowing());
        // With only the IDE4 picked, Process shows the same prompt and nothing reaches the
        // dispenser.
        assertEquals(List.of(), dispenserLog());

        // su asks for the password in another language: the update gives up
        Dispenser.setting("su.prompt=Passwort: ");
        pick(screen, R.id.browse_sdf_ll, "XSM16D.sdf", "SDF 1.0\n");
        screen.findViewById(R.id.btn_process).performClick();
        // On this screen the failed su prompt yields the some_thing alert, unlike the Service
        // screen's "Unable to Connect" message.
        assertEquals(app.getString(R.string.some_thing), uploadResult(30));
    }
}
