/*
 * Converts a server reply into the requested type. The body is decrypted and read once as a
 * BaseResponse to check its ret field. Only a zero ret is parsed into T. Any other value throws
 * ApiException, and ret 1000 first asks the user on the current screen to sign in again.
 */
package com.tellaza.aiot.net.gson;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.retrofit.Interceptor.RequestParamUtils;
import com.tellaza.aiot.net.error.ApiException;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.login.LoginInputPasswordActivity;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;
import com.tellaza.aiot.ui.welcome.WelcomeActivity;
import com.tellaza.aiot.utils.ActivityHandler;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Decrypts the response body, checks its result code and parses it
 */
public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads the whole body at once, and the finally block closes it whether decryption,
        // parsing or the check succeeds or throws.
        String response = value.string();
        try {
            response = RequestParamUtils.decrypt(response);
            BaseResponse bean = gson.fromJson(response, BaseResponse.class);

            // Example: ret 1000 shows the dialog and still throws ApiException(1000, message), so
            // the call fails either way.
            if (bean.getRet() != 0) {
                if (bean.getRet() == 1000) {
                    showAuthExpiredDialog(bean.getMessage());
                }
                throw new ApiException(bean.getRet(), bean.getMessage());
            }

            // Parses the same decrypted text a second time, now into the caller's type.
            return typeAdapter.fromJson(response);
        } finally {
            try {
                value.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showAuthExpiredDialog(String message) {
        // The dialog appears only on a BaseActivity other than the login and welcome screens, so
        // an expired session hit there only throws.
        boolean status = !(ActivityHandler.getInstance().currentActivity() instanceof LoginInputPhoneNoActivity)
                && !(ActivityHandler.getInstance().currentActivity() instanceof LoginInputPasswordActivity)
                && !(ActivityHandler.getInstance().currentActivity() instanceof WelcomeActivity)
                && ActivityHandler.getInstance().currentActivity() instanceof BaseActivity;
        if (status) {
            //show expired dialog
            ((BaseActivity) ActivityHandler.getInstance().currentActivity()).showWarningDialog(message, (dialog, which) -> {
                //clear the authBean
                App.getInstance().setAuthBean(null);
                // Overwrites the stored auth value with an empty string as well as clearing the
                // copy held by App.
                MMKV.defaultMMKV().encode("authBean", "");

                // Uses whichever activity is current when the button is pressed, which may not be
                // the one that showed the dialog.
                Intent intent = new Intent(ActivityHandler.getInstance().currentActivity(), LoginInputPhoneNoActivity.class);
                ActivityHandler.getInstance().currentActivity().startActivity(intent);
                //release the mqtt connection
                MqttManager.getInstance().destroy();
                dialog.dismiss();
            });
        }
    }
}
