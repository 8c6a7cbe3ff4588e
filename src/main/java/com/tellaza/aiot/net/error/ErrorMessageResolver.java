/*
 * Turns a thrown error into text to show the user. A RuntimeException that wraps a cause is judged
 * by that cause. Network and URL errors all map to one network string, and server and device
 * errors pass their own message through. Anything else gets its message or a generic unknown
 * string.
 */
package com.tellaza.aiot.net.error;

import android.content.Context;

import com.tellaza.aiot.R;
import com.tellaza.aiot.exception.DeviceNotFoundException;
import com.tellaza.aiot.exception.DeviceOfflineException;
import com.tellaza.aiot.inject.AppInjector;

import java.net.BindException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Network error parser
 */
public class ErrorMessageResolver {

    /**
     * Network call error handling
     */
    public static String toUserMessage(Throwable e) {
        // Same as the two-argument form with formatError false, so an unmatched error keeps its
        // own message.
        return toUserMessage(e, false);
    }

    /**
     * Network call error handling
     */
    public static String toUserMessage(Throwable e, boolean formatError) {
        // Unwrapping goes one level only. An ApiException has no cause, so it is judged as itself.
        if(e instanceof RuntimeException){
            Throwable cause = e.getCause();
            if(cause != null){
                e = cause;
            }
        }

        // The string resources come from the injector component's context, so that component must
        // exist before this runs.
        Context context = AppInjector.component.context();
        // BindException, ConnectException and NoRouteToHostException extend SocketException, so
        // their branches give the same text the SocketException branch would.
        if (e instanceof BindException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof ConnectException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof HttpException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof NoRouteToHostException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof URISyntaxException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof MalformedURLException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof SocketException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof SocketTimeoutException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof UnknownHostException) {
            return context.getString(R.string.api_error_network);
        }
        else if (e instanceof ApiException) {
            // Code 1 and every other code both return the server's message text.
            ApiException ex = (ApiException) e;
            if(ex.getCode() == 1){
                return e.getMessage();
            }
            return e.getMessage();

        }else if(e instanceof DeviceNotFoundException || e instanceof DeviceOfflineException){
            // Device lookup and offline errors show their own message.
            return e.getMessage();
        }
        else {
            // With formatError, every unmatched error gives the generic text. Without it, an
            // unmatched error that has a message returns that message. Only a null e, or one
            // without a message, gets the generic text.
            if (formatError) return context.getString(R.string.api_error_unknown);

            if (e != null && e.getMessage() != null)
                return e.getMessage();
            else
                return context.getString(R.string.api_error_unknown);
        }
    }
}
