/*
 * Turns a numeric error code into a localized message. Each listed code maps to its own string
 * resource. Unlisted codes get a generic message when online, or a prefix followed by the number
 * when offline.
 */
package com.tellaza.aiot.utils;

import android.content.Context;
import android.util.Log;

import com.tellaza.aiot.R;

public class ErrorCode {

    /**
     * 获取错误码对应的具体说明
     */
    public static String getErrorMsg(int errorCode, Context context) {
        // Every code is logged at error level under the ErrorCode tag, including known ones.
        Log.e("ErrorCode", "" + errorCode);
        String returnStr = "";
        switch (errorCode) {
            case 1001:
                returnStr = context.getString(R.string.error_1001);
                break;
            case 1002:
                returnStr = context.getString(R.string.error_1002);
                break;
            case 1003:
                returnStr = context.getString(R.string.error_1003);
                break;
            case 1004:
                returnStr = context.getString(R.string.error_1004);
                break;
            case 1005:
                returnStr = context.getString(R.string.error_1005);
                break;
            case 1006:
                returnStr = context.getString(R.string.error_1006);
                break;
            case 1007:
                returnStr = context.getString(R.string.error_1007);
                break;
            case 1008:
                returnStr = context.getString(R.string.error_1008);
                break;
            case 1009:
                returnStr = context.getString(R.string.error_1009);
                break;
            case 1010:
                returnStr = context.getString(R.string.error_1010);
                break;
            case 1013:
                returnStr = context.getString(R.string.error_1013);
                break;
            case 1014:
                returnStr = context.getString(R.string.error_1014);
                break;
            case 1015:
                returnStr = context.getString(R.string.error_1015);
                break;
            case 1016:
                returnStr = context.getString(R.string.error_1016);
                break;
            case 1017:
                returnStr = context.getString(R.string.error_1017);
                break;
            case 1018:
                returnStr = context.getString(R.string.error_1018);
                break;
            case 1019:
                returnStr = context.getString(R.string.error_1019);
                break;
            case 8888:
                returnStr = context.getString(R.string.error_8888);
                break;
            case 9999:
                returnStr = context.getString(R.string.error_9999);
                break;
            // Code 1021 uses the error_input_1021 resource rather than the error_NNNN naming of
            // the others.
            case 1021:
                returnStr = context.getString(R.string.error_input_1021);
                break;
            // Codes with no case, such as 1011, 1012 and 1020, land here. When Util.isConnected
            // reports a connection, the text is comm_unknown_error; otherwise it is
            // error_code_prefix followed by the digits, such as the prefix then "1011".
            default:
                if (Util.isConnected(context)) {
                    returnStr = context.getString(R.string.comm_unknown_error);
                } else {
                    returnStr = context.getString(R.string.error_code_prefix) + errorCode;
                }
                break;
        }
        return returnStr;
    }
}
