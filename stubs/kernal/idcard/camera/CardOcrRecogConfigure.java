/**
 * Stand-in for the Kernal ID-card SDK's CardOcrRecogConfigure: the one shared recognition set-up
 * (card type, crop type, side flag, which pictures to save and where), filled by fluent setters.
 */
package kernal.idcard.camera;

import android.content.Context;

public class CardOcrRecogConfigure {
    private static final CardOcrRecogConfigure INSTANCE = new CardOcrRecogConfigure();

    public int nMainId = 2;
    public int nSubID;
    public int nCropType;
    public int flag;
    public boolean isSaveCut;
    public boolean isSaveFullPic;
    public boolean isSaveHeadPic;
    public boolean isOpenGetThaiFeatureFuction;
    public boolean isOpenIDCopyFuction;
    public boolean isSetIDCardRejectType;
    public boolean isSaveThaiCodeJpg;
    public SavePath savePath;

    public static CardOcrRecogConfigure getInstance() {
        return INSTANCE;
    }

    /** The stand-in's messages come from the app's own resources, so there is no language to load. */
    public CardOcrRecogConfigure initLanguage(Context context) {
        return this;
    }

    public CardOcrRecogConfigure setnMainId(int nMainId) {
        this.nMainId = nMainId;
        return this;
    }

    public CardOcrRecogConfigure setnSubID(int nSubID) {
        this.nSubID = nSubID;
        return this;
    }

    public CardOcrRecogConfigure setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public CardOcrRecogConfigure setnCropType(int nCropType) {
        this.nCropType = nCropType;
        return this;
    }

    public CardOcrRecogConfigure setOpenIDCopyFuction(boolean open) {
        this.isOpenIDCopyFuction = open;
        return this;
    }

    public CardOcrRecogConfigure setSetIDCardRejectType(boolean set) {
        this.isSetIDCardRejectType = set;
        return this;
    }

    public CardOcrRecogConfigure setOpenGetThaiFeatureFuction(boolean open) {
        this.isOpenGetThaiFeatureFuction = open;
        return this;
    }

    public CardOcrRecogConfigure setThaiCodeJpgPath(boolean save) {
        this.isSaveThaiCodeJpg = save;
        return this;
    }

    public CardOcrRecogConfigure setSaveCut(boolean saveCut) {
        this.isSaveCut = saveCut;
        return this;
    }

    public CardOcrRecogConfigure setSaveFullPic(boolean saveFullPic) {
        this.isSaveFullPic = saveFullPic;
        return this;
    }

    public CardOcrRecogConfigure setSaveHeadPic(boolean saveHeadPic) {
        this.isSaveHeadPic = saveHeadPic;
        return this;
    }

    public CardOcrRecogConfigure setSavePath(SavePath savePath) {
        this.savePath = savePath;
        return this;
    }
}
