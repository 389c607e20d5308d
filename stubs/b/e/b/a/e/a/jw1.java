package b.e.b.a.e.a;

/**
 * Stand-in for a services value type that AppHelpers.logAndPut logs and stores; it carries nothing.
 */
public class jw1 {
}
