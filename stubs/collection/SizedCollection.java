package collection;

import java.util.ArrayList;

/**
 * Stand-in for a list created with a known capacity.
 */
public class SizedCollection<E> extends ArrayList<E> {
    public SizedCollection(int capacity) {
        super(capacity);
    }
}
