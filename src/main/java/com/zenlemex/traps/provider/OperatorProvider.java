/*
 * Supplies the operator list to listeners, fetching it once from the server and caching it in a
 * static field shared by every OperatorProvider until reset() clears it.
 */
package com.zenlemex.traps.provider;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zenlemex.traps.CustomGson;
import com.zenlemex.traps.model.Operator;
import com.zenlemex.traps.net.NetAPIResponse;
import com.zenlemex.traps.net.NetBase;
import com.zenlemex.traps.net.OperatorQuery;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperatorProvider extends ProviderBase<Operator> {
    /**
     * Null means not yet loaded; set only by a successful query and cleared by reset().
     */
    private static List<Operator> operators = null;

    public OperatorProvider(Object tag, Context context) {
        super(tag, context);
    }


    public void getOperators() {
        // With a cached list, listeners are notified synchronously inside this call rather than
        // from a query callback.
        if (operators != null) {
            this.notifySuccess(operators);
        } else {
            OperatorQuery query = new OperatorQuery(this.getTag(), this.getContext());
            query.addListener(new NetBase.NetListener() {

                @Override
                public void onSuccess(JSONObject json) {
                    JSONArray js_array = json.optJSONArray("results");
                    if (js_array != null) {
                        Type listType = new TypeToken<List<Operator>>() {
                        }.getType();
                        // Stored before notifying so later calls hit the cache; two calls made
                        // before the first response each send a query, and the last response to
                        // arrive replaces the cache.
                        operators = CustomGson.get().fromJson(js_array.toString(), listType);
                        OperatorProvider.this.notifySuccess(operators);
                    } else {
                        NetAPIResponse response = new NetAPIResponse();
                        response.setResponseMessage("Invalid payload");
                        OperatorProvider.this.notifyFailure(HttpURLConnection.HTTP_BAD_REQUEST, response);
                    }
                }

                @Override
                public void onFailure(int code, NetAPIResponse response) {
                    OperatorProvider.this.notifyFailure(code, response);
                }
            });
            query.get();
        }
    }

    /**
     * Forces the next getOperators() to query the server again.
     */
    public static void reset() {
        OperatorProvider.operators = null;
    }
}
