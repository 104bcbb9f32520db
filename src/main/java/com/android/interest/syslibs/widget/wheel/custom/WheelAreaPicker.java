/*
 * Shows two linked wheels, the provinces and the cities of the selected province, filled from the
 * city.json asset. The constructor inflates the layout, finds both wheels and attaches their
 * listeners, but data is loaded only by setSelected, which parses and caches the province tree.
 * Choosing a province rebuilds the city names and restarts the city wheel at its first entry. A
 * change on either wheel reports the current province and city names to the optional
 * OnWheelDoubleCallback. An optional hint becomes a childless first province entry.
 */
package com.android.interest.syslibs.widget.wheel.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.interest.syslibs.R;
import com.android.interest.syslibs.custom.dialog.OnWheelDoubleCallback;
import com.android.interest.syslibs.utils.AssetsParser;
import com.android.interest.syslibs.widget.wheel.WheelPicker;
import com.android.interest.syslibs.widget.wheel.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Location picker: province and city wheels.
 */
public class WheelAreaPicker extends LinearLayout implements IWheelAreaPicker {

    private WheelPicker mWPProvince;
    private WheelPicker mWPCity;
    /**
     * Province tree parsed from the asset and cached after the first non-empty load; its indexes
     * match mProvinceName and the province wheel.
     */
    private List<City> mProvinceList;
    /**
     * Children of the selected province; null when that province has none, as with the hint entry.
     */
    private List<City> mCityList;
    /**
     * Name lists handed to the wheels; mCityName is the same instance each time and is refilled in
     * place by setCityData.
     */
    private List<String> mProvinceName;
    private List<String> mCityName;

    /**
     * Text for a placeholder first province; it is read only when the tree is loaded, so it must
     * be set before the first setSelected to appear.
     */
    private String hint;

    private OnWheelDoubleCallback callback;

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = null;
        int layout = R.layout.sy_view_wheel_area_picker;
        // If the attributes cannot be read, the default layout is used and the hint stays null.
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelAreaPicker);

            layout = typedArray.getResourceId(R.styleable.WheelAreaPicker_layout, layout);
            hint = typedArray.getString(R.styleable.WheelAreaPicker_android_hint);
        } catch (Exception e) {
            // nothing to do.
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        // The inflated layout must contain both wheel ids, because initView looks them up and
        // listeners are attached to them right after.
        LayoutInflater.from(context).inflate(layout, this);
        initView();
        addListenerToWheelPicker();
    }

    public void setCallback(OnWheelDoubleCallback callback) {
        this.callback = callback;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Builds the province list with the optional hint entry first, then one City per top-level
     * JSON object, each parsing its own subtree. Any failure, such as a missing asset, surfaces as
     * a RuntimeException.
     */
    private List<City> getJsonDataFromAssets() {
        try {
            JSONArray result = AssetsParser.getJSONArray(getContext(), "city.json");

            List<City> cities = new ArrayList<>();
            if (!TextUtils.isEmpty(hint)) {
                City defaultCity = new City();
                defaultCity.setName(hint);
                cities.add(defaultCity);
            }
            for (int i = 0; i < result.size(); i++) {
                City obj = new City();
                obj.parse(result.getJSONObject(i));
                cities.add(obj);
            }
            return cities;
        } catch (Exception e) {
            throw new RuntimeException("Parse Wheel Area Picker Json Data in error.");
        }
    }

    private void initView() {
        mProvinceName = new ArrayList<>();
        mCityName = new ArrayList<>();
        mWPProvince = findViewById(R.id.wheel_date_picker_province);
        mWPCity = findViewById(R.id.wheel_date_picker_city);
    }

    /**
     * WheelPicker SelectedItem Change Listener
     */
    private void addListenerToWheelPicker() {

        mWPProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {

            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // setCityData must run before setData so the city wheel receives the refilled
                // names.
                setCityData(position);
                mWPCity.setData(mCityName, 0);

                // When the hint entry is selected, mCityList is null, so the city name is sent as
                // an empty string.
                if (callback != null) {
                    City city = getCity();
                    callback.callback(getProvince().getName(), city == null ? "" : city.getName());
                }
            }
        });

        mWPCity.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {

            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {

                if (callback != null) {
                    City city = getCity();
                    callback.callback(getProvince().getName(), city == null ? "" : city.getName());
                }
            }
        });
    }

    /**
     * Points mCityList at the chosen province's children and rewrites mCityName in place, leaving
     * it empty when there are none.
     */
    private void setCityData(int position) {
        mCityList = mProvinceList.get(position).getChildren();

        mCityName.clear();
        if (mCityList != null && mCityList.size() > 0) {
            for (City city : mCityList) {
                mCityName.add(city.getName());
            }
        }
    }

    @Override
    public void setSelected(String province, String city) {

        // Reloads on every call while the cached list is null or empty, for example when the asset
        // has no entries and no hint is set.
        if (mProvinceList == null || mProvinceList.size() <= 0) {
            mProvinceList = getJsonDataFromAssets();
        }

        int provincePosition = 0;
        if (mProvinceName == null || mProvinceName.size() <= 0) {
            // First call only: if several provinces share the name, the last one wins; no match,
            // including a null province, leaves index 0.
            for (int i = 0; i < mProvinceList.size(); i++) {//遍历省份
                City provinceBean = mProvinceList.get(i);
                if (provinceBean.getName().equals(province))
                    provincePosition = i;

                mProvinceName.add(provinceBean.getName());//省/直辖市 名称

            }
        } else {
            // Later calls use indexOf, which takes the first match, and map -1 to index 0.
            provincePosition = mProvinceName.indexOf(province);
            provincePosition = provincePosition <= -1 ? 0 : provincePosition;
        }

        mWPProvince.setData(mProvinceName, provincePosition);
        // Example: selecting the province at index 3 shows its children's names, while the hint at
        // index 0 gives an empty city wheel.
        setCityData(provincePosition);//市/区
        // The city position is looked up among the names just refilled for the chosen province.
        mWPCity.setData(mCityName, mCityName.indexOf(city));
    }

    @Override
    public City getProvince() {
        // The wheel index is read straight into the cached list, so mProvinceList and
        // mProvinceName must stay in the same order.
        int currentItemPosition = mWPProvince.getCurrentItemPosition();
        return mProvinceList.get(currentItemPosition);
    }

    @Override
    public City getCity() {
        // Returns null when the selected province has no children.
        return mCityList == null ? null : mCityList.get(mWPCity.getCurrentItemPosition());
    }
}
