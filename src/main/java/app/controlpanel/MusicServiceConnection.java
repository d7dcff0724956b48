/*
 * Hands the bound music service to the control panel view. On connect it unwraps the binder and
 * stores the service on the view, and on disconnect it clears that reference.
 */
package app.controlpanel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelrevo.controlcenter.musicpackage.MusicService;

public class MusicServiceConnection implements ServiceConnection {

  public final ControlPanelView controlPanelView;

  public MusicServiceConnection(ControlPanelView controlPanelView) {
    this.controlPanelView = controlPanelView;
  }

  @Override
  public void onServiceConnected(ComponentName className,
      IBinder service) {
    // The cast assumes the binder comes from MusicService's own binder class; any other binder
    // throws ClassCastException.
    MusicService.MusicBinder binder =
        (MusicService.MusicBinder) service;
    controlPanelView.musicService = binder.getService();
    // The panel was built before the bind arrived: show the state the service is in.
    controlPanelView.updatePlayButton();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    controlPanelView.musicService = null;
  }
}
