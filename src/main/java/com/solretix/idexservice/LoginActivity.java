/*
 * Sign-in form bound to a User through data binding. It stores the result as JSON under "user",
 * which later screens read for the dispenser address. A previously saved user prefills the form,
 * and the DHCP switch both updates the user and hides or shows the IP field. A successful sign-in
 * opens VersionActivity and closes this screen.
 */
package com.solretix.idexservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.databinding.ActivityLoginBinding;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.utility.Utils;

import org.apache.commons.lang3.StringUtils;

/**
 * Sign-in screen: the technician and the dispenser's address, stored as the user.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private ActivityLoginBinding binding;
    private ObjectMapper objectMapper;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mContext = this;
        objectMapper = new ObjectMapper();

        User user;
        try {
            // Any failure, including a missing preference, falls back to an empty User so the form
            // still opens.
            user = objectMapper.readValue(Utils.getStringPreferences(mContext, "user"), User.class);
        } catch (Exception e) {
            user = new User();
        }
        binding.setUser(user);
        binding.switch1.setChecked(user.getDHCPEnabled());
        // With DHCP on, the manual IP field is hidden because no fixed address is entered.
        binding.ipaddressLin.setVisibility(user.getDHCPEnabled() ? View.GONE : View.VISIBLE);
        binding.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The switch writes into the bound user, so the value saved at sign-in matches the
                // switch.
                binding.getUser().setDHCPEnabled(isChecked);
                binding.ipaddressLin.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        binding.btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn(binding.getUser());
            }
        });
    }

    private void signIn(User user) {
        // User name and password must both be non-empty; nothing else is validated before saving.
        if (StringUtils.isEmpty(user.getUserName()) || StringUtils.isEmpty(user.getPassword())) {
            Utils.showAlert(mContext, getString(R.string.login_empty));
            return;
        }
        // Only the name "admin", in any letter case, gets the ADMIN role; every other name gets
        // SERVICE.
        user.setRole("admin".equalsIgnoreCase(user.getUserName()) ? Role.ADMIN : Role.SERVICE);
        try {
            // Saving can fail during JSON serialization, in which case the user stays on this
            // screen with an alert.
            Utils.setStringPreferences(mContext, "user", objectMapper.writeValueAsString(user));
        } catch (Exception e) {
            Log.e(TAG, "signIn: ", e);
            Utils.showAlert(mContext, getString(R.string.some_thing));
            return;
        }
        startActivity(new Intent(mContext, VersionActivity.class));
        // Finishing removes the login screen from the back stack, so back from VersionActivity
        // does not return here.
        finish();
    }
}
