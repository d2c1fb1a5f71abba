package c.d.b.a.c;

import android.os.IBinder;

/**
 * Stand-in for the mobile ads SDK's binder-backed object wrapper, read back from a Parcel.
 */
public interface a {

    class a_2 {
        /** Wraps a binder read from a Parcel; a null binder gives null. */
        public static a a(IBinder binder) {
            return binder == null ? null : new a() {
            };
        }
    }
}
