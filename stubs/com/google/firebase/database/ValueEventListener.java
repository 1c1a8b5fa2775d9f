package com.google.firebase.database;

/**
 * Stand-in for firebase-database's ValueEventListener, which is not served: receives the data at
 * a DatabaseReference, or the reason it could not be read.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
