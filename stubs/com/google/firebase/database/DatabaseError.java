// Stand-in for Firebase Realtime Database's DatabaseError: see FirebaseDatabase.java. The in-memory tree never cancels a read.
package com.google.firebase.database;

public class DatabaseError {
}
