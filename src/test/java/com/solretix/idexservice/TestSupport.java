/*
 * Helpers for Robolectric tests. They write the app's user as Jackson JSON under the "user"
 * preference through Utils and read it back, run the main looper until a condition holds, and
 * inspect shown dialogs and live threads named "Connect thread...". Both storeUser overloads and
 * storedUser use that one key, so the user a test stores is the one storedUser reads back.
 */
package com.solretix.idexservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.utility.Utils;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: the stored user always points at this machine.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The name follows the role: ADMIN gives "admin" and any other role gives "tech". The password
     * and address are fixed, and the same object is returned so a test can compare it with what
     * the app saved later.
     */
    public static User storeUser(Context context, Role role) {
        User user = new User();
        user.setUserName(role == Role.ADMIN ? "admin" : "tech");
        user.setPassword("secret");
        user.setIpAddress("127.0.0.1");
        user.setRole(role);
        storeUser(context, user);
        return user;
    }

    public static void storeUser(Context context, User user) {
        try {
            Utils.setStringPreferences(context, "user", new ObjectMapper().writeValueAsString(user));
        } catch (Exception e) {
            // Any failure, such as Jackson's checked JsonProcessingException, is rethrown
            // unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static User storedUser(Context context) throws Exception {
        // Reads back the JSON that storeUser wrote under the same key; text that does not map onto
        // User makes Jackson throw.
        return new ObjectMapper().readValue(Utils.getStringPreferences(context, "user"), User.class);
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void waitFor(String what, long timeoutSeconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutSeconds * 1000;
        // Idling once before the first check runs tasks already posted to the main looper. After
        // that the loop sleeps 100 ms between checks, so a 5 s timeout allows about 50 polls.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static boolean progressShowing() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The app's open SSH sessions (JSch runs one "Connect thread" each). */
    public static long sshSessions() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Connect thread")).count();
    }

    /** The message of the latest dialog, or "" when none is showing. */
    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null || message.getText() == null ? "" : message.getText().toString();
    }
}
