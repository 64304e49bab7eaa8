/*
 * Shows a two-wheel province and city picker built from the city.json asset and reports the chosen
 * names and ids to an OnCitySelectedListener on confirm. In onCreate, loadCityJson parses the
 * asset into provinces and citiesByProvince. Only after that can copyProvinceItems and the index
 * lookups work, since the lists start empty. A province wheel change refills the shared cityItems
 * list and installs a fresh city adapter at position 0. Both wheel listeners keep the name and id
 * fields current, and onClick reads those fields when confirm is pressed.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlenix.model.card.CityModel;
import com.lanlenix.model.my.IdNameBean;
import com.lanlenix.view.wheel.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import com.lanlenix.view.wheel.AbstractWheelAdapter;

public class CityPickerDialog2 extends Dialog implements View.OnClickListener {

    public WheelView provinceWheel, cityWheel;
    public View contentView, blankView;
    public TextView confirmButton, cancelButton;
    public OnCitySelectedListener listener;
    /**
     * Filled only by parseCityJson, in asset order; provinceItems holds the same beans for the
     * province wheel.
     */
    public ArrayList<IdNameBean> provinces = new ArrayList<>();//省
    /**
     * Keyed by province name, so the text shown on the province wheel is the lookup key; a
     * repeated province name in the asset keeps only the last city list.
     */
    public Map<String, ArrayList<IdNameBean>> citiesByProvince = new HashMap<String, ArrayList<IdNameBean>>();//市区信息
    public ArrayList<IdNameBean> provinceItems = new ArrayList<IdNameBean>();
    /**
     * The one list that every city adapter holds by reference; populateCityItems clears and
     * refills it in place instead of replacing it.
     */
    public ArrayList<IdNameBean> cityItems = new ArrayList<IdNameBean>();

    public Context context;
    public CityWheelAdapter provinceAdapter, cityAdapter;

    /**
     * onCreate sets these ids from the initially selected items, and the wheel change listeners
     * overwrite them afterwards.
     */
    public int cityId = 942;
    public int provinceId = 162;

    public String provinceName;
    public String cityName;

    public int selectedTextSize = 24;
    public int normalTextSize = 14;

    /**
     * The two names are only stored here; they are matched against the data in onCreate, where an
     * unknown name is replaced by a fallback.
     */
    public CityPickerDialog2(Context context, String provinceName, String cityName) {
        super(context, R.style.NormalDialogStyle);
        this.context = context;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city_dialog);
        provinceWheel = findViewById(R.id.choose_city_wheel);
        cityWheel = findViewById(R.id.new_city_wheel);
        blankView = findViewById(R.id.view_blank);
        contentView = findViewById(R.id.content);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        blankView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        //读取city.json
        loadCityJson();
        //省加载数据
        copyProvinceItems();
        // indexOfProvince runs before the city step below and may reset provinceName to the
        // fallback, so the citiesByProvince lookup then uses the fallback's cities.
        provinceAdapter = new CityWheelAdapter(context, provinceItems, indexOfProvince(provinceName), selectedTextSize, normalTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(indexOfProvince(provinceName));
        //市区加载数据
        populateCityItems(citiesByProvince.get(provinceName));//加载当前省的城区
        cityAdapter = new CityWheelAdapter(context, cityItems, indexOfCity(cityName), selectedTextSize, normalTextSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(indexOfCity(cityName));
        provinceId = provinceAdapter.getItemId(provinceWheel.getCurrentItem());
        cityId = cityAdapter.getItemId(cityWheel.getCurrentItem());

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The province is read from the wheel's current item rather than newValue, and its
                // text doubles as the key into citiesByProvince.
                String current = provinceAdapter.getItemText(wheel.getCurrentItem()).toString();
                provinceName = current;
                provinceId = provinceAdapter.getItemId(wheel.getCurrentItem());
                highlightSelectedText(current, provinceAdapter);
                //得到所有的城区
                ArrayList<IdNameBean> cities = citiesByProvince.get(current);
                //加载城区数据
                populateCityItems(cities);
                //更新城区Adapter
                cityAdapter = new CityWheelAdapter(context, cityItems, 0, selectedTextSize, normalTextSize);
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
                cityId = cityAdapter.getItemId(cityWheel.getCurrentItem());

            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Once scrolling stops, the text sizes are applied again to whatever views the
                // adapter has cached at that moment.
                String current = provinceAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightSelectedText(current, provinceAdapter);
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the city fields change here; the province fields stay as the province
                // listener last set them.
                String current = cityAdapter.getItemText(wheel.getCurrentItem()).toString();
                cityId = cityAdapter.getItemId(wheel.getCurrentItem());
                cityName = current;
                highlightSelectedText(current, cityAdapter);

            }
        });
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String current = cityAdapter.getItemText(wheel.getCurrentItem()).toString();
                highlightSelectedText(current, cityAdapter);

            }
        });
    }

    /**
     * Position of the first province whose name equals name. name must not be null. With no match
     * it resets provinceName to the fallback name and returns the fallback province's position.
     */
    public int indexOfProvince(String name) {
        int index = 0;
        int size = provinceItems.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(provinceItems.get(i).name)) {
                return index;
            } else {
                index++;
            }
        }
        provinceName = "上海市";
        for (int i = 0; i < size; i++) {
            if (provinceName.equals(provinceItems.get(i).name)) {
                return i;
            }
        }
        return 162;
    }

    /**
     * Returns the position of the first city whose name equals name, which must not be null. With
     * no match it sets cityName to a fallback and returns a fixed value without searching the list
     * for that fallback.
     */
    public int indexOfCity(String name) {
        int index = 0;
        int size = cityItems.size();
        for (int i = 0; i < size; i++) {
            System.out.println(cityItems.get(i));
            if (name.equals(cityItems.get(i).name)) {
                return index;
            } else {
                index++;
            }
        }
        cityName = "浦东新区";
        return 942;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (null != this.listener) {
                this.listener.onCitySelected(provinceName, cityName, provinceId, cityId);
            }
            this.dismiss();
        } else if (v == cancelButton) {
            this.dismiss();
        } else if (v == contentView) {
            return;
        } else {
            this.dismiss();
        }
    }

    /**
     * Copies cityList into cityItems, or copies the fallback province's list when cityList is
     * null; that fallback key must exist in citiesByProvince. If cityName is absent from the
     * result, it becomes the first entry's name, so the list must not be empty.
     */
    public void populateCityItems(ArrayList<IdNameBean> cityList) {

        if (cityList != null) {
            cityItems.clear();
            int size = cityList.size();
            for (int i=0;i<size;i++){
                cityItems.add(cityList.get(i));
            }
        } else {
            ArrayList<IdNameBean> defaultCityList = citiesByProvince.get("上海市");//默认按上海的城区显示
            cityItems.clear();
            int size = defaultCityList.size();
            for (int i=0;i<size;i++){
                cityItems.add(defaultCityList.get(i));
            }
        }
        boolean isExist=false;
        for (int i = 0; i < cityItems.size(); i++) {
            if (cityItems.get(i).name.equals(cityName)){
                isExist = true;
            }
        }
        if (!isExist){
            cityName = cityItems.get(0).name;
        }
    }

    /**
     * Each top-level CityModel becomes one province bean, and its childs become that province's
     * city beans. Results are appended, so parsing twice duplicates provinces. Every model must
     * have a non-null childs list.
     */
    public final void parseCityJson(String city) {
        Gson gson = new Gson();
        List<CityModel> cityModels = gson.fromJson(city, new TypeToken<List<CityModel>>() {
        }.getType());
        for (int i = 0; i < cityModels.size(); i++) {
            //省
            CityModel city_item = cityModels.get(i);
            IdNameBean provinces_item = new IdNameBean();
            String province = city_item.getName();
            provinces_item.id = city_item.getId();
            provinces_item.name = province;
            provinces.add(provinces_item);
            //地区
            ArrayList<IdNameBean> cities5 = new ArrayList<>();
            for (int j = 0; j < city_item.getChilds().size(); j++) {
                CityModel.ChildsBean childsBean = city_item.getChilds().get(j);
                IdNameBean cities_item = new IdNameBean();
                cities_item.id = childsBean.getId();
                cities_item.name = childsBean.getName();
                cities5.add(cities_item);
            }
            citiesByProvince.put(province, cities5);
        }
    }

    /**
     * Reads the whole asset in 12-char chunks before parsing. On an IOException the trace is
     * printed and the lists stay empty. The reader is closed in finally whether or not reading
     * succeeded.
     */
    public final void loadCityJson() {
        InputStreamReader cityReader = null;
        try {
            StringBuffer json = new StringBuffer();
            cityReader = new InputStreamReader(context.getAssets().open("city.json"));
            BufferedReader br = new BufferedReader(cityReader);
            char[] buf = new char[12];
            int count = 0;
            while ((count = br.read(buf)) != -1) {
                json.append(new String(buf, 0, count));
            }
            parseCityJson(json.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cityReader != null) {
                try {
                    cityReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Appends rather than replaces, so it must run once and after loadCityJson.
     */
    public void copyProvinceItems() {
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            provinceItems.add(provinces.get(i));
        }
    }

    public void setOnCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each cached view is cast to TextView. Views whose text equals name get size 24, and all
     * others get 14, in the scaled-pixel units of setTextSize(float). Every view repeating the
     * same name is enlarged.
     */
    public void highlightSelectedText(String name, CityWheelAdapter adapter) {
        ArrayList<View> cache = adapter.getCachedViews();
        int j = cache.size();
        TextView textView;
        for (int i = 0; i < j; i++) {
            textView = (TextView) cache.get(i);
            if (name.equals(textView.getText().toString())) {
                textView.setTextSize(24);
            } else {
                textView.setTextSize(14);
            }
        }
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String provinceName, String cityName, int provinceId, int cityId);
    }

    /**
     * Reads items from the list it was given by reference, so refilling cityItems changes what the
     * adapter reports. index must be within that list for every accessor.
     */
    public class CityWheelAdapter extends AbstractWheelAdapter {
        public ArrayList<IdNameBean> cities;

        public CityWheelAdapter(Context context, ArrayList<IdNameBean> cities, int selectedIndex, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.wheel_item, 0, selectedIndex, selectedTextSize, normalTextSize);
            this.cities = cities;
            setItemTextResource(R.id.wheel_item_textview);
        }

        @Override
        public View getItem(int index, View cachedview, ViewGroup parent) {
            return super.getItem(index, cachedview, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Concatenating with "" turns a null name into the text "null" instead of returning
            // null.
            return "" + cities.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return cities.size();
        }

        public int getItemId(int index) {
            return cities.get(index).id;
        }
    }
}
