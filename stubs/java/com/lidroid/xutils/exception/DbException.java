/*
 * Stand-in for xUtils 2 (not served by Maven Central): the exception its database calls throw.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
