/*
 * Lists up to 20 news items for the item type chosen in Quotation_detailsActivity.itemId.
 * onCreateView builds the list, the adapter and a footer whose right text opens the full news list
 * for the same type, then calls loadNews. The result can arrive through the network callback or
 * through an EntityCallback; both store it in newsBean and call showNews, which copies the rows
 * into the adapter's list. Tapping a row opens that article by its ID.
 */
package com.lanlenix.quotation.fragment.noland;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiConfig;
import app.network.ApiCallback;
import app.api.EntityCallback;
import com.lanlenix.network.InfoRequests;
import com.lanlenix.information.activity.Information_details_Activity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.quotation.adapter.NewsListAdapter;
import com.lanlenix.quotation.activity.Qd_Moreinformation_Activity;
import com.lanlenix.quotation.activity.Quotation_detailsActivity;
import com.lanlenix.quotation.other.TypeConverter;

import java.net.URLEncoder;
import java.util.ArrayList;
import com.lanlenix.utils.Logger;

public class Quotation_details_infromation extends Fragment {
    private ListView listView;
    private NewsListAdapter adapter;
    /**
     * The adapter reads this same list, so showNews changes it in place and then notifies the
     * adapter.
     */
    private ArrayList<Information_main_bean.Information_main_bean_data> newsList;
    private Information_main_bean newsBean;
    private View footerView;
    private TextView footTextLeft, footTextRight;


    /**
     * 视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quotation_details_information, null);

        //获取view对象
        listView = (ListView) view.findViewById(R.id.lv_qd_qihuo);
        newsList = new ArrayList<>();
        adapter = new NewsListAdapter(newsList, getActivity());

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_footview, null);
        footTextLeft = (TextView) footerView.findViewById(R.id.tv_quotation_details_xianhuo_foot);
        footTextRight = (TextView) footerView.findViewById(R.id.tv_quotation_details_xianhuo_foot2);
        // The right footer text is made visible here because it is the only way to reach the full
        // news list from this fragment.
        footTextRight.setVisibility(View.VISIBLE);
        footTextRight.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //跳转到更多资讯
                Qd_Moreinformation_Activity.start(
                        getActivity(), TypeConverter.toTypeName(Quotation_detailsActivity.itemId)
                ,false);
            }
        });

        //对listview进行操作
        listView.addFooterView(footerView);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.setAdapter(adapter);
        // Loading starts while the view is still being built, so rows may appear after
        // onCreateView returns.
        loadNews();

        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A footer added with addFooterView(View) has null item data, so this check makes
                // taps on the footer do nothing.
                if (parent.getItemAtPosition(position) != null) {
                    Intent i = new Intent(getActivity(), Information_details_Activity.class);
                    // The article ID is passed under the key "ID".
                    i.putExtra("ID", ((Information_main_bean.Information_main_bean_data) parent.getItemAtPosition(position)).ID);
                    getActivity().startActivity(i);
                }
            }
        });

        return view;
    }


    //加载基本数据
    public void loadNews() {
        // Both the network success path and EntityCallback.onLoaded call showNews, and each call
        // replaces the rows already shown.
        InfoRequests.loadNewsList(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                newsBean = (Information_main_bean) obj;
                showNews();
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, buildNewsUrl(), new EntityCallback() {
            @Override
            public void onLoaded(BaseEntity model) {
                newsBean = (Information_main_bean) model;
                showNews();
            }
        });
    }

    //填写路径
    private String buildNewsUrl() {
        // Produces rootUrl + "newscenter/news/list/" + encoded category + "/" + encoded type name
        // + "/0?page_limit=20"; the one-argument URLEncoder.encode uses the platform default
        // charset.
        StringBuffer buffer = new StringBuffer(ApiConfig.rootUrl);
        buffer.append("newscenter/news/list/")
                .append(URLEncoder.encode("期货"))
                .append("/")
                .append(URLEncoder.encode(TypeConverter.toTypeName(Quotation_detailsActivity.itemId)))
                .append("/").append(0)
                .append("?page_limit=").append(20);
        Logger.info("url xianhuo : " + buffer.toString());
        return buffer.toString();
    }

    //显示
    private void showNews() {
        Logger.info("-==f-a=f-af=");
        // Clears before adding, so every delivered result replaces the rows already shown.
        if (newsBean != null && newsBean.data != null) {
            // Each result clears the list before adding, so a second delivery replaces the first
            // instead of duplicating rows.
            newsList.clear();
            newsList.addAll(newsBean.data);
            adapter.notifyDataSetChanged();
            Logger.info("list.size : " + newsList.size());
        }

    }


}
