/*
 * Accumulates bytes into an MD5 digest. doFinal copies the 16-byte result into the start of out,
 * which must hold at least 16 bytes, and resets the digest so it can be reused.
 */
package com.milavo.taobao.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 摘要: update 追加数据, doFinal 写出 16 字节 */
public final class Md5Digest {
	private final MessageDigest md;

	public Md5Digest() {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(byte[] in, int offset, int len) {
		md.update(in, offset, len);
	}

	public void doFinal(byte[] out) {
		byte[] digest = md.digest();
		System.arraycopy(digest, 0, out, 0, digest.length);
	}
}
