package com.google.firebase.database;

/**
 * Stand-in for firebase-database's FirebaseDatabase, which is not served. The database is one
 * JSON document in the Realtime Database export form (the whole tree), read from the address in
 * the system property "firebase.database.url" (any URL java.net.URL opens, e.g. file: or http:).
 * There is no default address: while the property is unset every read fails with onCancelled.
 */
public class FirebaseDatabase {

    static final String URL_PROPERTY = "firebase.database.url";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialized FirebaseApp here, unlike the library, which then throws
     * IllegalStateException.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference();
    }
}
