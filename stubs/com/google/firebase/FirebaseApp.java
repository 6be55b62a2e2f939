/*
 * Stand-in for Firebase's FirebaseApp, which no registry serves: there is no Firebase project to
 * set up here.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        // The context is ignored and one fixed instance is returned, while Firebase builds the
        // default app from the project's options.
        return INSTANCE;
    }
}
