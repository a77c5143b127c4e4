/*
 * Hashes text to a fixed-width hex string, used by Util for the device id.
 */
package com.mirevo.gamecenter.netconnect.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	/**
	 * 字符串 UTF-8 字节的 MD5, 小写十六进制
	 * */
	public static String md5_string(String aString) {
		try {
			byte[] _digest = MessageDigest.getInstance("MD5").digest(aString.getBytes("utf-8"));
			// Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
			// starting with byte 0x00 still prints 32 digits.
			return String.format("%032x", new BigInteger(1, _digest));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
