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
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    /** Listeners added and not yet removed; a delivery reaches only these. */
    private static final Set<ValueEventListener> REGISTERED = new HashSet<>();

    private final String file;
    private final String node;

    DatabaseReference(String file, String node) {
        this.file = file;
        this.node = node;
    }

    /**
     * Reads the document now and posts the node's snapshot (or the read error) to the main thread,
     * where it reaches the listener unless that was removed first.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Runnable delivery;
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            DataSnapshot snapshot = new DataSnapshot(node, root.opt(node));
            delivery = () -> listener.onDataChange(snapshot);
        } catch (Exception e) {
            DatabaseError error = new DatabaseError(file + ": " + e);
            delivery = () -> listener.onCancelled(error);
        }
        REGISTERED.add(listener);
        Runnable registeredDelivery = delivery;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (REGISTERED.contains(listener)) {
                registeredDelivery.run();
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        REGISTERED.remove(listener);
    }
}
