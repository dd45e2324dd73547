/*
 * Shows an operator's terms as HTML and reports the user's accept or reject choice, together with
 * that operator, to the host activity. The operator travels as a CustomGson JSON string in the
 * fragment arguments and is parsed back in onCreate, so it is available again after the fragment
 * is recreated. The accept button is enabled only while the consent box is ticked.
 */
package com.zenlemex.traps.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.LoginActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.Operator;

public class Terms extends BaseFragment {

    TextView policyTitle;
    TextView policyBody;
    Button policyAccept;
    Button policyReject;
    AppCompatCheckBox checkBox;

    /**
     * Argument key for the operator, stored as a JSON string rather than a Parcelable.
     */
    private static final String ARG_OPERATOR = "operator";

    private Operator operator;

    private OnTermsResponseListener mListener;

    public Terms() {
        // Required empty public constructor
    }

    /**
     * Serialises the operator to JSON in the arguments Bundle, so the framework can restore it
     * when it recreates the fragment.
     */
    public static Terms newInstance(Operator operator) {
        Terms fragment = new Terms();
        Bundle args = new Bundle();
        args.putString(ARG_OPERATOR, CustomGson.get().toJson(operator));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Turns the JSON back into a new Operator instance. Without arguments, operator stays
            // null, and onCreateView uses operator.terms.
            this.operator = CustomGson.get().fromJson(getArguments().getString(ARG_OPERATOR), Operator.class);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((LoginActivity) getActivity()).showMenu("Login");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_terms, container, false);
        policyTitle = view.findViewById(R.id.policyTitle);
        policyBody = view.findViewById(R.id.policyBody);
        policyAccept = view.findViewById(R.id.policyAccept);
        policyReject = view.findViewById(R.id.policyReject);

        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Renders operator.terms as HTML. The link movement method makes any links in it tappable.
        policyBody.setText(Html.fromHtml(operator.terms));
        policyBody.setMovementMethod(LinkMovementMethod.getInstance());

        checkBox = view.findViewById(R.id.consentToggler);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both buttons report the operator received in the arguments, with false for reject and
        // true for accept.
        policyReject.setOnClickListener(v -> mListener.onTermsResponseListener(operator, false));
        policyAccept.setOnClickListener(v -> mListener.onTermsResponseListener(operator, true));
        // Ties the accept button's enabled state to the checkbox. Before the first change, the
        // button keeps whatever enabled state the layout gives it.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> policyAccept.setEnabled(isChecked));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnTermsResponseListener; otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnTermsResponseListener) {
            mListener = (OnTermsResponseListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTermsResponseListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnTermsResponseListener {

        void onTermsResponseListener(Operator operator, boolean accepted);
    }
}
