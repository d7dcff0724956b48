package app.controlcenter.helpers;

import android.content.DialogInterface;

import com.pelrevo.controlcenter.MainActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class ResumeDialogListener implements DialogInterface.OnClickListener {


    public final MainActivity activity;
    public final int requestCode;


    public ResumeDialogListener(MainActivity activity_MainActivity, int i) {
        this.activity = activity_MainActivity;
        this.requestCode = i;
    }



    /**
     * Sets rewardGatingEnabled before showing the ad. With no rewardedAd loaded, it launches the
     * feature for requestCode directly.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.rewardGatingEnabled = true;
        RewardedAd adPresenter = this.activity.rewardedAd;
        if (adPresenter != null) {
            MainActivity activity_MainActivity = this.activity;
            adPresenter.show(activity_MainActivity, activity_MainActivity.rewardListener);
            return;
        }
        this.activity.launchFeature(this.requestCode);
    }
}
