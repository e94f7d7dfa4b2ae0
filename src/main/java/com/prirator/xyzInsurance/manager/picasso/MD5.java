/*
 * MD5-hashes a string's default-charset bytes and returns lowercase hex, or an empty string if MD5
 * is unavailable.
 */
package com.prirator.xyzInsurance.manager.picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String MD532(String str) {
		String re_md5 = new String();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Bytes are signed, so negatives get 256 added and values below 16 a leading zero:
				// -1 gives "ff", 10 gives "0a", 32 digits in all.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}

			re_md5 = buf.toString();

		} catch (NoSuchAlgorithmException e) {
			System.out.println(e);
		}
		return re_md5;
	}
}
