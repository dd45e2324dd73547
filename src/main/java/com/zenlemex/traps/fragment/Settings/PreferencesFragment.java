/*
 * Builds and runs the settings screen. onCreate chooses the preference XML by whether an auth
 * token is present and wires clicks that open the about, trap-info, terms, email and phone
 * sub-screens. It then calls showPreferences, which rebuilds the email rows and shows or hides
 * notification options from the switch values. While the screen is resumed it listens to shared
 * preferences, and each change copies the notification switches and phone number into the current
 * user's profile and sends it through ProfileQuery. The email and phone sub-screens report back
 * through the two callback fields, which edit the profile or preferences and then run the same
 * change handler.
 */
package com.zenlemex.traps.fragment.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.MainApplication;
import com.zenlemex.traps.PreferencesActivity;
import com.zenlemex.traps.R;
import com.zenlemex.traps.model.NameValue;
import com.zenlemex.traps.model.User;
import com.zenlemex.traps.net.AuthenticationQuery;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.ProfileQuery;
import com.zenlemex.traps.widget.CaratPreference;
import com.zenlemex.traps.widget.EmailPreference;
import com.zenlemex.traps.widget.PhonePreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PreferencesFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * One receiver shared by every email sub-screen. It is package-visible so that a recreated
     * AddEmail can fetch it from its target fragment.
     */
    AddEmail.Callback addEmailCallback = new AddEmail.Callback() {
        @Override
        public void onConfirm(int index, String emailName, String emailValue) {
            User user = ((MainApplication)getActivity().getApplication()).getCurrentUser();
            if(user.profile.emailAddresses == null) {
                user.profile.emailAddresses = new ArrayList<>();
            }
            // An index at or past the end appends. The add row passes the list size, e.g. 2 for a
            // list of two, so the address becomes the third entry; a smaller index overwrites that
            // entry.
            if(index >= user.profile.emailAddresses.size()) {
                user.profile.emailAddresses.add(emailValue);
            }
            else {
                user.profile.emailAddresses.set(index, emailValue);
            }
            // A null key matches none of the switch keys, so the handler only sends the profile
            // when signed in. showPreferences is then called to redraw the email rows. The
            // explicit call is needed because this screen is paused while the sub-screen shows,
            // and onPause has unregistered the listener.
            onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), null);
            showPreferences();
        }

        @Override
        public void onDelete(int index) {
            User user = ((MainApplication)getActivity().getApplication()).getCurrentUser();

            // With no list there is nothing to delete. An index past the end, as from a screen
            // that was adding a new address, is ignored and nothing is sent.
            if(user.profile.emailAddresses == null) {
                return;
            }

            if (index < user.profile.emailAddresses.size()) {
                // remove(int) shifts later entries down, so the rows are rebuilt to give their
                // click listeners fresh indexes.
                user.profile.emailAddresses.remove(index);
                onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), null);
                showPreferences();
            }
        }
    };
    /**
     * The index and label are ignored. The number is stored under the mobile-number key, and the
     * change handler then copies it into the profile's telephone number and sends it.
     */
    AddPhoneNumber.Callback addPhoneCallback = new AddPhoneNumber.Callback() {
        @Override
        public void onConfirm(int index, String phoneName, String phoneValue) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString(getString(R.string.preferences_key_add_mobile_number), phoneValue);
            // apply updates the in-memory preferences at once, so the handler called below already
            // reads the new number.
            editor.apply();

            onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), null);
            // If the row is a PhonePreference, its summary comes from the profile number, which
            // the handler above sets when signed in.
            updatePrefSummary(findPreference(getString(R.string.preferences_key_add_mobile_number)));
        }
    };
    /**
     * Email rows generated by showPreferences plus the add row; they are removed and rebuilt on
     * every run.
     */
    List<Preference> hiddenEmailPreferences;
    /**
     * Holds the mobile-number row added in onCreate.
     */
    List<Preference> hiddenTextPreferences;
    /**
     * The five notification-type switches. The list keeps references to them while they are
     * detached from their category.
     */
    List<Preference> hiddenPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty auth token means signed out, and then only the login preferences are loaded.
        if (!"".equals(((MainApplication) getActivity().getApplication()).getAuthToken())) {
            {
                final User user = ((MainApplication) getActivity().getApplication()).getCurrentUser();
                // Except for the trap-information row, each key looked up below is expected in
                // this XML, because its result is used without a null check.
                addPreferencesFromResource(R.xml.preferences);
                findPreference(getString(R.string.preferences_key_about_the_app)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ((PreferencesActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        // Each sub-screen replaces the main content and goes on the back stack, so
                        // Back returns here; the up arrow is enabled first.
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_main, About.newInstance())
                                .addToBackStack(null)
                                .commit();
                        return true;
                    }
                });

                Preference terms = findPreference(getString(R.string.preferences_key_trap_information));
                if (terms != null) {
                    terms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            ((PreferencesActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.content_main, TrapInfo.newInstance(1))
                                    .addToBackStack(null)
                                    .commit();
                            return true;
                        }
                    });
                }

                terms = findPreference(getString(R.string.preferences_key_terms));
                terms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ((PreferencesActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_main, Terms.newInstance())
                                .addToBackStack(null)
                                .commit();
                        return true;
                    }
                });

                // The username is shown as the row title, not as a summary.
                findPreference(getString(R.string.preferences_key_username)).setTitle(user.username);
                ((CaratPreference)findPreference(getString(R.string.preferences_key_password))).setOnClickListener(new CaratPreference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick() {
                        // The dialog's send button posts a forgot-password request for this
                        // username.
                        showResetPasswordDialog(user.username);
                        return false;
                    }
                });


                // showPreferences takes these rows out of the notifications category and puts them
                // back only while the master switch is on.
                hiddenPreferences = new ArrayList<>();
                hiddenPreferences.add(findPreference(getString(R.string.preferences_key_new_products)));
                hiddenPreferences.add(findPreference(getString(R.string.preferences_key_wifi_connection)));
                hiddenPreferences.add(findPreference(getString(R.string.preferences_key_low_battery)));
                hiddenPreferences.add(findPreference(getString(R.string.preferences_key_kill_alerts)));
                hiddenPreferences.add(findPreference(getString(R.string.preferences_key_empty_trap)));

                hiddenTextPreferences = new ArrayList<>();

                hiddenEmailPreferences = new ArrayList<>();
                Preference mobilePhone = findPreference(getString(R.string.preferences_key_add_mobile_number));
                // Shows the stored number as the summary before the first render.
                updatePrefSummary(mobilePhone);
                hiddenTextPreferences.add(mobilePhone);
                findPreference(getString(R.string.preferences_key_add_mobile_number)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ((PreferencesActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        // Index 0 and an empty label are passed because there is only one mobile
                        // number and the callback ignores both.
                        AddPhoneNumber addPhoneNumber = AddPhoneNumber.newInstance(0, "", user.profile.telephone_number, addPhoneCallback);
                        // The target survives recreation, so a recreated screen finds its callback.
                        addPhoneNumber.setTargetFragment(PreferencesFragment.this, 0);
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_main, addPhoneNumber)
                                .addToBackStack(null)
                                .commit();

                        return true;
                    }
                });

                // Must run after the three lists above are created, because showPreferences
                // iterates over them.
                showPreferences();
            }

            // The debug preferences are appended only when the boolean resource allows environment
            // switching. Changing the API environment or resetting data signs the user out.
            if (getActivity().getResources().getBoolean(R.bool.CHANGE_ENVIRONMENT)) {
                addPreferencesFromResource(R.xml.preferences_debug);
                findPreference(getString(R.string.preferences_key_api_environment)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        ((PreferencesActivity) getActivity()).signOut();
                        return true;
                    }
                });

                findPreference(getString(R.string.preferences_key_reset_data)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ((PreferencesActivity) getActivity()).signOut();
                        return true;
                    }
                });
            }
        } else {
            // Signed out: the lists stay null, so showPreferences must not run in this state.
            addPreferencesFromResource(R.xml.preferences_login);
        }

        // The version row may be missing from the loaded XML, hence the null check. A failed
        // package lookup leaves its title unchanged.
        Preference version = findPreference(getString(R.string.preferences_key_app_version));
        if (version != null) {
            try {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                version.setTitle(String.format(this.getString(R.string.androidAppVersion), packageInfo.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Walks the whole tree once so that list and text rows show their current values before
        // any change event.
        initSummary(getPreferenceScreen());
    }

    /**
     * Each listener captures its own index and values, so the listeners are recreated whenever the
     * email list is rebuilt.
     */
    private Preference.OnPreferenceClickListener getPreferenceClickListener(int index, String emailName, String emailValue) {
        return new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ((PreferencesActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                AddEmail addEmail = AddEmail.newInstance(index, emailName, emailValue, addEmailCallback);
                // The target survives recreation, so a recreated screen finds its callback.
                addEmail.setTargetFragment(PreferencesFragment.this, 0);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_main, addEmail)
                        .addToBackStack(null)
                        .commit();

                return true;
            }
        };
    }

    /**
     * Cancel only closes the dialog. Send posts the request, and the reply is shown through the
     * activity's error display; success appears as a check-email message with code 0.
     */
    public void showResetPasswordDialog(final String username) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.ForgotPassword));
        builder.setMessage(String.format(getActivity().getString(R.string.ForgotPasswordText), username));
        builder.setNegativeButton(getString(R.string.Cancel).toUpperCase(), null);
        builder.setPositiveButton(getString(R.string.SendEmail).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Inside this anonymous listener, this refers to the dialog click listener, not to
                // the fragment.
                AuthenticationQuery query = new AuthenticationQuery(this, getActivity());
                query.addListener(new NetBase.NetListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The reply can arrive after the fragment has left its activity; isAdded
                        // guards the getString and getActivity calls.
                        if (isAdded()) {
                            NetAPIResponse apiResponse = new NetAPIResponse();
                            apiResponse.setResponseMessage(getString(R.string.CheckEmail));
                            ((PreferencesActivity) getActivity()).showError(0, apiResponse, false);
                        }
                    }

                    @Override
                    public void onFailure(int code, NetAPIResponse error) {
                        if (isAdded()) {
                            ((PreferencesActivity) getActivity()).showError(code, error, false);
                        }
                    }
                });

                query.postForgotPassword(username);
            }
        });
        builder.create().show();
    }

    /**
     * Rebuilds the dynamic parts of the screen from the user profile and preferences. It can run
     * many times, because earlier email rows are removed and the list cleared before new rows are
     * made.
     */
    private void showPreferences() {
        User user = ((MainApplication)getActivity().getApplication()).getCurrentUser();
        PreferenceCategory category = (PreferenceCategory)findPreference(getString(R.string.preferences_key_email_notifications));
        if(category != null) {
            for(Preference preference : hiddenEmailPreferences) {
                category.removePreference(preference);
            }
            hiddenEmailPreferences.clear();

            if (user.profile.emailAddresses != null) {
                for (int i = 0; i < user.profile.emailAddresses.size(); ++i) {
                    // The key is the add-emails key with the position appended, e.g. suffixes 0, 1
                    // and 2. Each address is also stored as JSON of a NameValue with an empty
                    // name.
                    String key = getString(R.string.preferences_key_add_emails) + Integer.toString(i);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    NameValue nameValue = new NameValue();
                    nameValue.name = "";
                    nameValue.value = user.profile.emailAddresses.get(i);
                    editor.putString(key, CustomGson.get().toJson(nameValue));
                    editor.apply();

                    EmailPreference preference = new EmailPreference(nameValue, getActivity());
                    preference.setKey(key);
                    hiddenEmailPreferences.add(preference);

                    // Rows are only collected here; they are attached at the end, and only when
                    // email notifications are on.
                    preference.setOnPreferenceClickListener(this.getPreferenceClickListener(i, nameValue.name, nameValue.value));
                }
            }

            // Three addresses at most. The add row appears only below that count and carries the
            // next free index, e.g. 2 when two addresses exist.
            if (user.profile.emailAddresses == null || user.profile.emailAddresses.size() < 3) {
                Preference addEmailPreference = new Preference(getActivity());
                addEmailPreference.setTitle(R.string.addEmail);
                hiddenEmailPreferences.add(addEmailPreference);

                addEmailPreference.setOnPreferenceClickListener(this.getPreferenceClickListener(user.profile.emailAddresses == null ? 0 : user.profile.emailAddresses.size(), "", ""));
            }
        }


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The master switch; it reads as off when never set.
        boolean enabled = sharedPrefs.getBoolean(getString(R.string.preferences_key_enable_notification), false);

        category = (PreferenceCategory)findPreference(getString(R.string.preferences_key_notifications));
        // Each switch is removed and then added back only when the master is on, so turning the
        // master off hides all five. removePreference simply returns false for a row that is
        // already detached.
        for(Preference preference : hiddenPreferences) {
            category.removePreference(preference);

            if(enabled) {
                category.addPreference(preference);
            }
        }

        Preference textPreference = findPreference(getString(R.string.preferences_key_text_notifications));
        if(textPreference != null) {
            // With the master off, the text and email sections are disabled and their enable
            // switches forced off. setChecked also stores the value, so the reads below see off.
            textPreference.setEnabled(enabled);
        }

        if(!enabled) {
            SwitchPreference otherPreference = (SwitchPreference) findPreference(getString(R.string.preferences_key_enable_text_notifications));
            if (otherPreference != null) {
                otherPreference.setChecked(false);
            }
        }

        Preference emailPreference = findPreference(getString(R.string.preferences_key_email_notifications));
        if(emailPreference != null) {
            emailPreference.setEnabled(enabled);
        }

        if(!enabled) {
            SwitchPreference otherPreference = (SwitchPreference) findPreference(getString(R.string.preferences_key_enable_email_notifications));
            if (otherPreference != null) {
                otherPreference.setChecked(false);
            }
        }

        enabled = sharedPrefs.getBoolean(getString(R.string.preferences_key_enable_text_notifications), false);

        // The text-notifications category is removed from the screen whenever it is present,
        // whatever its switch says.
        category = (PreferenceCategory)findPreference(getString(R.string.preferences_key_text_notifications));
        if(category != null) {
            PreferenceScreen prefScreen = (PreferenceScreen) findPreference(getString(R.string.preferences_key_screen));
            prefScreen.removePreference(category);
        }

        enabled = sharedPrefs.getBoolean(getString(R.string.preferences_key_enable_email_notifications), false);

        category = (PreferenceCategory)findPreference(getString(R.string.preferences_key_email_notifications));
        // Email rows are attached only when email notifications are on, and each gets its address
        // as title. Otherwise they stay detached in the list until the next rebuild.
        for(Preference preference : hiddenEmailPreferences) {
            if(enabled) {
                category.addPreference(preference);
                updatePrefSummary(preference);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only while resumed. Changes made while a sub-screen shows reach the handler
        // through the explicit calls in the callbacks.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          final String key) {
        // Only the three enable switches change which rows exist, so only they trigger a rebuild.
        if(getString(R.string.preferences_key_enable_notification).equals(key) ||
           getString(R.string.preferences_key_enable_text_notifications).equals(key) ||
           getString(R.string.preferences_key_enable_email_notifications).equals(key)) {
            showPreferences();
        }

        // When signed in, every change copies all notification values and the phone number into
        // the current user and sends the whole profile, including the email list edited by
        // addEmailCallback. The progress bar, the summary and the cached user are updated when the
        // reply arrives.
        if (!"".equals(((MainApplication) getActivity().getApplication()).getAuthToken())) {
            ((PreferencesActivity) getActivity()).showProgressBar(true);
            ProfileQuery query = new ProfileQuery(this, getActivity());
            final User user = ((MainApplication) getActivity().getApplication()).getCurrentUser();
            query.addListener(new NetBase.NetListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    if (isAdded()) {
                        ((PreferencesActivity) getActivity()).showProgressBar(false);
                        updatePrefSummary(findPreference(key));
                        ((MainApplication) getActivity().getApplication()).setUser(user);
                    }
                }

                @Override
                public void onFailure(int code, NetAPIResponse error) {
                    if (isAdded()) {
                        ((PreferencesActivity) getActivity()).showProgressBar(false);
                    }
                }
                }
            );

            // Missing keys read as false or empty, so a switch that was never saved is sent as
            // off.
            user.profile.notifications_enabled = sharedPreferences.getBoolean(getString(R.string.preferences_key_enable_notification), false);

            user.profile.notify_new_products = sharedPreferences.getBoolean(getString(R.string.preferences_key_new_products), false);
            user.profile.notify_wifi_connection = sharedPreferences.getBoolean(getString(R.string.preferences_key_wifi_connection), false);
            user.profile.notify_low_battery = sharedPreferences.getBoolean(getString(R.string.preferences_key_low_battery), false);
            user.profile.notify_kill_alerts = sharedPreferences.getBoolean(getString(R.string.preferences_key_kill_alerts), false);
            user.profile.notify_empty_trap = sharedPreferences.getBoolean(getString(R.string.preferences_key_empty_trap), false);

            user.profile.text_notifications_enabled = sharedPreferences.getBoolean(getString(R.string.preferences_key_enable_text_notifications), false);

            user.profile.email_notifications_enabled = sharedPreferences.getBoolean(getString(R.string.preferences_key_enable_email_notifications), false);

            user.profile.telephone_number = sharedPreferences.getString(getString(R.string.preferences_key_add_mobile_number), "");

            query.put(user);
        }
        else {
            // When signed out there is no profile to send, so only the row summary is refreshed.
            updatePrefSummary(findPreference(key));
        }
    }

    /**
     * Recursive: groups are descended into, and each leaf gets its summary.
     */
    private void initSummary(Preference p) {
        if (p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup) p;
            for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
                initSummary(pGrp.getPreference(i));
            }
        } else {
            updatePrefSummary(p);
        }
    }

    /**
     * Only these four kinds are touched; other rows keep their text. Email rows get their address
     * as title rather than summary, and list rows show the label of the selected entry.
     */
    private void updatePrefSummary(Preference p) {
        if(p instanceof PhonePreference) {
            p.setSummary(((MainApplication) getActivity().getApplication()).getCurrentUser().profile.telephone_number);
        }
        else if(p instanceof EmailPreference) {
            EmailPreference emailPreference = (EmailPreference)p;
            p.setTitle(emailPreference.getNameValue().value);
        }
        else if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            p.setSummary(listPref.getEntry());
        }
        else if (p instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) p;
            p.setSummary(editTextPref.getText());
        }
    }
}
