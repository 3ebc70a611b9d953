/*
 * Lists six status values as plain constants with no fields or methods.
 */
package com.solretix.idexservice.model;

public enum FromStatus {
    NORMAL,
    CONNECTION_CHECK,
    NOT_CONNECTED,
    ERROR,
    FIRST_TIME,
    SOMETING_WRONG;

}
