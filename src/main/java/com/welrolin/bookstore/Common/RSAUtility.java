/*
 * A single static helper decodes the base64 key into an RSA public key. It then encrypts the
 * text's UTF-8 bytes and returns the result as base64.
 */
package com.welrolin.bookstore.Common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment parameters for the gateway with the public key it handed out.
 */
public class RSAUtility {

    /**
     * key is the X.509 public key as base64 text. Returns the RSA/ECB/PKCS1Padding cipher text as
     * base64 on one line, or "" when the key or the encryption fails.
     */
    public static String encrypt(String plainText, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            // PKCS#1 v1.5 padding takes 11 bytes of the block, so a 2048-bit key encrypts at most
            // 245 bytes of text. Longer input throws, and the method returns "".
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
