/*
 * Lets the user pick which installed app should serve as the camera, calculator or clock app,
 * chosen by the "selector" intent extra (0, 1 or 2). The list is filled by AppLoadTask and drawn
 * by AppListAdapter. Picking a row stores that app's package name under the matching preference
 * key. The "ccenter_show" preference is set to true on each way out: the close text, a row pick,
 * and onPause or onDestroy when the user did not finish the screen. The finishedByUser flag keeps
 * the lifecycle methods from writing it a second time.
 */
package com.pelrevo.controlcenter;

import app.controlcenter.helpers.ToolItem;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_Selecting extends AppCompatActivity {

    public ListView thisListView;
    public ArrayList<ToolItem> apps = new ArrayList<ToolItem>();
    public AppListAdapter adapter;
    /**
     * Sentinel meaning no row is picked yet; no list position matches it, so getView leaves every
     * radio unchecked.
     */
    public int selectedPosition = 99999;

    /**
     * Set just before finish() on the user's exit paths, so onPause and onDestroy skip their own
     * write of "ccenter_show".
     */
    public boolean finishedByUser = false;

    public int selector = 0;

    public SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.action_selecting);

        SharedPreferences prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();


        Bundle extras = getIntent().getExtras();
        // Values other than 0, 1 or 2 leave the action bar title unchanged.
        selector = extras.getInt("selector", 0);
        getIntent().getBooleanExtra("from_service", false);
        if (selector == 0) {
            getSupportActionBar().setTitle("Select Camera App");
        } else if (selector == 1) {
            getSupportActionBar().setTitle("Select Calculator App");
        } else if (selector == 2) {
            getSupportActionBar().setTitle("Select Clock App");
        }

        thisListView = findViewById(R.id.se_list);
        // Receives this activity; the list contents come from this task, not from onCreate.
        new AppLoadTask(this).execute();


        TextView closeText = findViewById(R.id.se_close);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without a pick still sets the show flag and saves no package.
                prefsEditor.putBoolean("ccenter_show", true);
                prefsEditor.commit();

                finishedByUser = true;
                finish();
            }
        });




    }

    public class AppListAdapter extends BaseAdapter {
        public ArrayList<ToolItem> apps;
        public Context context;
        public PackageManager packageManager;

        public AppListAdapter(Context _context, ArrayList<ToolItem> _apps) {
            packageManager = _context.getPackageManager();
            apps = _apps;
            context = _context;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a ListItemHolder tag so later reuse skips findViewById.
            View rowView = convertView;
            final ListItemHolder holder;
            if (rowView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                rowView = inflater.inflate(R.layout.add_apps_list_item,parent, false);
                holder = new ListItemHolder();
                RelativeLayout rl = rowView.findViewById(R.id.se_item_root_level);
                holder.icon = rowView.findViewById(R.id.se_icon);
                holder.title = rowView.findViewById(R.id.se_heading);
                holder.selectedRadio = rowView.findViewById(R.id.se_selected);
                rowView.setTag(holder);
            } else {
                holder = (ListItemHolder) rowView.getTag();
            }

            // Cleared first because a recycled row may still have a checked radio from another
            // position; only the row at selectedPosition is checked again.
            holder.selectedRadio.setChecked(false);
            if (selectedPosition == position) {
                holder.selectedRadio.setChecked(true);
            }


            holder.title.setText(apps.get(position).label);
            try
            {
                // Any failure loading the icon is swallowed so the row still shows its label; the
                // icon is cleared so a recycled row shows no other app's icon.
                holder.icon.setImageDrawable(packageManager.getApplicationIcon(apps.get(position).packageName));
            }
            catch(Exception e) { holder.icon.setImageDrawable(null); }

            return rowView;
        }
    }

    public static class ListItemHolder{
        public RadioButton selectedRadio;
        public TextView title;
        public ImageView icon;
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The radio is checked at once for visual feedback, before the preference write and
            // finish.
            final RadioButton radioButton = view.findViewById(R.id.se_selected);
            radioButton.setChecked(true);
            selectedPosition = position;

            if (position != 99999) {


                String prefString = "";

                // Maps the selector to the preference key: 0 is camera, 1 is calculator, 2 is
                // clock.
                if (selector == 0) {
                    prefString = "ctr_camera";
                } else if (selector == 1) {
                    prefString = "ctr_calculator";
                } else if (selector == 2) {
                    prefString = "ctr_clock";
                }

                // The package name is saved together with the show flag in one commit.
                prefsEditor.putString(prefString, apps.get(position).packageName);
                prefsEditor.putBoolean("ccenter_show", true);
                prefsEditor.commit();

                finishedByUser = true;
                finish();
            } else {
                Toast.makeText(Activity_Selecting.this,  "First select app before closing",  0).show();
            }
        }

    };


    @Override
    public void onPause() {
        // Covers leaving the screen in any way other than the user's own pick or close, such as
        // the Home button.
        if (!finishedByUser) {
            prefsEditor.putBoolean("ccenter_show", true);
            prefsEditor.commit();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Same write as in onPause; it runs only if finishedByUser is still false.
        if (!finishedByUser) {
            prefsEditor.putBoolean("ccenter_show", true);
            prefsEditor.commit();
        }

        super.onDestroy();
    }

}
