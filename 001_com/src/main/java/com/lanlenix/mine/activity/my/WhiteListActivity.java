/*
 * Lists white-list names fetched with MallApi.getWhiteList and lets the user add, rename or delete
 * them. Tapping the header row opens an InputDialog for a new name. Tapping a list row opens an
 * ActionDialog whose edit choice opens a prefilled InputDialog and whose delete choice deletes at
 * once. Each add, rename or delete that the server answers with code 0 calls loadWhiteList again,
 * so the shown list is rebuilt from the server's answer rather than edited locally. whiteNames and
 * adapter are created in initData, which therefore has to run before onResume and initListeners
 * use them.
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
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import decoration.DividerDecoration;
import com.lanlenix.mine.adapter.WhiteListAdapter;
import com.lanlenix.model.WhiteListResult;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ActionDialog;
import com.lanlenix.view.dialog.InputDialog;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public Activity context = this;
    private RecyclerView recyclerView;
    private WhiteListAdapter adapter;
    private TextView addTitleText;
    private RelativeLayout addTitleLayout;
    /**
     * Filled only by loadWhiteList, and in place (cleared then refilled), so the list object given
     * to WhiteListAdapter in initData is the one that changes.
     */
    private List<String> whiteNames;

    @Override
    public void initPreferences() {
        setContentView(R.layout.company_title);
    }

    @Override
    public void initView() {
        titleBar = new TitleBar(context);
        titleBar.showBack(true).setTitle("白名单");
        addTitleText = findViewById(R.id.tv_addTitle);
        addTitleText.setText("添加白名单");

        recyclerView = findViewById(R.id.rv_companyTitle);

        addTitleLayout = findViewById(R.id.rl_addTitle);
        // The activity itself handles this click in onClick.
        addTitleLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        recyclerView = findViewById(R.id.rv_companyTitle);
        whiteNames = new ArrayList<>();
        adapter = new WhiteListAdapter(context, whiteNames);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context, RecyclerView.VERTICAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list when the user comes back to this
        // screen.
        loadWhiteList();
    }

    private void loadWhiteList() {
        // The list is emptied when the answer comes, so the rows shown until then stay tappable and a
        // failed request leaves them as they were.
        MallApi.getWhiteList(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                WhiteListResult result = (WhiteListResult) object;
                // Clearing happens for any answer, so a non-zero code or null or empty data leaves
                // the list empty; e.g. data with three entries yields three names in the same
                // order.
                whiteNames.clear();
                if (result.code == 0) {
                    if (result.data != null && result.data.size() > 0) {
                        for (int i = 0; i < result.data.size(); i++) {
                            whiteNames.add(result.data.get(i).white_name);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the header row is wired to this listener, so other ids fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.rl_addTitle:
                final InputDialog inputDialog = new InputDialog(context, "添加白名单", "");
                inputDialog.show();
                inputDialog.setOnInputListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String name, String key) {
                        // The second callback argument is not used; the name goes to the server as
                        // typed.
                        addWhiteName(name);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new WhiteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The name is read at tap time and captured, so the edit and delete requests
                // target the row as it was when tapped, even if a reload changes whiteNames
                // meanwhile.
                final String name = whiteNames.get(position);
                final ActionDialog actionDialog = new ActionDialog(context, "编辑", "删除");
                actionDialog.show();
                actionDialog.setOnActionListener(new ActionDialog.OnActionListener() {
                    @Override
                    public void onAction(String action) {
                        //"0" 为编辑，"1" 为删除
                        if (action.equals("0")) {
                            final InputDialog inputDialog = new InputDialog(context, "修改白名单", name);
                            inputDialog.show();
                            inputDialog.setOnInputListener(new InputDialog.OnInputListener() {
                                @Override
                                public void onInput(String newName, String key) {
                                    // Sends the new name together with the name the row showed.
                                    updateWhiteName(newName, name);
                                }
                            });
                        } else if (action.equals("1")) {
                            deleteWhiteName(name);
                        }
                    }
                });
            }
        });
    }

    private void updateWhiteName(String newName, String oldName) {
        MallApi.updateWhiteName(newName, oldName, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                LoginResult loginResult = (LoginResult) object;
                // The server's message is shown for any code, but the list is reloaded only on
                // code 0.
                ToastUtils.show(context, loginResult.msg);
                if (loginResult.code == 0) {
                    loadWhiteList();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    public void addWhiteName(String name) {
        MallApi.addWhiteName(name, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                LoginResult loginResult = (LoginResult) object;
                ToastUtils.show(context, loginResult.msg);
                if (loginResult.code == 0) {
                    loadWhiteList();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Unlike the other requests here, a network failure on add shows the error's
                // message.
                ToastUtils.show(context, error.getMessage());
            }
        });
    }

    public void deleteWhiteName(String name) {
        MallApi.deleteWhiteName(name, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                LoginResult loginResult = (LoginResult) object;
                // A non-zero code shows no message and keeps the list as it is.
                if (loginResult.code == 0) {
                    ToastUtils.show(context, "删除成功");
                    loadWhiteList();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }
}
