/*
 * Checks that RSAUtility.encrypt returns Base64 ciphertext that the matching private key decrypts
 * with RSA/ECB/PKCS1Padding, and that it returns null when the key string does not parse.
 */
package com.galmero.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.galmero.payments.Utility.RSAUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilityTest {

    @Test
    public void encryptsWithTheGivenPublicKey() throws Exception {
        // A fresh 2048-bit key pair is made on each run.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded gives the public key in X.509 form, which is Base64-encoded as encrypt
        // expects to receive it.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        String encrypted = RSAUtility.encrypt("amount=500&currency=INR", publicKey);

        // Decrypting with PKCS1 padding requires encrypt to have used the same padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("amount=500&currency=INR",
                new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8"));
        assertNull(RSAUtility.encrypt("amount=500", "not a key"));
    }
}
