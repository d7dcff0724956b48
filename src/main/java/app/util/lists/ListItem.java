package app.util.lists;

/**
 * An item of a list that ListUtils.blankStrings turns into one blank string.
 */
public class ListItem {
}
