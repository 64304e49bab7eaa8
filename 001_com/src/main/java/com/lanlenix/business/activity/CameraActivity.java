/*
 * Hosts a CameraFragment and routes each chosen image path according to the "type" extra. Type 2
 * opens the address-book editor, type 1 opens BusinessAuthActivity and forwards the result, and
 * any other type returns the path to the caller through setResult. Paths arrive either from code
 * calling onFileSelected or from the gallery picker. requestPermission launches the picker once
 * picker permission is granted, and the picker's result returns under request code 4132. Each
 * branch of onPathSelected and onFinishByType ends with finish().
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.business.search.CameraFragment;
import app.image.picker.ImagePicker;

import permission.PermissionResult;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ColorUtils2;

import java.io.File;
import java.util.List;

public class CameraActivity extends BaseActivity {
    /**
     * Read once in initData; 0 when absent, which selects the return-a-result branch in
     * onPathSelected.
     */
    public int type;

    public CameraFragment cameraFragment;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_camera);
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-拍摄");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        cameraFragment = new CameraFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, cameraFragment)
                .commit();
    }

    /**
     * Uses request code 6 so the caller's onActivityResult receives the outcome; with type 1 the
     * final result comes from BusinessAuthActivity instead.
     */
    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Sets only "noEdit"; type stays 0, so a chosen path goes back to the caller as a result.
     */
    public static void startNoEdit(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("noEdit", true);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Starts without asking for a result, since type 2 hands the path to the address-book editor
     * instead of returning it.
     */
    public static void startWithType2(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    public static void startSaveCompany(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("type", 2);
        // "save_company" only changes which editor entry point onPathSelected uses for type 2.
        intent.putExtra("save_company", true);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
            // Only the first selected path is used; a null or empty list is ignored and the
            // activity stays open.
            List<String> dataList = data.getStringArrayListExtra("selected_result");
            if (ListUtils.isNotEmpty(dataList)) {
                String path = dataList.get(0);
                onPathSelected(path);
            }
        }
    }

    public void requestPermission() {
        PermissionUtils.requestPicker(this).subscribe(this::onPermissionResult);
    }

    private void onPermissionResult(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            ImagePicker.newInstance()
                    .setMinimumSize(0)
                    .setMultiSelect(false)
                    .setSelectionLimit(ColorUtils2.getColor2(R.color.colorPrimary))
                    .launch(this);
        } else {
            // On refusal the user only gets a toast and remains on the camera screen.
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves without a picture: type 1 opens BusinessAuthActivity, type 2 opens an empty
     * address-book editor, and any other type just closes.
     */
    public void onFinishByType() {
        if (type == 1) {
            ActivityUtils.startActivity(this, BusinessAuthActivity.class);
        } else if (type == 2) {
            AddressBookEditActivity.start(this);
        }
        finish();
    }

    public void onPathSelected(String path) {
        if (type == 2) {
            if (getIntent().getBooleanExtra("save_company", false)) {
                AddressBookEditActivity.startWithCardPathSaveCompany(this, path);
            } else {
                AddressBookEditActivity.startWithCardPath(this, path);
            }
        } else if (type == 1) {
            Intent intent = new Intent(this, BusinessAuthActivity.class);
            intent.putExtra("path", path);
            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to
            // BusinessAuthActivity, so a caller that used request code 6 receives that activity's
            // result.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        } else {
            // The result carries "result" 0, the path and the type so the caller can tell which
            // mode produced it.
            Intent data = new Intent();
            //构建数据
            data.putExtra("result", 0);
            data.putExtra("path", path);
            data.putExtra("type", type);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    public void onFileSelected(File file) {
        onPathSelected(file.getAbsolutePath());
    }
}
