/*
 * Holds an API reply: a data string, a response code, and error text given either as a list of
 * non-field errors or as a single detail string.
 */
package com.zenlemex.traps.net;

import java.util.Collections;
import java.util.List;

public class NetAPIResponse {
    private String data;
    private String responseCode;
    private List<String> non_field_errors;


     public List<String> username;
    private String detail;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    // Returns the response code
    public String getCode() {
        return responseCode;
    }

    public void setResponseCode(String code) {
        this.responseCode = code;
    }

    // Returns the first non-field error, or the detail if there is none
    public String getMessage() {
        // The first non-field error takes priority over detail; an empty list falls through to
        // detail, and when neither is set the result is null.
        if (non_field_errors != null && non_field_errors.size()>0) {
            return non_field_errors.get(0);
        }
        else if (detail != null) {
            return detail;
        }
        return null;
    }
    public void setResponseMessage(String msg) {
        // Replaces any earlier errors with an immutable one-item list, so getMessage then returns
        // msg even when detail is set.
        non_field_errors = Collections.singletonList(msg);
    }

}
