/*
 * Builds the common parameters attached to signed requests and provides the AES helpers used on
 * query strings. addCommonParams writes a scrambled current-time token, a fixed app id, the device
 * locale tag and a time zone value into the caller's map. encrypt and decrypt convert between
 * plain text and Base64 AES ciphertext using the same fixed key.
 */
package com.tellaza.aiot.net.retrofit.Interceptor;

import com.blankj.utilcode.util.EncryptUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.utils.Base64Utils;
import com.tellaza.aiot.utils.TimeUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Random;

public class RequestParamUtils {
    /**
     * Mutates and returns the same map, so any existing entries under these four keys are
     * overwritten; a caller that needs the original values must keep them elsewhere.
     */
    public static HashMap<String, String> addCommonParams(HashMap<String, String> paramsMap) {
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        paramsMap.put("token", scramble(time));
        paramsMap.put("appid", "ANDROID001");
        paramsMap.put("lang", getLocaleTag());
        paramsMap.put("UserTimeZone", String.valueOf(TimeUtil.getTimeAmount()));
        return paramsMap;
    }

    public static String decrypt(String encrypt) {
        String aesKey = "YOUR_16_BYTE_KEY";
        byte[] encryptBytes = Base64Utils.decode(encrypt);
        byte[] out = EncryptUtils.decryptAES(encryptBytes, aesKey.getBytes(), "AES/ECB/ZeroBytePadding", null);
        return new String(out, StandardCharsets.UTF_8);
    }


    /**
     * Inverse of decrypt: AES in ECB mode with zero-byte padding, then Base64;
     * SignParamInterceptor places the returned text in the query.
     */
    public static String encrypt(String decryptStr) {
        String aesKey = "YOUR_16_BYTE_KEY";
        byte[] bytes = decryptStr.getBytes();
        byte[] encrypt = EncryptUtils.encryptAES(bytes, aesKey.getBytes(), "AES/ECB/ZeroBytePadding", null);
        return Base64Utils.encode(encrypt);
    }

    /**
     * Hides the digits among random characters. It writes a random-length prefix, then for each
     * input char the table entries for its high and low four-bit halves plus one random filler,
     * then a random-length suffix. It ends with table[prefixLength] and table[suffixLength] so a
     * reader can locate the payload. For '1' (code 49) the pair is table[3] and table[1], and a
     * ten-digit seconds value yields 30 payload characters.
     */
    private static String scramble(String params) {
        final String TABLE = "wxyzPQ1AB2CDE4Fl5mG6HIJK7LMN8O9RSp0qTU0VWXYZabcdghijklmnopqrstuv";
        String[] table = new String[TABLE.length()];
        for (int i = 0; i < TABLE.length(); i++) {
            table[i] = String.valueOf(TABLE.charAt(i));
        }

        if (params == null || params.isEmpty()) {
            return "";
        }
        Random r = new Random();
        StringBuilder result = new StringBuilder();

        // Each length is at least table.length/16 and below twice that, which keeps
        // table[prefixLength] and table[suffixLength] inside the table.
        int prefixLength = table.length / 16 + (int) (r.nextDouble() * table.length / 16.0D);
        int suffixLength = table.length / 16 + (int) (r.nextDouble() * table.length / 16.0D);

        for (int t = 0; t < prefixLength; ++t) {
            result.append(table[(int) (r.nextDouble() * 16.0D) + (int) (r.nextDouble() * table.length / 16.0D) * 16]);
        }

        for (int i = 0; i < params.length(); ++i) {
            result.append(table[params.charAt(i) / 16]);
            result.append(table[params.charAt(i) % 16]);
            result.append(table[(int) (r.nextDouble() * (table.length / 16))]);
        }

        for (int t = 0; t < suffixLength; ++t) {
            result.append(table[(int) (r.nextDouble() * 16.0D) + (int) (r.nextDouble() * table.length / 16.0D) * 16]);
        }

        result.append(table[prefixLength]);
        result.append(table[suffixLength]);

        return result.toString();
    }

    private static String getLocaleTag() {
        return App.getInstance().getResources().getConfiguration().locale.getLanguage() + "-" + App.getInstance().getResources().getConfiguration().locale.getCountry();
    }

}
