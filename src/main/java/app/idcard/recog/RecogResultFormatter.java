/*
 * Turns a recognition ResultMessage into text: either an error message from the first failing
 * return code, or the recognised fields joined into one string. IdCardRecognizer uses
 * getErrorMessage for its error callbacks.
 */
package app.idcard.recog;

import android.content.Context;

import com.kernal.passportreader.sdk.R;

import kernal.idcard.android.ResultMessage;

public class RecogResultFormatter {
    /**
     * Tests codes in the order authority, init, image load, recognition; the first failing one
     * picks a string resource with its code appended. -100000 and -6 get their own resources, and
     * -6 gets no code. E.g. codes 0,0,1 give the exception4 text plus "1"; when every check passes
     * with a positive recognition code, it returns "".
     */
    public static String getErrorMessage(Context context, ResultMessage result) {
        String msg = "";
        if (result.ReturnAuthority == -100000) {
            msg = context.getString(R.string.exception) + result.ReturnAuthority;
        } else if (result.ReturnAuthority != 0) {
            msg = context.getString(R.string.exception1) + result.ReturnAuthority;
        } else if (result.ReturnInitIDCard != 0) {
            msg = context.getString(R.string.exception2) + result.ReturnInitIDCard;
        } else if (result.ReturnLoadImageToMemory != 0) {
            if (result.ReturnLoadImageToMemory == 3) {
                msg = context.getString(R.string.exception3) + result.ReturnLoadImageToMemory;
            } else if (result.ReturnLoadImageToMemory == 1) {
                msg = context.getString(R.string.exception4) + result.ReturnLoadImageToMemory;
            } else {
                msg = context.getString(R.string.exception5) + result.ReturnLoadImageToMemory;
            }
        } else {
            if (result.ReturnRecogIDCard <= 0) {
                if (result.ReturnRecogIDCard == -6) {
                    msg = context.getString(R.string.exception9);
                } else {
                    msg = context.getString(R.string.exception6)
                            + result.ReturnRecogIDCard;
                }
            }
        }
        return msg;
    }


    /**
     * Appends "name:value#" for each non-null value, e.g. names {Name, Sex} with values {A, null}
     * give "Name:A#". Indices follow GetFieldName, so GetRecogResult must be at least as long.
     * Codes 2 and 3 add the copy flag; 2011 adds six x:y pairs joined by "---".
     */
    public static String getResultText(ResultMessage msg) {
        String re = "";
        String[] fieldNames = msg.GetFieldName;
        String[] recogResults = msg.GetRecogResult;

        for (int i = 0; i < fieldNames.length; i++) {
            if (recogResults[i] != null) {
                if (!re.equals("")) {
                    re += (fieldNames[i] + ":" + recogResults[i] + "#");
                } else {
                    re = fieldNames[i] + ":" + recogResults[i] + "#";
                }
            }
        }
        if (msg.ReturnRecogIDCard == 2 || msg.ReturnRecogIDCard == 3) {
            re += ("是否是复印件:" + msg.IsIDCopy);
        }

        if (msg.ReturnRecogIDCard == 2011) {
            re += "\n特征点位置:";

            for (int i = 0; i < 6; i++) {
                if (i == 5) {
                    re += (msg.xpos[i] + ":" + msg.ypos[i]);
                } else {
                    re += (msg.xpos[i] + ":" + msg.ypos[i] + "---");
                }
            }
        }

        return re;
    }
}
