package com.lornelin.menuelib.rev1.Common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as PHP's md5() gives it: the 32 lowercase hex digits of the digest of the string's UTF-8
 * bytes, so that the ranking server can recompute the same value.
 */
public class MD5 {

	/**
	 * Hex of the MD5 digest of the UTF-8 bytes; a null text throws NullPointerException.
	 */
	public static String getPHPMd5(String aText) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(aText.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two digits, e.g. -1 gives "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so neither catch is expected to run.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
