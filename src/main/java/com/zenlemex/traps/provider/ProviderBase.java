/*
 * Holds the tag and context that subclasses pass to their queries, and fans success or failure
 * results out to registered listeners.
 */
package com.zenlemex.traps.provider;

import android.content.Context;

import com.zenlemex.traps.net.NetAPIResponse;

import java.util.ArrayList;
import java.util.Collection;

public class ProviderBase<T> {
    private Object m_tag;
    private Context m_context;
    private Collection<ProviderListenerInterface<T>> m_listeners;

    public ProviderBase(Object tag, Context context) {
        m_listeners = new ArrayList<>();
        m_tag = tag;
        m_context = context;
    }

    public Context getContext() {
        return m_context;
    }

    public Object getTag() {
        return m_tag;
    }

    /**
     * Listeners are never removed; adding the same listener twice makes it receive each
     * notification twice.
     */
    public void addListener(ProviderListenerInterface<T> listener) {
        m_listeners.add(listener);
    }

    protected void notifySuccess(Collection<T> list) {
        // Listeners are called in the order they were added, synchronously on the caller's thread.
        for (ProviderListenerInterface<T> listener : m_listeners) {
            listener.onSuccess(list);
        }
    }

    protected void notifyFailure(int code, NetAPIResponse response) {
        for (ProviderListenerInterface<T> listener : m_listeners) {
            listener.onFailure(code, response);
        }
    }
}
