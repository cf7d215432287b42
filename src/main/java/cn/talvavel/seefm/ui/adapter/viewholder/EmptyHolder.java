/*
 * Declares an empty class with no fields or methods.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

public class EmptyHolder {
}
