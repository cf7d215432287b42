package cn.talvavel.seefm.model.entity;

import java.util.List;

public class ProvinceBean extends BaseBean {

    private List<Object> cityList;

    public List<Object> getCityList() {
        return cityList;
    }
}
