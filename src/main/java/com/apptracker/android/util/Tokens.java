/*
 * Returns a new random version-4 UUID in its 36-character hyphenated form on every call.
 */
package com.apptracker.android.util;

import java.util.UUID;

public class Tokens {

    // a fresh unique token on each call
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
