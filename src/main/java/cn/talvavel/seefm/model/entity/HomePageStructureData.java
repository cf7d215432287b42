package cn.talvavel.seefm.model.entity;

import java.util.List;

public class HomePageStructureData extends BaseBean {

    private List<CategoryItem> category;

    public List<CategoryItem> getCategory() {
        return category;
    }
}
