/*
 * Pairs a current amount with a total as longs, both fixed at construction; nothing checks that
 * current stays within total.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 上传进度（KB）
 */
public class ProgressBean {

    private long current;
    private long total;

    public ProgressBean(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }
}
