/*
 * Lets the user build a list of up to nine images for a mall item, starting from a
 * semicolon-separated "pic_json" extra, then uploads the local ones and returns every image URL
 * joined by semicolons as the "images" result. photoPaths feeds the grid adapter directly and ends
 * with an "addPicture" placeholder whenever it holds fewer than nine images. Each add or delete
 * removes that placeholder, changes the list, then re-appends it so it stays last. Entries
 * starting with "http" count as already uploaded; each other entry goes through a
 * storage-permission request, optional compression and its own multipart upload, while the shared
 * uploadedUrls buffer collects results until its count matches the real image count.
 */
package com.lanlenix.mall.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiConfig;
import com.lanlenix.net.MultipartUploadRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.adapter.galdeRen.ImageGridAdapter;
import com.lanlenix.mall.activity.shops.SinglePhotoActivity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.utils.FilePathUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.NoScrollGridView;
import com.lanlenix.view.other.TitleBar;

import app.image.picker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import com.lanlenix.utils.Logger;

public class MallUploadPhotoActivity extends BaseActivity {

    private String picJson;
    private ArrayList<String> photoPaths;
    private NoScrollGridView gridView;

    /**
     * Collects finished URLs as "url;" pieces. It is reset on each tap of the done button and
     * appended to by each successful upload response, so its split length is the number of images
     * ready.
     */
    private StringBuffer uploadedUrls;
    /**
     * Counts only the entries that already start with "http" when done is tapped; upload responses
     * do not change it.
     */
    private int uploadedCount = 0;

    private ImageGridAdapter adapter;

    /**
     * Path of the image last opened in SinglePhotoActivity, kept so that its delete result can
     * remove the same entry from photoPaths.
     */
    private String selectedPath;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.mall_upload_photo);
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(this);
        titleBar.setShowBack(true);
        titleBar.setTitle("上传图片");
        gridView = findViewById(R.id.gridView_publish);
    }

    @Override
    protected void initData() {

        photoPaths = new ArrayList<>();

        adapter = new ImageGridAdapter(photoPaths,0);
        gridView.setAdapter(adapter);

        picJson = getIntent().getStringExtra("pic_json");
        // Empty pieces are skipped, so "a;;b;" yields two paths; existing URLs enter the list
        // unchanged and are later treated as uploaded.
        String[] split = picJson.split(";");
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if (StringUtils.isNotEmpty(split[i])) {
                    photoPaths.add(split[i]);
                }
            }
        }

        // The placeholder backs the add tile and is appended only while fewer than nine entries
        // are listed, so a full list of nine shows no add tile.
        if (photoPaths.size() < 9) {
            photoPaths.add("addPicture");
        }
        adapter.notifyDataSetChanged();
    }

    private void openImagePicker() {

        // Max count is the remaining room, assuming the placeholder is in the list, as it is
        // whenever the add tile was tapped: with three images plus the placeholder, size is 4 and
        // 9-(4-1) allows six more.
        ImagePicker.newInstance().setSelectionLimit(1)
                .setShowCamera(false)
                .setMaxCount(9-(photoPaths.size()-1))
                .setColumnCount(3)
                .setMultiSelect(true)
                .setToolbarColor(getResources().getColor(R.color.black))
                .launch(this);
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new GridItemClickListener());
        titleBar.setRightText("完成").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is never left empty, because the placeholder is re-added whenever fewer
                // than nine entries remain, so a single entry here is just the placeholder.
                if (photoPaths.size() == 1) {
                    ToastUtils.show(context, "请选择图片");
                } else if (photoPaths.size() < 11) {

                    uploadedUrls = new StringBuffer();
                    uploadedCount = 0;

                    for (int j = 0; j < photoPaths.size(); j++) {
                        /** 已经上传成功 **/
                        if (photoPaths.get(j).startsWith("http")) {
                            uploadedUrls.append(photoPaths.get(j));
                            uploadedUrls.append(";");
                            uploadedCount += 1;
                        }
                    }

                    // Drops the placeholder from the count: three URLs plus the add tile give
                    // realSize 3, matching uploadedCount 3, so nothing is uploaded.
                    int realSize = photoPaths.contains("addPicture") ? photoPaths.size() - 1 : photoPaths.size();

                    // When every image is already a URL, the joined string is returned at once;
                    // substring drops the trailing semicolon, so "u1;u2;" becomes "u1;u2".
                    if (uploadedCount == realSize) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("images", uploadedUrls.toString().substring(0, uploadedUrls.toString().length() - 1));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();

                        return;
                    }

                    // The dialog stays up until an upload fails or the last response completes the
                    // count. Each local path starts its own permission request and upload, and
                    // URLs are appended as each response arrives rather than in list order.
                    LoadingDialogManager.showLoading(MallUploadPhotoActivity.this, "正在上传，请稍等", true);
                    for (int i = 0; i < photoPaths.size(); i++) {
                        if (photoPaths.get(i).equals("addPicture") || photoPaths.get(i).startsWith("http")) {
                            continue;
                        }
                        requestPermissionAndUpload(photoPaths.get(i));
                    }

                } else {
                    ToastUtils.show(context, "选择图片不能大于九张");
                }
            }
        });
    }

    @Override
    protected void initBundle(Bundle extras) {

    }

    private class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the placeholder opens the picker; tapping any other entry opens a
            // single-photo view whose result may delete that entry.
            if (photoPaths.get(position).equals("addPicture")) {
                //打开选择,本次允许选择的数量
                openImagePicker();
            } else {
                selectedPath = photoPaths.get(position);
                Intent intent = new Intent(MallUploadPhotoActivity.this, SinglePhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "");
                bundle.putString("url", selectedPath);
                bundle.putInt("isPublishPhoto", 1);
                intent.putExtras(bundle);
                // 0x000000a equals 10, the request code that onActivityResult checks for the
                // delete result.
                startActivityForResult(intent, 0x000000a);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Rejects the whole selection once the combined size reaches eleven. The list still
            // holds the placeholder here, so six picks plus four entries (three images and the
            // placeholder) make 10 and pass, leaving nine images and no add tile.
            if (requestCode == 4132) {
                //返回的是选择的图片数组
                ArrayList<String> imageList = data.getStringArrayListExtra("selected_result");

                if (imageList.size() + photoPaths.size() >= 11) {
                    ToastUtils.show(context, "图片个数不能超过九个");
                } else {
                    photoPaths.remove("addPicture");
                    photoPaths.addAll(imageList);
                    if (9 > photoPaths.size()) {
                        photoPaths.add("addPicture");
                    }
                    adapter.notifyDataSetChanged();
                }

            }else if (requestCode==10){
                // Only a "delete" value of 1 changes the list. remove(Object) drops the first
                // entry equal to selectedPath, so with duplicate paths only one copy goes.
                int isDelete = data.getIntExtra("delete",0);
                if (isDelete == 1) {
                    photoPaths.remove("addPicture");

                    photoPaths.remove(selectedPath);

                    if (9 > photoPaths.size()) {
                        photoPaths.add("addPicture");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }




    private static void handleError(Throwable error) {
    }


    public void requestPermissionAndUpload(final String imagePath) {

        // The grant result also decides compression: when storage permission is granted, the image
        // is compressed before upload; when it is denied, the original path is uploaded.
        new com.tbruyelle.rxpermissions.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> uploadImage(imagePath, granted),
                        error -> handleError(error));

    }

    private void uploadImage(String imagePath, Boolean isNeedCompress) {

        String finalPath = imagePath;
        if (isNeedCompress) {
            finalPath = FilePathUtils.compressImage(imagePath);
        }

        File file = new File(finalPath);

        // If no file exists at the final path, the dialog closes with a failure toast and no
        // result is returned.
        if (file != null && file.exists()) {

            uploadFile(file);

        } else {
            LoadingDialogManager.dismissLoading();
            ToastUtils.show(context, "上传失败，请稍后重试");
        }
    }

    private void uploadFile(final File file) {

        // The response is parsed as UpdateAvatarResult, and its data.key is taken as the uploaded
        // image URL.
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(ApiConfig.baseUrl + "/usercenter/upload_image", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger.infoTagged("uploadImg", "response:" + response);
                UpdateAvatarResult result = new Gson().fromJson(response, UpdateAvatarResult.class);

                if (result.data != null && StringUtils.isNotEmpty(result.data.key)) {

                    String url = result.data.key;

                    uploadedUrls.append(url);
                    uploadedUrls.append(";");

                    // String.split drops trailing empty strings, so "u1;u2;" gives two parts and
                    // the length equals the number of collected URLs.
                    String[] uploadedArray = uploadedUrls.toString().split(";");

                    int imageAddIndex = photoPaths.indexOf("addPicture");
                    /** 图片列表已经上传完成 **/
                    int uploadFinalCount = imageAddIndex == -1 ? photoPaths.size() : photoPaths.size() - 1;
                    if (uploadedArray.length == uploadFinalCount) {
                        LoadingDialogManager.dismissLoading();
                        ToastUtils.show(context, "上传成功");

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("images", uploadedUrls.toString().substring(0, uploadedUrls.toString().length() - 1));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else {
                    // A failed or keyless response only closes the dialog and shows a toast. The
                    // activity stays open, and the URLs already appended stay in uploadedUrls
                    // until the next done tap resets the buffer.
                    LoadingDialogManager.dismissLoading();
                    ToastUtils.show(context, "上传失败，请稍后重试");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LoadingDialogManager.dismissLoading();
                ToastUtils.show(context, "上传失败，请稍后重试");
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each upload carries the shared API headers built by ApiConfig on a fresh map.
                return ApiConfig.addHeaders(new HashMap<String, String>());
            }
        };

        try {

            // Parts are added after the request object exists but before it is queued, so they end
            // up in its body; "category" is fixed to "mall/publish", and the file goes under
            // "upload".
            MultipartEntity multipartEntity = multipartUploadRequest.getMultipartEntity();
            //添加参数，开发者可以用这种方式添加一个或多个参数。
            multipartEntity.addPart("category", new StringBody("mall/publish"));
            multipartEntity.addPart("upload", new FileBody(file));
            //将刚才的MultipartUploadRequest实例添加到RequestQueue 添加网络请求。
            SmmApplication.getInstance().addToRequestQueue(multipartUploadRequest, "bosspublish");
        } catch (Exception e) {
            Logger.infoTagged("uploadImg", "组建 entity 失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }
}
