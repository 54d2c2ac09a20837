/*
 * Stand-in for the mjet framework's DbException: a failed database operation (checked).
 */
package com.huawei.mjet.datastorage.db.exception;

public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
