/*
 * Shared base for the setup screens: it shows the "Setup" toolbar with a close menu, and keeps the
 * screen on while a setup screen is resumed. Subclasses must call setHasOptionsMenu(true) for the
 * toolbar code to run.
 */
package com.zenlemex.traps.fragment.setup;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;

public class SetupFragment extends BaseFragment {

    public SetupFragment() {
// Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ((MainActivity)getActivity()).showMenu("Setup", false, View.GONE, R.menu.close, toolbarListener);
    }

    /**
     * The close item (id action_edit) leaves setup for the traps workflow and hides the progress
     * bar; any other item is left unhandled.
     */
    private Toolbar.OnMenuItemClickListener toolbarListener =  new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.action_edit) {
                ((MainActivity)getActivity()).showWorkflow(R.id.nav_traps);
                showProgressBar(false);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onResume() {

        super.onResume();
        // The keep-screen-on flag is added here and is not cleared in this class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


}
