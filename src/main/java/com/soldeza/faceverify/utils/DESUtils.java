/*
 * Encrypts and decrypts strings and files with DES in CBC mode with PKCS5 padding, using a fixed
 * IV and a key built from the UTF-8 bytes of the supplied key string. String results travel as
 * Base64: java.util.Base64 on Android O and above, and Android's encoder or Base64Utils below
 * that. Every method first rejects keys shorter than eight characters, then builds its own key, IV
 * and cipher. Calls therefore share nothing but the constants.
 */
package com.soldeza.faceverify.utils;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DESUtils {
    /**
     * DES算法
     */
    private static final String ALGORITHM = "DES";
    /**
     * 解密
     *
     * @param key   密钥
     * @param value 过程密文
     */
    public static String decrypt(String key, String value) {
        // The length check counts chars, and each char encodes to at least one UTF-8 byte, so any
        // key that passes yields the eight bytes DESKeySpec requires.
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (value == null) {
            return null;
        }
        try {
            Key k = generateKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // CBC needs an eight-byte IV. IV_PARAMETER gives exactly eight bytes, and every method
            // here must use the same one for round-trips to work.
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, k, iv);
            // java.util.Base64 exists only from API 26, hence the branch on SDK_INT. Its basic
            // decoder rejects line breaks in the input.
            byte[] decodeBase64 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? Base64.getDecoder().decode(value)
                    : android.util.Base64.decode(value, android.util.Base64.DEFAULT);
            return new String(cipher.doFinal(decodeBase64), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns the input unchanged rather than null.
        return value;
    }

    /**
     * 解密文件
     */
    public static String decryptFile(String key, String value, String sFileName) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        try {
            File desFile = new File(sFileName);
            // Creates the output file and its parent directories when they are absent.
            if (!desFile.exists()) {
                desFile.getParentFile().mkdirs();
                desFile.createNewFile();
            }
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            Key k = generateKey(key);
            cipher.init(Cipher.DECRYPT_MODE, k, iv);
            // Here value is the path of the encrypted source file. Its bytes pass through a
            // decrypting CipherOutputStream into sFileName in 1024-byte chunks.
            InputStream inputStream = new FileInputStream(value);
            OutputStream outputStream = new FileOutputStream(sFileName);
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            byte[] buffer = new byte[1024];
            int r;
            while ((r = inputStream.read(buffer)) >= 0) {
                cipherOutputStream.write(buffer, 0, r);
            }
            // Closing the cipher stream processes the final block, removes the padding and also
            // closes outputStream. Without this close, the last block would never be written.
            cipherOutputStream.close();
            inputStream.close();
            outputStream.close();
            return sFileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     *
     * @param key   密钥
     * @param value 明文
     */
    public static String encrypt(String key, String value) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        if (value == null) {
            return null;
        }
        try {
            Key k = generateKey(key);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            cipher.init(Cipher.ENCRYPT_MODE, k, iv);
            byte[] doFinal = cipher.doFinal(value.getBytes(CHARSET));
            String encodeToString;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                encodeToString = new String(Base64.getEncoder().encode(doFinal));
            } else {
                // Base64Utils is used below API 26, where java.util.Base64 is not available.
                encodeToString = Base64Utils.encode(doFinal);
            }
            return encodeToString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed encryption returns the plaintext itself rather than null.
        return value;
    }

    /**
     * 加密文件
     */
    public static String encryptFile(String key, String value, String sFileName) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("加密失败，key不能小于8位");
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            Key k = generateKey(key);
            cipher.init(Cipher.ENCRYPT_MODE, k, iv);
            // Here value is the path of the plaintext file. Bytes are encrypted as they are read
            // through CipherInputStream and copied to sFileName 1024 bytes at a time, with the
            // padding added at the end of the stream.
            InputStream inputStream = new FileInputStream(value);
            OutputStream outputStream = new FileOutputStream(sFileName);
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            byte[] buffer = new byte[1024];
            int r;
            while ((r = cipherInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, r);
            }
            cipherInputStream.close();
            inputStream.close();
            outputStream.close();
            return sFileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static Key generateKey(String key) throws Exception {
        // DESKeySpec uses only the first eight bytes of the UTF-8 key, so keys that differ only
        // after that produce the same DES key.
        DESKeySpec dks = new DESKeySpec(key.getBytes(CHARSET));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        Key k = keyFactory.generateSecret(dks);
        return k;
    }

    /**
     * 字符编码
     */
    private static final String CHARSET = "utf-8";
    /**
     * 向量
     */
    private static final String IV_PARAMETER = "88886666";
    /**
     * 加密/解密算法/工作模式/填充方式
     */
    private static final String CIPHER_ALGORITHM = "DES/CBC/PKCS5Padding";
}
