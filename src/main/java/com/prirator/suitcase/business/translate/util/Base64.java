package com.prirator.suitcase.business.translate.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base64 coder for the translation and speech requests, built on the alphabet and pad character
 * in Shared. Text is taken as UTF-8. Decoding skips characters outside the alphabet, such as line
 * breaks, and stops at the first pad.
 */
public class Base64 {

    /**
     * @return the Base64 form of the text's UTF-8 bytes
     */
    public static String encode(String text) {
        try {
            return new String(encode(text.getBytes("UTF-8")), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the text whose UTF-8 bytes the Base64 string encodes
     */
    public static String decode(String base64) {
        try {
            return new String(decode(base64.getBytes("US-ASCII")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encode(byte[] data) {
        StringBuilder out = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            out.append(Shared.chars.charAt(b0 >> 2));
            out.append(Shared.chars.charAt(((b0 & 0x03) << 4) | (b1 >> 4)));
            out.append(i + 1 < data.length ? Shared.chars.charAt(((b1 & 0x0f) << 2) | (b2 >> 6)) : Shared.pad);
            out.append(i + 2 < data.length ? Shared.chars.charAt(b2 & 0x3f) : Shared.pad);
        }
        try {
            return out.toString().getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decode(byte[] base64) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(base64.length * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (byte b : base64) {
            char c = (char) (b & 0xff);
            if (c == Shared.pad) {
                break;
            }
            int value = Shared.chars.indexOf(c);
            if (value < 0) {
                continue;
            }
            buffer = ((buffer << 6) | value) & 0xffff;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }
}
