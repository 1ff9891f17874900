/*
 * Requests advertising identifiers from an identifier SDK: requestOaid initialises it with this
 * object as listener, and the SDK answers through OnSupport, which logs the AAID, OAID and VAID
 * and passes them to the callback as SupplierIds. Certain init return codes are reported through
 * onError instead.
 */
package app.init;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.LogUtils;
import com.garvevel.jbt.model.SupplierIds;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

  private Callback mCallback;

  public OaidHelper(Callback callback) {
    mCallback = callback;
  }

  private int initSdk(Context context) {
    return MdidSdkHelper.InitSdk(context, true, this);
  }

  @Override public void OnSupport(boolean supported, IdSupplier idSupplier) {
    // A null supplier is dropped silently: the callback gets neither ids nor an error.
    if (idSupplier == null) {
      return;
    }

    String oaid = idSupplier.getOAID();
    String vaid = idSupplier.getVAID();
    String aaid = idSupplier.getAAID();

    String msg = "support: " + (supported ? "true" : "false") + "\n"
        + "OAID: " + oaid + "\n"
        + "VAID: " + vaid + "\n"
        + "AAID: " + aaid + "\n";

    LogUtils.log(getClass().getSimpleName(), msg);

    // The support flag stored here is read from the supplier itself; the supported parameter is
    // only logged.
    SupplierIds ids = new SupplierIds(aaid, oaid, vaid, idSupplier.isSupported());
    if (mCallback != null) {
      mCallback.onIdsAvailable(ids);
    }
  }

  public void requestOaid(Context context) {
    long startTime = System.currentTimeMillis();
    int code = initSdk(context);
    long couseTime = System.currentTimeMillis() - startTime;

    // SDK 初始化错误码
    if (mCallback != null) {
      // Only these five codes reach onError; any other return value is just logged below.
      if (code == 1008612) {
        mCallback.onError(code);
      } else if (code == 1008613) {
        mCallback.onError(code);
      }else if (code == 1008611) {
        mCallback.onError(code);
      }else if (code == 1008614) {
        mCallback.onError(code);
      }else if (code == 1008615) {
        mCallback.onError(code);
      }
    }

    LogUtils.debug(getClass().getSimpleName(), "return value: " + String.valueOf(code));
  }

  public interface Callback {
    void onIdsAvailable(@NonNull SupplierIds ids);

    void onError(int code);
  }
}
