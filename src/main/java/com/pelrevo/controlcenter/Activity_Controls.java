/*
 * Lets the user pick up to eight controls for a control panel and saves the choice to
 * SharedPreferences as a JSON list of eight names under "ccenter_controlName", with ":rowan:"
 * filling empty slots. onCreate reads that list (or a default one), turns each name into a
 * ToolItem through QuickToggleHelper, and fills selectedItems. It also puts every built-in tool
 * that is not selected into availableItems. LoadAppsTask then appends installed apps to
 * availableItems in the background and only then creates the available adapter. Both adapters move
 * items between the two shared lists and rewrite the saved JSON on each click. An interstitial ad
 * is loaded only when flags read from the same preferences allow it, and it is shown on back
 * press.
 */
package com.pelrevo.controlcenter;

import app.controlcenter.helpers.QuickToggleHelper;
import app.controlcenter.helpers.ToolItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Activity_Controls extends AppCompatActivity {
  
    /**
     * Built-in tools that are not selected come first, and installed apps are appended once
     * LoadAppsTask finishes. AvailableAppsAdapter is given this same list object, so changes made
     * here show up there.
     */
    public ArrayList<ToolItem> availableItems = new ArrayList<>();
    /**
     * Holds the controls in saved order. SelectedAppsAdapter reads this field on every call rather
     * than keeping its own copy.
     */
    public ArrayList<ToolItem> selectedItems = new ArrayList<>();

    public SelectedAppsAdapter selectedAdapter;
    public AvailableAppsAdapter availableAdapter;

    public ListView availableListView;
    public ListView selectedListView;

    /**
     * Same preferences file that Activity_Music writes its music player choice to; one editor is
     * reused for every save, and commit writes synchronously.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor ;

    /**
     * Null until a load succeeds and again after a failed load; onBackPressed shows it only when
     * it is non-null.
     */
    public InterstitialAd interstitialAd;
    /**
     * The callback passes itself, a ControlsHost, to ControlsAdCallback, which can then reach this
     * activity through owner.
     */
    public InterstitialAdLoadCallback interstitialCallback = new ControlsHost()
    {
        @Override
        public void onAdLoaded(InterstitialAd ad) 
        {
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(new ControlsAdCallback(this));

        }
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError)
        {
            // Clearing it makes a later back press skip showing an ad.
            interstitialAd = null;
            
        }
    };
    
    /**
     * count and rewardedAt are read from preferences in onCreate and only compared there: when
     * they are equal, ads are off for this screen.
     */
    public int count=0;
    public int rewardedAt =0;
    /**
     * Read from preferences and never changed here; when true, it blocks both loading and showing
     * the interstitial.
     */
    public boolean watchedSecondInterstitial=false;
    public boolean canShowAd = true;

    @Override
    public void onBackPressed() {
        // Same conditions that gated loading in onCreate; super.onBackPressed runs in every
        // branch, so the screen closes whether or not an ad was shown.
        if (canShowAd && !watchedSecondInterstitial) {
            // the ad is only shown while the app is at least started
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
            } else {
                Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
            }
        }
        super.onBackPressed();
    }
  
    @SuppressLint({"MissingInflatedId", "WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_2);
       
       
        prefs = getSharedPreferences("ccenter_sharePref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        getPackageManager();
    
        // A load is requested only when "cont_barvideoreward" is true, count differs from
        // rewardedAt, and the second-interstitial flag is false. For example, count 3 and
        // rewardedAt 3 give canShowAd false, so no ad is loaded.
        count = prefs.getInt("ccenter_count",0);
        rewardedAt = prefs.getInt("ccenter_rewardedat",0);
        watchedSecondInterstitial=prefs.getBoolean("ccenter_watchedsecondinter",false);
        boolean rewarded = prefs.getBoolean("cont_barvideoreward",false);
        Log.i("geom_ad","cou "+count);
        Log.i("geom_ad","rew "+rewardedAt);
        Log.i("geom_ad","secInte "+watchedSecondInterstitial);
        Log.i("geom_ad","rewarded "+rewarded);
        if(count==rewardedAt)
        {
            canShowAd=false;
        }
        else
        {
            canShowAd=true;
        }
        if(rewarded)
        {
            if(canShowAd)
            {
                 if(!watchedSecondInterstitial)
                 {
                     AdRequest adRequest = new AdRequest.Builder().build();
                     InterstitialAd.load(this,getResources().getString(R.string.admob_interestial), adRequest, interstitialCallback);
        
                 }
            }
          
        }
    
        // Saved slot names: a tool name for built-in tools, a package name for apps (whatever
        // packageName held when saving), and ":rowan:" for empty slots.
        ArrayList<String> controlName = new ArrayList<>();

        Gson gson = new Gson();
        String fetchedJson = prefs.getString("ccenter_controlName", "");
        Log.i("json",fetchedJson);

        // An empty string is the default when nothing has been saved yet; four defaults plus four
        // placeholders make eight, so the padding below leaves the list as it is. From API 21
        // (Lollipop) up, the second slot is ScreenShot; below that it is Calculator.
        if(fetchedJson.isEmpty()) {
            controlName.add("Flashlight");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                controlName.add("ScreenShot");
            }
            else
            {
                controlName.add("Calculator");
            }
            controlName.add("Clock");
            controlName.add("Camera");

            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else
        {
           
            // The TypeToken gives Gson the List<String> element type that erasure would otherwise
            // lose.
            List<String> savedControls = gson.fromJson(fetchedJson,
                    new TypeToken<List<String>>() {}.getType());
            for (int i=0;i<savedControls.size();i++)
            {
                controlName.add(savedControls.get(i));
            }
          
        }
        // pad the list up to eight slots with empty placeholders
        if(controlName.size() == 0)
        {
            // From empty, all eight slots become placeholders; each later branch adds eight minus
            // the size, so three saved names get five placeholders. Lists of eight or more pass
            // through unchanged.
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 1)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 2)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 3)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 4)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 5)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 6)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 7)
        {
            controlName.add(":rowan:");

        }

        // listView2 shows available items and listView1 shows selected ones.
        availableListView = findViewById(R.id.listView2);
        selectedListView = findViewById(R.id.listView1);

       
 
        // This first pass matters only for collecting the positions of ":tamsin:" names; the tools
        // it adds to selectedItems are dropped when that list is replaced below.
        ArrayList<Integer> indexToRemove = new ArrayList<>();
        for(int km=0;km<controlName.size();km++)
        {
             QuickToggleHelper quickToggleHelper = new QuickToggleHelper();
             ToolItem tool = quickToggleHelper.buildTool(this,controlName.get(km));
             if(tool.label.equalsIgnoreCase(":rowan:"))
             {
                 
             }
             else  if(tool.label.equalsIgnoreCase(":tamsin:"))
             {
                 indexToRemove.add(km);
                 
             }
             else
             {
                selectedItems.add(tool);
                }
             
             
        }
     
        
        
        // With indices [1, 4], the loop removes 1, then 4 - 1 = 3, which is the same original
        // entry. The subtraction yields an int, so List.remove(int) removes by position rather
        // than remove(Object) matching an Integer.
        for(int im =0;im<indexToRemove.size();im++)
        {
             // The indices are ascending, and each removal shifts the later entries down by one.
             controlName.remove(indexToRemove.get(im) - im);
            
        }
       
          // Removals can leave fewer than eight names, so the list is padded again; eight names
          // with two ":tamsin:" entries become six, and two placeholders are added.
          if(controlName.size() == 0)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 1)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 2)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 3)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 4)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 5)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 6)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 7)
        {
            controlName.add(":rowan:");

        }
      
       // selectedItems is rebuilt from the padded names; buildTool labels ":rowan:" and apps no longer
       // installed ":ayan:", so it ends up holding only tools labelled neither ":ayan:" nor ":tamsin:".
       selectedItems = new ArrayList<>();
        
        for(int km=0;km<controlName.size();km++)
        {
             QuickToggleHelper quickToggleHelper = new QuickToggleHelper();
             ToolItem tool = quickToggleHelper.buildTool(this,controlName.get(km));
             if(!tool.label.equalsIgnoreCase(":ayan:")) 
             {
                  if(!tool.label.equalsIgnoreCase(":tamsin:")) 
             {
                selectedItems.add(tool);
                 }
                
             }
             
        }
     
            // marks which built-in tools are already selected
            int[] checking  = {0,0,0,0,0,0};
          
        for(int km=0;km<selectedItems.size();km++)
        {
            for(int ik=0;ik<QuickToggleHelper.toolNames.length;ik++)
            {
                 if(QuickToggleHelper.toolNames[ik].equalsIgnoreCase(selectedItems.get(km).label))
                 {
                     checking[ik] = 1;
                     
                 }
               
            }

            
         }
         
     
        // Each unflagged tool becomes an available item whose packageName is the tool name, so
        // saving it later writes the same name that buildTool receives on the next launch.
        for(int km=0;km<6;km++)
        {
            if(checking[km] == 0)
            {
                            ToolItem toolItem = new ToolItem();
                        toolItem.iconRes = QuickToggleHelper.toolIcons[km];
                        toolItem.label = QuickToggleHelper.toolNames[km]; 
                        toolItem.isResource = true;
                        toolItem.packageName = QuickToggleHelper.toolNames[km];
                        availableItems.add(toolItem);
                
            }
        
         }
           

        // The selected list is shown and sized now; the available list gets its adapter only in
        // LoadAppsTask.onPostExecute.
        selectedAdapter = new SelectedAppsAdapter(this);
        selectedListView.setAdapter(selectedAdapter);
        setListHeightToContent(selectedListView);
        new LoadAppsTask().execute();
    }

     
       /**
        * Stored as the row's tag, so recycled rows reuse their looked-up views instead of finding
        * them again.
        */
       public static class ViewHolder {
       public TextView label;
       public ImageView icon;
       public ImageView addButton;
    }

    /**
     * Has no list of its own and shows the activity's selectedItems; getItem and getItemId return
     * constants, and no code here calls them.
     */
    public class SelectedAppsAdapter extends BaseAdapter {
    public PackageManager packageManager;
    public Context context;
    public SelectedAppsAdapter(Context context) {
        this.packageManager = context.getPackageManager();
        this.context = context;
        

    }

    @Override
    public int getCount() {
       
        // Because the count follows the field, calling notifyDataSetChanged after changing
        // selectedItems is enough to refresh the rows.
        return selectedItems.size();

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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

         if (view == null) {

        view = ((Activity) context).getLayoutInflater().inflate(R.layout.apps_list_item, parent,false);
            holder = new ViewHolder();
            LinearLayout rootView = view.findViewById(R.id.apps_item_root_level);
            holder.addButton = view.findViewById(R.id.add_control);
            holder.icon = view.findViewById(R.id.d_apps_img);
            holder.label = view.findViewById(R.id.apps_heading);
            view.setTag(holder);
        }
        else
        {
            holder =(ViewHolder) view.getTag();
        }
       
     
        holder.label.setText(selectedItems.get(position).label);
   
        // Rows are recycled, so the position is stored on the button at each bind and read back
        // from the tag at click time.
        holder.addButton.setTag(position);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();

                ToolItem toAvail = selectedItems.get(pos);
                // Built-in tools go back to the front of the available list and apps to its end,
                // which keeps the built-ins ahead of the app list.
                if(toAvail.isResource){
                    availableItems.add(0,toAvail);
                } else {
                    availableItems.add(toAvail);
                }
                
                // Removes by index.
                selectedItems.remove(pos);

                selectedAdapter.notifyDataSetChanged();
                // Until the app list has loaded there is no available adapter; it shows the item
                // once it is made.
                if (availableAdapter != null) {
                    availableAdapter.notifyDataSetChanged();
                }
                
                   // Rebuilds the saved list from the remaining items' packageName values, pads it
                   // to eight, and stores it under the key onCreate reads. For example, removing
                   // one of five leaves four names and four placeholders.
                   ArrayList<String> controlName = new ArrayList<>();
        for(int km=0;km<selectedItems.size();km++)
        {
            controlName.add(selectedItems.get(km).packageName);
        }
        
        // pad the list up to eight slots with empty placeholders
        if(controlName.size() == 0)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 1)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 2)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 3)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 4)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 5)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 6)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 7)
        {
            controlName.add(":rowan:");

        }

       
        Gson gson = new Gson();
        String json = gson.toJson(controlName);
        prefsEditor.putString("ccenter_controlName", json);
        // Both lists changed length, so both heights are recomputed.
        prefsEditor.commit();
         setListHeightToContent(selectedListView);
            setListHeightToContent(availableListView);
            }
            
        });

         // The delete icon marks this button as the remove action in the selected list.
         holder.addButton.setImageResource(android.R.drawable.ic_delete);

         // Built-in tools use their drawable resource; apps are looked up by package, and
         // getApplicationIcon throws NameNotFoundException for a package that is not installed,
         // which leaves the icon blank.
         if(selectedItems.get(position).isResource){
             holder.icon.setImageResource(selectedItems.get(position).iconRes);
             holder.icon.setBackgroundResource(R.drawable.square_bg);
         } else {
             try {
                 holder.icon.setImageDrawable(packageManager.getApplicationIcon(selectedItems.get(position).packageName));
             } catch (Exception e){ holder.icon.setImageDrawable(null); }
         }

        return view;
    }
}

/**
 * items is the list passed in; in this file that is availableItems itself, so the removal from
 * availableItems in onClick also shrinks items.
 */
public class AvailableAppsAdapter extends BaseAdapter {
    public ArrayList<ToolItem> items;
    public PackageManager packageManager;
    public Context context;
    
     
    public AvailableAppsAdapter(Context context,ArrayList<ToolItem> list) {
        this.packageManager = context.getPackageManager();
        this.items = list;
        this.context = context;

    }
    
    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

         if (view == null) {
       
        view = ((Activity) context).getLayoutInflater().inflate(R.layout.apps_list_item, parent,false);
            holder = new ViewHolder();
            LinearLayout rootView = view.findViewById(R.id.apps_item_root_level);

            holder.addButton = view.findViewById(R.id.add_control);
            holder.icon = view.findViewById(R.id.d_apps_img);
           
            
            holder.label = view.findViewById(R.id.apps_heading);
            view.setTag(holder);
        }
        else
        {
            holder =(ViewHolder) view.getTag();
        }
       
       
       holder.label.setText(items.get(position).label);
 
       holder.addButton.setTag(position);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if selected items is more than  8 if more than 8 then Toast maximum 8 Control is allowed Else goahead and add new contrl
                int pos = (int) v.getTag();
               
             
                // Eight is the cap, matching the eight slots of the saved list.
                if((selectedItems.size()) >= 8)
                {
                Toast.makeText(context,"Maximum number of Added Control should not be more than 8",Toast.LENGTH_SHORT).show();
                }
                else
                {
                 
                
                prefsEditor.commit();
                // The item is read by pos and added to selected before it is removed from
                // available, because removal shifts later entries and items.get(pos) would then
                // return the next row.
                selectedItems.add(items.get(pos));
                selectedAdapter.notifyDataSetChanged();
                // remove(Object) drops the first element equal to the item.
                availableItems.remove(items.get(pos));
                availableAdapter.notifyDataSetChanged();
              
                   // Same save as in the selected adapter: packageName values padded to eight and
                   // committed as JSON.
                   ArrayList<String> controlName = new ArrayList<>();
        for(int km=0;km<selectedItems.size();km++)
        {
            controlName.add(selectedItems.get(km).packageName);
        }
        
        // pad the list up to eight slots with empty placeholders
        if(controlName.size() == 0)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 1)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 2)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 3)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 4)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 5)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 6)
        {
            controlName.add(":rowan:");
            controlName.add(":rowan:");
        }
        else if(controlName.size() == 7)
        {
            controlName.add(":rowan:");

        }

        Gson gson = new Gson();
        String json = gson.toJson(controlName);
        prefsEditor.putString("ccenter_controlName", json);
        prefsEditor.commit();
         setListHeightToContent(selectedListView);
            setListHeightToContent(availableListView);
                }
            }
        });

        if(items.get(position).isResource){
            holder.icon.setImageResource(items.get(position).iconRes);
            holder.icon.setBackgroundResource(R.drawable.square_bg);
        } else {
            try {
                holder.icon.setImageDrawable(packageManager.getApplicationIcon(items.get(position).packageName));
            } catch (Exception e){ holder.icon.setImageDrawable(null); }
        }

        return view;
    }
}

/**
 * Reads installed apps off the main thread and hands them to the available list, with a progress
 * dialog shown in between.
 */
public class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<ApplicationInfo>> {
    public ArrayList<ToolItem> appItems = new ArrayList<>();

    @SuppressLint("WrongThread")
    @Override
    public ArrayList<ApplicationInfo> doInBackground(Void... params) {
        // Uses the enclosing activity's PackageManager; flag 0 asks for no extra metadata.
        PackageManager pManager = getPackageManager();
        List<ApplicationInfo> packs = pManager.getInstalledApplications(0);


        ArrayList<ApplicationInfo> newApplist = new ArrayList<ApplicationInfo>();

        for (ApplicationInfo pi : packs) {
            // Keeps apps without the system flag, and system apps that have been updated; a
            // preinstalled app that was never updated is left out.
            if (((pi.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) || ((pi.flags & ApplicationInfo.FLAG_SYSTEM) == 0))
                newApplist.add(pi);
        }

        // Sorting happens before labels are read, so appItems follows the comparator's order.
        Collections.sort(newApplist, new com.pelrevo.controlcenter.AppLabelComparator(this, pManager));

        for(int i = 0; i < newApplist.size(); i++) {
            ToolItem item = new ToolItem();
            // Appending "" turns the CharSequence label into a String.
            item.label = pManager.getApplicationLabel(newApplist.get(i)) + "";
            item.isResource = false;
            item.packageName = newApplist.get(i).packageName;

            // The apps are collected here, off the main thread that changes availableItems, and
            // appended after the built-in tools in onPostExecute.
            appItems.add(item);
        }

        // The returned list is unused by onPostExecute, which takes appItems instead.
        return newApplist;
    }

    /**
     * Shown on the main thread before doInBackground runs and dismissed once the adapter is set.
     */
    public Dialog progressDialog;
    @Override
    public void onPreExecute() {
        super.onPreExecute();

        progressDialog = new Dialog(Activity_Controls.this, R.style.Appdialog);
        progressDialog.setContentView(R.layout.forprogress);
        progressDialog.show();
    }

    @Override
    public void onPostExecute(ArrayList<ApplicationInfo> result) {
        super.onPostExecute(result);

        // Apps go after the built-in tools; from this point availableAdapter is non-null.
        availableItems.addAll(appItems);
        availableAdapter = new AvailableAppsAdapter(Activity_Controls.this, availableItems);
        availableListView.setAdapter(availableAdapter);
        setListHeightToContent(availableListView);

        progressDialog.dismiss();
    }
}
    
    /**
     * Sets a ListView's height to the sum of its rows so that every row is laid out at once
     * instead of scrolling inside the list.
     */
    public static void setListHeightToContent(ListView listView) {

        android.widget.ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the height is left unchanged; this is the case for the available list
        // before LoadAppsTask finishes.
        if (listAdapter == null) {
            return;
        }

        // UNSPECIFIED mode places no limit, so each row reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int i = 0;
        View view = null;
        for (i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter inflate a fresh row for each
            // measurement.
            view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);  
            totalHeight += view.getMeasuredHeight();            
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerVal = listView.getDividerHeight();
        // For example, three rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px.
        params.height = totalHeight + (dividerVal * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * The interstitial load callback, named so the ad callback can reach this screen as owner.
     */
    public abstract class ControlsHost extends InterstitialAdLoadCallback {
        /**
         * Set from the enclosing instance when the anonymous callback is created.
         */
        public final Activity_Controls owner = Activity_Controls.this;
    }

}
