package y2;

/**
 * Plain stand-in for the ads SDK's full-screen content callback (minified name): a() dismissed,
 * b() failed to show, c() shown.
 */
public class j_2 {
    public j_2(int unused) {
    }

    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
