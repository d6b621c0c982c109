/*
 * Builds the screen layout for one question group of a questionnaire and later reads the user's
 * choices back into answer records. Questions sit side by side as columns of a table: one row
 * holds the question label, the next the title, then the answer captions, then the answer
 * controls. prepareGroupLayout is the entry point. It copies the display, set, order, saved
 * answers and question list into fields, then walks the questions, building controls and recording
 * them in a new dataQuestionGroup appended to qGroups. The builder methods read questionObject and
 * thisQGroup and advance the shared viewId counter, so they only work while that loop is running.
 * saveAnswers must run afterwards; it copies each recorded control's state into a matching or new
 * QuestionnaireData entry.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.Branches;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.Orders;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Titles;
import com.jalvimex.sa.android.data.Workers;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.ikovac.timepickerwithseconds.view.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.view.TimePicker;
import com.welvivo.sa.android.activities.QuestionnaireActivity;
import com.welvivo.sa.android.activities.R;

import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewUITitleGroupHelper {

	/**
	 * The plain check box row built most recently by getCheckBoxView; it is also stored in the
	 * current question group.
	 */
	private LinearLayout checkboxgrp;
	private RadioGroup radioGroup;
	/**
	 * Worker and branch lists are taken from the set at the start of prepareGroupLayout and feed
	 * the worker and branch pickers.
	 */
	private ArrayList<Workers> listWorkers;
	private ArrayList<Branches> listBranches;
	private ArrayList<Objects> listObjects;
	/**
	 * Title rows for the group; simpleTitleRows replaces this list with only the titles whose
	 * display condition passes.
	 */
	private ArrayList<Titles> titles;

	/**
	 * Set to true by onKeyBoardOn on any focus change, whether the edit box gains or loses focus.
	 */
	private boolean isKeyboardOn;
	private Context con;
	private boolean isAttachment,
			IsMiMandatory, IsMandatory, spinnerFirstTime, show_attachedfilescreen,
			isNextObj;
	/**
	 * The two single-choice flags are set to 2 or 0 by getRadioButtonView from the saved answer's
	 * flags and reset before each question. After the loop, a non-zero hide flag hides the last MI
	 * label and edit box. The selected indexes hold list positions, where 0 is the "Not Selected"
	 * entry.
	 */
	private int isMandatorySingleChoiceAnswers, selectedWorker, selectedBranch, isHideAdditionalInfoSingleChoiceAnswers;
	private boolean isRadioCheck;
	private MultiSelectionSpinner multiSpinner;
	/**
	 * Width of the answer area when a question has more visible answers than
	 * Constants.getAnswerCount allows; it is used only while isRadioCheck is true.
	 */
	private double ultimateWidth;
	/**
	 * Running view id counter, reset to 100 by prepareGroupLayout. Each builder that calls
	 * getViewId raises it by one and gives the new id to its view. Layout rules then use viewId -
	 * 1 to place a view below the one built just before it.
	 */
	public int viewId;
	/**
	 * ansCount is a field that many methods use as their loop index, so one of these methods must
	 * not be called from inside another's loop. questionNumber is the group number passed to
	 * prepareGroupLayout.
	 */
	int ansCount, objectCount, questionNumber = 0;
	private EditText textbox;
	/**
	 * firstEditText is the first EditText made by displayListEdit or getEditText and gets focus
	 * when the group layout is finished.
	 */
	EditText firstEditText = null, workerEditText= null;
	private EditText branchEditText;
	private Button btextbox;
	/**
	 * Shared focus listener for the edit boxes; it only records that the keyboard may be up.
	 */
	View.OnFocusChangeListener onKeyBoardOn = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isKeyboardOn = true;
		}
	};
	/**
	 * year, month and day hold the last date picked. miEditViewId and miLabelViewId hold the ids
	 * of the last MI edit box and MI label, which are looked up again after the question loop.
	 */
	int year, month, day, miEditViewId, miLabelViewId;
	Display display;
	Order order;
	Helper helper;
	/**
	 * While true, getGroupNameView draws the group name transparent so it takes space but stays
	 * invisible; the first call with false shows the name and sets this to true.
	 */
	private boolean isGroupShown = false;
	Set set;
	/**
	 * The dropdown currently being built; the showDropdown methods select into this field, so they
	 * must run while it still points at the matching spinner.
	 */
	GroupSpinner spinner;
	Spinner workerDropDown= null;
	ListView workerListView = null, branchListView = null, productListView = null, locationListView = null ;
	private ImageView workerBranchImage;
	/**
	 * The question being built. Nearly every builder reads it, so it must be set before any
	 * builder is called.
	 */
	Objects questionObject = null;
	private ArrayList<QuestionnaireData> questionnaireData;
	/**
	 * Non-empty while questions are being skipped up to the jump target named by an object of type
	 * 7; the question whose DataID matches ends the skip.
	 */
	String DataID = "";
	ArrayList<View> currentViews = null;
    /**
     * Alternates the dark and light border shades per question; the icon answer builders flip it
     * after each question.
     */
    Boolean toggleColor =  true;
    /**
     * One entry per question, appended in list order by prepareGroupLayout and read back by
     * saveAnswers. It is never cleared, so entries from earlier layouts stay.
     */
    public ArrayList<dataQuestionGroup> qGroups = new ArrayList<dataQuestionGroup>();
    dataQuestionGroup thisQGroup;
	private boolean showSubmitMenu;
	/**
	 * The edit box that receives keyboard focus in getEditTextView; the delayed keyboard request
	 * reads this field.
	 */
	private EditText txtCurrent;
	View questionView = null;
    private String companyLink;
	int titleRow = 0, titleCount = 0, totalDisplayed = 0;
	/**
	 * After the first question label reaches row 0, addRow discards every later one. The flag is
	 * never reset, so one helper instance shows only its first label.
	 */
	boolean isQDisplayed = false;
    /**
     * Alternate title texts supplied by setAltTitles; a match here overrides a match in titles.
     */
    private ArrayList<Titles> altTitles;
	private boolean isSplit;
	private int tempId;
	private Object enableValidationQuestion;
	private RelativeLayout questionnaireLayoutt;
	/**
	 * Layout mode passed to prepareGroupLayout as type; the value 3 right-aligns texts and rows
	 * throughout.
	 */
	private int modeSelect;
	private int skipNextListFilter;
	int selectedLocation = -1;
	int selectedProduct = -1;

    /**
     * Turns a button into a time field. A click opens CustomTimePicker at the current time with
     * the question's MI type. The chosen time is written as "kk:mm:ss", where hours run from 1 to
     * 24, so a chosen hour of 0 minute 5 second 9 shows as "24:05:09".
     */
    private void showTimePickerSecondsButton(final Button txtTime) {
        txtTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomTimePicker timePick = new CustomTimePicker();

                // The shared calendar is reset on each click, so the dialog opens at the current
                // time rather than the time chosen last.
                myCalendar = Calendar.getInstance();


                timePick.makeTimeDialog((Activity) con,questionObject.getMiType(),myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), myCalendar.get(Calendar.SECOND),new MyTimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        myCalendar.set(Calendar.MINUTE, minute);
                        myCalendar.set(Calendar.SECOND, seconds);
                        String myFormat = "kk:mm:ss";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

                        String theTime = sdf.format(myCalendar.getTime());

                        txtTime.setText(Helper.makeHtmlString(theTime));

                    }
                });

            }
        });
        // Registers the field btextbox, which getDateButtonEditTextView sets to this same button
        // before calling here.
        thisQGroup.setbTextbox(btextbox);

    }
	/**
	 * Turns btextbox into a date field whose chosen date is written as day-month-year. The
	 * picker's month is zero-based, so monthOfYear 0 is written as 1.
	 */
	private void ShowDatePickerButton(){
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker v, int year1, int monthOfYear,
					int dayOfMonth) {
				year = year1;
				month = monthOfYear;
				day = dayOfMonth;
				btextbox.setText(new StringBuilder().append(day).append('-')
						.append(month + 1).append('-').append(year));

			}

		};
		// A single shared listener writes into whichever button the field names, which is why the
		// click handler stores the clicked view first.
		btextbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Point the shared date listener at the button just clicked, so the result lands
				// in that button and not in one built later.
				btextbox = (Button) v;

				Calendar cal = Calendar.getInstance();

				DatePickerDialog datepicker = new DatePickerDialog(con, date,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));

				datepicker.show();

			}
		});
		thisQGroup.setbTextbox(btextbox);

	}

	/**
	 * Prepares a button as a date or time field, filled with the saved answer text when updating.
	 * Returns 1 for a date (MI type 3), 0 for the time types 4, 6, 7 and 8, and -1 for any other
	 * type, which gets no picker.
	 */
	public int getDateButtonEditTextView(Button button, int miType, boolean isUpdateValue) {
		btextbox = button;
		button.setId(viewId = getViewId(viewId));
		String sdk = android.os.Build.VERSION.SDK;
		int sdkversion = Integer.valueOf(sdk);
		if(isUpdateValue){
			QuestionnaireData newQd = getSingleAnswer(questionObject.getDataID());
			if(newQd!= null ){
				button.setText(Helper.makeHtmlString((newQd.getAnswerText())));
			}
		}

		// Set the font size after any saved text, so the resized text size applies to it.
		setFontSize(button);
		int showSubmit = -1;
		switch (miType) {
			case 3:
				ShowDatePickerButton();
				showSubmit = 1;
				break;
			case 4:
			case 6:
			case 7:
			case 8:
				showSubmit = 0;
				showTimePickerSecondsButton(button);
				break;
		}
		button.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.backdatebox));
		return showSubmit;
	}

	/**
	 * Places the up/down icon on the right, below the view whose id is viewId - 1. Called right
	 * after displayupdownicon takes a new id, so that view is the label built just before.
	 */
	private RelativeLayout.LayoutParams getIconParam() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(5, 0, 0, 5);// (left, top, right, bottom)
		params.addRule(RelativeLayout.BELOW, viewId - 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_RIGHT);
		return params;
	}
	/**
	 * Sets the radio button's text from HTML as a spannable so formatting tags render instead of
	 * showing literally.
	 */
	private RadioButton getTextFromHtmlFormat(String desciption, RadioButton tv) {
		tv.setText(Helper.makeHtmlString(desciption),
				TextView.BufferType.SPANNABLE);
		return tv;
	}
	/**
	 * Full display width, aligned by the question's align value. viewId 101 is the first id handed
	 * out after the start value 100, so a view with that id has nothing above it and gets no BELOW
	 * rule.
	 */
	private RelativeLayout.LayoutParams getElseLayoutParam() {
		RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
				display.getWidth(), LayoutParams.WRAP_CONTENT);

		layout_description
				.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
		layout_description.setMargins(0, 5, 0, 5);

		if (viewId != 101) {
			layout_description.addRule(RelativeLayout.BELOW, viewId - 1);
		}

		layout_description.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout_description.addRule(RelativeLayout.ALIGN_RIGHT);
		return layout_description;
	}
	/**
	 * Styles a radio button's label from the question's text, colour, italic, bold and underline
	 * settings, where "1" turns a style on.
	 */
	private RadioButton setRadioButtonTextViewProperties(RadioButton tv,
			String description, String color, String italic, String bold, String underline) {
		tv = getTextFromHtmlFormat(Helper.getValidString(description), tv);
		// Parses the already rendered text a second time, so HTML carried through the first pass
		// as literal text is rendered too.
		tv = getTextFromHtmlFormat(tv.getText().toString(), tv);
		tv.setTextColor(Helper.getIntColor(color));

		if (Helper.comapreString(italic, "1")) {
			tv.setTypeface(null, Typeface.ITALIC);
		}
		if (Helper.comapreString(bold, "1")) {
			tv.setTypeface(null, Typeface.BOLD);
		}
		if (Helper.comapreString(underline, "1")) {
			tv = (RadioButton) setUnderLineText(description, tv);
		}
		setFontSize(tv);
		return tv;
	}
	/**
	 * TextView form of the HTML helper above; the text is set as a spannable so markup renders.
	 */
	private TextView getTextFromHtmlFormat(String desciption, TextView tv) {
		tv.setText(Helper.makeHtmlString(desciption),
				TextView.BufferType.SPANNABLE);
		return tv;
	}

	/**
	 * Finds the first saved answer whose DataID equals the given id by linear search; returns null
	 * when there are no saved answers or no match. Each saved entry's DataID must be non-null.
	 */
	private QuestionnaireData getSingleAnswer(String DataId) {

		if (questionnaireData == null) {
			return null;
		}
		for (int i = 0; i < questionnaireData.size(); i++) {
			QuestionnaireData qd = questionnaireData.get(i);
			if (qd.getDataID().equals(DataId)) {
				return qd;
			}
		}

		return null;
	}

	/**
	 * True when the saved entry lists an answer with this answer id. Answers without an id are
	 * skipped, and the result is false when there is no saved data at all.
	 */
	private boolean isSelectedAnswers(QuestionnaireData qd, String answerId) {
		if (questionnaireData == null || qd == null) {
			return false;
		}

		for (int a = 0; a < qd.getAnswersList().size(); a++) {
			Answers ans = qd.getAnswersList().get(a);
			if (ans.getAnswerID() != null) {
				if (ans.getAnswerID().equals(answerId)) {
					return true;
				}
			}
		}
		return false;

	}

	private int getWidth(Answers ans, int objectType,
			int questionTypeLink) {
		Boolean imageview = false;
		switch (objectType) {
			case 0:
				if (questionTypeLink == 8
						|| questionTypeLink == 9) {
					Boolean.valueOf(true);
				}
				Boolean.valueOf(false);
				imageview = true;
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				imageview = true;
				break;
		}
		if (imageview) {
			CheckBox chk = new CheckBox(con);
			if (ans.getIconName() != null) {
				SharedPreferences preferenceStorage = con.getSharedPreferences(
						"pref", Context.MODE_PRIVATE);
				boolean isDwnlod =preferenceStorage.getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
				chk.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						new BitmapDrawable(con.getResources(),helper.readFile(ans.getIconName(),isDwnlod)), null);
			} else {
				chk.setText(Helper.makeHtmlString(ConvertTextCodetoText(ans.getAnswer())));
			}
			chk.setTextColor(Helper.getIntColor(ans.getColor()));
			setFontSize(chk);
			RelativeLayout linear = new RelativeLayout(con);
			linear.addView(chk);
			return linear.getLayoutParams().width;
		}

		RadioButton radio = new RadioButton(con);
		if (ans.getIconName() != null) {
			SharedPreferences preferenceStorage = con.getSharedPreferences(
					"pref", Context.MODE_PRIVATE);
			boolean isDwnlod =preferenceStorage.getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
			radio.setCompoundDrawablesWithIntrinsicBounds(null,
					null,
					new BitmapDrawable(con.getResources(),helper.readFile(ans.getIconName(),isDwnlod)), null);
		} else {
			radio.setText(Helper.makeHtmlString(ConvertTextCodetoText(ans.getAnswer())));
		}
		radio.setTextColor(Helper.getIntColor(ans.getColor()));
		setFontSize(radio);

		RelativeLayout linear = new RelativeLayout(con);
		linear.addView(radio);

		return linear.getWidth();

	}

	/**
	 * Builds the caption row shown above answer controls: one equally weighted cell per visible
	 * answer, showing the answer's icon if it has one, else its text. Cells get width 0 and weight
	 * 1, so four visible answers each take a quarter of the row.
	 */
	private View writeAnswersHorizontally(int objectType,
			int questionTypeLink, ArrayList<Answers> listAnswers
	) {
		LinearLayout linear = new LinearLayout(con);
		ansCount = 0;
		viewId = getViewId(viewId);
		linear.setId(viewId);

		linear.setOrientation(LinearLayout.HORIZONTAL);
		QuestionnaireData newQd = getSingleAnswer(questionObject.getDataID());

		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			// An answer is shown when it has no display condition or its condition passes; the
			// control builders use the same test, so captions and controls line up.
			if (ans.getAnswerDisplayCondition() == null
					|| IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition())) {

				TextView txt = new TextView(con);

				// The text id is the answer's position plus one, local to its cell; the tag keeps
				// the converted answer text.
				txt.setId(ansCount+1);
				txt.setTag(ConvertTextCodetoText(ans.getAnswer()));
				txt.setText(Helper.makeHtmlString(ConvertTextCodetoText(ans.getAnswer())));
				txt.setTextColor(con.getResources().getColor(
						android.R.color.black));
				txt.setPadding(0, 10, 0, 10);
				txt.setTextSize(20);
				txt.setGravity(Gravity.CENTER_HORIZONTAL);

				LayoutParams parm = new LayoutParams(0,
						LayoutParams.MATCH_PARENT);

				parm.gravity = Gravity.CENTER;
				parm.weight = 1;

				RelativeLayout rel = new RelativeLayout(con);
				// The shade is read but not flipped here, so the caption row matches the control
				// row that follows, which flips it.
				int resId=R.drawable.tbl_border_grey_light;
				if(toggleColor){
					resId=R.drawable.tbl_border_grey_dark;
				}

				rel.setBackgroundDrawable(con.getResources().getDrawable(resId));

				LayoutParams parm1 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);

				parm1.gravity = Gravity.CENTER;
				if (ans.getIconName() != null) {
					parm1.gravity = Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL;
					ImageView img = new ImageView(con);
					img = setRadioButtonImageViewProperties(
							img, ans.getIconName());
					rel.addView(img, parm1);
				} else {
					rel.addView(txt, parm1);
				}
				linear.addView(rel, parm);
			}
		}
		return linear;
	}

	/**
	 * Shows an answer icon. The file is read through helper.readFile, which also gets the stored
	 * IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH flag, false when unset.
	 */
	private ImageView setRadioButtonImageViewProperties(ImageView image,
                                                       String iconFileName) {
		SharedPreferences preferenceStorage = con.getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
		boolean isDwnlod =preferenceStorage.getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
		image.setImageDrawable(new BitmapDrawable(con.getResources(), helper.readFile(
				iconFileName,isDwnlod)));
		return image;
	}

	/**
	 * Builds a horizontal row of plain check boxes, one per visible answer, each ticked when
	 * updating and the saved answer lists its id. The label text is transparent, so only the box
	 * shows. getAnswers later maps a ticked box back to its answer through the tag.
	 */
	private View getCheckBoxView(ArrayList<Answers> listAnswers,
			boolean isUpdateValue) {

		checkboxgrp = new LinearLayout(con);
		thisQGroup.setCheckboxgrp(checkboxgrp);
		viewId = getViewId(viewId);
		checkboxgrp.setId(viewId);

		checkboxgrp.setOrientation(LinearLayout.HORIZONTAL);
		checkboxgrp.setFocusable(true);
		checkboxgrp.setFocusableInTouchMode(true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		CheckBox checkBtn;
		QuestionnaireData newQd = getSingleAnswer(questionObject.getDataID());
		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			if (ans.getAnswerDisplayCondition() == null
					|| IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition())) {
				checkBtn = new CheckBox(con);
				checkBtn.requestFocus();
				// Ids are the answer's position plus one; the tag holds the converted answer text
				// that getAnswers matches case-insensitively against answer text.
				checkBtn.setId((ansCount + 1));
				checkBtn.setTag(ConvertTextCodetoText(ans.getAnswer()));
				// Both branches give the same width, taken from UIHelper.getDisplacementSize.
				if (ans.getIconName() != null) {
					checkBtn.setText("");
					params = new LinearLayout.LayoutParams(
							convertDiptoPix((UIHelper.getDisplacementSize(con))),
							LayoutParams.WRAP_CONTENT);
				} else {
					params = new LinearLayout.LayoutParams(
							convertDiptoPix((UIHelper.getDisplacementSize(con))),
							LayoutParams.WRAP_CONTENT);
				}
				checkBtn.setTextColor(con.getResources().getColor(
						android.R.color.transparent));
				checkBtn.setTextSize(UIHelper.getFontSize(con,
						checkBtn.getTextSize()));
				if(isUpdateValue){
					if(isSelectedAnswers(newQd, ans.getAnswerID())){
						checkBtn.setChecked(true);
					}
				}
				checkboxgrp.addView(checkBtn, params);


			}
		}

		return checkboxgrp;

	}

	/**
	 * Shows an answer icon at the radio button's right. The run of spaces as text keeps some room
	 * between the button and the icon.
	 */
	private RadioButton setRadioButtonImageViewProperties(RadioButton radio,
			String iconFileName, String color, String bold, String italic, String underline) {
		radio.setText("      ");
		radio.setTextColor(Helper.getIntColor(color));
		SharedPreferences preferenceStorage = con.getSharedPreferences(
				"pref", Context.MODE_PRIVATE);
		boolean isDwnlod =preferenceStorage.getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
		radio.setCompoundDrawablesWithIntrinsicBounds(null, null,
				new BitmapDrawable(con.getResources(), helper.readFile(iconFileName,isDwnlod)),
				null);
		return radio;

	}


	/**
	 * Builds a horizontal single-choice radio group, one button per visible answer, with
	 * transparent empty labels. When updating, the button whose index equals the saved position is
	 * checked. That answer's additional-info flags set the two single-choice fields.
	 */
	private View getRadioButtonView(ArrayList<Answers> listAnswers,
									  boolean isUpdateValue) {


		radioGroup = new RadioGroup(con);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.setFocusable(true);
		radioGroup.setFocusableInTouchMode(true);
		thisQGroup.setRadioGroup(radioGroup);

		LinearLayout.LayoutParams params = null;
		RadioButton radioBtn;
		Boolean isSelectedAvaiable =false;
		QuestionnaireData newQd = null;
		if(isUpdateValue)
			newQd = getSingleAnswer(questionObject.getDataID());
		ansCount = 0;
		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			if (ans.getAnswerDisplayCondition() == null
					|| IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition())) {

				radioBtn = new RadioButton(con);
				radioBtn.requestFocus();
				radioBtn.setTextColor(con.getResources().getColor(
						android.R.color.transparent));
				radioBtn.setTextSize(UIHelper.getFontSize(con,
						radioBtn.getTextSize()));
				if (ans.getIconName() != null) {
					radioBtn.setText("");
					params = new LinearLayout.LayoutParams(
							convertDiptoPix((UIHelper.getDisplacementSize(con))),
							LayoutParams.WRAP_CONTENT);
				} else {
					params = new LinearLayout.LayoutParams(
							convertDiptoPix((UIHelper.getDisplacementSize(con))),
							LayoutParams.WRAP_CONTENT);
					radioBtn.setText("");
				}

				ans.getAnswer().toString().toLowerCase().contains("not filled");
				// The button is disabled when the order carries a job-in-progress value and
				// order.isDataIdEnabled returns true for this question's data id; other builders
				// repeat this test.
				if(order != null)
				if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID()))
					radioBtn.setEnabled(false);

				// The id is the answer's index in the full list, hidden answers included.
				// getAnswers uses the checked id directly as an index into listAnswers, so the two
				// stay in step.
				radioBtn.setId(ansCount);
				if(isUpdateValue == true){
					if(newQd!= null && newQd.getAnswersList().size()>0){
						if(ans.getAnswerID() != null)
						if(newQd.getPoistion() == ansCount){

							radioBtn.setChecked(true);
							isSelectedAvaiable = true;
							try{


							ans.getAdditionalInfoMandatory();
							// Integer.valueOf throws on a null or non-numeric flag; the catch
							// below then sets both single-choice flags to 0. A value above 0, for
							// example "1", gives 2.
							if(Integer.valueOf(ans.getAdditionalInfoMandatory()) > 0 ){
								isMandatorySingleChoiceAnswers = 2;
							}else{
								isMandatorySingleChoiceAnswers = 0;
							}
							ans.getHideAdditionalInfo();
							if(Integer.valueOf(ans.getHideAdditionalInfo())> 0){
								isHideAdditionalInfoSingleChoiceAnswers = 2;
							}else{
								isHideAdditionalInfoSingleChoiceAnswers = 0;
							}
							}catch(Exception err){
								isMandatorySingleChoiceAnswers = 0;
								isHideAdditionalInfoSingleChoiceAnswers = 0;
							}
						}
					}
				}
				radioGroup.addView(radioBtn, params);
			}
		}

		
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkedId) {
					}

		
				});

		// Tagged with the data id so the group can be matched back to its question.
		radioGroup.setTag(questionObject.getDataID());

		return radioGroup;

	}

	/**
	 * Builds a multi-select dropdown. The items are the raw text of every answer, hidden ones
	 * included. The preselected items are answers that pass their display condition and whose id
	 * is saved. getAnswers later maps each selected string back to an answer by text.
	 */
	private View getMultipleDropdown(final ArrayList<Answers> listAnswers,
			boolean isUpdateValue) {
		multiSpinner = new MultiSelectionSpinner(con,listAnswers, thisQGroup);
		thisQGroup.setMultiSpinner(multiSpinner);
		viewId = getViewId(viewId);
		multiSpinner.setId(viewId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		QuestionnaireData newQd = getSingleAnswer(questionObject.getDataID());
		Answers ans;
		ArrayList<String> listAnswer = new ArrayList<String>();
		ArrayList<String> checkedAnswer = new ArrayList<String>();
		for(ansCount = 0;ansCount<listAnswers.size();ansCount++){
			ans = listAnswers.get(ansCount);
			listAnswer.add(ans.getAnswer());
			// The display condition only decides whether a saved answer is preselected; hidden
			// answers still appear as items.
			if(ans.getAnswerDisplayCondition() == null ||  IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition()))
			if(isUpdateValue && isSelectedAnswers(newQd,ans.getAnswerID())){
				checkedAnswer.add(ans.getAnswer());
			}
		}
		multiSpinner.setItems(listAnswer);

		multiSpinner.setSelection(checkedAnswer);
		if(order != null)
		if(order.getIsJobInProgressOnServer()!= null)
		if(order.isDataIdEnabled(set,questionObject.getDataID()))
			multiSpinner.setEnabled(false);
		return multiSpinner;
	}

	/**
	 * Builds one row of icon check buttons, one equally weighted framed cell per visible answer.
	 * The row is 62 percent of the display width, for example 620 pixels on a 1000 pixel display,
	 * or ultimateWidth when the question has more answers than fit.
	 */
	private View getCheckButtonImageView(ArrayList<Answers> listAnswers,
										 boolean isUpdateValue) {
		CustomCheckButtonGroup customCheckboxgrp = new CustomCheckButtonGroup(con);
		thisQGroup.setCustomCheckboxgrp(customCheckboxgrp);
		LinearLayout linear = new LinearLayout(con);

		Double width = display.getWidth()* .62;
		width = !isRadioCheck?width:ultimateWidth;


		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width.intValue(), LayoutParams.WRAP_CONTENT);


		LinearLayout horizontalLinear = new LinearLayout(con);
		horizontalLinear.setLayoutParams(params);

		horizontalLinear.setOrientation(LinearLayout.HORIZONTAL);
		horizontalLinear.setFocusable(true);
		horizontalLinear.setFocusableInTouchMode(true);
		boolean isSelectedAvaible = false;


		QuestionnaireData newQd = null;
		if(isUpdateValue){
			newQd = getSingleAnswer(questionObject.getDataID());
		}

		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			if (ans.getAnswerDisplayCondition() == null
					|| IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition())) {
				FrameLayout frame = new FrameLayout(con);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						Constants.getIconSize(), Constants.getIconSize(), Gravity.CENTER_HORIZONTAL);

				layoutParams.setMargins(0, 20, 0, 20);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				// Fill colour and border alternate with toggleColor, so neighbouring questions
				// show different shades.
				int color=Color.parseColor("#E0E0E0");
				int resId=R.drawable.tbl_border_grey_light;
				if(toggleColor){
					color=Color.parseColor("#C0C0C0");
					resId=R.drawable.tbl_border_grey_dark;
				}
                // The button starts checked when updating and the saved answer lists this answer's
                // id; its id is then set to the answer's index in the full list.
                CustomCheckButtonClass ccb = customCheckboxgrp.addRadioButton((isUpdateValue?isSelectedAnswers(newQd,ans.getAnswerID()):false),listAnswers.get(ansCount), ConvertTextCodetoText(ans.getAnswer()), color, thisQGroup);
                ccb.radioIem.setId(ansCount);
				if(order != null)
				if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID()))
                    ccb.radioIem.setEnabled(false);

                // The checked state is set explicitly in both cases, so the group's own record of
                // checked buttons matches what is shown.
                if(isUpdateValue && isSelectedAnswers(newQd,ans.getAnswerID())){
                    customCheckboxgrp.setChecked(ccb.radioIem, true);
                }else
                    customCheckboxgrp.setChecked(ccb.radioIem, false);

				frame.addView(ccb.radioIem, layoutParams);
				frame.setBackgroundDrawable(con.getResources().getDrawable(resId));
				LayoutParams parm1 = new LayoutParams(0,LayoutParams.MATCH_PARENT);
				parm1.weight =1;
				horizontalLinear.addView(frame, parm1);


				

			}
		}

		// Flip the shade for the next question.
		if(!toggleColor){
			toggleColor=true;
		}else{
			toggleColor=false;
		}

		horizontalLinear.setTag(questionObject.getDataID());
		horizontalLinear.setLayoutParams(params);



		linear.addView(horizontalLinear);
		return linear;

	}

	/**
	 * Builds one row of single-choice icon buttons in equally weighted framed cells, sized like
	 * getCheckButtonImageView. When updating, the saved answer is checked and recorded as the
	 * group's selected answer. Otherwise an answer whose text contains "not filled" is checked.
	 */
	private View getRadioButtonImageView(ArrayList<Answers> listAnswers,
										 boolean isUpdateValue) {
		CustomRadioButtonGroup customRadioGroup = new CustomRadioButtonGroup(con);
		thisQGroup.setcustomRadioGroup(customRadioGroup);
		LinearLayout linear = new LinearLayout(con);

		Double width = display.getWidth()* .62;
		if(isRadioCheck){
			width = ultimateWidth;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width.intValue(), LayoutParams.WRAP_CONTENT);


		LinearLayout horizontalLinear = new LinearLayout(con);
		horizontalLinear.setLayoutParams(params);

		horizontalLinear.setOrientation(LinearLayout.HORIZONTAL);
		horizontalLinear.setFocusable(true);
		horizontalLinear.setFocusableInTouchMode(true);
		boolean isSelectedAvaible = false;


		QuestionnaireData newQd = null;
		if(isUpdateValue)
			newQd = getSingleAnswer(questionObject.getDataID());
		ImageView notfill = null;
		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			if (ans.getAnswerDisplayCondition() == null
					|| IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition())) {
				FrameLayout frame = new FrameLayout(con);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						Constants.getIconSize(), Constants.getIconSize(), Gravity.CENTER_HORIZONTAL);

				layoutParams.setMargins(0, 20, 0, 20);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				int color=Color.parseColor("#E0E0E0");
				int resId;
				if(toggleColor){
					color=Color.parseColor("#C0C0C0");
					resId=R.drawable.tbl_border_grey_dark;
				}
				else{
					resId=R.drawable.tbl_border_grey_light;
				}
				// Creates the icon button, checked at once when updating and this answer's id is
				// saved; its id is its index in the full list.
				ImageView am = customRadioGroup.addRadioButton((isUpdateValue?isSelectedAnswers(newQd, ans.getAnswerID()):false),listAnswers.get(ansCount), color, thisQGroup);
				am.setId(ansCount);
				if(order != null)
					if(order.getIsJobInProgressOnServer()!= null)
						if(order.isDataIdEnabled(set,questionObject.getDataID()))
							am.setEnabled(false);


				// Remembers the answer containing "not filled", in any case, as the fallback
				// selection; a later match replaces an earlier one.
				if(ans.getAnswer().toString().toLowerCase().contains("not filled")){
					notfill = am;
				}
				if(isUpdateValue){
					if(isSelectedAnswers(newQd, ans.getAnswerID()))
					{
						isSelectedAvaible = true;
						customRadioGroup.setChecked(am, true);
						thisQGroup.setSelectedAnswer(ans);
					}
					
				}
				frame.addView(am, layoutParams);
				frame.setBackgroundDrawable(con.getResources().getDrawable(resId));
				LayoutParams parm1 = new LayoutParams(0,LayoutParams.MATCH_PARENT);
				parm1.weight =1;
				horizontalLinear.addView(frame, parm1);


				

			}
		}
		// Check the "not filled" answer only when nothing saved was restored.
		if(!isSelectedAvaible && notfill != null){
			customRadioGroup.setChecked(notfill, true);
		}

		if(!toggleColor){
			toggleColor=true;
		}else{
			toggleColor=false;
		}

		horizontalLinear.setTag(questionObject.getDataID());
		horizontalLinear.setLayoutParams(params);



		linear.addView(horizontalLinear);
		return linear;

	}
	/**
	 * Builds the dropdown labels from the answers, else the branches, else the workers, stripping
	 * HTML through Html.fromHtml. For a mandatory question whose first answer is not the
	 * placeholder, it inserts a dummy answer with id "-2" and the activity's placeholder text at
	 * index 0, changing the caller's list.
	 */
	private String[] getListItem(ArrayList<Answers> listAnswers,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers) {

		String[] spinnerArray;
		if (listAnswers != null && listAnswers.size()>0) {


			boolean containsPlsSelect = (listAnswers.get(0).getAnswer().equals(((QuestionnaireActivity) con).getPlsSelectValue()));
			if(IsMandatory && !containsPlsSelect){
				Answers dummy = new Answers();
				dummy.setAnswer(((QuestionnaireActivity) con).getPlsSelectValue());
				dummy.setAnswerID("-2");
				listAnswers.add(0,dummy);
			}
			// A "Not filled" answer at index 0, or at index 1 for a mandatory question, is moved
			// to the end. Example: a non-mandatory ["Not filled","Yes","No"] becomes
			// ["Yes","No","Not filled"] and the labels follow that order. A mandatory one becomes
			// [placeholder,"Yes","No","Not filled"].
			spinnerArray = new String[listAnswers.size()];

			for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
				Answers ans = listAnswers.get(ansCount);
				if (ansCount == 0) {
					if (ans.getAnswer().equalsIgnoreCase("Not filled")) {
						listAnswers.remove(ans);
						listAnswers.add(ans);
						// Re-read the answer at the same index, since the move shifted the list
						// left by one.
						ans = listAnswers.get(ansCount);
					}
				}else if(ansCount==1){
					if(IsMandatory)
					if(ans.getAnswer().equalsIgnoreCase("Not filled")){
						listAnswers.remove(ans);
						listAnswers.add(ans);
						ans = listAnswers.get(ansCount);
					}
				}

				Spanned spannedResult = Html
						.fromHtml(ConvertTextCodetoText((ans.getAnswer())));

				spinnerArray[ansCount] = spannedResult.toString();

			}

		} else if (listBranches!= null  &&listBranches.size()>0) {
			spinnerArray = new String[listBranches.size()];
			for (ansCount = 0; ansCount < listBranches.size(); ansCount++) {

				Branches branches = listBranches.get(ansCount);
				Spanned spannedResult;

				spannedResult = Html.fromHtml((branches.getBranchName()));
				spinnerArray[ansCount] = spannedResult.toString();

			}

		} else {
			// The last branch handles workers and expects listWorkers to be non-null.
			spinnerArray = new String[listWorkers.size()];
			for (ansCount = 0; ansCount < listWorkers.size(); ansCount++) {

				Workers workers = listWorkers.get(ansCount);
				Spanned spannedResult;

				spannedResult = Html
						.fromHtml((workers.getWorkerName()));
				spinnerArray[ansCount] = spannedResult.toString();

			}

		}

		return spinnerArray;
	}

	/**
	 * Selects the dropdown item whose label equals the text of the first saved answer and records
	 * the matching answer as the group's selection. The labels come from the same list in the same
	 * order, so the loop bound matches the adapter.
	 */
	private void showDropdownAnswer(QuestionnaireData qd,
			ArrayList<Answers> listAnswers) {
		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			String sel =spinner.getItemAtPosition(ansCount).toString();
			if(qd != null && sel != null && qd.getAnswersList()!= null && qd.getAnswersList().size()>0){
				if(sel.equals(qd.getAnswersList().get(0).getAnswer())){
					Answers answ = thisQGroup.getSelectedAnswer(ansCount);
					thisQGroup.setSelectedAnswer(answ);
					spinner.setSelection(ansCount);

					break;
				}

			}


		}
	}

	/**
	 * Selects the branch whose id equals the saved branch id; the saved id must be non-null.
	 */
	private void showDropdownBranch(QuestionnaireData qd,
			ArrayList<Branches> listBranches) {
		for (ansCount = 0; ansCount < listBranches.size(); ansCount++) {
			Branches branch = listBranches.get(ansCount);
			if (qd.getBranchID().equals(branch.getBranchID())) {
				spinner.setSelection(ansCount);
				break;
			}
		}
	}

	/**
	 * Selects the worker whose id equals the saved worker id; the saved id must be non-null.
	 */
	private void showDropdownWorker(QuestionnaireData qd,
			ArrayList<Workers> listWorkers) {
		for (ansCount = 0; ansCount < listWorkers.size(); ansCount++) {
			Workers workers = listWorkers.get(ansCount);
			if (qd.getWorkerID().equals(workers.getWorkerID())) {
				spinner.setSelection(ansCount);
				break;
			}
		}
	}

	/**
	 * Restores a saved dropdown value according to the saved object type: 10 for branches, 9 for
	 * workers, and 4 or 6 for answers. Any other type leaves the selection unchanged.
	 */
	private void setSpinnerValue(int objectType, QuestionnaireData qd,
			ArrayList<Answers> listAnswers, ArrayList<Branches> listBranches,
			ArrayList<Workers> listWorkers) {

		switch (objectType) {

		case 10:
			thisQGroup.setListBranches(listBranches);
			showDropdownBranch(qd, listBranches);

			break;
		case 9:
			thisQGroup.setListWorkers(listWorkers);
			showDropdownWorker(qd, listWorkers);
			break;
		case 4:
		case 6:
			thisQGroup.setListAnswers(listAnswers);
			showDropdownAnswer(qd, listAnswers);

			break;
		
		}

	}
	/**
	 * Chooses the initial position for a dropdown with nothing saved. For answers it returns 0
	 * when the question is mandatory and the first answer is not the placeholder. Otherwise it
	 * returns the index of the first "Not filled" answer, for example 2 in ["Yes","No","Not
	 * filled"], or 0 when none exists.
	 */
	private int getNotFilledDropdown(ArrayList<Answers> listAnswers,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers){
		String[] spinnerArray;
		if (listAnswers != null && listAnswers.size()>0) {

			boolean containsPlsSelect = (listAnswers.get(0).getAnswer().equals(((QuestionnaireActivity) con).getPlsSelectValue()));
			if(IsMandatory&& !containsPlsSelect) {

				return 0;
			}

			spinnerArray = new String[listAnswers.size()];
			
			for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
				Answers ans = listAnswers.get(ansCount);
				if (ans.getAnswer().equalsIgnoreCase("Not filled")) {
					return ansCount;
				}

			}

		} else if (listBranches!= null  &&listBranches.size()>0) {
			spinnerArray = new String[listBranches.size()];
			for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
				Answers ans = listAnswers.get(ansCount);
				if (ans.getAnswer().equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
			}
		} else {
			spinnerArray = new String[listWorkers.size()];
			for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
				Answers ans = listAnswers.get(ansCount);
				if (ans.getAnswer().equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
			}
		}
		
		return 0;
	}

	/**
	 * Builds a dropdown from the answers, branches or workers and links it to the current question
	 * group. When updating and a saved answer exists, that value is selected. Otherwise a
	 * mandatory question starts on the placeholder at position 0 and any other starts on "Not
	 * filled".
	 */
	private View getDropDownView(ArrayList<Answers> listAnswers,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers,
			boolean isUpdateValue) {

		spinner = new GroupSpinner(con);

		spinner.setThisQgroup(thisQGroup);
		spinner.setTag(thisQGroup);

		thisQGroup.setSpinner(spinner);


		QuestionnaireData qd = null;
		if(isUpdateValue){
			qd = getSingleAnswer(questionObject.getDataID());
		}

		// getListItem runs before any selection is chosen, so the placeholder is already inserted
		// and "Not filled" already moved when positions are looked up.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
				UIHelper.getSpinnerLayoutSize(con,modeSelect),
				getListItem(listAnswers, listBranches, listWorkers));

		adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(con,modeSelect));
		spinner.setAdapter(adapter);
		if (isUpdateValue && qd != null) {

			setSpinnerValue(Helper.getInt(qd.getObjectType()), qd,
					listAnswers, listBranches, listWorkers);
		} else {
			if(IsMandatory){
				spinner.setSelection(0);
			}else{
				if(IsMandatory){
					spinner.setSelection(0);
				}else{
					spinner.setSelection(getNotFilledDropdown(listAnswers,
							listBranches, listWorkers));
				}
			}

		}
		
		

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Recovers the question group through the spinner that holds the selected item
				// view, so the listener needs no reference to the group it was made for.
				GroupSpinner parentspinner = (GroupSpinner) view.getParent();

				// The group and the chosen position go to
				// UIQuestionGroupHelper.hide_mandatoryFunction_for_spinner.
				UIQuestionGroupHelper.hide_mandatoryFunction_for_spinner(parentspinner.getThisQgroup(), position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		changeSpinnerFontSize(spinner);

		if(order != null)
		if(order.getIsJobInProgressOnServer()!= null)
		if(order.isDataIdEnabled(set,questionObject.getDataID()))
			spinner.setEnabled(false);

		return spinner;
	}
	/**
	 * Passes a newly created view for each adapter item through setFontSize; the spinner itself is
	 * returned unchanged.
	 */
	public Spinner changeSpinnerFontSize(Spinner spinner1){
		 for(int i=0; i < spinner1.getAdapter().getCount(); i++) {
				View v;
				v = spinner1.getAdapter().getView(i,null,null);
				setFontSize(v);
		 }
		return spinner1;
	}

	/**
	 * Picks the answer control. Display 0 gives icon check buttons for question types 4, 8 and 9
	 * and icon radio buttons otherwise. Displays 1 and 5 give nothing for type 4, a multi-select
	 * dropdown for 8 and 9, and a plain dropdown otherwise. Displays 2 to 4 give nothing for type
	 * 4 and icon check buttons otherwise. Any other display gives null.
	 */
	private View getAnswersView(int displayType, int questionTypeLink,
			ArrayList<Answers> listAnswers, boolean isUpdateValue) {
		switch (displayType) {
			case 0:
				if (questionTypeLink == 4 || questionTypeLink == 8
						|| questionTypeLink == 9) {
					return getCheckButtonImageView(listAnswers, isUpdateValue);
				}
				return getRadioButtonImageView(listAnswers, isUpdateValue);
			case 1:
			case 5:
				if (questionTypeLink == 4) {
					return null;
				}else if (questionTypeLink == 8
						|| questionTypeLink == 9) {
					return getMultipleDropdown(listAnswers, isUpdateValue);

				}
				return getDropDownView(listAnswers, null, null, isUpdateValue);
			case 2:
			case 3:
			case 4:
				if (questionTypeLink == 4) {
					return null;
				}
				return getCheckButtonImageView(listAnswers, isUpdateValue);
			default:
				return null;
		}

	}

	/**
	 * Builds the answer control for the current question from its answer list, or returns null
	 * when there are no answers or the display type has no control. The list is stored in the
	 * group first, so it is registered even when no view comes back.
	 */
	private View getAnswersView(boolean isUpdateValue) {

		ArrayList<Answers> listAnswers = questionObject
				.getListAnswers();
		thisQGroup.setListAnswers(listAnswers);
		if (listAnswers == null) {
			return null;
		}
		View view = getAnswersView(
				Helper.getInt(questionObject.getDisplayType()),
				Helper.getInt(questionObject.getQuestionTypeLink()),
				listAnswers, isUpdateValue);
		if (view != null) {
			// A returned control gets a fresh id and the data id as its tag, so later layout rules
			// can place views below it.
			view.setId(viewId = getViewId(viewId));
			view.setTag(questionObject.getDataID());
		}
		return view;
	}

	/**
	 * Builds the question's description line, hidden with GONE when the converted text is empty.
	 * An attachment value of "1" also sets isAttachment.
	 */
	private View getQuestionDescriptionView() {

		TextView txtQuestionDescription = new TextView(con);
		if(Helper.comapreString(questionObject.getAttachment(),"1")){
			isAttachment = true;
		}
		txtQuestionDescription = setTextViewProperties(
				txtQuestionDescription,
				questionObject.getQuestionDescription(),
				questionObject.getFont(), questionObject.getColor(),
				questionObject.getSize(), questionObject.getItalics(), "0",
				questionObject.getUnderline(), questionObject.getAlign());

		txtQuestionDescription = getTextFromHtmlFormat(
				Helper.getValidString(questionObject
						.getQuestionDescription()), txtQuestionDescription);
		txtQuestionDescription = getTextFromHtmlFormat(
				txtQuestionDescription.getText().toString(),
				txtQuestionDescription);
		// Only this final setText, which converts text codes, decides the shown text; the earlier
		// calls leave just the styling.
		txtQuestionDescription.setText(Helper
				.makeHtmlString(ConvertTextCodetoText((questionObject
						.getQuestionDescription()))));

		if (Helper.IsEmptyString(txtQuestionDescription.getText().toString())) {
			txtQuestionDescription.setVisibility(View.GONE);
		}
		txtQuestionDescription.setId(viewId = getViewId(viewId));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect==3) {
			txtQuestionDescription.setGravity(Gravity.RIGHT);
		}
		setFontSize(txtQuestionDescription);
		// Padding of 10 dp on each side, converted to pixels by Constants.dpToPx.
		txtQuestionDescription.setPadding(Constants.dpToPx(10), 0, Constants.dpToPx(10), 0);
		return txtQuestionDescription;

	}

	/**
	 * Wrap-content placement directly below the view with the given id.
	 */
	private RelativeLayout.LayoutParams getAttachmentLayoutParam(int viewId) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.BELOW, viewId);

		return params;
	}

	/**
	 * Places the "select files" text beside the attachment button, with left margin 60 and right
	 * margin 20, top-aligned with the view of the given id.
	 */
	private RelativeLayout.LayoutParams getAttachmentLayout(int viewId) {
		RelativeLayout.LayoutParams layout_checkbox_attachment = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_checkbox_attachment.setMargins(60, 0, 20, 0);
		layout_checkbox_attachment.addRule(RelativeLayout.CENTER_VERTICAL,
				viewId);
		layout_checkbox_attachment.addRule(RelativeLayout.ALIGN_TOP, viewId);

		return layout_checkbox_attachment;
	}

	/**
	 * Builds the attachment button; a click opens the hosting activity's options menu. It is
	 * disabled under the same order test as the answer controls.
	 */
	private View getAttachmentView() {

		ImageButton imgButton = new ImageButton(con);
		imgButton.setBackgroundResource(R.drawable.attachment);
		if(order != null)
		if(order.getIsJobInProgressOnServer()!= null)
		if(order.isDataIdEnabled(set,questionObject.getDataID()))
			imgButton.setEnabled(false);
		imgButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((Activity) con).openOptionsMenu();

			}
		});
		imgButton.setId(viewId = getViewId(viewId));
		imgButton.setTag(questionObject.getDataID());
		return imgButton;
	}

	/**
	 * Full display width, placed below the given id, and right-aligned in mode 3.
	 */
	private RelativeLayout.LayoutParams getQuestionLayoutParam(int viewId) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				display.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, viewId);
		if(modeSelect==3) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_RIGHT);
		}
		return params;
	}

	/**
	 * Width is 62 percent of the display, truncated: 1080 pixels gives 669. When the question has
	 * too many answers to fit, ultimateWidth is used instead. The view goes below the given id and
	 * is right-aligned in mode 3.
	 */
	private RelativeLayout.LayoutParams getLayoutParam(int viewId) {
		Double width = display.getWidth() * .62;
		if (isRadioCheck) {
			width = ultimateWidth;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width.intValue(), RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.BELOW, viewId);
		if(modeSelect==3) {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_RIGHT);
		}
		return params;
	}

	/**
	 * Looks up a saved value for a condition or text code. Type 1 matches by DataID and returns
	 * the first answer's text, else the answer text, else the free text. Type 2 returns the answer
	 * text. Type 11 matches by object code and returns the first answer's code. Type 13 returns
	 * the first non-null answer text for the code. Type 101 reads a branch property. Anything not
	 * found gives "".
	 */
	private String getText(int type, String key) {
		switch (type) {
		case 1:
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (key.equals(questionnaireData.get(i).getDataID())) {
						if (questionnaireData.get(i).getAnswersList() != null
								&& questionnaireData.get(i).getAnswersList()
										.size() > 0) {
							return questionnaireData.get(i).getAnswersList()
									.get(0).getAnswer();
						}
						if (questionnaireData.get(i).getAnswerText() != null) {
							return questionnaireData.get(i).getAnswerText();
						}
						return questionnaireData.get(i).getFreetext();

					}
				}
			}
			break;

		case 2:
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (key.equals(questionnaireData.get(i).getDataID())) {
						return questionnaireData.get(i).getAnswerText();
					}
				}
			}
			break;

		case 11:
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (key.equals(questionnaireData.get(i).getObjectCode())) {
						// Assumes the matched entry has at least one answer.
						return questionnaireData.get(i).getAnswersList()
								.get(0).getAnswerCode();
					}
				}
			}
			break;

		case 13:

			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {

					if (key.equals(questionnaireData.get(i).getObjectCode())) {
						if (questionnaireData.get(i).getAnswerText() != null) {

							return questionnaireData.get(i).getAnswerText();
						}

					}
				}

			}
			break;

		// Searches the static branch property list for an entry with the order's branch id and
		// this property id, and returns its value id.
		case 101:
			if (Orders.getBranchProps() != null && Orders.getBranchProps().size()>0)
			{

				for (int i = 0; i < Orders.getBranchProps().size(); i++) {
                    if (Orders.getBranchProps().get(i).getID() != null)
                        if (Orders.getBranchProps().get(i).getID().equals(order.getBranchLink()))

                            if (Orders.getBranchProps().get(i).getPropID() != null)
                                if (Orders.getBranchProps().get(i).getPropID().equals(key))
                                    return Orders.getBranchProps().get(i).getValueID();
                                }
                            }

				break;
		default:
			break;
		}

		return "";

	}

	/**
	 * Builds a small black text view with a fresh id, used here for the "select files" note beside
	 * the attachment button.
	 */
	private TextView commentTextView(String text) {
		TextView textview = new TextView(con);

		textview.setGravity(Gravity.TOP);
		viewId = getViewId(viewId);
		textview.setTextSize(15);
		textview.setId(viewId);
		textview.setText(Helper.makeHtmlString(text));
		textview.setTextColor(Color.BLACK);
		textview.setTag(questionObject.getDataID());
		setFontSize(textview);
		return textview;
	}

	/**
	 * True when any answer in the list has this answer code; the code must be non-null.
	 */
	private boolean getThisAnswer(String ansCode, List<Answers> list) {
		for (int i = 0; i < list.size(); i++) {

			if (ansCode.equals(list.get(i).getAnswerCode())) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Returns 1 when a saved answer for the given object code includes the given answer code, else
	 * 0, so a chosen answer counts as 1 in conditions and sums.
	 */
	private int getText(String questionId, String ansCode) {
		if (questionnaireData != null) {
			for (int i = 0; i < questionnaireData.size(); i++) {

				if (questionId
						.equals(questionnaireData.get(i).getObjectCode())) {
					if (questionnaireData.get(i).getAnswersList() != null
							&& questionnaireData.get(i).getAnswersList().size() > 0
							&& getThisAnswer(ansCode, questionnaireData.get(i)
									.getAnswersList())) {

						return 1;
					}
				}
			}

		}

		return 0;

	}

	/**
	 * Reads the number between the first "$[" and the first "]$". "$[205]$" gives 205, a text with
	 * no token gives 0, and a token that is not a whole number, such as "$[1,Q1]$", fails to parse
	 * and gives 401.
	 */
	int getTextCode(String remain) {
		try {
			int i = remain.indexOf("$[");
			int j = remain.indexOf("]$");
			if (i != -1 && j != -1) {
				i = i + 2;

				return Integer.parseInt(remain.substring(i, j));

			}
		} catch (Exception er) {
			er.printStackTrace();
			return 401;
		}
		return 0;
	}

	/**
	 * Replaces every "$[...]$" token in the text, one per pass, until none is left. A one-field
	 * token goes through the text code converter; in that case the text is returned as it is when
	 * it contains "text". Two fields "type,key" use the saved-value lookup. Three or more use the
	 * joined answers for type 120, else 1 or 0 from the answer-code lookup.
	 */
	String getTextmultiCode(String qtext) {
		while (true) {
			int i = qtext.indexOf("$[");
			int j = qtext.indexOf("]$");
			if (i != -1 && j != -1) {

				String substring = qtext.substring(i + 2, j);
				String[] arrayval = substring.split(",");

				String replacebletext = qtext.substring(i, j + 2);
				if (arrayval.length == 1) {
					if (qtext.contains("text")) {
						return qtext;
					} else {
						qtext = qtext.replace(replacebletext, ConvertTextCodetoText(replacebletext));
					}
				} else if (arrayval.length == 2) {

					String text = "";
					String defaultvalue=null;
					// "type;default" supplies a fallback. With "$[1;N/A,Q5]$" and nothing saved
					// for Q5, the lookup gives "" and the token becomes "N/A". A value of "0" is
					// also replaced.
					if (arrayval[0].contains(";")) {
						String[] arrayvalsub = arrayval[0]
								.split(";");
						defaultvalue = arrayvalsub[1];
						arrayval[0] = arrayvalsub[0];
					}
					text = getText(Integer.parseInt(arrayval[0]),
							arrayval[1]);
					if(text==null||text.equals("")||text.equals("0")){
						if(defaultvalue!=null){
							text=defaultvalue;
						}
					}

					qtext = qtext.replace(replacebletext, text);
				} else if (arrayval.length > 2) {
					// Type 120 yields all answers of the question joined by commas; any other
					// first field yields 1 or 0 from the answer-code lookup.
					if (Integer.parseInt(arrayval[0]) == 120) {

						String text = "";
						String defaultvalue=null;
						if (arrayval[0].contains(";")) {
							String[] arrayvalsub = arrayval[0]
									.split(";");
							defaultvalue = arrayvalsub[1];
							arrayval[0] = arrayvalsub[0];
						}
						text = getText(Integer.parseInt(arrayval[0]),
								arrayval[1], arrayval[2]);
						if(text==null||text.equals("")||text.equals("0")){
							if(defaultvalue!=null){
								text=defaultvalue;
							}
						}

						qtext = qtext.replace(replacebletext,
								"" + text);


					} else {
						qtext = qtext.replace(replacebletext,
								"" + getText(arrayval[1], arrayval[2]));
					}
				}

			} else {
				return qtext;
			}
		}
	}

	/**
	 * For type 120, joins the answer texts saved under the given object code with commas, for
	 * example "A,B" for answers A and B. Entries with a null object code or answer list are
	 * skipped, and any other type gives "".
	 */
	private String getText(int type, String questionId, String ansCode) {

		String result = "";
		switch (type) {

		case 120:

			if (questionnaireData != null) {

				for (int i = 0; i < questionnaireData.size(); i++) {

					if (questionId != null
							&& questionnaireData.get(i)!=null
							&& questionnaireData.get(i).getObjectCode()!=null
							&& questionId.equals(questionnaireData.get(i) .getObjectCode())
							&& questionnaireData.get(i).getAnswersList() != null) {


						for (int a = 0; a < questionnaireData.get(i)
								.getAnswersList().size(); a++) {
							if(a==0){
								result += questionnaireData.get(i)
										.getAnswersList().get(a).getAnswer();

							}else{
								result += ","
										+ questionnaireData.get(i)
										.getAnswersList().get(a).getAnswer();

							}


						}
						return result;
					}
				}
			}
			break;

		}

		return result;
	}
	/**
	 * Replaces text codes in a string.
	 */
	private String ConvertTextCodetoText(String remain) {

		// Any non-null text is handed to the activity's converter with the flag false.
		if (remain != null) {

			return ((QuestionnaireActivity) con).ConvertTextCodetoText(remain,false);
		}

		for (; true;) {
			int textcode = getTextCode(remain);
			switch (textcode) {
			case 0:
				return remain;
			case 510:
				remain = remain.replace("$[510]$", "");
				break;
			case 200:
				remain = remain.replace("$[200]$", order.getBranchFullname());
				break;
			case 201:
				remain = remain.replace("$[201]$", order.getBranchName());
				break;
			case 202:
				remain = remain.replace("$[202]$", order.getFullname());
				break;
			case 203:
				if (order.getCheckerLink() == null) {
					order.setCheckerLink("");
				}
				remain = remain.replace("$[203]$", order.getCheckerLink());
				break;
			case 204:
				if (order.getCheckerCode() == null) {
					order.setCheckerCode("");
				}
				remain = remain.replace("$[204]$", order.getCheckerCode());
				break;
			case 205:
				remain = remain.replace("$[205]$", order.getBranchCode());
				break;
			case 206:
				if (set.getSetCode() == null) {
					set.setSetCode("");
				}

				remain = remain.replace("$[206]$", set.getSetCode());
				break;
			case 207:
				remain = remain.replace("$[207]$", "");
				break;
			case 208:
				if (order.getBranchPhone() == null) {
					order.setBranchPhone("");
				}

				remain = remain.replace("$[208]$", order.getBranchPhone());
				break;
			case 209:
				remain = remain.replace("$[209]$", "");
				break;
			case 210:
				remain = remain.replace("$[210]$", "");
				break;
			case 211:
				remain = remain.replace("$[211]$", "");
				break;
			case 212:
				remain = remain.replace("$[212]$", "");
				break;
			case 213:
				remain = remain.replace("$[213]$", order.getClientName());
				break;
			case 214:
				if (order.getAddress() == null) {
					order.setAddress("");
				}

				remain = remain.replace("$[214]$", order.getAddress());
				break;
			case 215:
				remain = remain.replace("$[215]$", order.getCityName());
				break;
			case 216:
				remain = remain.replace("$[216]$", "");
				break;
			case 217:
				if (order.getOpeningHours() == null) {
					order.setOpeningHours("");
				}

				remain = remain.replace("$[217]$", order.getOpeningHours());
				break;
			case 218:
				remain = remain.replace("$[218]$", order.getSetName());
				break;
			case 300:
				remain = remain.replace("$[300]$", order.getDescription());
				break;
			case 301:

				remain = remain.replace("$[301]$", order.getDate());
				break;
			case 302:
				remain = remain.replace("$[302]$", order.getTimeStart());
				break;
			case 303:
				if (order.getsPurchaseDescription() == null) {
					order.setsPurchaseDescription("");
				}

				remain = remain.replace("$[303]$",
						order.getsPurchaseDescription());
				break;
			case 304:
				if (order.getsPurchase() == null) {
					order.setsPurchase("");
				}

				remain = remain.replace("$[304]$", order.getsPurchase());
				break;
			case 401:
				
				try{
					if(remain.toLowerCase().contains("text")){
						
					}else{
						remain = getTextmultiCode(remain);
					}
				}catch(Exception er){
				}
				
				return remain;
			case 400:
				remain = remain.replace("$[400]$", "");
				break;

			default:
				return remain;

			}

		}
	
	}


	/**
	 * Resolves only the first "$[...]$" token of a condition side. Two fields give the saved value
	 * or its ";" default, and three or more give "1" or "0" from the answer-code lookup. A
	 * one-field token makes the whole text go through the code converter. Text without a token is
	 * returned as given.
	 */
	String CheckDisplayCondition(String remain) {
		int i = remain.indexOf("$[");
		int j = remain.indexOf("]$");
		if (i != -1 && j != -1) {

			String substring = remain.substring(i + 2, j);
			String[] arrayval = substring.split(",");
			if (arrayval.length == 2) {
				String defaultvalue=null;
				String text = "";
				if (arrayval[0].contains(";")) {
					String[] arrayvalsub = arrayval[0]
							.split(";");
					defaultvalue = arrayvalsub[1];
					arrayval[0] = arrayvalsub[0];
				}
				text = getText(Integer.parseInt(arrayval[0]),
						arrayval[1]);
				if(text==null||text.equals("")||text.equals("0")){
					if(defaultvalue!=null){
						text=defaultvalue;
					}
				}

				return text;
			} else if (arrayval.length > 2) {
				return "" + getText(arrayval[1], arrayval[2]);
			}
			remain = ConvertTextCodetoText(remain);
		}
		return remain;
	}

	/**
	 * Compares the resolved left side with the right side. A right side in single quotes passes
	 * when it contains the value, so "'yes'" matches a saved "yes". Otherwise both sides must be
	 * equal after trimming.
	 */
	private boolean verifyDisplayCondition(String[] arrayval) {

		boolean isText = arrayval[1].startsWith("'")
				&& arrayval[1].endsWith("'");

		String val = CheckDisplayCondition(arrayval[0]);

		if (isText) {

			if (arrayval[1].trim().contains(val.trim())) {
				return true;
			}

		} else {
			if (arrayval[1].trim().equals(val.trim())) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Evaluates a condition with brackets by reducing one bracket pair per pass.
	 */
	private boolean callBracketLayerFunction(String conditions) {

		// The last "(" has no other "(" after it, so the pair it opens holds no nested bracket.
		// When no pair is left, the flattened text, now holding "1=1" or "1=2" in place of each
		// pair, is evaluated as a whole.
		for (;;) {


			int openKey = conditions.lastIndexOf("(", conditions.length());
			int toKey = conditions.indexOf(")", openKey);
			if (openKey == -1 || toKey == -1) {

				return IsObjectdisplaybyCondition(conditions);
			}
			String innerText = conditions.substring(openKey, toKey + 1);
			// the innermost bracket is evaluated and replaced by a constant true or false condition
			if (IsObjectdisplaybyCondition(innerText.replace("(", "").replace(")",""))) {

				conditions = conditions.replace(innerText,"1=1") ;
			}else {
				conditions = conditions.replace(innerText, "1=2");
			}

		}

	}

	/**
	 * A condition holding "(" goes to the bracket evaluator. Otherwise it is split on "||" and
	 * passes as soon as one part passes. A part that throws shows an error toast and counts as
	 * passing.
	 */
	private boolean outerFunctionTocallIfORGate(String conditionStatement) {
		if(conditionStatement != null)
		if(conditionStatement.contains("(") && conditionStatement.contains("")){
			return callBracketLayerFunction(conditionStatement);
		}
		String[] allCondition = conditionStatement.split("\\|\\|");
		for (int i = 0; i < allCondition.length; i++) {
			String cond = allCondition[i];
			boolean result = true;
			try{
				result = IsObjectdisplaybyCondition(cond);

			}catch (Exception er){
				Toast.makeText(con, con.getResources().getString(R.string._error_display_condition), Toast.LENGTH_LONG).show();
				return  true;
			}

			if(result){
				return true;
			}

		}
		return false;
	}

	/**
	 * Decides whether an object, answer or title is shown. Null or empty passes. "1=2" and "1=43"
	 * fail and "1=1" passes, with spaces ignored; these are the constants the bracket evaluator
	 * substitutes.
	 */
	private boolean IsObjectdisplaybyCondition(
			String ObjectDisplayCondition) {
		if (ObjectDisplayCondition == null
				|| ObjectDisplayCondition.equals("")) {

			return true;

		}
		if (ObjectDisplayCondition != null&&ObjectDisplayCondition.replace(" ","").equals("1=2")) {

			return false;

		}
		if (ObjectDisplayCondition != null&&ObjectDisplayCondition.replace(" ","").equals("1=43")) {

			return false;

		}
		if (ObjectDisplayCondition != null&&ObjectDisplayCondition.replace(" ","").equals("1=1")) {

			return true;

		}
		// Every other non-null condition is decided by the hosting activity's evaluator.
		if (ObjectDisplayCondition != null) {
			return ((QuestionnaireActivity) con).IsObjectdisplaybyCondition(ObjectDisplayCondition);
		}
		if(ObjectDisplayCondition != null ){
			if(ObjectDisplayCondition.contains("||")){

				return outerFunctionTocallIfORGate(ObjectDisplayCondition.replace(" ", ""));

			}
		}

		String[] cond = ObjectDisplayCondition.replace("&amp;","&")
				.replace("&","&amp;")
				.replace("&amp;gt;","&gt;")
				.replace("&amp;lt;","&lt;").split("&amp;");
		for (int i = 0; i < cond.length; i++) {
			String condition = cond[i];

			try{
				if(!verifyDisplayConditionFull(condition))
					return false;

			}catch (Exception er){
				Toast.makeText(con, con.getResources().getString(R.string._error_display_condition), Toast.LENGTH_LONG).show();
			}

		}
		return true;
	}

	private boolean verifyDisplayConditionFull(String ObjectDisplayCondition) {
		String remain = ObjectDisplayCondition;
		// Spaces are removed, &quot; becomes a single quote and backslashes are dropped before any
		// token is read. Token positions and the quoted-text checks below depend on this.
		if (remain != null) {
			remain = remain.replace(" ", "");
			remain=remain.replace("&quot;", "'");
			remain=remain.replace("\\", "");

			remain.contains("$[11,S9_1]$");
		}
		String flatternCode = "";
		// sum of the numeric values that are added with "+"
		int sumOfValues = 0;
		// Each pass resolves the first $[...]$ token and rewrites it in remain, so the loop ends
		// only when no token is left. Two fields are "type,key", or "type;default,key" with a
		// fallback. Three or more fields are "x,question,answerCode" and give 1 or 0. Example:
		// with Q1 = 2 and Q2 = 3, "$[1,Q1]$+$[1,Q2]$&gt;5" becomes "2+3&gt;5" with sumOfValues 5.
		for (; true;) {
			int i = remain.indexOf("$[");
			int j = remain.indexOf("]$");
			if (i != -1 && j != -1) {

				String substring = remain.substring(i + 2, j);
				String[] arrayval = substring.split(",");
				if (arrayval.length == 2) {
					String text = "";
					String defaultvalue=null;

					if (arrayval[0].contains(";")) {
						String[] arrayvalsub = arrayval[0]
								.split(";");

						defaultvalue = arrayvalsub[1];
						arrayval[0] = arrayvalsub[0];
					}
					text = getText(Integer.parseInt(arrayval[0]),
							arrayval[1]);

					if((text==null||text.equals("")||text.equals("0"))){
						if(defaultvalue!=null){
							text=defaultvalue;
						}
					}
					flatternCode += text;
					boolean ispreviewPlus= true;
					try{
						// True when the character before the token is "+". A token at position 0
						// makes substring throw and keeps the default true, so in
						// "$[1,Q1]$+$[1,Q2]$" both values are added to the sum.
						ispreviewPlus = remain.substring(i-1, i).equals("+");
					}catch (Exception er){

					}
					// An empty value becomes "''", so a comparison with a quoted empty text still
					// has two sides.
					if(text.equals("")){
						remain = remain.replace("$[" + substring + "]$", "\'\'");
					}
					remain = remain.replace("$[" + substring + "]$", (text));
					try{
						int value = Integer.parseInt(text);
						if(ispreviewPlus){
							sumOfValues += value;
						}
					}

					catch (Exception er){

					}


				} else if (arrayval.length > 2) {

					boolean ispreviewPlus= true;
					try{
						ispreviewPlus = remain.substring(i-1, i).equals("+");
					}catch (Exception er){

					}
					int text = getText(arrayval[1], arrayval[2]);
					remain = remain.replace("$[" + substring + "]$", "" + text);
					if(ispreviewPlus){
						sumOfValues += text;
					}
				}

				// Removes the token if it is still present, so every pass shortens the text and
				// the loop ends.
				remain = remain.replace("$[" + substring + "]$", "");

			} else {
				break;
			}
		}

		// "&lt;=" is checked before "&lt;" and "&gt;=" before "&gt;" because the shorter form is a
		// prefix of the longer one. A side that cannot be parsed drops through to the "!=" and "="
		// checks.
		if (remain.contains("&lt;=")) {

			String[] conditions = remain.split("&lt;=");

			try {
				int SeccondVal = Integer.parseInt(conditions[1].trim());
				int val = calculateMath(conditions[0], sumOfValues);

				return val <= SeccondVal;
			} catch (Exception er) {

			}

		}else if (remain.contains("&gt;=")) {

			String[] conditions = remain.split("&gt;=");

			try {
				int SeccondVal = Integer.parseInt(conditions[1].trim());
				int val = calculateMath(conditions[0], sumOfValues);

				return val >= SeccondVal;
			} catch (Exception er) {

			}

		} else if (remain.contains("&lt;")) {

			String[] conditions = remain.split("&lt;");

			try {
				int SeccondVal = Integer.parseInt(conditions[1].trim());
				int val = calculateMath(conditions[0], sumOfValues);

				return val < SeccondVal;
			} catch (Exception er) {

			}
		} else if (remain.contains("&gt;")) {

			String[] conditions = remain.split("&gt;");

			try {
				int SeccondVal = Integer.parseInt(conditions[1].trim());
				int val = calculateMath(conditions[0], sumOfValues);

				return val > SeccondVal;
			} catch (Exception er) {

			}
		}

		// "!=" is tested before "=", because the "=" test would also match "!=".
		if (remain.contains("!=")) {

			String[] conditions = remain.split("!=");
			// a quoted value is compared as text
			boolean isQuotedText = conditions[1].contains("'");
			try {
				double SeccondVal = Double.parseDouble(conditions[1].trim());
				String question = conditions[0];
				int val = calculateMath(question, sumOfValues);

				return val != SeccondVal;
			} catch (Exception er) {
				if (isQuotedText) {

					return conditions.length == 2
							&& !conditions[0].replace("'", "").equals(
							conditions[1].replace("'", ""));
				} else {

					return conditions.length == 2
							&& !conditions[0].equals(conditions[1]);
				}
			}
		}

		// A side that is not a number falls into the catch, where the two sides are compared as
		// text with quotes removed.
		if (remain.contains("=")) {

			String[] conditions = remain.split("=");
			// a quoted value is compared as text
			boolean isQuotedText = conditions[1].contains("'");
			try {
				int val = calculateMath(conditions[0], sumOfValues);
				double SeccondVal = Double.parseDouble(conditions[1].trim());

				return val == SeccondVal;
			} catch (Exception er) {
				if (isQuotedText) {

					return conditions.length == 2
							&& conditions[0].replace("'", "").equals(
							conditions[1].replace("'", ""));
				} else {

					return conditions.length == 2
							&& conditions[0].replace("'", "").equals(
							conditions[1].replace("'", ""));
				}
			}
		}
		return false;
	}

	/**
	 * Evaluates an arithmetic expression with exp4j and truncates toward zero: "2+3" gives 5 and
	 * "7/2" gives 3. An unknown function or unparsable text returns the fallback, which callers
	 * pass as the running sum. Other runtime errors reach the caller's catch block.
	 */
	private int calculateMath(String expression, int fallbackValue) {
		double result;
		try {
			result = new ExpressionBuilder(expression)
					.build().calculate();
		} catch (UnknownFunctionException e) {
			e.printStackTrace();
			return fallbackValue;
		} catch (UnparsableExpressionException e) {
			e.printStackTrace();
			return fallbackValue;
		}
		return (int) result;
	}
	/**
	 * Builds a "Critical" check box coloured like the question, with a fresh id and the data id as
	 * its tag.
	 */
	private CheckBox getShowCriticalView() {
		CheckBox showCritical = new CheckBox(con);
		showCritical.setText("Critical");
		showCritical.setTextColor(Helper.getIntColor(questionObject
				.getColor()));
		viewId = getViewId(viewId);
		showCritical.setId(viewId);
		setFontSize(showCritical);
		showCritical.setTag(questionObject.getDataID());
		return showCritical;
	}

	/**
	 * Builds the additional-information label: a "*" prefix when MiMandatory is "1", which also
	 * sets IsMiMandatory, followed by the MI description. Its id is kept in miLabelViewId, so the
	 * code after the question loop can hide it.
	 */
	private TextView getMiView() {

		TextView MiDescription = new TextView(con);
		TextView txtMiView = null;
		StringBuffer MiText = new StringBuffer();
		if (Helper.comapreString(questionObject.getMiMandatory(),
				"1")) {
			MiText.append("*");
			IsMiMandatory = true;
		}
		MiDescription = getTextFromHtmlFormat(MiText.append(
				Helper.getValidString(questionObject
				.getMiDescription())).toString(), MiDescription);
		MiDescription.setTag(questionObject.getDataID());
		viewId = getViewId(viewId);
		miLabelViewId = viewId;
		MiDescription.setId(viewId);
		

		txtMiView = setTextViewProperties(MiDescription,
				MiText.toString(), questionObject.getFont(),
				questionObject.getColor(), questionObject.getSize(),
				questionObject.getItalics(), questionObject.getBold(),
				questionObject.getUnderline(), questionObject.getAlign());

		setFontSize(txtMiView);
		return txtMiView;
	}
	/**
	 * Builds a title cell. A title or alt title whose text equals the description, ignoring case
	 * and outer spaces, supplies its converted alt title. altTitles is searched last, so a match
	 * there wins, and a later match within one list beats an earlier one. Without a non-empty alt
	 * title, the converted description is shown.
	 */
	private TextView getTitleTextView(String desciption) {
		TextView txtQuestionDescription = new TextView(con);
		String altTitlText = "";
		if(titles != null)
		for(int t = 0 ; t < titles.size(); t++){
			if(titles.get(t).getTitleText() != null && desciption!= null)
			if(titles.get(t).getTitleText().toLowerCase().trim().equals(desciption.toLowerCase().trim())){
				altTitlText = ConvertTextCodetoText(titles.get(t).getAltTitle());
			}
		}
		if(altTitles != null)
		for(int t = 0 ; t < altTitles.size(); t++){
			if(altTitles.get(t).getTitleText() != null && desciption!= null)
			if(altTitles.get(t).getTitleText().toLowerCase().trim().equals(desciption.toLowerCase().trim())){
				altTitlText = ConvertTextCodetoText(altTitles.get(t).getAltTitle());
			}
		}

		setFontSize(txtQuestionDescription);
		String titleQeustionText = ConvertTextCodetoText(desciption);
		txtQuestionDescription = getTextFromHtmlFormat(
				Helper.getValidString(titleQeustionText), txtQuestionDescription);

		if (altTitlText != null && altTitlText.toString().length()>0) {
			txtQuestionDescription.setText(Helper
					.makeHtmlString(altTitlText));
		}else{
			txtQuestionDescription.setText(Helper
					.makeHtmlString(titleQeustionText));

		}
		txtQuestionDescription.setTextColor(con.getResources().getColor(android.R.color.black));
		txtQuestionDescription.setPadding(20, 0, 20, 0);

		return txtQuestionDescription;
	}

	/**
	 * Builds a static text object from the question's text and style settings. The text is
	 * converted through HTML twice and then through the text code converter, and is right-aligned
	 * in mode 3 on newer platforms.
	 */
	private TextView getTextView() {
		TextView txtQuestionDescription = new TextView(con);
		txtQuestionDescription = setTextViewProperties(txtQuestionDescription,
				questionObject.getText(), questionObject.getFont(),
				questionObject.getColor(), questionObject.getSize(),
				questionObject.getItalics(), questionObject.getBold(),
				questionObject.getUnderline(), questionObject.getAlign());
		txtQuestionDescription.setTag(questionObject.getDataID());
		setFontSize(txtQuestionDescription);
		txtQuestionDescription = getTextFromHtmlFormat(
				Helper.getValidString(questionObject.getText()),
				txtQuestionDescription);
		txtQuestionDescription = getTextFromHtmlFormat(txtQuestionDescription
				.getText().toString(), txtQuestionDescription);
		txtQuestionDescription.setText((Helper
				.makeHtmlString(ConvertTextCodetoText(txtQuestionDescription.getText().toString()))));


		if(questionObject.getText().contains("href")){
			txtQuestionDescription.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}
			);
		}
		txtQuestionDescription.setId(viewId = getViewId(viewId));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect==3) {
			txtQuestionDescription.setGravity(Gravity.RIGHT);
		}
		return txtQuestionDescription;

	}

	/**
	 * Decodes the question's picture bytes into an image view that spans the display width and an
	 * eighth of its height. Any failure is logged and null is returned.
	 */
	private ImageView getImageView() {
		@SuppressWarnings("deprecation")

		ImageView qImage = null;
		try {
			qImage = new ImageView(con);
			qImage.setLayoutParams(new RelativeLayout.LayoutParams(display.getWidth(),
					display.getHeight() / 8));
			qImage.setImageBitmap(BitmapFactory
					.decodeStream(new ByteArrayInputStream(questionObject
							.getPictureData())));



			qImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			qImage.setId(viewId = getViewId(viewId));
			qImage.setTag(questionObject.getDataID());
		} catch (Exception er) {
			er.printStackTrace();
			qImage = null;
		}
		return qImage;
	}

	/**
	 * Parses the platform level from the legacy SDK string.
	 */
	private int getSDK() {
		String sdk = android.os.Build.VERSION.SDK;
		return Integer.valueOf(sdk);
	}

	/**
	 * Builds a link-styled text from the question's URL content; a click opens Helper.getValidURL
	 * of that content with an ACTION_VIEW intent.
	 */
	private TextView getLinkedTextView() {
		TextView textView = new TextView(con);

		String url = questionObject.getUrlContent();
		textView.setText(Html.fromHtml("<a href=\"http://www.google.com\">"
				+ url + "</a> "));

		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(Helper.getValidURL(url)));
				con.startActivity(intent);

			}
		});

		textView.setId(viewId = getViewId(viewId));
		textView.setTag(questionObject.getDataID());
		setFontSize(textView);
		return textView;
	}

	/**
	 * Builds a non-question object: 2 text, 3 image, 8 link, 9 worker dropdown, 10 branch
	 * dropdown; any other type gives null.
	 */
	private View getViewByObjectType(int objectType, boolean isUpdateValue) {

		switch (objectType) {
		case 2:
			return getTextView();
		case 3:
			return getImageView();
		case 8:
			return getLinkedTextView();
		case 9:
			return getDropDownView(null, null, listWorkers, isUpdateValue);
		case 10:
			return getDropDownView(null, listBranches, null, isUpdateValue);
		}

		return null;
	}

	/**
	 * The number-type MI box (MI types 2 and 5) gets 25 percent of the display width and a tenth
	 * of its height, others 62 percent and a sixth. On a 1000 by 2000 display that is 250 by 200
	 * against 620 by 333. The box goes below the given id and is aligned by the question.
	 */
	private RelativeLayout.LayoutParams getEditTextLayoutParam(int viewId, boolean isMiView) {
		RelativeLayout.LayoutParams params;
		if (isMiView) {
			params = new RelativeLayout.LayoutParams(
					(int)(display.getWidth() * (25.0 / 100)), display.getHeight() / 10);
		} else {
			params = new RelativeLayout.LayoutParams(
					(int)(display.getWidth() * (62.0 / 100)), display.getHeight() / 6);
		}

		params.addRule(setAlignmentOfView
				(Helper.getInt(questionObject.getAlign())));
		params.addRule(RelativeLayout.BELOW, viewId);

		return params;
	}

	/**
	 * Builds the MI input: an edit box with a counter line under it in a vertical wrapper. The MI
	 * type decides the input: 0 hidden, 1 multi-line text with a length counter, 2 and 5 decimal
	 * numbers with a calculator on long press, 3 a date picker, 4 and 6 to 8 a time picker. The
	 * wrapper shares the edit box's id, so later layout rules placed below viewId - 1 follow the
	 * wrapper.
	 */
	private View getEditTextView(int miType, boolean isUpdateValue) {
		final TextView counter = new TextView(con);
		textbox = new EditText(con);
		textbox.setTextColor(R.color.black);
		viewId = getViewId(viewId);
		textbox.setId(viewId);

		textbox.setOnFocusChangeListener(onKeyBoardOn);
		if (modeSelect==3) {
			textbox.setGravity(Gravity.RIGHT);
		}
		String sdk = android.os.Build.VERSION.SDK;
		int sdkversion = Integer.valueOf(sdk);
		// When updating, the saved answer text fills the box.
		if(isUpdateValue){
			QuestionnaireData newQd = getSingleAnswer(questionObject.getDataID());
			if(newQd!= null ){
				textbox.setText(Helper.makeHtmlString((newQd.getAnswerText())));
			}
		}
		thisQGroup.setTextbox(textbox);
		if(order != null)
			if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID())){
					if(btextbox != null)
						btextbox.setEnabled(false);
					if(textbox!= null)
						textbox.setEnabled(false);
				}

		setFontSize(textbox);
		txtCurrent = textbox;
		// From Ice Cream Sandwich on, the box takes focus and the keyboard is asked for 50 ms
		// later, once the view is attached; a tap asks again.
		if (sdkversion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			txtCurrent.requestFocus();

			txtCurrent.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) con
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(txtCurrent, 0);
				}
			}, 50);

			txtCurrent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					InputMethodManager imm = (InputMethodManager) con
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.showSoftInput(textbox, 0);
				}
			});
		}

		switch (miType) {

		case 0:
			textbox.setVisibility(View.GONE);
			break;

		case 1:
			textbox.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

			textbox.setSingleLine(false);
			textbox.setLines(4);
			textbox.setHorizontallyScrolling(false);
			textbox.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			counter.setTextSize(12f);
			// The watcher reads the length limits from the question object stored in the tag.
			textbox.setTag(questionObject);
			textbox.addTextChangedListener(new CustomTextWatcher(textbox) {

				public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}

				public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
					// Chooses a message template from the limits and fills "#MAX#" with the
					// characters left and "#MIN#" with the minimum. Example: maximum 100 and 30
					// typed gives 70. A maximum of 0 or Integer.MAX_VALUE counts as no maximum,
					// and with no minimum either the counter is hidden.
					int currentLen = s.length();

					Objects miObject = (Objects) mEditText.getTag();
					String msgLengthChecking = "";
					if (Helper.getInt(miObject.getMiFreeTextMinlength()) == 0
							&& (Helper.getInt(miObject.getMiFreeTextMaxlength()) == 0 || Helper
							.getInt(miObject.getMiFreeTextMaxlength()) == Integer.MAX_VALUE)) {
						counter.setVisibility(View.INVISIBLE);
					} else {

						if (Helper.getInt(miObject.getMiFreeTextMinlength()) == 0) {
							msgLengthChecking = con
									.getString(R.string.questionnaire_min_zero_max);
						} else {
							if (Helper.getInt(miObject.getMiFreeTextMaxlength()) == 0
									|| Helper.getInt(miObject
											.getMiFreeTextMaxlength()) == Integer.MAX_VALUE) {
								msgLengthChecking = con
										.getString(R.string.questionnaire_min_max);
							} else {
								msgLengthChecking = con
										.getString(R.string.questionnaire_min_max_zero);
							}
						}
					}

					msgLengthChecking = msgLengthChecking.replace(
							"#MAX#",
							""
									+ (Helper.getInt(miObject
											.getMiFreeTextMaxlength()) - currentLen)).replace(
							"#MIN#", miObject.getMiFreeTextMinlength());

					counter.setText(msgLengthChecking);
					counter.setTextColor(Color.parseColor("#993f6c"));
				}

			});
			// Same message computed once for the current text, so the counter is correct before
			// the first keystroke.
			String msgLengthChecking = "";
			if (Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0
					&& (Helper.getInt(questionObject.getMiFreeTextMaxlength()) == 0 || Helper
					.getInt(questionObject.getMiFreeTextMaxlength()) == Integer.MAX_VALUE)) {
				counter.setVisibility(View.INVISIBLE);
			} else {
				if (Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0) {
					msgLengthChecking = con
							.getString(R.string.questionnaire_min_zero_max);
				} else {
					if (Helper.getInt(questionObject.getMiFreeTextMaxlength()) == 0
							|| Helper.getInt(questionObject
									.getMiFreeTextMaxlength()) == Integer.MAX_VALUE) {
						msgLengthChecking = con
								.getString(R.string.questionnaire_min_max);
					} else {
						msgLengthChecking = con
								.getString(R.string.questionnaire_min_max_zero);
					}
				}
			}
			msgLengthChecking = msgLengthChecking.replace(
					"#MAX#",
					""
							+ (Helper.getInt(questionObject
									.getMiFreeTextMaxlength()) - textbox
							.getText().toString().length())).replace("#MIN#",
					questionObject.getMiFreeTextMinlength());
			counter.setText(msgLengthChecking);
			counter.setTextColor(Color.parseColor("#993f6c"));
			// A maximum of 0 means no limit.
			if (Helper.getInt(questionObject.getMiFreeTextMaxlength()) > 0)
				textbox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Helper.getInt(questionObject.getMiFreeTextMaxlength())) });
			// Before Ice Cream Sandwich the bare edit box is returned, without the counter
			// wrapper.
			if(sdkversion<Build.VERSION_CODES.ICE_CREAM_SANDWICH && textbox != null){
				return textbox;
			}
			
			break;

		case 2:
		case 5:
			counter.setVisibility(View.INVISIBLE);
			textbox.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// A long press opens a Calculation dialog bound to this box.
			textbox.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					new Calculation((EditText) view).makeDialog(con);
					return false;
				}
			});
			textbox.addTextChangedListener(new TextWatcher() {

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if (s.length() != 0) {
						try{
							Double.parseDouble(s.toString().toString());
						}catch (Exception er){

						}
					}
					String msg = "";
					msg = "".replace("#MIN#",
							questionObject.getMiNumberMin());
					counter.setText(msg);
					counter.setTextColor(Color.parseColor("#993f6c"));
				}
				
			});
			if(textbox.getText().toString().length()>0){
				try{
					Double.parseDouble(textbox.getText().toString().toString());
				}catch (Exception er){

				}
			}
			counter.setVisibility(View.INVISIBLE);
			break;
		// Date and time boxes take no typing; a click opens the picker instead.
		case 3:
			textbox.setFocusable(false);
			textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
			ShowDatePicker();
			break;
		case 4:
		case 6:
		case 7:
		case 8:
			textbox.setFocusable(false);
			textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
			showTimePickerSeconds(textbox);
			break;
		
		}

		// MI type 11 fills the current time as "kk:mm:ss" and hides the box; type 12 fills today
		// as "yyyy-MM-dd" and hides it. The filled value is still saved with the answer.
		if (questionObject.getMiType().equals("11")) {
			SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss",
					Locale.ENGLISH);
			long timestamp = new Date().getTime();

			textbox.setText(sdf.format(timestamp));
			textbox.setTextColor(Color.BLACK);
			textbox.setVisibility(View.GONE);
		}
		if (questionObject.getMiType().equals("12")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			long timestamp = new Date().getTime();

			textbox.setText(sdf.format(timestamp));
			textbox.setTextColor(Color.BLACK);
			textbox.setVisibility(View.GONE);
		}
        LinearLayout.LayoutParams params;
		// The edit box is a thirteenth of the display height with weight 3; the counter below it
		// wraps its content with weight 5.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				display.getHeight()/13, 3);

		LinearLayout linearLayout = new LinearLayout(con);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		if(modeSelect==3){
			counter.setGravity(Gravity.RIGHT);
		}
		linearLayout.setId(viewId);
		linearLayout.addView(textbox, params);

		LinearLayout.LayoutParams params1 = null;
		params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,5);

		linearLayout.addView(counter, params1);

		return linearLayout;
	}

	/**
	 * Builds the up/down toggle icon with a fresh id; getIconParam relies on that id being one
	 * above the label's.
	 */
	private ImageView displayupdownicon(Drawable icon) {
		ImageView image = new ImageView(con);
		image.setBackgroundDrawable(icon);
		image.setId(viewId = getViewId(viewId));
		return image;
	}

	/**
	 * Collects views in a list that is created on first use.
	 */
	private void addView(View anotherView){
		if(currentViews == null){
			currentViews = new ArrayList<View>();
		}
		currentViews.add(anotherView);
	}

	/**
	 * Returns the text before the first "-", or the whole id when there is none.
	 */
	private String getGroupIdFromDataId(String dataId){

		if (dataId.contains("-")) {
			int indexs = dataId.indexOf("-");
			return dataId.substring(0,indexs);
		}else {
			return  dataId;
		}
	}
	/**
	 * Returns the text before the first "_", or the whole id.
	 */
	private String getDataIdFromDataId(String dataId){

		if (dataId.contains("_")) {
			int indexs = dataId.indexOf("_");
			return dataId.substring(0, indexs);
		}else {
			return  dataId;
		}
	}
	/**
	 * Returns the text before the first ";", or the whole id.
	 */
	private String getTitleFromDataId(String dataId){

		if (dataId.contains(";")) {
			int indexs = dataId.indexOf(";");
			return dataId.substring(0, indexs);
		}else {
			return  dataId;
		}
	}
	/**
	 * Returns the text after the first ";", or the whole id.
	 */
	private String getActualTitleFromDataId(String dataId){

		if (dataId.contains(";")) {
			int indexs = dataId.indexOf(";");
			return dataId.substring(indexs+1);
		}else {
			return  dataId;
		}
	}
	/**
	 * Reads a composite id shaped like data_group-title;name. For "D_G-T;Name" the data part is
	 * "D", the group "G" and the title "T", and "Name" is returned. Without ";" the title "T" is
	 * returned, and without "_" or "-" the result is null.
	 */
	private String convertDataIdForNameValuePair(String dataId){
		if(dataId.contains("_")){
			String lastPartOfdataId = getDataIdFromDataId(dataId); // the data id
			String lastPartOfGroupId = getGroupIdFromDataId(dataId.replace(lastPartOfdataId+"_", ""));
			if(dataId.contains("-")){
				String lastPartOfTitleId = getTitleFromDataId(dataId.replace(lastPartOfdataId+"_"+lastPartOfGroupId+"-",""));
				if (dataId.contains(";")) {
					return getActualTitleFromDataId(dataId.replace(lastPartOfdataId+"_"+lastPartOfGroupId+"-"+lastPartOfTitleId,""));
				}else {
					return  lastPartOfTitleId;
				}
			}
		}
		return null;
	}
	/**
	 * True when the title part of a composite id, as split above, equals the qgtID of some title;
	 * false when the id lacks "_" or "-".
	 */
	private boolean isTitleDisplayConditionValid(String dataId){
		if(dataId.contains("_")){
			String lastPartOfdataId = getDataIdFromDataId(dataId); // the data id
			String lastPartOfGroupId = getGroupIdFromDataId(dataId.replace(lastPartOfdataId+"_", ""));
			if(dataId.contains("-")){
				String lastPartOfTitleId = getTitleFromDataId(dataId.replace(lastPartOfdataId+"_"+lastPartOfGroupId+"-",""));
				for (int i = 0 ; i <titles.size(); i++){
					 if (titles.get(i).getqgtID().equals(lastPartOfTitleId)){
						 return  true;
					 }
				}
			}
		}
		return false;
	}
	/**
	 * Styles the group name as bold, right-gravity text of size 32 using Helper.getIntColor(null).
	 */
	private TextView setGroupTextViewProperties(TextView textView,
									String color) {
		textView.setTextColor(Helper.getIntColor(null));
		float size = Helper.getFloat("32");
		if (size != 0) {
			textView.setTextSize(size);
		}
		textView.setTypeface(null, Typeface.BOLD);
		textView.setGravity(Gravity.RIGHT);
		setFontSize(textView);

		return textView;
	}

	/**
	 * Builds the group heading. Numbering mode "1" prefixes the group number, and mode "2"
	 * prefixes the object code cut at ";" when one is given. Any other mode shows the converted
	 * name alone.
	 */
	private View getGroupNameView(String groupName, String questionnnumber, int viewId) {
		String titleQeustionText = ConvertTextCodetoText(groupName);
		TextView txtQuestionDescription = new TextView(con);
		txtQuestionDescription.setId(viewId);
		StringBuffer QuestionText = new StringBuffer();
		QuestionText.append(Helper.getValidString(titleQeustionText));
		txtQuestionDescription = setGroupTextViewProperties(
				txtQuestionDescription, titleQeustionText);
		if(set.getEnableQuestionNumberingInForm().equals("1")) {

			txtQuestionDescription.setText(Helper
					.makeHtmlString((questionNumber + ". " + ConvertTextCodetoText(QuestionText.toString()))));

		}else if(questionnnumber != null && !questionnnumber.contains("null")&&set.getEnableQuestionNumberingInForm().equals("2")){
			if(questionnnumber!= null && questionnnumber.contains(";")){
				int index = questionnnumber.indexOf(";");
				questionnnumber = questionnnumber.substring(0,index);
			}
			txtQuestionDescription.setText(Helper.
				makeHtmlString(questionnnumber+". "+QuestionText.toString()));
		}else {
			txtQuestionDescription.setText(Helper
					.makeHtmlString(QuestionText.toString()));

		}
		// The heading takes a fresh id; gravity is left except in mode 3 on newer platforms.
		this.viewId = getViewId(viewId);
		txtQuestionDescription.setGravity(Gravity.LEFT);
		txtQuestionDescription.setId(this.viewId);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect==3) {
			txtQuestionDescription.setGravity(Gravity.RIGHT);
		}

		setFontSize(txtQuestionDescription);

		// When a group heading was already shown, this one is drawn transparent so the space stays
		// but the text does not repeat.
		if(isGroupShown){
			txtQuestionDescription.setTextColor(con.getResources().getColor(
					android.R.color.transparent));
		}else{
			isGroupShown = true;
		}
		txtQuestionDescription.setLayoutParams(getGroupLayoutParam(0));
		txtQuestionDescription.setPadding(Constants.dpToPx(20), 0, Constants.dpToPx(20), 0);
		return txtQuestionDescription;
	}
	private RelativeLayout.LayoutParams getGroupLayoutParam(int viewId) {
		RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout_description.addRule(RelativeLayout.BELOW, viewId);
		if (modeSelect==3) {
			layout_description.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layout_description.addRule(RelativeLayout.ALIGN_RIGHT);
		}else {
			layout_description.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout_description.addRule(RelativeLayout.ALIGN_RIGHT);
		}
		layout_description.setMargins(0, 0, 0, 20);
		return layout_description;
	}
	/**
	 * Builds the whole group and returns a vertical layout holding the group heading above a
	 * horizontally scrolling table of questions. It resets the per-layout state, then handles each
	 * question in turn: it skips hidden ones and jump ranges, builds controls and records them in
	 * a new question group.
	 */
	public LinearLayout prepareGroupLayout(Display d, Helper helper,
			int type, Set s, Order o,
			ArrayList<QuestionnaireData> questionnaireData, Context context,
			ArrayList<Objects> listOfquestions,
			ScrollView questionnaireScrollView,
			RelativeLayout questionnaireLayout, ArrayList<Titles> titles,
			Boolean filledBy, Boolean showAllQuestions, int questionnumber, boolean isGroup) {
		isGroupShown = isGroup;
		firstEditText = null;
		questionNumber = questionnumber;
		display = d;
		modeSelect = type;
		this.helper = helper;
		con = context;
		set = s;
		this.titles = titles;
		listBranches = s.getListBranches();
		listWorkers = s.getListWorkers();
		companyLink = s.getCompanyLink();
		order = o;
		listObjects = listOfquestions;
		this.questionnaireData = questionnaireData;
		spinnerFirstTime = true;
		show_attachedfilescreen = false;
		enableValidationQuestion = false;
		// Ids start at 100, so the first view built gets 101, which getElseLayoutParam and
		// getListLayoutParam treat as having nothing above it.
		viewId = 100;
		tempId = 0;
		isKeyboardOn = false;
		isNextObj = true;
		questionnaireLayoutt = questionnaireLayout;
		RelativeLayout relativeLayout;

		TableLayout tablelayout = new TableLayout(con);
		tablelayout.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, display.getWidth()));
		tablelayout.setStretchAllColumns(true);

		relativeLayout = new RelativeLayout(con);
		ArrayList<TableRow> tableRowsQuestion = new ArrayList<TableRow>();
		// With titles, the rows are a header row plus one per visible title; without them, four
		// plain rows take the label, title, captions and controls.
		if(titles != null && titles.size()!=0){
			tableRowsQuestion = simpleTitleRows(4,tableRowsQuestion, tablelayout);
		}else {
			tableRowsQuestion = simpleTwoRowQuestions(4,tableRowsQuestion, tablelayout);
		}

		int objectSize = listObjects.size();
		isHideAdditionalInfoSingleChoiceAnswers = 0;
		isMandatorySingleChoiceAnswers = 0;
		for (int i = 0; i < objectSize; i++) {
			isRadioCheck = false;
			ultimateWidth = 0.0;
			isSplit = false;
			showSubmitMenu = false;
			questionObject = listOfquestions.get(i);
			// A group is made and added for every question, hidden and skipped ones included, and
			// saveAnswers later writes an entry for each.
			thisQGroup = new dataQuestionGroup();

			qGroups.add(thisQGroup);
			thisQGroup.setMandatory((questionObject != null && questionObject.getMandatory() != null && questionObject.getMandatory().equals("1")));
			thisQGroup.setQbjecttype(questionObject.getObjectType());
			thisQGroup.setQuestionObject(questionObject);
			thisQGroup.setObjcode(questionObject.getObjectCode());
			thisQGroup.setOrderID(order.getOrderID());

			// Workers and branches (types 9 and 10) and type 15 get fixed type values; other
			// objects take theirs from the question when present.
			if(questionObject.getObjectType().equals("9")||questionObject.getObjectType().equals("10")){
				thisQGroup.setQtype(0);
				thisQGroup.setDisplayType(0);
			}else
			if(questionObject.getObjectType().equals("15")){
				thisQGroup.setQtype(0);
				thisQGroup.setDisplayType(15);
			}else
			if(questionObject.getQuestionTypeLink() != null && questionObject.getDisplayType() != null) {
				thisQGroup.setQtype(Integer.valueOf(questionObject.getQuestionTypeLink()));
				thisQGroup.setDisplayType(Integer.valueOf(questionObject.getDisplayType()));

			}else
			if(questionObject.getDisplayType() != null) {
				// A display type without a question type link is still kept.
				thisQGroup.setDisplayType(Integer.valueOf(questionObject.getDisplayType()));
			}
			try {
				isHideAdditionalInfoSingleChoiceAnswers = 0;
				isMandatorySingleChoiceAnswers = 0;
				boolean condition = IsObjectdisplaybyCondition(questionObject.getObjectDisplayCondition());
				// if question is hidden
				if (!condition) {
					if (!DataID.equals("") && DataID.equals(questionObject.getDataID())) {
						DataID = "";
					}
				} else if (Helper.comapreString(questionObject
							.getObjectType(), "7")) {
					// objects are skipped until the destination object is reached
					DataID = questionObject.getDestinationObject();
				} else {
					// While a jump is active, every question up to the target is passed over;
					// reaching the target clears DataID.
					if (!DataID.equals("")) {
						if (!DataID.equals(questionObject.getDataID())) {
							continue;
						}
						DataID = "";
					}

					// Objects that are not questions (type not 4 and no question type link) are
					// built here and placed in the bottom row, and the loop then moves to the next
					// object.
					if (!Helper.comapreString(questionObject.getObjectType(), "4")
							&& Helper.IsEmptyString(questionObject.getQuestionTypeLink())) {

						if (Helper.IsValidObject(questionObject.getObjectType())) {
							int objectType = Integer.parseInt(questionObject.getObjectType());
							switch (objectType) {
								case 9:
									thisQGroup.setListWorkers(listWorkers);
									TextView label = displayLabel(questionObject.getWorkerInputCaption());
									label.setTag(questionObject.getDataID());
									relativeLayout.addView(label,
											getElseLayoutParam());
									// Builds the worker picker in this order: label, toggle icon,
									// search box, list. getSearchEditTextLayoutParam and
									// getWorkerListView rely on that order, since they use the ids
									// and the search box built just before.
									workerBranchImage = displayupdownicon(con.getResources()
											.getDrawable(R.drawable.down_btn));
									workerBranchImage.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {


											if (workerListView.getVisibility() == View.GONE) {
												workerListView.setVisibility(View.VISIBLE);
												workerBranchImage
													.setBackgroundDrawable(
														con.getResources()
															.getDrawable(
																	R.drawable.up_btn));

											} else {
												workerListView.setVisibility(View.GONE);
												workerBranchImage
													.setBackgroundDrawable(
														con.getResources()
															.getDrawable(
																	R.drawable.down_btn));
											}
										}
									});

									relativeLayout.addView(workerBranchImage, getIconParam());

									workerEditText = displayListEdit("");
									relativeLayout.addView(workerEditText, getSearchEditTextLayoutParam());


									// The list view takes the next id, and getListLayoutParam
									// places it below the search box.
									viewId = getViewId(viewId);



									workerListView = getWorkerListView(viewId,
											questionObject);
									thisQGroup.setWorkerListView(workerListView);
									workerListView.setVisibility(View.GONE);
									workerListView.setCacheColorHint(Color.TRANSPARENT);


									//scroll view inside scrollview
									workerListView.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View listView, MotionEvent motionEvent) {
											switch (motionEvent.getAction()) {
												case MotionEvent.ACTION_DOWN:
													// Disallow ScrollView to intercept touch events.
													listView.getParent().requestDisallowInterceptTouchEvent(true);
													break;

												case MotionEvent.ACTION_UP:
													// Allow ScrollView to intercept touch events.
													listView.getParent().requestDisallowInterceptTouchEvent(false);
													break;
											}

											// Handle ListView touch events.
											listView.onTouchEvent(motionEvent);
											return true;
										}
									});

									workerEditText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (workerListView.getVisibility() == View.GONE) {
												workerListView.setVisibility(View.VISIBLE);
												workerBranchImage
														.setBackgroundDrawable(
																con.getResources()
																		.getDrawable(
																				R.drawable.up_btn));

											}
										}
									});

									// Typing filters the list adapter by the typed text and opens
									// the list when it is closed.
									workerEditText.addTextChangedListener(new TextWatcher() {
										private int skipNextListFilter;

										@Override
										public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
											if(skipNextListFilter != -1)
											{
												((ArrayAdapter<String>)workerListView.getAdapter())
														.getFilter().filter(cs);
												if (workerListView.getVisibility() == View.GONE) {
													workerListView.setVisibility(View.VISIBLE);
													workerBranchImage
															.setBackgroundDrawable(
																	con.getResources()
																			.getDrawable(
																					R.drawable.up_btn));

												}
											}else{
												skipNextListFilter = 0;
											}

										}
										@Override
										public void afterTextChanged(Editable arg0) {
										}
										@Override
										public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
										}
									});

									relativeLayout.addView(workerListView, getListLayoutParam());
									tempId = label.getId();
									// Non-question objects go to the bottom row, and addRow hands
									// back a fresh layout for the next content.
									relativeLayout = addRow(i, tableRowsQuestion, relativeLayout, false, questionView, null);

								    break;
								case 10:
									thisQGroup.setListBranches(listBranches);
									TextView label1 = displayLabel(questionObject.getBranchInputCaption());
									relativeLayout.addView(label1,
											getElseLayoutParam());
									workerBranchImage = displayupdownicon(con.getResources()
											.getDrawable(R.drawable.down_btn));
									workerBranchImage.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (branchListView.getVisibility() == View.GONE) {
												branchListView.setVisibility(View.VISIBLE);
												workerBranchImage
														.setBackgroundDrawable(
																con.getResources()
																		.getDrawable(
																				R.drawable.up_btn));
											} else {
												branchListView.setVisibility(View.GONE);
												workerBranchImage
														.setBackgroundDrawable(
																con.getResources()
																		.getDrawable(
																				R.drawable.down_btn));
											}
										}
									});
									relativeLayout.addView(workerBranchImage, getIconParam());
									branchEditText = displayListEdit("");
									relativeLayout.addView(branchEditText, getSearchEditTextLayoutParam());


									viewId = getViewId(viewId);


									branchListView = getBranchListView(viewId, questionObject);
									thisQGroup.setBranchListView(branchListView);
									branchListView.setVisibility(View.GONE);
									branchListView.setCacheColorHint(Color.TRANSPARENT);
									//scroll view inside scrollview
									branchListView.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View listView, MotionEvent motionEvent) {
											switch (motionEvent.getAction()) {
												case MotionEvent.ACTION_DOWN:
													// Disallow ScrollView to intercept touch events.
													listView.getParent().requestDisallowInterceptTouchEvent(true);
													break;

												case MotionEvent.ACTION_UP:
													// Allow ScrollView to intercept touch events.
													listView.getParent().requestDisallowInterceptTouchEvent(false);
													break;
											}

											// Handle ListView touch events.
											listView.onTouchEvent(motionEvent);
											return true;
										}
									});

									branchEditText.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (branchListView.getVisibility() == View.GONE) {
												branchListView.setVisibility(View.VISIBLE);
												workerBranchImage
														.setBackgroundDrawable(
																con.getResources()
																		.getDrawable(
																				R.drawable.up_btn));
											}
										}
									});

									branchEditText.addTextChangedListener(new TextWatcher() {
										private int skipNextListFilter;

										@Override
										public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
											if(skipNextListFilter != -1)
											{
												((ArrayAdapter<String>)branchListView.getAdapter())
														.getFilter().filter(cs);
												if (branchListView.getVisibility() == View.GONE) {
													branchListView.setVisibility(View.VISIBLE);
													workerBranchImage
															.setBackgroundDrawable(
																	con.getResources()
																			.getDrawable(
																					R.drawable.up_btn));
												}



											}else{
												skipNextListFilter = 0;
											}


										}
										@Override
										public void afterTextChanged(Editable arg0) {
										}
										@Override
										public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
										}
									});
									relativeLayout.addView(branchListView, getListLayoutParam());
									tempId = label1.getId();
									relativeLayout = addRow(i, tableRowsQuestion, relativeLayout, false, questionView, null);
									break;
								default:
									// Other object types come from getViewByObjectType and go to
									// the bottom row.
									View object = getViewByObjectType(objectType,true);
									object.setTag(questionObject.getDataID());
									setFontSize(object);
									if (object != null) {
										relativeLayout.addView(object,
												getElseLayoutParam());
										tempId = object.getId();
										relativeLayout = addRow(i, tableRowsQuestion, relativeLayout, false, questionView, null);

									}


							}

						}
						continue;

					}
					// Question path: the label goes to row 0, the title to row 1, the answer
					// captions to row 2 and the controls with MI input to the bottom row.
					isNextObj = true;
					relativeLayout.addView(getQuestionView(viewId));
					relativeLayout = addRow(i,tableRowsQuestion,relativeLayout,true, null, null);


					int upDateViewId = viewId;
					// The title is the DataID text after the first ";", for example "Size" from
					// "D_G-T;Size"; without ";" it is the whole DataID.
					TextView questionTextView = getTitleTextView(questionObject.getDataID()
							.substring(questionObject.getDataID().indexOf(";") + 1));
					questionTextView.setId(viewId = getViewId(viewId));
					relativeLayout.addView(questionTextView,getLayoutParam(upDateViewId));
					if(questionObject.getListAnswers()!=null && questionObject.getListAnswers().size()>0) {
						viewId = getViewId(viewId);

						relativeLayout = addRow(i,tableRowsQuestion,relativeLayout,true, null, "titleView");
					}
					// Attachment values "110" and "210" add an attachment button and a "select
					// files" note, both opening the options menu.
					if (questionObject.getAttachment().equals("110") || questionObject.getAttachment().equals("210")) {


						relativeLayout.addView(getAttachmentView(),
								getAttachmentLayoutParam(viewId - 1));
						TextView textView = commentTextView(con
								.getResources()
								.getString(
										R.string.questionnaire_select_files)
								+ "\n");
						textView.setTag(questionObject.getDataID());
						setFontSize(textView);
						textView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								((Activity) con).openOptionsMenu();
							}
						});
						relativeLayout.addView(textView,
								getAttachmentLayout(viewId - 1));

					}

					View descriptionView = getQuestionDescriptionView();
					descriptionView.setTag(questionObject.getDataID());
					relativeLayout.addView(descriptionView,
							getLayoutParam(viewId - 1));

					// for answers horizontally

					if(questionObject.getListAnswers()!=null && questionObject.getListAnswers().size()>0 ){
						int upDateViewIdAnswerView = viewId;
						viewId = getViewId(viewId);
						if (questionObject.getDisplayType().equals("1") || questionObject.getDisplayType().equals("5")){

						}else{
							View answerLabels = writeAnswersHorizontally(Helper.getInt(questionObject.getDisplayType()),
									Helper.getInt(questionObject.getQuestionTypeLink()),
									questionObject.getListAnswers());
							int visibleAnswers = 0;
							for (ansCount = 0; ansCount < questionObject.getListAnswers().size(); ansCount++) {
								Answers ans = questionObject.getListAnswers().get(ansCount);
								if (ans.getAnswerDisplayCondition() == null
									|| IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition())) {
									visibleAnswers++;
								}
							}

							// Widens the answer area in proportion to the answers: a 1000 pixel
							// display with a limit of 4 and 6 visible answers gives 620 / 4 * 6 =
							// 930 pixels. isRadioCheck makes the control builders and
							// getLayoutParam use that width.
							if(visibleAnswers> Constants.getAnswerCount(con)){
								Double width  =  display.getWidth()* .62;
								width = (width/Constants.getAnswerCount(con))*visibleAnswers;
								isRadioCheck =true;
								ultimateWidth = width;


							}
							answerLabels.setId(viewId);
							relativeLayout.addView(answerLabels, getLayoutParam(upDateViewIdAnswerView));
						}
						relativeLayout = addRow(i,tableRowsQuestion,relativeLayout,true, null, "answerView");
						// The caption row took its own id; restoring viewId keeps the control
						// placed below the description.
						viewId = upDateViewIdAnswerView;
					}

					View answerView = getAnswersView(true);
					if (answerView != null) {

						relativeLayout.addView(answerView,getLayoutParam(viewId - 1));
					}
					if (Helper.getInt(questionObject.getShowCritical()) == 1) {
						relativeLayout.addView(getShowCriticalView(),
								getLayoutParam(viewId - 1));
					}
					if (Helper.getInt(questionObject.getMiType()) > 0) {
						TextView MiDescription = getMiView();
						this.thisQGroup.setMiTextView(MiDescription);
						MiDescription.setTag(questionObject.getDataID());
						relativeLayout.addView(MiDescription,
								getLayoutParam(viewId - 1));
					}
					View txtMiView = null;

					// Questions other than type 4 with an MI type get the MI input through
					// getMiView; setMiText(true) makes addAnswers copy its text on save. Type 4
					// questions get a plain edit box.
					if (Helper.getInt(questionObject.getMiType()) > 0
							&& !(questionObject.getQuestionTypeLink().equals("4"))) {

						txtMiView = getMiView(
                            Helper.getInt(questionObject.getMiType()),true);
						relativeLayout.addView(txtMiView, getEditTextLayoutParam(viewId-1, (questionObject.getMiType().equals("2") || questionObject.getMiType().equals("5"))));
						questionObject.setMiText(true);

					}else if (questionObject.getQuestionTypeLink()
							.equals("4")) {

						txtMiView = getEditTextView(
							Helper.getInt(questionObject.getMiType()),true);
						relativeLayout.addView(txtMiView, getEditTextLayoutParam(viewId-1 ,(questionObject.getMiType().equals("2") || questionObject.getMiType().equals("5"))));

					}

					relativeLayout = addRow(i,tableRowsQuestion,relativeLayout,false, questionView, null);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// When the last single-choice answer hides its additional info, the MI label and edit box
		// are looked up by their stored ids and hidden; the edit box is also emptied.
		if (isHideAdditionalInfoSingleChoiceAnswers > 0) {
			View LabelView = relativeLayout.findViewById(miLabelViewId);
			setFontSize(LabelView);
			if(LabelView != null)
			if (LabelView.getClass()
					.equals(TextView.class)) {
				LabelView.setVisibility(View.GONE);
			}
			View EditView = relativeLayout.findViewById(miEditViewId);
			setFontSize(EditView);
			if(EditView != null)
			if (EditView.getClass().equals(
					EditText.class)) {
				((EditText) EditView).setText("");
				EditView.setVisibility(View.GONE);
			}
		}

		// The table scrolls sideways, so many question columns can exceed the screen width.
		HorizontalScrollView scrollView = new HorizontalScrollView(con);
		scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		scrollView.addView(tablelayout, new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout mainGroupHeader = new LinearLayout(con);
		mainGroupHeader.setOrientation(LinearLayout.VERTICAL);
		// The heading uses the first object's group name and object code, so the question list
		// must not be empty.
		View groupNameView =  getGroupNameView(
				listObjects.get(0).getGroupName(), listObjects.get(0).getObjectCode(), viewId);

		mainGroupHeader.addView(groupNameView,	new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		mainGroupHeader.addView(scrollView,	new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		if(firstEditText != null)
		firstEditText.requestFocus();
		return mainGroupHeader;


	}

	/**
	 * Adds a header row starting with an empty title cell, then one row per title whose display
	 * condition passes, shaded dark and light in turn starting with dark. The titles field is
	 * replaced by the visible titles in order.
	 */
	private ArrayList<TableRow> simpleTitleRows(int i, ArrayList<TableRow> rows, TableLayout tablelayout) {
		TableRow titleRow = new TableRow(con);
		rows.add(titleRow);
		tablelayout.addView(titleRow);
		titleRow.addView(getTitleTextView(""));
		int tempCount = 0 ;
		ArrayList<Titles> tempTitles = new ArrayList<Titles>();
		for (int g = 0; g < titles.size(); g++) {
 			boolean isDisplayed = true;

 			if (!IsObjectdisplaybyCondition(titles.get(g).getDisplayCondition())) {
 				isDisplayed = false;
			}
			if (isDisplayed) {
				TableRow row =new TableRow(con);
				int resId=R.drawable.tbl_border_grey_light;
				if(tempCount%2==0){
					resId=R.drawable.tbl_border_grey_dark;
				}
				row.setBackgroundDrawable(con.getResources().getDrawable(resId));
				tempCount++;
				rows.add(row);
				tablelayout.addView(row);
				tempTitles.add(titles.get(g));
			}
		}
		titles = tempTitles;
		return rows;
	}

	/**
	 * Adds the given number of empty rows to both the list and the table.
	 */
	private ArrayList<TableRow>  simpleTwoRowQuestions(int numberOfRows,  ArrayList<TableRow> rows, TableLayout tablelayout){
		for(int i = 0;i < numberOfRows; i++){
			TableRow row =new TableRow(con);
			rows.add(row);
			tablelayout.addView(row);
		}
		return rows;
	}
	/**
	 * Puts a finished cell into its row and returns a new empty layout for the next cell. The
	 * question label goes to row 0, and only for the first question; "titleView" goes to row 1,
	 * "answerView" to row 2 and anything else to row 3.
	 */
	private RelativeLayout addRow(int position, ArrayList<TableRow> rows, RelativeLayout relativeLayout, boolean isQuestion, View questionView, String isTitleOrAnswer){
		TableRow row = null;
		if(isQuestion && isTitleOrAnswer == null){
			if(isQDisplayed){
				// A discarded label still yields a fresh layout, so the caller carries on the same
				// way.
				return  new RelativeLayout(con);
			}
			isQDisplayed = true;
			row = rows.get(0);
		}else if(isQuestion && isTitleOrAnswer.equals("titleView")){
			row = rows.get(1);
		}else if(isQuestion && isTitleOrAnswer.equals("answerView")){
			row = rows.get(2);
		}else {
			row = rows.get(3);

		}

		row.addView(relativeLayout);
		return new RelativeLayout(con);
	}
	private RelativeLayout addRoww(int position, ArrayList<TableRow> rows, RelativeLayout relativeLayout,
						   boolean isQuestion, View questionView, String isTitleOrAnswer) {
		TableRow row1 = null;
		if (isQuestion) {
			if (titles != null && titles.size() > 0) {
				row1 = rows.get(0);
				titleCount++;
				if ((titleCount % (titles.size())) == 0) {
					titleCount = 0;
				}
				if ((titleCount == 1) || totalDisplayed == 0) {
					if (isTitleOrAnswer == null) {
						return new RelativeLayout(con);
					}
				} else {
					return new RelativeLayout(con);
				}
			} else {
				row1 = rows.get(0);
			}
		} else {
			if (titles !=null && titles.size() > 0 && titleCount != 0) {

				if (titleCount == 1 || questionView == null) {
					row1 = rows.get(titleCount);
					if (isTitleOrAnswer != null) {
						totalDisplayed++;

						if (row1.getChildCount() == 0 && isTitleOrAnswer != null) {
							row1.addView(getTitleTextView(isTitleOrAnswer));
						}
					} else {
						return new RelativeLayout(con);
					}
				} else {
					this.questionView = null;
					row1 = rows.get(titleCount);
				}
			} else if (titles !=null &&titles.size() > 0) {

				row1 = rows.get(titles.size());
				totalDisplayed = 0;
				if (isTitleOrAnswer != null) {

					if (row1.getChildCount() == 0 && isTitleOrAnswer != null) {
						row1.addView(getTitleTextView(isTitleOrAnswer));
					}
				} else {
					return new RelativeLayout(con);
				}
			} else {
				row1 = rows.get(1);
			}
		}
		relativeLayout.setPadding(10, 10, convertDiptoPix(80), 10);
		relativeLayout.setBackgroundResource(R.drawable.tbl_border);
		row1.addView(relativeLayout);
		return new RelativeLayout(con);
	}

	/**
	 * Applies text colour, a size when it is non-zero, italic, bold and underline where "1" turns
	 * a style on, and gravity from alignment, where 1 is right, 2 centre and anything else left.
	 */
	private TextView setTextViewProperties(TextView tv, String description,
			String Font, String color, String size, String italic, String bold,
			String underline, String alignment) {

		tv.setTextColor(Helper.getIntColor(color));
		float dimension = Helper.getFloat(size);
		if (dimension != 0) {
			tv.setTextSize(dimension);
		}

		if (Helper.comapreString(italic, "1")) {
			tv.setTypeface(null, Typeface.ITALIC);
		}
		if (Helper.comapreString(bold, "1")) {
			tv.setTypeface(null, Typeface.BOLD);
		}
		if (Helper.comapreString(underline, "1")) {
			tv = setUnderLineText(description, tv);
		}

		tv.setGravity(setGravityAlignment(Helper.getInt(alignment)));
		setFontSize(tv);
		return tv;
	}

	/**
	 * Adds the underline paint flag and resets the text to the HTML-rendered description.
	 */
	private TextView setUnderLineText(String description, TextView tv) {

		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv.setText(Helper.makeHtmlString(Helper
				.getValidString(description)));
		return tv;
	}

	/**
	 * Builds the question label inside a row display width minus 20 pixels wide. A mandatory
	 * question gets a "*" prefix, and numbering mode "1" prefixes the question's current index
	 * when it is above 0. The label takes a fresh id and is shown in black, right-aligned in mode
	 * 3.
	 */
	private View getQuestionView(int viewId) {

		TextView txtViewQuestion = new TextView(con);
		txtViewQuestion.setTag(questionObject.getDataID());

		StringBuffer QuestionText = new StringBuffer();
		// Set again for each question, so only a mandatory question's dropdown gets a placeholder.
		IsMandatory = false;
		if (Helper.comapreString(questionObject.getMandatory(), "1")) {
			QuestionText.append("*");
			IsMandatory = true;
		}
		QuestionText.append(Helper.getValidString(questionObject.getQuestion()));
		txtViewQuestion = setTextViewProperties(txtViewQuestion,
				QuestionText.toString(), questionObject.getFont(),
				questionObject.getColor(), questionObject.getSize(),
				questionObject.getItalics(), questionObject.getBold(),
				questionObject.getUnderline(), questionObject.getAlign());

		if (set.getEnableQuestionNumberingInForm().equals("1") &&questionObject.currentIndex > 0) {

			txtViewQuestion.setText(Helper
					.makeHtmlString(questionObject.currentIndex + " " +ConvertTextCodetoText(QuestionText.toString())));

			//for backOffice question numbering
		}else if(set.getEnableQuestionNumberingInForm().equals("2")){

			if (questionObject.getObjectCode()== null)
				questionObject.setObjectCode("");

			if(questionObject.getObjectCode() != null){
				String qnum = questionObject.getObjectCode();
				if(qnum != null && qnum.contains(";")){
					int index = qnum.indexOf(";");
					qnum = qnum.substring(0,index);
				}

				txtViewQuestion.setText(Helper
						.makeHtmlString(" "
								+ ConvertTextCodetoText(QuestionText.toString())));
			}
		} else {
			txtViewQuestion.setText(Helper
					.makeHtmlString(ConvertTextCodetoText(QuestionText
							.toString())));

		}
		this.viewId = getViewId(viewId);
		txtViewQuestion.setId(this.viewId);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect==3) {
			txtViewQuestion.setGravity(Gravity.RIGHT);
		}
		setFontSize(txtViewQuestion);

		LinearLayout linear = new LinearLayout(con);
		LinearLayout.LayoutParams params;

		double backofset = display.getWidth()-20;
		params = new LayoutParams((int)backofset,	LayoutParams.MATCH_PARENT);

		if (modeSelect==3) {
			params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		} else {
			params.gravity = Gravity.CENTER_VERTICAL;
		}
		params.setMargins(10, 0, 10, 0);
		linear.addView(txtViewQuestion, params);


		if (modeSelect==3) {
			txtViewQuestion.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		} else {
			txtViewQuestion.setGravity(Gravity.CENTER_VERTICAL);
		}

		setFontSize(txtViewQuestion);

		txtViewQuestion.setTextColor(con.getResources().getColor(
				android.R.color.black));
		txtViewQuestion.setPadding(Constants.dpToPx(10), 0, Constants.dpToPx(10), 0);

		return linear;

	}

	/**
	 * Resizes text by the user's font setting through UIHelper.getFontSize for views whose class
	 * is exactly EditText, Button, CheckBox, RadioButton or TextView; subclasses are left as they
	 * are. With theme 0, edit boxes turn black and the other kinds white. A null view or any error
	 * inside a check is ignored.
	 */
	private void setFontSize(View view) {

		try{ if(view.getClass().equals(EditText.class)){
			EditText et = (EditText)view;
			et.setTextSize(UIHelper.getFontSize(con,et.getTextSize()));
			if(Helper.getTheme(con)== 0){
				et.setTextColor(con.getResources().getColor(
						android.R.color.black));
			}

		} }catch (Exception er){
			
		}
		try{if(view.getClass().equals(Button.class)){
			Button et = (Button)view;
			et.setTextSize(UIHelper.getFontSize(con,et.getTextSize()));

		} }catch (Exception er){
			
		}
		try{
		 if(view.getClass().equals(CheckBox.class)){
			CheckBox et = (CheckBox)view;
			et.setTextSize(UIHelper.getFontSize(con,et.getTextSize()));
			if(Helper.getTheme(con)== 0){
				et.setTextColor(con.getResources().getColor(
						android.R.color.white));
			}

		} }catch (Exception er){
			
		}
		try{
		 if(view.getClass().equals(RadioButton.class)){
			RadioButton et = (RadioButton)view;
			et.setTextSize(UIHelper.getFontSize(con,et.getTextSize()));
			if(Helper.getTheme(con)== 0){
				et.setTextColor(con.getResources().getColor(
						android.R.color.white));
			}

		} }catch (Exception er){
			
		}
		try{
		 if(view.getClass().equals(TextView.class)){
			TextView et = (TextView)view;
			et.setTextSize(UIHelper.getFontSize(con,et.getTextSize()));
			if(Helper.getTheme(con)== 0){
				et.setTextColor(con.getResources().getColor(
						android.R.color.white));
			}

		} }catch (Exception er){
			
		}
	}

	/**
	 * Builds the MI input and stores the box, the date button and the whole view in the current
	 * group. When the group has icon check buttons or a multi-select dropdown,
	 * UIQuestionGroupHelper.hideShowMiInCheckBox then shows or hides the MI input from those
	 * choices.
	 */
	private View getMiView(
			int miType,
			boolean isUpdateValue) {
		View editView = getEditTextView(miType, isUpdateValue);
		this.thisQGroup.setTextbox(textbox);
		this.thisQGroup.setbTextbox(btextbox);
		if(order != null)
			if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID())){
					if(btextbox != null)
						btextbox.setEnabled(false);
					if(textbox!= null)
						textbox.setEnabled(false);
				}
		this.thisQGroup.setWholeMiView(editView);
		if(thisQGroup!= null && (thisQGroup.getCustomCheckboxgrp() != null || thisQGroup.getMultiSpinner() != null))
			UIQuestionGroupHelper.hideShowMiInCheckBox(thisQGroup.getListAnswers(),thisQGroup.getMultiSpinner(),thisQGroup.getCustomCheckboxgrp(),thisQGroup);


		return editView;
	}


	/**
	 * EditText form of the seconds time picker: a click opens CustomTimePicker at the current time
	 * and writes the choice as "kk:mm:ss".
	 */
	private void showTimePickerSeconds(final EditText txtTime) {

		txtTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomTimePicker timePick = new CustomTimePicker();

				myCalendar = Calendar.getInstance();


				timePick.makeTimeDialog((Activity) con,questionObject.getMiType(),myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), myCalendar.get(Calendar.SECOND),new MyTimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
						myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						myCalendar.set(Calendar.MINUTE, minute);
						myCalendar.set(Calendar.SECOND, seconds);
						String myFormat = "kk:mm:ss";
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

						String theTime = sdf.format(myCalendar.getTime());

						txtTime.setText(Helper.makeHtmlString(theTime));

					}
				});

			}
		});

	}

	/**
	 * One calendar shared by all time pickers on this helper; each seconds picker resets it to now
	 * when opened.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * Opens the platform's 24-hour picker at the shared calendar's hour and minute and writes
	 * "HH:mm:ss". Seconds come from whatever the shared calendar last held.
	 */
	private void showTimePicker(final EditText txtTime) {

		final TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(android.widget.TimePicker view,
                                  int hourOfDay, int minute) {
				myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				myCalendar.set(Calendar.MINUTE, minute);
				String myFormat = "HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
						Locale.ENGLISH);

				String theTime = sdf.format(myCalendar.getTime());

				txtTime.setText(Helper.makeHtmlString(theTime));

			}
		};
		txtTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(con, t, myCalendar
						.get(Calendar.HOUR_OF_DAY), myCalendar
						.get(Calendar.MINUTE), true).show();

			}
		});

	}

	/**
	 * EditText form of the date picker: the dialog opens on today, and the chosen date goes into
	 * the box last clicked as day-month-year, with the month made one-based.
	 */
	private void ShowDatePicker() {
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year1, int monthOfYear,
                                  int dayOfMonth) {
				year = year1;
				month = monthOfYear;
				day = dayOfMonth;
				textbox.setText(new StringBuilder().append(day).append('-')
						.append(month + 1).append('-').append(year));

			}

		};
		textbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textbox = (EditText) v;

				Calendar cal = Calendar.getInstance();

				DatePickerDialog datepicker = new DatePickerDialog(con, date,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH));

				datepicker.show();

			}
		});
		thisQGroup.setTextbox(textbox);
		if(order != null)
			if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID())){
					if(btextbox != null)
						btextbox.setEnabled(false);
					if(textbox!= null)
						textbox.setEnabled(false);
				}

	}

	/**
	 * Builds a single edit box for a question's MI value. It fills in the first non-empty saved
	 * value from answer text, MI, free text and answer text, in that order, and sets the input
	 * kind by MI type as getEditTextView does. Its id goes to miEditViewId.
	 */
	private View getEditText(int miType, boolean isUpdateValue) {
		textbox = new EditText(con);
		textbox.setTextColor(R.color.black);
		if(firstEditText == null){
			firstEditText = textbox;
		}
		textbox.setMinWidth(Helper.getInt(questionObject
				.getMiFreeTextMinlength()));
		textbox.setMaxWidth(Helper.getInt(questionObject
				.getMiFreeTextMaxlength()));
		textbox.setGravity(Gravity.TOP);

		textbox.setLines(Helper.getInt(questionObject.getMiFreeTextMaxlength()));
		viewId = getViewId(viewId);
		miEditViewId = viewId;
		textbox.setOnFocusChangeListener(onKeyBoardOn);
		textbox.setId(viewId);
		thisQGroup.setTextbox(textbox);

		if(order != null)
			if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID())){
					if(btextbox != null)
						btextbox.setEnabled(false);
					if(textbox!= null)
						textbox.setEnabled(false);
				}

		QuestionnaireData newQd = getSingleAnswer(questionObject.getDataID());
		if (newQd != null && newQd.getAnswerText() != null && !newQd.getAnswerText().equals("")
				) {
			textbox.setText(Helper.makeHtmlString((newQd.getAnswerText())));
		} else if (newQd != null && newQd.getMi() != null && !newQd.getMi().equals("")) {
			textbox.setText(Helper.makeHtmlString((newQd.getMi())));
		} else if (newQd != null && newQd.getFreetext() != null && !newQd.getFreetext().equals("")) {
			textbox.setText(Helper.makeHtmlString((newQd.getFreetext())));
		} else if (newQd != null && newQd.getAnsText() != null && !newQd.getAnsText().equals("")) {
			textbox.setText(Helper.makeHtmlString((newQd.getAnsText())));
		}
		setFontSize(textbox);
		thisQGroup.setTextbox(textbox);

		if(order != null)
			if(order.getIsJobInProgressOnServer()!= null)
				if(order.isDataIdEnabled(set,questionObject.getDataID())){
					if(btextbox != null)
						btextbox.setEnabled(false);
					if(textbox!= null)
						textbox.setEnabled(false);
				}

		textbox.setTag(questionObject.getDataID());
		switch (miType) {

		case 1:
            textbox.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			textbox.setSingleLine(true);
			textbox.setLines(4);
			textbox.setHorizontallyScrolling(false);

			textbox.setImeOptions(EditorInfo.IME_ACTION_DONE);


			break;

		case 2:
		case 5:
			textbox.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			textbox.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					new Calculation((EditText) view).makeDialog(con);
					return false;
				}
			});
			break;
		case 3:
			textbox.setFocusable(false);
			textbox.setInputType(InputType.TYPE_CLASS_DATETIME);

			ShowDatePicker();
			break;
		case 4:
		case 6:
		case 7:
		case 8:
			textbox.setFocusable(false);
			textbox.setInputType(InputType.TYPE_CLASS_DATETIME);

			showTimePickerSeconds(textbox);
			break;
		}

		textbox.clearFocus();
		return textbox;

	}

	/**
	 * Builds a black caption with a fresh id; worker and branch pickers take it as the first of
	 * their four views.
	 */
	private TextView displayLabel(String desc) {
		TextView label = new TextView(con);
		label.setText(Helper.makeHtmlString(desc));
		label.setTextColor(Color.BLACK);
		viewId = getViewId(viewId);
		label.setId(viewId);
		setFontSize(label);
		return label;
	}

	private EditText displayListEdit(EditText editTextView, String defaultValue) {
		editTextView.setText(Helper.makeHtmlString(defaultValue));
		editTextView.setTextColor(Color.BLACK);
		viewId = getViewId(viewId);
		editTextView.setId(viewId);
		setFontSize(editTextView);
		return editTextView;
	}
	/**
	 * Builds a search box with a fresh id and the given text; the first one made becomes
	 * firstEditText.
	 */
	private EditText displayListEdit(String defaultValue) {
		EditText 	editTextView = new EditText(con);
		editTextView.setTextColor(R.color.black);
		if(firstEditText == null){
			firstEditText = editTextView;
		}
		editTextView.setText(Helper.makeHtmlString(defaultValue));
		editTextView.setTextColor(Color.BLACK);
		viewId = getViewId(viewId);
		editTextView.setId(viewId);
		setFontSize(editTextView);
		editTextView.clearFocus();
		return editTextView;
	}

	/**
	 * Places the search box below the label and left of the icon. The label, icon and box take
	 * consecutive ids n, n+1 and n+2, and viewId is n+2 when this runs.
	 */
	private RelativeLayout.LayoutParams getSearchEditTextLayoutParam() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(setAlignmentOfView(Helper
				.getInt(questionObject.getAlign())));
		params.setMargins(0, 5, 0, 5);// (left, top, right, bottom)
		params.addRule(RelativeLayout.BELOW, viewId - 2);
		params.addRule(RelativeLayout.LEFT_OF, viewId - 1);
		return params;
	}

	/**
	 * Builds the worker list with "Not Selected" at index 0 and worker i at index i+1,
	 * preselecting the first saved worker that matches, else index 0. It writes the choice into
	 * workerEditText, so that search box must exist first. The chosen index goes into the group
	 * for saveAnswers.
	 */
	private ListView getWorkerListView(int viewId, Objects object) {
		ListView listView = new ListView(con);

		final QuestionnaireData q = getSingleAnswer(object.getDataID());
		selectedWorker = -1;
		String[] array_spinner = new String[listWorkers.size() + 1];
		array_spinner[0] = "Not Selected";
		for (int i = 0; i < listWorkers.size(); i++) {
			array_spinner[i + 1] = Helper
					.stripHtml(listWorkers.get(i).getWorkerName());
			String workerId = listWorkers.get(i).getWorkerID();
			if (q != null && q.getWorkerID() != null && q.getWorkerID().equals(workerId)){
				if(selectedWorker == -1){
					selectedWorker = i + 1;
				}

				thisQGroup.setSelectedWorker(selectedWorker);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
				UIHelper.getSpinnerLayoutSize(con,modeSelect),array_spinner);
		listView.setAdapter(adapter);

		listView.setBackgroundColor(Color.GRAY);
		if(selectedWorker == -1){
			selectedWorker = 0;
		}
		thisQGroup.setSelectedWorker(selectedWorker);
		skipNextListFilter = -1;
		if(array_spinner[selectedWorker].toLowerCase().equals("not selected")){
			workerEditText.setText("");
			workerEditText.setHint(array_spinner[selectedWorker]);
		}else{
			workerEditText.setText(Helper
					.makeHtmlString(array_spinner[selectedWorker]));
		}
		// After a tap, the keyboard closes, the list hides and the index is looked up again from
		// the tapped text. Filtering changes positions, so a single match shown at position 0 is
		// mapped back to its real index.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(((Activity) con).getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

				selectedWorker = position;
				thisQGroup.setSelectedWorker(selectedWorker);
				if (spinnerFirstTime) {
					spinnerFirstTime = false;
				}
				skipNextListFilter = -1;
				workerListView.setVisibility(View.GONE);
				workerBranchImage.setBackgroundDrawable(con
						.getResources().getDrawable(R.drawable.down_btn));

				for (int i = 0; i < array_spinner.length; i++) {
					String workerName = ((TextView) view).getText()
							.toString();
					if (array_spinner[i].equals(workerName)) {
						selectedWorker = i;
						thisQGroup.setSelectedWorker(selectedWorker);
					}

				}
				// "Not Selected" is shown as a hint in an empty box, so it is never saved as typed
				// text.
				if(array_spinner[selectedWorker].toLowerCase().equals("not selected")){
					workerEditText.setText("");
					workerEditText.setHint(array_spinner[selectedWorker]);
				}else{
					workerEditText.setText(Helper
						.makeHtmlString(array_spinner[selectedWorker]));
				}



			}
		});

		return listView;
	}

	/**
	 * The list spans the display width and half its height. A top margin of -15 pulls it up under
	 * the search box, and it goes below viewId - 1 unless it holds the first id.
	 */
	private RelativeLayout.LayoutParams getListLayoutParam() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				display.getWidth(), display.getHeight()/2);
		params.addRule(setAlignmentOfView
				(Helper.getInt(questionObject.getAlign())));
		params.setMargins(5, -15, 15, 15);
		if(viewId!=101){
			params.addRule(RelativeLayout.BELOW, viewId-1);
		}
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_RIGHT);
		return params;
	}

	/**
	 * Builds the branch list the same way as the worker list, with "Not Selected" at index 0 and
	 * branch i at index i+1; it writes the choice into branchEditText, which must already exist.
	 */
	private ListView getBranchListView(int viewId, Objects object) {
		ListView listView = new ListView(con);

		final QuestionnaireData q = getSingleAnswer(object.getDataID());
		selectedBranch = -1;
		String[] array_spinner = new String[listBranches.size() + 1];
		array_spinner[0] = "Not Selected";
		for (int i = 0; i < listBranches.size(); i++) {
			array_spinner[i + 1] = Helper
					.stripHtml(listBranches.get(i).getBranchName());
			String branchId = listBranches.get(i).getBranchID();

			if (q != null && q.getBranchID() != null && q.getBranchID().equals(branchId)){
				if(selectedBranch == -1){
					selectedBranch = i + 1;
				}

				thisQGroup.setSelectedBranch(selectedBranch);
			}

		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con, UIHelper.getSpinnerLayoutSize(con,modeSelect),array_spinner);
		listView.setAdapter(adapter);

		listView.setBackgroundColor(Color.GRAY);
		if(selectedBranch == -1){
			selectedBranch = 0;
		}
		thisQGroup.setSelectedBranch(selectedBranch);
		skipNextListFilter = -1;
		if(array_spinner[selectedBranch].toLowerCase().equals("not selected")){
			branchEditText.setText("");
			branchEditText.setHint(array_spinner[selectedBranch]);
		}else{
			branchEditText.setText(Helper
					.makeHtmlString(array_spinner[selectedBranch]));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(((Activity) con).getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

				selectedBranch = position;
				thisQGroup.setSelectedBranch(selectedBranch);
				if (spinnerFirstTime) {
					spinnerFirstTime = false;
				}
				skipNextListFilter = -1;
				branchListView.setVisibility(View.GONE);
				workerBranchImage.setBackgroundDrawable(con
						.getResources().getDrawable(R.drawable.down_btn));

				for (int i = 0; i < array_spinner.length; i++) {
					String branchName = ((TextView) view).getText()
							.toString();
					if (array_spinner[i].equals(branchName)) {
						selectedBranch = i;
						thisQGroup.setSelectedBranch(selectedBranch);
					}

				}

				if(array_spinner[selectedBranch].toLowerCase().equals("not selected")){
					branchEditText.setText("");
					branchEditText.setHint(array_spinner[selectedBranch]);
				}else{
					branchEditText.setText(Helper
						.makeHtmlString(array_spinner[selectedBranch]));
				}


			}
		});

		return listView;
	}

	/**
	 * The radio group takes precedence over the icon buttons and then the spinner, and -1 is
	 * returned when none exists.
	 */
	private int getSingleChoiceAnswer(RadioGroup rgMultipleChoice, CustomRadioButtonGroup customRadioGroup, Spinner spinner) {
		// A radio group gives the checked button's id, which is -1 when nothing is checked; the
		// icon group and the spinner give positions.
		if (rgMultipleChoice != null) {

			return rgMultipleChoice.getCheckedRadioButtonId();
		} else if (customRadioGroup != null) {
			return customRadioGroup.getSelectedItemPosition();
		} else if (spinner != null) {
			return spinner.getSelectedItemPosition();
		} else {
			return -1;
		}

	}

	/**
	 * Copies the box's text into the answer text; a null box leaves q unchanged.
	 */
	private QuestionnaireData getEditTextData(QuestionnaireData q,
			EditText textbox) {

		if (textbox != null) {
			q.setAnswerText(textbox.getText().toString());
		}
		return q;
	}

	/**
	 * Writes the chosen answers into q. Question types 3 and 7 shown as display 0, 1 or 5 are
	 * single choice; types 8 and 9 read the check box group, the icon check buttons or the
	 * multi-select dropdown; every other type returns q unchanged.
	 */
	private QuestionnaireData getAnswers(int ansType, int dip,
			QuestionnaireData q, ArrayList<Answers> listAnswers,
			LinearLayout checkbxgrp, RadioGroup rgSingleChoice,
			CustomRadioButtonGroup customRadioGroup, CustomCheckButtonGroup customCheckboxgrp,
			MultiSelectionSpinner multiSpinner, Spinner spinner) {
		int ansId = 0;
		if (q == null) {
			return null;
		}
		if (ansType == 3
				|| ansType == 7) {
			if (dip == 0
					|| dip == 1
					|| dip == 5) {

				ansId = getSingleChoiceAnswer(rgSingleChoice, customRadioGroup, spinner);
				// -1 means nothing is chosen or the group holds no choice control, and the stored
				// answers are then left as they were.
				if(ansId != -1){
					if (listAnswers != null) {
						q.initListAnswer();
						// The radio id, icon button position or spinner position is used directly
						// as an index into listAnswers. That works because radio and icon button
						// ids are set to the answer's index in the full list and spinner items
						// follow listAnswers order.
						Answers ques = listAnswers.get(ansId);
						q.setAnswers(ques);
						q.setPosition(ansId);
					}
				}

				return q;

			}
		} else if (ansType != 8 && ansType != 9) {

			return q;
		}

		// Multiple choice takes the first control the group has: plain check boxes, then icon
		// check buttons, then the multi-select dropdown. Each clears the stored answers and adds
		// one answer per ticked item, matched by text.
		if (checkbxgrp != null) {

			q.initListAnswer();

			for (int i = 0; i < checkbxgrp.getChildCount(); i++) {

				CheckBox cb = (CheckBox) checkbxgrp.getChildAt(i);
				if (cb.isChecked()) {
					Answers ans = setCheckRadioAnswers(
							cb.getTag().toString(), listAnswers);
					q.setAnswers(ans);
				}
			}

		} else if (customCheckboxgrp != null) {

			q.initListAnswer();

			for (int i = 0; i < customCheckboxgrp.getChildCount(); i++) {
				if (customCheckboxgrp.getChildChecked(i)) {
					q.setAnswers(setCheckRadioAnswers(
							customCheckboxgrp.getChildTagAt(i), listAnswers));
				}
			}

		} else if (multiSpinner != null) {

			q.initListAnswer();

			List<String> selected = multiSpinner.getSelectedStrings();
			for (int i = 0; i < selected.size(); i++) {
				q.setAnswers(setCheckRadioAnswers(selected.get(i), listAnswers));
			}

		}

		return q;
	}

	
	/**
	 * Returns the first answer whose text equals the given text ignoring case, or null when none
	 * does.
	 */
	private Answers setCheckRadioAnswers(String checkboxText,
			ArrayList<Answers> listAnswers) {
		for (int i = 0; i < listAnswers.size(); i++) {

			if (listAnswers.get(i).getAnswer().toLowerCase()
					.equals(checkboxText.toLowerCase())) {
				return listAnswers.get(i);
			}

		}
		return null;
	}

	/**
	 * Writes the selected branch or worker into the saved entry. Index 0 or below stores id "-1"
	 * with "not selected", and index n stores list item n-1, so a selected worker at index 3 saves
	 * listWorkers.get(2). Other object types leave the entry unchanged.
	 */
	private QuestionnaireData setBranchOrWorker(int objectType,
			QuestionnaireData qd, ArrayList<Workers> listWorkers,
			ListView workerListView, int selectedWorker,
			ArrayList<Branches> listBranches, ListView branchListView, int selectedBranch,
			RadioGroup rgSingleChoice, Spinner spinner) {
		int ansId = getSingleChoiceAnswer(rgSingleChoice, null, spinner);
		switch (objectType) {
		case 10:
			if (listBranches != null && branchListView != null) {

				if (selectedBranch <= 0) {
					qd.setBranchID("-1");
					qd.setBrachtext("not selected");
				} else {
					qd.setBranchID(listBranches.get(
							selectedBranch - 1).getBranchID());
					qd.setBrachtext(listBranches.get(
							selectedBranch - 1).getBranchName());
				}

			}
			break;
		case 9:
			if (listWorkers != null && workerListView != null) {

				if (selectedWorker <= 0) {
					qd.setWorkerID("-1");
					qd.setWorkertext("not selected");
				} else {
					qd.setWorkertext(listWorkers.get(selectedWorker - 1)
							.getWorkerName());
					qd.setWorkerID(listWorkers.get(selectedWorker - 1)
							.getWorkerID());
				}
			}
			break;
		default:
			break;
		}
		return qd;
	}
	/**
	 * For each question group, updates the saved entry with the same DataID in place, or appends a
	 * new entry when none matches. Groups from earlier layouts on this helper are included,
	 * because qGroups is never cleared.
	 */
	public ArrayList<QuestionnaireData> saveAnswers(ArrayList<QuestionnaireData> questionnaireData) {
		for(int ic = 0; ic < qGroups.size(); ic++){
			boolean isAvailable = false;
			for(int iq = 0; iq < questionnaireData.size(); iq++){
				QuestionnaireData qd = questionnaireData.get(iq);
				if(qd.getDataID().equals(qGroups.get(ic).getQuestionObject().getDataID()) && qd != null){
					addAnswers(qGroups.get(ic),qd);
					isAvailable = true;
					break;
				}
			}
			if(!isAvailable){
				questionnaireData.add(addAnswers(qGroups.get(ic),null));
			}

		}
		return questionnaireData;
	}
	/**
	 * Fills a saved entry, created when none is given, from one question group. It copies the
	 * question's metadata, free text and finish time. The MI text is copied once and its flag
	 * cleared, so a later save skips the box. Types 9 and 10 save the branch or worker, and type 4
	 * saves typed text or chosen answers.
	 */
	private QuestionnaireData addAnswers(dataQuestionGroup q, QuestionnaireData qd){
		if(qd == null){
			qd = new QuestionnaireData();
		}


		qd.setObjectType(q.getQuestionObject().getObjectType());
		qd.setQuestionTypeLink(q.getQuestionObject().getQuestionTypeLink());
		qd.setMiType(q.getQuestionObject().getMiType());
		qd.setDataID(q.getQuestionObject().getDataID());
		qd.setObjectCode(q.getObjcode());
		qd.setOrderID(q.getOrderID());

		qd.setQuestionText(q.getQuestionObject().getQuestion());
		if(q.getFreeTextbox() != null){
			setFontSize(q.getFreeTextbox());
			qd.setFreetext(q.getFreeTextbox().getText().toString());
		}
		if(q.getFinishTime() != null){
			setFontSize(q.getFinishTime());
			qd.setFinishtime(q.getFinishTime().getText().toString());
		}
		if (q.getQuestionObject().getMiText()) {
			if(q.getTextbox() != null){

				setFontSize(q.getTextbox());
				qd.setAnswerText(q.getTextbox().getText().toString());
				q.getQuestionObject().setMiText(false);
			}
		}
		if (q.getQbjecttype() == 10
				|| q.getQbjecttype() == 9) {
			qd = setBranchOrWorker(q.getQbjecttype(),
				qd, q.getListWorkers(),q.getWorkerListView(),q.getSelectedWorker(),q.getListBranches(),q.getBranchListView(),q.getSelectedBranch(),
				q.getRadioGroup(), q.getSpinner());
		} else if (q.getQbjecttype() == 4) {
			if (q.getQtype() == 4) {
				qd= getEditTextData(
					qd, q.getTextbox());
			} else {

				 qd = getAnswers(q.getQtype(),
					q.getDisplayType(),
					qd,
					q.getListAnswers(), q.getCheckboxgrp(), q.getRadioGroup(),
					q.getcustomRadioGroup(), q.getCustomCheckboxgrp(), q.getMultiSpinner(),
					q.getSpinner());
			}

		}
		return qd;

	}
	public void setAltTitles(ArrayList<Titles> altTitles) {

		this.altTitles = altTitles;
	}

	/**
	 * Returns the value unchanged, so sizes passed as dip are used as pixels.
	 */
	public int convertDiptoPix(int dip) {
		return dip;
	}

	/**
	 * Returns the next id; callers assign it back to viewId to advance the counter.
	 */
	private int getViewId(int viewId) {

		return ++viewId;

	}

	/**
	 * Maps an align value to a layout rule: 1 right, 2 centre, anything else left.
	 */
	private int setAlignmentOfView(int alignment) {
		switch (alignment) {
		case 1:
			return RelativeLayout.ALIGN_PARENT_RIGHT;

		case 2:
			return RelativeLayout.CENTER_HORIZONTAL;

		default:
			return RelativeLayout.ALIGN_PARENT_LEFT;
		}

	}

	/**
	 * Maps an align value to gravity: 1 right, 2 centre, anything else left.
	 */
	private int setGravityAlignment(int alignment) {
		switch (alignment) {

		case 1:
			return Gravity.RIGHT;
		case 2:
			return Gravity.CENTER_HORIZONTAL;

		}
		return Gravity.LEFT;

	}

}
