package c.d.b.a.a;

/**
 * Stand-in for the mobile ads SDK's ad listener: loaded, failed with an error code, opened,
 * closed and left the app.
 */
public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
