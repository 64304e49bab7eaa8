/*
 * Decodes Base32 text using an alphabet whose size sets the bits per character; DEFAULT uses the
 * 32-character A–Z, 2–7 alphabet, giving 5 bits each. Before decoding, decodeString strips dashes,
 * spaces and trailing '=' padding and upper-cases the input. It then shifts each character's value
 * into an int buffer and emits a byte whenever 8 or more bits are pending.
 */
package com.lanlenix.utils.totp.api;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

/**
 * Base32 解码
 */
public class Base32 {

    public static final SecureRandom random = new SecureRandom();

    public String alphabet;

    public char[] alphabetChars;
    public int mask;
    public int bitsPerChar;
    public HashMap<Character, Integer> charToValue;

    public static final Base32 DEFAULT = new Base32("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

    public Base32(final String alphabet) {
        this.alphabet = alphabet;
        alphabetChars = alphabet.toCharArray();
        mask = alphabetChars.length - 1;
        // numberOfTrailingZeros gives log2 of the length only when the length is a power of two;
        // for 32 characters it gives a mask of 31 and 5 bits per character.
        bitsPerChar = Integer.numberOfTrailingZeros(alphabetChars.length);

        charToValue = new HashMap<>();
        for (int i = 0; i < alphabetChars.length; i++) {
            charToValue.put(alphabetChars[i], i);
        }
    }

    public static Base32 getDefault() {
        return DEFAULT;
    }

    public static byte[] decode(final String str) throws Base32.DecodingException {
        return getDefault().decodeString(str);
    }

    public byte[] decodeString(final String str) throws Base32.DecodingException {
        String str1 = str.trim().replaceAll("-", "").replaceAll(" ", "").replaceFirst("[=]*$", "").toUpperCase(Locale.US);
        int length = str1.length();

        if (length == 0) {
            return new byte[0];
        }
        // Leftover bits that do not fill a whole byte are dropped: "MY" is 10 bits, so the result
        // is 1 byte.
        byte[] res = new byte[str1.length() * bitsPerChar / 8];

        char[] chars = str1.toCharArray();
        int buffer = 0;
        int bitsLeft = 0;
        int outputByteIndex = 0;

        for (char c : chars) {
            // get the next character
            if (!charToValue.containsKey(c)) {
                throw new Base32.DecodingException("Illegal character: " + c);
            }
            // append it to current buffer
            buffer <<= bitsPerChar;
            // For "MY" (M=12, Y=24) the buffer becomes 12 << 5 | 24 = 408, and bitsLeft becomes
            // 10.
            buffer |= charToValue.get(c) & mask;
            bitsLeft += bitsPerChar;

            if (bitsLeft >= 8) {
                // 408 >> 2 = 102, the single output byte; the byte cast keeps only the low 8 bits,
                // so older bits still in buffer are ignored.
                res[outputByteIndex] = (byte) (buffer >> (bitsLeft - 8));
                // remove encoded data
                bitsLeft -= 8;
                outputByteIndex++;
            }
        }

        return res;
    }

    public static class DecodingException extends Exception {
        public DecodingException(String message) {
            super(message);
        }
    }

}
