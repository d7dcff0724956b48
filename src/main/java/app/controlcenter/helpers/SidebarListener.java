package app.controlcenter.helpers;

/**
 * Listener a screen recording reports to.
 */
public interface SidebarListener {
}
