/*
 * Small helpers for string lists: joining two lists, and making one empty string per item.
 */
package app.util.lists;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
  /**
   * With one argument null, the other list itself is returned, not a copy, and two nulls give
   * null; otherwise a new list holds the original items followed by the new ones.
   */
  public static List<String> concat(List<String> originalList,
      List<String> newList) {
    if (originalList == null) {
      return newList;
    }
    if (newList == null) {
      return originalList;
    }

    int size = originalList.size();
    int totalSize = size + newList.size();
    ArrayList<String> concatList = new ArrayList<>(totalSize);
    concatList.addAll(originalList);
    concatList.addAll(newList);

    return new ArrayList<>(concatList);
  }

  public static List<String> blankStrings(List<ListItem> listItems) {
    if (listItems == null) {
      return null;
    }

    List<String> result = new ArrayList<>(listItems.size());
    for (ListItem item : listItems) {
      result.add("");
    }
    return result;
  }
}
