/*
 * Lets a technician push a configuration file with the .ide4 extension to a dispenser machine over
 * SSH and then reboot it. The file comes from one of two sources. The upload button downloads it
 * over HTTP, named from the passcode and the chosen machine code. The underlined link instead
 * picks it from device storage. Either path leaves the content in the shared stream field and a
 * progress dialog on screen, then starts IDDUpdateTask. The task logs in, switches user, stops the
 * service, deletes the old files, copies the stream to a cache file, uploads it, reboots and
 * reports a FromStatus to onPostExecute.
 */
package com.solretix.idexservice;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solretix.idexservice.databinding.ActivityServiceBinding;
import com.solretix.idexservice.model.FromStatus;
import com.solretix.idexservice.model.Machine;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Constants;
import com.solretix.idexservice.utility.FileUtils;
import com.solretix.idexservice.utility.Utils;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class DriverActivity extends AppCompatActivity {

    private static final String TAG = "DriverActivity";

    File file;

    /**
     * Holds the downloaded file text in its single element; it is reset before each download and
     * then wrapped into stream.
     */
    String[] data = new String[]{""};

    private Context mContext;

    /**
     * Created on the UI thread before each update runs; onProgressUpdate moves it and every
     * onPostExecute branch dismisses it.
     */
    private ProgressDialog progress;

    /**
     * Chooses the WIDD or UIDD service commands and remote paths in the task; a null value takes
     * the non-WIDD branches but skips the UIDD-only chmod.
     */
    private VersionIDD version;

    /**
     * Request code matched in onRequestPermissionsResult to resume the file pick after the grant.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Backs the spinner, so the spinner's selected position indexes this list directly.
     */
    private List<Machine> machineList;
    private ObjectMapper objectMapper;
    private ActivityServiceBinding binding;
    private Intent intent;
    private FirebaseCrashlytics crashlytics;
    /**
     * Captured when the upload is tapped and read later by the download thread to build the file
     * name.
     */
    private String passcodeString;

    /**
     * Parsed from the "user" preference; Utils.retrieveIpAddress derives the target host from it,
     * and it stays null if parsing fails.
     */
    private User user = null;

    /*
     * TO GET INPUTSTREAM
     * */
    private InputStream stream = null;

    /**
     * The first account opens the SSH session; after an authentication failure password1 is
     * replaced once by newPassword1.
     */
    String user1 = Constants.user1;
    String password1 = Constants.password1;
    String newPassword1 = Constants.newPassword1;

    /**
     * The second account is entered through su inside the shell; password2 is swapped together
     * with password1 on the retry.
     */
    String user2 = Constants.user2;
    String password2 = Constants.password2;
    String newPassword2 = Constants.newPassword2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_service);

        mContext = this;

        /*
         * THIS WILL GET IF IT IS WIDD/UIDD
         * */
        intent = getIntent();
        version = (VersionIDD) intent.getSerializableExtra("version");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            //back Button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        machineList = new ArrayList<>();
        objectMapper = new ObjectMapper();

        crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(this.getClass().getSimpleName());

        try {
            // Both parses share one try block, so a missing or malformed stored user also leaves
            // machineList as the empty list created above.
            user = objectMapper.readValue(Utils.getStringPreferences(mContext, "user"), User.class);
            // Fixed JSON array of three machine entries, each with a code and a display value; the
            // code becomes part of the download file name.
            String str = "[ { \"code\": \"XSM16D\", \"value\": \"X-Smart Decorative\" }, { \"code\": \"XSM16S\", \"value\": \"X-Smart Solvent\" }, { \"code\": \"XSM32DS\", \"value\": \"X-Smart 32 Deco+Sol\" } ]";
            Machine[] list = objectMapper.readValue(str, Machine[].class);
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            machineList = Arrays.asList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Underlines both text views so they read as links.
        binding.tvIde4.setPaintFlags(binding.tvIde4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvIde4Sdf.setPaintFlags(binding.tvIde4Sdf.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        binding.tvIde4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When storage permission is missing, checkPermission requests it and returns
                // false; fetchData then runs from onRequestPermissionsResult once access is
                // granted.
                if (checkPermission()) {
                    fetchData();
                }
            }
        });

        binding.tvIde4Sdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDF screen opens only on Android 8.0 (API 26) or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(mContext, IDDSDFActivity.class);
                    intent.putExtra("version", version);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Current Version of android OS not supported", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: passcode 1234 with the first spinner entry selected downloads a file
                // named 1234_XSM16D.ide4.
                uploadAction(machineList.get(binding.spinner.getSelectedItemPosition()).getCode());
            }
        });

        // ArrayAdapter labels each row with the Machine's toString().
        ArrayAdapter<Machine> spinnerArrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, machineList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //setting adapter to spinner
        binding.spinner.setAdapter(spinnerArrayAdapter);

    }

    /**
     * Validates the passcode and connectivity, shows the progress dialog, then downloads on a
     * worker thread and hands off to IDDUpdateTask on the UI thread.
     */
    private void uploadAction(String machineCode) {
        //hide keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        passcodeString = binding.passcodeEt.getText().toString();
        if (StringUtils.isEmpty(passcodeString)) {
            Utils.showAlert(mContext, getString(R.string.passcode_dialog));
        } else {
            if (!Utils.checkConnection(mContext)) {
                Utils.showAlert(mContext, getString(R.string.internet_error_msg));
            } else {
                try {
                    try {

                        // The dialog is built on the UI thread before the worker starts, so both
                        // the worker's error path and the task can dismiss or update it; it ends
                        // up determinate with a 0–100 range.
                        progress = new ProgressDialog(this);
                        progress.setMessage("Updating Configuration...");
                        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progress.setIndeterminate(true);
                        progress.setCancelable(false);
                        progress.setIndeterminate(false);
                        progress.show();

                        progress.setMax(100);
                        progress.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        crashlytics.recordException(e);
                        Utils.showAlert(mContext, mContext.getString(R.string.start_progress_issue));
                    }

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The passcode and machine code are joined with an underscore and
                                // suffixed with .ide4 to form the remote file name.
                                String urlStr = "https://bucket.example/backend/files/" + passcodeString + "_" + machineCode + ".ide4";
                                URL url = new URL(urlStr);
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                                // Only the connect timeout is set; reads use the connection's
                                // default timeout.
                                connection.setConnectTimeout(60000);

                                // Any status other than 200 is reported as an invalid passcode.
                                if (connection.getResponseCode() == 200) {
                                    InputStream str = connection.getInputStream();

                                    InputStreamReader isr = new InputStreamReader(str);
                                    BufferedReader reader = new BufferedReader(isr);
                                    String line;
                                    data = new String[]{""};
                                    // readLine drops line terminators and each line is rejoined
                                    // with "\n", so CRLF endings become LF and the text always
                                    // ends with a newline.
                                    while ((line = reader.readLine()) != null) {
                                        data[0] = data[0] + line + "\n";
                                    }

                                    // Re-encodes the whole text as UTF-8 into the shared stream
                                    // that the task copies to the temp file.
                                    stream = new ByteArrayInputStream(data[0].getBytes(StandardCharsets.UTF_8));
                                    reader.close();

                                    // AsyncTask must be executed from the UI thread, so the start
                                    // is posted there.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new IDDUpdateTask().execute(false);
                                        }
                                    });
                                } else {
                                    Utils.showAlert(mContext, getString(R.string.valid_passcode));
                                    progress.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures are posted to the UI thread, where the alert is shown
                                // and the dialog dismissed.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        crashlytics.recordException(e);
                                        Utils.showAlert(mContext, mContext.getString(R.string.download_issue));
                                        progress.dismiss();
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        }
                    };
                    // Runs the download off the main thread, because Android rejects network calls
                    // made on it.
                    new Thread(r).start();
                } catch (Exception e) {
                    e.printStackTrace();
                    crashlytics.recordException(e);
                    Utils.showAlert(mContext, mContext.getString(R.string.valid_passcode));
                    try {

                        progress.dismiss();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Opens a chooser for any MIME type; the file extension is checked afterwards in
     * onActivityResult under request code 1.
     */
    private void fetchData() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select IDE4 File"), 1);
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An interrupted request delivers an empty grantResults, which is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchData();
                } else {
                    Toast.makeText(this, "You must give access to storage.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri fileUri = data.getData();
                    if (fileUri != null) {
                        // substringAfterLast returns an empty string when the name has no dot, so
                        // such files are rejected; "config.IDE4" passes because the comparison
                        // ignores case.
                        String extension = StringUtils.substringAfterLast(new FileUtils(this).displayName(fileUri), ".");
                        Log.e(TAG, "onActivityResult: " + extension);
                        if ("ide4".equalsIgnoreCase(extension)) {

                            try {
                                // The stream opened here is closed by the task's
                                // try-with-resources once it has been copied.
                                stream = getContentResolver().openInputStream(fileUri);
                            } catch (Exception e) {
                                crashlytics.recordException(e);
                                e.printStackTrace();
                                Utils.showAlert(mContext, getString(R.string.something_wrong_txt));
                                return;
                            }

                            // onActivityResult already runs on the UI thread, so runOnUiThread
                            // executes this runnable immediately.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progress = new ProgressDialog(DriverActivity.this);
                                        progress.setMessage("Updating Configuration...");
                                        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progress.setIndeterminate(true);
                                        progress.setCancelable(false);
                                        progress.setIndeterminate(false);
                                        progress.show();

                                        progress.setMax(100);
                                        progress.setProgress(0);

                                        new IDDUpdateTask().execute(false);
                                    } catch (Exception e) {
                                        crashlytics.recordException(e);
                                        e.printStackTrace();
                                    }
                                }
                            };
                            runOnUiThread(runnable);

                        } else {
                            Toast.makeText(this, "Please choose id4 file.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Takes one Boolean: true only tests the SSH login and returns CONNECTION_CHECK, while false
     * runs the full update and publishes progress.
     */
    class IDDUpdateTask extends AsyncTask<Boolean, Integer, FromStatus> {

        @Override
        protected FromStatus doInBackground(Boolean... connectionCheck) {
            return getFromStatus(connectionCheck);
        }

        /**
         * Returns NORMAL after the reboot command and NOT_CONNECTED when login, the password
         * prompt or the shell fails. Other exceptions return ERROR on a connection check or
         * FIRST_TIME on an update. It recurses once on an authentication failure.
         */
        private FromStatus getFromStatus(Boolean[] connectionCheck) {
            Session session = null;
            try {
                if (!connectionCheck[0])
                    publishProgress(0);

                final JSch jsch = new JSch();
                // The address is derived from the user loaded earlier, before the field is re-read
                // from preferences below.
                String ipAddress = Utils.retrieveIpAddress(getApplicationContext(), user);

                try {
                    user = objectMapper.readValue(Utils.getStringPreferences(mContext, "user"), User.class);
                } catch (Exception e) {
                    crashlytics.recordException(e);
                    e.printStackTrace();
                }

                session = jsch.getSession(user1, ipAddress, 22);
                // Turns off host key checking, so the session connects without a known_hosts entry
                // for the machine.
                session.setConfig("StrictHostKeyChecking", "no");
                session.setPassword(password1);
                // Allows one second for the connection.
                session.connect(1000);

                if (!session.isConnected()) {
                    return FromStatus.NOT_CONNECTED;
                }

                if (connectionCheck[0]) {
                    return FromStatus.CONNECTION_CHECK;
                }

                // Whatever is written to pipedOutputStream reaches the remote shell as typed
                // input; its output and error streams are polled in the loop below.
                final Channel channelShell = session.openChannel("shell");
                final PipedOutputStream pipedOutputStream = new PipedOutputStream();
                final PipedInputStream pipedInputStream = new PipedInputStream(pipedOutputStream);
                channelShell.setInputStream(pipedInputStream);
                final InputStream inputStream = channelShell.getInputStream();
                final InputStream errInputStream = channelShell.getExtInputStream();
                channelShell.connect();

                // Switches to the second account, and the loop below waits for its password prompt
                // before continuing.
                pipedOutputStream.write(("su " + user2 + "\n").getBytes());
                pipedOutputStream.flush();

                if (!connectionCheck[0])
                    publishProgress(20);

                byte[] tmp = new byte[1024];
                String inputStr = "";
                String outputStr = "";
                // Counts one-second waits. The check follows each sleep, so about eleven seconds
                // without a prompt, or a closed channel, returns NOT_CONNECTED.
                int iCounter = 0;

                while (true) {

                    // Only available bytes are read, so polling never blocks; error output is
                    // collected in inputStr, but only outputStr is searched for the prompt.
                    if (errInputStream.available() > 0) {
                        int i = errInputStream.read(tmp, 0, 1024);
                        if (i < 0) {
                            System.err.println("input stream closed earlier   than expected");
                            System.exit(1);
                        }
                        String s = new String(tmp, 0, i);
                        inputStr = inputStr + s;
                    }

                    if (inputStream.available() > 0) {
                        int i = inputStream.read(tmp, 0, 1024);
                        if (i < 0) {
                            System.err.println("input stream closed earlier than expected");
                            System.exit(1);
                        }

                        String s = new String(tmp, 0, i);
                        outputStr = outputStr + s;
                    }

                    // Matches the prompt whether it begins with an upper- or lower-case letter.
                    if (outputStr.contains("assword")) {

                        if (!connectionCheck[0])
                            publishProgress(60);

                        pipedOutputStream.write((password2 + "\n").getBytes());
                        Utils.logTerminal(errInputStream, inputStream);
                        pipedOutputStream.flush();

                        if (!connectionCheck[0])
                            publishProgress(61);

                        // Gives su time to finish before the service commands are sent.
                        Thread.sleep(2000);

                        try {
                            // WIDD gets a stop of its service, while any other version gets both a
                            // stop and a kill of the uidd service.
                            if (version == VersionIDD.WIDD) {
                                pipedOutputStream.write(("systemctl stop widd \n").getBytes());
                                pipedOutputStream.flush();
                                Utils.logTerminal(errInputStream, inputStream);
                                Thread.sleep(500);
                            } else {
                                pipedOutputStream.write(("systemctl stop uidd \n").getBytes());
                                pipedOutputStream.flush();
                                Utils.logTerminal(errInputStream, inputStream);
                                Thread.sleep(500);

                                pipedOutputStream.write(("systemctl kill uidd \n").getBytes());
                                pipedOutputStream.flush();
                                Utils.logTerminal(errInputStream, inputStream);
                                Thread.sleep(500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            crashlytics.recordException(e);
                        }

                        try {
                            if (version == VersionIDD.WIDD) {
                                // The catch blocks here cover only writes to the pipe; the output
                                // of rm on the remote side is not checked.
                                pipedOutputStream.write(("rm -rf /home/disp/widd/App_Data/xsmart-mx7som.levels\n").getBytes());
                                pipedOutputStream.flush();
                            } else {
                                pipedOutputStream.write(("rm -rf /data/uidd/dispensers/dispenserLinux.levels\n").getBytes());
                                pipedOutputStream.flush();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "No Level File is there: ", e);
                        }

                        Thread.sleep(2000);
                        if (!connectionCheck[0])
                            publishProgress(62);

                        try {
                            if (version == VersionIDD.WIDD) {
                                // Removes the previous configuration file so the upload below
                                // replaces it.
                                pipedOutputStream.write(("rm -rf /home/disp/widd/App_Data/xsmart-mx7som.ide4\n").getBytes());
                                pipedOutputStream.flush();
                            } else {
                                pipedOutputStream.write(("rm -rf /data/uidd/dispensers/dispenserLinux.ide4\n").getBytes());
                                pipedOutputStream.flush();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "No xsmart-mx7som File is there: ", e);
                        }
                        Thread.sleep(2000);
                        if (!connectionCheck[0])
                            publishProgress(63);

                        try {

                            // Opens permissions on the UIDD dispenser directory, which runs only
                            // for UIDD.
                            if (version == VersionIDD.UIDD) {
                                pipedOutputStream.write(("sudo chmod -R 777 /data/uidd/dispensers\n").getBytes());
                                Utils.logTerminal(errInputStream, inputStream);
                                pipedOutputStream.flush();
                            }

                            Thread.sleep(1000);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        /*
                         *
                         * UPLOAD FILE
                         * */

                        /*
                         * CREATING TEMP FILE
                         * */
                        File tempFile = new File(getCacheDir(), "temp.ide4");

                        // Copies stream into the cache file in 4 KB blocks; closing it here means
                        // each opened or downloaded stream feeds exactly one run.
                        try (InputStream input = stream; OutputStream fos = new FileOutputStream(tempFile)) {
                            // Read input stream and write to output stream
                            byte[] buffer = new byte[4096];
                            int bytesRead;
                            while ((bytesRead = input.read(buffer)) != -1) {
                                fos.write(buffer, 0, bytesRead);
                            }
                            fos.flush();
                        }

                        if (!connectionCheck[0])
                            publishProgress(65);

                        // Uploads over the same SSH session to the path that matches the version,
                        // overwriting the file deleted above.
                        if (version == VersionIDD.WIDD)
                            Utils.uploadFile(session, tempFile.getAbsolutePath(), "/home/disp/widd/App_Data/xsmart-mx7som.ide4");
                        else
                            Utils.uploadFile(session, tempFile.getAbsolutePath(), "/data/uidd/dispensers/dispenserLinux.ide4");

                        Thread.sleep(10000);
                        // deleteOnExit defers removal until the VM exits; the next copy truncates
                        // the same file anyway.
                        tempFile.deleteOnExit();

                        if (!connectionCheck[0])
                            publishProgress(80);

                        // After the reboot command, five six-second waits of 30 s in total step
                        // the bar from 80 to 90 before the session closes.
                        pipedOutputStream.write(("reboot \n").getBytes());
                        Utils.logTerminal(errInputStream, inputStream);
                        pipedOutputStream.flush();
                        Thread.sleep(1000 * 6);

                        if (!connectionCheck[0])
                            publishProgress(82);
                        Thread.sleep(1000 * 6);
                        if (!connectionCheck[0])
                            publishProgress(84);
                        Thread.sleep(1000 * 6);
                        if (!connectionCheck[0])
                            publishProgress(86);
                        Thread.sleep(1000 * 6);
                        if (!connectionCheck[0])
                            publishProgress(90);
                        Thread.sleep(1000 * 6);

                        // Pipes and session are closed before 100 is published and NORMAL is
                        // returned.
                        pipedOutputStream.close();
                        pipedInputStream.close();

                        session.disconnect();
                        if (!connectionCheck[0])
                            publishProgress(100);

                        return FromStatus.NORMAL;
                    }

                    Thread.sleep(1000);
                    if (iCounter == 10 || channelShell.isClosed()) {
                        session.disconnect();
                        return FromStatus.NOT_CONNECTED;
                    }
                    iCounter++;
                }
            } catch (JSchException e) {
                Log.e(TAG, "error on doInBackground: ", e);
                if (session != null) session.disconnect();
                String message = String.valueOf(e.getMessage());
                // Retries once: after the swap password1 equals newPassword1, so a second auth
                // failure falls to the else branch and returns NOT_CONNECTED.
                if (message.startsWith("Auth fail") && !Objects.equals(password1, newPassword1)) {
                    // Retry once with the alternate credentials
                    password1 = newPassword1;
                    password2 = newPassword2;
                    return getFromStatus(connectionCheck);
                } else {
                    crashlytics.recordException(e);
                    return FromStatus.NOT_CONNECTED;
                }
            } catch (Exception e) {
                Log.e(TAG, "error on doInBackground: ", e);
                if (session != null) session.disconnect();
                crashlytics.recordException(e);

                // The same Boolean selects between the ERROR and FIRST_TIME statuses.
                if (connectionCheck[0]) {
                    return FromStatus.ERROR;
                } else {
                    return FromStatus.FIRST_TIME;
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.e(TAG, "onProgressUpdate: " + values[0]);
            // Runs on the UI thread with the values passed to publishProgress.
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(FromStatus status) {
            super.onPostExecute(status);
            if (status == FromStatus.ERROR) {
                Utils.showAlert(mContext, "Successfully Updated Idd File and Configuration, Please Restart the Machine Manually");

                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == FromStatus.CONNECTION_CHECK) {
                Utils.showAlert(mContext, "Successfully Updated Idd File and Configuration, Please Restart the Machine Manually");

                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == FromStatus.FIRST_TIME) {
                // The address is derived again from the current user field for the message.
                Utils.showAlert(mContext, "Unable to Connect on " + Utils.retrieveIpAddress(mContext, user) + ", Please Restart the Machine Manually");

                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == FromStatus.NOT_CONNECTED) {
                Utils.showAlert(mContext, "Unable to Connect on " + Utils.retrieveIpAddress(mContext, user) + ", Please Try Again After a Minute Or Restart a machine!");

                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == FromStatus.NORMAL) {
                Utils.showAlert(mContext, "Successfully Updated Idd File and Configuration, Please Restart the Machine Manually");

                try {
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //finishing Activity on back Press using Back Button
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
