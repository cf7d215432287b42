/*
 * The type parameter fixes the type of d. Subclasses in this package extend BaseBean raw, so for
 * them d is typed as Object.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 接口返回的统一外壳：c 返回码（200 成功），m 提示信息，d 数据。
 * 数据 bean 继承它，BaseBeanObserver 把外壳的 c、m 和 ok 抄到数据上。
 */
public class BaseBean<T> {

    private int c;//返回码
    private String m;//提示信息
    private T d;//数据
    /**
     * Being transient keeps ok out of Java serialization, and out of JSON for parsers that skip
     * transient fields. It starts false until the client sets it.
     */
    private transient boolean ok;//请求是否成功（客户端填写）

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public T getD() {
        return d;
    }

    public void setD(T d) {
        this.d = d;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
