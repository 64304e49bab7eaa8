/*
 * Keeps a Firebase Authentication session through the FirebaseAuth singleton: it checks whether a
 * user is signed in, signs out, and signs in anonymously. signIn is asynchronous and only logs
 * whether it worked, so callers learn nothing from it directly. signInIfNot runs signIn only when
 * no user is present.
 */
package com.lanlenix.firebase.auth;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseAppAuth {

    public static void singOut(){
        FirebaseAuth.getInstance().signOut();
    }

    public static boolean isUserSignIn(){
        return FirebaseAuth.getInstance().getCurrentUser() !=null;
    }

    /**
     * The listener is tied to the activity, and Play services removes it when that activity stops,
     * so a result that arrives later is not logged.
     */
    public static void signIn(Activity activity) {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("FSFS", "signInAnonymously:success");
                            FirebaseAuth.getInstance().getCurrentUser();
                        } else {
                            Log.d("FSFS", "signInAnonymously:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * isUserSignIn stays false until an anonymous sign-in finishes, so each call made before then
     * starts another sign-in.
     */
    public static void signInIfNot(Activity activity) {
        if (!FirebaseAppAuth.isUserSignIn()) {
            FirebaseAppAuth.signIn(activity);
        }
    }
}
