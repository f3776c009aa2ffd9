package hs;

import android.hardware.Camera;

import com.master.booster.BoostApplication;
import com.sq.qljw.qljwsq.sc.R;

/**
 * Reads the cameras through the platform's camera ids.
 */
public class CameraInfo {
    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** The id of the first camera that faces that way, or -1 when there is none. */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera ids run from 0 to getNumberOfCameras() - 1; one info object is reused for each
        // id.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    /** The camera's largest picture size, as "width x height". */
    public static String getResolution(int cameraId) {
        Camera camera = null;
        try {
            // Throws when another app holds the camera; caught below.
            camera = Camera.open(cameraId);
            Camera.Size largest = null;
            for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                // Compares pixel counts, e.g. 4000x3000 (12.0 MP) beats 4608x2592 (11.9 MP); on a
                // tie the size listed first stays.
                if (largest == null || size.width * size.height > largest.width * largest.height) {
                    largest = size;
                }
            }
            return largest.width + " x " + largest.height;
        } catch (RuntimeException e) {
            // the camera is in use, or it lists no picture size
            return BoostApplication.getInstance().getString(R.string.unknown);
        } finally {
            // Release in every case, or the camera stays held and other apps cannot open it.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
