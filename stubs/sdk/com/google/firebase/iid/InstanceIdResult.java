/*
 * Stand-in for Firebase Instance ID (the real one needs Google's servers to issue a token): the
 * result of FirebaseInstanceId.getInstanceId.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
