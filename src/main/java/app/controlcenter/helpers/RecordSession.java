package app.controlcenter.helpers;

/**
 * A screen recording the file observer watches for.
 */
public interface RecordSession {
}
