/*
 * Sets up process-wide state when the application process starts and exposes it through static
 * accessors: the Application instance, a Jackson ObjectMapper, the signed-in User read from stored
 * preferences, an NsdHelper, the current MachineType and the BLE manager with its scan rule.
 * UniqueIDTask runs getSSHMACAddress on a background thread. That method opens an SSH shell on the
 * address Utils resolves for the user, switches user with su, answers the password prompt and
 * reads back the eth0 hardware address. It depends on onCreate having loaded the static user and
 * objectMapper; with no user it returns null before connecting.
 */
package com.solretix.idexservice.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.model.MachineType;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.FontsOverride;
import com.solretix.idexservice.utility.NsdHelper;
import com.solretix.idexservice.utility.Utils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * Application subclass whose static fields are shared by the whole process, so every reader sees
 * the values written by onCreate and by the setters below.
 */
public class Controller extends MultiDexApplication
{
    /**
     * Assigned in onCreate, so getApp returns null until the application has been created.
     */
    public static Controller app;
    private static final String TAG = "Controller";
    /**
     * Loaded from the "user" preference in onCreate and loaded again in getSSHMACAddress; stays
     * null when no user JSON is stored or the stored JSON fails to parse.
     */
    private static User user;
    /**
     * Created once in onCreate and reused for every JSON read in this class.
     */
    private static ObjectMapper objectMapper;
    private static NsdHelper mNsdHelper;
    private static MachineType machineType;

    public Controller() {
    }

    public static Controller getApp() {
        return app;
    }

    // Logs in over SSH, switches user with su and reads the MAC address of eth0
    private static String getSSHMACAddress(Context appContext, VersionIDD version) throws Exception {
        // These defaults stay in effect when re-reading the stored user fails below; username is
        // the su target and password is what gets typed at the su prompt.
        String password = "root";
        // With no loaded user there is nothing to resolve an address from, so no connection is
        // attempted and the caller receives null.
        if (user == null)
            return null;
        JSch jsch = new JSch();
        String ip = Utils.retrieveIpAddress(appContext, user);
        String username = "root";
        try {
            // Re-reads the stored user so the su credentials come from the latest saved preference
            // rather than from the copy loaded in onCreate; a successful read also replaces the
            // static user field.
            user = objectMapper.readValue(Utils.getStringPreferences(Controller.getApp(), "user"), User.class);
            username = user.getSshUserName();
            password = user.getSshPswd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Session session = jsch.getSession("disp", ip, 22);
        session.setConfig("StrictHostKeyChecking", "no");
        session.setPassword("SSH_PASSWORD");
        // Connects on port 22 with a 1000 ms timeout; a connection failure throws out of this
        // method to the caller.
        session.connect(1000);
        Channel channel = session.openChannel("shell");

        String endLine = "\n";
        // The shell channel takes its stdin from this pipe, so each pos.write below is typed into
        // the remote shell as a line of input.
        PipedOutputStream pos = new PipedOutputStream();
        PipedInputStream pis = new PipedInputStream(pos);
        channel.setInputStream(pis);
        InputStream in = channel.getInputStream();
        InputStream inErr = channel.getExtInputStream();
        channel.connect();

        pos.write(("su " + username + endLine).getBytes());
        pos.flush();

        // Output accumulates across polls, and a stream is only read when available() reports
        // bytes, so a quiet stream does not stall the poll.
        String stdOut = "";
        String stdErr = "";
        // All reads share one 1024-byte buffer, and each chunk is turned into a String right away
        // before the buffer is reused.
        byte[] tmp = new byte[1024];
        int iCounter = 0;
        // Polls about once per second for a password prompt. iCounter is checked after each sleep
        // and increments from 0, so with no prompt the eleventh sleep sees 10, and the method
        // disconnects and returns null roughly 11 seconds after su was sent.
        while (true) {

            if (inErr.available() > 0) {
                int i = inErr.read(tmp, 0, 1024);
                if (i < 0) {
                    System.err.println("input stream closed earlier   than expected");
                    System.exit(1);
                }
                stdErr += new String(tmp, 0, i);
            }
            if (in.available() > 0) {
                int i = in.read(tmp, 0, 1024);
                if (i < 0) {
                    System.err.println("input stream closed earlier than expected");
                    System.exit(1);
                }
                stdOut += new String(tmp, 0, i);
            }
            // Matching "assword" leaves out the first letter, so it catches both "Password:" and
            // "password:" prompts.
            if (stdOut.contains("assword")) {
                pos.write((password + endLine).getBytes());
                pos.flush();
                // Each 500 ms pause gives the remote side time to take in the previous line before
                // the next one is typed.
                Thread.sleep(500);
                try {
                    // For WIDD, awk prints field 2 of the line containing "ether"; for other
                    // versions it prints field 5 of the line containing "HWaddr". Either way, a
                    // single line holding the address is expected back.
                    if (version == VersionIDD.WIDD)
                        pos.write(("ifconfig eth0 | awk '/ether/{print $2}' " + endLine).getBytes());
                    else
                        pos.write(("ifconfig eth0 | awk '/HWaddr/{print $5}' " + endLine).getBytes());
                    pos.flush();

                    Thread.sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Clearing the buffers drops the prompt and earlier output, so the line count
                // below starts from the command's own output.
                stdOut = "";
                stdErr = "";

                // Spins without sleeping until the echoed command text has arrived and the output
                // has at least three lines once carriage returns are removed.
                do {

                    if (inErr.available() > 0) {
                        int i = inErr.read(tmp, 0, 1024);
                        if (i < 0) {
                            System.err.println("input stream closed earlier than expected");
                            System.exit(1);
                        }
                        stdErr += new String(tmp, 0, i);
                    }
                    if (in.available() > 0) {
                        int i = in.read(tmp, 0, 1024);
                        if (i < 0) {
                            System.err.println("input stream closed earlier than expected");
                            System.exit(1);
                        }
                        stdOut += new String(tmp, 0, i);
                    }
                    System.out.println("stdOut____::::" + stdOut);

                    if (pis.available() > 0) {
                        int i = pis.read(tmp, 0, 1024);
                        if (i < 0) {
                            System.err.println("input stream closed earlier than expected");
                            System.exit(1);
                        }
                    }
                } while (!stdOut.contains("ifconfig eth0") || stdOut.replaceAll("\r", "").split("\n").length < 3);

                String macAddress, psk = "";
                // Takes the third line as the address. Example:
                // "l0\r\nl1\r\n00:11:22:33:44:55\r\n" becomes three lines after removing \r, so
                // index 2 holds the address text.
                macAddress = stdOut.replaceAll("\r", "").split("\n")[2];

                System.out.println("network:::::" + macAddress);
                System.out.println("psk==" + psk);
                // Closes both pipe ends and the session once the address has been read.
                pos.close();
                pis.close();
                session.disconnect();

                return macAddress;
            }
            Thread.sleep(1000);
            if (iCounter == 10) {
                session.disconnect();
                return null;
            }
            iCounter++;
        }
    }

    public static NsdHelper getNsdHelper() {
        return mNsdHelper;
    }

    public static void setNsdHelper(NsdHelper mNsdHelper) {
        Controller.mNsdHelper = mNsdHelper;
    }

    public static MachineType getMachineType() {
        return machineType;
    }

    public static void setMachineType(MachineType machineType) {
        Controller.machineType = machineType;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Replaces the typefaces behind the four named default font families with bundled font
        // assets, so views using those defaults render with them.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/SourceSansPro-Regular.otf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/SourceSansPro-Regular.otf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/SourceSansPro-Bold.otf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/SourceSansPro-Light.otf");
        // An empty builder yields a VM policy with no checks enabled, replacing whatever VM policy
        // was in effect before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        objectMapper = new ObjectMapper(); // can reuse, share globally
        // A missing or empty preference leaves user null; a parse error is printed and also leaves
        // user unchanged.
        String userJson = Utils.getStringPreferences(this, "user");
        if (!StringUtils.isEmpty(userJson)) {
            try {
                user = objectMapper.readValue(userJson, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Created here and stopped in onTerminate; getNsdHelper returns null until this line runs.
        mNsdHelper = new NsdHelper(this);
        //init blue tooth ble
        BleManager.getInstance().init(this);
        // Scans stop after 10000 ms (10 s), and devices found by a scan are not connected
        // automatically.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(10000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

    }

    @Override
    public void onTerminate() {
        // Stop service discovery
        mNsdHelper.stopDiscovery();
        super.onTerminate();
    }

    /**
     * Wraps getSSHMACAddress in an AsyncTask so the blocking SSH exchange and its sleeps run on a
     * background thread. The task result is the MAC address, or null on any failure.
     */
    public static class UniqueIDTask extends AsyncTask<Void, Integer, String> {
        VersionIDD version;
        private final Context context;

        public UniqueIDTask(Context context, VersionIDD version) {
            this.version = version;
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // do async work
            String uuId = null;
            // Any exception from the SSH exchange, such as a connect failure, is logged and turns
            // into a null result.
            try {
                uuId = getSSHMACAddress(context, this.version);
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: ", e);
            }
            return uuId; //String result is passed to onPostExecute()
        }

        @Override
        protected void onPostExecute(String uuID) {
            // Adds nothing to the base behavior; the result is not used inside this class.
            super.onPostExecute(uuID);
        }
    }
}
