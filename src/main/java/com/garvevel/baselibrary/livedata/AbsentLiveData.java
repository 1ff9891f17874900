/*
 * LiveData that only ever holds null; create returns a new instance on each call.
 */
package com.garvevel.baselibrary.livedata;

import androidx.lifecycle.LiveData;

/**
 * A LiveData that holds null, for a switchMap branch with nothing to load.
 */
public class AbsentLiveData<T> extends LiveData<T> {

    private AbsentLiveData() {
        // postValue sets the null on the main thread afterwards, so observers receive it then.
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new AbsentLiveData<>();
    }
}
