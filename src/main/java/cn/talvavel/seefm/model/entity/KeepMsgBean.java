/*
 * Holds a message record of sn, to, url and an int type, where only type has a setter in this
 * class. The nested KeepToBean pairs a number with a type.
 */
package cn.talvavel.seefm.model.entity;

public class KeepMsgBean extends BaseBean {


    private String sn;
    private String to;
    private String url;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public String getTo() {
        return to;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }


    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing KeepMsgBean.
     */
    public class KeepToBean {

        private String number;
        private int type;


        public String getNumber() {
            return number;
        }

        public int getType() {
            return type;
        }
    }


}
