/*
 * Rotates ASCII letters within their case and digits by shift, leaving other characters as they
 * are, e.g. encode("ab9", 3) gives "de2".
 */
package com.fenrilio.helper.init;

/**
 * Store names: letters and digits shifted by a fixed amount.
 */
class PrefNameUtil {

    static String encode(String name, int shift) {
        StringBuilder sb = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            if (c >= 'a' && c <= 'z') c = (char) ('a' + (c - 'a' + shift) % 26);
            else if (c >= 'A' && c <= 'Z') c = (char) ('A' + (c - 'A' + shift) % 26);
            else if (c >= '0' && c <= '9') c = (char) ('0' + (c - '0' + shift) % 10);
            sb.append(c);
        }
        return sb.toString();
    }
}
