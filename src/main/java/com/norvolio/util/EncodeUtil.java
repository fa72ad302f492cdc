/*
 * String helpers for decoding percent-encoded text, URL-encoding, SHA-1 hashing and RSA signature
 * checking. Each method stands alone. The hash and verify methods report any failure by returning
 * null or false instead of throwing.
 */
package com.norvolio.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class EncodeUtil {

    /**
     * Decodes form-style percent encoding. '+' becomes a space and each %XX becomes the char with
     * that code. Those chars are then read as ISO-8859-1 bytes and decoded as UTF-8, so "a+%C3%A9"
     * gives "a é".
     */
    public static String StringToGB2312(String input) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char digit = input.charAt(i);
            switch (digit) {
                case '+':
                    sb.append(' ');
                    break;
                case '%':
                    try {
                        // If '%' falls within two characters of the end, substring throws
                        // StringIndexOutOfBoundsException, which is not caught. Bad hex digits
                        // become IllegalArgumentException.
                        sb.append((char) Integer.parseInt(input.substring(i + 1, i + 3), 16));
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException();
                    }

                    i += 2;
                    break;
                default:
                    sb.append(digit);
                    break;
            }
        }
        String str = sb.toString();
        String strutf8 = null;
        // Returns null if the conversion throws. A char above 0xFF has no ISO-8859-1 byte and is
        // replaced by '?'.
        try {
            byte bb[] = str.getBytes("8859_1");
            strutf8 = new String(bb, "UTF-8");
        } catch (Exception e) {

        }

        return strutf8;
    }

    public static String Android_UrlEncode(String text, String charset) {
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked RuntimeException.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String toSHA(String str) {
        String resultStr = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(str.getBytes("UTF-8"));

            byte[] resultBytes = messageDigest.digest();

            StringBuilder hex = new StringBuilder();
            for (byte b : resultBytes) {
                // Each byte becomes two lowercase hex digits (byte -1 gives "ff"), so a result is
                // 40 characters. Any failure, including a null input, returns null.
                hex.append(String.format("%02x", b & 0xff));
            }
            resultStr = hex.toString();
        } catch (Exception ex) {

        }

        return resultStr;
    }


    /**
     * Checks a SHA1withRSA signature, given as Base64 text, over the UTF-8 bytes of signedData.
     * Any exception, such as malformed Base64 or a bad key, yields false.
     */
    public static boolean verifyRSA(String signedData, String signature) {
        boolean valid = false;
        try {
            byte[] encodedMessage = signedData.getBytes("UTF-8");
            byte[] dataBytes = signature.getBytes("UTF-8");

            byte[] signatureBytes = Base64.decode(dataBytes, Base64.DEFAULT);

            //GPlay
            String AppPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDCZcXJjY1NiFzndAJnLNhuh8ciaVf7jrhpt5NIAxRGgg3T09AzgKa5mcSGEx3hccd3EfVfkbLl7EozVVEqIoFwfXlGhOItPHlTUXg9djXWDGhjGj8ml9xUTDNYRQDfVb1bPe+tWoTNYRu9+xRAJ9JCLN0rQet6ZyYkkX2e2rdmTwIDAQAB";
            // The embedded key is the Base64 form of an X.509-encoded public key, the format
            // X509EncodedKeySpec expects.
            byte[] keyBytes = Base64.decode(AppPublicKey.getBytes("UTF-8"), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(pubKey);
            sig.update(encodedMessage);
            valid = sig.verify(signatureBytes);
        } catch (Exception ex) {
        }
        return valid;
    }
}
