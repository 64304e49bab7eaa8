/*
 * Drives image selection for a host activity. A bottom dialog offers camera, gallery, an optional
 * signature pad, or cancel. Each path checks runtime permissions before starting an activity for
 * result; if a permission is missing, an explanatory dialog asks for it with request codes 7700 to
 * 7704. The result is later passed to onPhotoResult or getResultPath, which map 9990 (camera),
 * 9991 (gallery) and 9992 (QR scan) to a file path or scanned text. fileName, imagePath and
 * photoType are set before launching and read when the result arrives, so the same instance must
 * handle both steps.
 */
package photo.picker;

import com.lanlenix.view.dialog.StringCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hundsun.khylib.R;
import com.hundsun.khylib.picture.activity.CameraActivity;
import com.hundsun.khylib.picture.write.WritePadDialog;
import com.hundsun.khylib.qrcode.CaptureActivity;

import compat.ActivityHelper;

import content.ContextHelper;

import app.ui.CommonDialog;

import util.FileHelper;
import util.ImageHelper;
import util.UriHelper;

import java.io.File;

public class PhotoSelectHelper {
  /**
   * Static and replaced on every getInstance call, so all methods act on the activity passed most
   * recently.
   */
  public static Activity activity;
  
  /**
   * One shared helper whose fields persist between launching an activity and handling its result.
   */
  public static PhotoSelectHelper instance;
  
  public StringCallback callback;
  
  /**
   * Base name used to rebuild the camera result path as <root>/img/<fileName>.jpg.
   */
  public String fileName;
  
  /**
   * Target file for the next capture; when it is empty, takePhoto derives it from fileName.
   */
  public String imagePath = "";
  
  /**
   * 1 selects the in-app CameraActivity for capture and 2 adds the write button to the dialog; any
   * other value uses the system camera.
   */
  public int photoType = 0;
  
  /**
   * Creates the instance on first use without locking and rebinds activity on every call.
   */
  public static PhotoSelectHelper getInstance(Activity paramActivity) {
    if (instance == null)
      instance = new PhotoSelectHelper(); 
    activity = paramActivity;
    return instance;
  }
  
  public final void showPermissionDialog(final String key) {
    CommonDialog.Builder builder = new CommonDialog.Builder(activity);
    String str1 = "";
    String str2 = "";
    // Maps the key to the message and mask text of the dialog; an unknown key leaves both empty,
    // and its button requests nothing.
    if ("qrCode".equals(key) || "takePic1".equals(key)) {
      str1 = "camera";
      str2 = "相机";
    } else if ("takePic0".equals(key) || "takePic2".equals(key)) {
      str1 = "cameraStore";
      str2 = "相机和存储";
    } else if ("picLib".equals(key)) {
      str1 = "lib";
      str2 = "相册";
    } 
    builder.setMessage(str1);
    builder.setMaskText(str2);
    builder.setPositiveText("知 道 了");
    builder.setStyle(5);
    // The listener captures key, so confirming the dialog requests exactly the permissions the
    // dialog described.
    builder.setPositiveListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            // request the permissions that the key stands for
            switch (key) {
              case "picLib": {
                // From API 33, gallery reads need READ_MEDIA_IMAGES; older versions use
                // READ_EXTERNAL_STORAGE. openGallery makes the same choice.
                String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                    : "android.permission.READ_EXTERNAL_STORAGE";
                ActivityHelper.requestPermissions(PhotoSelectHelper.activity, new String[] { permission }, 7703);
                break;
              }
              case "qrCode":
                ActivityHelper.requestPermissions(PhotoSelectHelper.activity, new String[] { "android.permission.CAMERA" }, 7704);
                break;
              case "takePic0":
                ActivityHelper.requestPermissions(PhotoSelectHelper.activity, new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }, 7702);
                break;
              case "takePic1":
                ActivityHelper.requestPermissions(PhotoSelectHelper.activity, new String[] { "android.permission.CAMERA" }, 7700);
                break;
              case "takePic2":
                ActivityHelper.requestPermissions(PhotoSelectHelper.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 7701);
                break;
              default:
                break;
            } 
          }
        });
    builder.create().show();
  }
  
  /** Request codes: 9990 camera, 9991 gallery. Returns "-1" when no usable jpg image was picked. */
  public String onPhotoResult(int requestCode, int resultCode, Intent data, int width, int height, int quality) {
    // Other request codes, an empty path, a missing or empty file, a name without ".jpg", or any
    // exception all fall through to "-1".
    if (requestCode == 9990 || requestCode == 9991) {
      String str = getResultPath(requestCode, resultCode, data);
      if (!"".equals(str))
        try {
          File file = new File(str);
          if (file.exists() && file.length() > 0L) {
            // Matches ".jpg" anywhere in the lowercased name, so "A.JPG" matches and so does
            // "a.jpg.bak".
            int jpgIndex = file.getName().toLowerCase().indexOf(".jpg");
            if (jpgIndex > -1)
              return ImageHelper.processImage(file, width, height, quality); 
          } 
        } catch (Exception exception) {
          exception.printStackTrace();
        }  
    } 
    return "-1";
  }
  
  public String getResultPath(int requestCode, int resultCode, Intent data) {
    String str = "";
    // resultCode is never checked, so a cancelled activity is handled the same way as a completed
    // one.
    if (requestCode == 9990 || requestCode == 9991) {
      if (requestCode == 9991) {
        // A gallery result with no intent gives "", which onPhotoResult turns into "-1".
        if (data == null)
          return ""; 
        try {
          Uri uri = data.getData();
          str = UriHelper.getPath(activity, uri);
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
      } else {
        try {
          // The camera writes to a file and returns no path, so the path is rebuilt from fileName
          // as it was stored before launch.
          String str1 = FileHelper.getRootPath(activity.getApplicationContext());
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append(str1);
          stringBuilder.append("/img/");
          stringBuilder.append(this.fileName);
          stringBuilder.append(".jpg");
          return stringBuilder.toString();
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
      } 
    } else if (requestCode == 9992 && data != null) {
      // The scanner returns its decoded text in the "result" extra; when data is null the result
      // is "".
      str = data.getStringExtra("result"); 
    } 
    return str;
  }
  
  public int openGallery() {
    String str;
    if (Build.VERSION.SDK_INT >= 33) {
      str = "android.permission.READ_MEDIA_IMAGES";
    } else {
      str = "android.permission.READ_EXTERNAL_STORAGE";
    } 
    // -1 is treated as not granted; any other value lets the gallery open.
    int permissionState = ContextHelper.checkPermission(activity, str);
    // The toast is independent of the check below and can appear even when permission is already
    // granted.
    if (ActivityHelper.shouldShowRationale(activity, str)) {
      Toast.makeText(activity, "相册需授权", 0).show();
    } 
    if (permissionState == -1) {
      showPermissionDialog("picLib");
      // -1 tells the caller nothing was started; on success the request code used is returned.
      return -1;
    } 
    Intent intent = new Intent("android.intent.action.PICK", null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    activity.startActivityForResult(intent, 9991);
    return 9991;
  }
  
  public void showSelectDialog(String name, int type) {
    String str2 = FileHelper.getRootPath(activity.getApplicationContext());
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(str2);
    stringBuilder.append("/img/");
    // dirPath ends with a slash, so the file name can be appended directly.
    final String dirPath = stringBuilder.toString();
    stringBuilder = new StringBuilder();
    stringBuilder.append(name);
    stringBuilder.append(".jpg");
    final String str1 = stringBuilder.toString();
    // Stored before the dialog appears, so these values stay set even if the user cancels.
    this.fileName = name;
    this.photoType = type;
    View view = activity.getLayoutInflater().inflate(R.layout.photo_select_dialog, null);
    view.bringToFront();
    final Dialog selectDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
    selectDialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
    Window window = selectDialog.getWindow();
    window.setWindowAnimations(R.style.main_menu_animstyle);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.x = 0;
    // Full width (MATCH_PARENT, -1) and wrap-content height (-2), with y set to the display
    // height.
    layoutParams.y = activity.getWindowManager().getDefaultDisplay().getHeight();
    layoutParams.width = -1;
    layoutParams.height = -2;
    selectDialog.onWindowAttributesChanged(layoutParams);
    selectDialog.setCanceledOnTouchOutside(true);
    Button button1 = (Button)view.findViewById(R.id.btn_Camera);
    Button button2 = (Button)view.findViewById(R.id.btn_Gallery);
    Button button3 = (Button)view.findViewById(R.id.btn_write);
    Button button4 = (Button)view.findViewById(R.id.btn_Cancel);
    View view1 = view.findViewById(R.id.photo_line);
    // Only type 2 makes the signature-pad button and its divider line visible (0 is VISIBLE).
    if (type == 2) {
      button2.setBackgroundResource(R.drawable.photo_zhijiao_selector);
      view1.setVisibility(0);
      button3.setVisibility(0);
      button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
              selectDialog.dismiss();
              WritePadDialog writePadDialog = new WritePadDialog(PhotoSelectHelper.activity);
              // The callback is read when the button is clicked, so setCallback must be called
              // before the user taps write.
              writePadDialog.setCallback(PhotoSelectHelper.this.callback);
              writePadDialog.show();
            }
          });
    } 
    // The dialog is not shown over a finishing activity or shown twice. The click listeners below
    // are attached before any click can be handled.
    if (!activity.isFinishing() && !selectDialog.isShowing())
      selectDialog.show(); 
    button1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View clickedView) {
            selectDialog.dismiss();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(dirPath);
            stringBuilder.append(str1);
            // Sets the full target path so that takePhoto uses <root>/img/<name>.jpg directly.
            PhotoSelectHelper.this.imagePath = stringBuilder.toString();
            PhotoSelectHelper.this.takePhoto();
          }
        });
    button2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View clickedView) {
            selectDialog.dismiss();
            PhotoSelectHelper.this.openGallery();
          }
        });
    button4.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View clickedView) {
            selectDialog.dismiss();
          }
        });
  }
  
  public int startQrScan() {
    int permissionState = ContextHelper.checkPermission(activity, "android.permission.CAMERA");
    if (ActivityHelper.shouldShowRationale(activity, "android.permission.CAMERA")) {
      Toast.makeText(activity, "相机需授权", 0).show();
    } 
    if (permissionState == -1) {
      showPermissionDialog("qrCode");
      return -1;
    } 
    // The scanned text comes back under 9992 and is read by getResultPath.
    Intent intent = new Intent(activity, CaptureActivity.class);
    activity.startActivityForResult(intent, 9992);
    return 9992;
  }
  
  public void setCallback(StringCallback callback) {
    this.callback = callback;
  }
  
  public int takePhoto() {
    // Only an empty imagePath is derived from fileName; a non-empty path from an earlier selection
    // is used as is.
    if ("".equals(this.imagePath)) {
      String str1 = FileHelper.getRootPath(activity.getApplicationContext());
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(str1);
      stringBuilder.append("/img/");
      str1 = stringBuilder.toString();
      this.imagePath = str1;
      stringBuilder = new StringBuilder();
      stringBuilder.append(str1);
      stringBuilder.append(this.fileName);
      stringBuilder.append(".jpg");
      this.imagePath = stringBuilder.toString();
    } 
    return startCapture(this.imagePath, this.photoType);
  }
  
  public int startCapture(String path, int type) {
    int sdkInt = Build.VERSION.SDK_INT;
    int cameraState = ContextHelper.checkPermission(activity, "android.permission.CAMERA");
    // Stays 0 on Android 10 and later, so only the camera permission can block capture there.
    int storageState = 0;
    // storage permission is only needed below Android 10
    if (sdkInt < 29) {
      storageState = ContextHelper.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
      if (ActivityHelper.shouldShowRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
        Toast.makeText(activity, "存储需授权", 0).show();
      } 
    } 
    if (ActivityHelper.shouldShowRationale(activity, "android.permission.CAMERA")) {
      Toast.makeText(activity, "相机需授权", 0).show();
    } 
    // The combined case is checked first so that one dialog requests both permissions. For
    // example, camera denied and storage granted skips this check and reaches takePic1.
    if (cameraState == -1 && storageState == -1) {
      showPermissionDialog("takePic0");
      return -1;
    } 
    if (cameraState == -1) {
      showPermissionDialog("takePic1");
      return -1;
    } 
    if (storageState == -1) {
      showPermissionDialog("takePic2");
      return -1;
    } 
    FileHelper.prepareFile(path);
    // Refreshed from path because getResultPath rebuilds the camera result path from fileName.
    this.fileName = FileHelper.getFileName(path);
    Intent intent;
    if (type == 1) {
      intent = new Intent();
      // The in-app camera receives the target path in the dirAndFile extra.
      intent.putExtra("dirAndFile", path);
      intent.setClass(activity, CameraActivity.class);
    } else {
      intent = new Intent("android.media.action.IMAGE_CAPTURE");
      File file = new File(path);
      // Creates the target directory so the capture can write the file.
      file.getParentFile().mkdirs();
      // 1 is FLAG_GRANT_READ_URI_PERMISSION, for the content URI passed below.
      intent.addFlags(1);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(activity.getPackageName());
      stringBuilder.append(".beldavia.fileprovider");
      // The external camera app gets a FileProvider content URI instead of a file path. The
      // authority built here must match a provider declared for this package, or getUriForFile
      // throws.
      Uri uri = FileProvider.getUriForFile(activity, stringBuilder.toString(), file);
      intent.putExtra("output", uri);
    } 
    // Both camera paths use 9990, so onPhotoResult handles their results the same way.
    activity.startActivityForResult(intent, 9990);
    return 9990;
  }
}
