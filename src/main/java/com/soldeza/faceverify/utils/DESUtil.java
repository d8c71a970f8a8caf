/*
 * Encrypts and decrypts strings with DES under a key derived from a password, and uses
 * java.util.Base64 for the text form. The public string methods convert text with the given
 * charset and call the private byte-level encrypt and descrypt, each of which rebuilds the key
 * through setKey. When anything fails, they print the stack trace and return null instead of
 * throwing.
 */
package com.soldeza.faceverify.utils;

import android.util.Log;

import java.security.Key;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {

    public static String encrypt(String datasource, String password, String charset) {
        try {
            // If the inner byte-level encrypt fails, it returns null. Base64 encoding then throws
            // on that null, and this method returns null.
            byte[] bt = encrypt(datasource.getBytes(charset), password);
            byte[] encode = Base64.getEncoder().encode(bt);
            return new String(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String message, String password, String charset) {
        try {
            byte[] bytesrc = Base64.getDecoder().decode(message.getBytes());
            byte[] retByte = descrypt(bytesrc, password);
            // The decrypted bytes are read back in the caller's charset, so encrypt and decrypt
            // must agree on both the password and the charset to round-trip.
            return new String(retByte,charset);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("FaceActivity","error "+e.toString());
        }
        return null;
    }


    public static Key setKey(String password) {
        // The DES key is the first 8 bytes of the password's SHA-1 digest, so one password gives one key.
        SecretKey deskey = null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"));
            deskey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(digest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deskey;
    }

    private static byte[] encrypt(byte[] src, String password) {
        Key deskey = setKey(password);
        try {
            // Naming only "DES" leaves the mode and padding to the provider's defaults, and
            // decryption must use the same defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            return cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] descrypt(byte[] message, String password) {
        Key deskey = setKey(password);
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            return cipher.doFinal(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Round-trips a sample string through encrypt and decrypt and prints the original, encrypted
     * and decrypted forms.
     */
    public static void main(String[] args) {
        String words = "hello world";
        String password = "YOUR_DES_PASSWORD_PLACEHOLDER";
        String local_charset = "utf-8";
        String encrypt = encrypt(words,password,local_charset);
        String decrypt = decrypt(encrypt,password,local_charset);
        System.out.println("原内容："+words);
        System.out.println("加密："+encrypt);
        System.out.println("解密："+decrypt);
    }
}
