/*
 * Home page structure that holds only the list of CategoryItem categories, with no setter once
 * parsed.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 首页结构：分类
 */
public class HomePageStructureData extends BaseBean {

    private List<CategoryItem> category;

    public List<CategoryItem> getCategory() {
        return category;
    }
}
