/*
 * Watches a directory tree for the end of a screen recording. startWatching walks the tree from
 * rootPath and starts one SubdirectoryObserver per directory, and each one forwards its events to
 * onEvent with the full path. The first CLOSE_WRITE anywhere in the tree ends the session: all
 * observers are stopped, the recording service is stopped, a toast is posted to the service's
 * handler and its pendingRefresh flag is cleared. The listener must be a ScreenRecordConfig whose
 * callback is a SidebarServiceCallback, or the casts in onEvent throw.
 */
package app.controlcenter.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.widget.Toast;

import com.pelrevo.controlcenter.ScreenRecordService;
import com.pelrevo.controlcenter.sidebar.SidebarServiceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class RecursiveFileObserver extends FileObserver {

    /**
     * FileObserver reports names relative to the watched directory, so each observer keeps its own
     * path and prefixes it. Events that carry no file name are forwarded as a path ending in
     * /null.
     */
    public class SubdirectoryObserver extends FileObserver {
        public final String path;

        public SubdirectoryObserver(String path, int mask) {
            super(path, mask);
            this.path = path;
        }

        public void onEvent(int event, String file) {
            RecursiveFileObserver.this.onEvent(event, this.path + "/" + file);
        }
    }

    public final int mask;
    public List<SubdirectoryObserver> observers;
    public final RecordSession listener;
    public final String rootPath;

    public RecursiveFileObserver(String rootPath, Context context, RecordSession recordSession) {
        // The superclass is also set to watch rootPath, but the overridden startWatching never
        // calls super, so only the per-directory observers are active.
        super(rootPath, FileObserver.ALL_EVENTS);
        this.rootPath = rootPath;
        this.mask = FileObserver.ALL_EVENTS;
        this.listener = recordSession;
    }

    public void onEvent(int event, String path) {
        // The recording file has been finished
        if (event == FileObserver.CLOSE_WRITE) {
            ScreenRecordConfig screenRecordConfig = (ScreenRecordConfig) this.listener;
            // Stopping through the config's reference stops and drops every sub-observer, so no
            // later events in the tree are delivered.
            screenRecordConfig.fileObserver.stopWatching();
            final SidebarServiceCallback sidebarServiceCallback = (SidebarServiceCallback) screenRecordConfig.callback;
            // The service is stopped only on API 21+, but the toast and the pendingRefresh reset
            // always run. This runs on the observer's own thread, so the toast is posted to the
            // service's main-thread handler.
            if (Build.VERSION.SDK_INT >= 21) {
                ScreenRecordConfig recordConfig = sidebarServiceCallback.service.gestureCallback;
                recordConfig.appContext.stopService(new Intent(recordConfig.appContext, ScreenRecordService.class));
            }
            sidebarServiceCallback.service.handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(sidebarServiceCallback.service.context, "Recording stoped", Toast.LENGTH_SHORT).show();
                }
            });
            sidebarServiceCallback.service.pendingRefresh = false;
        }
    }

    @Override
    public void startWatching() {
        // A second call while watching returns at once, because a non-null list means the tree is
        // already covered.
        if (this.observers != null) {
            return;
        }
        this.observers = new ArrayList();
        // Depth-first walk with an explicit stack, so deep trees do not grow the call stack.
        // Directories created after the walk get no observer.
        Stack stack = new Stack();
        stack.push(this.rootPath);
        while (!stack.isEmpty()) {
            String dir = (String) stack.pop();
            this.observers.add(new SubdirectoryObserver(dir, this.mask));
            File[] listFiles = new File(dir).listFiles();
            // listFiles returns null for unreadable paths or paths that are not directories; such
            // a path still gets an observer but adds no children.
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
                        stack.push(file.getPath());
                    }
                }
            }
        }
        // Observers are started only after the whole walk, so none fire while the list is still
        // being built.
        Iterator<SubdirectoryObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().startWatching();
        }
    }

    @Override
    public void stopWatching() {
        List<SubdirectoryObserver> list = this.observers;
        if (list == null) {
            return;
        }
        Iterator<SubdirectoryObserver> it = list.iterator();
        while (it.hasNext()) {
            it.next().stopWatching();
        }
        this.observers.clear();
        // Setting the list to null lets a later startWatching rebuild it from a fresh walk.
        this.observers = null;
    }
}
