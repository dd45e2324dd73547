/*
 * Shows a fixed remote web page in a WebView with JavaScript enabled, inflating the layout and
 * starting the page load each time the fragment's view is created.
 */
package com.zenlemex.traps.fragment.Settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlemex.traps.R;

public class Terms extends Fragment {

    TextView policyBody;
    WebView webView;

    // Factory for creating the fragment
    public static Terms newInstance() {
        return new Terms();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Asks the host to call this fragment's options menu callbacks.
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_settings_terms, container, false);

        webView = v.findViewById(R.id.termsWebView);
        //Todo do we need this
        webView.getSettings().setJavaScriptEnabled(true);

        // The load runs on every view creation, so recreating the view fetches the page from the
        // network again.
        webView.loadUrl("https://privacy.vendor.example/");

        return v;
    }
}
