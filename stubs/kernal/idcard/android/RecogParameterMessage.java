/**
 * Stand-in for the Kernal ID-card engine's RecogParameterMessage: what one recognition is asked
 * to do (card type, image as a file or a Bitmap, where to save the crop and the head picture, and
 * the authorisation: devcode, sn, authfile).
 */
package kernal.idcard.android;

import android.graphics.Bitmap;

public class RecogParameterMessage {
    public int nTypeLoadImageToMemory;
    public int nMainID;
    public int[] nSubID = new int[1];
    public int triggertype;
    public int nProcessType;
    public int nSetType;
    public int Scale;
    public boolean GetSubID;
    public boolean GetVersionInfo;
    public boolean isSaveCut;
    public boolean isOnlyClassIDCard;
    public boolean isOpenGetThaiFeatureFuction;
    public boolean isOpenIDCopyFuction;
    public boolean isSetIDCardRejectType;
    public boolean isAutoClassify;
    public boolean isCut;
    public String logo;
    public String userdata;
    public String sn;
    public String authfile;
    public String devcode;
    public String lpHeadFileName;
    public String lpFileName;
    public String cutSavePath;
    public Bitmap bitmap;
}
