package com.lanlenix.found.activity.galdeRen;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import app.network.ApiConfig;
import app.network.MultipartRequest;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.found.galderen.UserVerifyHistory;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.FilePathUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.other.TitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import app.image.picker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 我的认证
 */

public class MyApproveActivity extends BaseActivity {
    public TitleBar titleBar;
    public BaseActivity context = this;

	private ImageView frontImage;
	private ImageView backImage;
	private ImageView cancelFrontButton;
	private ImageView cancelBackButton;
	private TextView submitButton;
	private String[] imagePaths = new String[2];
	/**
	 * Set just before the picker opens so that onActivityResult knows which slot the chosen image
	 * belongs to.
	 */
	private boolean pickingFront;
	/**
	 * Tag used to cancel pending requests in onBackPressed. The upload requests are queued with
	 * the same literal value.
	 */
	private final String requestTag = "myApprove";
	private EditText nameInput;
	private EditText idInput;
	private String realName;
	private String idNumber;

	@Override
	protected void initPreferences() {
		setContentView(R.layout.approve);

	}

	@Override
	protected void initView() {
		nameInput = findViewById(R.id.et_myName);
		idInput = findViewById(R.id.et_identification);
		titleBar = new TitleBar(context);
		titleBar.showBackButton(true).setTitle("身份认证");
		frontImage = findViewById(R.id.iv_front);
		backImage = findViewById(R.id.iv_back);
		submitButton = findViewById(R.id.tv_submit);
		cancelFrontButton = findViewById(R.id.iv_cancelFront);
		cancelBackButton = findViewById(R.id.iv_cancelBack);

	}

	@Override
	protected void initData() {
		loadVerifyInfo();



	}

	private void loadVerifyInfo() {

		ApiClient.getUserVerifyHistory(new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				UserVerifyHistory history = (UserVerifyHistory) obj;
				UserVerifyHistory.DataBean data = history.getData();
				// Fields are pre-filled only for a successful response that carries a record with
				// status 2. Any other status leaves the form empty.
				if (history.code == 0 && data != null) {
					int status = data.getStatus();
					if (status == 2) {
						fillVerifyInfo(data);

					}


				}
			}

			@Override
			public void onError(VolleyError err) {

			}
		});
	}

	private void fillVerifyInfo(UserVerifyHistory.DataBean data) {
		nameInput.setText(data.getName());
		// Moves the cursor to the end of the pre-filled text.
		nameInput.setSelection(data.getName().length());
		idInput.setText(data.getCard_no());
		idInput.setSelection(data.getCard_no().length());
		imagePaths[0] = data.getFront();
		imagePaths[1] = data.getBack();

		Glide.with(this).load(imagePaths[0]).placeholder(R.mipmap.take_photo)
				.into(frontImage);
		Glide.with(this).load(imagePaths[1]).placeholder(R.mipmap.take_photo)
				.into(backImage);
		if (!TextUtils.isEmpty(imagePaths[0])) {
			cancelFrontButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(imagePaths[1])) {
			cancelBackButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void initListeners() {
		frontImage.setOnClickListener(this::chooseFrontPhoto);
		backImage.setOnClickListener(this::chooseBackPhoto);
		cancelFrontButton.setOnClickListener(this::clearFrontPhoto);
		cancelBackButton.setOnClickListener(this::clearBackPhoto);
		submitButton.setOnClickListener(this::submitApprove);
	}


	final void chooseFrontPhoto(View v) {
		pickingFront = true;
		openCamera();


	}

	private void chooseBackPhoto(View v) {
		pickingFront = false;

		openCamera();
	}

	private void clearFrontPhoto(View v) {
		// Clearing only acts on a non-empty slot. It empties the path, hides the cancel button and
		// shows the placeholder again, which makes submit refuse until a new photo is picked.
		if (!TextUtils.isEmpty(imagePaths[0])) {
			imagePaths[0] = "";
			cancelFrontButton.setVisibility(View.GONE);
			Glide.with(this).load(Integer.valueOf(R.mipmap.take_photo))
					.placeholder(R.mipmap.take_photo).into(frontImage);
		}
	}

	private void clearBackPhoto(View v) {
		if (!TextUtils.isEmpty(imagePaths[1])) {
			imagePaths[1] = "";
			cancelBackButton.setVisibility(View.GONE);
			Glide.with(this).load(Integer.valueOf(R.mipmap.take_photo))
					.placeholder(R.mipmap.take_photo).into(backImage);
		}
	}


	private void submitApprove(View v) {
		// Trimmed values are stored in fields because submitVerify reads them later, possibly from
		// an upload callback.
		realName = nameInput.getText().toString().trim();
		idNumber = idInput.getText().toString().trim();
		if (TextUtils.isEmpty(realName)) {
			ToastUtils.show(this, "姓名不能为空");

		} else if (TextUtils.isEmpty(idNumber)) {
			ToastUtils.show(this, "身份证号不能为空");
		} else if (TextUtils.isEmpty(imagePaths[0])) {
			Toast.makeText(this, "正面照不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(imagePaths[1])) {
			ToastUtils.show(this, "反面照不能为空");
		} else {
			// The loading dialog is dismissed by submitVerify, by an upload failure, or by going
			// back.
			LoadingDialogManager.showLoading(context, "正在提交,请稍后", true);
			// If both photos are already URLs, for example from a pre-filled record, no upload is
			// needed.
			if (imagePaths[0].startsWith("https://") && imagePaths[1].startsWith("https://")) {

				submitVerify();
			} else {


				// Upload only the photos that are still local files
				for (int i = 0; i < 2; i++) {

					String localPath = imagePaths[i];


					// The slot index goes with each upload so that its response replaces the right
					// path. A slot that already holds a URL is left alone.
					if (!localPath.startsWith("https://")) {

						compressAndUpload(localPath, i);
					}


				}

			}



		}

	}

	public void compressAndUpload(final String filePath, final int index) {


		final RxPermissions rxPermissions = new RxPermissions(this);

		// Storage permission only decides whether the image is compressed first. The upload is
		// attempted either way.
		rxPermissions
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(granted -> onImageCompressed(filePath, index, granted),
						MyApproveActivity::logError);


	}

	private void onImageCompressed(String filePath, int index, Boolean aBoolean) {
		// When permission is granted the path is swapped for the compressed copy's path. When it
		// is denied the original file is used.
		if (aBoolean) {
			filePath = FilePathUtils.compressImage(filePath);
		}
		File tempFile = new File(filePath);
		// Only an existing file is uploaded.
		if (tempFile != null && tempFile.exists()) {

			uploadImage(tempFile, index);
		}
	}

	private static void logError(Throwable throwable) {

	}

	private void submitVerify() {
		// Sends both photo values together with the trimmed name and ID number.
		ApiClient.submitUserVerify(imagePaths[0], imagePaths[1], realName, idNumber, requestTag, new ApiCallback() {
			@Override
			public void onSuccess(Object obj) {
				LoginResult loginResult = (LoginResult) obj;
				ToastUtils.show(MyApproveActivity.this, loginResult.msg);
				// User info is refreshed after every successful response. The activity closes only
				// when the code is 0; otherwise the server message is shown and the form stays
				// open for edits.
				UserInfoManager.INS().refresh();
				LoadingDialogManager.dismissLoading();

				if (loginResult.code == 0) {
					MyApproveActivity.this.finish();
				}


			}

			@Override
			public void onError(VolleyError err) {
				LoadingDialogManager.dismissLoading();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 4132 is handled. The first path in
		// "selected_result" fills the slot chosen by pickingFront.
		if (resultCode == RESULT_OK && requestCode == 4132) {
			ArrayList<String> paths = data.getStringArrayListExtra("selected_result");
			// An empty selection leaves both slots and images unchanged.
			if (paths.size() > 0) {
				if (pickingFront) {
					imagePaths[0] = paths.get(0);
					cancelFrontButton.setVisibility(View.VISIBLE);
					Glide.with(this).load(paths.get(0)).placeholder(R.mipmap.take_photo)
							.into(frontImage);
				} else {
					imagePaths[1] = paths.get(0);
					cancelBackButton.setVisibility(View.VISIBLE);
					Glide.with(this).load(paths.get(0)).placeholder(R.mipmap.take_photo)
							.into(backImage);
				}


			}
		}
	}


	private void uploadImage(final File file, final int index) {


		// Posts the file as a multipart request to the upload endpoint. The response JSON is
		// parsed into UpdateAvatarResult.
		MultipartRequest request = new MultipartRequest(ApiConfig.baseUrl + "/usercenter/upload_image", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();

				UpdateAvatarResult result = gson.fromJson(response, UpdateAvatarResult.class);
				if (result.code == 0 && result.data != null) {
					String imgKey = result.data.key;
					if (index == 0) {
						// The returned key overwrites the local path for that slot.
						imagePaths[0] = imgKey;
					} else {
						imagePaths[1] = imgKey;
					}

					// Submit once both photos have been uploaded
					if (!TextUtils.isEmpty(imagePaths[0]) && !TextUtils.isEmpty(imagePaths[1])) {
						if (imagePaths[0].startsWith("https://") && imagePaths[1].startsWith("https://")) {
							submitVerify();
						}
					}


				} else {
					// A failed upload stops the whole submission. Its slot keeps the local path,
					// so tapping submit again uploads it again.
					LoadingDialogManager.dismissLoading();
					ToastUtils.show(context, "上传失败");

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LoadingDialogManager.dismissLoading();
				Logger.debugTagged("xxxx", "error");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// These headers are merged by ApiConfig.addHeaders before the request is sent.
				Map<String, String> map = new HashMap<>();
				map.put("category", "usercenter/userverify/app");
				map.put("CLIENT_TYPE", "application/x-www-form-urlencoded");
				return ApiConfig.addHeaders(this, map);
			}


		};
		try {
			MultipartEntity entity = request.getEntity();

			// The category is sent both as a header and as a form part, and the file goes in the
			// "upload" part.
			entity.addPart("category", new StringBody("usercenter/userverify/app"));
			entity.addPart("upload", new FileBody(file));
			// The tag matches requestTag, so the cancelAll call in onBackPressed also drops
			// pending uploads.
			SmmApplication.getInstance().addToRequestQueue(request, "myApprove");
		} catch (Exception e) {
			Logger.errorTagged("uploadImg", "组建 entity 失败");
		}

	}


	private void openCamera() {

		final RxPermissions rxPermissions = new RxPermissions(this);

		// The picker opens only after camera permission is granted. A denial shows a toast
		// instead.
		rxPermissions
				.request(Manifest.permission.CAMERA)
				.subscribe(granted -> openImageSelector(granted),
						MyApproveActivity::logCameraError);

	}

	private void openImageSelector(Boolean aBoolean) {
		if (aBoolean) {
			// Single selection with a cap of one image, so paths.get(0) in onActivityResult is the
			// only choice.
			ImagePicker.newInstance()
					.setMultiSelect(false)
					.setMaxCount(1)
					.setColumnCount(3)
					.setShowCamera(true)
					.launch(MyApproveActivity.this);



		} else {
			Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
		}
	}

	private static void logCameraError(Throwable throwable) {

	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving dismisses the loading dialog and cancels the requests tagged requestTag, so
		// their callbacks do not run after the screen is closed.
		LoadingDialogManager.dismissLoading();
		SmmApplication.getInstance().getRequestQueue().cancelAll(requestTag);
	}
}
