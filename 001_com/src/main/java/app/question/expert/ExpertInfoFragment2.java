/*
 * Shows an expert's profile from two independent requests sent when the view is created. The
 * personal info request fills name, description, specialty and avatar. The review request fills
 * company, address, business, years of work, question price, phone and the certification image,
 * hiding each row whose value is absent. The certification URL from the review response is kept in
 * a field so the image's click handler can open it full screen. The page reported to analytics
 * depends on the status argument.
 */
package app.question.expert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.R;
import app.api.QuestionApi;
import app.api.ResponseCallback;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.found.question.QuesMyInfo;
import com.lanlenix.model.found.question.SubAnsZhuanjiaMsgBean;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.CircleImageView;

public class ExpertInfoFragment2 extends Fragment {

    private View rootView;

    private CircleImageView avatarView;
    private ImageView certificationImage;   // 证书图片
    private TextView nameText;
    private TextView descriptionText;
    private TextView goodAtText;

    private TextView companyNameText;
    private TextView addressText;
    private TextView yearsOfWorkText;
    private TextView businessText;
    private TextView phoneText;
    private TextView questionMoneyText;

    private String certificationUrl = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.question_frag_expert_info2, null);

        // Views must be looked up before either request is sent, because both callbacks write to
        // these fields.
        initViews();

        loadMyInfo();

        // 打开埋点
        if (getArguments().getInt("status", 1) == 1) {
            // The status argument defaults to 1 when missing, which reports the under-review page;
            // any other value reports the certified page. getArguments() must not be null here.
            AnalyticsTracker.getInstance().trackPage(getActivity(), "问答-专家认证/审核中界面");
        } else {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "问答-专家认证/已认证界面");
        }

        loadCompanyInfo();

        certificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL stays empty until loadCompanyInfo stores a certification URL, so a tap
                // before the review response arrives opens nothing.
                if (!certificationUrl.equals("")) {
                    SinglePhotoActivity.launch(getActivity(), "", certificationUrl);
                }
            }
        });

        return rootView;
    }

    private void initViews() {
        avatarView = rootView.findViewById(R.id.frag_expert_info_head);
        certificationImage = rootView.findViewById(R.id.frag_expert_info_certification_image);
        nameText = rootView.findViewById(R.id.frag_expert_info_name);
        descriptionText = rootView.findViewById(R.id.frag_expert_info_description);
        goodAtText = rootView.findViewById(R.id.frag_expert_info_good_at);

        companyNameText = rootView.findViewById(R.id.frag_expert_info_company_name);
        addressText = rootView.findViewById(R.id.frag_expert_info_address);
        yearsOfWorkText = rootView.findViewById(R.id.frag_expert_info_years_of_work);
        businessText = rootView.findViewById(R.id.frag_expert_info_business);
        questionMoneyText = rootView.findViewById(R.id.frag_expert_info_money);
        phoneText = rootView.findViewById(R.id.frag_expert_info_phone);
    }

    /**
     * The text fields are set even when the fragment is detached; only the Glide load needs an
     * activity, so it alone is skipped when getActivity() is null.
     */
    private void bindInfo(QuesMyInfo.DataBean info) {
        nameText.setText(info.name);
        descriptionText.setText(info.description);
        goodAtText.setText(info.good_at);

        if (getActivity() == null) {
            return;
        }
        Glide.with(getActivity())
                .load(info.avatar)
                .centerCrop()
                .placeholder(R.drawable.icon_default_avatar)
                .into(avatarView);
    }

    /**
     * 获取个人信息
     */
    private void loadMyInfo() {
        // Errors are ignored, which leaves the name, description, specialty and avatar as
        // inflated.
        QuestionApi.myInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                QuesMyInfo info = (QuesMyInfo) result;
                if (info.getData() != null) {
                    bindInfo(info.getData());
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 获取企业信息
     */
    private void loadCompanyInfo() {
        QuestionApi.expertReview(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsZhuanjiaMsgBean bean = (SubAnsZhuanjiaMsgBean) o;
                // Only a non-null response with code 0 updates the view; any other response leaves
                // every company row as inflated.
                if (bean != null && bean.code == 0) {
                    SubAnsZhuanjiaMsgBean.SubAnsZhuanjiaMsgBeanData data = bean.data;

                    // An empty company name hides its whole row rather than showing a blank value.
                    // The address and business fields below follow the same pattern.
                    if (!"".equals(data.company_name)) {
                        companyNameText.setText(data.company_name);
                    } else {
                        rootView.findViewById(R.id.frag_expert_info_layout_company_name).setVisibility(View.GONE);
                    }

                    if (!"".equals(data.address)) {
                        addressText.setText(data.address);
                    } else {
                        rootView.findViewById(R.id.frag_expert_info_layout_address).setVisibility(View.GONE);
                    }

                    if (!"".equals(data.responsible_for_business)) {
                        businessText.setText(data.responsible_for_business);
                    } else {
                        rootView.findViewById(R.id.frag_expert_info_layout_business).setVisibility(View.GONE);
                    }

                    // Years of work arrive as a code: 0 means not filled in, 1 means under one
                    // year, 2 one to three years, 3 three to five, and 4 five to ten. Any other
                    // value, negative ones included, shows more than ten years. For example, 3
                    // shows 3-5年.
                    int number = data.years_of_work;
                    String years_of_work;
                    if (number == 0) {
                        years_of_work = "未填写";
                    } else if (data.years_of_work == 1) {
                        years_of_work = "1年以下";
                    } else if (number == 2) {
                        years_of_work = "1-3年";
                    } else if (number == 3) {
                        years_of_work = "3-5年";
                    } else if (number == 4) {
                        years_of_work = "5-10年";
                    } else {
                        years_of_work = "10年以上";
                    }
                    yearsOfWorkText.setText(years_of_work);

                    // Code 0 hides the row after its text has already been set to the not-filled
                    // label.
                    if (number == 0) {
                        rootView.findViewById(R.id.frag_expert_info_layout_years_of_work).setVisibility(View.GONE);
                    }

                    // A price of zero or less hides the price row; positive values are formatted
                    // by NumUtils.formatDoubleLoose.
                    if (data.question_money <= 0) {
                        rootView.findViewById(R.id.frag_expert_info_layout_money).setVisibility(View.GONE);
                    } else {
                        questionMoneyText.setText(NumUtils.formatDoubleLoose(data.question_money));
                    }

                    if (StringUtils.isNotEmpty(data.cellphone)) {
                        phoneText.setText(data.cellphone);
                    } else {
                        rootView.findViewById(R.id.frag_expert_info_layout_phone).setVisibility(View.GONE);
                    }

                    if (StringUtils.isNotEmpty(data.certification_url)) {
                        // Stored for the click handler in onCreateView. The image is loaded only
                        // while the fragment has an activity.
                        certificationUrl = data.certification_url;
                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(data.certification_url).into(certificationImage);
                        }
                    } else {
                        rootView.findViewById(R.id.frag_expert_info_layout_certification_image).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

}
