package com.solretix.idexservice.utility;

/**
 * SSH logins of the dispenser: user1 logs in, then su switches to user2. The new passwords are
 * tried after the dispenser answers "Auth fail".
 */
public class Constants {
    public static final String user1 = "disp";
    public static final String user2 = "root";
    public static final String password1 = "<SSH_PASSWORD>";
    public static final String password2 = "<SU_PASSWORD>";
    public static final String newPassword1 = "<NEW_SSH_PASSWORD>";
    public static final String newPassword2 = "<NEW_SU_PASSWORD>";
}
