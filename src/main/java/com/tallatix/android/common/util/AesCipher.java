/*
 * Encrypts text with AES under the key in AppConstants and wraps the cipher bytes in Base64, so
 * the result can travel as a string; decrypt undoes the two steps in reverse order. encrypt and
 * decrypt hand off to encryptBytes and decryptBytes. Those build a new key spec and Cipher on each
 * call, so nothing is shared between calls.
 */
package com.tallatix.android.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p/>
 * AES 算法
 *
 **/
public class AesCipher {
    public static String encrypt(String cleartext) throws Exception {
        byte[] aesEnData = encryptBytes(cleartext, AppConstants.AES_KEY);
        String encrpyString = new String(Base64Codec.encode(aesEnData));
        return encrpyString;
    }

    public static String decrypt(String encrypted) throws Exception {
        // Base64 is undone first because the cipher works on the raw bytes that encryptBytes
        // produced.
        byte[] base64Decode = Base64Codec.decode(encrypted.getBytes());
        return new String(decryptBytes(base64Decode, AppConstants.AES_KEY),AppConstants.CHARSET_NAME);
    }

    /**
     * The bytes of the key string become the AES key, so there must be 16, 24 or 32 of them, or
     * init throws.
     */
    public static byte[] encryptBytes(String sSrc, String sKey) throws Exception {
        // 创建AES秘密密钥
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(),"AES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("AES");
        // Text is always encoded as UTF-8 before encryption, whatever the key encoding.
        byte[] byteContent = sSrc.getBytes(("utf-8"));
        // 初始化
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] result = cipher.doFinal(byteContent);
        return result;// 加密
    }

    /**
     * 解密
     *
     * @param encrypted
     * @param sKey
     */
    public static byte[] decryptBytes(byte[] encrypted, String sKey) throws Exception {
        // 创建AES密钥
        SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(),"AES");
        // 创建密码器
        Cipher cipher = Cipher.getInstance("AES");
        // 初始化
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // 解密
        return cipher.doFinal(encrypted);

    }

}
