/*
 * An immutable record of an opened camera with its id, facing and orientation, plus a text form
 * for logging.
 */
package app.camera2;

import android.hardware.Camera;

import com.king.zxing.camera.open.CameraFacing;

public final class CameraInfo {

	/**
	 * Read only by toString; no getter exposes it.
	 */
	public final int mId;
	public final Camera mCamera;
	public final CameraFacing mFacing;
	public final int mOrientation;

	public CameraInfo(int id, Camera camera, CameraFacing facing, int orientation) {
		mId = id;
		mCamera = camera;
		mFacing = facing;
		mOrientation = orientation;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public CameraFacing getFacing() {
		return mFacing;
	}

	public int getOrientation() {
		return mOrientation;
	}

	@Override
	public String toString() {
		return "Camera #" + mId + " : " + mFacing + ',' + mOrientation;
	}

}
