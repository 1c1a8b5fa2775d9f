package com.google.firebase.database;

/**
 * Stand-in for firebase-database's DatabaseError, which is not served: why a read of the
 * database tree failed.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
