/*
 * Shows and edits an expert's profile: avatar, nickname, good-at topics, description, phone and
 * question money. onCreateView binds the views, starts two asynchronous loads that fill the texts
 * and per-field flags, then wires each row to an edit screen. Text rows open
 * SubAnsDefauleEditActivity with a request code, and onActivityResult routes the returned "name"
 * back to the matching field and flag. The avatar row runs storage permission, then
 * PhotoPickDialog, ImagePickListener, pickImage, camera permission and ImagePicker, and ends in an
 * upload. Phone and money validity come from the ProfileEditCallback set through setCallback.
 */
package app.question.expert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.question.activity.SubAnsDefauleEditActivity;
import com.lanlenix.model.AvatarResult;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.PhotoPickDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api.ApiConfig;
import app.api.FileUploadRequest;
import app.api.QuestionApi;
import app.api.ResponseCallback;
import app.image.picker.ImagePicker;
import permission.PermissionResult;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class ExpertInfoFragment extends Fragment {

    /**
     * One flag per field, each set when that field holds acceptable content; isProfileComplete
     * needs all six.
     */
    private boolean avatarFilled = false;
    private boolean nicknameFilled = false;
    private boolean goodAtFilled = false;
    private boolean descriptionFilled = false;
    private boolean phoneFilled = false;
    private boolean moneyFilled = false;
    private View rootView;
    private LinearLayout avatarRow;
    private LinearLayout nicknameRow;
    private LinearLayout goodAtRow;
    private LinearLayout descriptionRow;
    private LinearLayout phoneRow;
    private LinearLayout moneyRow;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView goodAtText;
    private TextView descriptionText;
    private TextView phoneText;
    private TextView moneyText;
    /**
     * Local path of the last picked image; kept across picks so a later empty selection can upload
     * it again.
     */
    private String avatarPath;
    /**
     * Validates phone and money; while it is null, phoneFilled and moneyFilled keep their earlier
     * values, which start false.
     */
    private ProfileEditCallback callback;

    /**
     * Reached through pickImage; the type is passed straight to ImagePicker (ImagePickListener
     * sends 2 for camera, 0 for album), and the single selection is read back in onActivityResult
     * under request code 4132.
     */
    private void onCameraPermissionResult(int type, PermissionResult result) {
      if (result.granted) {
        ImagePicker.getInstance()
            .setType(type)
            .setShowCamera(true)
            .setMaxCount(1)
            .setMultiSelect(false)
            .setSpanCount(3)
            .setThemeColor(getResources().getColor(R.color.black))
            .start(this);
      } else {
        Toast.makeText(requireContext(), "请打开权限", Toast.LENGTH_SHORT).show();
      }
    }

    private void onStoragePermissionResult(PermissionResult result) {
      if (result.granted) {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        PhotoPickDialog imagePickDialog = new PhotoPickDialog((BaseActivity) getActivity());
        imagePickDialog.show();
        imagePickDialog.setPhotoPickListener(new ImagePickListener(this, imagePickDialog));
      } else {
        PermissionHelper.showPermissionTip(requireActivity(), "存储");
        Toast.makeText(getActivity(), "需要存储权限", Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Posts the file at avatarPath as multipart part "avatar" with the API key header; success
     * counts only when the reply parses and carries a non-empty data.avatar.
     */
    private void uploadAvatar(){
        // Raw map shared with the getHeaders override below, which adds to it when the request
        // asks for headers.
        final HashMap headers = new HashMap();
        headers.put("X-API-KEY", SpUtils.token);
        FileUploadRequest fileUploadRequest = new FileUploadRequest(ApiConfig.platformUrl + "/usercenter/upload_avatar", new Response.ErrorListener() {
            // A network error shows no toast and leaves avatarFilled unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AvatarResult mAvatarResult = new Gson().fromJson(s, AvatarResult.class);
                if(mAvatarResult == null || mAvatarResult.data == null || TextUtils.isEmpty(mAvatarResult.data.avatar)){
                    ToastUtils.show(getActivity(),"上传失败");
                }else{
                    ToastUtils.show(getActivity(),"上传成功");
                    avatarFilled = true;
                    // Shows the local file just uploaded, not the URL the server returned.
                    Glide.with(getActivity()).load(avatarPath).into(avatarImage);
                }
            }
        }, "avatar", new File(avatarPath), headers) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // CLIENT_TYPE goes into the same map before it is passed to ApiConfig.addHeaders
                // together with this request.
                headers.put("CLIENT_TYPE", "ANDROID");
                return ApiConfig.addHeaders(this, headers);
            }
        };
        SmmApplication.getInstance().addToRequestQueue(fileUploadRequest, "");
    }

    /**
     * Fetches phone and question money; errors are ignored, so those flags stay as they were.
     */
    private void loadExpertMsg() {
        QuestionApi.expertReview(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsZhuanjiaMsgBean data = (SubAnsZhuanjiaMsgBean) o;
                applyExpertMsg(data);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    /**
     * Skips a null bean or any non-zero code, leaving the fields and flags untouched.
     */
    private void applyExpertMsg(SubAnsZhuanjiaMsgBean data) {
        if (data == null || data.code != 0)
            return;
        if (data.data.question_money == 0) {
            // A zero amount sets only the hint, so the field's text stays empty and the row shows
            // "0" as a placeholder.
            moneyText.setHint("0");
        } else {
            moneyText.setText(NumUtils.formatDoubleLoose(data.data.question_money));
        }
        phoneText.setText(passText(data.data.cellphone));

        if (callback != null)
            phoneFilled = callback.isPhoneValid(data.data.cellphone);
        if (callback != null)
            moneyFilled = callback.isMoneyValid(data.data.question_money + "") && data.data.question_money > 0;
    }

    /**
     * Fetches avatar, nickname, good-at and description; each flag becomes true only when its
     * server value is non-empty.
     */
    private void loadMyInfo() {
        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                QuesMyInfo data = (QuesMyInfo) o;
                if (data.getData() == null)
                    return;
                goodAtText.setText(passText(data.getData().good_at));
                descriptionText.setText(passText(data.getData().description));
                nicknameText.setText(passText(data.getData().nick_name));
                // The avatar shown here is the server URL, unlike uploadAvatar, which shows the
                // local file.
                Glide.with(getActivity()).load(data.getData().avatar).into(avatarImage);

                goodAtFilled = !StringUtils.isEmpty(data.getData().good_at);
                descriptionFilled = !StringUtils.isEmpty(data.getData().description);
                nicknameFilled = !StringUtils.isEmpty(data.getData().nick_name);
                avatarFilled = !StringUtils.isEmpty(data.getData().avatar);
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    /**
     * Must run right after inflation, because the loads and listeners set up next all use these
     * views.
     */
    private void bindViews() {
        avatarRow = rootView.findViewById(R.id.ll_avatar);
        nicknameRow = rootView.findViewById(R.id.ll_nick_name);
        goodAtRow = rootView.findViewById(R.id.ll_good_at);
        descriptionRow = rootView.findViewById(R.id.ll_description);
        phoneRow = rootView.findViewById(R.id.ll_cellphone);
        moneyRow = rootView.findViewById(R.id.ll_question_money);

        avatarImage = rootView.findViewById(R.id.mIvAvatar);
        nicknameText = rootView.findViewById(R.id.mTvNickName);
        goodAtText = rootView.findViewById(R.id.mTvGoodAt);
        descriptionText = rootView.findViewById(R.id.mTvDescription);
        phoneText = rootView.findViewById(R.id.mTvPhone);
        moneyText = rootView.findViewById(R.id.mTvMoney);
    }

    /**
     * Phone and money can only become true through the callback, so without one this stays false.
     */
    public boolean isProfileComplete() {
        return avatarFilled && goodAtFilled && nicknameFilled
                && descriptionFilled && phoneFilled && moneyFilled;
    }

    /**
     * Request codes: 0 nickname, 2 description, 12 good-at, 3 phone, 4 money; each passes the row
     * title and current text as "name" and expects the edited text back under that key.
     */
    private void setClickListeners() {
        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

        nicknameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "昵称");
                bundle.putString("name", passText(ActivityUtils.getText(nicknameText)));
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        descriptionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "简介");
                bundle.putString("name", passText(ActivityUtils.getText(descriptionText)));
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });

        goodAtRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "擅长问题");
                bundle.putString("name", passText(ActivityUtils.getText(goodAtText)));
                intent.putExtras(bundle);
                startActivityForResult(intent, 12);
            }
        });

        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "手机号");
                bundle.putString("name", passText(ActivityUtils.getText(phoneText)));
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        });

        moneyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubAnsDefauleEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "提问金额");
                bundle.putString("name", passText(ActivityUtils.getText(moneyText)));
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * Public so ImagePickListener can start the camera-permission step after the dialog choice.
     */
    public final void pickImage(final int type) {
      PermissionHelper.requestImagePermission(requireActivity())
          .subscribe(result -> onCameraPermissionResult(type, result));
    }

    /**
     * Returns its argument unchanged; every displayed and forwarded text goes through it.
     */
    private String passText(String text) {
        return text;
    }

    public void setCallback(ProfileEditCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_CANCELED) {
            return;
        }
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }

        String name;
        switch (requestCode) {
            case 0:
                // Assumes an OK result always carries extras; a missing Bundle would throw here.
                name = data.getExtras().getString("name");
                if (!"".equals(name)) {
                    nicknameFilled = true;
                }
                nicknameText.setText(passText(name));
                break;

            case 2:
                name = data.getExtras().getString("name");
                if (!"".equals(name)) {
                    descriptionFilled = true;
                }
                descriptionText.setText(passText(name));
                break;

            case 12:
                name = data.getExtras().getString("name");
                if (!"".equals(name)) {
                    goodAtFilled = true;
                }
                goodAtText.setText(passText(name));
                break;

            case 3:
                name = data.getExtras().getString("name");
                phoneText.setText(passText(name));
                if (callback != null)
                    phoneFilled = callback.isPhoneValid(name);
                break;

            case 4:
                name = data.getExtras().getString("name");
                moneyText.setText(passText(name));
                if (callback != null)
                    moneyFilled = callback.isMoneyValid(name);
                break;

            // Only the first selected path is used. With an empty list the previous avatarPath is
            // uploaded again; before any avatar was picked there is nothing to upload.
            case 4132:
                ArrayList<String> imagePathList = data.getStringArrayListExtra("selected_result");
                if (imagePathList.size() > 0){
                    avatarPath = imagePathList.get(0);
                }
                if (avatarPath != null) {
                    uploadAvatar();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before the loads whose callbacks write into them and
        // before the listeners that use the rows.
        rootView = inflater.inflate(R.layout.fragment_expert_info, null);
        bindViews();
        AnalyticsTracker.getInstance().onEvent(getActivity(), "问答-专家认证/完善资料");
        loadMyInfo();
        loadExpertMsg();
        setClickListeners();
        return rootView;
    }

    /**
     * First step of the avatar flow, started from the avatar row.
     */
    private void requestStoragePermission() {
      PermissionHelper.requestStoragePermission(getActivity())
          .subscribe(result -> onStoragePermissionResult(result));
    }
}
