package com.zenlemex.traps.provider;

import com.zenlemex.traps.net.NetAPIResponse;

import java.util.Collection;

/**
 * Receives the results of a provider call.
 */
public interface ProviderListenerInterface<T> {
    void onSuccess(Collection<T> collection);

    /**
     * code is an HTTP status code, or 400 when a payload is invalid.
     */
    void onFailure(int code, NetAPIResponse response);
}
