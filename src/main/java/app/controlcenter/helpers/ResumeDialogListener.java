/*
 * Dialog handler for MainActivity. It closes the dialog and turns on reward gating, then shows the
 * loaded rewarded ad with the activity's reward listener. When no ad is loaded, it opens the
 * feature for requestCode right away.
 */
package app.controlcenter.helpers;

import android.content.DialogInterface;

import com.pelrevo.controlcenter.MainActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class ResumeDialogListener implements DialogInterface.OnClickListener {


    public final MainActivity activity;
    public final int requestCode;


    public ResumeDialogListener(MainActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }



    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.rewardGatingEnabled = true;
        RewardedAd rewardedAd = this.activity.rewardedAd;
        // When an ad is shown, the feature is not launched here; requestCode is used only on the
        // no-ad path.
        if (rewardedAd != null) {
            rewardedAd.show(this.activity, this.activity.rewardListener);
            return;
        }
        this.activity.launchFeature(this.requestCode);
    }
}
