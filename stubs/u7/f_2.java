package u7;

/**
 * Stand-in for an outside class under its minified name; only its listener interface a_2 is named.
 */
public class f_2 {
    public interface a_2 {
    }
}
