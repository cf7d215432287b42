// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView): the library's
// interface for an item that gives its own wheel text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
