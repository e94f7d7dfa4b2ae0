/*
 * Gathers app-wide constants and static helpers: a client identity string, device and environment
 * checks, MD5 hashing with hex encoding, hex and byte conversion, AES decryption and file hashing.
 * The hashing helpers differ in output case and charset, so callers comparing hashes must use the
 * same one. encryptPassword and getFileMD5 build on toMd5 and toHexString, and Decrypt relies on
 * hex2byte.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description 基本工具类，没有实例化类
 */
public final class Config {

    private static final String TAG = Config.class.getCanonicalName();

    /**
     * Built once when the class loads, from MyApp's fields at that moment, as
     * devType|devModel|os|clientVer; later changes to those fields are not reflected.
     */
    public static String UserAgent = new StringBuffer(MyApp.devType)
            .append("|").append(MyApp.devModel).append("|").append(MyApp.os)
            .append("|").append(MyApp.clientVer).toString();

    public static final boolean isTestServer = false;

    public static String channel = "10000023";

    /**
     * Shared image-loader options: cache in memory but not on disk, clear the target view before
     * loading, and honor EXIF orientation.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).resetViewBeforeLoading(true)
            .cacheOnDisk(false).considerExifParams(true).build();

    public final static String ENCODE = "GBK";

    private final static int API_LEVEL = Build.VERSION.SDK_INT;

    public static int getApiLevel() {
        // Falls back to 7 if the reported SDK level is not positive.
        return API_LEVEL > 0 ? API_LEVEL : 7;
    }

    public static boolean isSimulator(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return "000000000000000".equalsIgnoreCase(tm.getDeviceId());
    }

    private static Boolean isOphone;

    public static boolean isOPhone() {
        // Probed once by looking up a class, then cached; any exception means false.
        if (isOphone == null) {
            try {
                Class.forName("com.google.android.mms.pdu.PduSummary");
                isOphone = true;
            } catch (Exception e) {
                isOphone = false;
            }
        }
        return isOphone;
    }

    public static boolean isExternalMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) ? true : false;
    }

    private static String myPhoneNum = "";

    public static String getMyPhoneNum() {
        // The telephony line number is queried only while nothing is cached.
        if (TextUtils.isEmpty(myPhoneNum)) {
            TelephonyManager tm = (TelephonyManager) MyApp.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            myPhoneNum = tm.getLine1Number();
        }

        // When still empty, MyApp.userName is used and stored, so later calls return it without
        // asking telephony again.
        myPhoneNum = TextUtils.isEmpty(myPhoneNum) ? MyApp.userName
                : myPhoneNum;

        return myPhoneNum;
    }

    public static String getDeviceId(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String encryptPassword(String password) {
        try {
            if (password == null)
                return "";

            // Hashes twice: the lowercase hex MD5 of the UTF-8 password, with MyApp.fixedCode
            // appended, is hashed again and cut to its first 16 hex characters. A null password
            // gives an empty string and an encoding error gives null.
            String et = toMd5(password.getBytes("utf-8"));
            et += MyApp.fixedCode;
            String it = toMd5(et.getBytes("utf-8")).substring(0, 16);
            return it;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toMd5(byte[] bytes) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            // Returns 32 lowercase hex characters.
            return toHexString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toMd5(String value) {
        try {
            return toMd5(value.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // won't happen
            throw new RuntimeException(e);
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking maps negative bytes to 0-255, so -1 becomes 255 and gives ff; a single digit
            // such as a is padded to 0a.
            String h = Integer.toHexString(b[i] & 0xFF);
            if (h.length() == 1) {
                h = "0" + h;
            }
            sb.append(h);
        }
        return sb.toString();
    }

    /**
     * 获取MD5值
     * 
     * @param info
     * @return
     */
    public static String getMD5(String info) {
        String md5 = "";
        try {
            MessageDigest md5Inst = MessageDigest.getInstance("MD5");
            // Unlike toMd5, this uses the platform default charset and uppercase hex, so the two
            // can disagree; it returns an empty string if hashing fails.
            byte[] bytes = info.getBytes();
            md5 = bytesToHex(md5Inst.digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * 将byte数据转换为HEX字符
     * 
     * @param bytes
     * @return 转换为HEX字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 256 to a negative byte gives its unsigned value, so -16 becomes 240, written
            // F0.
            int intM = (int) bytes[i];
            if (intM < 0)
                intM = intM + 256;
            if (intM < 16)
                result.append("0");
            result.append(Integer.toHexString(intM));
        }
        return result.toString().toUpperCase();
    }

    public static String Decrypt(String src, String key) throws Exception {
        if (key == null)
            return null;
        try {
            // The key must be exactly 16 characters, giving a 128-bit AES key from its ASCII
            // bytes; the bare AES transformation uses the provider's default mode and padding.
            if (key.length() != 16)
                return null;
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // Malformed hex, a wrong key or bad padding all end in null rather than an exception,
            // despite the throws clause.
            byte[] encrypted1 = hex2byte(src);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                // Decoded with the platform default charset.
                String originalString = new String(original);
                return originalString;
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hex2byte(String strhex) {
        if (strhex == null) {
            return null;
        }
        int l = strhex.length();
        // Odd-length input cannot form whole bytes, so null is returned; non-hex characters throw
        // NumberFormatException. Example: 0aFF gives {10, -1}.
        if (l % 2 == 1) {
            return null;
        }
        byte[] b = new byte[l / 2];
        for (int i = 0; i != l / 2; i++) {
            b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2),
                    16);
        }
        return b;
    }

    /**
     * Gives the same uppercase output as bytesToHex.
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }

        }
        return hs.toUpperCase();
    }

    public static String getFileMD5(File file) {
        // Returns null for a missing path or a directory.
        if (!file.isFile() || !file.exists())
            return null;
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[128 * 1024]; // 设置更大点，将加速
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (IOException e) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            // A read failure closes the stream and returns null.
            return null;
        }

        // Uppercase, unlike toMd5.
        String md5 = toHexString(digest.digest()).toUpperCase();
        return md5;
    }

}
