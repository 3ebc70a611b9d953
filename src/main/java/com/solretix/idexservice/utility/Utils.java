/*
 * Static helpers shared by screens and SSH tasks. They cover one private preferences file, alerts
 * routed to the main thread, a single app-wide progress dialog, and finding the dispenser's
 * address. The JSch helpers each open one channel on a Session the caller has already connected,
 * and disconnect only that channel, leaving the session open for the next call.
 */
package com.solretix.idexservice.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;
import com.solretix.idexservice.model.ClientScanResult;
import com.solretix.idexservice.model.User;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Preferences, dialogs and the SSH helpers that the screens and tasks share.
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String PREFERENCES = "IDEXService";
    /** The ARP table of the phone: the hotspot's clients are read from it when DHCP is on. */
    public static String ARP_TABLE = "/proc/net/arp";
    private static final int REACHABLE_TIMEOUT = 300;
    private static ProgressDialog progressHUD;

    public enum ValueAlert {YES, NO}

    public interface Callback {
        void call(ValueAlert valueAlert);
    }

    public static String getStringPreferences(Context context, String key) {
        // A missing key reads as the empty string, never null, so callers that parse the value
        // must handle an empty result.
        return preferences(context).getString(key, "");
    }

    public static void setStringPreferences(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void clearAllSharedPreferences(Context context) {
        preferences(context).edit().clear().apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Runs the work at once on the main thread and otherwise posts it to the main looper, so
     * background tasks can call showAlert.
     */
    private static void onUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void showAlert(Context context, String message) {
        onUiThread(() -> new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    public static void showAlert(Context context, String message, Callback callback) {
        // Not cancelable, so back or outside taps cannot close the dialog without the callback
        // hearing YES or NO.
        onUiThread(() -> new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> callback.call(ValueAlert.YES))
                .setNegativeButton(android.R.string.no, (dialog, which) -> callback.call(ValueAlert.NO))
                .show());
    }

    public static void showProgressHUD(Context context) {
        showProgressHUD(context, "Please Wait...");
    }

    public static void showProgressHUD(Context context, String message) {
        // Dismissing any earlier dialog first keeps at most one open, so a single hideProgressHud
        // closes whatever is showing. Unlike showAlert, this is not posted to the main thread, so
        // callers must already be on it.
        hideProgressHud();
        progressHUD = new ProgressDialog(context);
        progressHUD.setMessage(message);
        progressHUD.setCancelable(false);
        progressHUD.show();
    }

    public static void hideProgressHud() {
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

    /**
     * The dispenser's address: the user's IP, or with DHCP enabled the first reachable client of
     * the phone's hotspot.
     */
    public static String retrieveIpAddress(Context context, User user) {
        if (user == null) {
            return null;
        }
        if (!user.getDHCPEnabled()) {
            return user.getIpAddress();
        }
        // Columns split on runs of spaces: IP, HW type, flags, MAC, mask, device. The header line
        // fails the MAC check because its fourth token is "type", and incomplete entries fail
        // because their MAC is all zeros.
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split(" +");
                if (columns.length < 4 || !columns[3].matches("..:..:..:..:..:..") || columns[3].equals("00:00:00:00:00:00")) {
                    continue;
                }
                // Each candidate is probed in file order for up to 300 ms, and the first reachable
                // one wins. This blocks on network I/O, so it belongs off the main thread.
                boolean reachable = InetAddress.getByName(columns[0]).isReachable(REACHABLE_TIMEOUT);
                ClientScanResult client = new ClientScanResult(columns[0], columns[3], columns.length > 5 ? columns[5] : null, reachable);
                if (client.isReachable()) {
                    return client.getIpAddr();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "retrieveIpAddress: ", e);
        }
        // Null when the table can't be read or no listed client answers.
        return null;
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // True for any connected active network, not only the dispenser's.
        return info != null && info.isConnected();
    }

    /** Drains and logs what the shell has printed so far. */
    public static void logTerminal(InputStream err, InputStream in) throws IOException {
        // available() counts only bytes already received, so this drains what has arrived without
        // blocking and leaves later output unread. stderr is logged at error level and stdout at
        // info level.
        byte[] buffer = new byte[1024];
        while (err.available() > 0) {
            int read = err.read(buffer, 0, buffer.length);
            Log.e(TAG, new String(buffer, 0, read));
        }
        while (in.available() > 0) {
            int read = in.read(buffer, 0, buffer.length);
            Log.i(TAG, new String(buffer, 0, read));
        }
    }

    public static void uploadFile(Session session, String localPath, String remotePath) throws JSchException, SftpException {
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        sftp.connect();
        try {
            // OVERWRITE replaces any existing remote file; the finally block disconnects the
            // channel even when the transfer throws.
            sftp.put(localPath, remotePath, ChannelSftp.OVERWRITE);
        } finally {
            sftp.disconnect();
        }
    }

    public static void fetchFile(Session session, String remotePath, String localPath) throws JSchException, SftpException {
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        sftp.connect();
        try {
            sftp.get(remotePath, localPath);
        } finally {
            sftp.disconnect();
        }
    }

    /** Uploads the picked file into remoteDir under its own name, telling the percentage done. */
    public static void uploadZipFile(Context context, Session session, String path, Uri contentUri, String remoteDir,
                                     OnPercentageCallback callback) throws JSchException, SftpException, IOException {
        // The size and remote name always come from path; when path can't be read, the bytes come
        // from contentUri instead. File.length() is 0 for a missing file, which makes count report
        // 100 at once.
        File file = new File(path);
        long size = file.length();
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        sftp.connect();
        try (InputStream input = file.canRead() ? new FileInputStream(file) : context.getContentResolver().openInputStream(contentUri)) {
            // remoteDir is joined to the name with no separator, so it must end with "/": "/tmp/"
            // and a path ending in fw.zip give "/tmp/fw.zip".
            sftp.put(input, remoteDir + file.getName(), new SftpProgressMonitor() {
                private long transferred;

                @Override
                public void init(int op, String src, String dest, long max) {
                }

                @Override
                public boolean count(long count) {
                    transferred += count;
                    // Integer percent, rounded down: with size 2000000, after 500000 bytes this
                    // reports 500000 * 100 / 2000000 = 25. Returning true lets the transfer
                    // continue.
                    callback.setOnPercentageCallback(size > 0 ? transferred * 100 / size : 100);
                    return true;
                }

                @Override
                public void end() {
                    callback.setOnPercentageCallback(100);
                }
            }, ChannelSftp.OVERWRITE);
        } finally {
            sftp.disconnect();
        }
    }

    /** Runs one command on the dispenser and returns what it printed. */
    public static String fetchFileContent(Session session, String command) throws JSchException, IOException {
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        // The stream is taken before connect so none of the command's stdout is lost; stderr is
        // not collected.
        InputStream in = channel.getInputStream();
        channel.connect();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Blocks until the command closes its output, so a command that never ends holds the
            // caller here.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            channel.disconnect();
        }
    }
}
