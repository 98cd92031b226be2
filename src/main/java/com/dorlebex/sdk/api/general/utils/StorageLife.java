package com.dorlebex.sdk.api.general.utils;

/**
 * How long an entry of StorageManager lives.
 */
public enum StorageLife {
    SESSION
}
