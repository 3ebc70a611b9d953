/*
 * Pushes Wi-Fi settings to a remote device over SSH, then helps set up the phone's own hotspot to
 * match. onCreate fills a WifiSetting from intent extras and loads the saved user and hotspot list
 * from preferences. The setup button opens a progress dialog and runs HWWifiUpdateTask. That task
 * logs in, switches user with su, derives a WPA key with wpa_passphrase, writes a wlan0 interface
 * file over SFTP, saves the credentials and reboots the device. A NORMAL result starts a second
 * task in connection-check mode. The task reads the activity's binding, user, credentialHotspots,
 * objectMapper and progress fields, so the dialog must exist before any progress is published.
 */
package com.solretix.idexservice;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solretix.idexservice.databinding.ActivityHwwifiSetupBinding;
import com.solretix.idexservice.model.CredentialHotspot;
import com.solretix.idexservice.model.FromStatus;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.model.WifiSetting;
import com.solretix.idexservice.utility.ApManager;
import com.solretix.idexservice.utility.Utils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HWWifiSetupActivity extends AppCompatActivity {

    private static final String TAG = "HWWifiSetupActivity";
    /**
     * Activity context used for preferences, toasts and alerts; set in onCreate before any
     * listener can fire.
     */
    private Context mContext;
    /**
     * Created on each setup click and updated from onProgressUpdate; the task's status branches
     * dismiss it.
     */
    private ProgressDialog progress;
    /**
     * Deserialized from the "user" preference. It supplies the device address, the su credentials
     * and the default hotspot credentials; it stays null if that preference can't be read.
     */
    private User user = null;

    /**
     * Every hotspot configured so far; loaded from "hotspot_info" in onCreate and appended to and
     * written back after each successful file write.
     */
    private List<CredentialHotspot> credentialHotspots;
    private ObjectMapper objectMapper;

    final String[] data = {""};
    private VersionIDD version;

    private ActivityHwwifiSetupBinding binding;
    /**
     * Kept so onDestroy can cancel the running task; each setup click and each NORMAL result
     * replace it.
     */
    private AsyncTask<Boolean, Integer, FromStatus> updateTask;

    private FirebaseCrashlytics crashlytics;

    public static final String SETTINGS_PACKAGE = "com.android.settings";
    /**
     * Explicit component of the system hotspot screen; createNewWifiApNetwork launches it directly
     * on API 23 and up.
     */
    public static final String HOTSPOT_SETTINGS_CLASS = "com.android.settings.Settings$WifiApSettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hwwifi_setup);
        binding.setWifisetting(new WifiSetting());

        Intent intent = getIntent();

        // From API 23 the app must be granted write access to system settings by the user. The
        // settings screen is opened and onCreate carries on without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent writeSettingsIntent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                writeSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
                writeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(writeSettingsIntent);
            }
        }

        String konnectKitWifiSsid = intent.getStringExtra("konnect_kit_ssid");
        String konnectKitWifiPswd = intent.getStringExtra("konnect_kit_id");
        version = (VersionIDD) intent.getSerializableExtra("version");

        Log.i(TAG,"konnect_kit_ssid:::"+ konnectKitWifiSsid);
        Log.i(TAG,"konnect_kit_id:::"+ konnectKitWifiPswd);

        // substring(0, 8) needs at least eight characters and keeps the first eight; for an id
        // "ABCD1234XYZ9" the password becomes "ABCD1234".
        konnectKitWifiPswd = konnectKitWifiPswd.substring(0, 8);
        Log.i(TAG, "password length:" + konnectKitWifiPswd.length());

        // The SSID and trimmed id become the initial network values shown in the bound fields and
        // later sent to the device.
        binding.getWifisetting().setSsid(konnectKitWifiSsid);
        binding.getWifisetting().setPassword(konnectKitWifiPswd);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mContext = this;

        credentialHotspots = new ArrayList<>();
        objectMapper = new ObjectMapper();

        crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(this.getClass().getSimpleName());
        // If either preference fails to parse, the exception is recorded and user or
        // credentialHotspots keep their earlier values (null, or an empty list).
        try {
            user =  objectMapper.readValue(Utils.getStringPreferences(mContext, "user"), User.class);
            String hotspotInfo = Utils.getStringPreferences(mContext, "hotspot_info");

            if (!StringUtils.isEmpty(hotspotInfo)) {
                credentialHotspots = objectMapper.readValue(hotspotInfo, new TypeReference<List<CredentialHotspot>>(){});
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception while fetching user and hotspot confi. value ", ex);
            crashlytics.recordException(ex);
        }

        // Each click builds a fresh dialog and task; the dialog can't be cancelled, so it stays
        // until onPostExecute dismisses it.
        binding.btnSettup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progress = new ProgressDialog(HWWifiSetupActivity.this);
                            progress.setMessage("Updating Configuration...");
                            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progress.setIndeterminate(true);
                            progress.setCancelable(false);
                            // The last indeterminate call wins, so the bar shows determinate 0–100
                            // steps pushed by publishProgress.
                            progress.setIndeterminate(false);
                            progress.show();
                            progress.setMax(100);
                            progress.setProgress(0);
                            // false selects full update mode; true is used only for the follow-up
                            // connection check started from onPostExecute.
                            updateTask = new HWWifiUpdateTask(HWWifiSetupActivity.this, version).execute(false);
                        } catch (Exception ex) {
                            Log.e(TAG, "Exception while initialize progress and Wifi Setting", ex);
                            crashlytics.recordException(ex);
                        }
                    }
                });
            }
        });

        // The address, netmask, gateway, SSID and password fields are editable only while the
        // switch is on, and all five change together.
        binding.enableContentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    binding.ipadrsEt.setEnabled(true);
                    binding.netmaskAdrsEt.setEnabled(true);
                    binding.gatewayAdrsEt.setEnabled(true);
                    binding.ssidEt.setEnabled(true);
                    binding.pswdEt.setEnabled(true);
                } else {
                    binding.ipadrsEt.setEnabled(false);
                    binding.netmaskAdrsEt.setEnabled(false);
                    binding.gatewayAdrsEt.setEnabled(false);
                    binding.ssidEt.setEnabled(false);
                    binding.pswdEt.setEnabled(false);
                }
            }
        });

        binding.ssidClipboardImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copySSID(binding.getWifisetting().getSsid());
            }
        });

        binding.pswdClipboardImgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                String password = binding.getWifisetting().getPassword() ;
                // An empty password copies nothing and shows no toast.
                if(!password.isEmpty()){
                    ClipData clip = ClipData.newPlainText("Copied Password", password);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mContext, "Copied Password", Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.settupHotspotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewWifiApNetwork(binding.ssidEt.getText().toString(), binding.pswdEt.getText().toString());
            }
        });
        binding.settupDefaultHotspotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the hotspot credentials stored on the user object instead of the edited
                // SSID and password fields.
                createNewWifiApNetwork(user.getHotspotUserName(), user.getHotspotPswd());
            }
        });
    }

    /**
     * Wraps the value in single quotes for the remote shell and turns each embedded quote into
     * '"'"' (close, quoted quote, reopen); for example it's becomes 'it'"'"'s'. A null value
     * yields 'null' through String.valueOf.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\"'\"'") + "'";
    }

    /**
     * Puts the SSID on the clipboard with a toast; an empty SSID does nothing.
     */
    private void copySSID(String ssid) {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        if(!ssid.isEmpty()){
            ClipData clip = ClipData.newPlainText("Copied SSID", ssid);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mContext, "Copied SSID", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 23 and up the SSID is only copied to the clipboard and the hotspot settings screen
     * opened, so the user enters the values by hand. If that screen can't be started, a toast
     * explains manual setup. On older versions ApManager creates the network directly unless the
     * current hotspot SSID already matches.
     */
    public void createNewWifiApNetwork(String ssid, String pswd) {
        ApManager ap = new ApManager(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            copySSID(ssid);
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.setComponent(new ComponentName(SETTINGS_PACKAGE, HOTSPOT_SETTINGS_CLASS));
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception ex) {
                Log.e(TAG, "Exception while move to Wifi Setting: ", ex);
                crashlytics.recordException(ex);
                Toast.makeText(mContext, mContext.getString(R.string.hotspot_config_manual), Toast.LENGTH_LONG).show();
            }

        } else {
            String currentSsid = ap.getCurrentSsid(mContext);
            if (currentSsid != null && currentSsid.equals(ssid)) {
                Toast.makeText(mContext, "Already configured hotspot SSID", Toast.LENGTH_LONG).show();
            } else {
                // The HUD stays visible while createNewNetwork runs and is hidden whatever it
                // returns; only a true result shows the success toast.
                Utils.showProgressHUD(mContext);
                if (ap.createNewNetwork(ssid, pswd)) {
                    Toast.makeText(mContext, "Successfully configured hotspot", Toast.LENGTH_LONG).show();
                }
                Utils.hideProgressHud();
            }
        }
    }

    /**
     * Reached from every onPostExecute branch except NOT_CONNECTED. YES applies the values
     * currently in the SSID and password fields; any other answer shows a reminder toast.
     */
    public void showHotspotSettingAlert() {
        Utils.showAlert(mContext, "Do you wish to update hotspot setting in mobile device", new Utils.Callback() {
            @Override
            public void call(Utils.ValueAlert alert) {
                if (alert == Utils.ValueAlert.YES) {
                    createNewWifiApNetwork(binding.ssidEt.getText().toString(), binding.pswdEt.getText().toString());
                } else {
                    Toast.makeText(mContext, "Please update mobile hotspot configuration to connect", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread, so a pending Thread.sleep throws and the
        // task ends in its catch. After a cancel AsyncTask does not call onPostExecute.
        if (updateTask != null) {
            updateTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on a background thread and reads the enclosing activity's binding, user, objectMapper,
     * credentialHotspots and progress fields. Its result selects the branch taken in
     * onPostExecute.
     */
    class HWWifiUpdateTask extends AsyncTask<Boolean, Integer, FromStatus> {
        /**
         * Shadows the activity's mContext inside the task; the two-argument constructor sets it.
         */
        Context mContext;
        private VersionIDD version;

        public HWWifiUpdateTask(Context mContext, VersionIDD version) {
            this.mContext = mContext;
            this.version = version;
        }

        HWWifiUpdateTask(VersionIDD version) {
            this.version = version;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FromStatus doInBackground(Boolean... connectionCheck) {

            JSch jsch = null;
            Session session = null;
            Channel channel = null;
            PipedOutputStream pipedOutputStream = null;
            PipedInputStream pipedInputStream = null;
            ChannelSftp sftp=null;

            try {
                if (!connectionCheck[0]) {
                    publishProgress(0);
                }

                jsch = new JSch();
                // The device address comes from Utils using the user loaded in onCreate.
                String host = Utils.retrieveIpAddress(mContext, user);
                String sshUser = "root";
                String sshPassword = "root";
                // sshUser and sshPassword are only the su target and its password; if the user
                // can't be reread they stay "root"/"root". The SSH login itself uses the fixed
                // account below.
                try {
                    user =  objectMapper.readValue(Utils.getStringPreferences(mContext, "user"), User.class);
                    sshUser = user.getSshUserName();
                    sshPassword = user.getSshPswd();
                } catch (Exception ex) {
                    Log.e(TAG, "exception found in getting user: ", ex);
                    crashlytics.recordException(ex);
                }
                session = jsch.getSession("disp", host, 22);
                // Host keys aren't checked, so a device with an unknown or changed key still
                // connects.
                session.setConfig("StrictHostKeyChecking", "no");
                session.setPassword("<display-ssh-password>");
                // A 1000 ms connect timeout; a failure here throws JSchException, which becomes
                // NOT_CONNECTED.
                session.connect(1000);

                if (connectionCheck[0]) {
                    return FromStatus.CONNECTION_CHECK;
                }

                // Commands are typed into an interactive shell: bytes written to pipedOutputStream
                // reach the shell through pipedInputStream. Its stdout and stderr are read from
                // shellStream and shellExtInputStream.
                channel = session.openChannel("shell");
                InputStream shellStream = null;
                InputStream shellExtInputStream = null;

                pipedOutputStream = new PipedOutputStream();
                pipedInputStream = new PipedInputStream(pipedOutputStream);

                channel.setInputStream(pipedInputStream);
                shellStream = channel.getInputStream();
                shellExtInputStream = channel.getExtInputStream();

                channel.connect();

                // su needs an interactive prompt, which is why a shell channel is used instead of
                // exec.
                pipedOutputStream.write(("su " + sshUser + "\n").getBytes());
                pipedOutputStream.flush();

                if (!connectionCheck[0]) {
                    publishProgress(20);
                }

                byte[] tmp = new byte[1024];
                String stdOut = "";
                String stdErr = "";

                // wait for the su password prompt
                int suCounter = 0;
                // Polls both streams without blocking and breaks as soon as stdout contains
                // "assword", which matches both "Password" and "password". With no prompt it reads
                // 11 times with 10 one-second sleeps, then throws JSchException, so the result is
                // NOT_CONNECTED.
                while (true) {
                    if (shellExtInputStream.available() > 0) {
                        int i = shellExtInputStream.read(tmp, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier   than expected");
                            System.exit(1);
                        }
                        stdErr += new String(tmp, 0, i);
                    }
                    if (shellStream.available() > 0) {
                        int i = shellStream.read(tmp, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier than expected");
                            System.exit(1);
                        }
                        stdOut += new String(tmp, 0, i);
                    }
                    Log.i(TAG, "su_op" + stdOut);
                    if (stdOut.contains("assword")) {
                        break;
                    }
                    if (suCounter == 10) {
                        throw new JSchException("su password prompt not shown");
                    }
                    suCounter++;
                    Thread.sleep(1000);
                }
                if (!connectionCheck[0]) {
                    publishProgress(60);
                }

                // Answers the su prompt and waits 3 s for the switched shell before running
                // wpa_passphrase on the quoted SSID and password.
                pipedOutputStream.write((sshPassword + "\n").getBytes());
                Utils.logTerminal(shellExtInputStream, shellStream);
                pipedOutputStream.flush();
                Thread.sleep(3000);
                pipedOutputStream.write(("wpa_passphrase " + shellQuote(binding.getWifisetting().getSsid()) + " " + shellQuote(binding.getWifisetting().getPassword()) + "\n").getBytes());
                Utils.logTerminal(shellExtInputStream, shellStream);

                pipedOutputStream.flush();

                byte[] tmp1 = new byte[1024];
                String passphraseErr = "";
                String passphraseOut = "";
                String pipedInput = "";
                String psk = "";

                // wait for the wpa_passphrase output, then open the sftp channel
                int iCounter = 0;
                // Each pass sleeps 1 s before and after reading, giving at most 11 reads and about
                // 21 s. Any bytes still waiting in the pipe that feeds the shell are also read
                // into pipedInput. Leaving after iCounter reaches 10 without "network=" keeps psk
                // empty, which leads to the ERROR branch.
                while (true) {
                    Thread.sleep(1000);
                    if (shellExtInputStream.available() > 0) {
                        int i = shellExtInputStream.read(tmp1, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier   than expected");
                            System.exit(1);
                        }
                        passphraseErr += new String(tmp1, 0, i);
                    }
                    if (shellStream.available() > 0) {
                        int i = shellStream.read(tmp1, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier than expected");
                            System.exit(1);
                        }
                        passphraseOut += new String(tmp1, 0, i);
                    }
                    Log.i(TAG, "stdOut____::::" + passphraseOut);
                    if (pipedInputStream.available() > 0) {
                        int i1 = pipedInputStream.read(tmp1, 0, 1024);
                        if (i1 < 0) {
                            Log.e(TAG, "input stream closed earlier than expected");
                            System.exit(1);
                        }
                        pipedInput += new String(tmp1, 0, i1);
                    }
                    Log.i(TAG, "stdOut_ check wpa_passphrase::::" + passphraseOut);

                   if (passphraseOut.contains("network=")) {

                       Log.i(TAG, "network:::::" + passphraseOut);

                       // wpa_passphrase prints a network={ … } block with a commented #psk="…"
                       // line and a hex psk=… line. Matching "\tpsk=" skips the commented line
                       // because there the tab is followed by '#'.
                       String[] lines = passphraseOut.split("\n");
                       for (String line : lines) {
                           if (line.contains("\tpsk=")) {
                               // Tabs, carriage returns and the "psk=" prefix are stripped,
                               // leaving only the derived key for the config file.
                               psk = line.replace("\t", "").replace("\r", "").replace("psk=", "").trim();
                               break;
                           }
                       }

                       Log.i(TAG, "psk found: " + !psk.isEmpty());

                       pipedOutputStream.flush();

                       // The SFTP channel is opened only after a network block has been seen. So
                       // sftp is non-null exactly when the loop reached this point, and the later
                       // file operations depend on that.
                       Channel sftpChannel = session.openChannel("sftp");
                       sftpChannel.connect();
                       Thread.sleep(1000);
                       sftp = (ChannelSftp) sftpChannel;
                       break;
                   }
                   if (iCounter == 10) {
                       break;
                   }
                   iCounter++;
                   Thread.sleep(1000);
                }

                if (!StringUtils.isEmpty(psk)) {
                    // Opens up the interfaces.d directory so the SFTP session can replace the
                    // file.
                    pipedOutputStream.write(("sudo chmod -R 777 /etc/network/interfaces.d/. \n").getBytes());
                    Utils.logTerminal(shellExtInputStream, shellStream);
                    pipedOutputStream.flush();
                    Thread.sleep(1000);

                    // A single non-blocking read of each stream after 1 s; whatever has arrived by
                    // then decides whether sudo asked for a password.
                    if (shellExtInputStream.available() > 0) {
                        int i = shellExtInputStream.read(tmp1, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier   than expected");
                            System.exit(1);
                        }
                        stdErr += new String(tmp1, 0, i);
                    }

                    if (shellStream.available() > 0) {
                        int i = shellStream.read(tmp1, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier than expected");
                            System.exit(1);
                        }
                        passphraseOut += new String(tmp1, 0, i);
                    }
                    Log.i(TAG, "stdOut____::::" + passphraseOut);

                    if (pipedInputStream.available() > 0) {
                        int i = pipedInputStream.read(tmp1, 0, 1024);
                        if (i < 0) {
                            Log.e(TAG, "input stream closed earlier than expected");
                            System.exit(1);
                        }
                        pipedInput += new String(tmp1, 0, i);
                    }
                    Log.i(TAG, "stdOut_::::" + passphraseOut);

                    // If sudo prompted, it is answered with the same su password.
                    if (passphraseOut.contains("assword")) {
                        pipedOutputStream.write((sshPassword + "\n").getBytes());
                        Utils.logTerminal(shellExtInputStream, shellStream);
                        pipedOutputStream.flush();
                    }
                    Thread.sleep(1000);

                    // A missing file only logs and records the exception; the write still goes
                    // ahead.
                    try {
                        sftp.rm("/etc/network/interfaces.d/.widd-wifi.swp");
                    } catch (Exception ex) {
                        Log.e(TAG, "No Temp Level File is there: ", ex);
                        crashlytics.recordException(ex);
                    }

                    Thread.sleep(1000);

                    String wifiConfig = "iface wlan0 inet static\naddress " + binding.getWifisetting().getIpAddress() + "\nnetmask " + binding.getWifisetting().getNetmaskAddress() + "\ngateway " + binding.getWifisetting().getGatewayAddress() + "\nwpa-ssid " + binding.getWifisetting().getSsid() + "\nwpa-psk " + psk + "\n";
                    //write file
                    sftp.put(new ByteArrayInputStream(wifiConfig.getBytes(StandardCharsets.UTF_8)), "/etc/network/interfaces.d/widd-wifi", ChannelSftp.OVERWRITE);

                    // A 20 s pause after the upload, before the SFTP channel is closed and the
                    // directory mode is set back to 644.
                    Thread.sleep(20000);
                    sftp.exit();
                    pipedOutputStream.write(("sudo chmod -R 644 /etc/network/interfaces.d/. \n").getBytes());
                    Utils.logTerminal(shellExtInputStream, shellStream);
                    pipedOutputStream.flush();
                    Thread.sleep(1000);
                } else {
                    // The ERROR result makes onPostExecute dismiss the dialog, show a retry toast
                    // and offer the hotspot prompt.
                    Utils.showAlert(mContext, "Something Went Wrong....");
                    return FromStatus.ERROR;
                }


                // Stored only after the config file was written. The same SSID is appended again
                // on each successful run, since no duplicate check is made.
                CredentialHotspot credentialHotspot = new CredentialHotspot();
                credentialHotspot.setSsid(binding.getWifisetting().getSsid());
                credentialHotspot.setPassword(binding.getWifisetting().getPassword());
                credentialHotspot.setCreatedDate(new Date());

                credentialHotspots.add(credentialHotspot);
                //convert objects to string
                String value = objectMapper.writeValueAsString(credentialHotspots);

                Utils.setStringPreferences(mContext, "hotspot_info", value);
                // After the reboot command the progress steps 82, 84, 86 and 90 are spaced 6 s
                // apart, followed by one more 6 s wait.
                pipedOutputStream.write("reboot\n".getBytes());
                Utils.logTerminal(shellExtInputStream, shellStream);
                pipedOutputStream.flush();
                Thread.sleep(6000);
                if (!connectionCheck[0]) {
                    publishProgress(82);
                }
                Thread.sleep(6000);
                if (!connectionCheck[0]) {
                    publishProgress(84);
                }
                Thread.sleep(6000);
                if (!connectionCheck[0]) {
                    publishProgress(86);
                }
                Thread.sleep(6000);
                if (!connectionCheck[0]) {
                    publishProgress(90);
                }

                Thread.sleep(6000);

                // read the remaining shell output until the display closes the stream
                while(true) {
                    // read blocks here, so the task finishes only once the stream reports end of
                    // data.
                    int i = shellStream.read(tmp1, 0, 1024);
                    if(i==-1) {
                        break;
                    }
                    Log.i(TAG,new String(tmp1,0,i));
                }

                if (!connectionCheck[0]) {
                    publishProgress(100);
                }

                // NORMAL matches no named branch in onPostExecute and so starts the connection
                // check.
                return FromStatus.NORMAL;
            } catch (JSchException e) {
                Log.e(TAG, "error on doInBackground: ", e);
                return FromStatus.NOT_CONNECTED;

            } catch (Exception e) {
                Log.e(TAG, "error on doInBackground: ", e);
                crashlytics.recordException(e);
                // Other failures map to ERROR during a connection check and to FIRST_TIME during
                // an update, so onPostExecute shows a different message for each.
                if (connectionCheck[0]) {
                    return FromStatus.ERROR;
                } else {
                    return FromStatus.FIRST_TIME;
                }
            } finally {
                // Every resource is released whichever path returned; a failed close is only
                // printed.
                if (pipedOutputStream != null) {
                    try {
                        pipedOutputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (pipedInputStream != null) {
                    try {
                        pipedInputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (session != null) {
                    session.disconnect();
                }
                if (channel != null) {
                    channel.disconnect();
                }
                if (sftp != null) {
                    sftp.exit();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.i(TAG, "onProgressUpdate: " + values[0]);
            // Runs on the UI thread, so touching the dialog is allowed here; values go from 0 up
            // to 100 against setMax(100).
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(FromStatus status) {
            super.onPostExecute(status);
            // ERROR, CONNECTION_CHECK and FIRST_TIME each end with the hotspot prompt.
            // NOT_CONNECTED only shows an alert naming the device address.
            if (status == FromStatus.ERROR) {
                progress.dismiss();
                Toast.makeText(mContext, mContext.getString(R.string.something_tryagain_txt), Toast.LENGTH_LONG).show();
                showHotspotSettingAlert();
            } else if (status == FromStatus.CONNECTION_CHECK) {
                progress.dismiss();
                Toast.makeText(mContext, "Successfully updated idd file and configuration", Toast.LENGTH_LONG).show();
                showHotspotSettingAlert();
            } else if (status == FromStatus.NOT_CONNECTED) {
                progress.dismiss();
                Utils.showAlert(mContext, "Unable to Connect on " + Utils.retrieveIpAddress(mContext,user) + ", Please Try Again After a Minute Or Restart a machine!");
            } else if (status == FromStatus.FIRST_TIME) {
                progress.dismiss();
                Toast.makeText(mContext, "Unable to connect on " + Utils.retrieveIpAddress(mContext,user) + ", Please restart the machine manually", Toast.LENGTH_SHORT).show();
                showHotspotSettingAlert();
            } else {
                // After a NORMAL update the same task class is run again with true, to check that
                // the rebooted device accepts SSH logins. Its result comes back through this
                // method.
                updateTask = new HWWifiUpdateTask(HWWifiSetupActivity.this, version).execute(true);

            }
        }
    }
}
