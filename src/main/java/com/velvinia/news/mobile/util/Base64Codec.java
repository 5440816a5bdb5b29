/*
 * Base64 over the A–Z, a–z, 0–9, '+', '/' alphabet with '=' padding. encode packs every three
 * bytes into a 24-bit value, emits four 6-bit indexes and pads what is left over. decode runs
 * decodeTo into a ByteArrayOutputStream, reading groups of four characters until the end or the
 * first padding.
 */
package com.velvinia.news.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public Base64Codec() {
    }

    /**
     * Maps by ASCII range; '=' gives 0 so padding adds no bits, and any other character throws
     * RuntimeException.
     */
    private static int decodeChar(char c) {
        byte b;
        if (c >= 65 && c <= 90) {
            b = (byte)(c - 65);
        } else if (c >= 97 && c <= 122) {
            b = (byte)(c - 97 + 26);
        } else if (c >= 48 && c <= 57) {
            b = (byte)(c - 48 + 26 + 26);
        } else {
            switch(c) {
                case '+':
                    b = 62;
                    break;
                case '/':
                    b = 63;
                    break;
                case '=':
                    b = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        }

        return b;
    }

    public static String encode(byte[] s) {
        int len = s.length;
        // Output is about 4/3 of the input, so a capacity of 3/2 rarely needs to grow.
        StringBuffer sb = new StringBuffer(s.length * 3 / 2);
        int lineCount = 0;

        int v;
        int i;
        for(i = 0; i <= len - 3; lineCount++) {
            v = (s[i] & 255) << 16 | (s[i + 1] & 255) << 8 | s[i + 2] & 255;
            sb.append(ALPHABET[v >> 18 & 63]);
            sb.append(ALPHABET[v >> 12 & 63]);
            sb.append(ALPHABET[v >> 6 & 63]);
            sb.append(ALPHABET[v & 63]);
            i += 3;
            if(lineCount >= 14) {
                // Appending "" adds nothing, so the output stays on one line.
                sb.append("");
                lineCount = 0;
            }
        }

        // The remainder decides the padding: length 5 ends the loop at i = 3 = len-2, giving three
        // characters and "="; length 4 stops at i = 3 = len-1, giving two characters and "==";
        // length 3 gets no padding.
        if(i == 0 + len - 2) {
            v = (s[i] & 255) << 16 | (s[i + 1] & 255) << 8;
            sb.append(ALPHABET[v >> 18 & 63]);
            sb.append(ALPHABET[v >> 12 & 63]);
            sb.append(ALPHABET[v >> 6 & 63]);
            sb.append("=");
        } else if(i == 0 + len - 1) {
            v = (s[i] & 255) << 16;
            sb.append(ALPHABET[v >> 18 & 63]);
            sb.append(ALPHABET[v >> 12 & 63]);
            sb.append("==");
        }

        return sb.toString();
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        while(true) {
            // skip whitespace and control characters
            if(i < len && s.charAt(i) <= 32) {
                ++i;
                continue;
            }

            if(i == len) {
                return;
            }

            int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6) + decodeChar(s.charAt(i + 3));
            out.write(tri >> 16 & 255);
            // 61 is '='. Padding in the third place means the group held one byte, in the fourth
            // place two; decoding then stops and ignores the rest.
            if(s.charAt(i + 2) == 61) {
                return;
            }

            out.write(tri >> 8 & 255);
            if(s.charAt(i + 3) == 61) {
                return;
            }

            out.write(tri & 255);
            i += 4;
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] decodedBytes = bos.toByteArray();

        try {
            bos.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return decodedBytes;
    }
}
