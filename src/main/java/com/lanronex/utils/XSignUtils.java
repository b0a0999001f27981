/*
 * Signs a request payload in three steps: hash it with SHA-256, encrypt the hex digest with a
 * freshly generated AES-128 key, and encrypt that key with an embedded RSA public key. getSignPair
 * runs these steps in that order and returns (encryptedKey, sign), both Base64. Because the AES
 * key is new on every call, the same payload gives a different pair each time. main shows the
 * payload layout: the uri, then sort() of the parameters, then requestId and timestamp,
 * concatenated with no separators.
 */
package com.lanronex.utils;

import android.util.Pair;

import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.hash.Hashing;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.io.BaseEncoding;
import com.blankj.utilcode.util.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class XSignUtils {
    /**
     * Base64 of an X.509-encoded public key, decoded and parsed in encryptRSA.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkGFQM2FROHc+lZDYIAB4hAndUNbcO+uy86KW0pkjG1243d7qcp0HfM4tapwEVnVUzUj5Wu7PnVwwsdw11Fpcimg5RK/vK26QFO6NsDcJ26Sav+P71gmU/Nz5RlaEIzMOStOfW54ejyeAgXN5EniXo26On+YFTvfCyRaXJC5EFbwIDAQAB";

    /**
     * Takes no arguments, so it is a callable demo rather than a JVM entry point. The payload here
     * is "/user/v1/task/done" + "ecpm=12&rewardType=3" + "123456" + the millisecond timestamp.
     */
    public static void main() {
        Map<String, Object> loginMap = new HashMap<>(8);
        loginMap.put("rewardType", "3");
        loginMap.put("ecpm", "12");
        String requestId = "123456";
        long timestamp = System.currentTimeMillis();
        String uri = "/user/v1/task/done";

        String jsonBody = uri + sort(loginMap) + requestId + timestamp;

        Pair<String, String> res = getSignPair(jsonBody);

        LogUtils.e("SignUtilsrequestId: " + requestId);
        LogUtils.e("SignUtilstimestamp: " + timestamp);
        LogUtils.e("SignUtilsencryptedKey: " + res.first);
        LogUtils.e("SignUtilssign: " + res.second);
    }

    public static Pair<String, String> getSignPair(String data) {
        try {
            String sha256Data = sha256(data);

            SecretKey aesKey = generateAESKey();

            String encryptedKey = encryptRSA(aesKey.getEncoded(), PUBLIC_KEY);

            // Encrypts the UTF-8 bytes of the 64-character hex string, not the 32 raw digest
            // bytes.
            String sign = encryptAES(sha256Data.getBytes(StandardCharsets.UTF_8), aesKey);
            LogUtils.e("SignUtilssha256Data=" + sha256Data +
                    "jsonBody=" + data +
                    "encryptedKey=" + encryptedKey +
                    "sign=" + sign);
            return new Pair<>(encryptedKey, sign);
        } catch (Exception e) {
            // Checked crypto exceptions become unchecked, so callers see a RuntimeException
            // wrapping the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * TreeMap orders keys in natural String order, and each value is appended through
     * String.valueOf. So {rewardType=3, ecpm=12} gives "ecpm=12&rewardType=3", an empty map gives
     * "", and a null key throws.
     */
    public static String sort(Map<String, Object> map) {
        TreeMap<String, Object> sortedMap = new TreeMap<>(map);
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue());
        }
        return result.toString();
    }

    public static String sha256(String data) throws Exception {
        // Lowercase hex, 64 characters for any input.
        return Hashing.sha256().hashString(data, StandardCharsets.UTF_8).toString();
    }

    public static SecretKey generateAESKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // 128 bits gives a 16-byte key, which getSignPair passes raw to encryptRSA.
        keyGen.init(128);
        return keyGen.generateKey();
    }

    public static String encryptRSA(byte[] plainText, String publicKeyStr) throws Exception {
        byte[] publicKeyBytes = BaseEncoding.base64().decode(publicKeyStr);
        LogUtils.e("SignUtil------publicKeyBytes: " + Arrays.toString(publicKeyBytes));
        Cipher cipher = Cipher.getInstance("RSA");
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKeyBytes));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedBytes = cipher.doFinal(plainText);
        LogUtils.e("SignUtil-----encryptedBytes: " + Arrays.toString(encryptedBytes));
        return BaseEncoding.base64().encode(encryptedBytes);
    }

    public static String encryptAES(byte[] data, SecretKey aesKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        byte[] encryptedBytes = cipher.doFinal(data);
        return BaseEncoding.base64().encode(encryptedBytes);
    }
}
