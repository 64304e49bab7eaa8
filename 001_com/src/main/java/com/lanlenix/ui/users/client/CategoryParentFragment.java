/*
 * Shows one category, or a set of search results, and switches between a list child and a map
 * child inside one container. Both children share a single search box and one filter popup. The
 * factories store either a category or a trimmed query in the arguments, and onCreate reads them
 * back. onCreateView then sets the title, shows the list child and wires the search box.
 * isMapFocused records which child is shown, and each text change or filter choice goes to that
 * child through its searchTextChanged, nearestFilterChecked or highRateFilterChecked method.
 */
package com.lanlenix.ui.users.client;

import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanlenix.R;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.fragments.base.SearchHeaderFragment;
import com.lanlenix.ui.widget.PopUpFilter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.UiUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CategoryParentFragment extends SearchHeaderFragment {


    private static final String CATEGORY = "category";
    private static final String SEARCH_QUERY = "search_query";
    @BindView(R.id.list_button)
    AppCompatButton btnList;
    @BindView(R.id.map_button)
    AppCompatButton btnMap;

    private boolean isMapFocused = false;
    private CategoryModel currentCategory;
    private CategoryListFragment categoryListFragment;
    private CategoryMapFragment categoryMapFragment;
    private String searchQuery;

    /**
     * The three events the parent passes to the child in focus: new search text, the nearest
     * filter and the high-rated filter.
     */
    public interface SearchCallback {
        void searchTextChanged(String text);

        void nearestFilterChecked();

        void highRateFilterChecked();
    }

    public static CategoryParentFragment newInstance(CategoryModel category) {
        CategoryParentFragment categoryFragment = new CategoryParentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CATEGORY, category);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    /**
     * The query must be non-null because it is trimmed before it is stored. No category is stored,
     * so the title later falls back to the search-results string.
     */
    public static CategoryParentFragment newInstance(String searchQuery) {
        CategoryParentFragment categoryFragment = new CategoryParentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_QUERY, searchQuery.trim());
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either key may be missing: a fragment built from a category leaves searchQuery null, and
        // one built from a query leaves currentCategory null.
        if (getArguments() != null) {
            currentCategory = getArguments().getParcelable(CATEGORY);
            searchQuery = getArguments().getString(SEARCH_QUERY, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_parent_category, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(currentCategory == null ? getString(R.string.search_result) : currentCategory.localizedName);
        imgSlide.setImageResource(R.drawable.back_white);
        // The host activity must be a MainActivity, because the back icon casts to it to clear the
        // tab selection before pressing back.
        imgSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).unSelectTabs();
                getActivity().onBackPressed();
            }
        });
        // Must run after the views are bound, since it restyles btnList and btnMap. It also
        // creates and places the list child, so the list is what the user sees first.
        listClicked();

        RxTextView.textChanges(edtSearch).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CharSequence charSequence) {
                // The list gets the trimmed text when it is focused and exists; otherwise the map
                // gets it if it exists. For example, after mapClicked, typing goes to
                // categoryMapFragment even though the list child is still cached.
                if (!isMapFocused && categoryListFragment != null) {
                    categoryListFragment.searchTextChanged(charSequence.toString().trim());
                } else if (categoryMapFragment != null) {
                    categoryMapFragment.searchTextChanged(charSequence.toString().trim());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

        // Set after subscribing, so the initial query reaches the list child through onNext just
        // like typed text.
        if (searchQuery != null) {
            edtSearch.setText(searchQuery.trim());
        }

        return view;
    }

    @OnClick(R.id.filter_image_view)
    public void filterClicked() {
        // Each popup choice follows the same list-or-map routing as the search text.
        new PopUpFilter(getActivity(), new PopUpFilter.CallbackResult() {
            @Override
            public void highRatedChecked() {
                if (!isMapFocused && categoryListFragment != null) {
                    categoryListFragment.highRateFilterChecked();
                } else if (categoryMapFragment != null) {
                    categoryMapFragment.highRateFilterChecked();
                }
            }

            @Override
            public void nearestChecked() {
                if (!isMapFocused && categoryListFragment != null) {
                    categoryListFragment.nearestFilterChecked();
                } else if (categoryMapFragment != null) {
                    categoryMapFragment.nearestFilterChecked();
                }
            }
        }).showDialog();
    }

    @OnClick(R.id.list_button)
    public void listClicked() {
        isMapFocused = false;
        UiUtil.selectButton(btnList, 110);
        UiUtil.deSelectButton(btnMap, 112);
        // The child is created once and then reused, so switching back shows the same instance. It
        // gets both the category and the query, so either kind of parent can feed it.
        if (categoryListFragment == null) {
            categoryListFragment = CategoryListFragment.newInstance(currentCategory, searchQuery);
        }

        // Replacing without the back stack means switching views adds no back steps; back leaves
        // the whole parent screen.
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, categoryListFragment, R.id.fragment_in_fragment_container);
    }

    @OnClick(R.id.slide_image_view)
    public void backClicked(View v) {
    }


    @OnClick(R.id.map_button)
    public void mapClicked() {
        isMapFocused = true;
        UiUtil.deSelectButton(btnList, 110);
        UiUtil.selectButton(btnMap, 112);
        if (categoryMapFragment == null) {
            // The map child gets only the category; it receives a query only through later
            // searchTextChanged calls.
            categoryMapFragment = CategoryMapFragment.newInstance(currentCategory);
        }
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, categoryMapFragment, R.id.fragment_in_fragment_container);
    }
}
