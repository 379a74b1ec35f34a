/*
 * Helpers for a payment round trip. A request is signed by hashing the data with MD5 and
 * encrypting the digest with an RSA private key read from a PKCS12 key store, for example one
 * opened with openAsset. The signature is then Base64-encoded and placed with the merchant and
 * order fields in a request XML. Responses arrive as XML: handlePayResponse shows the respDesc
 * text in a toast, and isPaymentSuccessful checks respCode for the handler from
 * createResultHandler. That handler shares the paySuccess flag.
 */
package com.tallatix.android.common.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.model.CallBackInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class PaymentUtils
{
    /**
     * Written by PaymentResultHandler on each message with the result of isPaymentSuccessful, and
     * cleared by it after a success is reported. Package-private, so only this package reads or
     * writes it.
     */
    static boolean paySuccess = false;

    /**
     * Reads the byte array extra named "xml", decodes it as UTF-8 and walks the root's child
     * elements, showing the trimmed respDesc text in a toast, or a failure toast when that text is
     * blank. A null intent, a missing extras bundle or "xml" entry, or any parse error also ends
     * in the failure toast.
     */
    public static void handlePayResponse(Intent reqIntent)
    {
        try {
            if (reqIntent != null) {
                Bundle bundle = reqIntent.getExtras();
                byte[] xmlBytes = bundle.getByteArray("xml");

                String xmlText = new String(xmlBytes, "utf-8");
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new InputStreamReader(new ByteArrayInputStream(
                        xmlText.getBytes())));
                // The first nextTag moves onto the root element. The loop then visits each child
                // start tag and stops at the root's closing tag. Each child must hold only text,
                // since nextText throws on nested elements and control jumps to the catch.
                parser.nextTag();
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String name = parser.getName();
                    String content = new String(parser.nextText().getBytes(
                            "utf-8"));
                    if (name.equals("respDesc")) {
                        String str = content.trim();
                        if (str.length() == 0) {
                            ToastUtil.show("支付失败", true);
                        } else
                            ToastUtil.show(str, true);
                    }
                }

            } else {
                ToastUtil.show("支付失败", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("支付失败", true);
        }
    }

    /**
     * Opens a file from the application's assets through the global ApplicationData instance. On
     * failure the stack trace is printed and null is returned, so callers must check the result
     * before use.
     */
    public static InputStream openAsset(String fileName)
    {
        InputStream is = null;
        try {
            is = ApplicationData.instance.getAssets().open(
                    fileName);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return is;
    }

    /**
     * Builds the signature as the MD5 digest of the UTF-8 data, RSA-encrypted with the key stored
     * under pkAlias, then Base64-encoded. Any exception in these steps is caught and yields null.
     * The stream is consumed and closed inside rsaEncrypt.
     */
    public static String signWithRsa(String data, String pkAlias,
            String pkPassword, InputStream iStream)
    {
        try {
            byte[] md5Data = md5(data);
            byte[] signData = rsaEncrypt(md5Data, pkAlias, pkPassword, iStream);
            char[] signDataBase64 = Base64Codec.encode(signData);
            String signbase64 = new String(signDataBase64);
            return signbase64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Assembles the request XML by string appends inside a root element with fixed attributes. The
     * values are inserted as given, without escaping, so they must not contain XML markup
     * characters.
     */
    public static String buildPayXml(String signbase64, String merId,
            String orderId, String orderTime)
    {
        StringBuilder payRequestXML = new StringBuilder();
        String atti = "application='LanchPay.Req' version='1.0.0' ";
        payRequestXML.append("<?xml version='1.0' encoding='UTF-8' ?>");
        payRequestXML.append("<upomp  " + atti + ">");
        payRequestXML.append("<merchantId>").append(merId)
                .append("</merchantId>");
        payRequestXML.append("<merchantOrderId>").append(orderId)
                .append("</merchantOrderId>");
        payRequestXML.append("<merchantOrderTime>").append(orderTime)
                .append("</merchantOrderTime>");
        payRequestXML.append("<sign>").append(signbase64).append("</sign>");
        payRequestXML.append("</upomp>");
        String payRequestInfo = payRequestXML.toString();
        return payRequestInfo;
    }

    /**
     * Returns the 16-byte MD5 digest of the UTF-8 bytes of source, or null if MD5 or UTF-8 is
     * unavailable. Only those two exceptions are caught, so a null source throws.
     */
    static byte[] md5(String source)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes("utf-8"));
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads a PKCS12 key store from iStream, using pkPassword as both the store password and the
     * key password. It then takes the private key under pkAlias and encrypts indata with it.
     * Returns null on any failure.
     */
    static byte[] rsaEncrypt(byte[] indata, String pkAlias, String pkPassword,
            InputStream iStream)
    {

        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] nPassword = pkPassword.toCharArray();

            java.security.PrivateKey prikey = null;
            try {
                ks.load(iStream, nPassword);
            } finally {
                // Closing in finally releases the stream even when loading fails; callers must not
                // use the stream again.
                iStream.close();
            }
            // getKey returns null for an unknown alias; init then throws, and the method returns
            // null through the catch.
            prikey = (PrivateKey) ks.getKey(pkAlias, nPassword);
            // 初始化签名引擎
            Cipher processor = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            processor.init(Cipher.ENCRYPT_MODE, prikey);
            // PKCS1 padding limits the input to the key size in bytes minus 11. With a 1024-bit
            // key that is 128 − 11 = 117 bytes, so a 16-byte MD5 digest fits.
            return processor.doFinal(indata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true at the first respCode child of the root whose trimmed text is "0000", after
     * showing a success toast. Any other respCode shows a failure toast and scanning goes on.
     * Empty input shows a failure toast and returns false, and a parse error returns false without
     * a toast.
     */
    public static boolean isPaymentSuccessful(String xmlText)
    {
        try {
            if (!TextUtils.isEmpty(xmlText)) {
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new InputStreamReader(new ByteArrayInputStream(
                        xmlText.getBytes())));

                parser.nextTag();
                while (parser.nextTag() != XmlPullParser.END_TAG) {
                    parser.require(XmlPullParser.START_TAG, null, null);
                    String name = parser.getName();
                    String content = new String(parser.nextText().getBytes(
                            "utf-8"));

                    if (name.equals("respCode")) {
                        // For example " 0000 " trims to a match, while "0001" leads to the failure
                        // toast.
                        if (content.trim().equals("0000")) {
                            ToastUtil.show("支付成功", true);
                            return true;
                        } else {
                            ToastUtil.show("支付失败", true);
                        }
                    }
                }
            } else {
                ToastUtil.show("支付失败", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The returned Handler expects the response XML bytes in each message's obj. It is bound to
     * the Looper of the calling thread, because PaymentResultHandler relies on Handler's
     * no-argument constructor.
     */
    public static Handler createResultHandler(CallBackInterface callback,
            String payType)
    {
        return new PaymentResultHandler(callback, payType);
    }
}
