// Replacement for RxPermissions: asks the activity for runtime permissions through its ActivityResultRegistry, one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();
    private final ComponentActivity mActivity;

    public RxPermissions(ComponentActivity activity) {
        mActivity = activity;
    }

    /** Asks on subscribe; when the user answers, emits one Permission per name in the order given, then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = mActivity.getActivityResultRegistry().register("RxPermissions#" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        for (String name : permissions) {
                            // A name missing from the answer (request interrupted) counts as its current state.
                            Boolean answer = result.get(name);
                            boolean granted = answer != null ? answer
                                    : ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED;
                            emitter.onNext(new Permission(name, granted,
                                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name)));
                        }
                        emitter.onComplete();
                    });
            launcher[0].launch(permissions);
        });
    }
}
