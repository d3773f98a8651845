/*
 * Two action constants, MIGRATION and ADD_TEL_NO, with no attached values.
 */
package com.brabetix.streaming.twofa.enums;

public enum MigrationAction {
    MIGRATION, ADD_TEL_NO
}
