package com.brabelor.framework.api.util;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;

/**
 * Stand-in for the platform's encryption helper: SM4 (BouncyCastle) with the key taken from the
 * key text (its UTF-8 bytes, cut or padded with zeros to 16), the ciphertext as Base64 text.
 */
public class EncryptUtil {
	static {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	public static String YssCipherOrSM4Encrypt(String text, String key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A value that isn't ciphertext of this key is returned as it is.
	 */
	public static String YssCipherOrSM4Decrypt(String text, String key) {
		try {
			byte[] in = Base64.getDecoder().decode(text);
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return text;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS7Padding", BouncyCastleProvider.PROVIDER_NAME);
		cipher.init(mode, new SecretKeySpec(keyBytes, "SM4"));
		return cipher;
	}
}
