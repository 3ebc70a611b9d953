/*
 * Two plain role constants with no fields or methods.
 */
package com.solretix.idexservice.model;

public enum Role {
    SERVICE,
    ADMIN
}
