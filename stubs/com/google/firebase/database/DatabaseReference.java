package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for firebase-database's DatabaseReference, which is not served: the root of the
 * database tree. A read fetches the JSON document from the address in the system property
 * "firebase.database.url" on a background thread and reports to the listener on the main thread.
 */
public class DatabaseReference {

    DatabaseReference() {
    }

    /** Reads the tree once and calls onDataChange with it, or onCancelled if it can't be read. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DataSnapshot snapshot = new DataSnapshot(null, DataSnapshot.fromJson(readTree()));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (IOException | JSONException e) {
                    final DatabaseError error = new DatabaseError(e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(error);
                        }
                    });
                }
            }
        }, "firebase-database-read").start();
    }

    private static Object readTree() throws IOException, JSONException {
        String address = System.getProperty(FirebaseDatabase.URL_PROPERTY);
        if (address == null || address.isEmpty()) {
            throw new IOException("no database address (" + FirebaseDatabase.URL_PROPERTY + " is not set)");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new URL(address).openStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return new JSONTokener(bytes.toString("UTF-8")).nextValue();
    }
}
