/*
 * Hosts two child tabs for one instrument: a CurrentInfoFragment under tag "1" and a
 * ClosingFragment under tag "2", chosen with thirdText and fourthText. Each tab is created on its
 * first selection with the same instrumentId and decimal arguments. After that it is shown or
 * hidden, not replaced, so both keep their state. When the TimeoutHelper's 60_000 ms timer fires,
 * the quotation socket is closed and a dialog shown; confirming reconnects, refreshes every tab
 * that exists and restarts the timer.
 */
package app.quotation2;

import com.lanlenix.R;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.quotation.fragment.QuotationModeFragment;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.dialog.CommonDialog;

import app.network.WebSocketManager;

import kotlin.Unit;

import app.ui.binding.FrameTextsBinding;

public class InstrumentTabsFragment extends QuotationModeFragment {
    CommonDialog dialog;
    private FrameTextsBinding binding;
    private CurrentInfoFragment firstTab;
    private ClosingFragment secondTab;
    private String instrumentId;
    private androidx.fragment.app.FragmentManager childFragmentManager;
    /**
     * 1 selects the current-info tab; any other value gets the closing tab's styling and fragment.
     * Read from "choseIndex" with a default of 1.
     */
    private int selectedIndex = 1;
    private int decimal;
    private TimeoutHelper timeoutHelper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FrameTextsBinding.inflate(getLayoutInflater());
        instrumentId = getArguments().getString("instrumentId");
        selectedIndex = getArguments().getInt("choseIndex", 1);
        decimal = getArguments().getInt("decimal", 0);//获取小数位
        // The callback passed here runs when the timer fires; bind() is called right after
        // construction, before the tabs exist.
        timeoutHelper = new TimeoutHelper(this, 60_000L, this::onInactivityTimeout);
        timeoutHelper.bind();
        setupListeners();
        initFragmentManager();
        selectTab(selectedIndex);


        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // dialog is built in setupListeners during onCreateView, so it exists by the time the
        // fragment pauses; a showing dialog is closed on every pause.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setupListeners() {
        dialog = new CommonDialog(requireContext()).setOnConfirmListener(view -> {
            refreshAll(view);
        });
        binding.thirdText.setOnClickListener(this::onFirstTabClick);
        binding.fourthText.setOnClickListener(this::onSecondTabClick);
    }

    private void refreshAll(View view) {
        // Reconnects before refreshing so the tabs reload over an open socket; only tabs already
        // created are refreshed, and the timer restarts last.
        WebSocketManager.getInstance().connectQuotation();
        if (firstTab != null){
            firstTab.refreshContent();
        }
        if (secondTab != null){
            secondTab.refreshContent();
        }
        timeoutHelper.restart();
    }

    @Override
    public void refreshContent() {
        refreshAll(null);
    }

    private void initFragmentManager() {
        childFragmentManager = getChildFragmentManager();
    }

    private void onFirstTabClick(View view) {
        selectTab(1);
    }

    private void onSecondTabClick(View view) {
        selectTab(2);
    }

    private Unit onInactivityTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");

        // Does nothing once the fragment has no activity, because the dialog needs a live context.
        if (!isAdded() || isDetached() || getActivity() == null) return null;
        WebSocketManager.getInstance().closeQuotation();
        dialog.show();
        return null;
    }

    private void selectTab(int index) {
        selectedIndex = index;
        // 更新UI状态
        if (index == 1) {
            binding.firstText.setVisibility(View.VISIBLE);
            binding.secondText.setVisibility(View.INVISIBLE);
            binding.thirdText.setSelected(true);
            binding.fourthText.setSelected(false);
            binding.thirdText.setTypeface(Typeface.DEFAULT_BOLD);
            binding.fourthText.setTypeface(Typeface.DEFAULT);
        } else {
            binding.firstText.setVisibility(View.INVISIBLE);
            binding.secondText.setVisibility(View.VISIBLE);
            binding.thirdText.setSelected(false);
            binding.fourthText.setSelected(true);
            binding.thirdText.setTypeface(Typeface.DEFAULT);
            binding.fourthText.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Looks up the chosen tab by its tag. Each field still null is also read from its tag, so
        // fragments the manager already holds are reused and hidden instead of being duplicated.
        QuotationModeFragment quotationModeFragment = (QuotationModeFragment) childFragmentManager.findFragmentByTag("" + selectedIndex);
        if (firstTab == null) firstTab = (CurrentInfoFragment) childFragmentManager.findFragmentByTag("1");
        if (secondTab == null) secondTab = (ClosingFragment) childFragmentManager.findFragmentByTag("2");
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Only a missing tab is created and added into detailsFrameLayout under the tag "1" or
        // "2".
        if (quotationModeFragment == null) {
            if (selectedIndex == 1) {
                firstTab = new CurrentInfoFragment();
                quotationModeFragment = firstTab;
                firstTab.setArguments(buildArguments());
            } else {
                secondTab = new ClosingFragment();
                quotationModeFragment = secondTab;
                secondTab.setArguments(buildArguments());
            }
            transaction.add(R.id.detailsFrameLayout, quotationModeFragment, selectedIndex + "");
        }
        transaction.show(quotationModeFragment);
        // The other tab is hidden only when both exist; while just one has been created there is
        // nothing to hide.
        if (secondTab != null && firstTab != null) {
            transaction.hide(selectedIndex == 1 ? secondTab : firstTab);
        }

        transaction.commit();
    }

    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("instrumentId", instrumentId);
        bundle.putInt("decimal", decimal);
        return bundle;
    }
}
