// Stand-in for Google Play services' tasks: told when a task has finished.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
