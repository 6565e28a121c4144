// Stand-in for lidroid xUtils 2 HttpException: a failed request (bad HTTP status or transport error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
