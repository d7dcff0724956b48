/*
 * Shows a closing splash screen and closes itself once its thank-you animation ends. On creation
 * it clears a flag in the "ccenter_sharePref" preferences. It then loads two animations and starts
 * one on each text view. Only the thank-you animation has a listener, so its end alone decides
 * when the activity finishes.
 */
package com.pelrevo.controlcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.app.Activity;

public class ExitScreen extends Activity  {


    public TextView companyView;
    public TextView thankYouView;
    public Animation thankYouAnimation;
    public Animation companyAnimation;
    public SharedPreferences.Editor prefsEditor;
    public String logTag = "control_center";




    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_exit);

        SharedPreferences sdSharedPreferences = getSharedPreferences("ccenter_sharePref" , Context.MODE_PRIVATE );
        prefsEditor =sdSharedPreferences.edit();
        // This resets "ccenter_watchedsecondinter" to false every time the screen is created.
        // commit() writes synchronously, so the value is stored before the animations start.
        prefsEditor.putBoolean("ccenter_watchedsecondinter", false);
        prefsEditor.commit();

        thankYouAnimation  = AnimationUtils.loadAnimation(ExitScreen.this  , R.anim.forthankyou);
        companyAnimation = AnimationUtils.loadAnimation(ExitScreen.this , R.anim.forcompany);


        // Close the screen once the thank-you animation has finished
        Animation.AnimationListener fadeEndAnimation = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The company animation has no listener. If it runs longer than the thank-you one,
                // finish() ends the screen while it is still playing.
                Log.i(logTag, "X ended");


                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // The listener is attached before the start calls below, so it is in place when the
        // animation begins and ends.
        thankYouAnimation.setAnimationListener(fadeEndAnimation);



        thankYouView = findViewById(R.id.thank);
        thankYouView.setAnimation(thankYouAnimation);
        thankYouView.startAnimation(thankYouAnimation);

        companyView = findViewById(R.id.comp);
        companyView.setAnimation(companyAnimation);
        companyView.startAnimation(companyAnimation);

    }

    /**
     * This and onResume only call super and add no behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
