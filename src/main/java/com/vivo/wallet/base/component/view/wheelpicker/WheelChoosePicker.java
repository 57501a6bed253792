/*
 * A cascading three-column picker for province, city and region. setDatas stores the country data,
 * resolves the starting selection from its tag names (falling back to the first entry at each
 * level) and passes it to updateWheels, which loads the three wheels and scrolls them into place.
 * A listener on each wheel keeps the province, city and region fields in step: a province change
 * reloads cities and regions and takes the first of each, and a city change reloads regions. The
 * getters read those shared fields or the wheels' selected text.
 */
package com.vivo.wallet.base.component.view.wheelpicker;

import app.resources.widgets.Dimens;
import app.resources.widgets.Ids;
import app.resources.widgets.Integers;
import app.device.LogUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.wallet.base.component.view.citychoose.CityData;
import com.vivo.wallet.base.component.view.citychoose.CountryData;
import com.vivo.wallet.base.component.view.citychoose.ProvinceData;
import com.vivo.wallet.base.component.view.citychoose.RegionData;

/**
 * 城市级联选择器
 */
public class WheelChoosePicker extends FrameLayout {
    private static final String TAG = "WheelChoosePicker";

    private WheelPicker provinceWheel;
    private WheelPicker cityWheel;
    private WheelPicker regionWheel;

    /**
     * Source for every name lookup. Only setDatas assigns it; the listeners and updateWheels read
     * it, so a province change before data is set throws inside that listener's try.
     */
    private CountryData country;

    private ProvinceData province; //当前选择的省

    private CityData city; //当前选择的市

    private RegionData region; //当前选择的 区

    public WheelChoosePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelChoosePicker(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The wheels are created here so that setDatas can fill them at any later point.
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Returning here leaves all three wheel fields null.
        if (inflater == null) {
            LogUtils.logError(TAG, "inflater is null");
            return;
        }
        // Attaching to this frame makes the inflated wheels its children, so the findViewById
        // calls below can locate them.
        inflater.inflate(Integers.currChangeY, this, true);
        provinceWheel = findViewById(Ids.provinceWheelView);
        cityWheel = findViewById(Ids.cityWheelView);
        regionWheel = findViewById(Ids.regionWheelView);
        setupWheelStyle();
        provinceWheel.setOnSelectChangedListener(new WheelPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldVal, String newVal) {
                LogUtils.logDebug(TAG,
                        "mProvinceWheelView onChanged() oldVal:" + oldVal + ",newVal:" + newVal);
                try {
                    // newVal is used as a province-name key; an unknown name gives null and the
                    // next line throws into the catch.
                    province = country.getProvinceMap().get(newVal);
                    LogUtils.logDebug(TAG, "mCurProvince:" + province.getProvinceName());
                    cityWheel.setItems(province.getCityNameList(), 5);
                    cityWheel.stopFling();
                    // reset runs only when the new city list has entries.
                    if (province.getCityNameList() != null && !province.getCityNameList().isEmpty()) {
                        cityWheel.reset();
                    }
                    // The first entry of the city list becomes the new city, looked up by name in
                    // the city map. Its first region is then chosen the same way, so a province
                    // with cities [A, B] leaves city A and A's first region selected.
                    String defCityName = province.getCityList().get(0).getCityName();
                    city = province.getCityMap().get(defCityName);
                    LogUtils.logDebug(TAG, "mCurCity:" + city.getCityName());
                    regionWheel.setItems(city.getRegionNameList(), 5);
                    regionWheel.stopFling();
                    if (city.getRegionNameList() != null && !city.getRegionNameList().isEmpty()) {
                        regionWheel.reset();
                    }
                    String defRegionName = city.getRegionList().get(0).getRegionName();
                    region = city.getRegionMap().get(defRegionName);
                } catch (Exception e) {
                    // After any failure the getters report no city or region, while province keeps
                    // whatever was assigned before the throw.
                    city = null;
                    region = null;
                    LogUtils.logError(TAG, "mProvinceWheelView Exception:" + e);
                }
            }
        });
        cityWheel.setOnSelectChangedListener(new WheelPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldVal, String newVal) {
                LogUtils.logDebug(TAG,
                        "mCityWheelView onChanged() oldVal:" + oldVal + ",newVal:" + newVal);
                try {
                    // Resolves against the province field set by setDatas or the province
                    // listener; province itself is left unchanged.
                    city = province.getCityMap().get(newVal);
                    LogUtils.logDebug(TAG, "mCurCity:" + city.getCityName());
                    regionWheel.setItems(city.getRegionNameList(), 5);
                    regionWheel.stopFling();
                    if (city.getRegionNameList() != null && !city.getRegionNameList().isEmpty()) {
                        regionWheel.reset();
                    }
                    String defRegionName = city.getRegionList().get(0).getRegionName();
                    region = city.getRegionMap().get(defRegionName);
                } catch (Exception e) {
                    // Only region is cleared here; city keeps the value assigned above, even if
                    // that value is null.
                    region = null;
                    LogUtils.logError(TAG, "mCityWheelView Exception:" + e);
                }
            }
        });
        regionWheel.setOnSelectChangedListener(new WheelPicker.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String oldVal, String newVal) {
                try {
                    LogUtils.logDebug(TAG,
                            "mRegionWheelView onChanged() oldVal:" + oldVal + ",newVal:" + newVal);
                    // Region is the only field this wheel changes; the columns above it are not
                    // touched.
                    region = city.getRegionMap().get(newVal);
                } catch (Exception e) {
                    LogUtils.logError(TAG, "mRegionWheelView Exception:" + e);
                }
            }
        });
    }

    /**
     * 设置选择器样式
     */
    private void setupWheelStyle() {
        // All three wheels share one pixel height taken from the dimension resource.
        int itemHeight = getResources().getDimensionPixelSize(Dimens.wheelItemHeight);
        provinceWheel.setItemHeight(itemHeight);
        cityWheel.setItemHeight(itemHeight);
        regionWheel.setItemHeight(itemHeight);
        provinceWheel.setPickText("");
        cityWheel.setPickText("");
        regionWheel.setPickText("");
    }

    /**
     * 更新各列表数据
     */
    private void updateWheels(CountryData data, String defProvince, String defCity,
                              String defRegion) {
        try {
            // At each level a default that is empty or missing from the map falls back to the
            // first name. For example, a province tag absent from the province map selects the
            // first province, and the city default is then checked against that province.
            provinceWheel.setItems(data.getProvinceNameList(), 5);
            if (TextUtils.isEmpty(defProvince) || !data.getProvinceMap()
                    .containsKey(defProvince)) {
                defProvince = data.getProvinceNameList().get(0);
            }
            // The lookup reads country, not data; setDatas assigns country = data before calling,
            // so both refer to the same object.
            ProvinceData defaultProvince = country.getProvinceMap().get(defProvince);
            cityWheel.setItems(defaultProvince.getCityNameList(), 5);

            if (TextUtils.isEmpty(defCity) || !defaultProvince.getCityMap()
                    .containsKey(defCity)) {
                defCity = defaultProvince.getCityNameList().get(0);
            }
            CityData defaultCity = defaultProvince.getCityMap().get(defCity);
            regionWheel.setItems(defaultCity.getRegionNameList(), 5);
            if (TextUtils.isEmpty(defRegion) || !defaultCity.getRegionMap()
                    .containsKey(defRegion)) {
                defRegion = defaultCity.getRegionNameList().get(0);
            }
            // Scrolling happens only after all three lists are loaded. This method assigns none of
            // the selection fields, because setDatas sets them first.
            provinceWheel.setScrollItemPositionByRange(defProvince);
            cityWheel.setScrollItemPositionByRange(defCity);
            regionWheel.setScrollItemPositionByRange(defRegion);
        } catch (Exception e) {
            // Errors are only printed, so the wheels may be left with lists from a partly finished
            // update.
            e.printStackTrace();
        }
    }

    /**
     * 当前省
     */
    public ProvinceData getCurProvince() {
        return province;
    }

    /**
     * 当前市
     */
    public CityData getCurCity() {
        return city;
    }

    /**
     * 当前区
     */
    public RegionData getCurRegion() {
        return region;
    }

    /**
     * 当前选中L列表名称
     */
    public String getCurrentLeftName() {
        // Reads the wheel's own text rather than the province field.
        return provinceWheel.getSelectItemText();
    }

    /**
     * 当前选中R列表名称
     */
    public String getCurrentRightName() {
        // Returns the region wheel's text, the rightmost column.
        return regionWheel.getSelectItemText();
    }

    /**
     * 设置默认选项
     */
    public void setDatas(CountryData data) {
        // Null input returns early and keeps the previous data and selection.
        if (data == null || data.getProvinceList() == null) {
            LogUtils.logError(TAG, "setDatas() data is empty");
            return;
        }
        country = data;
        try {
            String defProvince = data.getTagProvince();
            String defCity = country.getTagCity();
            String currentRegion = country.getTagRegion();
            // Only empty tags fall back here. A tag absent from its map makes the lookup null; the
            // next dereference throws, and the catch skips updateWheels.
            if (TextUtils.isEmpty(defProvince)) {
                defProvince = country.getProvinceNameList().get(0);
            }
            province = country.getProvinceMap().get(defProvince);

            if (TextUtils.isEmpty(defCity)) {
                defCity = province.getCityNameList().get(0);
            }
            city = province.getCityMap().get(defCity);

            if (TextUtils.isEmpty(currentRegion)) {
                currentRegion = city.getRegionNameList().get(0);
            }
            region = city.getRegionMap().get(currentRegion);
            // The fields are set first, and then the wheels are loaded with the same names, or
            // with updateWheels' own fallbacks where a name is not in its map.
            updateWheels(data, defProvince, defCity, currentRegion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
