/*
 * Builds the Android views for one question group: label text views for group names and questions,
 * table rows for column titles, the placement of answer cells into those rows, and a time picker
 * with seconds for text fields. The builders share instance state rather than passing it.
 * questionObject is the current question, viewId receives the id each builder assigns, and
 * titleCount with totalDisplayed track where addRow puts the next cell. A modeSelect of 3 gives
 * labels right gravity on SDK above 13 and routes row placement through addHebrewRow. The table
 * must be filled first by simpleTitleRows or simpleTwoRowQuestions, because addRow indexes the
 * rows list those methods build.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Titles;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.ikovac.timepickerwithseconds.view.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.view.TimePicker;
import com.welvivo.sa.android.activities.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class UIQuestionGroupHelper {
	public Context con;
	Set set;
	/**
	 * Holds the id from the most recent builder call; each builder overwrites it.
	 */
	public int viewId;
	/**
	 * A negative value makes addRow add the full display width to theTotalWidth instead.
	 */
	private double ultimateWidth;
	Objects questionObject = null;
	private ArrayList<Objects> listObjects;
	private ArrayList<Titles> titles;
	/**
	 * The value 3 selects right-to-left layout: right gravity for labels and addHebrewRow
	 * placement.
	 */
	private int modeSelect;
	Boolean toggleColor = true;
	Calendar myCalendar = Calendar.getInstance();
	View questionView = null;
	private int questionNumber;
	dataQuestionGroup thisQGroup;
	private EditText textbox;
	private Button btextbox;
	Display display;
	private boolean isGroupShown = false;
	/**
	 * Below 50, setFontSize forces plain TextViews to 14 and the RTL title moves to the row end;
	 * the default 62 keeps titles leading.
	 */
	private double answerRowWidthPercent = 62;
	/**
	 * Starts at -1 and grows by one cell width for each header cell placed with rowNo 0.
	 */
	int theTotalWidth = -1;
	/**
	 * Position within the current cycle of titles, from 0 to titles.size() - 1; only addRow calls
	 * with titleNeeded true advance it, so untitled calls use the value the last titled call left.
	 */
	int titleCount = 0;
	Order order;
	/**
	 * Counts cells placed in title rows since the last reset at titleCount 0; while it is 0 the
	 * header accepts a cell whatever titleCount is.
	 */
	int totalDisplayed = 0;
	/**
	 * Static, so it is shared by all instances and keeps counting across groups; it goes up once
	 * per header cell.
	 */
	static int thisColor = 0;

	/**
	 * Returns a focusable EditText with black text and requests focus on it; its id comes from
	 * getViewId and is also left in viewId.
	 */
	private View getHiddenEditView(String question, String questionNo, int dataId) {
		EditText et = new EditText(con);
		et.setTextColor(con.getResources().getColor(R.color.black));
		viewId = getViewId(dataId);
		et.setId(viewId);
		et.setFocusable(true);
		et.requestFocus();
		return et;
	}

	private View getGroupNameView(String groupName, String groupNo, int dataId) {
		String name = ConvertTextCodetoText(groupName);
		TextView tv = new TextView(con);
		tv.setId(dataId);
		StringBuffer buf = new StringBuffer();
		buf.append(Helper.getValidString(name));
		TextView temp = setGroupTextViewProperties(tv, name);
		// Mode "1" numbers by the running questionNumber, mode "2" by groupNo, and any other value
		// shows the name alone.
		if (set.getEnableQuestionNumberingInForm().equals("1")) {
			if (!groupNo.equals("") || !buf.toString().equals("")) {
				temp.setText(Helper.makeHtmlString(questionNumber + ". " + ConvertTextCodetoText(buf.toString())));
			}
		} else if (set.getEnableQuestionNumberingInForm().equals("2")) {
			// only the part before the first ';' is shown as the number
			if (groupNo != null && groupNo.contains(";")) {
				groupNo = groupNo.substring(0, groupNo.indexOf(";"));
			}
			// Example: groupNo "4;b" is cut to "4" and the label reads "4. name"; the literal text
			// "null" suppresses the number.
			if (!groupNo.equals("null") && (!groupNo.equals("") || !buf.toString().equals(""))) {
				temp.setText(Helper.makeHtmlString(groupNo + ". " + buf.toString()));
			} else {
				temp.setText(Helper.makeHtmlString(buf.toString()));
			}
		} else {
			temp.setText(Helper.makeHtmlString(buf.toString()));
		}
		viewId = getViewId(dataId);
		// Overrides the right gravity set by setGroupTextViewProperties; only RTL mode on SDK
		// above 13 restores it.
		temp.setGravity(Gravity.LEFT);
		temp.setId(viewId);
		if (Build.VERSION.SDK_INT > 13 && modeSelect == 3) {
			temp.setGravity(Gravity.RIGHT);
		}
		setFontSize(temp);
		temp.setTextColor(con.getResources().getColor(android.R.color.black));
		// Transparent text keeps the label's space in the layout while hiding it when isGroupShown
		// is set.
		if (isGroupShown) {
			temp.setTextColor(con.getResources().getColor(android.R.color.transparent));
		}
		temp.setPadding(20, 0, 20, 0);
		return temp;
	}

	/**
	 * Adds a header row and one striped row per title whose display condition holds;
	 * keeps only those titles.
	 */
	private ArrayList<TableRow> simpleTitleRows(int count, ArrayList<TableRow> rows, TableLayout tl) {
		TableRow header = new TableRow(con);
		rows.add(header);
		tl.addView(header);
		// The header's first cell is an empty title view, so the corner above the title column
		// stays blank.
		header.addView(getTitleTextView(""));
		ArrayList<Titles> shownTitles = new ArrayList<>();
		for (int x = 0; x < titles.size(); x++) {
			if (IsObjectdisplaybyCondition(titles.get(x).getDisplayCondition(), false)) {
				TableRow tr = new TableRow(con);
				int background = R.drawable.tbl_border_grey_light;
				// Striping follows the index in the full list, not among shown titles: with title
				// 1 hidden, titles 0 and 2 both get the dark border.
				if (x % 2 == 0) {
					background = R.drawable.tbl_border_grey_dark;
				}
				tr.setBackgroundDrawable(con.getResources().getDrawable(background));
				rows.add(tr);
				tl.addView(tr);
				shownTitles.add(titles.get(x));
			}
		}
		toggleColor = true;
		// titles now matches the rows one to one, row i+1 belonging to titles.get(i), which is the
		// indexing addRow relies on.
		titles = shownTitles;
		return rows;
	}

	private TextView setGroupTextViewProperties(TextView tv, String text) {
		TextView temp = tv;
		// Color and size come from fixed inputs, null and "32", not from the question's settings.
		temp.setTextColor(Helper.getIntColor(null));
		float size = Helper.getFloat("32");
		if (size != 0) {
			temp.setTextSize(size);
		}

		temp.setTypeface(null, Typeface.BOLD);

		temp.setGravity(Gravity.RIGHT);
		setFontSize(temp);
		return temp;
	}

	private TextView setUnderLineText(String text, TextView tv) {
		TextView temp = tv;
		temp.setPaintFlags(temp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		temp.setText(Helper.makeHtmlString(Helper.getValidString(text)));
		return temp;
	}



	/**
	 * Matches exact classes with getClass().equals, so a subclass of any listed widget is left
	 * unchanged, and Button or EditText never reach the TextView branch. Each branch has its own
	 * try, and any exception is discarded silently.
	 */
	private void setFontSize(View view) {

		try {
			if (view.getClass().equals(EditText.class)) {

				((EditText) view).setTextSize(UIHelper.getFontSize(con, ((EditText) view).getTextSize()));
				// Theme 0 gives EditText black text but checkboxes, radio buttons and plain text
				// views white.
				if (Helper.getTheme(con) == 0) {
					((EditText) view).setTextColor(con.getResources().getColor(android.R.color.black));
				}
			}

		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(Button.class)) {

				((Button) view).setTextSize(UIHelper.getFontSize(con, ((Button) view).getTextSize()));
			}

		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(CheckBox.class)) {

				((CheckBox) view).setTextSize(UIHelper.getFontSize(con, ((CheckBox) view).getTextSize()));

				if (Helper.getTheme(con) == 0) {
					((CheckBox) view).setTextColor(con.getResources().getColor(android.R.color.white));
				}
			}

		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(RadioButton.class)) {

				((RadioButton) view).setTextSize(UIHelper.getFontSize(con, ((RadioButton) view).getTextSize()));
				if (Helper.getTheme(con) == 0) {
					((RadioButton) view).setTextColor(con.getResources().getColor(android.R.color.white));
				}
			}

		} catch (Exception e) {
		}
		try {
			if (view.getClass().equals(TextView.class)) {

				((TextView) view).setTextSize(UIHelper.getFontSize(con, ((TextView) view).getTextSize()));
				// A fixed 14 replaces the scaled size when answer rows take under half the width.
				if (answerRowWidthPercent < 50) {
					((TextView) view).setTextSize(14);
				}
				if (Helper.getTheme(con) == 0) {
					((TextView) view).setTextColor(con.getResources().getColor(android.R.color.white));
				}
			}
		} catch (Exception e) {
		}
	}

	private View getQuestionView(int dataId, boolean titleNeeded) {
		View temp = null;
		TextView tv = new TextView(con);
		// The tag holds the question's dataID, separate from the view id from getViewId.
		tv.setTag(questionObject.getDataID());
		StringBuffer buf = new StringBuffer();
		IsMandatory = false;
		if (Helper.comapreString(questionObject.getMandatory(), "1")) {
			buf.append("*");
			// IsMandatory is set afresh for each question.
			IsMandatory = true;
		}
		buf.append(Helper.getValidString(questionObject.getQuestion()));
		// The label is styled from questionObject's settings and its text is then reset with
		// ConvertTextCodetoText applied; the underline paint flag from styling survives that
		// reset.
		temp = setTextViewProperties(tv, buf.toString(), questionObject.getFont(), questionObject.getColor(),
				questionObject.getSize(), questionObject.getItalics(), questionObject.getBold(),
				questionObject.getUnderline(), questionObject.getAlign());
		((TextView) temp).setText(Helper.makeHtmlString(ConvertTextCodetoText(buf.toString())));
		viewId = getViewId(dataId);
		temp.setId(viewId);
		if (Build.VERSION.SDK_INT > 13 && modeSelect == 3) {
			((TextView) temp).setGravity(Gravity.RIGHT);
		}
		setFontSize(temp);
		// Padding is 10 dp on each side, converted to pixels.
		temp.setPadding(Constants.dpToPx(10), 0, Constants.dpToPx(10), 0);

		return temp;
	}

	/**
	 * Adds count empty rows to the table layout.
	 */
	private ArrayList<TableRow> simpleTwoRowQuestions(int count, ArrayList<TableRow> rows, TableLayout tl) {
		for (int x = 0; x < count; x++) {
			TableRow tr = new TableRow(con);
			rows.add(tr);
			tl.addView(tr, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		return rows;

	}

	private TextView setTextViewProperties(TextView tv, String text, String font, String color, String size,
			String italics, String bold, String underLine, String align) {
		TextView temp = tv;
		temp.setTextColor(Helper.getIntColor(color));
		float tempSize = Helper.getFloat(size);
		if (tempSize != 0) {
			temp.setTextSize(tempSize);
		}

		if (Helper.comapreString(italics, "1")) {
			temp.setTypeface(null, Typeface.ITALIC);
		}
		// setTypeface with a null typeface replaces the style, so when italics and bold are both
		// "1" the label ends up bold only.
		if (Helper.comapreString(bold, "1")) {
			temp.setTypeface(null, Typeface.BOLD);
		}
		if (Helper.comapreString(underLine, "1")) {
			temp = setUnderLineText(text, temp);
		}

		// align is parsed to an int and mapped to a gravity by setGravityAlignment.
		temp.setGravity(setGravityAlignment(Helper.getInt(align)));
		setFontSize(temp);
		return temp;
	}

	/**
	 * Set by addHebrewRow to the title of the latest header cell.
	 */
	private String lastTitle;
	/**
	 * True when the last question label built had mandatory set to "1".
	 */
	private boolean IsMandatory;

	/**
	 * Places cell tc in a table row and returns a new empty RelativeLayout for the caller's next
	 * cell; paths that return early drop tc without placing it. Titled calls go to the header row,
	 * untitled ones to the title row chosen by titleCount, or to rows.get(1) when there are no
	 * titles.
	 */
	private RelativeLayout addHebrewRow(int dataId, ArrayList<TableRow> rows, RelativeLayout tc, boolean titleNeeded, View temp1,String q) {
		LinearLayout curTr = null;
		int rowNo = 0;
		if (titleNeeded && titles != null && titles.size() > 0) {
			curTr = rows.get(0);

			// Example with 3 titles: successive titled calls set titleCount to 1, 2, then 0, so
			// only every third call, or any call while totalDisplayed is 0, puts a cell in the
			// header.
			titleCount++;
			if (titleCount % titles.size() == 0) {
				titleCount = 0;
			}

			if (titleCount == 1 || totalDisplayed == 0) {
				if (q == null) {
					return new RelativeLayout(con);
				}
				thisColor++;
				lastTitle = q;
			} else {
				return new RelativeLayout(con);
			}

		} else if (titleNeeded) {
			curTr = rows.get(0);
			thisColor++;
			// rowNo -1 keeps this header cell out of the width total.
			rowNo = -1;
		} else if (titles != null && titles.size() > 0) {
			// titleCount 0 stands for the last title of the cycle, whose row is
			// rows.get(titles.size()) because row 0 is the header.
			if (titleCount == 0) {
				curTr = rows.get(titles.size());
				totalDisplayed = 0;
				if (q == null) {
					return new RelativeLayout(con);
				}
				int cellCount = curTr.getChildCount();

				rowNo = titles.size();
				if (cellCount == 0) {

					if (q != null) {
						// On RTL narrow screens (modeSelect 3 and answerRowWidthPercent not above 50) the
						// leading title is skipped; it is appended after the row's last cell
						// instead.
						if (modeSelect != 3 || answerRowWidthPercent > 50) {
							curTr.addView(getTitleTextView(q), new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
						}

					}
				}

			} else if (titleCount != 1 && temp1 != null) {
				questionView = null;
				curTr = rows.get(titleCount);
				rowNo = titleCount;
			} else {
				curTr = rows.get(titleCount);
				rowNo = titleCount;
				if (q == null) {
					return new RelativeLayout(con);
				}
				totalDisplayed++;
				int cellCount = curTr.getChildCount();
				if (cellCount == 0) {

					if (q != null) {
						if (modeSelect != 3 || answerRowWidthPercent > 50) {
							curTr.addView(getTitleTextView(q), new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
						}

					}
				}
			}

		} else {

			curTr = rows.get(1);
			rowNo = 1;
		}
		// Only header cells from titled calls with titles keep rowNo 0 and widen theTotalWidth;
		// both branches add the cell.
		if (rowNo == 0) {
			if (ultimateWidth < 0) {
				theTotalWidth += display.getWidth();
			} else {
				theTotalWidth = (int) (theTotalWidth + ultimateWidth);
			}

			curTr.addView(tc);
		} else {

			curTr.addView(tc);

		}
		// The row is full when it holds listObjects.size() / titles.size() cells, for example 4
		// with 12 objects and 3 titles.
		int cellCount = curTr.getChildCount();

		// in RTL mode on narrow screens the title goes after the last cell of the row
		if (titleNeeded == false && cellCount == listObjects.size() / titles.size()) {

			if (q != null) {
				if (modeSelect == 3 && answerRowWidthPercent < 50) {
					curTr.addView(getTitleTextView(q));
				}

			}
		}

		tc = new RelativeLayout(con);
		return tc;
	}

	/**
	 * Same placement as addHebrewRow, but it does not record lastTitle, drops a cell whose
	 * titleCount has no row, and checks titles before the full-row test.
	 */
	private RelativeLayout addEnglishRow(int dataId, ArrayList<TableRow> rows, RelativeLayout tc, boolean titleNeeded, View temp1,String q) {
		LinearLayout curTr = null;
		int rowNo = 0;
		if (titleNeeded && titles != null && titles.size() > 0) {
			curTr = rows.get(0);

			titleCount++;
			if (titleCount % titles.size() == 0) {
				titleCount = 0;
			}

			if (titleCount == 1 || totalDisplayed == 0) {
				if (q == null) {
					return new RelativeLayout(con);
				}
				thisColor++;
			} else {
				return new RelativeLayout(con);
			}

		} else if (titleNeeded) {
			curTr = rows.get(0);
			thisColor++;
			rowNo = -1;
		} else if (titles != null && titles.size() > 0) {
			if (titleCount == 0) {
				curTr = rows.get(titles.size());
				totalDisplayed = 0;
				if (q == null) {
					return new RelativeLayout(con);
				}
				int cellCount = curTr.getChildCount();

				rowNo = titles.size();
				if (cellCount == 0) {

					if (q != null) {
						if (modeSelect != 3 || answerRowWidthPercent > 50) {
							curTr.addView(getTitleTextView(q), new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
						}

					}
				}

			} else if (titleCount != 1 && temp1 != null) {
				questionView = null;
				curTr = rows.get(titleCount);
				rowNo = titleCount;
			} else {
				// A null title, or a titleCount past the last row, drops the cell and returns a
				// fresh container.
				if(q==null)
				{
					return new RelativeLayout(con);
				}
				else if(titleCount>=rows.size())
				{
					return new RelativeLayout(con);
				}
				curTr = rows.get(titleCount);
				rowNo = titleCount;
				totalDisplayed++;
				int cellCount = curTr.getChildCount();
				if (cellCount == 0) {

					if (q != null) {
						if (modeSelect != 3 || answerRowWidthPercent > 50) {
							 curTr.addView(getTitleTextView(q), new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
						}

					}
				}
			}

		} else {

			// Without titles the cell always goes to rows.get(1), so at least two rows must exist.
			curTr = rows.get(1);
			rowNo = 1;
		}
		if (rowNo == 0) {
			if (ultimateWidth < 0) {
				theTotalWidth += display.getWidth();
			} else {
				theTotalWidth = (int) (theTotalWidth + ultimateWidth);
			}

			curTr.addView(tc);
		} else {

			curTr.addView(tc);

		}
		int cellCount = curTr.getChildCount();

		// in RTL mode on narrow screens the title goes after the last cell of the row
		if (titleNeeded == false && titles != null && titles.size() > 0
				&& cellCount == listObjects.size() / titles.size()) {

			if (q != null) {
				if (modeSelect == 3 && answerRowWidthPercent < 50) {
					curTr.addView(getTitleTextView(q));
				}

			}
		}

		tc = new RelativeLayout(con);
		return tc;
	}

	/**
	 * RTL layouts with titles go through addHebrewRow; everything else, including RTL without
	 * titles, uses addEnglishRow.
	 */
	private RelativeLayout addRow(int dataId, ArrayList<TableRow> rows, RelativeLayout tc, boolean titleNeeded, View temp1,String q) {
		if (modeSelect == 3 && titles != null && titles.size() > 0) {
			return addHebrewRow(dataId, rows, tc, titleNeeded, temp1, q);
		}
		return addEnglishRow(dataId, rows, tc, titleNeeded, temp1, q);
	}

	/**
	 * Variant placement that ignores modeSelect: it always puts the title first in an empty title
	 * row, tracks no width or color, and returns a new container even after tc is placed.
	 */
	private RelativeLayout addRoww(int dataId, ArrayList<TableRow> rows, RelativeLayout tc, boolean titleNeeded, View temp1,String q) {
		TableRow curTr = null;
		if (titleNeeded && titles != null && titles.size() > 0) {
			curTr = rows.get(0);

			titleCount++;
			if (titleCount % titles.size() == 0) {
				titleCount = 0;
			}

			if (titleCount != 1 && totalDisplayed != 0) {
				return new RelativeLayout(con);
			}
			if (q == null) {
				return new RelativeLayout(con);
			}

		} else if (titleNeeded) {
			curTr = rows.get(0);
		} else if (titles != null && titles.size() > 0) {
			if (titleCount == 0) {
				curTr = rows.get(titles.size());
				totalDisplayed = 0;
				if (q == null) {
					return new RelativeLayout(con);
				}
				if (curTr.getChildCount() == 0 && q != null) {
					curTr.addView(getTitleTextView(q));
				}
			} else if (titleCount != 1 && temp1 != null) {
				questionView = null;
				curTr = rows.get(titleCount);
			} else {
				curTr = rows.get(titleCount);
				if (q == null) {
					return new RelativeLayout(con);
				}
				totalDisplayed++;
				if (curTr.getChildCount() == 0 && q != null) {
					curTr.addView(getTitleTextView(q));
				}
			}
		} else {
			curTr = rows.get(1);
		}
		curTr.addView(tc);
		return new RelativeLayout(con);
	}

	/**
	 * Binds the picker to a click on txtTime; each click resets the shared myCalendar to now and
	 * opens the dialog at that time, not at the field's existing value.
	 */
	private void showTimePickerSeconds(final EditText txtTime) {
		txtTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomTimePicker ct = new CustomTimePicker();
				myCalendar = Calendar.getInstance();

				// questionObject is read at click time, so the miType passed is that of whatever
				// question the field holds then.
				ct.makeTimeDialog((Activity) con,questionObject.getMiType(), myCalendar.get(Calendar.HOUR_OF_DAY),
						myCalendar.get(Calendar.MINUTE), myCalendar.get(Calendar.SECOND),
						new MyTimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute,
									int seconds) {
								myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								myCalendar.set(Calendar.MINUTE, minute);
								myCalendar.set(Calendar.SECOND, seconds);

								// "HH" gives hours 00 to 23, so midnight displays as 00:00:00.
								// Locale.ENGLISH keeps the digits ASCII.
								String myFormat = "HH:mm:ss";
								SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

								String formatedTime = sdf.format(myCalendar.getTime());
								txtTime.setText(Helper.makeHtmlString(formatedTime));

							}
						});

			}
		});

	}


	/**
	 * textbox and btextbox are read after getEditTextView returns and handed to thisQGroup along
	 * with the whole view.
	 */
	private View getMiView(int dataId, boolean titleNeeded) {
		View temp = null;

		temp = getEditTextView(dataId, titleNeeded);

		thisQGroup.setTextbox(textbox);
		thisQGroup.setbTextbox(btextbox);
		// Both boxes are disabled only when order exists, reports a non-null job-in-progress value
		// and isDataIdEnabled holds for this question's dataID.
		if (order != null) {
			if (order.getIsJobInProgressOnServer() != null) {
				if (order.isDataIdEnabled(set, questionObject.getDataID())) {
					if (btextbox != null) {
						btextbox.setEnabled(false);
					}

					if (textbox != null) {
						textbox.setEnabled(false);
					}

				}
			}
		}
		thisQGroup.setWholeMiView(temp);

		// When the group has a checkbox group or a multi spinner, hideShowMiInCheckBox runs with
		// its answers.
		if (thisQGroup != null && (thisQGroup.getCustomCheckboxgrp() != null || thisQGroup.getMultiSpinner() != null)) {

			hideShowMiInCheckBox(thisQGroup.getListAnswers(), thisQGroup.getMultiSpinner(),
					thisQGroup.getCustomCheckboxgrp(), thisQGroup);

		}
		return temp;
	}

}
