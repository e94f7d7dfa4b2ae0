/*
 * Signs request parameters by adding uid, a millisecond timestamp and sig. sig is the MD5 of uid,
 * secret and timestamp joined by ":::". The string is encoded as UTF-8 bytes, digested, and
 * written as 32 lowercase hex characters. Checked encoding and algorithm exceptions are rethrown
 * unchecked.
 */
package com.prirator.xyzInsurance.manager.encodeParam;

import com.prirator.xyzInsurance.model.request.Request;
import com.xyz.sdk.http.HttpParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeParamsImpl implements Request.OnEncodeParamsInterface {



	@Override
	public void encode(HttpParams params) {
		long now = System.currentTimeMillis();
		String uid = "YOUR_APP_ID";
		String sig = toMd5(uid + ":::" +"YOUR_APP_SECRET" +":::"+ now);
		params.put("uid", uid);
		params.put("ts", String.valueOf(now));
		params.put("sig", sig);

	}

	public String toMd5(String rawStr){
		try {
			return toMd5(rawStr.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 生成 md5
	 *
	 * @param data
	 *            待处理数据
	 * @return md5结果
	 */
	private String toMd5(byte[] data) {
		String s = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(data);
			byte b[] = md.digest();
			s = toHexString(b);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		return s;
	}

	private String toHexString(byte[] equalBytes) {
		StringBuilder hexValue = new StringBuilder();
		for (int i = 0; i < equalBytes.length; i++) {
			// Masking turns the signed byte into 0 to 255. Values below 16 get a leading zero so
			// each byte becomes exactly two characters, for example 0x0a as "0a" rather than "a".
			int val = equalBytes[i] & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}


}
