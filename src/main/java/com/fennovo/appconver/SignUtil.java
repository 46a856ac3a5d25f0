/*
 * Appends a fixed salt to the caller's builder, which changes that builder. It hashes the result
 * with MD5 into 32 zero-padded lowercase hex digits and returns characters 2 through 7 as the
 * sign. Any exception yields an empty string.
 */
package com.fennovo.appconver;

import java.security.MessageDigest;

public class SignUtil {
    public static String computeSign(StringBuilder sb){
        sb.append("SIGN_SALT_PLACEHOLDER");
        String sign = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(sb.toString().getBytes());

            byte[] digest = md5.digest();
            for(byte b: digest){
                String h = Integer.toHexString(b & 0xFF);
                if(h.length() == 1){
                    h = "0"+h;
                }

                sign += h;
            }

            return sign.substring(2,8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
