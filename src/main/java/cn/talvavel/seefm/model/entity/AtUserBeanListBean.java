/*
 * Holds three lists of mentionable users: active users, all users and hosts. Each is returned as
 * stored and is null if never filled.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 可以@的用户列表
 */
public class AtUserBeanListBean extends BaseBean {

    private List<AtUserBean> active_user;
    private List<AtUserBean> all_user;
    private List<AtUserBean> hosts;

    public List<AtUserBean> getActive_user() {
        return active_user;
    }

    public List<AtUserBean> getAll_user() {
        return all_user;
    }

    public List<AtUserBean> getHosts() {
        return hosts;
    }
}
