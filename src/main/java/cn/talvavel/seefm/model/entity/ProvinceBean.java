package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 省份（assets/province.json）
 */
public class ProvinceBean extends BaseBean {

    private List<CityBean> cityList;
    private String name;

    public String getName() {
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
