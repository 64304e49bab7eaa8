/*
 * Home screen for clients: a three-column grid of categories, loaded with the device position when
 * one is available, plus a search box and a button for the side drawer. onCreateView sets up the
 * grid and both search handlers, then checks location permission. Categories load at once when
 * either location permission is held or the device is below Android M; otherwise they load after
 * the permission answer arrives. Tapping a category opens either the suggested-places screen with
 * the current position or the category screen. Both search actions open the category screen with
 * the typed text.
 */
package com.lanlenix.ui.users.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.lanlenix.R;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.CategoryAdapter;
import com.lanlenix.ui.decorations.GridDecorationSpace;
import com.lanlenix.ui.fragments.base.SearchHeaderFragment;
import com.lanlenix.ui.users.client.CategoryParentFragment;
import com.lanlenix.ui.users.client.SuggestedPlacesFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;
import com.lanlenix.util.SizeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ClientHomeFragment extends SearchHeaderFragment implements CategoryAdapter.CategoryCallback{

    @BindView(R.id.categories_recycler_view)
    RecyclerView recyclerView;

    private CategoryAdapter categoryAdapter;
    /**
     * Replaced by the response list on each successful load and read by categoryItemClicked with
     * adapter positions.
     */
    private List<CategoryModel> data = new ArrayList<>();
    /**
     * Created in onCreateView and shown by getCategories, so a load can only start once the view
     * has been built.
     */
    private ProgressDialog dialog;

    public static ClientHomeFragment newInstance() {
        return new ClientHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_client_home, container, false);
        bindingButterKnife(this, view);
        dialog = CustomProgressDialog.create(getActivity());
        imgFilter.setVisibility(View.GONE);
        imgSlide.setImageResource(R.drawable.sidebar);
        tvTitle.setText(getString(R.string.home_page));
        GridDecorationSpace gridDecoration = new GridDecorationSpace(SizeUtils.adjustWithDP(4f, getActivity()));
        categoryAdapter = new CategoryAdapter(data, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.addItemDecoration(gridDecoration);

        // Only the keyboard's Done action opens a search; returning false for other actions leaves
        // them to the default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
                            CategoryParentFragment.newInstance(edtSearch.getText().toString()), R.id.fragment_container);
                    return true;
                }
                return false;
            }
        });

        // Does the same search as the Done action when the search icon is tapped; the text is
        // passed on as typed, even when empty.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
                        CategoryParentFragment.newInstance(edtSearch.getText().toString()), R.id.fragment_container);
            }
        });

        // Categories are requested from inside this call or from the permission result, not
        // directly here.
        getLocationPermission();
        return view;
    }

    /**
     * Sends the position as two strings, or null for both when no position is available, with the
     * fixed first argument true. The request runs on the IO scheduler and results arrive on the
     * main thread, where data is replaced and its items are added to the adapter before the grid
     * is refreshed. Errors are reported only while the fragment is still added, since the handler
     * needs its activity and view.
     */
    private void getCategories() {
        LatLng latLng = getLatLng();
        dialog.show();
        UserController.getCategories(true,
                latLng == null ? null : String.valueOf(latLng.latitude),
                latLng == null ? null : String.valueOf(latLng.longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryModel>>() {
                               @Override public void accept(List<CategoryModel> categories) throws Exception {
                                   dialog.dismiss();
                                   data = categories;
                                   categoryAdapter.addAll(data);
                                   categoryAdapter.notifyDataSetChanged();
                               }
                           }, new Consumer<Throwable>() {
                               @Override public void accept(@NonNull Throwable throwable) throws Exception {
                                   if (isAdded()) {
                                       dialog.dismiss();
                                       AppSpecificUtil.handleErrorCallBack(getActivity(),getView(), throwable);
                                   }
                               }
                           });
    }

    /**
     * Asks only on Android M or later and only when neither fine nor coarse location is granted;
     * holding either one loads at once. The answer comes back through onRequestPermissionsResult
     * with request code 3333.
     */
    public void getLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 3333);
        } else {
            getCategories();
        }
    }

    /**
     * A new GPSTracker is built on every call, so each call reads the position again; null means
     * the tracker cannot provide one.
     */
    private LatLng getLatLng(){
        GPSTracker gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if(gps.canGetLocation()){
            return new LatLng(gps.getLatitude(), gps.getLongitude());
        }
        return null;
    }

    /**
     * Loads categories whatever the request code or the result; after a refusal, getLatLng is what
     * decides whether a position is sent.
     */
    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getCategories();
    }

    @Override
    public void categoryItemClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        if (data.get(position).isSuggested) {
            // Without a position the places screen still opens: it asks for the location itself
            // and loads without one.
            LatLng latLng = getLatLng();
            FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
                    SuggestedPlacesFragment.newInstance(latLng == null ? 0 : latLng.latitude,
                            latLng == null ? 0 : latLng.longitude), R.id.fragment_container);
        } else {
            FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
                    CategoryParentFragment.newInstance(data.get(position)), R.id.fragment_container);
        }
    }

    /**
     * The drawer opens only for a logged-in user, after MainActivity is asked to fetch the user
     * profiles.
     */
    @OnClick(R.id.slide_image_view)
    public void slideClicked(View view) {
        if (!AppSpecificUtil.isUserNotLogIn()) {
            ((MainActivity)getActivity()).getUserProfiles();
            ((MainActivity)getActivity()).drawer.openDrawer(Gravity.START);
        }
    }
}
