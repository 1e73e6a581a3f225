package com.fenrilio.helper.init;

/**
 * Seed of the default token: the time this process first used it.
 */
class TokenSeed {
    static final TokenSeed instance = new TokenSeed();

    private final long seed = System.currentTimeMillis();

    long value() {
        return seed;
    }
}
