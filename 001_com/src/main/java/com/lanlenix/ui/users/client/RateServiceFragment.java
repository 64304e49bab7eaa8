/*
 * Shows the ratings for one order and sends the edited ratings back. onCreate reads the order id
 * from the arguments and starts the fetch. The reply is flattened into one list, with a driver
 * entry first and then the store entries, and the adapter shows that list. On send, the list is
 * split back into driver fields and store entries and submitted, and on success the user is led to
 * the client home screen. Every request and its progress dialog are registered in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.lanlenix.ui.users.client;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.RateModelDto;
import com.lanlenix.api.RateOrderData;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.adapters.RateServiceAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.users.home.ClientHomeFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class RateServiceFragment extends BackHeaderFragment {

    @BindView(R.id.rate_recycler_view)
    RecyclerView recyclerView;
    /**
     * Bundle key under which newInstance stores the order id and onCreate reads it back.
     */
    private static final String ORDER_ID = "orderId";
    private RateServiceAdapter adapter;
    private long orderId;
    private RateOrderData mRateOrderModel;
    /**
     * Holds both the network subscriptions and the dialog-dismiss actions, so one dispose call
     * covers both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Creating the fragment through this factory is what triggers the fetch: onCreate loads rates
     * only when arguments exist.
     */
    public static RateServiceFragment newInstance(long orderId) {

        RateServiceFragment fragment = new RateServiceFragment();
        Bundle args = new Bundle();
        args.putLong(ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<RateModelDto> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong(ORDER_ID);
            getRateData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_rate, container, false);

        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.rate_services));
        adapter = new RateServiceAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                        .sizeResId(R.dimen.recycler_divider_8)
                        .build());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposing runs the fromAction entries, which dismiss any progress dialog still showing,
        // and it drops pending callbacks so they cannot touch a destroyed fragment.
        disposables.dispose();
        super.onDestroy();
    }

    public void getRateData() {
        ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();
        // Registering the dismiss as a disposable closes the dialog if the fragment is destroyed
        // while the request is still running.
        disposables.add(Disposables.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        }));
        // The request runs on an IO thread and the reply is handled on the main thread, where the
        // adapter may be refreshed.
        disposables.add(StoreController.getOrderRate(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RateOrderData>() {
                    @Override
                    public void accept(RateOrderData rateOrderModels) throws Exception {
                        dialog.dismiss();
                        mRateOrderModel = rateOrderModels;
                        renderRates();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The error path uses getActivity() and getView(), which are unavailable
                        // once the fragment is detached, so the report runs only while the fragment is
                        // added.
                        dialog.dismiss();
                        if (isAdded()) {
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                }));
    }

    /**
     * Flattens the reply into one adapter list: an entry built from the driver fields and marked
     * isDriver comes first, followed by every store rating in reply order. For example, a reply
     * with two store ratings yields three rows, with the driver at index 0.
     */
    private void renderRates() {
        ArrayList<RateModelDto> storeRates = new ArrayList<>();
        RateModelDto rateDriverModel = new RateModelDto();
        // The driver's star count, id and name travel in the store-named fields of RateModelDto,
        // and sendRateClicked reads them back from the same fields.
        rateDriverModel.storeStarsNum = mRateOrderModel.driverStartsNum;
        rateDriverModel.isDriver = true;
        rateDriverModel.storeId = mRateOrderModel.driverId;
        rateDriverModel.storeName = mRateOrderModel.driverName;
        storeRates.add(rateDriverModel);
        storeRates.addAll(mRateOrderModel.storeRateDtos);
        adapter.refresh(storeRates);
    }

    /**
     * Rebuilds a RateOrderData from the adapter's current rows and submits it. Rows flagged
     * isDriver fill the driver fields, and their storeComment becomes driverComment. All other
     * rows are appended to storeRateDtos in list order. If several rows are flagged, the last
     * one's values remain.
     */
    @OnClick(R.id.send_rate_button)
    public void sendRateClicked(View view) {
        ArrayList<RateModelDto> data = adapter.getData();
        RateOrderData rateOrderDataModel = new RateOrderData();
        for (int i = 0; i < data.size(); i++){
            if(data.get(i).isDriver){
                rateOrderDataModel.driverComment = data.get(i).storeComment;
                rateOrderDataModel.driverId = data.get(i).storeId;
                rateOrderDataModel.driverStartsNum = data.get(i).storeStarsNum;
                rateOrderDataModel.driverName = data.get(i).storeName;
            }else {
                rateOrderDataModel.storeRateDtos.add(data.get(i));
            }
        }
        ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();
        disposables.add(Disposables.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                dialog.dismiss();
            }
        }));
        disposables.add(StoreController.submitOrderRate(orderId,rateOrderDataModel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull SmmResponse response) throws Exception {
                dialog.dismiss();
                // The confirmation dialog needs an attached activity, so a reply that arrives
                // after detaching only closes the progress dialog.
                if (isAdded()) {
                    new ConfirmDialog(getActivity(), getString(R.string.review_sent_successfully), new ConfirmDialog.ConfirmLisntener() {
                        @Override
                        public void onConfirm() {
                            // Confirming replaces this screen with the client home screen without
                            // a back-stack entry, so Back does not return to this form.
                            FragmentUtil.replaceFragmentWithOutAddToBackStack(getActivity(), ClientHomeFragment.newInstance(), R.id.fragment_container);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                dialog.dismiss();
                if (isAdded()) {
                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(),throwable);
                }
            }
        }));
    }

}
