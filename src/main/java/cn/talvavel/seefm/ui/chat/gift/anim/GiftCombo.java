/*
 * Collects repeated sends of one gift, matched by serial number, into a running total plus a count
 * of combo steps not yet animated. The slot view uses up steps with takeCount and listens for new
 * ones. After finish, add refuses merges, so the controller starts a new combo.
 */
package cn.talvavel.seefm.ui.chat.gift.anim;

import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.GiftMsgBean;

public class GiftCombo {

    private GiftMsgBean bean;// 连击礼物所配置消息体Bean

    private int total;// 礼物总数
    private int comboCount;//未处理的连击总数

    private boolean finished = false;

    private ComboListener listener;

    public GiftCombo(GiftMsgBean bean) {
        this.bean = bean;
        total = bean.getCount();
        // The first message itself counts as one pending step.
        comboCount = 1;
    }

    public void setListener(ComboListener l) {
        listener = l;
    }

    public GiftMsgBean getBean() {
        return bean;
    }

    /**
     * Uses up one pending step and returns the whole running total, not that step's own count.
     */
    public int takeCount() {
        comboCount--;
        Preconditions.checkArgument(comboCount >= 0);
        return total;
    }

    public int getTotal() {
        return total;
    }

    public void finish() {
        finished = true;
    }

    public boolean addOne() {
        return add(1);
    }

    public boolean add(int num) {

        if (finished) {
            return false;
        }

        // A count of zero or less is treated as one gift.
        if (num <= 0) {
            num = 1;
        }

        total += num;
        comboCount += 1;
        if (listener != null) {
            listener.onComboChanged(comboCount);
        }

        return true;
    }

    public int getComboCount() {
        return comboCount;
    }

    public void resetComboCount() {
        comboCount = 0;
    }

    public int getAmount() {
        return bean != null ? bean.getAmount() : 0;
    }

    /**
     * 判断是否属于同一个连击礼物
     *
     * @param msgBean 进行判断的消息bean
     * @return 结果
     */
    public boolean matches(GiftMsgBean msgBean) {
        // A combo with an empty serial never matches, so such gifts never merge.
        return msgBean != null && bean != null && StringUtils.isNotEmpty(bean.getSn()) && bean.getSn().equals(msgBean.getSn());
    }

    public interface ComboListener {
        void onComboChanged(int newValue);
    }
}
