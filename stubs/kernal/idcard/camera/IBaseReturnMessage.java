/**
 * Stand-in for the Kernal ID-card SDK's IBaseReturnMessage: how a recognition reports its
 * authorisation and its result (the String[] holds the saved picture paths).
 */
package kernal.idcard.camera;

import kernal.idcard.android.ResultMessage;

public interface IBaseReturnMessage {
    void authOCRIdCardSuccess(String message);

    void authOCRIdCardError(String message);

    void scanOCRIdCardSuccess(ResultMessage result, String[] picPaths);

    void scanOCRIdCardError(String message, String[] picPaths);
}
