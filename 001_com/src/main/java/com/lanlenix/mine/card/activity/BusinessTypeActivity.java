/*
 * Lets the user pick an industry in two steps. It lists top-level types read from the bundled
 * asset job.json and opens BusinessTypeDetailActivity with the chosen type's sub-names. It then
 * relays the sub-name picked there back to its own caller as "typeName". initData needs listView
 * from initView, and the click listener indexes types by list position, so types and the adapter
 * must keep sharing one list.
 */
package com.lanlenix.mine.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.R;
import com.lanlenix.model.card.BusinessType;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import app.ui.adapter.BusinessTypeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTypeActivity extends BaseActivity {
    public SimpleLoadingLayout loadingLayout;
    public ListView listView;
    public BusinessTypeAdapter adapter;
    public List<BusinessType> types;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_type);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(this, BusinessTypeDetailActivity.class);
            i.putExtra("name", types.get(position).name);
            i.putStringArrayListExtra("detail", types.get(position).subname);
            startActivityForResult(i, 0);
        });
    }


    /**
     * Reads the whole asset into a string in 12-character chunks, appending only the n characters
     * each read returns, then parses the string as a JSON array. I/O and JSON errors are printed,
     * and types keeps whatever entries were added before the error.
     */
    public final void loadJobTypes() {
        InputStreamReader in = null;
        try {
            StringBuffer content = new StringBuffer();
            in = new InputStreamReader(getAssets().open("job.json"));
            BufferedReader bufferedReader = new BufferedReader(in);
            char[] tmp = new char[12];
            int n;
            while ((n = bufferedReader.read(tmp)) != -1) {
                content.append(new String(tmp, 0, n));
            }
            JSONArray array = new JSONArray(content.toString());
            parseTypes(array);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e1) {
                }
            }
        }

    }


    /**
     * Each array element must be an object with a string "name" and a "subname" array of strings.
     * Every element becomes one BusinessType appended to types, and the adapter is refreshed once
     * at the end.
     */
    public final void parseTypes(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            BusinessType businessType = new BusinessType();
            JSONObject object = array.getJSONObject(i);
            businessType.name = object.getString("name");
            businessType.subname = new ArrayList<>();
            JSONArray subArray = object.getJSONArray("subname");
            for (int j = 0; j < subArray.length(); j++) {
                String sub = (String) subArray.get(j);
                businessType.subname.add(sub);
            }
            types.add(businessType);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        types = new ArrayList<>();
        adapter = new BusinessTypeAdapter(types,this);
        listView.setAdapter(adapter);
        loadJobTypes();
    }


    @Override
    public void initView() {
        loadingLayout = findViewById(R.id.loading);
        loadingLayout.setViewState(0);
        listView = findViewById(R.id.lv);
        otherView = new TitleBar(this);
        otherView.showBackButton(true).setSubtitle("行业");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result means the user backed out of the detail screen, so this screen
        // stays open.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("typeName",data.getExtras().getString("typeName"));
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
