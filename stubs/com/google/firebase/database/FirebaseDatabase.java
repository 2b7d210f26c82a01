// Stands in for Firebase's FirebaseDatabase (com.google.firebase.database): the realtime database
// is a JSON file, named by the system property "firebase.database", else the class-path resource
// /database.json (stubs/database.json).
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Unlike Firebase, this needs no initialized FirebaseApp and never throws.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference();
    }

    /**
     * Reads the whole tree again on each call, so every read sees the file as it is now.
     */
    static JSONObject load() throws IOException, JSONException {
        String file = System.getProperty("firebase.database");
        InputStream in = file != null ? new FileInputStream(file) : FirebaseDatabase.class.getResourceAsStream("/database.json");
        if (in == null) throw new FileNotFoundException("/database.json");
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
