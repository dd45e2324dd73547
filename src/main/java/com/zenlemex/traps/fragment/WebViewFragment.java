package com.zenlemex.traps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;

/**
 * Shows one web page under a title; links followed on the page stay in this web view.
 */
public class WebViewFragment extends BaseFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_URL = "url";

    WebView webView;

    public static WebViewFragment newInstance(String title, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read without a null check, so create the fragment only through
        // newInstance.
        String title = getArguments().getString(ARG_TITLE);
        // Under MainActivity the title goes to its toolbar (no menu); other hosts get it as the
        // activity title.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showMenu(title, false, View.GONE, 0, null);
        } else {
            // getActivity() is assumed non-null here, since onCreateView runs while the fragment
            // is attached.
            getActivity().setTitle(title);
        }

        View v = inflater.inflate(R.layout.fragment_webview, container, false);

        webView = v.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, following a link would hand the URL to a browser app instead of
        // loading it here.
        webView.setWebViewClient(new WebViewClient());
        // The URL is loaded on every view creation, so coming back from the back stack reloads the
        // page.
        webView.loadUrl(getArguments().getString(ARG_URL));

        return v;
    }
}
