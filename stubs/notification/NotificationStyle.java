package notification;

/**
 * Stand-in for a notification style: remembers the builder it belongs to.
 */
public abstract class NotificationStyle {
    public NotificationBuilder builder;

    public void setBuilder(NotificationBuilder builder) {
        this.builder = builder;
    }
}
