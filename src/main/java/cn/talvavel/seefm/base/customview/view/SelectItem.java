/*
 * Holds the display text of one row in SingleSelectDialog.
 */
package cn.talvavel.seefm.base.customview.view;

public class SelectItem {
    private String text;

    public SelectItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
