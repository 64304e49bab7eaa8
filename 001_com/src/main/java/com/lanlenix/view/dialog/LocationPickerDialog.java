/*
 * Presents a bottom sheet with two linked wheels, province and city, and reports the chosen pair
 * to an OnLocationSelectedListener. The constructor builds cityMap from each province name to that
 * province's cities and resolves the initial names from the given ids. onCreate then fills
 * provinceList and cityList, positions both wheels and wires their listeners. Turning the province
 * wheel replaces cityList's contents and rebuilds the city adapter at index 0, while turning the
 * city wheel only updates the selected city fields. Adapters read the same list objects the dialog
 * changes, so cityList is cleared and refilled rather than reassigned.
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

import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.my.IdNameBean;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.utils.StringUtils;

public class LocationPickerDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public WheelView provinceWheel;
    public WheelView cityWheel;
    public IdNameWheelAdapter provinceAdapter;
    public IdNameWheelAdapter cityAdapter;
    public List<LocationListResult.ProvinceListBean> provinces;
    /**
     * A province whose name is in this list gets its city list emptied, so only the province
     * itself can be picked.
     */
    public final List<String> municipalities = Arrays.asList("北京", "上海", "天津", "重庆");
    public List<LocationListResult.ProvinceListBean> provinceList = new ArrayList<>();
    public List<LocationListResult.ProvinceListBean.CityListBean> cityList = new ArrayList<>();
    public Map<String, List<LocationListResult.ProvinceListBean.CityListBean>> cityMap;
    /**
     * Defaults that stay in place until the constructor resolves the real selection.
     */
    public String selectedProvince = "上海";
    public String selectedCity = "";
    public int selectedCityId=0;
    public int selectedProvinceId=18;

    public OnLocationSelectedListener listener;
    /**
     * Passed to every wheel adapter built here; highlightSelected applies its own fixed sizes of
     * 24 and 14 instead.
     */
    public int selectedTextSize = 18;
    public int unselectedTextSize = 12;

    public LocationPickerDialog(Context context, List<LocationListResult.ProvinceListBean> provinces, int selectedProvinceId, int selectedCityId) {
        super(context, R.style.BottomPanelDialog);

        setContentView(R.layout.layout_location_picker);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        this.context = context;
        this.provinces = provinces;

        // A zero province id means no prior choice: fall back to the first province, which
        // requires a non-empty list, and keep the field's city id of 0.
        if (selectedProvinceId != 0) {
            this.selectedProvinceId = selectedProvinceId;
            this.selectedCityId = selectedCityId;
        } else {
            this.selectedProvinceId = provinces.get(0).id;
        }

        this.cityMap = new ArrayMap<>();
        for (LocationListResult.ProvinceListBean province : this.provinces) {
            // 直辖市不能选择城市
            if (municipalities.contains(province.name)) {
                // Clears the list inside the caller's bean itself, so the change is visible
                // wherever that bean is shared.
                province.city_list.clear();
            }
            // Keyed by name, so two provinces with the same name would leave only the later city
            // list.
            cityMap.put(province.name, province.city_list);
            // 找到已选择的城市关联的省份名字
            if (province.id == this.selectedProvinceId) {
                selectedProvince = province.name;
                if (selectedCityId != 0) {
                    // 找到已选择的城市名字
                    for (LocationListResult.ProvinceListBean.CityListBean city : province.city_list) {
                        if (city.id == selectedCityId) {
                            this.selectedCity = city.name;
                            break;
                        }
                    }
                }
                // If the id matched no city, the first city is picked; with no cities the
                // selection stays empty. selectedCityId here is the parameter, which shadows the
                // field; onCreate sets the field from cityList.
                if (StringUtils.isEmpty(this.selectedCity)) {
                    if(com.lanlenix.utils.ListUtils.isEmpty(province.city_list)){
                        this.selectedCity = "";
                        selectedCityId = 0;
                    }else {
                        LocationListResult.ProvinceListBean.CityListBean cityListBean = province.city_list.get(0);
                        selectedCityId = cityListBean.id;
                        this.selectedCity = cityListBean.name;
                    }
                }
            }
        }
    }

    /**
     * Resets the selection to the first city, e.g. a list starting with id 5 yields selectedCityId
     * 5; an empty list gives id 0 and an empty name.
     */
    public void updateCityList(List<LocationListResult.ProvinceListBean.CityListBean> cities) {
        cityList.clear();
        cityList.addAll(cities);
        if(com.lanlenix.utils.ListUtils.isNotEmpty(cityList)) {
            LocationListResult.ProvinceListBean.CityListBean cityListBean = cities.get(0);
            selectedCityId=cityListBean.id;
            selectedCity=cityListBean.name;
        }else{
            selectedCityId=0;
            selectedCity="";
        }
    }

    public void fillProvinces() {
        // Appends without clearing; a second call would list every province twice.
        provinceList.addAll(provinces);
    }

    /**
     * Linear search by name that returns 0, the first province, when nothing matches.
     */
    public int indexOfProvince(String provinceName) {
        int size = provinceList.size();
        for (int i = 0; i < size; i++) {
            LocationListResult.ProvinceListBean item = provinceList.get(i);
            if (provinceName.equals(item.name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same search over cityList; a missing name also yields 0.
     */
    public int indexOfCity(String cityName) {
        int size = cityList.size();
        for (int i = 0; i < size; i++) {
            LocationListResult.ProvinceListBean.CityListBean item = cityList.get(i);
            if (cityName.equals(item.name)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        provinceWheel = findViewById(R.id.wheel_province);
        cityWheel = findViewById(R.id.wheel_city);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_show_all).setOnClickListener(this);
        findViewById(R.id.btn_clear_all).setOnClickListener(this);

        fillProvinces();
        // updateCityList overwrites selectedCity with the first city, so the constructor's choice
        // is saved before the call.
        String initialCity = selectedCity;
        updateCityList(cityMap.get(selectedProvince));
        int initialCityIndex = indexOfCity(initialCity);
        // Only indices above 0 need restoring: a miss also returns 0, and index 0 is already what
        // updateCityList picked. E.g. an initial city at index 3 restores that name and its id.
        if (initialCityIndex > 0) {
            selectedCity = initialCity;
            selectedCityId = cityList.get(initialCityIndex).id;
        }
        final int provinceIndex = indexOfProvince(selectedProvince);
        final int cityIndex = indexOfCity(selectedCity);

        // Each adapter and its wheel receive the same resolved index, so both start on the same
        // item.
        provinceAdapter = new IdNameWheelAdapter<>(context, provinceList, provinceIndex, selectedTextSize, unselectedTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(provinceIndex);

        cityAdapter = new IdNameWheelAdapter<>(context, cityList, cityIndex, selectedTextSize, unselectedTextSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(cityIndex);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the item at the wheel's current position rather than newValue.
                String provinceName = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                selectedProvince = provinceName;
                selectedProvinceId = provinceAdapter.getIdAt(wheel.getCurrentItem());
                highlightSelected(provinceName, provinceAdapter);

                // 更新对应的城市列表
                List<LocationListResult.ProvinceListBean.CityListBean> cities = cityMap.get(provinceName);
                // Must run before the adapter is rebuilt, so the selection fields already match
                // city 0, which setCurrentItem(0) then shows.
                updateCityList(cities);

                // 刷新城市滚轮
                cityAdapter = new IdNameWheelAdapter<>(context, cityList, 0, selectedTextSize, unselectedTextSize);
                // The new adapter wraps the same cityList whose contents just changed; for a
                // municipality the city wheel is empty.
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the enlarged text to the current item once scrolling stops.
                String provinceName = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(provinceName, provinceAdapter);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String cityName = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                // For an empty city list this yields id 0 and an empty name.
                selectedCityId = cityAdapter.getIdAt(wheel.getCurrentItem());
                selectedCity = cityName;
                highlightSelected(cityName, cityAdapter);
            }
        });
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String cityName = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(cityName, cityAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the current selection and clear-all reports empty names with ids of -1;
        // every click, including cancel and show-all, then dismisses.
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onLocationSelected(selectedProvince, selectedCity, selectedProvinceId, selectedCityId);
            }
        } else {
            if (id == R.id.btn_clear_all) {
                if (listener != null) {
                    listener.onLocationSelected("", "", -1, -1);
                }
            }
        }
        dismiss();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public LocationPickerDialog setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only inspects item views the adapter currently holds; matching is by text, so every view
     * showing that name grows to 24 and all others drop to 14.
     */
    public void highlightSelected(String name, IdNameWheelAdapter adapter) {
        List<View> views = adapter.getItemViews();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) views.get(i);
            String text = item.getText().toString();
            if (name.equals(text)) {
                item.setTextSize(24);
            } else {
                item.setTextSize(14);
            }
        }
    }

    public void showClearButton() {
        // Works once the content view is set, which the constructor already does.
        View clearBtn = findViewById(R.id.btn_clear_all);
        clearBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Inner class, so each adapter holds a reference to its dialog; it keeps the given list itself
     * and reads name and id straight from each T.
     */
    public class IdNameWheelAdapter<T extends IdNameBean> extends AbstractWheelAdapter {

        public List<T> items;

        public IdNameWheelAdapter(Context context, List<T> items, int selectedIndex, int selectedTextSize, int unselectedTextSize) {
            super(context, R.layout.picker_item, 0, selectedIndex, selectedTextSize, unselectedTextSize);
            this.items = items;
            setItemTextResource(R.id.text);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // An empty list reads as an empty name instead of indexing into it.
            if (items.isEmpty()) {
                return "";
            }

            // Concatenation turns a null name into the text "null".
            return "" + items.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        /**
         * Returns 0 for an empty list, which the city listener stores as the city id.
         */
        public int getIdAt(int index) {
            if (items.isEmpty()) {
                return 0;
            }
            return items.get(index).id;
        }
    }

    /**
     * Receives names and ids together; clear-all sends empty names with ids of -1.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(String province, String city, int provinceId, int cityId);
    }

}
