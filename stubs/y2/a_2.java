package y2;

/**
 * Plain stand-in for the ads SDK's ad error (minified name).
 */
public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
