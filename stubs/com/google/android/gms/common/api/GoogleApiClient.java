/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which is
 * not served. The Wearable API is local to the watch, so connect() always succeeds and reports
 * onConnected to the client's callbacks at once, and disconnect() has nothing to close.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
            callback.onConnected(null);
        }
    }

    public void disconnect() {
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        /**
         * The context is ignored here, as the client needs none.
         */
        public Builder(Context context) {
        }

        /**
         * Drops the api, whereas the Play services builder enables it on the client.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /**
         * Drops the listener, so failures are never reported, unlike Play services.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }
}
