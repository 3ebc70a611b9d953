/*
 * Connects over SSH to the device whose IP address is stored for the logged-in user, switches user
 * in an interactive shell, and works out the storage type (NAND or eMMC), whether the system runs
 * Debian, and the installed application version. Commands are written into a pipe that feeds the
 * shell's input, and replies are polled from stdout and stderr with sleeps in between. Each stage
 * ends on a recognized reply or after a fixed number of polls. When the first parameter is true,
 * only the SSH login is tested. doInBackground leaves its result in versionValue, machineType and
 * isDunfell, and onPostExecute hands these to OnWiddVersionResult on the main thread. A failed
 * login retries once with the alternative passwords, and timeouts retry at most twice.
 */
package com.solretix.idexservice.async;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.model.MachineType;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Constants;
import com.solretix.idexservice.utility.Utils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Objects;

@SuppressLint("LongLogTag")
public class CheckWiddVersionTask extends AsyncTask<Boolean, Integer, String> {

    private static final String TAG = "CheckWiddVersionTask";
    @SuppressLint("StaticFieldLeak")
    private Context mContext;

    /**
     * Instance copies of the constants, so the password swap in getVersion's catch block affects
     * only this task; that swap is also what later turns on the Dunfell file path.
     */
    String user1 = Constants.user1;
    String password1 = Constants.password1;
    String password2 = Constants.password2;
    String newPassword1 = Constants.newPassword1;
    String newPassword2 = Constants.newPassword2;
    String user2 = Constants.user2;
    private final OnWiddVersionResult onWiddVersionResult;
    private ProgressDialog progress;
    private String versionValue = null;
    private VersionIDD versionOfWidd = null;
    /**
     * Starts as EMMC and stays that way when no probe completes, for example when there is no IP
     * address or the connection fails.
     */
    private MachineType machineType = MachineType.EMMC;
    /**
     * Set only on the branch that reads package_version.txt, which happens only when password1
     * equals newPassword1.
     */
    private boolean isDunfell;
    /**
     * Shared by every recursive getVersion call and never reset, so a task waits and retries after
     * a timeout at most twice in total.
     */
    private int timeoutRetries = 0;


    public interface OnWiddVersionResult {
        void widdVersion(String version, MachineType machineType,  boolean isDunfell);
    }
    /**
     * Created in the constructor and reused by getVersion; user stays null if the "user"
     * preference is missing or won't parse.
     */
    private ObjectMapper objectMapper;
    private User user;

    public CheckWiddVersionTask(Context context, VersionIDD version, OnWiddVersionResult onWiddVersionResult) {
        mContext = context;
        this.onWiddVersionResult = onWiddVersionResult;
        this.versionOfWidd = version;
        isDunfell = false;
        try{
            objectMapper = new ObjectMapper();
            // This user object is the one retrieveIpAddress receives; getVersion reads the
            // preference again only after the address is known.
            user = objectMapper.readValue(Utils.getStringPreferences(context, "user"), User.class);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * getVersion returns true only when a connection check logged in, and then the result is null;
     * in every other case the result is versionValue, which is null if the shell stage was never
     * reached. Callers must pass at least one non-null Boolean.
     */
    @Override
    protected String doInBackground(Boolean... connectionCheck) {
        if(getVersion(connectionCheck)){
            return null;
        }else {
            return versionValue;
        }
    }

    /**
     * Returns false after a version read as well as after a failure; its real output is the state
     * it leaves in versionValue, machineType and isDunfell.
     */
    private boolean getVersion(Boolean[] connectionCheck) {
        try {
            JSch jsch = new JSch();
            String ipAddress = Utils.retrieveIpAddress(mContext,user);
            // Rejects the literal text "null" as well as null and the empty string; in those cases
            // no connection is made and versionValue stays null.
            if (null != ipAddress &&
                    !(ipAddress.equalsIgnoreCase("null") || ipAddress.equalsIgnoreCase(""))) {

                try {
                    user = objectMapper.readValue(Utils.getStringPreferences(mContext, "user"), User.class);
                } catch (Exception exception){
                    exception.printStackTrace();
                }

                Session session = jsch.getSession(user1, ipAddress, 22);
                session.setConfig("StrictHostKeyChecking", "no");
                session.setPassword(password1);
                // A 1000 ms connect timeout; an authentication failure or timeout thrown here ends
                // in the outer catch, where the message text decides whether to retry.
                session.connect(1000);
                if (connectionCheck[0]) {
                    session.disconnect();
                    return true;
                }

                // Text written to pipeOut reaches the shell as typed input, while stdout is read
                // from in and stderr from err.
                Channel channel = session.openChannel("shell");

                PipedOutputStream pipeOut = new PipedOutputStream();
                PipedInputStream pipeIn = new PipedInputStream(pipeOut);


                channel.setInputStream(pipeIn);
                InputStream in = channel.getInputStream();
                InputStream err = channel.getExtInputStream();

                channel.connect();


                try {

                    // The sleep gives the su password prompt time to arrive before polling starts.
                    pipeOut.write(("su " + user2 + "\n").getBytes());
                    pipeOut.flush();
                    Thread.sleep(500);


                    byte[] tmp = new byte[1024];

                    String error = "";

                    String stdOutput = "";
                    int iCounterSu = 0;

                    // Polling checks available() before each read, so a read never blocks; output
                    // builds up across passes, so each check sees everything received since the
                    // command was sent. Passes are one second apart, and the loop gives up after
                    // the pass with counter 10, which is 11 passes or about 11 s.
                    while(true){
                        if(err.available()>0){
                            int i=err.read(tmp, 0, 1024);
                            if(i<0){
                                System.err.println("input stream closed earlier   than expected");
                                System.exit(1);
                            }
                            error = error + new String(tmp, 0, i);
                        }

                        if(in.available()>0){
                            int i=in.read(tmp, 0, 1024);
                            if(i<0){
                                System.err.println("input stream closed earlier than expected");
                                System.exit(1);
                            }
                            stdOutput = stdOutput + new String(tmp, 0, i);
                        }
                        Log.i(TAG, "doInBackground trying to login: "+stdOutput);
                        // "assword" matches both "Password:" and "password:"; output that already
                        // starts with a root@ prompt also moves on to sending password2.
                        if (stdOutput.contains("assword") || stdOutput.startsWith("root@")) {

                            pipeOut.write((password2+"\n").getBytes());
                            pipeOut.flush();
                            Thread.sleep(500);

                            // The shell prints exactly one of the two phrases, depending on
                            // whether the gpmi-nand debug directory exists.
                            pipeOut.write("test -d \"/sys/kernel/debug/gpmi-nand\" && echo \"Found/Exist\" || echo \"Does not Exist\"\n".getBytes());
                            pipeOut.flush();
                            Thread.sleep(500);


                            byte[] tmpNand = new byte[1024];
                            String errorNand = "";
                            String stdOutputNand = "";
                            int iCounterNand = 0;
                            while(true){
                                if(err.available()>0){
                                    int i=err.read(tmpNand, 0, 1024);
                                    if(i<0){
                                        System.err.println("input stream closed earlier   than expected");
                                        System.exit(1);
                                    }
                                    errorNand = errorNand + new String(tmpNand, 0, i);
                                }

                                if(in.available()>0){
                                    int i=in.read(tmpNand, 0, 1024);
                                    if(i<0){
                                        System.err.println("input stream closed earlier than expected");
                                        System.exit(1);
                                    }
                                    stdOutputNand = stdOutputNand + new String(tmpNand, 0, i);
                                }
                                Log.i(TAG, "doInBackground trying to nand: "+stdOutputNand);
                                // Lines are scanned from the newest back, and a line must equal
                                // one phrase in full after lowercasing and removing \r; a line
                                // that merely contains the phrases, such as the command text
                                // itself, does not count.
                                String[] arrayString = stdOutputNand.split("\n");
                                boolean opCompleted = false;
                                for (int i = arrayString.length -1;i>=0;i--){
                                    if(arrayString[i].toLowerCase().replace("\r","").trim().matches("found/exist|does not exist")){
                                        if(arrayString[i].toLowerCase().replace("\r","").trim().equalsIgnoreCase("found/exist")){
                                            machineType = MachineType.NAND;
                                        }else {
                                            machineType = MachineType.EMMC;
                                        }
                                        opCompleted = true;
                                        break;
                                    }
                                    // If neither phrase has appeared by the pass where
                                    // iCounterNand is 10 (the 11th), the stage ends with
                                    // machineType left at its current value.
                                    if(i == 0 && iCounterNand == 10){
                                        opCompleted = true;
                                    }
                                }


                                if(opCompleted) {
                                    if (machineType == MachineType.EMMC) {
                                        //Check if debian is running or not.
                                        pipeOut.write("cat /etc/debian_version \n".getBytes());
                                        pipeOut.flush();
                                        Thread.sleep(500);


                                        byte[] tmpDebian = new byte[1024];
                                        String errorDebian = "";
                                        String stdOutputDebian = "";
                                        int iCounterDebian = 0;
                                        while (true) {
                                            if (err.available() > 0) {
                                                int i = err.read(tmpDebian, 0, 1024);
                                                if (i < 0) {
                                                    System.err.println("input stream closed earlier   than expected");
                                                    System.exit(1);
                                                }
                                                errorDebian = errorDebian + new String(tmpDebian, 0, i);
                                            }

                                            if (in.available() > 0) {
                                                int i = in.read(tmpDebian, 0, 1024);
                                                if (i < 0) {
                                                    System.err.println("input stream closed earlier than expected");
                                                    System.exit(1);
                                                }
                                                stdOutputDebian = stdOutputDebian + new String(tmpDebian, 0, i);
                                            }
                                            Log.i(TAG, "doInBackground trying to nand: " + stdOutputDebian);
                                            String[] arrayStringDebian = stdOutputDebian.split("\n");
                                            boolean opCompleteDebian = false;
                                            boolean isDebian = false;
                                            // An error line saying "no such file or directory"
                                            // means not Debian. Otherwise output of two or more
                                            // lines counts as Debian: for example, the command
                                            // line plus one line of file contents gives two lines
                                            // and sets DEBIAN. A silent shell also counts as
                                            // Debian once the 11th pass is reached.
                                            for (int j = arrayStringDebian.length - 1; j >= 0; j--) {
                                                if (arrayStringDebian[j].toLowerCase().contains("no such file or directory")) {
                                                    opCompleteDebian = true;
                                                    machineType = MachineType.EMMC;
                                                    isDebian = false;
                                                    break;
                                                }
                                                if (j == 0 && (arrayStringDebian.length > 1 || iCounterDebian == 10)) {
                                                    opCompleteDebian = true;
                                                    isDebian = true;
                                                }
                                            }
                                            if(opCompleteDebian){
                                                if(isDebian) {
                                                    machineType = MachineType.DEBIAN;
                                                }
                                                break;
                                            }
                                            iCounterDebian++;
                                            Thread.sleep(1000);
                                        }

                                    }

                                    // The file read depends on versionOfWidd and on which password
                                    // logged in: the WIDD file, package_version.txt after the
                                    // switch to the alternative credentials, or uidd.vsn
                                    // otherwise.
                                    if (versionOfWidd == VersionIDD.WIDD) {
                                        pipeOut.write("cat /home/disp/widd/App_Data/widd.vsn \n".getBytes());
                                    } else {
                                        if (password1.equals(newPassword1)) {
                                            isDunfell = true;
                                            pipeOut.write("cat /home/disp/uidd/package_version.txt \n".getBytes());
                                        } else {
                                            pipeOut.write("cat /home/disp/uidd/config/uidd.vsn \n".getBytes());
                                        }
                                    }
                                    pipeOut.flush();
                                    Thread.sleep(500);
                                    // The buffer and accumulators are reset so that output from
                                    // the earlier probes doesn't mix into the version reply.
                                    tmp = new byte[2045];
                                    error = "";
                                    stdOutput = "";
                                    int iCounter = 0;
                                    while (true) {
                                        if (err.available() > 0) {
                                            int j = err.read(tmp, 0, 2045);
                                            if (j < 0) {
                                                System.err.println("input stream closed earlier   than expected");
                                                System.exit(1);
                                            }
                                            error = error + new String(tmp, 0, j);
                                        }
                                        Log.i(TAG, "doInBackground trying to stdErr: " + error);
                                        if (in.available() > 0) {
                                            int j = in.read(tmp, 0, 2045);
                                            if (j < 0) {
                                                System.err.println("input stream closed earlier than expected");
                                                System.exit(1);
                                            }
                                            stdOutput = stdOutput + new String(tmp, 0, j);
                                        }
                                        Log.i(TAG, "doInBackground trying to stdOut: " + stdOutput);
                                        // Parsing starts only once the output contains "version"
                                        // and spans at least two lines; lineSeparator is "\n" on
                                        // Android.
                                        if (stdOutput.contains("version") && stdOutput.split(System.lineSeparator()).length > 1) {
                                            // A missing file yields the default of 1.0.0 for WIDD
                                            // and 2.0.0 otherwise.
                                            if (stdOutput.contains(": No such file or directory")) {
                                                if (versionOfWidd == VersionIDD.WIDD) {
                                                    versionValue = "1.0.0";
                                                } else {
                                                    versionValue = "2.0.0";
                                                }
                                                break;
                                            } else {
                                                String[] versionLines = stdOutput.split(System.lineSeparator());
                                                for (String version :
                                                        versionLines) {
                                                    // With the original credentials, the first line
                                                    // containing "version" is used with its prefix
                                                    // removed, so "version: 1.2.3" yields " 1.2.3" with
                                                    // the leading space kept.
                                                    if (version.contains("version") && !password1.equals(newPassword1)) {
                                                        versionValue = version.replace("version:", "");
                                                        break;
                                                    } else if (!version.contains("version") && password1.equals(newPassword1)) {
                                                        versionValue = version;
                                                        // keep only the text before "root"
                                                        try {
                                                            String[] arrayStr = version.split("root");
                                                            if(arrayStr.length>0) {
                                                                versionValue = arrayStr[0];
                                                            }
                                                        }catch (Exception e){

                                                        }
                                                        break;
                                                    }
                                                }
                                                // Stops even when no line qualified; versionValue
                                                // then keeps the raw output stored by an earlier
                                                // pass through the else branch, or null.
                                                break;
                                            }
                                        } else {
                                            // Until a parseable reply arrives, the raw output is
                                            // kept as the value. A missing or unreadable file
                                            // switches to the default version, and otherwise the
                                            // loop waits 5 s per pass for up to 11 passes, about
                                            // 55 s.
                                            versionValue = stdOutput;
                                            if (versionOfWidd == VersionIDD.WIDD) {
                                                if (stdOutput.contains("/home/disp/widd/App_Data/widd.vsn: No such file or directory")) {
                                                    versionValue = "1.0.0";
                                                    break;
                                                } else if (stdOutput.contains("cat: /home/disp/widd/App_Data/widd.vsn: Permission denied")) {
                                                    versionValue = "1.0.0";
                                                    break;
                                                }
                                            } else {
                                                if (stdOutput.contains("/home/disp/uidd/config/uidd.vsn: No such file or directory")) {
                                                    versionValue = "2.0.0";
                                                    break;
                                                } else if (stdOutput.contains("cat: /home/disp/uidd/config/uidd.vsn: Permission denied")) {
                                                    versionValue = "2.0.0";
                                                    break;
                                                }
                                            }
                                            Thread.sleep(5000);
                                            if (iCounter == 10) {
                                                break;
                                            }
                                            iCounter++;
                                        }
                                    }
                                    // Leaves the storage-probe loop once the version stage has
                                    // run; the break below then leaves the su loop.
                                    break;
                                }else {
                                    iCounterNand++;
                                    Thread.sleep(1000);
                                }

                            }



                            break;
                        }
                        Thread.sleep(1000);
                        if (iCounterSu == 10) {
                            break;
                        }
                        iCounterSu++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception during the shell dialog discards whatever partial value was
                    // read; the channel and session are still closed below.
                    versionValue = null;
                }

                // A value containing a "disp@" prompt is shell output, not a version, and is
                // replaced by the same default used for a missing file.
                if(versionValue != null && versionValue.contains("disp@")){
                    if (versionOfWidd == VersionIDD.WIDD) {
                        versionValue = "1.0.0";
                    } else {
                        versionValue = "2.0.0";
                    }
                }

                channel.disconnect();
                pipeOut.close();
                pipeIn.close();
                session.disconnect();
                Log.e(TAG, "widd version: " + versionValue);
                return false;
            } else {
                return false;
            }

        } catch (Exception e) {
            Log.e(TAG, "doInBackground: ", e);
            Log.i(TAG, "doInBackground:e.getMessage() " + e.getMessage());
            // String.valueOf turns a null message into "null", so the startsWith and contains
            // checks below never fail on null.
            String message = String.valueOf(e.getMessage());
            // retry once with the alternative credentials
            if (message.startsWith("Auth fail") && !Objects.equals(password1, newPassword1)) {
                password1 = newPassword1;
                password2 = newPassword2;
                return getVersion(connectionCheck);
            } else if ((message.contains("timeout")
                    || message.contains("SocketTimeoutException")
                    || message.contains("Host unreachable")) && timeoutRetries < 2) {
                // retry twice at most: the main screen checks again every 30 seconds
                timeoutRetries++;
                try {
                    Thread.sleep(10000);
                } catch (Exception ee) {
                }
                // In the worst case getVersion runs four times: the first attempt, one
                // authentication retry and two timeout retries, with 10 s waits before the timeout
                // retries.
                return getVersion(connectionCheck);
            }
            // Other failures end here, and doInBackground then returns whatever versionValue
            // holds.
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        Log.e(TAG, "onProgressUpdate: " + values[0]);
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);

        // Runs on the main thread; value is null after a connection check or when no version was
        // read, while machineType and isDunfell reflect only the probes that completed.
        if (onWiddVersionResult !=  null) {
            onWiddVersionResult.widdVersion(value,machineType, isDunfell);
        }
        Log.e(TAG, "onPostExecute() called with: version = [" + value + "]");
    }


}
