/*
 * Checks ListUtils' null handling. concat keeps the order of its two lists, returns the non-null
 * side itself when the other is null, and returns null for two nulls. blankStrings maps each item
 * to one empty string, and null to null.
 */
package app.util.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ListUtilsTest {

    @Test
    public void concatKeepsOrderAndReturnsTheOtherSideForNull() {
        List<String> first = Arrays.asList("a", "b");
        List<String> second = Arrays.asList("c");
        assertEquals(Arrays.asList("a", "b", "c"), ListUtils.concat(first, second));
        // assertSame, not assertEquals: the other list comes back as the same object, not a copy.
        assertSame(second, ListUtils.concat(null, second));
        assertSame(first, ListUtils.concat(first, null));
        assertNull(ListUtils.concat(null, null));
    }

    @Test
    public void blankStringsGivesOneEmptyStringPerItem() {
        assertEquals(Arrays.asList("", ""), ListUtils.blankStrings(Arrays.asList(new ListItem(), new ListItem())));
        assertNull(ListUtils.blankStrings(null));
    }
}
