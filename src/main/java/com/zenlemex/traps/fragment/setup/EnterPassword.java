/*
 * Collects the Wi-Fi password for the trap's network. It shows the trap's SSID, and Next passes
 * the trap and the typed text to Connecting, which sends them on. The trap arrives in the
 * arguments as Gson JSON and is decoded in onCreate. A checkbox switches the field between masked
 * and plain text.
 */
package com.zenlemex.traps.fragment.setup;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.Trap;

public class EnterPassword extends SetupFragment {
    private static final String ARG_TRAP = "trap";

    Button btnNext;
    TextView name;
    EditText password;
    CheckBox showPass;

    private Trap trap;

    public static EnterPassword newInstance(Trap trap) {
        EnterPassword fragment = new EnterPassword();
        Bundle args = new Bundle();

        args.putString(ARG_TRAP, CustomGson.get().toJson(trap));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreateView reads trap.ssid, so arguments from newInstance are required.
            trap = CustomGson.get().fromJson(getArguments().getString(ARG_TRAP), Trap.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_enter_password, container, false);
        name = view.findViewById(R.id.name);
        password = view.findViewById(R.id.password);
        showPass = view.findViewById(R.id.cbShowPassword);
        name.setText(trap.ssid);
        btnNext = view.findViewById(R.id.btnNext);
        return view;
    }

    /**
     * Listeners are attached on each resume to views created in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The password is read at click time; an empty field is passed as an empty string.
        btnNext.setOnClickListener(
                view -> ((MainActivity) getActivity()).replaceFragment(Connecting.newInstance(trap, password.getText().toString()), 0, true));

        showPass.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    // show or hide the password, keeping the cursor at the end
                    password.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setSelection(password.getText().length());
                });
    }
}
