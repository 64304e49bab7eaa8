/*
 * Shows a company's capability details: warehouses, invoicing data, registration data and
 * certificates. After the view is inflated, a loader covers it while the details for the
 * "company_id" argument are requested. On success the response is kept in power and bindPower
 * writes it into the views under rootView; on failure a retry view repeats the request. Missing
 * sections are replaced with empty objects, so every text field gets a placeholder instead of
 * blank text. Warehouse and certificate views open other screens when tapped, using data read from
 * power.
 */
package com.lanlenix.mall.fragment.shops;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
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
import com.lanlenix.mall.activity.shops.CangchuInfoActivity;
import com.lanlenix.mall.activity.shops.SinglePhotoActivity;
import com.lanlenix.model.mallCenter.CompanyPower;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.loadview.LoadingView;

import java.util.List;

public class CompanyPowerFragment extends Fragment {
    private LoadingView loadingView;
    private String companyId;
    /**
     * Holds the last successful response. The click handlers and the certificate pager keep
     * reading from it after binding.
     */
    private CompanyPower power;
    private View rootView;
    private int selectedIndex;
    private List<Pair<ImageView, View>> tabs;

    public static CompanyPowerFragment newInstance() {
        return new CompanyPowerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_power, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        loadingView = new LoadingView(rootView.findViewById(R.id.rl_loading));
        loadingView.showLoading("加载中");
        loadPower();
    }

    private void loadPower() {
        // The id is read again from the arguments on each attempt, so a retry asks for the same
        // company.
        companyId = getArguments().getString("company_id");
        MallApi.getCompanyPower(companyId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // Binding happens only on success; the error path just swaps the loader for a
                // retry view.
                loadingView.hide();
                power = (CompanyPower) result;
                bindPower();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                loadingView.hide();
                loadingView.showError("加载失败", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.showLoading("加载中");
                        loadPower();
                    }
                });
            }
        });
    }

    private void bindPower() {
        // Nothing is bound when the response has no data, so the layout keeps its own contents.
        if (power.data != null) {
            View cangku1 = rootView.findViewById(R.id.company_cangku1);
            View cangku2 = rootView.findViewById(R.id.company_cangku2);
            // At most two warehouse cards are filled. No locations shows the no-warehouse notice,
            // one hides the second card, two fill both cards, and three or more also reveal a view
            // that opens the full warehouse list.
            if (power.data.locations == null || power.data.locations.size() == 0) {
                cangku1.setVisibility(View.GONE);
                cangku2.setVisibility(View.GONE);
                rootView.findViewById(R.id.company_power_no_cangku).setVisibility(View.VISIBLE);

            } else if (power.data.locations.size() == 1) {
                bindLocation(cangku1, 0);
                cangku2.setVisibility(View.GONE);
            } else if (power.data.locations.size() == 2) {
                bindLocation(cangku1, 0);
                bindLocation(cangku2, 1);
            } else {
                bindLocation(cangku1, 0);
                bindLocation(cangku2, 1);
                View cangkuMore = rootView.findViewById(R.id.company_cangku_more);
                cangkuMore.setVisibility(View.VISIBLE);
                cangkuMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole location list, not just the two cards shown, to the
                        // warehouse detail screen.
                        CangchuInfoActivity.start(getActivity(), companyId, power.data.locations);
                    }
                });
            }
            if (power.data.pay_info == null) {
                // Pay_info is an inner class, so creating it needs an enclosing CompanyPower
                // instance. The empty object makes each of the five fields below show the
                // placeholder.
                power.data.pay_info = (new CompanyPower()).new Pay_info();
            }
            setTextOrDefault(R.id.tv_company_name, power.data.pay_info.name);
            setTextOrDefault(R.id.tv_fapiao_address, power.data.pay_info.receipt_addr);
            setTextOrDefault(R.id.tv_nashuiren_num, power.data.pay_info.taxpayer_no);
            setTextOrDefault(R.id.tv_bank, power.data.pay_info.bank);
            setTextOrDefault(R.id.tv_fapiao_phone, power.data.pay_info.receipt_phone);

            if (power.data.register_info == null) {
                // The same substitution is done for registration data, and it also routes the
                // certificate check below to the no-certificate notice.
                power.data.register_info = (new CompanyPower()).new Register_info();
            }
            if (power.data.register_info.certificates != null && power.data.register_info.certificates.size() > 0) {
                bindCertificates();
            } else {
                rootView.findViewById(R.id.company_power_no_zhengshu).setVisibility(View.VISIBLE);
            }
            setTextOrDefault(R.id.tv_enterprise_name, power.data.register_info.name);
            // A null province or city becomes an empty string. With both null the text is a single
            // space, which setTextOrDefault trims to empty and so shows the placeholder.
            setTextOrDefault(R.id.tv_enterprise_address,
                    (power.data.register_info.province_name == null ? "" : power.data.register_info.province_name) + " "
                            + (power.data.register_info.city_name == null ? "" : power.data.register_info.city_name));
            setTextOrDefault(R.id.tv_enterprise_product, power.data.register_info.products_str);
            setTextOrDefault(R.id.tv_enterprise_date, power.data.register_info.found_date);
            setTextOrDefault(R.id.tv_enterprise_type, power.data.register_info.company_type);
            setTextOrDefault(R.id.tv_enterprise_nature, power.data.register_info.company_property);
            setTextOrDefault(R.id.tv_enterprise_license_num, power.data.register_info.license_no);
            setTextOrDefault(R.id.tv_enterprise_faren, power.data.register_info.business_entity);
            setTextOrDefault(R.id.tv_enterprise_person_num, power.data.register_info.employee_number);
            setTextOrDefault(R.id.tv_enterprise_register_money, power.data.register_info.registered_capital);
        }
    }

    /**
     * Reveals the certificate section and pages through the certificate list, with each page
     * showing one certificate's name and image.
     */
    private void bindCertificates() {
        View view = rootView.findViewById(R.id.company_power_zhengshu);
        view.setVisibility(View.VISIBLE);
        final ViewPager pager = view.findViewById(R.id.vp_company_zhengshu);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is inflated, filled from the certificate at its position and added to
                // the container by hand, as PagerAdapter requires instantiateItem to do.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.vp_zhengshu_item, pager, false);
                TextView tv = v.findViewById(R.id.tv_company_zhengshu);
                tv.setText(power.data.register_info.certificates.get(position).name);
                Glide.with(CompanyPowerFragment.this).load(power.data.register_info.certificates.get(position).url).into((ImageView) v.findViewById(R.id.iv_company_zhengshu));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // Tapping a certificate opens it on its own screen, by name and URL.
                        SinglePhotoActivity.start(getActivity(), power.data.register_info.certificates.get(position).name, power.data.register_info.certificates.get(position).url);
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // The pager length follows the certificate list, and bindCertificates is only
                // called when that list is non-empty.
                return power.data.register_info.certificates.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                // instantiateItem returns the page view itself, so an identity check is enough to
                // match a page to its key.
                return v == o;
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes one third of the pager width, so three certificates are visible
                // at once.
                return 1f / 3;
            }
        });
    }

    /**
     * Null, empty or whitespace-only text shows the placeholder. Otherwise the untrimmed text is
     * shown, so "  ABC " keeps its spaces.
     */
    private void setTextOrDefault(int resId, String text) {
        ((TextView) rootView.findViewById(resId)).setText(
                text == null || StringUtils.isEmpty((CharSequence) text.trim()) ? "暂未填写" : text
        );
    }

    /**
     * Fills one warehouse card from the location at index; the caller has already checked that
     * this index exists in the list.
     */
    private void bindLocation(View cangkuView, final int index) {
        ((TextView) cangkuView.findViewById(R.id.company_cangku_name)).setText(
                power.data.locations.get(index).name
        );
        ((TextView) cangkuView.findViewById(R.id.company_cangku_location)).setText(
                power.data.locations.get(index).getLocationStr()
        );
        ((TextView) cangkuView.findViewById(R.id.company_cangku_type)).setText(
                power.data.locations.get(index).getTypeStr()
        );
        ((TextView) cangkuView.findViewById(R.id.company_cangku_property)).setText(
                power.data.locations.get(index).getPropertyStr()
        );
        ((TextView) cangkuView.findViewById(R.id.company_products)).setText(
                power.data.locations.get(index).products
        );
        // The view that opens the location's picture is revealed only when a picture URL exists;
        // otherwise it keeps the visibility set in the layout.
        if (!StringUtils.isEmpty((CharSequence) power.data.locations.get(index).pic_url)) {
            View ransegView = cangkuView.findViewById(R.id.company_kucun);
            ransegView.setVisibility(View.VISIBLE);
            ransegView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SinglePhotoActivity.start(getActivity(), power.data.locations.get(index).name, power.data.locations.get(index).pic_url);
                }
            });
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            if (index == selectedIndex) {
                setTabSelected(selectedIndex, false);
                selectedIndex = -1;
            } else {
                if (selectedIndex == -1) {
                    setTabSelected(index, true);
                    selectedIndex = index;
                } else {
                    setTabSelected(selectedIndex, false);
                    setTabSelected(index, true);
                    selectedIndex = index;
                }
            }
        }
    };

    private void setTabSelected(int position, boolean isSelected) {
        tabs.get(position).first.setSelected(isSelected);
        tabs.get(position).second.setVisibility(
                isSelected ? View.VISIBLE : View.GONE
        );
    }

}
