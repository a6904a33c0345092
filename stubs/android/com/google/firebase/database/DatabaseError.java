// Stand-in for the Firebase Realtime Database client (not served by any registry here): the
// error a listener's onCancelled receives. The local tree has no security rules and no network,
// so no read is ever cancelled and none is made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
