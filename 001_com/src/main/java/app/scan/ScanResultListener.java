package app.scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Receives a ZXing decode result with its image and decode duration.
 */
public interface ScanResultListener {
    /**
     * 识别结果回调
     * @param bitmap    图片
     * @param zxingRet  zxing识别结果
     */
    void onScanned(Result zxingRet, Bitmap bitmap, float duration);
}
