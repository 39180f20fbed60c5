// Stand-in for the server's persistence layer: the checked exception its database calls throw.
package com.adventnet.persistence;

public class DataAccessException extends Exception {

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
