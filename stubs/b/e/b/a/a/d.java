package b.e.b.a.a;

/**
 * Stand-in for the ad service's ad request, made by its builder a_2.
 */
public class d {
    public static class a_2 {
        public d a() {
            return new d();
        }
    }
}
