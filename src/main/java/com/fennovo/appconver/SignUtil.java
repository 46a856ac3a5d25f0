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
                int i = (b & 0xFF);
                String h = Integer.toHexString(i);
                if(h.length() == 1){
                    h = "0"+h;
                }

                sign += h;
            }

            sign = sign.substring(2,8);
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
