/*
 * Enumerates three machine kinds as plain constants with no data.
 */
package com.solretix.idexservice.model;

public enum MachineType {
    NAND,
    EMMC,
    DEBIAN
}
