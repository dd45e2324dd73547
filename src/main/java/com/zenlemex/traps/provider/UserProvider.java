/*
 * Reads and updates users through the server, reporting every outcome to the listeners on
 * ProviderBase. getUsers lists users; putUser and putProfile send one user with a PUT through a
 * UserQuery or ProfileQuery and hand back the server's copy as a one-element collection. Because
 * all three calls share the same listeners, a listener on one instance sees list results and
 * update results through the same onSuccess.
 */
package com.zenlemex.traps.provider;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.model.User;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.ProfileQuery;
import com.zenlemex.traps.net.UserQuery;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserProvider extends ProviderBase<User> {
    /**
     * Static and shared by every UserProvider; entries are only removed here after updates, and
     * reset() sets it back to null.
     */
    private static List<User> users = null;

    public UserProvider(Object tag, Context context) {
        super(tag, context);
    }


    public void getUsers() {
        // A non-null list is delivered synchronously; otherwise a UserQuery fetches the "results"
        // array, and a missing array is reported as 400 with "Invalid payload".
        if (users != null) {
            this.notifySuccess(users);
        } else {
            UserQuery query = new UserQuery(this.getTag(), this.getContext());
            query.addListener(new NetBase.NetListener() {

                @Override
                public void onSuccess(JSONObject json) {
                    JSONArray js_array = json.optJSONArray("results");
                    if (js_array != null) {
                        Type listType = new TypeToken<List<User>>() {
                        }.getType();
                        List<User> array_list = CustomGson.get().fromJson(js_array.toString(), listType);
                        // The parsed list goes straight to listeners; it is not assigned to users.
                        UserProvider.this.notifySuccess(array_list);
                    } else {
                        NetAPIResponse response = new NetAPIResponse();
                        response.setResponseMessage("Invalid payload");
                        UserProvider.this.notifyFailure(HttpURLConnection.HTTP_BAD_REQUEST, response);
                    }
                }

                @Override
                public void onFailure(int code, NetAPIResponse response) {
                    UserProvider.this.notifyFailure(code, response);
                }
            });
            query.get();
        }
    }


    public void putUser(User user) {
        UserQuery query = new UserQuery(this.getTag(), this.getContext());
        query.addListener(new NetBase.NetListener() {

            @Override
            public void onSuccess(JSONObject json) {
                User returned_user = CustomGson.get().fromJson(json.toString(), User.class);

                // When the returned user has a non-empty url and a list is held, every entry with
                // an equal url is dropped, so a stale copy of the updated user does not remain in
                // users; with url values U, V, U and a returned U, only V is left.
                if (!"".equals(returned_user.url.toString()) && users != null) {
                    ListIterator<User> listIterator = users.listIterator();
                    while (listIterator.hasNext()) {
                        User user = listIterator.next();
                        if (returned_user.url.equals(user.url)) {
                            listIterator.remove();
                        }
                    }
                }

                // Collections.singletonList is immutable, so listeners must copy it before adding
                // to or removing from it.
                UserProvider.this.notifySuccess(Collections.singletonList(returned_user));
            }

            @Override
            public void onFailure(int code, NetAPIResponse response) {
                UserProvider.this.notifyFailure(code, response);
            }
        });
        query.put(user);
    }


    public void putProfile(User user) {
        ProfileQuery query = new ProfileQuery(this.getTag(), this.getContext());
        query.addListener(new NetBase.NetListener() {

            @Override
            public void onSuccess(JSONObject json) {
                User returned_user = CustomGson.get().fromJson(json.toString(), User.class);

                // Same removal by url as putUser, applied to the profile returned by ProfileQuery.
                if (!"".equals(returned_user.url.toString()) && users != null) {
                    ListIterator<User> listIterator = users.listIterator();
                    while (listIterator.hasNext()) {
                        User user = listIterator.next();
                        if (returned_user.url.equals(user.url)) {
                            listIterator.remove();
                        }
                    }
                }

                UserProvider.this.notifySuccess(Collections.singletonList(returned_user));
            }

            @Override
            public void onFailure(int code, NetAPIResponse response) {
                UserProvider.this.notifyFailure(code, response);
            }
        });
        query.put(user);
    }

    /**
     * Drops the shared user list for every instance.
     */
    public static void reset() {
        UserProvider.users = null;
    }
}
