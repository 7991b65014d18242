// Stand-in for Google Play services' OnSuccessListener (com.google.android.gms.tasks, not served here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
