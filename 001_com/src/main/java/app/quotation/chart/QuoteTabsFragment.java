/*
 * Hosts two child fragments for one instrument, the current quote as tab 1 and the closing ticks
 * as tab 2, switching them with show and hide so each keeps its state. Arguments give
 * instrumentId, decimal and the starting tab "choseIndex", default 1. A TimeoutHelper created with
 * 60 * 1000 ms calls onTimeout, which disconnects the quotation socket and shows a dialog. The
 * dialog's positive button reconnects, refreshes whichever children exist and resets the timer.
 */
package app.quotation.chart;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.TimeoutHelper;
import com.lanlenix.view.dialog.DialogBuilder;

import kg.g_2;

import app.network.WebSocketManager;

import app.binding.QuoteTabsBinding;

/**
 * 实时行情和收盘价Fragment
 */
public class QuoteTabsFragment extends BaseFragment {

    public QuoteTabsBinding binding;
    public FragmentManager childFragmentManager;
    public TimeoutHelper timeoutHelper;
    public DialogBuilder dialog;
    public String instrumentId;
    public int decimal;
    /**
     * 1 means the current tab and any other value the closing tab; it also forms the child
     * fragment tag, "1" or "2".
     */
    public int selectedIndex = 1;
    /**
     * Cached child references; after recreation they are recovered by tag in selectTab.
     */
    public CurrentQuoteFragment currentFragment;
    public ClosingQuoteFragment closingFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                                @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        binding = QuoteTabsBinding.inflate(getLayoutInflater());

        Bundle arguments = getArguments();
        instrumentId = arguments.getString("instrumentId");
        selectedIndex = arguments.getInt("choseIndex", 1);
        decimal = arguments.getInt("decimal", 0);

        // The timer starts before the views and dialog exist; onTimeout relies on the dialog being
        // built by initViews.
        timeoutHelper = new TimeoutHelper(this, 60 * 1000L, this::onTimeout);
        timeoutHelper.start();
        initViews();

        // Must be set before selectTab, which uses it for every lookup and transaction.
        initChildFragmentManager();

        selectTab(selectedIndex);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is built in initViews, so it exists by the time the fragment pauses.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both children read instrumentId; only CurrentQuoteFragment reads decimal.
     */
    public final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("instrumentId", instrumentId);
        bundle.putInt("decimal", decimal);
        return bundle;
    }

    public final void initChildFragmentManager() {
        childFragmentManager = getChildFragmentManager();
    }

    public final void initViews() {
        dialog = new DialogBuilder(requireContext())
                .setPositiveListener(this::onRefreshClick);
        binding.currentTab.setOnClickListener(this::onCurrentTabClick);
        binding.closingTab.setOnClickListener(this::onClosingTabClick);
    }


    public final void selectTab(int index) {
        selectedIndex = index;

        // Any index other than 1 selects the closing tab's styling.
        if (index == 1) {
            binding.currentIndicator.setVisibility(View.VISIBLE);
            binding.closingIndicator.setVisibility(View.INVISIBLE);
            binding.currentTab.setSelected(true);
            binding.closingTab.setSelected(false);
            binding.currentTab.setTypeface(Typeface.DEFAULT_BOLD);
            binding.closingTab.setTypeface(Typeface.DEFAULT);
        } else {
            binding.currentIndicator.setVisibility(View.INVISIBLE);
            binding.closingIndicator.setVisibility(View.VISIBLE);
            binding.currentTab.setSelected(false);
            binding.closingTab.setSelected(true);
            binding.currentTab.setTypeface(Typeface.DEFAULT);
            binding.closingTab.setTypeface(Typeface.DEFAULT_BOLD);

        }


        // After recreation the fields are null while the children still exist under their tags, so
        // they are looked up before being used for hiding.
        if (currentFragment == null) {
            currentFragment = (CurrentQuoteFragment) childFragmentManager.findFragmentByTag("1");
        }
        if (closingFragment == null) {
            closingFragment = (ClosingQuoteFragment) childFragmentManager.findFragmentByTag("2");
        }
        // On the first selectTab(2), tag "2" is not found, so a ClosingQuoteFragment is created
        // and added into bind_overlay under that tag.
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentByTag("" + selectedIndex);
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (fragment == null) {
            if (selectedIndex == 1) {
                currentFragment = new CurrentQuoteFragment();
                currentFragment.setArguments(buildArguments());
                fragment = currentFragment;
            } else {
                closingFragment = new ClosingQuoteFragment();
                closingFragment.setArguments(buildArguments());
                fragment = closingFragment;
            }
            transaction.add(R.id.bind_overlay, fragment, "" + selectedIndex);
        }
        transaction.show(fragment);
        // The other child is hidden only once both exist; on the first selection only one has been
        // added.
        if (closingFragment != null && currentFragment != null) {
            transaction.hide(selectedIndex == 1 ? closingFragment : currentFragment);
        }
        transaction.commit();
    }


    private g_2 onTimeout() {
        Log.d("TimeoutHelper", "Fragment 1分钟没动了，执行退出逻辑");
        // The socket is disconnected and the dialog shown only while the fragment is still
        // attached to an activity.
        if (isAdded() && !isDetached() && getActivity() != null) {
            WebSocketManager.getInstance().disconnectQuotation();
            dialog.show();
        }
        return null;
    }

    private void onRefreshClick(View view) {
        WebSocketManager.getInstance().connectQuotation();
        if (currentFragment != null) {
            currentFragment.refresh();
        }
        if (closingFragment != null) {
            closingFragment.refresh();
        }
        // Restarts the timeout so the dialog can appear again after another full period.
        timeoutHelper.reset();
    }

    private void onCurrentTabClick(View view) {
        selectTab(1);
    }

    private void onClosingTabClick(View view) {
        selectTab(2);
    }
}
