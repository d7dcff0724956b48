/*
 * Orders ApplicationInfo objects by their loaded display labels, ignoring case, using the package
 * manager of the AppLoadTask passed in.
 */
package app.controlcenter.helpers;

import android.content.pm.ApplicationInfo;

import com.pelrevo.controlcenter.AppLoadTask;

import java.util.Comparator;

public class AppLabelComparator implements Comparator<Object> {

    public final AppLoadTask host;


    public AppLabelComparator(AppLoadTask  host) {
        this.host=host;
    }

    public int compare(Object obj1, Object obj2) {
        // Both arguments must be ApplicationInfo, or the cast throws ClassCastException.
        ApplicationInfo applicationInfo = (ApplicationInfo) obj1;
        ApplicationInfo applicationInfo2 = (ApplicationInfo) obj2;
        // Appending an empty string turns a null label into the text "null" instead of throwing.
        return (applicationInfo.loadLabel(host.packageManager) + "").compareToIgnoreCase(applicationInfo2.loadLabel(host.packageManager) + "");
    }
}
