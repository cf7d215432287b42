/*
 * Holds one vote option as parsed from API data: its id, text, vote counts and an is_vote flag. It
 * also holds an is_select flag which, unlike the counts and id, has a setter and can be changed in
 * place.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 投票选项
 */
public class VoteOptionBean extends BaseBean {

    private int count;
    private int is_vote;
    private String item_id;
    private String msg;
    private int sum_count;
    private boolean is_select;

    public int getCount() {
        return count;
    }

    public int getIs_vote() {
        return is_vote;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSum_count() {
        return sum_count;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
