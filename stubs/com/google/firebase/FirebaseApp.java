package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (outside code that can't be had). The app has no Firebase
 * options, so initializeApp makes no app and returns null, as Firebase does when it finds none.
 */
public final class FirebaseApp {
    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        return null;
    }
}
