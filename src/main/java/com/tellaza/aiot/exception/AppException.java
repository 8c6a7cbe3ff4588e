/*
 * An unchecked exception that carries only a message supplied by the caller.
 */
package com.tellaza.aiot.exception;

public class AppException extends RuntimeException {
    public AppException(String msg) {
        super(msg);
    }
}
