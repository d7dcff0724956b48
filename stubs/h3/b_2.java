package h3;

import y2.k_2;

/**
 * Plain stand-in for the ads SDK's load callback (minified name): a() failed, b() loaded.
 */
public abstract class b_2 {
    public void a(k_2 loadAdError) {
    }

    public void b(Object ad) {
    }
}
