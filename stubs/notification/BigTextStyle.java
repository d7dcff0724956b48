package notification;

/**
 * Stand-in for the big-text notification style.
 */
public class BigTextStyle extends NotificationStyle {
}
