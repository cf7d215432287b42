/*
 * A read-only gift definition. price and version are ints, while is_batter and is_free are
 * strings, so those two flags must be compared as text rather than as numbers.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 礼物
 */
public class GiftBean extends BaseBean {

    private String id;
    private String is_batter;
    private String is_free;
    private String name;
    private String pic;
    private int price;
    private int version;

    public String getId() {
        return id;
    }

    public String getIs_batter() {
        return is_batter;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public int getVersion() {
        return version;
    }
}
