// Stand-in for the gms Tasks API: the listener a completed Task hands itself to.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
