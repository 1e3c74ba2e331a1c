/*
 * Stand-in for xUtils' HttpException, written for this app; not the maker's code.
 * getExceptionCode() is the HTTP status of a non-2xx answer, or 0 when no answer came (no network, timeout).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
