/*
 * Edits one email address for the settings screen. The argument bundle carries the index, label
 * and current value. onCreateView prefills the field and renames the button when a value exists,
 * and onResume wires the two buttons. Each button reports through Callback and then pops this
 * screen off the back stack. The callback field must already hold a receiver when a button is
 * pressed, set either by newInstance or, after recreation, from a PreferencesFragment target in
 * onCreate.
 */
package com.zenlemex.traps.fragment.Settings;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlemex.traps.R;

public class AddEmail extends Fragment {
    /**
     * Argument keys: newInstance writes them, and onCreateView and both click handlers read them
     * back.
     */
    private static final String ARG_INDEX = "index";
    private static final String ARG_NAME = "name";
    private static final String ARG_VALUE = "value";
    Button btnNext;
    Button btnDelete;
    EditText txtEmail;
    TextView lblEmailError;
    private Callback m_callback;

    public AddEmail() {
        // Required empty public constructor
    }

    /**
     * The callback is held in a field, not in the arguments; a fragment recreated by the system
     * takes it again from its target, the settings screen.
     */
    public static AddEmail newInstance(int index, String emailName, String emailValue, Callback callback) {
        AddEmail fragment = new AddEmail();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_NAME, emailName);
        args.putString(ARG_VALUE, emailValue);
        fragment.setArguments(args);
        fragment.m_callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the callback only when newInstance did not. The target is a PreferencesFragment
        // when this screen was opened from its email rows.
        if (m_callback == null && getTargetFragment() instanceof PreferencesFragment) {
            m_callback = ((PreferencesFragment) getTargetFragment()).addEmailCallback;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_enter_email, container, false);

        txtEmail = v.findViewById(R.id.txtEmail);
        lblEmailError = v.findViewById(R.id.lblEmailError);
        btnNext = v.findViewById(R.id.btnNext);
        btnDelete = v.findViewById(R.id.btnDelete);

        if(getArguments() != null) {
            txtEmail.setText(getArguments().getString(ARG_VALUE));
            // An empty value means a new address was requested, so the button keeps its default
            // label; any other value, null included, switches it to the update label.
            if(!"".equals(getArguments().getString(ARG_VALUE))) {
                btnNext.setText(getString(R.string.update));
            }
        }


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners go on the views created in onCreateView, and each call replaces the previous
        // listener.
        btnDelete.setOnClickListener(v -> onClickDelete());
        btnNext.setOnClickListener(v -> onClick());
    }

    public void onClickDelete() {
        if(getArguments() != null) {
            // Deletes by the bundled index. The settings screen ignores an index at or past the
            // list end, such as the one an add-address screen carries.
            m_callback.onDelete(getArguments().getInt(ARG_INDEX));
        }
        getFragmentManager().popBackStack();
    }

    public void onClick() {
        lblEmailError.setError(null);
        boolean cancel = false;
        View focusView = null;

        // Uses the platform email pattern; an empty field fails, shows the invalid-address text
        // and takes focus instead of closing the screen.
        if (!Patterns.EMAIL_ADDRESS.matcher(txtEmail.getText().toString()).matches())
        {
            lblEmailError.setText(R.string.invalidEmailAddress);
            cancel = true;
            focusView = txtEmail;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            if(getArguments() != null) {
                // The settings screen uses the index to decide whether to append, when it is at or
                // past the list size, or to replace an existing entry.
                m_callback.onConfirm(getArguments().getInt(ARG_INDEX), getArguments().getString(ARG_NAME), txtEmail.getText().toString());
            }
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Implemented by the settings screen. onConfirm receives the index, the label and the
     * validated address; onDelete receives only the index.
     */
    public interface Callback {
        void onConfirm(int index, String emailName, String emailValue);
        void onDelete(int index);
    }
}
