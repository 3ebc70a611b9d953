package com.solretix.idexservice.model;

/**
 * Renaming changes the name() strings other code may compare against.
 */
public enum VersionIDD {
    WIDD,
    UIDD
}
