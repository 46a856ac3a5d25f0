/*
 * Computes a request signature. Parameters are sorted by key, encoded and joined as key=value&
 * pairs, and a fixed salt pair is appended. The MD5 of that string is then cut down to six hex
 * characters.
 */
package com.fennovo.common.net;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class SignUtil {

    @NonNull
    public static String md5Digest(StringBuilder sb) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(sb.toString().getBytes());
            byte messageDigest[] = digest.digest();

            String md5 = "";
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                md5 += h;
            }
            // Returns hex characters 2 through 7 of the 32-character digest, which skips the first
            // byte and keeps the next three.
            return md5.substring(2, 8);

        } catch (Exception e) {
            // On any failure the sign becomes the empty string.
            e.printStackTrace();
        }
        return "";
    }

    public static String generateSign(Map<String, String> params) {

        ArrayList<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);

        StringBuilder sb = new StringBuilder();
        for (String key : list) {
            try {
                // A null value is signed as an empty string, giving "key=&".
                String value = params.get(key) == null ? "" : params.get(key);
                sb.append(key);
                String keyValue = URLEncoder.encode(value, "utf-8");
                // Undoes the double encoding of slashes. A query value "a/b" arrives from
                // SignInterceptor as "a%2Fb", encodes here to "a%252Fb" and is turned back into
                // "a/b".
                keyValue = keyValue.replace("%252F", "/");
                keyValue = keyValue.replace("+", "%20");
                sb.append("=" + keyValue + "&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        sb.append("salt=YOUR_SIGN_SECRET");
        return md5Digest(sb);
    }
}
