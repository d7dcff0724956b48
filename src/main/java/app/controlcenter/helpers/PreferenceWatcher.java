/*
 * Holds a MainActivity and a SharedPreferences instance for the u7.f_2.a_2 interface. It declares
 * no methods of its own, so it only carries these two references.
 */
package app.controlcenter.helpers;

import android.content.SharedPreferences;

import com.pelrevo.controlcenter.MainActivity;

public class PreferenceWatcher implements u7.f_2.a_2 {


    public final MainActivity activity;
    public final SharedPreferences preferences;


    public PreferenceWatcher(MainActivity activity, SharedPreferences sharedPreferences) {
        this.activity = activity;
        this.preferences = sharedPreferences;
    }


}
