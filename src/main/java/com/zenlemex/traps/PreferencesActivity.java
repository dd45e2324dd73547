package com.zenlemex.traps;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.fragment.Settings.PreferencesFragment;
import com.zenlemex.traps.fragment.Settings.TrapInfo;
import com.zenlemex.traps.model.ActivityResultEnum;
import com.zenlemex.traps.model.Trap;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Settings, or the information of the given traps. Its screens are framework fragments on the
 * framework back stack, which Back and Up pop.
 */
public class PreferencesActivity extends BaseActivity {

    private static final String EXTRA_TRAPS = "traps";

    View progressBar;

    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, PreferencesActivity.class);
    }

    // The traps travel as JSON, as TrapInfo keeps them in its arguments.
    public static Intent createLaunchIntent(Context context, List<Trap> traps) {
        Intent intent = createLaunchIntent(context);
        intent.putExtra(EXTRA_TRAPS, CustomGson.get().toJson(traps));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        progressBar = findViewById(R.id.pbProgress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Fragment fragment;
            String traps = getIntent().getStringExtra(EXTRA_TRAPS);
            if (traps != null) {
                Type listType = new TypeToken<List<Trap>>(){}.getType();
                fragment = TrapInfo.newInstance(CustomGson.get().<List<Trap>>fromJson(traps, listType), 1);
            } else {
                fragment = new PreferencesFragment();
            }
            getFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
        }
    }

    // Up pops a pushed settings screen like Back, and leaves from the first one.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void signOut() {
        MainApplication application = (MainApplication) getApplication();
        // Token first: PreferencesFragment saves the profile on every preference change while a
        // token is set, and clearing the user is such a change.
        application.setAuthToken(null);
        application.setUser(null);
        setResult(ActivityResultEnum.SIGN_OUT.getId());
        finish();
    }
}
