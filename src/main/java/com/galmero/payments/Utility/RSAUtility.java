/*
 * Reads the public key bytes as X.509 SubjectPublicKeyInfo; the result is Base64 text, or null
 * when any step throws.
 */
package com.galmero.payments.Utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the given input with a Base64 encoded RSA public key.
 */
public class RSAUtility {

	public static String encrypt(String plainText, String base64EncodedPublicKeyData) {
		String b64 = base64EncodedPublicKeyData;
		String encodedText = null;

		try {
			Cipher rsaCipher;
			KeyFactory keyFactory;
			PublicKey publicKey;

			keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(b64, Base64.DEFAULT)));
			// PKCS#1 v1.5 padding adds randomness and limits the plaintext to the key size in
			// bytes minus 11.
			rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Base64.DEFAULT wraps its output with line breaks, so callers receive multi-line
			// text.
			encodedText = Base64.encodeToString(rsaCipher.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);

		} catch (Exception e) {
			// A bad key, an unsupported algorithm or oversized input lands here and leaves
			// encodedText null.
			e.printStackTrace();
		}
		return encodedText;
	}

}
