/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The one-argument overloads use the class key KEY. The two-argument
 * overloads take a key string whose bytes are used directly as the raw AES key.
 */
package com.soldeza.faceverify.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtils {
    private static String KEY = "YOUR_AES_KEY_16B";//key，可自行修改
    private static String ALGORITHMSTR = "AES/ECB/PKCS5Padding";

    /**
     * 加密String明文输入,String密文输出
     * @param strMing 明文
     */
    public static String encrypt(String strMing) throws Exception {
        return encrypt(strMing, KEY);
    }

    /**
     * 解密
     * @param strMi String密文输入,String明文输出
     */
    public static String decrypt(String strMi) throws Exception {
        return decrypt(strMi, KEY);
    }

    /**
     * 加密String明文输入,String密文输出
     * @param strMing 明文
     * @param secKey  秘钥
     */
    public static String encrypt(String strMing, String secKey) throws Exception {
        String strMi = null;
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        // secKey.getBytes() uses the platform charset, and the result must be 16, 24 or 32 bytes
        // long or init throws. Decryption only recovers the plaintext when it is given the same
        // key string.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secKey.getBytes(), "AES"));
        byte[] encrypt = cipher.doFinal(strMing.getBytes("utf-8"));
        // Android's Base64.DEFAULT inserts line breaks into long output. Decoding with DEFAULT in
        // decrypt accepts that same form.
        strMi = new String(Base64.encode(encrypt, Base64.DEFAULT), "UTF-8");
        return strMi;
    }


    /**
     * 解密
     * @param strMi String密文输入,String明文输出
     * @param secKey 秘钥
     */
    public static String decrypt(String strMi, String secKey) throws Exception {
        String res = null;
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secKey.getBytes(), "AES"));
        byte[] decrypt = cipher.doFinal(Base64.decode(strMi.getBytes("UTF-8"), Base64.DEFAULT));
        res = new String(decrypt);
        return res;
    }
}
