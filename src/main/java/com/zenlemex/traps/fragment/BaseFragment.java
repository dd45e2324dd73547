/*
 * Base for fragments that sends progress and error display to the host activity when it is a
 * MainActivity or a LoginActivity. It also runs a runtime-permission flow. checkPermission stores
 * a listener and then calls it at once if the permission is already granted, shows a rationale
 * dialog, or asks the system. onRequestPermissionsResult calls the stored listener on a grant, or
 * on a denial sets closeFragment, which the next onResume acts on by popping the back stack. Each
 * resume also clears keep-screen-on and registers the fragment as MainActivity's current fragment.
 */
package com.zenlemex.traps.fragment;

import android.content.pm.PackageManager;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlemex.traps.LoginActivity;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.net.NetAPIResponse;

public class BaseFragment extends Fragment {

    public interface PermissionListener {
        public void onPermissionGranted();
    }

    /**
     * The only request code that onRequestPermissionsResult handles.
     */
    private static final int REQUEST_ACCESS_PERMISSION = 1;

    private PermissionListener permissionListener;

    /**
     * Set on denial and used in onResume, so the back-stack pop happens on resume rather than
     * inside the result callback.
     */
    private boolean closeFragment = false;

    public void showProgressBar(boolean show) {
        // Alpha 1 gives a fully opaque overlay.
        showProgressBar(show, 1);
    }

    public void showError(int code, NetAPIResponse response, boolean fatal) {
        // With any other host activity the error is silently dropped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showError(code, response, fatal);
        } else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).showError(code, response, fatal);
        }
    }

    public void showTransparentProgressBar(boolean show) {
        // Alpha 0.75 applies only under MainActivity, because LoginActivity's overload takes no
        // alpha.
        showProgressBar(show, 0.75f);
    }

    private void showProgressBar(boolean show, float alpha) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showProgressBar(show, alpha);
        } else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).showProgressBar(show);
        }
    }

    protected void checkPermission(final String permission, int rationaleMsgId, PermissionListener permissionListener) {
        // Stored before branching because the grant can arrive later through
        // onRequestPermissionsResult. A new call replaces the previous listener.
        this.permissionListener = permissionListener;
        if (ContextCompat.checkSelfPermission(getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                // OK asks the system for the permission. Cancel pops the back stack without
                // asking, so the listener is never called.
                new AlertDialog.Builder(getActivity())
                        .setMessage(rationaleMsgId)
                        .setPositiveButton(R.string.OK, (dialogInterface, i) -> {
                            requestPermissions(new String[]{permission}, REQUEST_ACCESS_PERMISSION);
                        })
                        .setNegativeButton(R.string.Cancel, (dialogInterface, i) -> {
                            getActivity().getSupportFragmentManager().popBackStack();
                        })
                        .show();
            } else {
                requestPermissions(new String[]{permission}, REQUEST_ACCESS_PERMISSION);
            }
        } else {
            // Already granted, so the listener runs synchronously before checkPermission returns.
            permissionListener.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // One permission is requested per call, so only grantResults[0] is checked.
            case REQUEST_ACCESS_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A fragment recreated while the system dialog was up has no listener; the
                    // grant then serves the screen's next request.
                    if (permissionListener != null) {
                        permissionListener.onPermissionGranted();
                    }
                } else {
                    // A denied or empty result both close the fragment on the next resume.
                    closeFragment = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();

        // The flag is reset, so a later resume does not pop the back stack again.
        if (closeFragment) {
            closeFragment = false;
            activity.getSupportFragmentManager().popBackStack();
        }

        // Runs on every resume, so a subclass that needs the screen kept on must set the flag
        // after super.onResume.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // MainActivity.fragment ends up pointing at whichever BaseFragment resumed most recently.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).fragment = this;
        }
    }
}
