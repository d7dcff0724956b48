package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stand-in for AndroidX's NotificationCompat: the Builder keeps what it is given and build()
 * hands it on to the platform Notification.Builder.
 */
public class NotificationCompat {
    public static class Builder {
        public final Context mContext;
        public final String mChannelId;
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public Style mStyle;
        public RemoteViews mContentView;
        public RemoteViews mBigContentView;
        public PendingIntent mContentIntent;

        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.mChannelId = channelId;
        }

        public Builder setSmallIcon(int icon) {
            mNotification.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mContentTitle = limitCharSequenceLength(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mContentText = limitCharSequenceLength(text);
            return this;
        }

        /** Cuts text to the 5120 characters a notification keeps. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > 5120) {
                return text.subSequence(0, 5120);
            }
            return text;
        }

        /**
         * Ignores mStyle, so a set style never reaches the notification, unlike AndroidX, which
         * applies it.
         */
        public Notification build() {
            return new Notification.Builder(mContext, mChannelId)
                    .setSmallIcon(mNotification.icon)
                    .setTicker(mNotification.tickerText)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setCustomContentView(mContentView)
                    .setCustomBigContentView(mBigContentView)
                    .build();
        }
    }

    /** A notification style: remembers the builder it belongs to. */
    public abstract static class Style {
        public Builder mBuilder;

        /**
         * Only records the builder; AndroidX's setBuilder also sets this style on that builder.
         */
        public void setBuilder(Builder builder) {
            this.mBuilder = builder;
        }
    }

    public static class BigTextStyle extends Style {
    }
}
