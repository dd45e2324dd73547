package com.zenlemex.traps.fragment.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.zenlemex.traps.LoginActivity;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.PreferencesActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.fragment.BaseFragment;
import com.zenlemex.traps.model.ActivityRequestEnum;
import com.zenlemex.traps.net.AuthenticationQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.utility.InputFilters;
import com.zenlemex.traps.widget.CopyrightView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the Google sign-in intent. onActivityResult uses it to pick the Google
     * branch, and any other code goes to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;
    Button btnSignIn;
    EditText txtUsername;
    EditText txtPassword;
    CheckBox cbRememberLogin;
    TextView lblEmailError;
    TextView lblForgotPassword;
    TextView lblError;
    TextView lblVersion;
    LinearLayout signInWithLayout;
    TextView signInWith;
    SignInButton btnGoogle;
    LoginButton btnFacebook;
    CopyrightView lblCopyright;

    /**
     * Rebuilt on every Google button press. Before that, the previous client is disconnected so
     * that only one client stays connected.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Host activity, cast in onAttach and set to null in onDetach. Network callbacks check
     * isAdded() before they use it, because a reply can arrive after the fragment has detached.
     */
    private OnSuccessfulLoginListener mListener;
    /**
     * Created in onCreateView. It must exist before onActivityResult receives a request code other
     * than RC_SIGN_IN, because that branch calls it without a null check.
     */
    private CallbackManager callbackManager;

    /**
     * envLastClickTime is the time, in milliseconds, of the first tap in the current burst.
     * envClicks counts the taps in that burst. onCopyrightClick uses both.
     */
    private long envLastClickTime = 0, envClicks = 0;

    public Login() {
        // Required empty public constructor
    }

    public static Login newInstance() {
        return new Login();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google intent returns with RC_SIGN_IN. All other codes, including the
        // preferences request started from onCopyrightClick, are passed to the Facebook SDK.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The SDK is initialised and given the app id before the callback manager is created and
        // before btnFacebook.registerCallback runs below, so the Facebook button is ready when the
        // view appears.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        callbackManager = CallbackManager.Factory.create();
        ((LoginActivity) getActivity()).showMenu("Log In");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        txtUsername = view.findViewById(R.id.txtUsername);
        txtPassword = view.findViewById(R.id.txtPassword);
        cbRememberLogin = view.findViewById(R.id.cbRememberLogin);
        btnSignIn = view.findViewById(R.id.btnSignIn);
        lblForgotPassword = view.findViewById(R.id.lblForgotPassword);
        lblEmailError = view.findViewById(R.id.lblEmailError);
        lblError = view.findViewById(R.id.lblError);
        lblCopyright = view.findViewById(R.id.lblCopyright);
        lblVersion = view.findViewById(R.id.lblVersion);
        btnFacebook = view.findViewById(R.id.btnFacebook);
        signInWith = view.findViewById(R.id.signInWith);
        signInWithLayout = view.findViewById(R.id.signInWithLayout);
        btnGoogle = view.findViewById(R.id.btnGoogle);

        ((LoginActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Does the user want their username remembered?
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to false, so the box starts unchecked until attemptLogin has saved a value.
        boolean rememberLogin = sharedPref.getBoolean(getString(R.string.preferences_key_remember_login), false);
        cbRememberLogin.setChecked(rememberLogin);

        // disallow spaces
        txtUsername.setFilters(new InputFilter[] { InputFilters.newNoSpaceFilter() });
        // setFilters replaces the whole filter array, so any filters declared for these fields in
        // the layout are dropped and only the no-space filter remains.
        txtPassword.setFilters(new InputFilter[] { InputFilters.newNoSpaceFilter() });

        // On a Facebook success, the Facebook access token is posted to the app server, and the
        // access_token in the server's reply is passed on as a Bearer token. Cancel and error both
        // show the same generic message.
        btnFacebook.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // send access token to server
                        AuthenticationQuery query = new AuthenticationQuery(this, getActivity());
                        query.addListener(new NetBase.NetListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                if (!isAdded()) return;
                                try {
                                    // The email is null because a social sign-in has no typed
                                    // address. The token keeps its "Bearer " scheme so the
                                    // listener can use it as it is.
                                    mListener.onSuccessfulLogin(null, "Bearer " + response.getString("access_token"));
                                } catch (JSONException e) {
                                    // A reply without an access_token key counts as an unexpected
                                    // error, the same as a network failure.
                                    NetAPIResponse errorResponse = new NetAPIResponse();
                                    errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                                    showError(0, errorResponse, false);
                                }
                            }

                            @Override
                            public void onFailure(int errorType, NetAPIResponse response) {
                                if (!isAdded()) return;
                                NetAPIResponse errorResponse = new NetAPIResponse();
                                errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                                showError(0, errorResponse, false);
                            }
                        });
                        query.postFacebook(loginResult.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the Facebook dialog is reported with the same generic error
                        // as a failure.
                        NetAPIResponse errorResponse = new NetAPIResponse();
                        errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                        showError(0, errorResponse, false);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        NetAPIResponse errorResponse = new NetAPIResponse();
                        errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                        showError(0, errorResponse, false);
                    }
                }
        );

        lblCopyright.setVisibility(View.VISIBLE);

        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // Fills the version label by putting the installed versionName into the
            // androidAppVersion format string.
            lblVersion.setText(String.format(getString(R.string.androidAppVersion), pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps its text from the layout.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        NetAPIResponse errorResponse = new NetAPIResponse();
        errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
        showError(0, errorResponse, false);
    }

    /**
     * Google sign-in takes two server calls. The server auth code is first exchanged for an access
     * token, and sendAccessTokenToAppServer then trades that token for the app's own token. Each
     * reply is dropped once the fragment has left its activity.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // exchange the server auth code for an access token
            AuthenticationQuery query = new AuthenticationQuery(this, getActivity());
            query.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (!isAdded()) return;
                    try {
                        sendAccessTokenToAppServer(response.getString("access_token"));
                    } catch (JSONException e) {
                        NetAPIResponse errorResponse = new NetAPIResponse();
                        errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                        showError(0, errorResponse, false);
                    }
                }

                @Override
                public void onFailure(int errorType, NetAPIResponse response) {
                    if (isAdded()) {
                        NetAPIResponse errorResponse = new NetAPIResponse();
                        errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                        showError(0, errorResponse, false);
                    }
                }
            });
            // The server auth code exists because onClickGoogle requested it with the web client
            // id. Its exchange result arrives in the listener above.
            query.postAuthCodeToAccessToken(acct.getServerAuthCode());
        } else {
            // Sign-in failed, show an error.
            NetAPIResponse errorResponse = new NetAPIResponse();
            errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
            showError(0, errorResponse, false);
        }
    }

    /**
     * The second step of the Google chain. It trades the Google access token for the app server's
     * own token and hands that token to the listener as a Bearer token, with a null email.
     */
    private void sendAccessTokenToAppServer(String token) {
        // send access token to server
        AuthenticationQuery query = new AuthenticationQuery(this, getActivity());
        query.addListener(new NetBase.NetListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!isAdded()) return;
                try {
                    mListener.onSuccessfulLogin(null, "Bearer " + response.getString("access_token"));
                } catch (JSONException e) {
                    NetAPIResponse errorResponse = new NetAPIResponse();
                    errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                    showError(0, errorResponse, false);
                }
            }

            @Override
            public void onFailure(int errorType, NetAPIResponse response) {
                if (!isAdded()) return;
                NetAPIResponse errorResponse = new NetAPIResponse();
                errorResponse.setResponseMessage(getString(R.string.SorryUnexpectedError));
                showError(0, errorResponse, false);
            }
        });
        query.postGoogle(token);
    }

    /**
     * Disconnects any earlier client and then builds fresh sign-in options. These ask for the
     * email, the Drive appdata scope and a server auth code for the web client id. It then starts
     * the sign-in intent, which returns through onActivityResult with RC_SIGN_IN.
     */
    public void onClickGoogle() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        // The false argument to requestServerAuthCode means a refresh-token consent prompt is not
        // forced on every sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(getString(R.string.google_web_client_id), false)
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back to this fragment's onActivityResult, which matches RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onResume() {
        // Listeners are wired here rather than in onCreateView, so they are set again each time
        // the fragment resumes.
        super.onResume();

        // Does the user want their username filled out?
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean rememberLogin = sharedPref.getBoolean(getString(R.string.preferences_key_remember_login), false);
        if (rememberLogin) {
            // Fills in the saved username in lower case. If nothing is saved, the empty default
            // leaves the field blank.
            txtUsername.setText(sharedPref.getString(getString(R.string.preferences_key_login_username), "").toLowerCase());
        }

        // setOnClickListener replaces the previous listener. addTextChangedListener adds another
        // one, so each resume adds a new watcher to both fields, and each of those watchers only
        // clears its error label.
        btnGoogle.setOnClickListener(v -> onClickGoogle());
        btnSignIn.setOnClickListener(v -> onSignInClick());
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing in the password field clears the server or password error shown under it.
                lblError.setText(null);
            }
        });
        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Accepts the login IME action id from resources, or IME_NULL for a hardware Enter
                // key. The key event must be null or ACTION_DOWN, so one Enter press, which sends
                // both DOWN and UP, starts only one login. Returning true consumes the action.
                if (((id == getResources().getInteger(R.integer.imeActionId_login)) ||
                        (id == EditorInfo.IME_NULL)) && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        txtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lblEmailError.setText(null);
            }
        });
        lblCopyright.setOnClickListener(v -> onCopyrightClick());
        lblVersion.setOnClickListener(v -> onCopyrightClick());
        lblForgotPassword.setOnClickListener(v -> onForgotPasswordClick());
    }

    /**
     * Saves the remember flag, username and time before validating, so even a rejected attempt
     * updates them. Then it checks the password and email, and only posts the credentials if both
     * pass. The reply either goes to the listener with a Token-prefixed value or resets the form.
     */
    private void attemptLogin() {
        // Reset errors.
        lblEmailError.setText(null);
        lblError.setText(null);

        // Store values at the time of the login attempt.
        final String email = txtUsername.getText().toString().toLowerCase();
        String password = txtPassword.getText().toString();

        // Reference a shared preferences editor
        SharedPreferences.Editor sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        // Save the various values
        sharedPref.putBoolean(getString(R.string.preferences_key_remember_login), cbRememberLogin.isChecked());
        sharedPref.putString(getString(R.string.preferences_key_login_username), email);
        // Records the current epoch time in milliseconds under the pause-time preference key.
        sharedPref.putLong(getString(R.string.preferences_key_pause_time), new Date().getTime());
        // apply() writes the preferences to disk asynchronously and does not block the click
        // handler.
        sharedPref.apply();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password
        if (TextUtils.isEmpty(password)) {
            lblError.setText(R.string.invalidPassword);
            focusView = txtPassword;
            cancel = true;
        }

        // Check for a valid email address.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            lblEmailError.setText(R.string.invalidEmailAddress);
            focusView = txtUsername;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgressBar(true);
            // The progress bar and "signing in" text stay until a reply arrives. The failure and
            // JSON-error branches restore them, while a success hands control to the listener.
            btnSignIn.setText(R.string.signingIn);

            AuthenticationQuery query = new AuthenticationQuery(this, getActivity());
            query.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (isAdded()) {
                        try {
                            // The password path uses the "Token " scheme and passes the
                            // lower-cased email, while the social paths use "Bearer " and a null
                            // email.
                            mListener.onSuccessfulLogin(email, "Token " + response.getString("token"));
                        } catch (JSONException e) {
                            // A reply without a "token" key resets the button, labels and spinner
                            // but shows no message.
                            btnSignIn.setText(R.string.signIn);
                            lblEmailError.setText("");
                            lblError.setText("");
                            txtPassword.requestFocus();
                            showProgressBar(false);
                        }
                    }
                }

                @Override
                public void onFailure(int errorType, NetAPIResponse response) {
                    if (isAdded()) {
                        // The offline message is compared with the string resource. If it matches,
                        // it goes to showError; any other server message is shown inline under the
                        // password field.
                        if (getString(R.string.InternetConnectionOffline).equals(response.getMessage())) {
                            showError(errorType, response, false);
                        } else {
                            lblError.setText(response.getMessage());
                        }

                        btnSignIn.setText(R.string.signIn);
                        lblEmailError.setText("");
                        txtPassword.requestFocus();
                        showProgressBar(false);
                    }
                }
            });
            // Sends the lower-cased email and the password exactly as typed.
            query.post(email, password);
        }
    }

    public void onSignInClick() {
        ((LoginActivity) getActivity()).hideSoftKeyboard();
        // Hides the keyboard first so the error labels and spinner are visible, then follows the
        // same path as the IME action.
        attemptLogin();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnSuccessfulLoginListener; otherwise attaching fails
        // right away with a RuntimeException.
        if (context instanceof OnSuccessfulLoginListener) {
            mListener = (OnSuccessfulLoginListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSuccessfulLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void onCopyrightClick() {
        // Only works when the CHANGE_ENVIRONMENT boolean resource is true; otherwise taps do
        // nothing.
        if (getContext().getResources().getBoolean(R.bool.CHANGE_ENVIRONMENT)) {
            // Count rapid presses on the version or copyright label
            if (System.currentTimeMillis() - envLastClickTime > (2 * 1000)) {
                envClicks = 1;
                envLastClickTime = System.currentTimeMillis();
            } else {
                envClicks++;
            }

            // Every further tap inside the same window, the sixth, seventh and so on, opens the
            // preferences screen again.
            if (envClicks >= 5) {
                // load environment preferences page, signed out as LoginActivity.onCreate leaves
                // it: a sign-in chain left unfinished keeps its token without a user.
                ((MainApplication) getActivity().getApplication()).setUser(null);
                ((MainApplication) getActivity().getApplication()).setAuthToken(null);
                // Uses the PREFERENCE request code. Its result reaches onActivityResult and falls
                // through to the Facebook callback manager branch.
                startActivityForResult(PreferencesActivity.createLaunchIntent(getActivity()), ActivityRequestEnum.PREFERENCE.getId());
            }
        }
    }

    public void onForgotPasswordClick() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        final String email = txtUsername.getText().toString().toLowerCase();
        // The reset is only offered for a valid-looking address. Otherwise the dialog only
        // explains the problem and offers OK.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            alertDialog.setTitle(R.string.ForgotPassword);
            alertDialog.setMessage(String.format(getActivity().getString(R.string.ForgotPasswordText), email));
            alertDialog.setNegativeButton(getString(R.string.Cancel).toUpperCase(), null);
            alertDialog.setPositiveButton(getString(R.string.SendEmail).toUpperCase(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // After confirmation, the spinner is shown and the reset request is posted.
                    // Success shows the CheckEmail message through showError, and failure shows
                    // the server's own response.
                    AuthenticationQuery query = new AuthenticationQuery(this, getActivity());
                    query.addListener(new NetBase.NetListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            NetAPIResponse checkEmailResponse = new NetAPIResponse();
                            checkEmailResponse.setResponseMessage(getString(R.string.CheckEmail));
                            showProgressBar(false);
                            showError(0, checkEmailResponse, false);
                        }

                        @Override
                        public void onFailure(int errorType, NetAPIResponse response) {
                            showProgressBar(false);
                            showError(0, response, false);
                        }
                    });
                    showProgressBar(true);
                    query.postForgotPassword(email);
                }
            });
        } else {
            alertDialog.setTitle(R.string.ForgotPassword);
            alertDialog.setMessage(String.format(getActivity().getString(R.string.ForgotPasswordEmailInvalid)));
            alertDialog.setNegativeButton(getString(R.string.OK).toUpperCase(), null);
        }

        alertDialog.create().show();
    }

    /**
     * Implemented by the host activity. email is null for Google and Facebook sign-ins, and token
     * already includes its "Token " or "Bearer " scheme.
     */
    public interface OnSuccessfulLoginListener {

        void onSuccessfulLogin(String email, String token);
    }
}
