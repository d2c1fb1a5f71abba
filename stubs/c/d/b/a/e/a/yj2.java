package c.d.b.a.e.a;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's entry point: one instance, whose start reaches no ad network.
 */
public class yj2 {
    private static final yj2 INSTANCE = new yj2();

    public static yj2 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings) {
    }
}
