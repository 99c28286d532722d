// Stand-in for RxPermissions' RxPermissions (not served here): answers permission requests from the app's current
// grants (ContextCompat.checkSelfPermission). No dialog is shown: on a device the person would be asked; here the
// answer is whatever is granted now.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Context context;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.context = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /** Emits true when every one of the permissions is granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allGranted(permissions);
            }
        });
    }

    /** For each upstream item (e.g. a click), emits whether every one of the permissions is granted. */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, Boolean>() {
                    @Override
                    public Boolean apply(T item) {
                        return allGranted(permissions);
                    }
                });
            }
        };
    }

    private boolean allGranted(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (logging) {
            Log.d(TAG, Arrays.toString(permissions) + (granted ? " granted" : " not granted"));
        }
        return granted;
    }
}
