/*
 * Loads the installed applications off the UI thread and fills the owning Activity_Selecting's
 * list with them. onPreExecute shows a progress dialog, and doInBackground copies every installed
 * ApplicationInfo into apps. Back on the UI thread, onPostExecute sorts that list by label, turns
 * each entry into a ToolItem, attaches the adapter and click listener, then dismisses the dialog.
 */
package com.pelrevo.controlcenter;

import app.controlcenter.helpers.AppLabelComparator;
import app.controlcenter.helpers.ToolItem;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppLoadTask extends AsyncTask<Void, Void, ArrayList<ApplicationInfo>> {
    public ArrayList<ApplicationInfo> apps;
    public PackageManager packageManager;
    public Dialog dialog;
    public final Activity_Selecting activity;

    public AppLoadTask(Activity_Selecting selecting) {
        this.activity = selecting;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        dialog = new
                Dialog(activity, R.style.Appdialog);
        dialog.setContentView(R.layout.forprogress);

        dialog.show();

    }

    public ArrayList<ApplicationInfo> doInBackground(Void... arg0) {
        // Flag 0 asks for the basic info of every installed package with no extra metadata.
        List<ApplicationInfo> applications = activity.getPackageManager().getInstalledApplications(0);
        apps = new ArrayList<ApplicationInfo>();
        Iterator iter = applications.iterator();
        while (iter.hasNext()) {
            ApplicationInfo applicationInfo = (ApplicationInfo) iter.next();
            apps.add(applicationInfo);
        }
        return apps;
    }

    @Override
    public void onPostExecute(ArrayList<ApplicationInfo> result) {
        super.onPostExecute(result);
        packageManager = activity.getPackageManager();

        // Sorts the apps field, which is the same list doInBackground returned as result.
        Collections.sort(apps, new AppLabelComparator(AppLoadTask.this));

        for (int i = 0; i < apps.size(); i++) {
            ToolItem item = new ToolItem();
            item.label = "" + packageManager.getApplicationLabel(apps.get(i));
            item.isResource = false;
            item.packageName = apps.get(i).packageName;
            // Appends to the activity's list without clearing it, so items already there stay
            // ahead of the new ones.
            activity.apps.add(item);
        }
        activity.adapter = activity.new AppListAdapter(activity, activity.apps);
        activity.thisListView.setAdapter(activity.adapter);
        activity.thisListView.setOnItemClickListener(activity.itemClickListener);
        dialog.dismiss();

    }


}
