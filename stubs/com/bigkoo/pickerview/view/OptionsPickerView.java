// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView): the library is
// served by no registry reachable here, so this plain version holds what the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One or two linked wheels of options: the second wheel shows the sub-list of the item chosen on
 * the first. Items are shown by their {@link IPickerViewData#getPickerViewText()}, others by
 * {@link String#valueOf(Object)}.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        if (wheel1 != null) {
            fillWheels();
        }
    }

    @Override
    protected void addWheels(LinearLayout wheelRow) {
        wheel1 = newWheel(wheelRow.getContext());
        wheel2 = newWheel(wheelRow.getContext());
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecondWheel();
            }
        });
        wheelRow.addView(wheel1);
        wheelRow.addView(wheel2);
        fillWheels();
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            int options2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
            // The third index is always 0 here because this stub has at most two wheels, unlike
            // the library, whose setPicker also takes a third linked list.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), options2, 0, v);
        }
    }

    private void fillWheels() {
        setItems(wheel1, options1Items);
        fillSecondWheel();
    }

    /**
     * Shows the sub-list of the first wheel's item; the wheel is hidden when there is none.
     */
    private void fillSecondWheel() {
        int index = wheel1.getValue();
        if (options2Items == null || index >= options2Items.size() || options2Items.get(index) == null
                || options2Items.get(index).isEmpty()) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        setItems(wheel2, options2Items.get(index));
        wheel2.setValue(0);
        wheel2.setVisibility(View.VISIBLE);
    }

    private static void setItems(NumberPicker wheel, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // The old labels go first, so a shorter list does not clash with them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }
}
