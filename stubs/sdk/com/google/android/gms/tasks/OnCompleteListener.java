/*
 * Stand-in for Google Play services tasks (comes with the Firebase SDK, which cannot run here
 * without Google's servers): told when a Task completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
