/*
 * Converts any Serializable object to a Base64 string through Java serialization, and converts
 * such a string back. base64Str2Object reverses object2Base64Str: it decodes the Base64, then
 * calls readObject and does an unchecked cast to T. Serialization or read failures print a stack
 * trace and return null.
 */
package com.tellaza.aiot.greendao;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DateConvertUtils {
    public static <T> T base64Str2Object(String base64Str) {
        if(base64Str == null) return null;
        // Decoding runs outside the try, so text that is not valid Base64 throws
        // IllegalArgumentException to the caller instead of returning null.
        byte[] buffer = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            return (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> String object2Base64Str(T object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            return new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
