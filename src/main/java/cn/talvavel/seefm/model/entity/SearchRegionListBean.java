/*
 * Carries a title, a number, an int dataType, a keyword list, a type and a Highlight; only
 * dataType can change after construction, and getHighlight creates its Highlight on first use.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * <p>描述：热搜bean</p>
 */
public class SearchRegionListBean extends BaseBean {
    private String title;
    private String number;
    private int dataType;
    private List<String> searchRegionKeyword;
    private String type;
    private Highlight highlight;
    public String getType() {
        return type;
    }

    public List<String> getSearchRegionKeyword() {
        return searchRegionKeyword;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public int getDataType() {
        return dataType;
    }
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * The remaining fields stay null or zero; the no-argument form leaves title null as well.
     */
    public SearchRegionListBean(String title, int dataType) {
        this.title = title;
        this.dataType = dataType;
    }

    public SearchRegionListBean() {
    }
    public SearchRegionListBean(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SearchRegionListBean{" +
                "title='" + title + '\'' +
                '}';
    }

    /**
     * Lazily creates the Highlight so callers never receive null; later calls return that same
     * instance, so changes made to it persist.
     */
    public Highlight getHighlight() {
        if (this.highlight == null) {
            this.highlight = new Highlight();
        }
        return highlight;
    }
}
