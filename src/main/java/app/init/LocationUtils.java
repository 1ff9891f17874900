/*
 * Checks whether system location is on and shows confirmation dialogs that send the user to the
 * location settings screen. showDialog takes caller text and opens settings plainly, while
 * showOpenLocationDialog uses fixed resource text and hands a request code to SettingsNavigator.
 */
package app.init;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import app.common.SettingsNavigator;
import com.garvevel.jbt.R;

public class LocationUtils {
    /**
     * 判断系统定位开关是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        // The system service is looked up through the application context, so the passed context
        // is not held by the manager.
        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(
                        Context.LOCATION_SERVICE);
        boolean gpsProvider =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: with GPS off but network location on, this still reports
        // location as enabled.
        return gpsProvider || networkProvider;

    }

    /**
     * 统一的弹框提示验证
     */
    public static void showDialog(final Context context, String title,
                                  String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(ResUtils.getString(R.string.open_location_service_cancel), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResUtils.getString(R.string.open_location_service_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before navigating, so it is gone when the user
                        // comes back from the settings screen.
                        dialog.dismiss();
                        SettingsNavigator.openLocationSettings(context);
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * requestCode is captured by the positive-button listener and forwarded unchanged, so the
     * caller can match the returning result to this dialog.
     */
    public static void showOpenLocationDialog(final Context context, final int requestCode) {
        new AlertDialog.Builder(context)
                .setTitle(ResUtils.getString(R.string.open_location_service))
                .setMessage(ResUtils.getString(R.string.open_location_service_tip))
                .setNegativeButton(ResUtils.getString(R.string.open_location_service_cancel), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(ResUtils.getString(R.string.open_location_service_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SettingsNavigator.openLocationSettingsForResult(context, requestCode);
                    }
                })
                .setCancelable(true)
                .show();
    }
}
