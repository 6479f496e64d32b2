// Stand-in for the RxPermissions library, written from the app's calls (androidx types): asks Android for runtime permissions.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Emits true once every permission is granted, false when any is denied. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            Context context = activity != null ? activity : fragment.requireContext();
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) return Observable.just(true);
            FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
            PermissionsFragment asker = (PermissionsFragment) manager.findFragmentByTag(TAG);
            if (asker == null) {
                asker = new PermissionsFragment();
                manager.beginTransaction().add(asker, TAG).commitNow();
            }
            PublishSubject<Boolean> answer = PublishSubject.create();
            asker.ask(permissions, answer);
            return answer;
        });
    }

    /** A fragment without a view that receives the answer of the permission dialog. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        /**
         * Holds one pending answer per fragment, so a second request made before the dialog
         * returns replaces it and the first subscriber never hears back; the library instead keeps
         * a subject for each permission and shares it between overlapping requests.
         */
        private PublishSubject<Boolean> answer;

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            this.answer = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || answer == null) return;
            boolean granted = grantResults.length == permissions.length;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            PublishSubject<Boolean> pending = answer;
            answer = null;
            pending.onNext(granted);
            pending.onComplete();
        }
    }
}
