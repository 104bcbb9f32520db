/*
 * request first checks every permission itself and answers true at once when all are held.
 * Otherwise it finds or adds a headless PermissionFragment under one tag, which asks the system
 * and turns the answer into a one-shot Observable. That fragment is shared by every RxPermissions
 * built on the same FragmentManager.
 */
package com.android.interest.rxpermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Runtime permissions as an Observable: request(...) emits true once every permission is
 * granted, false when any is denied. The request goes through a headless fragment that receives
 * the system's answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        // requireActivity throws unless the fragment is already attached, so build this from a
        // fragment only after it has been added.
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<Boolean> request(String... permissions) {
        // An empty permission list counts as all granted and yields true.
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment at once, because requestPermissions throws on a
            // fragment that isn't attached.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.request(permissions);
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Boolean> result;

        Observable<Boolean> request(String[] permissions) {
            result = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            // An empty result array, which the system gives for an interrupted request, counts as
            // denied. Otherwise one denial makes it false, e.g. [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            // onComplete follows the single value, so subscribers get exactly one emission.
            result.onComplete();
        }
    }
}
