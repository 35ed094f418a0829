/*
 * Produces random strings of a fixed length, drawing each character by nextInt over a symbol set;
 * the no-argument constructor gives 21 characters from SecureRandom.
 */
package com.obrerel.bj.game;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

/*
 * Generate a random string.
 */
public class RandomString {
    public static final String upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String lower = upper.toLowerCase(Locale.ROOT);

    public static final String digits = "0123456789";

    /**
     * Uppercase letters and digits only, 36 symbols; lower is not included.
     */
    public static final String alphanum = upper + digits;

    private final Random random;

    private final char[] symbols;

    private final char[] buf;

    public RandomString(int length, Random random, String symbols) {

        // Length must be at least 1 and the set must hold at least two symbols, else
        // IllegalArgumentException; a null random throws NullPointerException.
        if (length < 1) {
            throw new IllegalArgumentException();
        }
        if (symbols.length() < 2) {
            throw new IllegalArgumentException();
        }
        this.random = Objects.requireNonNull(random);
        this.symbols = symbols.toCharArray();
        this.buf = new char[length];
    }

    public RandomString(int length, Random random) {
        this(length, random, alphanum);
    }

    public RandomString(int length) {
        this(length, new SecureRandom());
    }

    public RandomString() {
        this(21);
    }

    public String nextString() {
        // One buffer is refilled on each call and copied into a new String, so strings already
        // returned do not change.
        for (int i = 0; i < buf.length; ++i) {
            buf[i] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }

}
