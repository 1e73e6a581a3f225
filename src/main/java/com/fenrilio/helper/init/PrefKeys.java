/*
 * Key names a store reads: a prefix plus the token, device id, session and expiry keys.
 */
package com.fenrilio.helper.init;

/**
 * Key names for EncryptedPrefs.
 */
interface PrefKeys {
    String getPrefix();

    String getTokenKey();

    String getDeviceIdKey();

    String getSessionKeyName();

    String getExpireTimeKey();
}
