// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView): the library is
// served by no registry reachable here, so this plain version holds what the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One wheel for each shown field (year, month, day, hours, minutes, seconds), kept inside the
 * range. Hidden fields keep the value of the initial date. Confirm reports the chosen Date.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    /** The year range when no range is given. */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    /** Current value of each field; the month is 0-11 here and 1-12 on its wheel. */
    private final int[] values = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = date.get(FIELDS[i]);
        }
    }

    @Override
    protected void addWheels(LinearLayout wheelRow) {
        for (int i = 0; i < 6; i++) {
            if (!isShown(i)) {
                continue;
            }
            final int index = i;
            NumberPicker wheel = newWheel(wheelRow.getContext());
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[index] = index == 1 ? newVal - 1 : newVal;
                    updateWheels();
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel);
        }
        updateWheels();
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            Date date = new GregorianCalendar(values[0], values[1], values[2], values[3], values[4], values[5])
                    .getTime();
            mPickerOptions.timeSelectListener.onTimeSelect(date, v);
        }
    }

    private boolean isShown(int index) {
        boolean[] type = mPickerOptions.type;
        return type != null && index < type.length && type[index];
    }

    /**
     * From the year down, limits each field to what the range allows under the fields above it,
     * then shows the limits and values on the wheels.
     */
    private void updateWheels() {
        Calendar start = mPickerOptions.startDate;
        Calendar end = mPickerOptions.endDate;
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < 6; i++) {
            int min;
            int max;
            if (i == 0) {
                min = DEFAULT_START_YEAR;
                max = DEFAULT_END_YEAR;
            } else if (i == 2) {
                min = 1;
                max = new GregorianCalendar(values[0], values[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                min = 0;
                max = i == 1 ? 11 : i == 3 ? 23 : 59;
            }
            if (atStart) {
                min = Math.max(min, start.get(FIELDS[i]));
            }
            if (atEnd) {
                max = Math.min(max, end.get(FIELDS[i]));
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart = atStart && values[i] == start.get(FIELDS[i]);
            atEnd = atEnd && values[i] == end.get(FIELDS[i]);

            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int shift = i == 1 ? 1 : 0;
                // Every row, the centre one too, reads its value with the unit ("11月"): a formatter
                // leaves the centre row unformatted until the wheel is scrolled, displayed values don't.
                String[] labels = new String[max - min + 1];
                for (int value = min; value <= max; value++) {
                    labels[value - min] = (value + shift) + LABELS[i];
                }
                // The old labels go first, so a shorter range does not clash with them.
                wheel.setDisplayedValues(null);
                wheel.setMinValue(min + shift);
                wheel.setMaxValue(max + shift);
                wheel.setDisplayedValues(labels);
                wheel.setValue(values[i] + shift);
            }
        }
    }
}
