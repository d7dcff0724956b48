package com.pelrevo.controlcenter.sidebar;

import app.controlcenter.helpers.SidebarListener;

/**
 * The service's recording listener: it lets the recording's file observer reach the service.
 */
public class SidebarServiceCallback implements SidebarListener {
    public final SidebarService service;

    public SidebarServiceCallback(SidebarService service) {
        this.service = service;
    }
}
