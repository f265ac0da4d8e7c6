/*
 * Runs a task at once when every permission is already granted. Otherwise it adds a headless
 * fragment to the activity and asks for the permissions through it, and the fragment runs the task
 * only if the user grants all of them. A denial or an interrupted request runs nothing and reports
 * nothing.
 */
package com.pelbelia.common.utils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Runs a task once the permissions that it needs are granted, asking for them first where they
 * are not.
 */
public class ProcessResultUtil {

    private final FragmentActivity mActivity;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
    }

    public void requestPermissions(String[] permissions, Runnable runnable) {
        if (allGranted(permissions)) {
            runnable.run();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mRunnable = runnable;
        // commitNow attaches the fragment synchronously, so it can request permissions on the next
        // line.
        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(permissions, 100);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array counts as granted, so the task runs straight away.
        return true;
    }

    public static class PermissionFragment extends Fragment {
        Runnable mRunnable;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result means the request was interrupted.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
