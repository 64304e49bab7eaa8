/*
 * Manages the user's company titles, each sent with a taxpayer number: lists them, adds new ones,
 * and edits or deletes one chosen from the list. initData creates the list and adapter, and
 * initListeners attaches the tap handler to that adapter, so initData must run first. onResume
 * reloads the titles from the server each time the screen is shown. Add, edit and delete each send
 * one UserApi request and call loadTitles when the reply code is 0. The server identifies an entry
 * by its title text.
 */
package com.lanlenix.mine.activity.my;

import android.app.Activity;

import android.content.Context;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import decoration.DividerDecoration;
import com.lanlenix.mine.adapter.TitleAdapter;
import com.lanlenix.model.CompanyTitleResult;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ActionDialog;
import com.lanlenix.view.dialog.InputDialog;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CompanyTitleActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    /**
     * This activity, kept for the dialogs, title bar and toasts created in listener code.
     */
    public Activity context = this;

    private RecyclerView recyclerView;
    private TitleAdapter adapter;
    private TextView titleText;
    private List<CompanyTitleResult.Infos> titles;
    private RelativeLayout addTitleButton;
    @Override
    public void initPreferences() {
        setContentView(R.layout.company_title);
    }

    @Override
    public void initView() {

        /*配置顶部标题栏*/
        titleBar = new TitleBar(context);
        titleBar.setBackVisible(true).setTitle("公司抬头");
        titleText = findViewById(R.id.tv_addTitle);
        titleText.setText("添加公司抬头");
        recyclerView = findViewById(R.id.rv_companyTitle);
        addTitleButton = findViewById(R.id.rl_addTitle);
        addTitleButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The view is looked up again here, so the list setup doesn't depend on initView having
        // run.
        recyclerView = findViewById(R.id.rv_companyTitle);
        titles=new ArrayList<>();
        adapter=new TitleAdapter(context,titles);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context,LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the list is refreshed after any screen on top of
        // it closes.
        loadTitles();

    }

    /**
     * 从服务器加载抬头
     */
    private void loadTitles() {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(Object model) {
                CompanyTitleResult result = (CompanyTitleResult) model;
                // The list is cleared on any reply, so a non-zero code leaves it empty; on a
                // network error the old rows stay.
                titles.clear();
                if (result.code == 0) {
                    if (result.data != null) {
                        if (result.data.infos != null && result.data.infos.size() > 0) {
                            titles.addAll(result.data.infos);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        UserApi.getCompanyTitles(callback);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_addTitle:
                // The dialog hands back two strings, the title and the taxpayer number, which
                // addTitle sends unchanged.
                InputDialog inputDialog = new InputDialog(context, "添加公司抬头", "");
                inputDialog.show();
                inputDialog.setOnInputListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String input1, String input2) {
                        CompanyTitleActivity.this.addTitle(input1, input2);
                    }
                });

                break;
        }
    }


    @Override
    public void initBundle(Bundle savedInterceptState) {

    }

    @Override
    public void initListeners() {
        adapter.setOnTitleClickListener(new TitleAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view, final int position) {
                // The title text is captured at tap time and used as the key for the edit or
                // delete request.
                final String title = titles.get(position).title;

                ActionDialog actionDialog = new ActionDialog(context, "", "");
                actionDialog.show();
                actionDialog.setOnActionListener(new ActionDialog.OnActionListener() {
                    @Override
                    public void onAction(String action) {
                        // Action "0" edits and action "1" deletes; any other action does nothing.
                        if (action.equals("0")) {

                            InputDialog inputDialog = new InputDialog(context, "修改公司抬头", title);
                            inputDialog.show();
                            // The default option is hidden when this is the only title or when it
                            // is already the default, so the dialog offers it only for a
                            // non-default title among several.
                            if (titles.size() == 1) {

                                inputDialog.hideDefaultOption();
                            } else {
                                if (titles.get(position).is_default) {
                                    inputDialog.hideDefaultOption();
                                }
                            }
                            inputDialog.setOnInputListener(new InputDialog.OnInputListener() {
                                @Override
                                public void onInput(String input1, String input2) {
                                    // Sends the old title together with both new values so the
                                    // server can find the entry to change.
                                    CompanyTitleActivity.this.editTitle(title, input1, input2);
                                }
                            });

                        } else if (action.equals("1")) {
                            CompanyTitleActivity.this.deleteTitle(title);
                        }
                    }
                });
            }

        });
    }

    /**
     * 编辑保存修改的公司抬头
     *
     * @param oldTitle 旧的抬头
     * @param newTitle 新的抬头
     * @param taxpayer 新的纳税人编号
     */
    private void editTitle(String oldTitle, String newTitle, String taxpayer) {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(Object model) {
                LoginResult res = (LoginResult) model;
                // The server message is shown whatever the code; the list is reloaded only on
                // success.
                ToastUtils.show(context,res.msg);
                if (res.code == 0) {
                    loadTitles();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        UserApi.editCompanyTitle(oldTitle, newTitle, taxpayer, callback);

    }

    /***
     * 添加抬头
     * @param title 公司抬头
     * @param taxpayer 纳税人识别号
     */
    public void addTitle(String title, String taxpayer) {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(Object model) {
                LoginResult res = (LoginResult) model;
                ToastUtils.show(context,res.msg);
                if (res.code == 0) {
                    loadTitles();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        UserApi.addCompanyTitle(title, taxpayer, callback);

    }

    public void deleteTitle(String title) {
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(Object model) {
                LoginResult res = (LoginResult) model;
                // Unlike add and edit, this shows the server message only when the code is not 0.
                if (res.code == 0) {
                    ToastUtils.show(context,"");
                    loadTitles();
                } else {
                    ToastUtils.show(context,res.msg);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        UserApi.deleteCompanyTitle(title, callback);
    }
}
