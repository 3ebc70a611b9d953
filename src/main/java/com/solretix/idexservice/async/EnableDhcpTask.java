/*
 * Switches a remote machine's Wi-Fi configuration to DHCP over SSH while a progress dialog tracks
 * each step, then sends a reboot command. The constructor shows the dialog and loads the stored
 * user. doInBackground hands off to changeConnectionType, which logs in and runs su in an
 * interactive shell. It then backs up and reads the current Wi-Fi config, rewrites it locally,
 * uploads it and moves it over the live file. The credential fields are shared mutable state: an
 * authentication failure swaps them to the alternate pair and reruns the whole sequence once.
 */
package com.solretix.idexservice.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Constants;
import com.solretix.idexservice.utility.Utils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The Boolean arguments are accepted but ignored, Integer carries a 0-100 percentage for the
 * dialog, and nothing is returned; outcomes reach the caller through alerts and OnResult.
 */
public class EnableDhcpTask extends AsyncTask<Boolean, Integer, Void> {

    /**
     * Created and shown from the constructor, so the task has to be built on a thread that can
     * show dialogs; only the success path or a failure that is not retried dismisses it.
     */
    private ProgressDialog progress;
    private final Context mContext;
    private final Activity activity;
    private final OnResult onResult;
    private static final String TAG = "CheckWiddVersionTask";

    private final String versionValue = null;
    private final VersionIDD versionOfWidd = null;
    private String version;
    private User user;
    private ObjectMapper objectMapper;

    /**
     * Copied from Constants per instance so the retry path can replace password1 and password2
     * without touching the shared constants; password1 equal to newPassword1 later marks the
     * alternate set as active.
     */
    String user1 = Constants.user1;
    String password1 = Constants.password1;
    String newPassword1 = Constants.newPassword1;
    String user2 = Constants.user2;
    String password2 = Constants.password2;
    String newPassword2 = Constants.newPassword2;

    public EnableDhcpTask(Context mContext, String version, Activity activity, OnResult onResult) {
        this.activity = activity;
        this.onResult = onResult;

        progress = new ProgressDialog(mContext);
        progress.setMessage("Configuring IP...");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.setMax(100);
        progress.setProgress(0);

        this.mContext = mContext;
        try {
            publishProgress(0);
            this.version = version;
            // If the preference is missing or not valid JSON, the exception is only printed and
            // user stays null, which is then passed to Utils.retrieveIpAddress.
            user = new ObjectMapper().readValue(Utils.getStringPreferences(mContext, "user"), User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Boolean... booleans) {
        return changeConnectionType();
    }

    private Void changeConnectionType() {
        Session session = null;
        try {
            JSch jsch = new JSch();
            String ip = Utils.retrieveIpAddress(mContext, user);
            publishProgress(5);

            // Logs in as user1 on port 22; connect waits at most 1000 ms, and any failure lands in
            // the catch blocks below.
            session = jsch.getSession(user1, ip, 22);
            session.setConfig("StrictHostKeyChecking", "no");
            publishProgress(10);

            session.setPassword(password1);
            session.connect(1000);

            Channel channel = session.openChannel("shell");
            // Each string written to pipedOutputStream becomes input to the remote shell, so every
            // command must end with a newline to run.
            PipedOutputStream pipedOutputStream = new PipedOutputStream();
            PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);
            channel.setInputStream(pipedInputStream);
            publishProgress(15);

            InputStream in = channel.getInputStream();
            InputStream err = channel.getExtInputStream();
            channel.connect();

            // The remaining shell commands run as user2; the 500 ms pause lets the prompt arrive
            // before polling starts.
            pipedOutputStream.write(("su " + user2 + "\n").getBytes());
            Thread.sleep(500);

            byte[] tmp = new byte[1024];
            String output = "", readInput = "";
            publishProgress(20);
            // Wait until the shell asks for the su password or shows a root prompt
            int iCounter = 0;
            // Polls both streams once per second, and "assword" matches the prompt in either
            // capitalisation. Because iCounter is checked before it is incremented, the loop makes
            // 11 checks over about 10 seconds before throwing. That message does not start with
            // Auth fail, so no credential retry follows.
            while (true) {
                if (err.available() > 0) {
                    int i = err.read(tmp, 0, 1024);
                    if (i < 0) {
                        System.err.println("input stream closed earlier   than expected");
                        System.exit(1);
                    }
                    output += new String(tmp, 0, i);
                }

                if (in.available() > 0) {
                    int i = in.read(tmp, 0, 1024);
                    if (i < 0) {
                        System.err.println("input stream closed earlier than expected");
                        System.exit(1);
                    }
                    readInput = readInput + new String(tmp, 0, i);
                }
                Log.i(TAG, "doInBackground trying to login: " + readInput);
                if (readInput.contains("assword") || readInput.startsWith("root@")) {
                    break;
                }
                if (iCounter == 10) {
                    throw new JSchException("su password prompt not shown");
                }
                iCounter++;
                Thread.sleep(1000);
            }

            publishProgress(25);
            // Answers the su prompt; every later shell command assumes the shell now runs as
            // user2.
            pipedOutputStream.write((password2 + "\n").getBytes());
            pipedOutputStream.flush();
            String readCommand = "cat ";
            String mkdirCommand = "mkdir -p ";
            String copyCommand = "cp -f ";
            String chmodCommand = "chmod -R 777 ";

            String currentConfig = "", dhcpConfig = "";
            publishProgress(30);
            // Chooses the backup location and its source for each version; a version matching
            // neither leaves the bare command prefixes. For UIDD, the live config path depends on
            // which credential set logged in, since password1 equals newPassword1 after the retry
            // swap.
            if (version.equals(VersionIDD.WIDD.toString())) {
                readCommand = "cat " + "/home/disp/wifiConf/widd-wifi";
                mkdirCommand = "mkdir -p /home/disp/wifiConf";
                copyCommand = "cp -f /etc/network/interfaces.d/widd-wifi /home/disp/wifiConf/widd-wifi";
                chmodCommand = "chmod -R 777 /home/disp/wifiConf";
            } else if (version.equals(VersionIDD.UIDD.toString())) {
                readCommand = "cat " + "/data/wifiConf/wifi.config";
                mkdirCommand = "mkdir -p /data/wifiConf";
                if (password1.equals(newPassword1)) {
                    copyCommand = "cp -f /data/networking/service-wifi.config /data/wifiConf/wifi.config";
                } else {
                    copyCommand = "cp -f /var/lib/connman/wifi.config /data/wifiConf/wifi.config";
                }
                chmodCommand = "chmod -R 777 /data/wifiConf";
            }

            publishProgress(35);
            // The backup is read through the session rather than the shell. An empty result means
            // no backup exists yet, so the directory is created, the live config is copied in and
            // opened with chmod, and the file is read again.
            currentConfig = Utils.fetchFileContent(session, readCommand);
            if (currentConfig.isEmpty()) {
                pipedOutputStream.write((mkdirCommand + "\n").getBytes());
                Thread.sleep(500);
                pipedOutputStream.write((copyCommand + "\n").getBytes());
                Thread.sleep(500);
                pipedOutputStream.write((chmodCommand + "\n").getBytes());
                publishProgress(40);
                currentConfig = Utils.fetchFileContent(session, readCommand);
            }
            Thread.sleep(500);
            publishProgress(45);

            System.out.println(currentConfig);
            publishProgress(48);
            if (version.equals(VersionIDD.WIDD.toString())) {
                List<String> configList = Arrays.asList(currentConfig.split("wpa-ssid"));
                dhcpConfig = "iface wlan0 inet dhcp" + "\n" + "wpa-ssid" + configList.get(1);

            } else {
                List<String> configList = Arrays.asList(currentConfig.split("IPv4"));
                dhcpConfig = configList.get(0) + "IPv4 = dhcp" + "\n" +
                        "IPv6 = off" + "\n" +
                        "Nameservers = 8.8.8.8,8.8.4.4";
            }
            publishProgress(50);

            System.out.println(dhcpConfig);
            Thread.sleep(500);
            // Stages the new config in the app cache as temp.config so it can be uploaded as a
            // file; the local copy is deleted once the upload is done.
            InputStream is = new ByteArrayInputStream(dhcpConfig.getBytes(StandardCharsets.UTF_8));
            File targetFile = new File(mContext.getCacheDir(), "temp.config");


            try (OutputStream outputStream = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1)
                    outputStream.write(buffer, 0, read);

                outputStream.flush();
            }
            Thread.sleep(500);
            publishProgress(60);

            if (version.equals(VersionIDD.WIDD.toString())) {
                String cmd = "chmod -R 777 /etc/network/interfaces.d" + "\n";
                pipedOutputStream.write(cmd.getBytes());
            } else {
                String cmd = "chmod -R 777 /var/lib/connman" + "\n";
                pipedOutputStream.write(cmd.getBytes());
            }
            publishProgress(70);
            pipedOutputStream.flush();
            Utils.logTerminal(err, in);
            Thread.sleep(1000);
            publishProgress(75);


            // The upload goes through the logged-in session rather than the su shell. The wifiConf
            // directory was opened with chmod -R 777 earlier.
            if (version.equals(VersionIDD.WIDD.toString())) {
                Utils.uploadFile(session, targetFile.getAbsolutePath(), "/home/disp/wifiConf/temp-wifi");
            } else {
                Utils.uploadFile(session, targetFile.getAbsolutePath(), "/data/wifiConf/temp-wifi");
            }
            Thread.sleep(5000);
            publishProgress(80);

            if (targetFile.exists()) {
                targetFile.delete();
            }
            Thread.sleep(1000);
            if (version.equals(VersionIDD.WIDD.toString())) {
                String cmd = "chmod -R 777 /etc/network/interfaces.d" + "\n";
                pipedOutputStream.write(cmd.getBytes());
            } else {
                String cmd = "chmod -R 777 /var/lib/connman" + "\n";
                pipedOutputStream.write(cmd.getBytes());
            }
            pipedOutputStream.flush();

            Thread.sleep(1000);
            publishProgress(85);

            if (version.equals(VersionIDD.WIDD.toString())) {
                // The move runs in the su shell and replaces the live config. The UIDD destination
                // follows the active credential set, matching the copy source chosen above.
                String cmd = "mv -f /home/disp/wifiConf/temp-wifi /etc/network/interfaces.d/widd-wifi" + "\n";
                pipedOutputStream.write(cmd.getBytes());
            } else {
                if (password1.equals(newPassword1)) {
                    String cmd = "mv -f /data/wifiConf/temp-wifi /data/networking/service-wifi.config" + "\n";
                    pipedOutputStream.write(cmd.getBytes());
                } else {
                    String cmd = "mv -f /data/wifiConf/temp-wifi /var/lib/connman/wifi.config" + "\n";
                    pipedOutputStream.write(cmd.getBytes());
                }
            }
            pipedOutputStream.flush();

            // No command output is awaited, so fixed sleeps give each shell command time to finish
            // before the next step.
            Thread.sleep(5000);

            // After the reboot command, the output is drained and 2 s steps advance the dialog to
            // 99 before the channel and session close.
            String cmd = "reboot " + "\n";
            pipedOutputStream.write(cmd.getBytes());
            Utils.logTerminal(err, in);
            pipedOutputStream.flush();

            publishProgress(95);

            Utils.logTerminal(err, in);

            Thread.sleep(2000);

            Utils.logTerminal(err, in);

            publishProgress(96);
            Thread.sleep(2000);
            publishProgress(97);
            Thread.sleep(2000);
            publishProgress(98);
            Thread.sleep(2000);
            publishProgress(99);
            Thread.sleep(2000);

            // Errors while closing are only printed, so the success alert and callback still run.
            try {
                channel.disconnect();
                pipedOutputStream.close();
                pipedInputStream.close();

                session.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            publishProgress(100);

            progress.dismiss();

            Runnable runnable = new Runnable() {
                public void run() {
                    Utils.showAlert(mContext, "Successfully Updated IP Configuration, Please restart machine manually");
                }
            };
            // The alert is posted to the UI thread, but onResult.completed() runs directly on the
            // background thread, and only on this success path.
            activity.runOnUiThread(runnable);
            this.onResult.completed();

        } catch (JSchException jSchException) {
            Log.e(TAG, "error on doInBackground: ", jSchException);
            if (session != null) {
                session.disconnect();
            }
            String message = String.valueOf(jSchException.getMessage());
            // The retry happens only for an Auth fail while the first password set is active. The
            // swap makes a second Auth fail skip it, so the method reruns at most once, and the
            // rerun shows its own outcome.
            if (message.startsWith("Auth fail") && !Objects.equals(password1, newPassword1)) {
                // Retry with the alternate credentials
                password1 = newPassword1;
                password2 = newPassword2;
                changeConnectionType();
            } else {
                progress.dismiss();
                Runnable runnable = new Runnable() {
                    public void run() {
                        Utils.showAlert(mContext, "Unable to Connect on " + Utils.retrieveIpAddress(mContext, user) + ", Please Try Again After a Minute Or Restart a machine!");
                    }
                };
                activity.runOnUiThread(runnable);
            }

        } catch (Exception e) {
            if (session != null) {
                session.disconnect();
            }
            String message = String.valueOf(e.getMessage());
            // Same retry rule for failures not thrown as JSchException; any other failure shows
            // the exception's own message.
            if (message.startsWith("Auth fail") && !Objects.equals(password1, newPassword1)) {
                password1 = newPassword1;
                password2 = newPassword2;
                changeConnectionType();
            } else {
                progress.dismiss();
                Runnable runnable = new Runnable() {
                    public void run() {
                        Utils.showAlert(mContext, e.getMessage());
                    }
                };
                activity.runOnUiThread(runnable);
            }
            Log.e(TAG, "doInBackground: ", e);
        }
        return null;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.e(TAG, "onProgressUpdate: " + values[0]);
        progress.setProgress(values[0]);
    }

    /**
     * Notified after the new config is moved into place and reboot is sent; failures never call
     * it.
     */
    public interface OnResult {
        void completed();
    }
}
