/*
 * Computes the MD5 of a file and compares it, ignoring case and surrounding spaces, with an
 * expected hex string; a null argument, a missing file or any read error gives false.
 */
package com.galmevik.quickcomclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 check of a downloaded file against the hex digest the server sends beside it.
 */
public class MD5 {

	public static boolean checkMD5(String md5, File updateFile) {
		if (md5 == null || updateFile == null || !updateFile.exists())
			return false;
		String calculated = calculateMD5(updateFile);
		return calculated != null && calculated.equalsIgnoreCase(md5.trim());
	}

	private static String calculateMD5(File updateFile) {
		try (InputStream is = new FileInputStream(updateFile)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) > 0)
				digest.update(buffer, 0, read);
			// BigInteger drops leading zeros, so the hex is left-padded to 32 characters; a digest
			// starting with byte 0x0a would otherwise lose its first zero.
			return String.format("%32s", new BigInteger(1, digest.digest()).toString(16)).replace(' ', '0');
		} catch (Exception e) {
			return null;
		}
	}
}
