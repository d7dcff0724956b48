/*
 * Backs the control-center tiles. buildTool turns a saved tile name into a ToolItem that names
 * either a built-in tool with a drawable or an installed app by package, and loadToolIcon draws
 * that item. The toggle methods read and flip Bluetooth, sync and Wi-Fi state while setting the
 * matching on/off icon, and setAutoRotate writes the rotation setting. Passing false for launchApp
 * or isFromSide only refreshes the icon to match the current state, while true also changes the
 * setting. The class keeps no instance state.
 */
package app.controlcenter.helpers;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrevo.controlcenter.R;

public class QuickToggleHelper {

    /**
     * toolNames and toolIcons are parallel arrays, index for index, and buildTool recognises the
     * same six names.
     */
    public static String[] toolNames = new String[]{"Flashlight", "Camera", "Calculator", "Clock", "ScreenShot", "Record Setup"};
    public static int[] toolIcons = new int[]{R.drawable.aa_torch_off, R.drawable.aa_camera, R.drawable.aa_calculator, R.drawable.aa_clock, R.drawable.aa_screenshot, R.drawable.aa_recordingoff};

    /**
     * Names are matched against the six built-in tools, ignoring case; any other name is looked up
     * as an installed package. The exact string :abid: comes back as the label, with no icon or
     * package set.
     */
    public ToolItem buildTool(Context context, String toolName) {

        ToolItem toolItem = new ToolItem();

        // This check is exact and case-sensitive, unlike the tool-name checks below.
        if (!toolName.equals(":abid:")) {

            if (toolName.equalsIgnoreCase("Flashlight")) {
                toolItem.label = toolName;
                toolItem.iconRes = R.drawable.aa_torch_off;


            } else if (toolName.equalsIgnoreCase("Camera")) {

                toolItem.label = toolName;
                toolItem.iconRes = R.drawable.aa_camera;


            } else if (toolName.equalsIgnoreCase("Calculator")) {
                toolItem.label = toolName;
                toolItem.iconRes = R.drawable.aa_calculator;

            } else if (toolName.equalsIgnoreCase("Clock")) {
                toolItem.label = toolName;
                toolItem.iconRes = R.drawable.aa_clock;


            } else if (toolName.equalsIgnoreCase("ScreenShot")) {
                toolItem.label = toolName;
                toolItem.iconRes = R.drawable.aa_screenshot;


            } else if (toolName.equalsIgnoreCase("Record Setup")) {

                toolItem.label = toolName;
                toolItem.iconRes = R.drawable.aa_recordingoff;


            } else {

                try {
                    // For an installed app, isResource stays false and packageName is the app's
                    // package. The early return skips the shared assignments after the chain.
                    toolItem.label = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(toolName, PackageManager.GET_META_DATA)).toString();
                    toolItem.isResource = false;
                    toolItem.packageName = toolName;
                    return toolItem;

                } catch (PackageManager.NameNotFoundException e) {
                    // A package that is not installed returns the label :ayan:, with packageName
                    // still empty and isResource false.
                    toolItem.label = ":ayan:";
                    e.printStackTrace();
                    return toolItem;

                }
            }

            // Only the six built-in names reach this point. packageName then holds the tool name
            // rather than a package, and isResource tells loadToolIcon to use iconRes.
            toolItem.packageName = toolName;
            toolItem.isResource = true;

        } else {
            // iconRes stays 0 and isResource false, so loadToolIcon asks the package manager about
            // an empty package name and leaves the view's image unchanged.
            toolItem.label = ":abid:";
        }


        return toolItem;
    }

    /**
     * Built-in tools use their drawable resource, and app entries use the app's icon from the
     * package manager. Any exception is swallowed, which leaves the current image in place.
     */
    public void loadToolIcon(ImageView view, ToolItem toolItem, Context context) {

        if (toolItem.isResource) {
            view.setImageResource(toolItem.iconRes);

        } else {
            try {
                view.setImageDrawable(context.getPackageManager().getApplicationIcon(toolItem.packageName));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads ACCELEROMETER_ROTATION. If the setting is missing, this is logged and treated as 0, so
     * the result is true only when the stored value is exactly 1.
     */
    public boolean isAutoRotateOn(Context ctx) {

        boolean isAutoRotateOn = false;
        int autoRotateOn = 0;
        try {
            autoRotateOn = Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (autoRotateOn == 1) {
            isAutoRotateOn = true;
        }

        return isAutoRotateOn;
    }

    /**
     * Compares the fully qualified class name against each running service that ActivityManager
     * reports; Integer.MAX_VALUE sets no limit on the list. From API 26 the system reports only
     * the caller's own services.
     */
    public boolean isServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns 2 when the device has no Bluetooth, 1 only when this call switched Bluetooth on, and
     * 0 otherwise, including when it switched Bluetooth off. Example: with the adapter off and
     * launchApp true, it sets aa_bt_on and returns 1. With the adapter on and launchApp true, it
     * disables the adapter, shows aa_bt_off and returns 0.
     */
    public int toggleBluetooth(ImageView btToggle, boolean launchApp, Context context) {


        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            Toast.makeText(context, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();
            return 2;
        }


        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        // The icon first shows the current state and is replaced only when launchApp changes that
        // state.
        if (mBluetoothAdapter.isEnabled()) {
            btToggle.setImageResource(R.drawable.aa_bt_on);

            if (launchApp) {

                mBluetoothAdapter.disable();
                btToggle.setImageResource(R.drawable.aa_bt_off);

            }

            return 0;

        } else {
            btToggle.setImageResource(R.drawable.aa_bt_off);
        }

        if (launchApp) {
            // enable and disable only start the change, so the icon shows the requested state
            // before the adapter reaches it.
            mBluetoothAdapter.enable();
            btToggle.setImageResource(R.drawable.aa_bt_on);
            return 1;
        }
        return 0;
    }

    /**
     * If ACCELEROMETER_ROTATION is missing, getInt throws before any write, so nothing changes.
     * Otherwise the last write sets the setting from on: 1 for true and 0 for false, whatever
     * branch ran before.
     */
    public void setAutoRotate(boolean on, Context ctx) {

        try {
            boolean isRotateAutoOn = false;

            int autoRotateOn = Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);

            if (autoRotateOn == 1) {
                isRotateAutoOn = true;
            }
            // When auto-rotate was on, the display's current rotation is saved as USER_ROTATION
            // before it is switched off, so the screen keeps the orientation it had.
            if (isRotateAutoOn) {
                WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                Settings.System.putInt(ctx.getContentResolver(), Settings.System.USER_ROTATION, display.getRotation());
                Settings.System.putInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

            } else {
                Settings.System.putInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }

            Settings.System.putInt(ctx.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION,
                    on ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when this call turned master sync on; reading the state or turning sync
     * off returns false. The icon is first set from the current state.
     */
    public boolean toggleSync(ImageView syncToggle, boolean launchApp) {
        if (ContentResolver.getMasterSyncAutomatically()) {
            syncToggle.setImageResource(R.drawable.aa_synch_on);

            if (launchApp) {
                ContentResolver.setMasterSyncAutomatically(false);
                syncToggle.setImageResource(R.drawable.aa_synch_off);
            }
            return false;
        } else {
            syncToggle.setImageResource(R.drawable.aa_synch_off);
        }

        if (launchApp) {
            ContentResolver.setMasterSyncAutomatically(true);
            syncToggle.setImageResource(R.drawable.aa_synch_on);
            return true;
        }
        return false;
    }

    /**
     * On API 29 and later with isFromSide true, it opens the system Wi-Fi panel instead of calling
     * setWifiEnabled and returns 0 without touching the icon. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start that panel.
     */
    public int toggleWifi(ImageView toggle, boolean isFromSide, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (isFromSide) {
                context.startActivity(new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return 0;
            }
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        int state = wifiManager.getWifiState();
        // Enabling, enabled and unknown states all count as on; only disabled and disabling count
        // as off.
        if (state != WifiManager.WIFI_STATE_DISABLED && state != WifiManager.WIFI_STATE_DISABLING) {
            toggle.setImageResource(R.drawable.aa_wifi_on);

            if (isFromSide) {
                wifiManager.setWifiEnabled(false);
                toggle.setImageResource(R.drawable.aa_wifi_off);

            }
            return 0;
        } else {
            toggle.setImageResource(R.drawable.aa_wifi_off);

        }

        if (isFromSide) {
            wifiManager.setWifiEnabled(true);
            toggle.setImageResource(R.drawable.aa_wifi_on);
            // Returns 1 only when this call switched Wi-Fi on; every other path returns 0.
            return 1;
        }
        return 0;
    }


}
