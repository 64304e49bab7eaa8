/*
 * Shows a bottom-anchored dialog with two linked wheels, provinces and the cities of the selected
 * province, and passes the chosen names and ids to a listener. The constructor turns the given ids
 * into starting names and builds a map from province name to city list. onCreate fills the shared
 * province and city lists, attaches an adapter to each wheel and sets the starting rows. The
 * selection fields are updated by the wheel listeners and read when the sure button is clicked.
 * Turning the province wheel refills the city list and resets the city wheel to its first row.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.lanlenix.model.club.LocationListResult.ProvinceListBean;
import com.lanlenix.model.club.LocationListResult.ProvinceListBean.CityListBean;
import com.lanlenix.model.my.IdNameBean;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import com.lanlenix.utils.StringUtils;

/**
 * 省市选择对话框
 */
public class CityPickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Provinces whose names are in this list have their city lists emptied in place by the
     * constructor, so the caller's beans lose those cities too.
     */
    public final List<String> SPECIAL_CITY_LIST = Arrays.asList("北京", "上海", "天津", "重庆");
    public Context context;
    public List<ProvinceListBean> provinceData;
    public Map<String, List<CityListBean>> cityMap;

    public List<ProvinceListBean> provinceList = new ArrayList<>();
    public List<CityListBean> cityList = new ArrayList<>();

    /**
     * These defaults stay if no province in the data has the id given to the constructor.
     */
    public String selectProvince = "上海";
    public String selectCity = "";
    public int selectCityId = 0;
    public int selectProvinceId = 18;
    public int selectedTextSize = 18;
    public int textSize = 12;
    public WheelView pickerProvince;
    public WheelView pickerCity;
    public ListWheelAdapter<ProvinceListBean> listAdapter;
    public ListWheelAdapter<CityListBean> cityAdapter;
    public CitySelectListener listener;

    /**
     * A provinceId of 0 selects the first province, so provinceData must then be non-empty. The
     * cityId is still used to look up a city name in whichever province matches.
     */
    public CityPickerDialog(Context context, List<ProvinceListBean> provinceData, int provinceId, int cityId) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_city_picker);
        Window window = getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // getAttributes returns WindowManager.LayoutParams, so the cast holds and gravity can be
        // set to pin the dialog to the bottom at full width.
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) params;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        this.context = context;
        this.provinceData = provinceData;
        if (provinceId == 0) {
            provinceId = provinceData.get(0).id;
            selectProvinceId = provinceId;
        } else {
            selectProvinceId = provinceId;
            selectCityId = cityId;
        }

        // Keyed by province name, so a later province with the same name replaces an earlier one's
        // list.
        cityMap = new ArrayMap<>();
        for (ProvinceListBean provinceBean : provinceData) {
            //直辖市不显示下级城市
            if (SPECIAL_CITY_LIST.contains(provinceBean.name)) {
                provinceBean.city_list.clear();
            }

            cityMap.put(provinceBean.name, provinceBean.city_list);

            // Only the matching province sets the starting names; the cityId match records just
            // the name here, and onCreate recovers the id from the city list.
            if (provinceBean.id == provinceId) {
                selectProvince = provinceBean.name;

                if (cityId != 0) {
                    for (CityListBean cityBean : provinceBean.city_list) {
                        if (cityBean.id == cityId) {
                            selectCity = cityBean.name;
                            break;
                        }
                    }
                }

                // Falls back to the province's first city when cityId is 0 or not found. An
                // emptied list, as for the special names, leaves the city name empty.
                if (StringUtils.isEmpty(selectCity)) {
                    if (ListUtils.isEmpty(provinceBean.city_list)) {
                        selectCity = "";
                        cityId = 0;
                    } else {
                        selectCity = provinceBean.city_list.get(0).name;
                        cityId = provinceBean.city_list.get(0).id;
                    }
                }
            }
        }
    }

    /**
     * 定义一个回调暴露选择的城市
     */
    public interface CitySelectListener {
        void onCitySelected(String province, String city, int provinceId, int cityId);
    }

    /**
     * Keeps a reference to the list it is given, so in-place changes to cityList show up in an
     * adapter built on it.
     */
    public class ListWheelAdapter<T extends IdNameBean> extends AbstractWheelAdapter {

        public List<T> items;

        public ListWheelAdapter(Context context, List<T> items, final int current, int selectedTextSize, int textSize) {
            super(context, R.layout.item_basic_text, 0, current, selectedTextSize, textSize);
            this.items = items;
            setItemTextResource(R.id.item_text);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Guards the get on an empty list: a province with no cities yields "" here and id 0
            // in getItemId.
            if (items.isEmpty()) {
                return "";
            }

            // Appending "" turns a null name into the text "null".
            return items.get(index).name + "";
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        public int getItemId(int index) {
            if (items.isEmpty()) {
                return 0;
            }

            return items.get(index).id;
        }

    }


    /**
     * A linear search by name that returns 0 when nothing matches. This makes a miss look the same
     * as a match on the first row.
     */
    public int indexOfProvince(String province) {
        for (int i = 0; i < provinceList.size(); i++) {
            if (province.equals(provinceList.get(i).name)) {
                return i;
            }
        }
        return 0;
    }

    public int indexOfCity(String city) {
        for (int i = 0; i < cityList.size(); i++) {
            if (city.equals(cityList.get(i).name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * text_sure reports the current selection and btn_confirm reports empty names with ids of -1.
     * The other two wired buttons only close the dialog, because every click reaches the dismiss
     * below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_sure:
                if (listener != null) {
                    listener.onCitySelected(selectProvince, selectCity, selectProvinceId, selectCityId);
                }
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onCitySelected("", "", -1, -1);
                }
                break;
        }


        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pickerProvince = findViewById(R.id.picker_province);
        pickerCity = findViewById(R.id.picker_city);

        findViewById(R.id.text_cancel).setOnClickListener(this);
        findViewById(R.id.text_sure).setOnClickListener(this);
        findViewById(R.id.text_clear).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        loadProvinces();

        // updateCityList resets the selection to the first city, so the constructor's choice is
        // saved first and restored afterwards. For example, a starting city at row 3 gets back its
        // name and takes its id from cityList row 3. A city at row 0 needs no restore, because
        // updateCityList already picked it.
        String initialCity = selectCity;
        updateCityList(cityMap.get(selectProvince));
        int initialCityIndex = indexOfCity(initialCity);
        if (initialCityIndex > 0) {
            selectCity = initialCity;
            selectCityId = cityList.get(initialCityIndex).id;
        }

        // The same indices set both the adapter's current row and the wheel position.
        int selProvinceIndex = indexOfProvince(selectProvince);
        int selCityIndex = indexOfCity(selectCity);

        listAdapter = new ListWheelAdapter<>(context, provinceList, selProvinceIndex, selectedTextSize, textSize);
        pickerProvince.setVisibleItems(5);
        pickerProvince.setViewAdapter(listAdapter);
        pickerProvince.setCurrentItem(selProvinceIndex);

        cityAdapter = new ListWheelAdapter<>(context, cityList, selCityIndex, selectedTextSize, textSize);
        pickerCity.setVisibleItems(5);
        pickerCity.setViewAdapter(cityAdapter);
        pickerCity.setCurrentItem(selCityIndex);

        pickerProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The province name is read back from the adapter and is also the key into
                // cityMap.
                String currentText = (String) listAdapter.getItemText(wheel.getCurrentItem());
                selectProvince = currentText;
                selectProvinceId = listAdapter.getItemId(wheel.getCurrentItem());
                highlightSelected(currentText, listAdapter);

                //获取所选省市对应的下辖或区域
                List<CityListBean> nextCityList = cityMap.get(currentText);
                // cityList is refilled in place before a new adapter is built on it. Row 0 matches
                // the first-city default that updateCityList sets.
                updateCityList(nextCityList);
                cityAdapter = new ListWheelAdapter<CityListBean>(context, cityList, 0, selectedTextSize, textSize);
                pickerCity.setVisibleItems(5);
                pickerCity.setViewAdapter(cityAdapter);
                pickerCity.setCurrentItem(0);
            }
        });
        pickerProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Applies the size highlight again once scrolling settles.
                String currentText = (String) listAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, listAdapter);
            }
        });
        pickerCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                selectCityId = cityAdapter.getItemId(wheel.getCurrentItem());
                selectCity = currentText;
                highlightSelected(currentText, cityAdapter);
            }
        });
        pickerCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(currentText, cityAdapter);
            }
        });
    }

    /**
     * Clears and refills the shared cityList rather than replacing it, because the adapters hold
     * this same list. nextCityList must not be null; a province name missing from cityMap would
     * give null.
     */
    public void updateCityList(List<CityListBean> nextCityList) {
        cityList.clear();
        cityList.addAll(nextCityList);

        //默认选中第一个城市，没有城市时清空选择
        if (ListUtils.isNotEmpty(cityList)) {
            CityListBean cityBean = nextCityList.get(0);
            selectCityId = cityBean.id;
            selectCity = cityBean.name;
        } else {
            selectCityId = 0;
            selectCity = "";
        }
    }

    /**
     * Appends rather than replaces, so each call adds the provinces again; onCreate calls it once.
     */
    public void loadProvinces() {
        provinceList.addAll(provinceData);
    }

    public CityPickerDialog setListener(CitySelectListener listener) {
        this.listener = listener;
        return this;
    }

    //放大选中项的文字，其余项恢复默认大小
    public void highlightSelected(String selectedText, ListWheelAdapter adapter) {
        List<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (selectedText.equals(textvew.getText().toString())) {
                textvew.setTextSize(24);
            } else {
                textvew.setTextSize(14);
            }
        }
    }

    /**
     * The button this shows reports an empty selection with ids of -1 when clicked.
     */
    public void showConfirmButton() {
        View view = findViewById(R.id.btn_confirm);
        view.setVisibility(View.VISIBLE);
    }

}
