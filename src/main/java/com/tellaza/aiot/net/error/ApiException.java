/*
 * Unchecked exception that carries the numeric result code the server returned.
 */
package com.tellaza.aiot.net.error;

public class ApiException extends RuntimeException {
    private int code;

    public ApiException(int code, String message){
        super(message);
        this.code=code;
    }
    public int getCode(){
        return code;
    }
}
