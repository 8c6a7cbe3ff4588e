/*
 * Provides three ways of comparing dotted version strings, plus manifest meta-data lookup and a
 * Play Store launch. compareVersion returns a signed int. compareVersions returns whether the
 * first version is greater. CompareDifOld returns a weighted numeric difference.
 * isGooglePlayChannel builds on getAppMetaData, and launchAppDetail opens a package's store page
 * or shows a toast when that fails.
 */
package com.tellaza.aiot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.R;

public class ApkUtils {

    /**
     * 深度比较两个版本号大小
     *
     * @param version1 版本号一
     * @param version2 版本号二
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        // Returns a positive value when version1 is greater, negative when it is smaller, and 0
        // when they are equal. Only the sign carries meaning, since the magnitude is a length or
        // character difference.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        for (idx = 0; idx < minLength; idx++) {
            // A longer segment counts as larger before any characters are compared, so "10" beats
            // "9" without parsing: "1.10" against "1.9" gives 1.
            diff = versionArr1[idx].length() - versionArr2[idx].length();
            if (diff != 0) {
                break;
            }
            // For segments of equal length, String.compareTo orders digits correctly; non-digit
            // segments are compared by character code.
            diff = versionArr1[idx].compareTo(versionArr2[idx]);
            if (diff != 0) {
                break;
            }
        }
        // When all shared segments match, the version with more segments wins: "1.2" against
        // "1.2.0" gives -1.
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    /**
     * 浅比较两个版本号大小
     *
     * @param v1 版本号一
     * @param v2 版本号二
     * @return true 版本号一大于版本号二 false 版本号一小于版本号二
     */
    public static boolean compareVersions(String v1, String v2) {
        // Empty input returns false. Segments are parsed with Integer.parseInt, so a non-numeric
        // segment throws NumberFormatException.
        if (TextUtils.equals(v1, "") || TextUtils.equals(v2, "")) {
            return false;
        }

        String[] v1s = v1.split("\\.");
        String[] v2s = v2.split("\\.");

        // With equal segment counts, the first differing segment decides; fully equal versions
        // fall through to the final false.
        if (v1s.length == v2s.length)
            for (int i = 0; i < v1s.length; i++) {
                if (Integer.parseInt(v1s[i]) > Integer.parseInt(v2s[i])) {
                    return true;
                } else if (Integer.parseInt(v1s[i]) < Integer.parseInt(v2s[i])) {
                    return false;
                } else if ((Integer.parseInt(v1s[i]) == Integer.parseInt(v2s[i]))) {

                } else {
                    Integer.parseInt(v1s[i]);
                    Integer.parseInt(v2s[i]);
                }
            }
        else if (v1s.length > v2s.length)
            for (int i = 0; i < v2s.length; i++) {
                if (Integer.parseInt(v1s[i]) > Integer.parseInt(v2s[i])) {
                    return true;
                } else if (Integer.parseInt(v1s[i]) < Integer.parseInt(v2s[i])) {
                    return false;
                } else {
                    // v1 is longer and matches v2 up to v2's last segment. v1 is then greater only
                    // if some extra segment is nonzero: "1.2.1" against "1.2" gives true, "1.2.0"
                    // against "1.2" gives false. A single-segment v2 is handled the same way, so
                    // "1.5" against "1" gives true.
                    if ((Integer.parseInt(v1s[i]) == Integer.parseInt(v2s[i])) && i == (v2s.length - 1)) {
                        for (int k = i + 1; k < v1s.length; k++) {
                            if (Integer.parseInt(v1s[k]) != 0) {
                                return true;
                            } else if (k == v1s.length - 1) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        else
            for (int i = 0; i < v1s.length; i++) {
                // v1 is shorter here, so indexing v2s by i stays in range. "1.2" against "1.2.5"
                // returns false at the last shared segment. A single-segment v1 such as "1"
                // against "1.5" ends the loop and falls through to false.
                if (Integer.parseInt(v1s[i]) > Integer.parseInt(v2s[i])) {
                    return true;
                } else if (Integer.parseInt(v1s[i]) < Integer.parseInt(v2s[i])) {
                    return false;
                } else {
                    if ((Integer.parseInt(v1s[i]) == Integer.parseInt(v2s[i])) && (v1s.length != 1) && i == (v1s.length - 1)) {
                        return false;
                    }
                }
            }

        // Equal versions, and the cases the loops leave undecided, count as not greater.
        return false;
    }

    /**
     * Turns each version into a number, weighting segments by 1, 0.01, 0.0001 and so on, and
     * returns v2 minus v1. For example, "1.2" against "1.10" gives 1.10 - 1.02 = 0.08. An empty v2
     * returns 0.
     */
    public static double CompareDifOld(String v1, String v2) {
        if (!"".equals(v2)) {
            String[] v1s = v1.split("\\.");
            String[] v2s = v2.split("\\.");

            double difv1 = 0;
            double tempn = 100;
            for (int i = 0; i < v1s.length; i++) {
                // tempn starts at 100, so the first division gives the first segment a weight of
                // 1.
                tempn = tempn / 100;
                // An empty segment stops the sum, so "1..2" counts only its first segment.
                if (v1s[i].isEmpty()) {
                    break;
                } else {
                    difv1 += (Integer.parseInt(v1s[i])) * tempn;
                }
            }
            double difv2 = 0;
            tempn = 100;
            for (int i = 0; i < v2s.length; i++) {
                tempn = tempn / 100;
                if (v2s[i].isEmpty()) {
                    break;
                } else {
                    difv2 += (Integer.parseInt(v2s[i])) * tempn;
                }
            }

            return difv2 - difv1;


        }
        return 0;


    }

    /**
     * 获取app设置的meta-data
     */
    public static String getAppMetaData(Context context, String name) {
        // Returns null for a null context, an empty name, a missing meta-data bundle or key, or a
        // package lookup failure.
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String appMetaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    appMetaData = applicationInfo.metaData.getString(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appMetaData;
    }

    /**
     * 根据meta-data中的渠道判断是否为Google Play渠道
     */
    public static boolean isGooglePlayChannel(Context context) {
        // True only when the channel meta-data exactly matches the Google Play value; missing
        // meta-data gives false.
        String channel = ApkUtils.getAppMetaData(context, "com.tellaza.aiot.channel");
        return TextUtils.equals(channel, "com.tellaza.aiot.google");
    }

    public static void launchAppDetail(Context mContext, String appPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }

            // The market URI is bound to the Play Store package, and NEW_TASK lets a non-activity
            // context start it. Any failure, such as the store not being installed, shows the
            // android_auto_market toast instead.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(R.string.android_auto_market);
        }
    }

}
