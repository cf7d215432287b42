package cn.talvavel.seefm.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The amount box of the wallet exchange and withdraw screens: new DecimalInputFilter(1) on an EditText. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecimalInputFilterTest {

    private EditText money;

    @Before
    public void setUp() {
        money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{new DecimalInputFilter(1)});
    }

    private String type(String keys) {
        for (char c : keys.toCharArray()) {
            money.getText().insert(money.getSelectionEnd(), String.valueOf(c));
        }
        return money.getText().toString();
    }

    @Test
    public void keepsOneDecimalDigitAndOneDot() {
        assertEquals("12.5", type("12.5.7a"));
    }

    @Test
    public void aLeadingDotBecomesZeroDot() {
        assertEquals("0.3", type(".3"));
    }

    @Test
    public void deletingTheIntegerBeforeTheDotLeavesZero() {
        type("5.2");
        money.getText().delete(0, 1);
        assertEquals("0.2", money.getText().toString());
    }
}
