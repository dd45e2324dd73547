/*
 * Shows a static about screen. The about string resource is parsed as HTML into the body text, and
 * that text is made to react to taps so any links in it can be followed.
 */
package com.zenlemex.traps.fragment.Settings;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlemex.traps.R;

public class About extends Fragment {
    TextView aboutBody;

    public About() {
        // Required empty public constructor
    }

    public static About newInstance() {
        return new About();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_about, container, false);

        aboutBody = v.findViewById(R.id.aboutBody);
        // Html.fromHtml turns the markup in the resource into styled spans; without it the tags
        // would appear as literal text.
        aboutBody.setText(Html.fromHtml(getString(R.string.about_victorpest_text)));
        // Without LinkMovementMethod, link spans are drawn but do not respond to taps.
        aboutBody.setMovementMethod(LinkMovementMethod.getInstance());

        return v;
    }
}
