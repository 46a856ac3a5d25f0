/*
 * Makes short random string ids by encoding the 128 bits of a random UUID in base 57, over an
 * alphabet that omits 0, 1, I, O and l. ShortIdGenerator does the encoding and wraps the text in
 * an immutable ShortId, whose equality and hash come only from that text. randomId returns just
 * the string.
 */
package com.fennovo.common.utils;

import java.math.BigInteger;
import java.util.UUID;

public class ShortId {

    private ShortId(String value) {
        this.value = value;
    }

    public static String randomId() {
        return new ShortIdGenerator().create().toString();
    }
    public static class ShortIdGenerator {

        private char[] alphabet;
        private int base;

        public ShortIdGenerator() {
            alphabet = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz"
                    .toCharArray();
            base = alphabet.length;
        }

        /**
         * Emits base-57 digits least significant first. For example, 100 = 1*57 + 43 gives
         * alphabet[43]='m' and then alphabet[1]='3', so "m3". Padding then appends '2', the zero
         * digit, which adds high-order zeros and keeps the value unchanged.
         */
        private String encode(BigInteger input, char[] alphabet, int padding) {
            BigInteger inputCopy = new BigInteger(input.toString());
            BigInteger bigBase = BigInteger.valueOf(base);
            StringBuilder output = new StringBuilder();
            // An input of zero yields an empty string before padding.
            while (inputCopy.compareTo(BigInteger.ZERO) > 0) {
                BigInteger[] quotientAndRemainder = inputCopy
                        .divideAndRemainder(bigBase);
                output.append(alphabet[quotientAndRemainder[1].intValue()]);
                inputCopy = quotientAndRemainder[0];
            }
            if (padding > 0) {
                int remaining = Math.max(padding - output.length(), 0);
                for (int i = 0; i < remaining; i++) {
                    output.append(alphabet[0]);
                }
            }
            return output.toString();
        }

        public ShortId create() {
            return fromUuid(UUID.randomUUID());
        }

        public ShortId fromUuid(UUID uuid) {
            String hex = uuid.toString().replaceAll("-", "");
            // With base 57 this is ceil(log 25 / log 57 * 16) = ceil(12.74) = 13. Any value of
            // 57^13 or more already yields more digits, and encode never truncates.
            Double length = Math.ceil(Math.log(25.0) / Math.log(base)
                    * ShortId.HEX_SIZE);
            BigInteger bigIntValue = new BigInteger(hex, 16);

            String value = encode(bigIntValue, alphabet, length.intValue());
            return new ShortId(value);
        }

    }

    private final static double HEX_SIZE = 16;
    private final String value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ShortId))
            return false;
        // Compares against the other id's toString, which is its value field.
        return ((ShortId) obj).toString().equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.value;
    }

}
