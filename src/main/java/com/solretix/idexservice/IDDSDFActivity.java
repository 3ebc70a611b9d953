/*
 * Lets a technician pick an IDE4 file and an SDF file, then over SSH stops the dispenser service,
 * deletes its ide4 and levels files, uploads both picked files and sends a reboot. onCreate wires
 * the two pickers and the process button, and onActivityResult stores the chosen files in iddFile
 * and sdfFile. The button refuses to start until both are set, then shows the progress dialog and
 * runs IDDSDFUpdateTask. The task works on a background thread with one SSH session, a shell
 * channel and the uploads, and returns a FromStatus. onPostExecute dismisses that same dialog and
 * turns the status into an alert.
 */
package com.solretix.idexservice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.solretix.idexservice.databinding.ActivityIddsdfBinding;
import com.solretix.idexservice.model.FromStatus;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.model.VersionIDD;
import com.solretix.idexservice.utility.Constants;
import com.solretix.idexservice.utility.FileUtils;
import com.solretix.idexservice.utility.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Uploads a picked IDE4 file and a picked SDF file to the dispenser, the way the service screen
 * uploads an IDE4 file.
 */
public class IDDSDFActivity extends AppCompatActivity {

    private static final String TAG = "IDDSDFActivity";
    /**
     * Request codes let onActivityResult tell which slot a returned file fills; any other code is
     * ignored.
     */
    private static final int REQUEST_IDD = 1;
    private static final int REQUEST_SDF = 2;
    private ActivityIddsdfBinding binding;
    /**
     * WIDD or UIDD, from the "version" extra; it selects the remote paths and command list in the
     * task.
     */
    private VersionIDD version;
    private File iddFile;
    private File sdfFile;
    /**
     * Created by the process button and dismissed in onPostExecute, so the task must only be
     * started from that button.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_iddsdf);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        version = (VersionIDD) getIntent().getSerializableExtra("version");

        binding.browseIddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile(REQUEST_IDD);
            }
        });
        binding.browseSdfLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile(REQUEST_SDF);
            }
        });
        binding.btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both files are needed because the task uploads both unconditionally; starting
                // without them would fail with a null file.
                if (iddFile == null || sdfFile == null) {
                    Utils.showAlert(IDDSDFActivity.this, getString(R.string.choose_idd_sdf));
                    return;
                }
                progress = new ProgressDialog(IDDSDFActivity.this);
                progress.setMessage("Updating Configuration...");
                progress.setCancelable(false);
                progress.show();
                new IDDSDFUpdateTask().execute();
            }
        });
    }

    /**
     * Opens a chooser for any MIME type, so nothing stops the user picking a file of the wrong
     * kind for the slot.
     */
    private void pickFile(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Select File"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the previously chosen file in place.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The content URI is turned into a file path; when FileUtils cannot resolve it, the slot
        // is left unchanged and an alert is shown.
        String path = new FileUtils(this).getPath(data.getData());
        if (path == null) {
            Utils.showAlert(this, getString(R.string.something_wrong_txt));
            return;
        }
        File file = new File(path);
        // A new pick replaces the earlier file for that slot, and the label shows only the file
        // name.
        if (requestCode == REQUEST_IDD) {
            iddFile = file;
            binding.iddTv.setText(file.getName());
        } else if (requestCode == REQUEST_SDF) {
            sdfFile = file;
            binding.sdfTv.setText(file.getName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class IDDSDFUpdateTask extends AsyncTask<Void, Void, FromStatus> {
        /**
         * Per-task copies of the password pair, so the authentication retry below can switch to
         * the new pair without touching Constants.
         */
        private String password1 = Constants.password1;
        private String password2 = Constants.password2;

        @Override
        protected FromStatus doInBackground(Void... voids) {
            try {
                // The target address comes from the user JSON that LoginActivity stored under
                // "user"; a missing or unreadable value throws and ends as SOMETING_WRONG.
                User user = new ObjectMapper().readValue(Utils.getStringPreferences(IDDSDFActivity.this, "user"), User.class);
                Session session = new JSch().getSession(Constants.user1, Utils.retrieveIpAddress(IDDSDFActivity.this, user), 22);
                session.setConfig("StrictHostKeyChecking", "no");
                session.setPassword(password1);
                // Waits at most 1000 ms for the connection; a timeout or refused connection raises
                // JSchException and becomes NOT_CONNECTED.
                session.connect(1000);

                Channel channel = session.openChannel("shell");
                PipedOutputStream pipedOut = new PipedOutputStream();
                // The shell's stdin is the piped pair, so each write to pipedOut reaches the
                // remote shell as typed input.
                PipedInputStream pipedIn = new PipedInputStream(pipedOut);
                channel.setInputStream(pipedIn);
                InputStream in = channel.getInputStream();
                InputStream err = channel.getExtInputStream();
                channel.connect();

                pipedOut.write(("su " + Constants.user2 + "\n").getBytes());
                pipedOut.flush();
                StringBuilder output = new StringBuilder();
                byte[] buffer = new byte[1024];
                int tries = 0;
                // Reads output until the su prompt containing "assword" appears. The counter rises
                // only on idle polls, so 50 idle polls at 200 ms give about 10 seconds of silence
                // before giving up, or sooner if the channel closes.
                while (output.indexOf("assword") < 0) {
                    if (in.available() > 0) {
                        output.append(new String(buffer, 0, in.read(buffer)));
                    } else if (++tries == 50 || channel.isClosed()) {
                        session.disconnect();
                        return FromStatus.NOT_CONNECTED;
                    } else {
                        Thread.sleep(200);
                    }
                }
                boolean widd = version == VersionIDD.WIDD;
                String ide4Path = widd ? "/home/disp/widd/App_Data/xsmart-mx7som.ide4" : "/data/uidd/dispensers/dispenserLinux.ide4";
                String levelsPath = widd ? "/home/disp/widd/App_Data/xsmart-mx7som.levels" : "/data/uidd/dispensers/dispenserLinux.levels";
                // The first entry is the su password answering the prompt. The service is stopped
                // before its files are removed so it cannot use them during the upload; UIDD also
                // kills the service and opens permissions on its dispensers folder.
                String[] commands = widd
                        ? new String[]{password2, "systemctl stop widd ", "rm -rf " + levelsPath, "rm -rf " + ide4Path}
                        : new String[]{password2, "systemctl stop uidd ", "systemctl kill uidd ", "rm -rf " + levelsPath, "rm -rf " + ide4Path, "sudo chmod -R 777 /data/uidd/dispensers"};
                for (String command : commands) {
                    pipedOut.write((command + "\n").getBytes());
                    pipedOut.flush();
                    // Each command gets 500 ms before the channel streams are passed to
                    // Utils.logTerminal, so output of one command is handled before the next is
                    // sent.
                    Thread.sleep(500);
                    Utils.logTerminal(err, in);
                }

                // Uploads run on the same session after the deletes, so the new ide4 file is not
                // removed by the rm commands.
                Utils.uploadFile(session, iddFile.getAbsolutePath(), ide4Path);
                // The SDF file keeps its own name in the ide4 folder: with WIDD and a file named
                // site.sdf the target is /home/disp/widd/App_Data/site.sdf.
                Utils.uploadFile(session, sdfFile.getAbsolutePath(), ide4Path.substring(0, ide4Path.lastIndexOf('/') + 1) + sdfFile.getName());

                // The reboot is sent through the su shell, and the 1000 ms pause gives it time
                // before the output is logged and the session closed.
                pipedOut.write(("reboot \n").getBytes());
                pipedOut.flush();
                Thread.sleep(1000);
                Utils.logTerminal(err, in);
                pipedOut.close();
                session.disconnect();
                return FromStatus.NORMAL;
            } catch (JSchException e) {
                Log.e(TAG, "doInBackground: ", e);
                // On an authentication failure the task retries once with the new password pair;
                // after the switch password1 equals newPassword1, so a second failure returns
                // NOT_CONNECTED instead of recursing again.
                if (e.getMessage() != null && e.getMessage().startsWith("Auth fail") && !password1.equals(Constants.newPassword1)) {
                    password1 = Constants.newPassword1;
                    password2 = Constants.newPassword2;
                    return doInBackground(voids);
                }
                return FromStatus.NOT_CONNECTED;
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: ", e);
                return FromStatus.SOMETING_WRONG;
            }
        }

        @Override
        protected void onPostExecute(FromStatus status) {
            super.onPostExecute(status);
            // Dismissing first keeps the non-cancelable dialog from blocking the alert; every
            // status other than NORMAL shows the same generic message.
            progress.dismiss();
            if (status == FromStatus.NORMAL) {
                Utils.showAlert(IDDSDFActivity.this, "Successfully Updated Idd and Sdf File, Please Restart the Machine Manually");
            } else {
                Utils.showAlert(IDDSDFActivity.this, getString(R.string.some_thing));
            }
        }
    }
}
