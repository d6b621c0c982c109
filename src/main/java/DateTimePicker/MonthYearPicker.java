/*
 * Builds a month-and-year chooser from two NumberPicker wheels of an inflated layout; the
 * constructor fixes each wheel's range, and updateDate then turns both wheels to a given month and
 * year.
 */
package DateTimePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.welvivo.sa.android.activities.R;

/**
 * Picks a month and a year: a month wheel (January to December) and a year wheel.
 */
public class MonthYearPicker extends LinearLayout{
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private NumberPicker month, year;

	public MonthYearPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root and attachToRoot true adds the layout's views to this
		// LinearLayout, so the findViewById calls below find both wheels.
		LayoutInflater.from(context).inflate(R.layout.monthyearpicker, this, true);
		month = (NumberPicker) findViewById(R.id.numberPickerMonth);
		year = (NumberPicker) findViewById(R.id.numberPickerYear);
		month.setMinValue(0);
		month.setMaxValue(11);
		month.setDisplayedValues(MONTHS);
		year.setMinValue(2000);
		year.setMaxValue(2100);
	}

	/** Shows the month (0 to 11, as Calendar counts) and the year; the day is not picked. */
	public void updateDate(int year, int month, int day) {
		this.year.setValue(year);
		this.month.setValue(month);
	}
}
