/*
 * Pairs an emoticon's text name with a drawable resource id, held in public, non-final fields.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 表情：名称（输入框中的文字）和图片资源
 */
public class Emoticon {

    public String name;
    public int resId;

    public Emoticon(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
