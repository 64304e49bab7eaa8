/*
 * Shows a company's shop description text and optional picture, plus an edit button that appears
 * only for company admins. The company id comes from the arguments, and onCreateView binds the
 * views and starts the admin check. The shop info arrives separately through setShopInfo, either
 * before or after the views exist, and whichever of setShopInfo and loadCompany runs second does
 * the binding.
 */
package app.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.lanlenix.business.activity.BusinessEditCompanyInfoActivity;
import com.lanlenix.model.club.BusinessShopInfoResult;
import com.lanlenix.model.club.IsCompanyAdminResult;
import com.lanlenix.utils.ImageLoader;

import app.api.ClubApi;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

public class ShopDescFragment extends BaseFragment {

    public int companyId;

    public TextView descText;
    public ImageView descImage;
    public ImageView editButton;
    public BusinessShopInfoResult.DataBean shopInfo;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The edit button keeps its layout visibility unless the check succeeds and reports is_admin.
     */
    private void showEditIfAdmin(IsCompanyAdminResult result) {
        if (result.success() && result.data.is_admin) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the current description and picture to the edit screen, and does nothing until the
     * shop info has been set.
     */
    private void onEditClick(View v) {
        if (shopInfo != null) {
            BusinessEditCompanyInfoActivity.start(getActivity(),
                    companyId,
                    shopInfo.description,
                    shopInfo.description_pic);
        }
    }

    public final void loadCompany() {
        companyId = getArguments().getInt("companyId");
        Subscription subscription = ClubApi.checkCompanyAdmin(companyId)
                .subscribe(RxSchedulers.subscriber(this::showEditIfAdmin));
        subscriptions.add(subscription);

        // Covers shop info that arrived before the views existed, when setShopInfo could not bind
        // it.
        if (shopInfo != null){
            bindDescription();
        }
    }

    public final void bindViews(View rootView) {
        descImage = rootView.findViewById(R.id.iv);
        editButton = rootView.findViewById(R.id.iv_edit);
        descText = rootView.findViewById(R.id.tv);

        editButton.setOnClickListener(this::onEditClick);
    }

    /**
     * Requires shopInfo to be set; the picture view is shown and loaded only when description_pic
     * is not the empty string.
     */
    public final void bindDescription() {
        if (!shopInfo.description_pic.equals("")) {
            descImage.setVisibility(View.VISIBLE);
            ImageLoader.loadFragmentImageUrl(this, descImage, shopInfo.description_pic);
        } else {
            descImage.setVisibility(View.GONE);
        }
        descText.setText(shopInfo.description);
    }

    public void setShopInfo(BusinessShopInfoResult.DataBean data) {
        shopInfo = data;
        // A non-null descImage means bindViews has run, so binding can happen now; otherwise
        // loadCompany does it later.
        if (descImage != null){
            bindDescription();
        }
    }

    public static ShopDescFragment newInstance(int companyId) {
        ShopDescFragment descFragment = new ShopDescFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("companyId", companyId);
        descFragment.setArguments(bundle);
        return descFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_desc, container, false);
        bindViews(view);

        loadCompany();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending admin check so its callback cannot touch views after the fragment is
        // gone.
        subscriptions.unsubscribe();
    }
}
