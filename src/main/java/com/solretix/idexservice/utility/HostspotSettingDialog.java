/*
 * Dialog that edits the stored User, and home of the two static helpers AdminDialog also uses.
 * readUser parses the JSON stored under the preference "user", and storeUser serializes a User
 * back into it, shows a toast and dismisses the given dialog. onCreate binds the loaded User to
 * hotspot_setting_dialog, and the Update button stores it.
 */
package com.solretix.idexservice.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.R;
import com.solretix.idexservice.databinding.HotspotSettingDialogBinding;
import com.solretix.idexservice.model.User;

/**
 * Edits the default hotspot name and password of the signed-in user.
 */
public class HostspotSettingDialog extends Dialog {
    private static final String TAG = "HostspotSettingDialog";
    private final ObjectMapper objectMapper = new ObjectMapper();

    public HostspotSettingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotspotSettingDialogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.hotspot_setting_dialog, null, false);
        setContentView(binding.getRoot());
        binding.setUser(readUser(getContext(), objectMapper));
        binding.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeUser(HostspotSettingDialog.this, objectMapper, binding.getUser());
            }
        });
    }

    static User readUser(android.content.Context context, ObjectMapper objectMapper) {
        try {
            // On first run the preference is missing, so Utils returns an empty string, Jackson
            // throws, and a new User with constructor defaults is returned. Unparsable JSON ends
            // the same way.
            return objectMapper.readValue(Utils.getStringPreferences(context, "user"), User.class);
        } catch (Exception e) {
            Log.e(TAG, "readUser: ", e);
            return new User();
        }
    }

    static void storeUser(Dialog dialog, ObjectMapper objectMapper, User user) {
        try {
            // The preference is written asynchronously with apply. If serialization throws,
            // nothing is stored, no toast appears and the dialog stays open.
            Utils.setStringPreferences(dialog.getContext(), "user", objectMapper.writeValueAsString(user));
            Toast.makeText(dialog.getContext(), "Updated", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "storeUser: ", e);
        }
    }
}
