/*
 * Orders ApplicationInfo objects alphabetically by display label, loading each label through the
 * stored PackageManager and ignoring case.
 */
package com.pelrevo.controlcenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

public class AppLabelComparator
        implements Comparator<Object> {
    public final PackageManager packageManager;

    public AppLabelComparator(Activity_Controls.LoadAppsTask task, PackageManager pkgmnger) {

        this.packageManager = pkgmnger;
    }

    public int compare(Object object, Object object2) {
        // Concatenating with "" turns each CharSequence label into a String, and an argument that
        // is not an ApplicationInfo throws ClassCastException.
        return ("" + ((ApplicationInfo) object).loadLabel(this.packageManager)).compareToIgnoreCase("" + ((ApplicationInfo) object2).loadLabel(this.packageManager));
    }
}
