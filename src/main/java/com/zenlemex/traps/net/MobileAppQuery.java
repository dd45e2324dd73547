/*
 * Requests the list of mobile apps with a GET that has no body, sent to the URL built from the
 * mobile-app action resource.
 */
package com.zenlemex.traps.net;

import android.content.Context;

import com.android.volley.Request;
import com.zenlemex.traps.R;

public class MobileAppQuery extends NetBase {


    public MobileAppQuery(Object creator, Context context) {
        super(creator, context);
    }

    public void getMobileApps(){
        String finalurl=getApiUrl(R.string.api_action_get_mobileapp);
        scheduleRequest(R.string.api_action_get_mobileapp,
                buildRequest(Request.Method.GET, finalurl, null));
    }
}
