/*
 * Keeps a token, device id, session key and expiry time as strings in a preference store named by
 * PrefNameUtil.encode of the key prefix plus the token key, with 5 as the second argument. Each
 * setter writes under the key name that PrefKeys supplies, and each getter reads it back with its
 * own default. When the token or session key is missing, the default comes from
 * Crypto.cipher.encrypt. If the read throws, the exception is printed and the getter returns ""
 * for the token or null for the session key.
 */
package com.fenrilio.helper.init;

class EncryptedPrefs extends PrefStore {
    private PrefKeys keys;

    public EncryptedPrefs(PrefKeys prefKeys) {
        super(PrefNameUtil.encode(prefKeys.getPrefix() + prefKeys.getTokenKey(), 5));
        keys = prefKeys;
    }

    public void setToken(String token) {
        putString(keys.getTokenKey(), token);
    }

    public String getToken() {
        String token = "";
        try {
            // When no token is stored, the result is the encrypted string form of
            // TokenSeed.instance.value().
            token = getString(keys.getTokenKey(), Crypto.cipher.encrypt(String.valueOf(TokenSeed.instance.value())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public void setDeviceId(String deviceId) {
        putString(keys.getDeviceIdKey(), deviceId);
    }

    public String getDeviceId() {
        // A missing device id reads as "0", and a missing expiry time reads as "".
        return getString(keys.getDeviceIdKey(), "0");
    }

    public void setSessionKey(String sessionKey) {
        putString(keys.getSessionKeyName(), sessionKey);
    }

    public String getSessionKey() {
        String sessionKey = null;
        try {
            sessionKey = getString(keys.getSessionKeyName(), Crypto.cipher.encrypt("0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessionKey;
    }

    public void setExpireTime(String expireTime) {
        putString(keys.getExpireTimeKey(), expireTime);
    }

    public String getExpireTime() {
        return getString(keys.getExpireTimeKey(), "");
    }
}
