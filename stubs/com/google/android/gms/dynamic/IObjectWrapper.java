package com.google.android.gms.dynamic;

import android.os.IBinder;

/**
 * Stand-in for the mobile ads SDK's binder-backed object wrapper, read back from a Parcel.
 */
public interface IObjectWrapper {

    class Stub {
        /** Wraps a binder read from a Parcel; a null binder gives null. */
        public static IObjectWrapper asInterface(IBinder binder) {
            // Keeps no binder, unlike the SDK's proxy, which wraps it.
            return binder == null ? null : new IObjectWrapper() {
            };
        }
    }
}
