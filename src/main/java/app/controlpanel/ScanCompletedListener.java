package app.controlpanel;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.pelrevo.controlcenter.sidebar.SidebarService;

/**
 * Shows the saved toast once the media scanner has indexed the file. The path and uri are ignored.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
  public final SidebarService sidebar;

  public ScanCompletedListener(SidebarService sidebarService) {
    this.sidebar = sidebarService;
  }

  @Override
  public void onScanCompleted(String path,
      Uri uri) {
    Toast.makeText(sidebar.context, "Image Saved Successfully..", Toast.LENGTH_SHORT).show();
  }

}
