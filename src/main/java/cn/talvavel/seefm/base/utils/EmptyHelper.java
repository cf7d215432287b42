/*
 * Declares an empty public class with no fields or methods.
 */
package cn.talvavel.seefm.base.utils;

public class EmptyHelper {
}
