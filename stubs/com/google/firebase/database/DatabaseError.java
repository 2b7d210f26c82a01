// Stands in for Firebase's DatabaseError (com.google.firebase.database): why a read of the JSON
// database file failed.
package com.google.firebase.database;

public class DatabaseError {

    private final Exception cause;

    DatabaseError(Exception cause) {
        this.cause = cause;
    }

    /**
     * Gives the read's own exception, not Firebase's DatabaseException.
     */
    public Exception toException() {
        return cause;
    }
}
