/**
 * Stand-in for the Kernal bank-card recognition engine (kernal.bankcard.android.BankCardAPI, a
 * native library that can't run here). It reports its version and takes the settings it is given;
 * it holds no recognition kernel, so initialisation answers KERNEL_ABSENT, and a recognition or
 * bank lookup made anyway answers that code and finds nothing.
 */
package kernal.bankcard.android;

public class BankCardAPI {
    private static final String KERNAL_VERSION = "1.0.0";
    /** Answer of every call that needs the recognition kernel, which this build doesn't have. */
    private static final int KERNEL_ABSENT = -1;

    public String GetKernalVersion() {
        return KERNAL_VERSION;
    }

    /** Returns 0 once the kernel is loaded for devcode; here always KERNEL_ABSENT. */
    public int InitCardKernal(String devcode) {
        return KERNEL_ABSENT;
    }

    /**
     * This stub drops the region and the filter and expiry settings below, which the native engine
     * applies to the frames it reads next; here they change nothing.
     */
    public void SetROI(int left, int top, int right, int bottom, int width, int height) {
    }

    public void SetFilterInvalidCard(int filter) {
    }

    public void SetExpiryDateFlag(int flag) {
    }

    /**
     * One NV21 frame: [0] code, [1] number, [2] engine error code, [3] expiry date, [4] unused,
     * [5] number-strip image path, [6] cut-card image path. No edge is found (edgeFlags stay 0).
     */
    public String[] RecognizeNV21(byte[] nv21, int width, int height, int rotate, int[] edgeFlags, int[] quality,
                                  String saveFolder, String numberImageName, String cutImageName) {
        String code = String.valueOf(KERNEL_ABSENT);
        return new String[]{code, "", code, "", "", "", ""};
    }

    /** One picture's raw pixels: [0] code, [1] number or message. */
    public String[] RecognizeImage(byte[] pixels, int width, int height, int rowBytes, int[] lineWarp) {
        return new String[]{String.valueOf(KERNEL_ABSENT), "识别核心不可用"};
    }

    /** [0] bank name, [1] card name, [2] bank code, [3] card type; null when nothing is found. */
    public String[] GetBankInfo(String cardNumber) {
        return null;
    }

    public void UninitCardKernal() {
    }
}
