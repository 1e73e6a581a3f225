package com.fenrilio.helper.init;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes stored default values (Base64 of the UTF-8 bytes).
 */
class Crypto {
    static final Crypto cipher = new Crypto();

    String encrypt(String text) throws Exception {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
