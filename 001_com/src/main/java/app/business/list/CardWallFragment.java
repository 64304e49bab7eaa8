/*
 * Lists the business cards of one company. The company id comes from the fragment arguments,
 * loadCards fetches the list once when the view is created, and the adapter renders it. Tapping a
 * row opens that card owner's detail screen. Tapping a row's submit button, if the login check
 * passes, launches the card-submission screen through ActivityResultHelper, with a
 * SubmitCardCallback under request code 13. The fetch is kept in disposables, so onDestroy can
 * cancel it.
 */
package app.business.list;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.adapter.BusinessCardAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.model.club.CompanyCardListResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;

import activity.result.ActivityResultHelper;

import api.CardApi;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

public class CardWallFragment extends BaseFragment {

    /**
     * Read from the "companyId" argument in initData; it is 0 when the argument is absent.
     */
    public int companyId;
    public RecyclerView recyclerView;
    public ActivityResultHelper resultLauncher;
    public BusinessCardAdapter cardAdapter;
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * On success, the adapter's data is replaced wholesale. A failure only shows the message and
     * keeps the rows already shown.
     */
    private void onCardListLoaded(CompanyCardListResult result) {
        if (result.success()) {
            cardAdapter.setNewData(result.data);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Error path of loadCards; its body is empty, so the screen stays as it was.
     */
    public static void onLoadError(Throwable throwable) {

    }

    /**
     * Acts only for the submit-button child id, and only when checkLogin passes. The row's id goes
     * to the submission screen along with the fixed string "2".
     */
    private void onSubmitCardClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.button_submit_card && ActivityUtils.checkLogin(getActivity())) {
            CardWallListResult.DataBean.ListBean item = (CardWallListResult.DataBean.ListBean) adapter.getItem(position);
            if (item != null) {
                resultLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2"), new SubmitCardCallback(this, 13));
            }
        }
    }

    /**
     * Opens the detail screen by the row's user_id. A null item, such as a position outside the
     * data, is skipped.
     */
    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        CardWallListResult.DataBean.ListBean item = (CardWallListResult.DataBean.ListBean) adapter.getItem(position);
        if (item != null) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_card_wall, container, false);
        // Runs before initData, because a reply to loadCards calls cardAdapter.setNewData, and the
        // adapter must already exist.
        initRecyclerView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void loadCards() {
        Subscription subscription = CardApi.getCompanyCards(companyId).subscribeWithError(result -> {
            onCardListLoaded(result);
        }, throwable -> {
            onLoadError(throwable);
        });
        disposables.add(subscription);
    }

    public final void initData() {
        companyId = getArguments().getInt("companyId", 0);
        // Created before loadCards runs, and so before any row can be tapped and reach
        // onSubmitCardClick.
        resultLauncher = new ActivityResultHelper(getActivity());
        loadCards();
    }

    public final void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // 12dp in pixels serves as both the divider height and its side margin; the divider color
        // is 0, which is fully transparent ARGB.
        int space = DensityUtils.dp2px(getContext(), 12.0F);
        recyclerView.addItemDecoration(new DividerDecoration(getContext()).setColor(0).setHeight(space).setMargin(space));
        cardAdapter = new BusinessCardAdapter();
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.setOnItemChildClickListener(this::onSubmitCardClick);
        cardAdapter.setOnItemClickListener(this::onCardItemClick);
    }

}
