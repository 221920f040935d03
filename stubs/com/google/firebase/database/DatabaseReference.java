/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a reference to one
 * top-level node of the JSON document.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {

    private final String file;
    private final String node;

    DatabaseReference(String file, String node) {
        this.file = file;
        this.node = node;
    }

    /**
     * Reads the document now and posts the node's snapshot (or the read error) to the main thread.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            final DataSnapshot snapshot = new DataSnapshot(node, root.opt(node));
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(file + ": " + e);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
        }
        return listener;
    }
}
