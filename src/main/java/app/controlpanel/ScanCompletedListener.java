package app.controlpanel;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.pelrevo.controlcenter.sidebar.SidebarService;

/**
 * Shows the saved toast once the media scanner has indexed the file. The path and uri are ignored.
 * The scanner calls back on its binder thread, so the toast is posted to the service's main-thread
 * handler.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
  public final SidebarService sidebar;

  public ScanCompletedListener(SidebarService sidebarService) {
    this.sidebar = sidebarService;
  }

  @Override
  public void onScanCompleted(String path,
      Uri uri) {
    sidebar.handler.post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(sidebar.context, "Image Saved Successfully..", Toast.LENGTH_SHORT).show();
      }
    });
  }

}
