/*
 * Collects the remote machine's log folder over SSH and returns a password-protected zip of it, or
 * only checks that SSH login works. doInBackground calls extractLog, which logs in and runs su in
 * an interactive shell. It then tars the version-specific log folder on the remote side, downloads
 * the archive into the app cache and zips it into external cache. onPostExecute passes the
 * resulting path, or null, to OnLogPathResult. An authentication failure swaps the credential
 * fields to the alternate pair and retries once.
 */
package com.solretix.idexservice.async;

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

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Objects;

/**
 * The String result is the local zip path or null; no progress is published.
 */
public class ExtractLogsTask extends AsyncTask<Boolean, Void, String> {

    private final Context mContext;
    private final String version;
    private static final String TAG = "ExtractLogsTask";
    /**
     * Assigned only after the download finishes, just before zipping; doInBackground reads it to
     * decide which path to return.
     */
    private File destinationFile;
    private File file = null;
    private final OnLogPathResult onLogPathResult;
    private User user;

    String user1 = Constants.user1;
    String password1 = Constants.password1;
    String newPassword1 = Constants.newPassword1;
    String user2 = Constants.user2;
    String password2 = Constants.password2;
    String newPassword2 = Constants.newPassword2;

    public ExtractLogsTask(Context mContext, String version, OnLogPathResult onLogPathResult) {
        this.mContext = mContext;
        this.onLogPathResult = onLogPathResult;
        this.version = version;
        try {
            user = new ObjectMapper().readValue(Utils.getStringPreferences(mContext, "user"), User.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Boolean... connectionCheck) {
        // extractLog returns true only when connectionCheck[0] requests a login test and that
        // login succeeds; full extraction and failure both return false. A test run therefore
        // always yields null. A real run yields the zip path whenever destinationFile was
        // assigned, which is also the case when zipping itself threw.
        boolean result = extractLog(connectionCheck);
        if (result) {
            return null;
        } else {
            if (destinationFile != null) {
                return destinationFile.getAbsolutePath();
            } else {
                return null;
            }
        }
    }

    private boolean extractLog(Boolean... connectionCheck) {
        Session session = null;
        try {
            JSch jsch = new JSch();
            String ip = Utils.retrieveIpAddress(mContext, user);

            session = jsch.getSession(user1, ip, 22);
            session.setConfig("StrictHostKeyChecking", "no");

            session.setPassword(password1);
            session.connect(1000);
            // Test mode stops right after a successful login. Calling execute() with no arguments
            // makes connectionCheck[0] throw, and the catch turns that into false.
            if (connectionCheck[0]) {
                session.disconnect();
                return true;
            }
            Channel channel = session.openChannel("shell");
            PipedOutputStream pipedOutputStream = new PipedOutputStream();
            PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);
            channel.setInputStream(pipedInputStream);

            InputStream in = channel.getInputStream();
            InputStream err = channel.getExtInputStream();
            channel.connect();
            pipedOutputStream.write(("su " + user2 + "\n").getBytes());


            byte[] tmp = new byte[1024];
            String output = "", readInput = "";
            // Wait until the shell asks for the su password or shows a root prompt
            int iCounter = 0;
            // Checks up to 11 times, one second apart. The timeout exception goes to the catch and
            // returns false without a retry.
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

            pipedOutputStream.write((password2 + "\n").getBytes());
            pipedOutputStream.flush();

            Thread.sleep(500);

            // Commands are written without reading any output back, so the sleeps are the only
            // pacing; the 10 s after tar is the only wait for the archive to be complete.
            if (version.equals(VersionIDD.WIDD.toString())) {
                //for WiDD
                pipedOutputStream.write("mkdir -p /home/disp/logs/ \n".getBytes());
                pipedOutputStream.flush();

                Thread.sleep(1000);

                pipedOutputStream.write("chmod -R 777 /home/disp/logs/ \n".getBytes());
                pipedOutputStream.flush();

                Thread.sleep(1000);

                pipedOutputStream.write("tar -cvf /home/disp/logs/logfiles.tar.gz -C /home/disp/widd/log ./ \n".getBytes());
                pipedOutputStream.flush();

                Thread.sleep(10000);
            } else {
                //for UIDD
                pipedOutputStream.write("mkdir -p /data/uiddLog/ \n".getBytes());
                pipedOutputStream.flush();

                Thread.sleep(1000);

                pipedOutputStream.write("chmod -R 777 /data/uiddLog/ \n".getBytes());
                pipedOutputStream.flush();

                Thread.sleep(1000);

                pipedOutputStream.write("tar -cvf /data/uiddLog/logfiles.tar.gz -C /data/logs/ ./ \n".getBytes());
                pipedOutputStream.flush();

                Thread.sleep(10000);
            }

            // Downloads from the same path the tar command just wrote, through the session rather
            // than the shell.
            String remoteLogPath = version.equals(VersionIDD.WIDD.toString())
                    ? "/home/disp/logs/logfiles.tar.gz"
                    : "/data/uiddLog/logfiles.tar.gz";
            file = new File(mContext.getCacheDir(), "logfiles.tar.gz");
            Utils.fetchFile(session, remoteLogPath, file.getAbsolutePath());

            destinationFile =  new File(mContext.getExternalCacheDir(), "logfiles.zip");
            // Writes a password-protected zip of the downloaded archive into external cache; its
            // path becomes the task result.
            ZipArchive.zip(file.getPath(), destinationFile.getPath(), "ZIP_PASSWORD_PLACEHOLDER");

            channel.disconnect();
            pipedOutputStream.close();
            pipedInputStream.close();

            session.disconnect();

            return false;

        } catch (Exception e) {
            Log.e(TAG, "doInBackground: ", e);
            if (session != null) {
                session.disconnect();
            }
            String message = String.valueOf(e.getMessage());
            // Forwards connectionCheck so the rerun keeps the same mode; any other failure falls
            // through to false.
            if (message.startsWith("Auth fail") && !Objects.equals(password1, newPassword1)) {
                // Retry with the alternate credentials
                password1 = newPassword1;
                password2 = newPassword2;
                return extractLog(connectionCheck);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        if (onLogPathResult != null)
            onLogPathResult.logPath(path);
        Log.e(TAG, "onPostExecute() called with: path = [" + path + "]");
    }

    public interface OnLogPathResult {
        void logPath(String path);
    }
}
