/*
 * Lets the user pick a path through a three-level category tree shown in three lists and returns
 * it to the caller. One request delivers all three levels as flat lists; second- and third-level
 * entries point to their parent by parent_id, and the visible lower lists are filtered from
 * allSecondItems and allThirdItems whenever a parent changes. Ids passed as extras preselect a
 * path on first load, while later clicks reset the lower levels to their first entry. The title
 * bar's confirm action returns the three chosen beans, the lower ones possibly null.
 */
package com.lanlenix.found.activity.galdeRen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.galdeRen.CategoryAdapter;
import decoration.DividerDecoration;
import com.lanlenix.model.found.galderen.GalderenCategoryList;
import com.lanlenix.model.found.galderen.GalderenCategoryList.DataBean.InfosBean;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.ScreenUtils;

public class SelectCategoryActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    private RecyclerView firstRecyclerView, secondRecyclerView, thirdRecyclerView;
    private CategoryAdapter firstAdapter, secondAdapter, thirdAdapter;
    /**
     * The lists handed to the three adapters in initData; the code only clears and refills them in
     * place and then notifies, never reassigning them.
     */
    private List<InfosBean> firstItems, secondItems, thirdItems;
    /**
     * Every second- and third-level entry as loaded, kept unfiltered so the visible lists can be
     * rebuilt for any parent.
     */
    private List<InfosBean> allSecondItems, allThirdItems;
    private LinearLayout categoryContainer;
    /**
     * Current choices sent back on confirm; selectedSecond and selectedThird are null when the
     * chosen parent has no children.
     */
    private InfosBean selectedFirst, selectedSecond, selectedThird;
    /**
     * Preselection from the "firstId", "secondId" and "thirdId" extras; 0, also the default when
     * absent, means none, so the first entry of that level is used on first load.
     */
    private int initialFirstId, initialSecondId, initialThirdId;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.select_category);
    }

    @Override
    protected void initView() {
        firstRecyclerView = findViewById(R.id.rv_categoryOne);
        secondRecyclerView = findViewById(R.id.rv_categoryTwo);
        thirdRecyclerView = findViewById(R.id.rv_categoryThree);
        categoryContainer = findViewById(R.id.ll_allCategory);

        titleBar = new TitleBar(this);
        titleBar.showBackButton(true).setTitle("选择类型");
    }

    @Override
    protected void initData() {
        initialFirstId = getIntent().getIntExtra("firstId", 0);
        initialSecondId = getIntent().getIntExtra("secondId", 0);
        initialThirdId = getIntent().getIntExtra("thirdId", 0);

        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        thirdItems = new ArrayList<>();
        allSecondItems = new ArrayList<>();
        allThirdItems = new ArrayList<>();

        firstRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        firstRecyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        firstAdapter = new CategoryAdapter(this, firstItems, 0);
        firstRecyclerView.setAdapter(firstAdapter);


        secondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondRecyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        secondAdapter = new CategoryAdapter(this, secondItems, 1);
        secondRecyclerView.setAdapter(secondAdapter);


        thirdRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        thirdRecyclerView.addItemDecoration(new DividerDecoration(this, LinearLayoutManager.VERTICAL));
        thirdAdapter = new CategoryAdapter(this, thirdItems, 2);
        thirdRecyclerView.setAdapter(thirdAdapter);

        ApiClient.getCategoryList(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                GalderenCategoryList categoryList = (GalderenCategoryList) result;
                List<List<InfosBean>> infos = categoryList.getData().getInfos();
                if (categoryList.code == 0 && infos != null && infos.size() > 0) {

                    //一级选项
                    firstItems.addAll(infos.get(0));

                    //二级选项全部
                    allSecondItems.addAll(infos.get(1));

                    //三级选项全部
                    allThirdItems.addAll(infos.get(2));

                    firstAdapter.notifyDataSetChanged();
                    // Falls back to the first top-level entry when no firstId was passed;
                    // isInitial true lets selectCategory honour the second and third initial ids
                    // and play the slide-in.
                    int firstIdSelected = initialFirstId > 0 ? initialFirstId : firstItems.get(0).getId();
                    selectCategory(firstIdSelected, true);
                }
            }

            // A failed load leaves all three lists empty and nothing selected.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Makes the top-level entry with id i current and rebuilds both lower levels from it. Example:
     * with i = 5 and second-level parent_ids 5, 5, 7, secondItems gets the two children of 5; with
     * no secondId the first of them is selected, and thirdItems gets the entries whose parent_id
     * equals its id. If no top-level entry has id i, the highlight and selectedFirst keep their
     * previous values, but the lower levels are still rebuilt for i.
     */
    private void selectCategory(int i, boolean isInitial) {
        //一级选项选中
        for (int childCounter = 0; childCounter < firstItems.size(); childCounter++) {
            if (firstItems.get(childCounter).getId() == i) {
                firstAdapter.setSelectedPosition(childCounter);
                selectedFirst = firstItems.get(childCounter);
                break;
            }
        }
        // Lower levels and their selections are cleared before filtering, so entries of the
        // previous parent never remain and a parent without children leaves both selections null.
        secondItems.clear();
        thirdItems.clear();
        selectedSecond = null;
        selectedThird = null;

        for (InfosBean infosBean : allSecondItems) {

            //二级选项
            if (infosBean.getParent_id() == i) {
                secondItems.add(infosBean);
            }
        }
        if (secondItems.size() > 0) {
            // Default choice, replaced below when an initial second id matches one of the
            // children.
            selectedSecond = secondItems.get(0);
            //有二级选项数据, 默认选中第一条二级数据
            int secondIdSelected;

            if (isInitial) {
                secondIdSelected = initialSecondId > 0 ? initialSecondId : secondItems.get(0).getId();
            } else {
                secondIdSelected = secondItems.get(0).getId();
            }

            if (isInitial) {
                for (int childCounter = 0; childCounter < secondItems.size(); childCounter++) {
                    if (secondItems.get(childCounter).getId() == secondIdSelected) {
                        secondAdapter.setSelectedPosition(childCounter);
                        selectedSecond = secondItems.get(childCounter);
                        break;
                    }
                }
            } else {
                // After a user click the first child is both highlighted and selected.
                secondAdapter.setSelectedPosition(0);
            }
            secondAdapter.notifyDataSetChanged();

            for (InfosBean infosBean : allThirdItems) {
                //三级选项
                if (infosBean.getParent_id() == secondIdSelected) {
                    thirdItems.add(infosBean);
                }
            }
            if (thirdItems.size() > 0) {
                selectedThird = thirdItems.get(0);
                //有三级选项数据, 默认选中第一条三级数据
                int thirdIdSelected;
                if (isInitial) {
                    thirdIdSelected = initialThirdId > 0 ? initialThirdId : thirdItems.get(0).getId();
                } else {
                    thirdIdSelected = thirdItems.get(0).getId();
                }

                if (isInitial) {
                    for (int childCounter = 0; childCounter < thirdItems.size(); childCounter++) {
                        if (thirdItems.get(childCounter).getId() == thirdIdSelected) {
                            thirdAdapter.setSelectedPosition(childCounter);
                            selectedThird = thirdItems.get(childCounter);
                            break;
                        }
                    }
                } else {
                    thirdAdapter.setSelectedPosition(0);
                }
                thirdAdapter.notifyDataSetChanged();
            }
        }

        // Notified again outside the branch so that columns emptied above are redrawn even when no
        // second-level children exist.
        secondAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();

        // Only on first load, the category container slides in from 8/11 of the screen width to
        // its resting place over 500 ms; for a 1080 px screen the integer expression 1080 * 8 / 11
        // gives a start offset of 785 px.
        if (isInitial) {
            int width = ScreenUtils.getScreenWidth();
            ObjectAnimator slideToRight = ObjectAnimator.ofFloat(categoryContainer, "translationX", width * 8 / 11, 0).setDuration(500);
            addAnimatorListener(slideToRight);
            slideToRight.start();
        }
    }

    /**
     * Uses the adapters and lists created in initData, so it must run after it.
     */
    @Override
    protected void initListeners() {
        firstAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The first-level highlight is set here; selectCategory with isInitial false then
                // rebuilds the lower levels with their first entries selected and no animation.
                int id = firstItems.get(position).getId();
                firstAdapter.setSelectedPosition(position);
                firstAdapter.notifyDataSetChanged();
                selectCategory(id, false);
            }
        });
        secondAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = secondItems.get(position).getId();
                secondAdapter.setSelectedPosition(position);
                secondAdapter.notifyDataSetChanged();

                // A second-level click rebuilds only the third level. selectedThird becomes the
                // first new entry, or null when the new level is empty.
                thirdItems.clear();
                for (InfosBean infosBean : allThirdItems) {
                    if (infosBean.getParent_id() == id) {
                        thirdItems.add(infosBean);
                    }
                }
                selectedSecond = secondItems.get(position);
                thirdAdapter.setSelectedPosition(0);
                if (thirdItems.size() > 0) {
                    selectedThird = thirdItems.get(0);
                } else {
                    selectedThird = null;
                }
                thirdAdapter.notifyDataSetChanged();
            }
        });
        thirdAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A third-level click only changes the third choice; the higher levels stay as
                // they are.
                thirdAdapter.setSelectedPosition(position);
                thirdAdapter.notifyDataSetChanged();
                selectedThird = thirdItems.get(position);
            }
        });

        // Confirm returns the three current beans as Serializable extras under firstInfosBean,
        // secondInfosBean and thirdInfosBean; the caller must accept null for the lower two, and
        // for the first if the category load failed.
        titleBar.showRightText("确定").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("firstInfosBean", selectedFirst);
                bundle.putSerializable("secondInfosBean", selectedSecond);
                bundle.putSerializable("thirdInfosBean", selectedThird);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    /**
     * Registers a listener whose four callbacks are empty, so the animation has no side effects at
     * start, end, cancel or repeat.
     */
    public void addAnimatorListener(ObjectAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

}
