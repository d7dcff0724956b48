/*
 * Shows an adaptive banner ad and a row that lets the user choose which app handles music
 * controls. Choosing needs notification-listener access. Without it, a dialog opens the system
 * listener settings with request code 55, and onActivityResult checks again and either prompts
 * again or opens the chooser. The chooser lists apps with a media-button receiver and saves the
 * picked package and receiver class to the "ccenter_sharePref" preferences. Starting the screen
 * with the boolean extra "rowan" set to true runs the same check at once.
 */
package com.pelrevo.controlcenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.controlcenter.helpers.AppEntry;
import app.controlcenter.helpers.NameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Activity_Music extends AppCompatActivity {
    

    public FrameLayout adContainer;
    public AdView adView;
     
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music);
        Intent intent=getIntent();
        // When true, the same access check and chooser as a tap on the row run once during
        // onCreate.
        boolean openMusicPlayer = intent.getBooleanExtra("rowan",false);
       
        
        
        adContainer = findViewById(R.id.adContainer);
       
       
        // The banner is built in code and becomes the container's only child.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float adDensity = outMetrics.density;
        // Converts the screen width to dp for the adaptive size; 1080 px at density 2.75 gives
        // 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / adDensity);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        
    LinearLayout musicPlayerName = findViewById(R.id.ly_musicPlayer);

             
        musicPlayerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNotificationAccessGranted())
                {
                    showNotificationAccessDialog();
                }
                else
                { 
                    showMusicAppChooser();
                }
                
               
            }
        });
        if(openMusicPlayer)
        {
           if(!isNotificationAccessGranted())
                {
                    showNotificationAccessDialog();
                }
                else
                { 
                    showMusicAppChooser();
                }
            
        }
       
    }
    
    public void showMusicAppChooser()
    {
    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Music.this);
            // Fills the builder's AlertParams directly instead of calling its setter methods.
            builder.P.mTitle = "Choose an item";

            List<AppEntry> musicApps;
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                final PackageManager packageManager = getPackageManager();
                // Each media-button receiver becomes an entry: name holds the visible label, label
                // holds the package name, and iconPath holds the receiver class name.
                List<ResolveInfo> resInfos = packageManager.queryBroadcastReceivers(intent, 0);
                musicApps = new ArrayList<AppEntry>();

                if(resInfos != null && resInfos.size() > 0)
                {
                    for (ResolveInfo resInfo : resInfos)
                    {

                        AppEntry appEntry = new AppEntry();
                        String name = resInfo.loadLabel(packageManager).toString();
                        appEntry.name = name;
                        appEntry.label = resInfo.activityInfo.packageName;
                        appEntry.iconPath = resInfo.activityInfo.name;
                        musicApps.add(appEntry);
                        // Sorting after every add leaves the same final order as a single sort
                        // after the loop.
                        Collections.sort(musicApps, new NameComparator(this));

                    }
                }
            } catch (Throwable throwable) {
                musicApps = null;
            }

            String[] listItems = new String[musicApps.size()];
            for (int i = 0; i < musicApps.size(); i++){
                listItems[i] = musicApps.get(i).name;
            }

            final List<AppEntry> entries = musicApps;
            // The items are in the sorted order of entries, so the clicked index maps straight
            // into entries.
            builder.P.mItems = listItems;


            builder.P.mOnClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                 SharedPreferences prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    // These two keys hold the chosen package and receiver class.
                    prefsEditor.putString("shr_musicPlayer",entries.get(item).label);
                    prefsEditor.putString("shr_musicActivity",entries.get(item).iconPath);
                    prefsEditor.commit();

                    dialog.dismiss();
                }
            };
            // Single-choice with no row preselected; a tap saves the choice and closes the dialog
            // immediately.
            builder.P.mCheckedItem = -1;
            builder.P.mIsSingleChoice = true;
            AlertDialog appsSelectAlert = builder.create();
            appsSelectAlert.show();
}
public void showNotificationAccessDialog()
    {
    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Music.this);
            AlertController.AlertParams params = builder.P;
            params.mTitle = "Notification Access";
            params.mMessage = "Selecting App for Music Player Needs Notification Access Permission";
            params.mIconId = android.R.drawable.ic_dialog_alert;
            params.mPositiveButtonText = "Ok";
            params.mPositiveButtonListener = new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                  Intent intent=new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                  // Request code 55 is the one onActivityResult checks for.
                  startActivityForResult(intent,55);
                  dialog.dismiss();
              }
              };
            params.mNegativeButtonText = "Cancel";
            params.mNegativeButtonListener = new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                  dialog.dismiss();
              }
            };
            builder.show();
    }
    public boolean isNotificationAccessGranted()
    {
        // This secure setting holds the enabled listener components separated by colons and is
        // null when none are enabled; the check is a substring match on the package name.
        if(Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners") == null)
            {
                return false;
            }
            String appList = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if(appList.contains(getPackageName())){
               
                return true;
            }
           return false;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and access is checked again, so returning without granting
        // access brings the dialog back until the user cancels it.
        if (requestCode == 55) {
            if(!isNotificationAccessGranted())
            {
               showNotificationAccessDialog();
            }
            else
            { 
                showMusicAppChooser();
            }
        }
    }
    
}
