package json;

import java.lang.reflect.Type;

/**
 * Stand-in for a JSON helper: fromJson hands on to Gson through l7.h_2.
 */
public class JsonHelper {
    public Object fromJson(String json, Type type) {
        return new l7.h_2().b(json, type);
    }
}
