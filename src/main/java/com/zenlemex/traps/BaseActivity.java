package com.zenlemex.traps;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenlemex.traps.net.NetAPIResponse;

/**
 * Base of the app's activities: error dialog, keyboard hiding and fragment swaps into the
 * activity's fragment container.
 */
public class BaseActivity extends AppCompatActivity {

    // The view that holds the activity's fragments; LaunchActivity uses its own container.
    protected int containerId = R.id.content_main;

    /**
     * Shows the server's message. A fatal error closes the activity once the dialog is confirmed.
     */
    public void showError(int code, NetAPIResponse response, boolean fatal) {
        new AlertDialog.Builder(this)
                .setMessage(response.getMessage())
                .setCancelable(!fatal)
                .setPositiveButton(R.string.OK, (dialog, which) -> {
                    if (fatal) {
                        finish();
                    }
                })
                .show();
    }

    // Called by NetBase when the server answers 401.
    public void authenticationFailure() {
    }

    // Shows the screen of a workflow, named by its R.id.nav_* id.
    public void showWorkflow(int workflowId) {
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Pushes the fragment with slide animations (the setup fragments start their work when their
     * enter animation ends), or makes it the root on a cleared back stack. The int is unused:
     * every caller passes 0.
     */
    public void replaceFragment(Fragment fragment, int unused, boolean addToBackStack) {
        hideSoftKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (addToBackStack) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(containerId, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        }
    }
}
