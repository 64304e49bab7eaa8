/*
 * Shows a company's introduction. It reads the company id from the fragment arguments, requests
 * the introduction text and picture, and fills a text view and an image view with them. A
 * LoadingView covers the content while the request runs. It is replaced by an empty state when
 * neither text nor picture exists, or by an error state whose retry button repeats the request.
 */
package com.lanlenix.mall.fragment.shops;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.model.mallCenter.CompanyIntroduction;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.LoadingView;

public class CompanyIntroduceFragment extends Fragment {

    private LoadingView loadingView;
    private ImageView companyImage;
    private TextView companyIntro;
    private String companyId;

    public static CompanyIntroduceFragment newInstance(){
        return new CompanyIntroduceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_introduce, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        companyImage = view.findViewById(R.id.iv_company_info);
        companyIntro = view.findViewById(R.id.tv_company_info);

        // The arguments must carry a "company_id" entry, which is read once here and reused by
        // every retry of loadData.
        companyId = getArguments().getString("company_id");
        loadingView = new LoadingView(view.findViewById(R.id.rl_loading));
        loadingView.showLoading("加载中");
        loadData();
    }
    private void loadData() {
        MallApi.getCompanyIntroduction(companyId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                String img1 = null;
                String content = null;
                loadingView.hide();
                CompanyIntroduction introduction = (CompanyIntroduction) result;
                // A response without data leaves both values null, and the next check treats that
                // as empty.
                if(introduction.data != null){
                    img1 = introduction.data.pic_url;
                    content = introduction.data.content;
                }
                // The empty state appears only when both the text and the picture are missing. If
                // either one is present the content is bound, so a picture with no text still
                // shows.
                if(StringUtils.isEmpty((CharSequence) content) && StringUtils.isEmpty((CharSequence) img1)){
                    loadingView.showEmpty(R.mipmap.company_introduce_no_content, "该商家还未填写企业简介");
                }else {
                    companyIntro.setText(content);
                    // The image is loaded only for a non-empty URL; otherwise the image view is
                    // left untouched.
                    if(!StringUtils.isEmpty((CharSequence) img1)){
                        Glide.with(CompanyIntroduceFragment.this).load(img1).into(companyImage);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                loadingView.hide();
                loadingView.showError("加载失败","重试",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading("加载中");
                        loadData();
                    }
                });
            }
        });
    }
}
