/*
 * Dialog for editing the SSH login in the stored user record. onCreate loads the record with
 * HostspotSettingDialog.readUser and binds it to the admin_dialog layout. The Update button hands
 * whatever User the binding holds to HostspotSettingDialog.storeUser, which saves it as JSON and
 * dismisses the dialog.
 */
package com.solretix.idexservice.utility;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.R;
import com.solretix.idexservice.databinding.AdminDialogBinding;

/**
 * Edits the SSH user name and password that the update tasks switch to with su.
 */
public class AdminDialog extends Dialog {
    private final ObjectMapper objectMapper = new ObjectMapper();

    public AdminDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdminDialogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.admin_dialog, null, false);
        setContentView(binding.getRoot());
        // readUser returns a fresh User with constructor defaults when nothing readable is stored,
        // so the form never binds null.
        binding.setUser(HostspotSettingDialog.readUser(getContext(), objectMapper));
        binding.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HostspotSettingDialog.storeUser(AdminDialog.this, objectMapper, binding.getUser());
            }
        });
    }
}
