package y2;

/**
 * Plain stand-in for the ads SDK's load error (minified name).
 */
public class k_2 extends a_2 {
    public k_2(int code, String message) {
        super(code, message);
    }
}
