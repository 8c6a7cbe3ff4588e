/*
 * Logs each result the Xiaomi push SDK reports for a command. For a successful "register" command
 * it also logs the command arguments.
 */
package com.tellaza.aiot.receiver;

import android.content.Context;

import com.tellaza.aiot.util.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送接收
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        Logger.logMessage("小米推送", message.toString());
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(command)) {
            // A result code of 0 is taken as success; any other code leaves only the full message
            // logged above.
            if (message.getResultCode() == 0) {
                Logger.logMessage("小米推送", arguments);
            }
        }
    }

}
