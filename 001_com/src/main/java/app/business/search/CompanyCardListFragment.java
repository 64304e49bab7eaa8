/*
 * Lists the business cards of one company, whose id comes from the "companyId" argument.
 * onCreateView builds the RecyclerView and adapter, then initData reads the id, creates the
 * activity-result helper and loads the cards with one ClubApi request. A successful result
 * replaces the adapter's data. Tapping a row opens the card owner's detail screen by user id.
 * Tapping a row's send button, once the login check passes, starts the card-submit screen for a
 * result that CardSendResultCallback handles.
 */
package app.business.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.business.adapter.BusinessCardAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.CardWallListResult;
import com.lanlenix.model.club.CompanyCardListResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;

import app.api.ClubApi;

import com.lanlenix.quotation.fragment.BaseFragment;
import activity.result.ActivityResultHelper;
import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

public class CompanyCardListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public BusinessCardAdapter adapter;
    /**
     * Read in initData from the "companyId" argument. A missing argument leaves 0, which is still
     * sent to the API.
     */
    public int companyId;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Created in initData after the adapter listeners are set. Those listeners only use it when a
     * send button is tapped, by which point it exists.
     */
    public ActivityResultHelper activityLauncher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_company_cards, container, false);
        initRecyclerView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rv_contacts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The same 12dp value sets both the divider height and its side padding.
        int cardWidth = DensityUtils.dp2px(getContext(), 12);
        DividerDecoration decoration = new DividerDecoration(getContext())
                .setColor(Color.TRANSPARENT)
                .setSize(cardWidth)
                .setPadding(cardWidth);
        recyclerView.addItemDecoration(decoration);
        adapter = new BusinessCardAdapter();
        recyclerView.setAdapter(adapter);
        // Taps on child views and taps on whole rows go to separate handlers. Among child views,
        // only the tv_send button is acted on.
        adapter.setOnItemChildClickListener((adapter, itemView, position) -> {
            onItemChildClick(adapter, itemView, position);
        });
        adapter.setOnItemClickListener((adapter, itemView, position) -> {
            onItemClick(adapter, itemView, position);
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CardWallListResult.DataBean.ListBean item = (CardWallListResult.DataBean.ListBean) adapter.getItem(position);
        // A null item is skipped, so nothing opens for it.
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_send) {
            // When the login check fails, nothing is launched here.
            if (ActivityUtils.checkLogin(getActivity())) {
                CardWallListResult.DataBean.ListBean item = (CardWallListResult.DataBean.ListBean) adapter.getItem(position);
                if (item != null) {
                    Intent intent = BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2");
                    // The callback is registered with request code 13 and only shows a toast on
                    // RESULT_OK. The list is not reloaded after a send.
                    activityLauncher.startForResult(intent, new CardSendResultCallback(this, 13));
                }
            }
        }
    }

    public final void initData() {
        companyId = getArguments().getInt("companyId", 0);
        activityLauncher = new ActivityResultHelper(getActivity());
        loadCards();
    }

    public final void loadCards() {
        // A failed request goes to onLoadError, which shows a message. The list keeps its previous
        // data.
        subscriptions.add(ClubApi.listCompanyCardList(companyId)
                .subscribe(result -> onCardsLoaded(result), error -> onLoadError(error)));
    }

    private void onCardsLoaded(CompanyCardListResult result) {
        if (result.success()) {
            // setNewData replaces the whole list rather than appending to it.
            adapter.setNewData(result.data);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Falls back to the throwable's toString when it has no message, so the toast never gets null
     * text.
     */
    public static void onLoadError(Throwable error) {
        ToastUtils.show(error.getMessage() != null ? error.getMessage() : error.toString());
    }
}
