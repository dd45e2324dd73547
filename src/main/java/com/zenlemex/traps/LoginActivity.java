/*
 * Runs the sign-in flow: it hosts the Login, Upgrade and Terms fragments in one container and
 * chains network steps once a login succeeds. onSuccessfulLogin stores the email and token, may
 * create permissions, then calls checkMobileAppVersion. That step either pushes Upgrade or moves
 * to checkTermsAndConditions, which finds the user, registers the FCM token and calls getOperator.
 * getOperator either pushes Terms or calls completeLogin. The fields user, operator and email are
 * shared by these callbacks, and user must be set before getOperator or the terms response runs.
 */
package com.zenlemex.traps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.fragment.login.Login;
import com.zenlemex.traps.fragment.login.Terms;
import com.zenlemex.traps.fragment.login.Upgrade;
import com.zenlemex.traps.model.ActivityResultEnum;
import com.zenlemex.traps.model.MobileApp;
import com.zenlemex.traps.model.Operator;
import com.zenlemex.traps.model.User;
import com.zenlemex.traps.net.AuthenticationQuery;
import com.zenlemex.traps.net.MobileAppQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.provider.ProviderListenerInterface;
import com.zenlemex.traps.provider.UserProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragments report back through the three listener interfaces, and each answer resumes the
 * chain at the matching step.
 */
public class LoginActivity extends BaseActivity implements Login.OnSuccessfulLoginListener, Upgrade.OnUpgradeResponseListener,
                                                           Terms.OnTermsResponseListener {

    FrameLayout container;
    View progressBar;
    /**
     * Assigned in checkTermsAndConditions, then read and changed by getOperator,
     * onTermsResponseListener and completeLogin.
     */
    private User user = null;
    /**
     * Filled in by getOperator and handed to the application in completeLogin.
     */
    private Operator operator = null;
    public String authtoken = null;
    /**
     * Kept from onSuccessfulLogin to pick the matching user and to tag crash reports; null matches
     * every user.
     */
    private String email = null;

    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        setContentView(R.layout.activity_login);
        container = findViewById(R.id.content_main);
        progressBar = findViewById(R.id.pbProgress);

        ((MainApplication) getApplication()).setUser(null);
        ((MainApplication) getApplication()).setAuthToken(null);

        // Login is added without a back stack entry, so it is the root and the Up arrow stays
        // hidden.
        replaceFragment(Login.newInstance(), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause builds a new NetBase for this activity and calls cancelAll on it.
        new NetBase(this, this).cancelAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result goes to whichever fragment is in the container now, before the superclass
        // handles it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showMenu(String title) {
        setTitle(title);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the container's window token so it does not stay open over the
        // next fragment.
        inputManager.hideSoftInputFromWindow(container.getWindowToken(), 0);

        // The Up arrow is shown only when the new fragment can be popped back to the previous one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(addToBackStack);
        if (addToBackStack) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, so popping slides in
            // the opposite direction.
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                    R.anim.slide_out_right);
            ft.replace(R.id.content_main, fragment).addToBackStack(null).commit();

        }
        else {
            // With a null name POP_BACK_STACK_INCLUSIVE clears the whole back stack, so the new
            // fragment becomes the root and Back leaves the activity.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_main, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Back uses the reverse slide of the one used when the screen opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Goes to the parent activity declared for this one, then plays the reverse slide.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar(boolean show){
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // Alpha is set on every call, whether showing or hiding.
        progressBar.setAlpha(0.75f);
    }

    @Override
    public void onSuccessfulLogin(String email, String authToken) {

        this.email = email;
        ((MainApplication) getApplication()).setAuthToken(authToken);

        // If bearer token, create permissions otherwise check app version
        if (authToken != null && authToken.contains("Bearer"))
        {
            AuthenticationQuery query = new AuthenticationQuery(this, this);
            query.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject jsonResult) {
                    checkMobileAppVersion();
                }

                @Override
                public void onFailure(int status, NetAPIResponse response) {
                    showProgressBar(false);
                    showError(status, response, false);
                }
            });
            query.createPermissions();
        }
        else
        {
            checkMobileAppVersion();
        }


    }
    private void checkMobileAppVersion() {
        // Get the current app version and instantiate a MobileAppQuery
        MobileAppQuery query = new MobileAppQuery(this, LoginActivity.this);
        query.addListener(new NetBase.NetListener(){
            @Override
            public void onSuccess(JSONObject jsonResult) {

                // When the response has no "results" array, nothing further happens and the login
                // chain stops here.
                JSONArray jarray = jsonResult.optJSONArray("results");
                if (jarray == null){
                    return;
                }
                Type listType = new TypeToken<List<MobileApp>>(){}.getType();
                List<MobileApp> mobileApp = CustomGson.get().fromJson(jarray.toString(), listType);
                // If the package lookup fails, Version stays 0, so any positive ideal version
                // leads to the upgrade screen.
                int Version = 0;
                try {
                    Version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Only the first entry of the list is compared; an empty list is reported as an
                // unexpected error.
                if (mobileApp.size() == 0){
                    showProgressBar(false);
                    NetAPIResponse response = new NetAPIResponse();
                    response.setResponseMessage(getString(R.string.SorryUnexpectedError));
                    showError(0, response, false);
                }
                else if (((long) Version) < mobileApp.get(0).ideal_android_version) {
                    replaceFragment(Upgrade.newInstance((long) Version, mobileApp.get(0)), true);
                    showProgressBar(false);
                }
                else{
                    checkTermsAndConditions();
                }
            }
            @Override
            public void onFailure(int status, NetAPIResponse response) {
                showProgressBar(false);
                showError(status, response, false);
            }
        });

        query.getMobileApps();

    }
    @Override
    public void onUpgradeResponseListener(boolean okToUpgrade) {
        // If okToUpgrade, send to Google Play for upgrade otherwise check terms
        if (okToUpgrade)
        {
            final String appPackageName = getPackageName();
            try {
                // Tries the store app's market scheme first; if no activity handles it, the same
                // package page is opened over https. This activity stays open behind it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        else
        {
            // Declining the upgrade continues the login as if the version were current.
            checkTermsAndConditions();
        }
    }
    private void checkTermsAndConditions() {
        // Find the user whose username matches the login email

        UserProvider provider = new UserProvider(this, this);
        provider.addListener(new ProviderListenerInterface<User>() {
            @Override
            public void onSuccess(Collection<User> items) {

                // The loop keeps the last match, so with a null email the last user in the
                // collection is chosen.
                user = null;
                for (User candidate : items) {

                    if (email == null || email.toLowerCase().equals(candidate.username.toLowerCase()))
                        user = candidate;
                }

                if (user != null)
                {
                    // Add this device's FCM token to the profile if it is not already there
                    UserProvider provider = new UserProvider(LoginActivity.this, LoginActivity.this);
                    provider.addListener(new ProviderListenerInterface<User>() {
                        @Override
                        public void onSuccess(Collection<User> items) {
                            getOperator();
                        }
                        @Override
                        public void onFailure(int code, NetAPIResponse response) {
                            showProgressBar(false);
                            showError(code, response, false);
                        }
                    });

                    // The token arrives asynchronously, and getOperator is reached in one of three
                    // ways: no token, the token is already stored, or after the profile save
                    // succeeds.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                        // Get new FCM registration token
                        String token = task.isSuccessful() ? task.getResult() : null;

                        if (token == null)
                        {
                            getOperator();
                            return;
                        }

                        // Creates the list when the profile has none, so the loop and add below
                        // can run.
                        if (user.profile.fcmTokens == null)
                            user.profile.fcmTokens = new ArrayList<>();
                        for (String storedToken : user.profile.fcmTokens) {
                            if (storedToken != null && storedToken.equals(token)) {
                                getOperator();
                                return;
                            }
                        }

                        // A new token is appended and the whole profile is sent; the step
                        // continues in the inner listener.
                        user.profile.fcmTokens.add(token);
                        provider.putProfile(user);
                    });
                }
                else
                {
                    // No user matched the login email, so the flow stops with a generic error.
                    showProgressBar(false);
                    NetAPIResponse response = new NetAPIResponse();
                    response.setResponseMessage(getString(R.string.SorryUnexpectedError));
                    showError(0, response, false);
                }
            }

            @Override
            public void onFailure(int code, NetAPIResponse response) {
                showProgressBar(false);
                showError(code, response, false);
            }
        });
        provider.getUsers();
    }

    private void getOperator() {
        // Fetches the operator for the chosen user and compares terms versions; profile version 2
        // against operator version 3 shows Terms, while 3 or higher goes straight to
        // completeLogin.
        user.getOperator(LoginActivity.this, new User.Listener() {
            @Override
            public void onGetOperator(Operator operator) {
                LoginActivity.this.operator = operator;
                if (user.profile.terms_version < operator.terms_version)
                {
                    showProgressBar(false);
                    // Terms is pushed with the operator, and its answer comes back through
                    // onTermsResponseListener.
                    replaceFragment(Terms.newInstance(operator), true);
                }
                else
                {
                    completeLogin();
                }
            }
            @Override
            public void onFailure(int code, NetAPIResponse response) {
                showProgressBar(false);
                showError(code, response, false);
            }
        });
    }

    @Override
    public void onTermsResponseListener(Operator operator, boolean isApproved) {

        // If approved, save the accepted terms version to the profile, otherwise return to login
        if (isApproved)
        {
            UserProvider provider = new UserProvider(LoginActivity.this, LoginActivity.this);
            provider.addListener(new ProviderListenerInterface<User>() {
                @Override
                public void onSuccess(Collection<User> items) {
                    // The progress bar is shown again while the login finishes, since the terms
                    // screen had hidden it.
                    showProgressBar(true);
                    completeLogin();
                }
                @Override
                public void onFailure(int code, NetAPIResponse response) {
                    showProgressBar(false);
                    showError(code, response, false);
                }
            });
            // Set before putProfile so that the saved profile carries the version just accepted.
            user.profile.terms_version = operator.terms_version;
            provider.putProfile(user);
        }
        else
        {
            // Declining the terms signs out and resets to a fresh Login fragment with an empty
            // back stack, as onCreate does.
            ((MainApplication) getApplication()).setUser(null);
            ((MainApplication) getApplication()).setAuthToken(null);
            replaceFragment(Login.newInstance(), false);
        }
    }

    private void completeLogin(){

        // The Crashlytics tags are set only when the app is not built as debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0){
            Crashlytics.setUserName(email);

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // The API environment preference falls back to the production string when unset.
            String env = sharedPref.getString(getString(R.string.preferences_key_api_environment), getString(R.string.preferences_production));

            Crashlytics.setString("email", email);
            Crashlytics.setString("apiEnvironment", env);
        }
        ((MainApplication) getApplication()).setUser(user);
        ((MainApplication) getApplication()).setOperator(operator);

        // The caller receives the SIGN_IN id as the result code; the user and operator have
        // already been stored on the application above.
        setResult(ActivityResultEnum.SIGN_IN.getId());
        finish();

    }

    /**
     * Empty body, so this callback does nothing on this screen.
     */
    @Override
    public void authenticationFailure() {

    }

    /**
     * Empty body, so workflow requests are ignored while signing in.
     */
    @Override
    public void showWorkflow(int workflowId) {

    }
}
