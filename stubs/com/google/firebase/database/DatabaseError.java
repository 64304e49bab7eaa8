// Stand-in for Firebase Realtime Database (com.google.firebase.database, not served): the
// in-process tree cancels no listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
