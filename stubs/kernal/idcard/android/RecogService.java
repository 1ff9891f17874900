/**
 * Stand-in for the Kernal ID-card engine's RecogService (the service the app binds to reach the
 * native engine, which can't run here). Like a licence server it always refuses authority: every
 * recognition answers ReturnAuthority = AUTHORITY_REFUSED and goes no further. The frame calls the
 * camera screen makes before a recognition work on the frame they are given: a frame of at least
 * width x height bytes loads, the stand-in takes the region of interest as the card's edges, and
 * finds no light spot.
 */
package kernal.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {
    /** The engine's answer when its authority check fails. */
    private static final int AUTHORITY_REFUSED = -1;

    public static int nMainID;
    public static boolean isRecogByPath;
    public static int nTypeInitIDCard;

    @Override
    public IBinder onBind(Intent intent) {
        return new recogBinder();
    }

    public class recogBinder extends Binder {
        private final int[] roi = new int[4];
        private byte[] image;

        public ResultMessage getRecogResult(RecogParameterMessage parameter) {
            ResultMessage result = new ResultMessage();
            result.ReturnAuthority = AUTHORITY_REFUSED;
            return result;
        }

        public void SetROI(int left, int top, int right, int bottom) {
            roi[0] = left;
            roi[1] = top;
            roi[2] = right;
            roi[3] = bottom;
        }

        /**
         * This stub drops this setting and the clarity and detection settings below, which the
         * native engine applies to the frames it reads; only the region of interest and the loaded
         * frame are kept here.
         */
        public void SetRotateType(int rotateType) {
        }

        public void SetVideoStreamCropTypeEx(int cropType) {
        }

        /** 0 when data holds a width x height frame, else 1. */
        public int LoadBufferImageEx(byte[] data, int width, int height, int bitCount, int type) {
            if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
                image = null;
                return 1;
            }
            image = data;
            return 0;
        }

        public void SetPixClearEx(int value) {
        }

        public void SetConfirmSideMethod(int method) {
        }

        public void IsDetectRegionValid(int valid) {
        }

        public void IsDetect180Rotate(int detect) {
        }

        public void SetDetectIDCardType(int type) {
        }

        /** 0 (edges found: the region of interest) once a frame is loaded, else -1. */
        public int ConfirmSideLineEx(int type) {
            return image != null ? 0 : -1;
        }

        /** 0 = a light spot was found; the stand-in finds none. */
        public int DetectLightspot() {
            return 1;
        }

        /** 0 = clear enough, once a frame is loaded; else -1. */
        public int CheckPicIsClearEx() {
            return image != null ? 0 : -1;
        }

        /** The card's corners: the region of interest. */
        public void GetFourSideLines(Frame frame) {
            frame.ltStartX = roi[0];
            frame.ltStartY = roi[1];
            frame.lbStartX = roi[0];
            frame.lbStartY = roi[3];
            frame.rtStartX = roi[2];
            frame.rtStartY = roi[1];
            frame.rbStartX = roi[2];
            frame.rbStartY = roi[3];
        }
    }
}
