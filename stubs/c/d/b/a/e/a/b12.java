package c.d.b.a.e.a;

/**
 * Stand-in for a mobile ads SDK value type that StringHelper hands on to the log and a map.
 */
public class b12 {
}
