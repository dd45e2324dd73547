/*
 * Home screen with five cards. newInstance(url) stores an optional url argument. On first
 * creation, onCreate either opens that url in an external app or, inside MainActivity, pushes a
 * WebViewFragment for it. onCreateView sets the title for the host activity and finds the cards.
 * onResume wires four cards to WebViewFragments whose address is url_home joined to a path string,
 * and the smartkill card to the trap workflow.
 */
package com.zenlemex.traps.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zenlemex.traps.BaseActivity;
import com.zenlemex.traps.LaunchActivity;
import com.zenlemex.traps.MainActivity;
import com.zenlemex.traps.R;

public class HomeFragment extends BaseFragment  {

    private static final String ARG_URL = "url";

    private String url;

    View actionBarMargin;
    CardView smartKill;
    CardView pestLibrary;
    CardView productLibrary;
    CardView learningCenter;
    CardView solutionFinder;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    public static HomeFragment newInstance(String url) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated fragment has already navigated for its url.
        if (getArguments() != null && savedInstanceState == null) {
            url = getArguments().getString(ARG_URL);
            if (url != null && !url.startsWith("https://www.trapline.example")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                // This branch also runs when the argument holds no url, so the WebViewFragment
                // receives null. Outside MainActivity nothing happens.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replaceFragment(WebViewFragment.newInstance("Product Library", url), 0, true);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MainActivity gets the title with the victor menu and no click listener. LaunchActivity
        // gets the title only, and other hosts get neither.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).showMenu("Trapline", false, View.GONE, R.menu.victor, null);
        } else if (getActivity() instanceof LaunchActivity) {
            ((LaunchActivity)getActivity()).setTitle("Trapline");
        }

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        actionBarMargin = v.findViewById(R.id.actionBarMargin);

        smartKill = v.findViewById(R.id.smartkill);
        pestLibrary = v.findViewById(R.id.pestlibrary);
        productLibrary = v.findViewById(R.id.productlibrary);
        learningCenter = v.findViewById(R.id.learningcenter);
        solutionFinder = v.findViewById(R.id.solutionfinder);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are reattached on each resume; setOnClickListener replaces the previous one,
        // so clicks never fire twice.
        smartKill.setOnClickListener(view -> onSmartkillClicked());

        // The cast assumes the host extends BaseActivity, unlike the instanceof checks used
        // elsewhere here.
        pestLibrary.setOnClickListener(view -> {
            ((BaseActivity) getActivity()).replaceFragment(WebViewFragment.newInstance("Pest Library", getString(R.string.url_home) + getString(R.string.url_pest_library)), 0, true);
        });

        productLibrary.setOnClickListener(view -> {
            ((BaseActivity) getActivity()).replaceFragment(WebViewFragment.newInstance("Product Library", getString(R.string.url_home) + getString(R.string.url_product_library)), 0, true);
        });

        learningCenter.setOnClickListener(view -> {
            ((BaseActivity) getActivity()).replaceFragment(WebViewFragment.newInstance("Know More", getString(R.string.url_home) + getString(R.string.url_know_more)), 0, true);
        });

        solutionFinder.setOnClickListener(view -> {
            ((BaseActivity) getActivity()).replaceFragment(WebViewFragment.newInstance("Solution Finder", getString(R.string.url_home) + getString(R.string.url_solution_finder)), 0, true);
        });
    }

    /**
     * In MainActivity this switches to the nav_traps workflow. In LaunchActivity it hides the
     * fragment container and app bar. Any other host is left unchanged.
     */
    public void onSmartkillClicked() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showWorkflow(R.id.nav_traps);
        } else if (getActivity() instanceof LaunchActivity) {
            ((LaunchActivity)getActivity()).container.setVisibility(View.GONE);
            ((LaunchActivity)getActivity()).appbar.setVisibility(View.GONE);
        }
    }

}
