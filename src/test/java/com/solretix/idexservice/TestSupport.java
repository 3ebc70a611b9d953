package com.solretix.idexservice;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solretix.idexservice.model.Role;
import com.solretix.idexservice.model.User;
import com.solretix.idexservice.utility.Utils;

/**
 * Shared steps of the tests: the stored user always points at this machine.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static User storeUser(Context context, Role role) {
        User user = new User();
        user.setUserName(role == Role.ADMIN ? "admin" : "tech");
        user.setPassword("secret");
        user.setIpAddress("127.0.0.1");
        user.setRole(role);
        try {
            Utils.setStringPreferences(context, "user", new ObjectMapper().writeValueAsString(user));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return user;
    }
}
