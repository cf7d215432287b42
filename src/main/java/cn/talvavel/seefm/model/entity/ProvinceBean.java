/*
 * Holds a province name and its cities. getPickerViewText returns the same name as getName, so the
 * picker shows each province by its name.
 */
package cn.talvavel.seefm.model.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省份（assets/province.json）
 */
public class ProvinceBean extends BaseBean implements IPickerViewData {

    private List<CityBean> cityList;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 省份下的城市
     */
    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
