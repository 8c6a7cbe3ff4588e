/*
 * Parses scanned device codes: detectFormat tells which of three layouts a string follows, the
 * strip methods cut away the marker or leading letter, and letterToValue turns a leading letter
 * into a DeviceTypeBean sensor type. All methods are static and keep no state.
 */
package com.tellaza.aiot.codec;

import com.tellaza.aiot.data.bean.DeviceTypeBean;

public class HobeianCode {

    /** 前缀-字符映射 */
    public static int letterToValue(String ch) {
        // Only the single capitals A to M, X and Z are mapped; anything else, including lowercase
        // letters or longer strings, gives -1, and a null argument throws, as a switch on a String
        // does.
        switch (ch) {
            case "A": return DeviceTypeBean.DEVICE_TYPE_SENSOR_REMOTE;
            case "B": return DeviceTypeBean.DEVICE_TYPE_SENSOR_RFID;
            case "C": return DeviceTypeBean.DEVICE_TYPE_SENSOR_DOOR;
            case "D": return DeviceTypeBean.DEVICE_TYPE_SENSOR_MOTION;
            case "E": return DeviceTypeBean.DEVICE_TYPE_SENSOR_GLASS_BREAK;
            case "F": return DeviceTypeBean.DEVICE_TYPE_SENSOR_WATER;
            case "G": return DeviceTypeBean.DEVICE_TYPE_SENSOR_PANIC_BTN;
            case "H": return DeviceTypeBean.DEVICE_TYPE_SENSOR_SMOKE_DETECTOR;
            case "I": return DeviceTypeBean.DEVICE_TYPE_SENSOR_GAS_DETECTOR;
            case "J": return DeviceTypeBean.DEVICE_TYPE_SENSOR_CO_DETECTOR;
            case "K": return DeviceTypeBean.DEVICE_TYPE_SENSOR_VIBRATION;
            case "L": return DeviceTypeBean.DEVICE_TYPE_SENSOR_TEMPERATURE;
            case "M": return DeviceTypeBean.DEVICE_TYPE_SENSOR_DOORBELL;
            case "Z": return DeviceTypeBean.DEVICE_TYPE_SENSOR_WIRELESS_SIRENS;
            case "X": return DeviceTypeBean.DEVICE_TYPE_SENSOR_OTHER;
            default:  return -1;
        }
    }


    /**
     * 去掉前缀字母
     */
    public static String stripLeadingCode(String rawCode) {
        if (rawCode == null || rawCode.isEmpty()) {
            return "";
        }
        // A ZG: marker anywhere takes precedence over the leading letter, and everything after its
        // first occurrence is kept: xZG:123 gives 123.
        if (rawCode.contains("ZG:")) {
            int zgIndex = rawCode.indexOf("ZG:");
            return rawCode.substring(zgIndex + 3);
        }
        String prefix = rawCode.substring(0, 1);
        // The accepted letters match the keys of letterToValue, so C123 gives 123, while an
        // unmapped first character gives an empty string.
        switch (prefix) {
            case "A":
            case "B":
            case "C":
            case "D":
            case "E":
            case "F":
            case "G":
            case "H":
            case "I":
            case "J":
            case "K":
            case "L":
            case "M":
            case "Z":
            case "X":
                return rawCode.substring(1);
            default:
                return "";
        }
    }

    /**
     * 识别码格式类型
     *
     * @return 1=@HOBEIAN 格式, 2=ZG 格式, 3=纯前缀格式, -1=无法识别
     */
    public static int detectFormat(String input) {
        if (input == null || input.isEmpty()) {
            return -1;
        }
        // Checks run in this order, so a string containing both markers is format 1, and the
        // first-letter test is reached only when neither marker appears.
        if (input.contains("@HOBEIAN:")) {
            return 1;
        } else if (input.contains("ZG:")) {
            return 2;
        } else if (letterToValue(input.substring(0, 1)) != -1) {
            return 3;
        }
        return -1;
    }

    /**
     * 去掉 @HOBEIAN: 前缀
     */
    public static String stripHobeianPrefix(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        if (input.contains("@HOBEIAN:")) {
            // Drops everything up to and including the first occurrence of the marker. For
            // example, "@HOBEIAN:123" gives "123".
            return input.substring(input.indexOf("@HOBEIAN:") + "@HOBEIAN:".length());
        }
        // Without the marker the result is an empty string rather than the input.
        return "";
    }
}
