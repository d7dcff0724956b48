package app.controlpanel;

/**
 * Reads statusText when it runs, so after a rebuild it animates the new view.
 */
public class StatusRepeatRunnable implements Runnable {

    public final StatusAnimListener listener;

    public StatusRepeatRunnable(StatusAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Start the exit animation to hide the status text
        listener.panel.statusText.startAnimation(listener.exitAnimation);
    }
}
