package c.d.b.a.a;

/**
 * Stand-in for the mobile ads SDK's ad request, made through its builder {@link d_2.a}.
 */
public class d_2 {

    public static class a {
        public d_2 a() {
            return new d_2();
        }
    }
}
