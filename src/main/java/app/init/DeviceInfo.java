/*
 * Static readers of device identity values taken from system settings, Build fields, the telephony
 * service and network interfaces. The methods are independent and share no state, and several turn
 * an empty result into "" so callers can concatenate the values directly.
 */
package app.init;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {

  public static String getAndroidId(Context context) {
    String androidId =
        android.provider.Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    if (TextUtils.isEmpty(androidId)) return "";
    return androidId;
  }

  public static String getBluetoothName(Context context) {
    String bluetoothName =
        android.provider.Settings.Secure.getString(context.getContentResolver(),
            "bluetooth_name");
    if (TextUtils.isEmpty(bluetoothName)) return "";
    return bluetoothName;
  }

  public static String getDeviceName(Context context) {
    // Below API 25 the device_name global setting is not read and Build.MODEL is returned as is;
    // Build.MODEL is also the fallback when the setting is empty.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return Build.MODEL;

    String deviceName =
        android.provider.Settings.Global.getString(context.getContentResolver(), "device_name");
    if (TextUtils.isEmpty(deviceName)) {
      deviceName = Build.MODEL;
    }
    return deviceName;
  }

  /**
   * Needs the phone-state permission at runtime; without it the telephony call throws
   * SecurityException, which is declared rather than caught, so callers must handle it. API 26 and
   * later use getImei, and older versions use getDeviceId.
   */
  @SuppressLint("MissingPermission") public static String getImei(Context context)
      throws SecurityException {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return telephonyManager.getImei();
    }
    return telephonyManager.getDeviceId();
  }

  public static String getMacAddress() {
    try {
      List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface nif : all) {
        // Only the interface named wlan0 (any case) is read. If there is none, or enumeration
        // throws, the loop ends and the method returns null, while a wlan0 without a hardware
        // address returns "".
        if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

        byte[] macBytes = nif.getHardwareAddress();
        if (macBytes == null) {
          return "";
        }

        StringBuilder mac = new StringBuilder();
        for (byte b : macBytes) {
          // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0A 1B build
          // "0A:1B:", and the trailing colon is removed below to give "0A:1B".
          mac.append(String.format("%02X:", b));
        }

        if (mac.length() > 0) {
          mac.deleteCharAt(mac.length() - 1);
        }
        return mac.toString();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  public static String getManufacturer() {
    String manufacturer = Build.MANUFACTURER;
    if (TextUtils.isEmpty(manufacturer)) {
      return "";
    }
    return manufacturer;
  }

  public static String getModel() {
    String model = Build.MODEL;
    if (model != null) {
      // The pattern strips every whitespace character, not only the ends, so a model "A B C"
      // becomes "ABC", which differs from the raw Build.MODEL returned by getDeviceName.
      model = model.trim().replaceAll("\\s*", "");
    } else {
      model = "";
    }
    return model;
  }

  public static String getManufacturerProduct() {
    return getManufacturer() + " " + Build.PRODUCT;
  }

  /**
   * Like getImei, this depends on a runtime permission on API 26 and later, and a
   * SecurityException from Build.getSerial is left to the caller.
   */
  @SuppressLint("MissingPermission") public static String getSerial() throws SecurityException {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return Build.getSerial();
    }
    return Build.SERIAL;
  }
}
