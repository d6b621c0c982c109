/*
 * Builds the on-screen layout for one questionnaire group and later reads the user's input back
 * out of it. prepareGroupLayout walks the question objects and tests each display condition
 * against the saved answers in questionnaireData. For each shown object it builds the question
 * text, description and answer widgets (icon cells, dropdowns, multi-select lists, text boxes,
 * date and time pickers, worker and branch search lists) and moves them into striped TableRows
 * through addRow. Each object gets a dataQuestionGroup in qGroups that keeps references to its
 * widgets, and saveAnswers turns those widgets back into QuestionnaireData records.
 * prepareGroupLayout must run first, because it sets con, display, set, order and the other shared
 * fields the builders read; viewId is a running counter each builder advances, and layout rules
 * anchor views below viewId - 1, so creation order decides placement.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.BranchProperties;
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
import java.util.Random;

/**
 * Keeps all build state in instance fields shared by the builder methods, so each builder reads
 * questionObject, thisQGroup and viewId as the previous one left them. qGroups and titleCount are
 * not reset between builds, so one instance keeps collecting groups across calls to
 * prepareGroupLayout.
 */
public class UIVerticalOldGroupHelper {

	/**
	 * First EditText made during a build, by getEditText or displayListEdit; prepareGroupLayout
	 * clears it at the start and requests focus on it after all rows are built.
	 */
	EditText firstEditText = null;
	EditText workerEditText = null;
	Spinner workerDropDown = null;
	ListView workerListView = null;
	ListView branchListView = null;
	ListView productListView = null;
	ListView locationListView = null;
	Objects questionObject = null;
	int day, month, year;
	Display display;
	Helper helper;
	private MultiSelectionSpinner multiSpinner;
	private Context con;
	/**
	 * Destination DataID of a jump object (object type 7). While it is non-empty,
	 * prepareGroupLayout skips each visible object until the one whose DataID matches, then clears
	 * it; a hidden object with that DataID also clears it.
	 */
	String DataID = "";
	Set set;
	Order order;
	private String companyLink;
	private Button btextbox;
	private LinearLayout checkboxgrp;
	GroupSpinner spinner;
	private EditText textbox;
	private EditText txtCurrent;
	private RadioGroup radioGroup;
	private ArrayList<Objects> listObjects;
	private ArrayList<Workers> listWorkers;
	private ArrayList<Branches> listBranches;
	ArrayList<View> currentViews = null;
	/**
	 * Chooses light or dark grey for the icon answer cells. Each icon answer row flips it once, so
	 * successive questions alternate: the first row light, the second dark, the third light again.
	 */
	Boolean toggleColor = true;
	/**
	 * Questionnaire data, which has answers also
	 */
	private ArrayList<QuestionnaireData> questionnaireData;
	private RelativeLayout questionnaireLayoutt;

	/**
	 * Guard for the worker and branch search boxes. -1 marks that the next text change is the
	 * selected name being written by code, so the watcher skips filtering once and resets it to 0;
	 * changes made while it is 0 filter the list.
	 */
	private int skipNextListFilter;
	private boolean spinnerFirstTime;
	private ImageView workerBranchImage;
	private EditText branchEditText;
	private boolean show_attachedfilescreen;
	/**
	 * Running view id. prepareGroupLayout starts it at 100, so the first id handed out is 101, and
	 * getElseLayoutParam and getListLayoutParam treat 101 as the first view, with nothing above it
	 * to anchor to.
	 */
	public int viewId;
	private int tempId;
	/**
	 * One group for each question object prepareGroupLayout walks, including objects that turn out
	 * hidden or skipped; saveAnswers iterates all of them.
	 */
	public ArrayList<dataQuestionGroup> qGroups = new ArrayList<dataQuestionGroup>();
	/**
	 * Group of the object being built. Builders store their widgets in it, and listeners that fire
	 * later keep a local copy because this field moves on to the next object.
	 */
	dataQuestionGroup thisQGroup;
	private boolean isNextObj;
	/**
	 * Set when an icon answer row is wider than the standard width; getLayoutParam then uses
	 * ultimateWidth for every later view of the build, since only prepareGroupLayout clears it.
	 */
	private boolean isRadioCheck;

	private boolean isSplit;
	private boolean isKeyboardOn;

	/**
	 * Sets isKeyboardOn on any focus change of a text box it is attached to, whether focus is
	 * gained or lost.
	 */
	View.OnFocusChangeListener onKeyBoardOn = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isKeyboardOn = true;
		}
	};

	View questionView = null;
	int titleRow = 0;
	/**
	 * Index of the table row that addRow fills next. It starts at 1 because row 0 holds the answer
	 * caption header, and prepareGroupLayout does not reset it.
	 */
	int titleCount = 1;
	int totalDisplayed = 0;
	/**
	 * Set once addRow has put the caption header into row 0, so later caption layouts are dropped
	 * instead of stacking.
	 */
	boolean isQDisplayed = false;
	private ArrayList<Titles> titles;

	private double ultimateWidth;
	/**
	 * Shared loop index of all answer builders. Besides driving the loops it becomes the id of
	 * each answer widget, so those ids are positions in the full answer list, hidden answers
	 * included.
	 */
	int ansCount;
	private boolean isGroupShown;

	/**
	 * Ids of the last MI label and MI edit box built. prepareGroupLayout looks them up at the end
	 * to hide them; since each question overwrites them, only the last question's views can be
	 * affected.
	 */
	int miLabelViewId, miEditViewId;
	/**
	 * Shared by the time pickers; each tap resets it to the current time before the dialog opens.
	 */
	Calendar myCalendar = Calendar.getInstance();
	private boolean IsMiMandatory;
	private boolean isAttachment;
	private Object enableValidationQuestion;
	int objectCount;
	private boolean showSubmitMenu;
	private int questionNumber;
	/**
	 * Display mode; 3 means right-to-left, which right-aligns texts and anchors views to the right
	 * edge.
	 */
	private int modeSelect;

	/**
	 * Set by getQuestionView for each question; getListItem and getDropDownView read it to decide
	 * on the please-select placeholder and the starting position.
	 */
	private boolean IsMandatory;

	/**
	 * Flags set by getRadioButtonView from the checked answer in edit mode: 2 when that answer's
	 * numeric setting is above zero, else 0. prepareGroupLayout resets both for every object, so
	 * only the last object's value reaches the hiding step at the end.
	 */
	private int isHideAdditionalInfoSingleChoiceAnswers;
	private int isMandatorySingleChoiceAnswers;

	/**
	 * Selected positions in the worker and branch lists, where position 0 is the "Not Selected"
	 * placeholder and position i is list entry i - 1.
	 */
	private int selectedBranch;
	private int selectedWorker;
	int selectedLocation = -1;
	int selectedProduct = -1;

	/**
	 * Called right after displayupdownicon took the next id, so viewId - 1 is the label made just
	 * before it and the icon sits below that label at the right edge.
	 */
	private RelativeLayout.LayoutParams getIconParam() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(5, 0, 0, 5);
		param.addRule(RelativeLayout.BELOW, viewId - 1);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		param.addRule(RelativeLayout.ALIGN_RIGHT);
		return param;
	}

	/**
	 * Sets the text parsed by Helper.makeHtmlString as a spannable buffer and hands the same
	 * button back for chaining.
	 */
	private RadioButton getTextFromHtmlFormat(String text,
			RadioButton tempView) {
		tempView.setText(Helper.makeHtmlString(text),
				TextView.BufferType.SPANNABLE);
		return tempView;
	}

	/**
	 * Builds one row of icon check cells, one FrameLayout per answer whose display condition
	 * holds, all equally weighted. Each cell is a CustomCheckButtonClass added through the
	 * CustomCheckButtonGroup stored in thisQGroup, which getAnswers later reads to learn which
	 * answers are checked.
	 */
	private View getCheckButtonImageView(final ArrayList<Answers> list,
			boolean isEdit) {
		CustomCheckButtonGroup customCheckGrp = new CustomCheckButtonGroup(con);
		thisQGroup.setCustomCheckboxgrp(customCheckGrp);
		LinearLayout mainLayout = new LinearLayout(con);
		ansCount = 0;
		int visibleCount = 0;
		int count = 0;
		// This first pass only counts visible answers, because the row width must be known before
		// any cell is added.
		while (count < list.size()) {
			Answers answers = list.get(count);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {
				visibleCount++;
			}
			count++;
		}

		double width_of_each = 0.62 * display.getWidth();

		// Up to Constants.getAnswerCount visible answers share 62% of the display width; beyond
		// that the row widens in proportion. Example: a 1000 px display, an answer count of 5 and
		// 8 visible answers give 620 / 5 * 8 = 992 px.
		if (visibleCount <= Constants.getAnswerCount(con)) {
			width_of_each = 0.62 * display.getWidth();
		} else {
			width_of_each = (0.62 * display.getWidth()
					/ Constants.getAnswerCount(con) * visibleCount);

			// The widened width is kept so views placed later through getLayoutParam line up with
			// this row.
			isRadioCheck = true;
			ultimateWidth = width_of_each;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) width_of_each,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		final LinearLayout radioGroupLayout = new LinearLayout(con);
		radioGroupLayout.setLayoutParams(params);
		radioGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
		radioGroupLayout.setFocusable(true);
		radioGroupLayout.setFocusableInTouchMode(true);

		QuestionnaireData qd = null;

		if (isEdit) {
			// Saved answers are loaded only in edit mode; otherwise qd stays null,
			// isSelectedAnswers returns false and every cell starts unchecked.
			qd = getSingleAnswer(questionObject.getDataID());
		}

		ansCount = 0;
		while (ansCount < list.size()) {
			Answers answers = list.get(ansCount);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {

				FrameLayout cellLayout = new FrameLayout(con);
				FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(
						Constants.getIconSize(),
						Constants.getIconSize(), Gravity.CENTER_HORIZONTAL);

				imgparams.setMargins(0, 20, 0, 20);
				imgparams.gravity = Gravity.CENTER_HORIZONTAL;

				// Shading follows toggleColor, so all cells of one row share a shade and the next
				// row gets the other one.
				int backgroundColor = Color.parseColor("#E0E0E0");
				int back = R.drawable.tbl_border_grey_light;
				if (!toggleColor) {
					backgroundColor = Color.parseColor("#C0C0C0");
					back = R.drawable.tbl_border_grey_dark;
				}

				CustomCheckButtonClass ccbc = customCheckGrp
						.addRadioButton(false, list.get(ansCount),
								ConvertTextCodetoText(answers.getAnswer()),
								backgroundColor, thisQGroup);

				// The id is the index in the full list, so hidden answers leave gaps: with only
				// answers 0 and 2 visible the ids are 0 and 2.
				ccbc.radioIem.setId(ansCount);

				// The cell is disabled when the order reports a job in progress on the server and
				// isDataIdEnabled returns true for this data id; the same test guards the input
				// widgets throughout this class.
				if (order != null && order.getIsJobInProgressOnServer() != null
						&& order.isDataIdEnabled(set, questionObject.getDataID())) {
					ccbc.radioIem.setEnabled(false);
				}
				if (isEdit && isSelectedAnswers(qd, answers.getAnswerID())) {
					customCheckGrp.setChecked(ccbc.radioIem, true);
				} else {
					customCheckGrp.setChecked(ccbc.radioIem, false);
				}

				cellLayout.addView(ccbc.radioIem, imgparams);
				cellLayout.setBackgroundDrawable(con.getResources().getDrawable(
						back));
				// Width 0 with weight 1 splits the row equally between the visible cells, e.g. 992
				// px over 8 cells gives 124 px each.
				LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
						0, LayoutParams.FILL_PARENT);
				paramsLayout.weight = 1f;
				radioGroupLayout.addView(cellLayout, paramsLayout);
			}
			ansCount++;
		}
		// The shade flips once per row, after all its cells are built.
		if (!toggleColor) {
			toggleColor = true;
		} else {
			toggleColor = false;
		}

		radioGroupLayout.setTag(questionObject.getDataID());
		radioGroupLayout.setLayoutParams(params);

		mainLayout.addView(radioGroupLayout);

		return mainLayout;
	}

	/**
	 * Single-choice counterpart of getCheckButtonImageView. Visible answers become equally
	 * weighted icon cells in a CustomRadioButtonGroup stored in thisQGroup. In edit mode the saved
	 * answer is checked and also kept as the group's selected answer; with no saved answer the
	 * "not filled" cell is checked.
	 */
	private View getRadioButtonImageView(final ArrayList<Answers> list,
			boolean isEdit) {

		CustomRadioButtonGroup customRadioGrp = new CustomRadioButtonGroup(con);
		thisQGroup.setcustomRadioGroup(customRadioGrp);

		LinearLayout mainLayout = new LinearLayout(con);
		QuestionnaireData qd = null;
		// Records whether a saved answer was checked, which decides whether the "not filled"
		// default applies after the loop.
		Boolean checkedAvailable = false;
		ImageView notFilledView = null;
		int count = 0;
		int visibleCount = 0;
		while (count < list.size()) {
			Answers answers = list.get(count);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {
				visibleCount++;
			}
			count++;
		}

		double width_of_each = 0.62 * display.getWidth();

		// Same width rule as the check cell row: 62% of the display, widened in proportion past
		// Constants.getAnswerCount visible answers.
		if (visibleCount <= Constants.getAnswerCount(con)) {
			width_of_each = 0.62 * display.getWidth();
		} else {
			width_of_each = (0.62 * display.getWidth()
					/ Constants.getAnswerCount(con) * visibleCount);

			isRadioCheck = true;
			ultimateWidth = width_of_each;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) width_of_each,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		final LinearLayout radioGroupLayout = new LinearLayout(con);
		radioGroupLayout.setLayoutParams(params);
		radioGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
		radioGroupLayout.setFocusable(true);
		radioGroupLayout.setFocusableInTouchMode(true);

		if (isEdit) {
			qd = getSingleAnswer(questionObject.getDataID());
		}

		ansCount = 0;
		while (ansCount < list.size()) {
			Answers answers = list.get(ansCount);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {

				FrameLayout cellLayout = new FrameLayout(con);
				FrameLayout.LayoutParams imgparams = new FrameLayout.LayoutParams(
						Constants.getIconSize(),
						Constants.getIconSize(), Gravity.CENTER_HORIZONTAL);

				imgparams.setMargins(0, 20, 0, 20);
				imgparams.gravity = Gravity.CENTER_HORIZONTAL;

				int backgroundColor = Color.parseColor("#E0E0E0");
				int back;
				if (!toggleColor) {
					backgroundColor = Color.parseColor("#C0C0C0");
					back = R.drawable.tbl_border_grey_dark;
				} else {
					back = R.drawable.tbl_border_grey_light;
				}

				ImageView tempRadioView = customRadioGrp.addRadioButton(false,
						list.get(ansCount), backgroundColor, thisQGroup);

				tempRadioView.setId(ansCount);

				if (order != null && order.getIsJobInProgressOnServer() != null
						&& order.isDataIdEnabled(set, questionObject.getDataID())) {
					tempRadioView.setEnabled(false);
				}

				// Remembers the cell whose answer text contains "not filled" in any case; when
				// several do, the last one wins.
				if (answers.getAnswer().toLowerCase()
						.contains("not filled")) {
					notFilledView = tempRadioView;
				}

				// A cell is checked when its answer id is among the saved answers;
				// setSelectedAnswer keeps the Answers object so the group knows the choice without
				// reading the widget.
				if (isEdit && isSelectedAnswers(qd, answers.getAnswerID())) {
					checkedAvailable = true;
					customRadioGrp.setChecked(tempRadioView, true);

					thisQGroup.setSelectedAnswer(answers);

				}
				cellLayout.addView(tempRadioView, imgparams);
				cellLayout.setBackgroundDrawable(con.getResources().getDrawable(
						back));
				LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(
						0, LayoutParams.FILL_PARENT);
				paramsLayout.weight = 1f;
				radioGroupLayout.addView(cellLayout, paramsLayout);

			}
			ansCount++;
		}
		// with nothing pre-selected, the "not filled" answer is checked
		if (!checkedAvailable && notFilledView != null) {
			customRadioGrp.setChecked(notFilledView, true);
		}
		if (!toggleColor) {
			toggleColor = true;
		} else {
			toggleColor = false;
		}

		radioGroupLayout.setTag(questionObject.getDataID());
		radioGroupLayout.setLayoutParams(params);

		mainLayout.addView(radioGroupLayout);

		return mainLayout;
	}

	/**
	 * Full-width params aligned by the question's align value and placed below the view with id
	 * viewId - 1, unless this is the first view (id 101); the view is also pinned to the right
	 * edge.
	 */
	private RelativeLayout.LayoutParams getElseLayoutParam() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				display.getWidth(), LayoutParams.WRAP_CONTENT);
		param.addRule(setAlignmentOfView(Helper.getInt(questionObject
				.getAlign())));
		param.setMargins(0, 5, 0, 5);
		if (viewId != 101) {
			param.addRule(RelativeLayout.BELOW, viewId - 1);
		}
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_RIGHT);
		return param;
	}

	// set textview properties used for setting for each objects
	private RadioButton setRadioButtonTextViewProperties(RadioButton name,
			String text, String color, String italic, String bold,
			String under) {

		RadioButton tempView = getTextFromHtmlFormat(
				Helper.getValidString(text), name);
		tempView = getTextFromHtmlFormat(tempView.getText().toString(),
				tempView);
		tempView.setTextColor(Helper.getIntColor(color));
		// Bold is applied after italic and replaces it, since each setTypeface(null, style) call
		// sets one style on the default typeface; both flags "1" give bold only.
		if (Helper.comapreString(italic, "1")) {
			tempView.setTypeface(null, Typeface.ITALIC); // type face for italics
		}
		if (Helper.comapreString(bold, "1")) {
			tempView.setTypeface(null, Typeface.BOLD); // type face for bold
		}
		if (Helper.comapreString(under, "1")) {
			// Underline rewrites the text from the raw string through setUnderLineText, replacing
			// the parsed text set above.
			tempView = (RadioButton) setUnderLineText(text, tempView);
		}

		setFontSize(tempView);
		return tempView;
	}

	/**
	 * Same as the RadioButton overload, for any TextView.
	 */
	private TextView getTextFromHtmlFormat(String text, TextView tempView) {
		tempView.setText(Helper.makeHtmlString(text),
				TextView.BufferType.SPANNABLE);
		return tempView;
	}

	/**
	 * Linear search for the first saved record with the given DataID; null when nothing is saved
	 * yet or no record matches.
	 */
	private QuestionnaireData getSingleAnswer(String dataID) {
		if (questionnaireData == null) {
			return null;
		}
		for (int i = 0; i < questionnaireData.size(); i++) {
			QuestionnaireData qd = questionnaireData.get(i);
			if (qd.getDataID().equals(dataID)) {
				return qd;
			}
		}
		return null;
	}

	// get single choices answers database
	@SuppressWarnings("unused")
	private boolean isSelectedAnswers(QuestionnaireData qd, String id) {
		// True when the saved record has an answer with exactly this id. Both the saved list and
		// the record must be present; otherwise nothing counts as selected.
		if (questionnaireData != null && qd != null) {
			for (int i = 0; i < qd.getAnswersList().size(); i++) {
				Answers answers = (Answers) qd.getAnswersList().get(i);
				if (answers.getAnswerID() != null
						&& answers.getAnswerID().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Wraps a check box or radio button showing the answer's icon or HTML text in a RelativeLayout
	 * and returns a width read from that layout.
	 */
	@SuppressWarnings("unused")
	private int getWidth(Answers answers, int displayType, int questionType) {
		Boolean isSingleChoice = false;
		switch (displayType) {
		case 0:
			if (questionType == 8 || questionType == 9) {
				isSingleChoice = true;
			}
			isSingleChoice = false;
			isSingleChoice = true;
			break;

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			isSingleChoice = true;
		}

		if (isSingleChoice) {
			CheckBox checkbox = new CheckBox(con);
			if (answers.getIconName() != null) {

				// The icon file is read through helper.readFile, with a stored preference flag
				// choosing the storage location; the flag reads as false when it was never set.
				boolean sdcardpref = con.getSharedPreferences("pref",
								Context.MODE_PRIVATE).getBoolean(
								"IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH",false);

				Drawable drawable = new BitmapDrawable(con.getResources(),
						helper.readFile(answers.getIconName(),sdcardpref));
				checkbox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				checkbox.setText(Helper.makeHtmlString(answers.getAnswer()));
			}
			checkbox.setTextColor(Helper.getIntColor(answers.getColor()));
			setFontSize(checkbox);

			RelativeLayout layout = new RelativeLayout(con);
			layout.addView(checkbox);

			return layout.getLayoutParams().width;
		} else {
			RadioButton radioButton = new RadioButton(con);
			if (answers.getIconName() != null) {

				boolean sdcardpref = con.getSharedPreferences("pref",
				Context.MODE_PRIVATE).getBoolean(
				"IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH",false);


				Drawable drawable = new BitmapDrawable(con.getResources(),
						helper.readFile(answers.getIconName(),sdcardpref));
				radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				radioButton.setText(Helper.makeHtmlString(answers.getAnswer()));
			}
			radioButton.setTextColor(Helper.getIntColor(answers.getColor()));
			setFontSize(radioButton);

			RelativeLayout layout = new RelativeLayout(con);
			layout.addView(radioButton);
			return layout.getWidth();

		}
	}

	/**
	 * Parses the Build.VERSION.SDK string into the platform API level.
	 */
	private int getSDK() {
		return Integer.valueOf(Build.VERSION.SDK);
	}

	/**
	 * Builds the caption row for icon displays: one equally weighted cell per visible answer
	 * showing the answer's icon or its HTML text at size 20. The cells use the same visibility
	 * test and equal weights as the icon rows, so each caption sits above its answer column when
	 * both rows get the same width.
	 */
	private View writeAnswersHorizontally(int displayType, int questionType,
			ArrayList<Answers> answersList) {
		LinearLayout tempLayout = new LinearLayout(con);
		// set layout id

		viewId = getViewId(viewId);
		tempLayout.setId(viewId);
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);

		getSingleAnswer(questionObject.getDataID());

		ansCount = 0;
		while (ansCount < answersList.size()) {
			Answers answers = answersList.get(ansCount);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {

				TextView tempView = new TextView(con);
				// Caption ids are the full-list index plus 1.
				tempView.setId(ansCount + 1);
				tempView.setTag(answers.getAnswer());
				tempView.setText(Helper.makeHtmlString(answers.getAnswer()));
				tempView.setTextColor(con.getResources().getColor(
						android.R.color.black));
				tempView.setPadding(0, 10, 0, 10);
				tempView.setTextSize(20);
				tempView.setGravity(Gravity.CENTER_HORIZONTAL);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.FILL_PARENT);
				params.gravity = Gravity.CENTER;
				params.weight = 1f;
				RelativeLayout view = new RelativeLayout(con);
				view.setBackgroundDrawable(con.getResources().getDrawable(
						R.drawable.tbl_border_grey_darker));

				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params1.gravity = Gravity.CENTER;

				// An answer with an icon shows the icon, bottom-centred, instead of the text
				// caption.
				if (answers.getIconName() != null) {
					params1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

					View image = setRadioButtonImageViewProperties(
							new ImageView(con), answers.getIconName());
					view.addView(image, params1);
				} else {

					view.addView(tempView, params1);
				}

				tempLayout.addView(view, params);

			}
			ansCount++;
		}

		return tempLayout;
	}

	/**
	 * Loads the named icon file from the storage place chosen by the stored preference flag and
	 * sets it on the image view.
	 */
	private ImageView setRadioButtonImageViewProperties(ImageView tempView,
			String iconName) {

		boolean sdcardpref = con.getSharedPreferences("pref",
						Context.MODE_PRIVATE).getBoolean(
		"IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH",false);

		Drawable drawable = new BitmapDrawable(con.getResources(),
				helper.readFile(iconName,sdcardpref));
		tempView.setImageDrawable(drawable);
		return tempView;
	}

	/**
	 * Builds plain check boxes in a horizontal LinearLayout kept in thisQGroup. Their text is
	 * transparent, and each box is tagged with its answer text, which getAnswers later matches
	 * back to an Answers entry through setCheckRadioAnswers, ignoring case.
	 */
	@SuppressWarnings("unused")
	private View getCheckBoxView(ArrayList<Answers> list, boolean isEdit) {

		checkboxgrp = new LinearLayout(con);
		thisQGroup.setCheckboxgrp(checkboxgrp);
		viewId = getViewId(viewId);
		checkboxgrp.setId(viewId);
		checkboxgrp.setOrientation(LinearLayout.HORIZONTAL);
		checkboxgrp.setFocusable(true);
		checkboxgrp.setFocusableInTouchMode(true);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		QuestionnaireData qd = getSingleAnswer(questionObject.getDataID());
		ansCount = 0;
		while (ansCount < list.size()) {
			Answers answers = list.get(ansCount);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {
				CheckBox chkBox = new CheckBox(con);
				chkBox.requestFocus();
				// Box ids are the full-list index plus 1.
				chkBox.setId(ansCount + 1);
				chkBox.setTag(answers.getAnswer());
				LinearLayout.LayoutParams paramsLayout;
				if (answers.getIconName() != null) {

					chkBox.setText("");

					// Both branches give the same width, passed through convertDiptoPix, which
					// returns its argument unchanged.
					paramsLayout = new LinearLayout.LayoutParams(
							convertDiptoPix(UIHelper
									.getDisplacementSize(con)),
							LayoutParams.WRAP_CONTENT);
				} else {
					paramsLayout = new LinearLayout.LayoutParams(
							convertDiptoPix(UIHelper
									.getDisplacementSize(con)),
							LayoutParams.WRAP_CONTENT);
				}
				chkBox.setTextColor(con.getResources().getColor(
						android.R.color.transparent));
				float fontSize = UIHelper.getFontSize(con,
						chkBox.getTextSize());
				chkBox.setTextSize(fontSize);

				if (isEdit && isSelectedAnswers(qd, answers.getAnswerID())) {
					chkBox.setChecked(true);
				}

				checkboxgrp.addView(chkBox, paramsLayout);
			}
			ansCount++;
		}

		return checkboxgrp;
	}

	// set radio button textview properties used for setting for each objects
	private RadioButton setRadioButtonImageViewProperties(RadioButton name,
			String images, String color, String bold, String italic,
			String under) {

		// A short run of spaces stands in as text while the icon, loaded like the other answer
		// icons, is drawn on the right of the button.
		name.setText("      ");
		name.setTextColor(Helper.getIntColor(color));

		boolean sdcardpref = con.getSharedPreferences("pref",
						Context.MODE_PRIVATE).getBoolean(
		"IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH",false);


		Drawable drawable = new BitmapDrawable(con.getResources(),
				helper.readFile(images, sdcardpref));
		name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		return name;
	}

	/**
	 * Builds a RadioGroup with one unlabeled radio button per visible answer and stores it in
	 * thisQGroup. Button ids are full-list positions, and getAnswers uses the checked id directly
	 * as an index into the answer list, so the id must stay equal to the list position.
	 */
	private View getRadioButtonView(ArrayList<Answers> list, boolean isEdit) {

		radioGroup = new RadioGroup(con);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.setFocusable(true);
		radioGroup.setFocusableInTouchMode(true);
		thisQGroup.setRadioGroup(radioGroup);

		Boolean checkedAvailable = false;
		QuestionnaireData qd = null;
		if (isEdit) {
			qd = getSingleAnswer(questionObject.getDataID());
		}
		ansCount = 0;
		while (ansCount < list.size()) {
			Answers answers = list.get(ansCount);
			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {
				RadioButton radioButton = new RadioButton(con);
				radioButton.requestFocus();
				radioButton.setTextColor(con.getResources().getColor(
						android.R.color.transparent));
				float fontSize = UIHelper.getFontSize(con,
						radioButton.getTextSize());
				radioButton.setTextSize(fontSize);
				LinearLayout.LayoutParams paramsLayout;
				if (answers.getIconName() != null) {

					radioButton.setText("");

					paramsLayout = new LinearLayout.LayoutParams(
							convertDiptoPix(UIHelper
									.getDisplacementSize(con)),
							LayoutParams.WRAP_CONTENT);
				} else {
					paramsLayout = new LinearLayout.LayoutParams(
							convertDiptoPix(UIHelper
									.getDisplacementSize(con)),
							LayoutParams.WRAP_CONTENT);
					radioButton.setText("");
				}

				answers.getAnswer().toLowerCase()
						.contains("not filled");
				radioButton.setId(ansCount);

				// Preselection uses the saved position rather than the answer id: the button is
				// checked when the record's position equals this index, which matches only while
				// the answer list keeps the order it had when saved.
				if (isEdit && qd != null
						&& qd.getAnswersList().size() > 0
						&& (answers.getAnswerID() != null)
						&& (qd.getPoistion() == ansCount)) {

					checkedAvailable = true;
					radioButton.setChecked(true);

					// The two flags come from the checked answer's settings, e.g. "1" gives 2 and
					// "0" gives 0; a missing or non-numeric value lands in the catch and sets both
					// to 0.
					try {
						answers.getAdditionalInfoMandatory();
						if (Integer.valueOf(answers
								.getAdditionalInfoMandatory()) > 0) {
							isMandatorySingleChoiceAnswers = 2;
						} else {
							isMandatorySingleChoiceAnswers = 0;
						}

						answers.getHideAdditionalInfo();
						if (Integer.valueOf(answers.getHideAdditionalInfo()) > 0) {
							isHideAdditionalInfoSingleChoiceAnswers = 2;
						} else {
							isHideAdditionalInfoSingleChoiceAnswers = 0;
						}

					} catch (Exception e) {
						isMandatorySingleChoiceAnswers = 0;
						isHideAdditionalInfoSingleChoiceAnswers = 0;
					}
				}
				radioGroup.addView(radioButton, paramsLayout);
			}
			ansCount++;
		}

		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {

			}
		});

		radioGroup.setTag(questionObject.getDataID());

		return radioGroup;
	}

	/**
	 * Turns answers, branches or workers, checked in that order, into plain strings for a
	 * dropdown. For answers it edits the caller's list in place: a mandatory question without a
	 * leading please-select entry gets one inserted at 0 with id "-2", and a "Not filled" answer
	 * at the first real position is moved to the end.
	 */
	private String[] getListItem(ArrayList<Answers> list,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers) {
		String values[] = null;

		if (list != null && list.size() > 0) {
			boolean IsPleaseSelectAvailable = list.get(0).getAnswer()
					.equals(((QuestionnaireActivity) con).getPlsSelectValue());
			if (IsMandatory && !IsPleaseSelectAvailable) {
				Answers an = new Answers();
				an.setAnswer(((QuestionnaireActivity) con).getPlsSelectValue());
				an.setAnswerID("-2");
				list.add(0, an);
			}
			values = new String[list.size()];
			ansCount = 0;
			while (ansCount < list.size()) {
				Answers answers = list.get(ansCount);

				// Example without mandatory: [Not filled, Yes, No] becomes [Yes, No, Not filled],
				// and at index 0 the moved item is replaced by "Yes", so the strings are Yes, No,
				// Not filled. With mandatory, [Please select, Not filled, Yes] is handled at index
				// 1 and gives Please select, Yes, Not filled.
				if (ansCount == 0) {
					if (answers.getAnswer().equalsIgnoreCase("Not filled")) {
						list.remove(answers);
						list.add(answers);
						answers = list.get(ansCount);
					}
				} else if (ansCount == 1 && IsMandatory) {
					if (answers.getAnswer().equalsIgnoreCase("Not filled")) {
						list.remove(answers);
						list.add(answers);
						answers = list.get(ansCount);
					}
				}

				Spanned spann;
				// Html.fromHtml strips the markup so the spinner shows plain text.
				spann = Html.fromHtml(answers.getAnswer());
				String ansText = spann.toString();
				values[ansCount] = ansText;
				ansCount++;
			}
		} else if (listBranches != null && listBranches.size() > 0) {
			values = new String[listBranches.size()];
			ansCount = 0;
			while (ansCount < listBranches.size()) {
				Branches branches = listBranches.get(ansCount);
				Spanned spann = Html.fromHtml(branches.getBranchName());
				String ansText = spann.toString();
				values[ansCount] = ansText;
				ansCount++;
			}
		} else {
			values = new String[listWorkers.size()];
			ansCount = 0;
			while (ansCount < listWorkers.size()) {
				Workers workers = listWorkers.get(ansCount);
				Spanned spann = Html.fromHtml(workers.getWorkerName());
				String ansText = spann.toString();
				values[ansCount] = ansText;
				ansCount++;
			}
		}
		return values;
	}

	/**
	 * Selects the spinner row whose text equals the first saved answer's text and stores the
	 * matching Answers in the group. The loop runs over the same list getDropDownView passed to
	 * getListItem, so it already includes any placeholder and reordering, and its positions match
	 * the spinner rows.
	 */
	private void showDropdownAnswer(QuestionnaireData qd,
			ArrayList<Answers> list) {
		ansCount = 0;
		while (ansCount < list.size()) {
			String itemText = spinner.getItemAtPosition(ansCount).toString();
			if (itemText != null && qd != null && qd.getAnswersList() != null
					&& qd.getAnswersList().size() > 0) {

				Answers listAnswersfromSeries = (Answers) qd.getAnswersList().get(0);

				if (itemText.equals(listAnswersfromSeries.getAnswer())) {
					thisQGroup.setSelectedAnswer(thisQGroup
							.getSelectedAnswer(ansCount));

					spinner.setSelection(ansCount);

					break;
				}

			}
			ansCount++;
		}
	}

	/**
	 * Selects the branch row whose id equals the saved branch id; no match leaves the selection as
	 * it was.
	 */
	private void showDropdownBranch(QuestionnaireData qd,
			ArrayList<Branches> listBranches) {
		ansCount = 0;
		while (ansCount < listBranches.size()) {
			Branches branches = listBranches.get(ansCount);
			if (qd.getBranchID().equals(branches.getBranchID())) {
				spinner.setSelection(ansCount);
				return;
			}
			ansCount++;
		}
	}

	/**
	 * Worker counterpart of showDropdownBranch, matching by worker id.
	 */
	private void showDropdownWorker(QuestionnaireData qd,
			ArrayList<Workers> listWorkers) {
		ansCount = 0;
		while (ansCount < listWorkers.size()) {
			Workers workers = listWorkers.get(ansCount);
			if (qd.getWorkerID().equals(workers.getWorkerID())) {
				spinner.setSelection(ansCount);
				return;
			}
			ansCount++;
		}
	}

	/**
	 * Object types 0, 4 and 6 restore a saved answer, 9 a worker and 10 a branch; other types
	 * leave the spinner as set.
	 */
	private void setSpinnerValue(int objecttype, QuestionnaireData qd,
			ArrayList<Answers> answers, ArrayList<Branches> branches,
			ArrayList<Workers> workers) {
		switch (objecttype) {
		case 0:
		case 4:
		case 6:
			thisQGroup.setListAnswers(answers);
			showDropdownAnswer(qd, answers);
			break;
		case 9:
			thisQGroup.setListWorkers(workers);
			showDropdownWorker(qd, workers);
			break;
		case 10:
			thisQGroup.setListBranches(branches);
			showDropdownBranch(qd, branches);
			break;
		}
	}

	/**
	 * Default dropdown position when nothing is saved: the index of the answer reading "Not
	 * filled" in any case, found after getListItem has moved it to the end, or 0 when there is
	 * none. Example: [Yes, No, Not filled] gives 2.
	 */
	private int getNotFilledDropdown(ArrayList<Answers> list,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers) {
		String[] values = null;

		if (list != null && list.size() > 0) {
			boolean IsPleaseSelectAvailable = list.get(0).getAnswer()
					.equals(((QuestionnaireActivity) con).getPlsSelectValue());
			if (IsMandatory && !IsPleaseSelectAvailable) {
				return 0;
			}
			values = new String[list.size()];
			ansCount = 0;
			while (ansCount < list.size()) {
				if (list.get(ansCount).getAnswer()
						.equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
				ansCount++;
			}
		} else if (listBranches != null && listBranches.size() > 0) {
			values = new String[listBranches.size()];
			ansCount = 0;
			while (ansCount < list.size()) {
				if (list.get(ansCount).getAnswer()
						.equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
				ansCount++;
			}
		} else {
			values = new String[listWorkers.size()];
			ansCount = 0;
			while (ansCount < list.size()) {
				if (list.get(ansCount).getAnswer()
						.equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
				ansCount++;
			}
		}
		return 0;
	}

	/**
	 * Creates a GroupSpinner linked both ways with thisQGroup and fills it from getListItem, which
	 * may add a placeholder to the list and reorder it. In edit mode with a saved record,
	 * setSpinnerValue moves the selection to the saved entry; otherwise a mandatory question
	 * starts on position 0 and an optional one on its "Not filled" answer.
	 */
	private View getDropDownView(ArrayList<Answers> list,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers,
			boolean isEdit) {

		spinner = new GroupSpinner(con);
		spinner.setThisQgroup(thisQGroup);

		thisQGroup.setSpinner(spinner);
		QuestionnaireData qd = null;
		if (isEdit) {
			qd = getSingleAnswer(questionObject.getDataID());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
				UIHelper.getSpinnerLayoutSize(con, modeSelect), getListItem(
						list, listBranches, listWorkers));
		adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(con,
				modeSelect));
		spinner.setAdapter(adapter);
		if (isEdit && qd != null) {
			spinner.setSelection(list.size() - 1);
			setSpinnerValue(Helper.getInt(questionObject.getObjectType()), qd,
					list, listBranches, listWorkers);
		} else {
			if (IsMandatory) {
				spinner.setSelection(0);
			} else {
				if (IsMandatory) {
					spinner.setSelection(0);
				} else {
					spinner.setSelection(getNotFilledDropdown(list,
							listBranches, listWorkers));
				}
			}
		}

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View selectedView,
					int position, long id) {
				// The listener finds its group through the spinner that owns the selected row, so
				// each spinner reports for its own question although thisQGroup has moved on
				// since.
				GroupSpinner gspinner = (GroupSpinner) selectedView.getParent();
				dataQuestionGroup lGroup = gspinner.getThisQgroup();
				UIQuestionGroupHelper
						.hide_mandatoryFunction_for_spinner(lGroup, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		viewId = getViewId(viewId);
		spinner.setId(viewId);
		changeSpinnerFontSize(spinner);
		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			spinner.setEnabled(false);
		}
		return spinner;
	}

	/**
	 * Change font size of each item of the spinner
	 */
	public Spinner changeSpinnerFontSize(Spinner spinner) {
		// Builds each item view through the adapter with no recycled view and no parent, and runs
		// setFontSize on it.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			View itemView = spinner.getAdapter().getView(i, null, null);
			setFontSize(itemView);
		}

		return spinner;

	}

	/**
	 * Picks the answer widget from display type and question type. Display 1 gives a dropdown, or
	 * a multi-select one for types 8 and 9; 2 and 3 give the multi-select; 0 gives icon check
	 * cells for types 4, 8 and 9 and icon radio cells otherwise; 4 gives icon check cells.
	 * Question type 4 returns null for displays 1 to 4, as does any other display type. Example:
	 * display 0 with type 3 gives icon radio cells.
	 */
	private View getAnswersView(int displayType, int questionType,
			ArrayList<Answers> answerList, boolean isEdit) {
		View view = null;
		switch (displayType) {
		case 1:
			if (questionType == 4) {
				return null;
			} else {
				if (questionType == 8 || questionType == 9) {
					view = getMultipleDropdown(answerList, isEdit);
				} else {
					view = getDropDownView(answerList, null, null, isEdit);
				}
			}
			break;
		case 2:
		case 3:
			if (questionType == 4) {
				return null;
			} else {
				view = getMultipleDropdown(answerList, isEdit);
			}
			break;
		case 0:

			if (questionType == 4 || questionType == 8 || questionType == 9) {
				view = getCheckButtonImageView(answerList, isEdit);
			} else {
				view = getRadioButtonImageView(answerList, isEdit);
			}
			break;
		case 4:
			if (questionType == 4) {
				return null;
			} else {
				view = getCheckButtonImageView(answerList, isEdit);
			}
			break;
		}
		return view;
	}

	private View getAnswersView(boolean isEdit) {
		ArrayList<Answers> answerList = questionObject.getListAnswers();
		// The list is handed to the group before the builders run; getListItem may then insert
		// into and reorder this list in place.
		thisQGroup.setListAnswers(answerList);
		if (answerList == null) {
			return null;
		}
		View view = getAnswersView(
				Helper.getInt(questionObject.getDisplayType()),
				Helper.getInt(questionObject.getQuestionTypeLink()),
				answerList, isEdit);
		if (view == null) {
			return view;
		}
		// A fresh id replaces the one the builder set, so the whole answer view is anchored as one
		// unit.
		viewId = getViewId(viewId);
		view.setId(viewId);
		view.setTag(questionObject.getDataID());
		return view;
	}

	// Get question description (comments)
	@SuppressWarnings("deprecation")
	private View getQuestionDescriptionView(boolean isEdit) {
		// Builds the description with the question's style after code conversion and hides it when
		// the converted text is empty. Outside edit mode the text is cleared at the end, after the
		// emptiness test, so a question that has a description keeps an empty visible view whose
		// id still anchors the answer views placed below it.
		TextView questionDesc = new TextView(con);

		// Attachment code "110" is recorded in isAttachment.
		if (Helper.comapreString(questionObject.getAttachment(), "110")) {
			isAttachment = true;
		}

		if (isEdit) {
			questionDesc = setTextViewProperties(questionDesc,
					questionObject.getQuestionDescription(),
					questionObject.getFont(), questionObject.getColor(),
					questionObject.getSize(), questionObject.getItalics(), "0",
					questionObject.getUnderline(), questionObject.getAlign());
		} else {
			questionDesc = setTextViewProperties(questionDesc, "",
					questionObject.getFont(), questionObject.getColor(),
					questionObject.getSize(), questionObject.getItalics(), "0",
					questionObject.getUnderline(), questionObject.getAlign());
		}
		questionDesc = getTextFromHtmlFormat(
				Helper.getValidString(questionObject
						.getQuestionDescription()), questionDesc);
		questionDesc = getTextFromHtmlFormat(questionDesc.getText()
				.toString(), questionDesc);
		questionDesc.setText(Helper.makeHtmlString(ConvertTextCodetoText(questionObject
				.getQuestionDescription())));
		if (Helper.IsEmptyString(questionDesc.getText().toString())) {
			questionDesc.setVisibility(View.GONE);
		}

		viewId = getViewId(viewId);
		questionDesc.setId(viewId);
		// Right-to-left mode right-aligns the text only on API levels above 13.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect == 3) {
			questionDesc.setGravity(Gravity.RIGHT);
		}
		setFontSize(questionDesc);

		if (!isEdit) {
			questionDesc.setText("");
		}
		questionDesc.setPadding(Constants.dpToPx(10), 0,
				Constants.dpToPx(10), 0);

		return questionDesc;
	}

	/**
	 * Wrap-content params placing the attachment button below the given anchor.
	 */
	private RelativeLayout.LayoutParams getAttachmentLayoutParam(int anchorViewId) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, anchorViewId);
		return param;
	}

	/**
	 * Places the note text beside the attachment button with 60 px left and 20 px right margins
	 * and its top aligned with the given view.
	 */
	private RelativeLayout.LayoutParams getAttachmentLayout(int viewId) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(60, 0, 20, 0);
		param.addRule(RelativeLayout.CENTER_VERTICAL, viewId);
		param.addRule(RelativeLayout.ALIGN_TOP, viewId);
		return param;
	}

	/**
	 * Attachment button; tapping it opens the activity's options menu.
	 */
	private View getAttachmentView() {
		ImageButton attchImg = new ImageButton(con);
		attchImg.setBackgroundResource(R.drawable.attachment);
		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			attchImg.setEnabled(false);
		}
		attchImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Activity act = (Activity) con;
				act.openOptionsMenu();
			}
		});
		viewId = getViewId(viewId);
		attchImg.setId(viewId);
		attchImg.setTag(questionObject.getDataID());
		return attchImg;

	}

	/**
	 * Question column width is the display width divided by 3.5, e.g. 1080 px gives 308 px after
	 * truncation; mode 3 anchors it to the right edge.
	 */
	private RelativeLayout.LayoutParams getQuestionLayoutParam(int anchorViewId) {
		double result = (display.getWidth() / 3.5);

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				(int) result, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, anchorViewId);
		if (modeSelect == 3) {
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.addRule(RelativeLayout.ALIGN_RIGHT);
		}
		return param;
	}

	/**
	 * Answer column width is 62% of the display, e.g. 1080 px gives 669 px, or the widened width
	 * kept by an earlier icon row.
	 */
	private RelativeLayout.LayoutParams getLayoutParam(int anchorViewId) {

		double width = 0.62 * display.getWidth();

		if (isRadioCheck) {
			width = ultimateWidth;
		}

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				(int) width, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, anchorViewId);
		if (modeSelect == 3) {
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.addRule(RelativeLayout.ALIGN_RIGHT);
		}
		return param;
	}

	/**
	 * Looks up one saved value for a text code. Code 1 gives the first saved answer for a DataID,
	 * or else the answer text, or else the free text; 2 gives the answer text by DataID; 11 gives
	 * the first answer's code by object code; 13 gives the answer text by object code; 101 gives
	 * the value of the order branch's property with this property id. Unmatched lookups give "",
	 * though codes 1 and 2 can return null when the record holds no text.
	 */
	private String getText(int code, String data) {
		switch (code) {
		case 1:
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (data.equals(questionnaireData.get(i).getDataID())) {
						if (questionnaireData.get(i).getAnswersList() != null
								&& questionnaireData.get(i).getAnswersList()
										.size() > 0) {
							return ((Answers) questionnaireData.get(i).getAnswersList()
									.get(0)).getAnswer();
						} else {
							if (questionnaireData.get(i).getAnswerText() != null) {
								return questionnaireData.get(i).getAnswerText();
							} else {
								return questionnaireData.get(i).getFreetext();
							}
						}
					}
				}
			}
			break;
		case 2:
			if (questionnaireData != null)
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (data.equals(questionnaireData.get(i).getDataID())) {
						return questionnaireData.get(i).getAnswerText();
					}
				}
			break;
		case 11:
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (data.equals(questionnaireData.get(i).getObjectCode())) {
						return ((Answers) questionnaireData.get(i).getAnswersList().get(0))
								.getAnswerCode();
					}
				}
			}
			break;
		case 13: {
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (data.equals(questionnaireData.get(i).getObjectCode())) {
						if (questionnaireData.get(i).getAnswerText() != null) {
							return questionnaireData.get(i).getAnswerText();
						}
					}
				}
			}
		}
			break;
		case 101: {
			ArrayList<BranchProperties> localBranchProps = Orders
					.getBranchProps();
			// The property must belong to the order's branch link and carry the requested property
			// id; the first such entry wins.
			if (localBranchProps != null && localBranchProps.size() > 0) {
				for (int i = 0; i < localBranchProps.size(); i++) {
					BranchProperties props = localBranchProps.get(i);
					if (props.getID() != null
							&& props.getID()
									.equals(order.getBranchLink())
							&& props.getPropID() != null
							&& props.getPropID()
									.equals(data)) {
						return props.getValueID();
					}
				}
			}
		}
			break;
		}
		return "";
	}

	/**
	 * Small black note text with the next id, tagged with the question's DataID.
	 */
	private TextView commentTextView(String comments) {
		TextView note = new TextView(con);

		note.setGravity(Gravity.TOP);

		viewId = getViewId(viewId);
		note.setTextSize(15);
		note.setId(viewId);

		note.setText(Helper.makeHtmlString(comments));
		note.setTextColor(Color.BLACK);
		note.setTag(questionObject.getDataID());
		setFontSize(note);
		return note;

	}

	// get single choices answers database
	@SuppressWarnings("unused")
	private boolean getThisAnswer(String id, List<Answers> list) {
		// True when any answer's code equals id, compared case-sensitively.
		for (int i = 0; i < list.size(); i++) {
			Answers answers = list.get(i);
			if (id.equals(answers.getAnswerCode())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 1 when the saved record with this object code holds an answer whose code is
	 * answerCode, else 0. The numeric result lets conditions add several such tests with "+".
	 */
	private int getText(String data, String answerCode) {
		if (questionnaireData != null) {
			for (int i = 0; i < questionnaireData.size(); i++) {
				if (data.equals(questionnaireData.get(i).getObjectCode())) {
					if (questionnaireData.get(i).getAnswersList() != null
							&& questionnaireData.get(i).getAnswersList().size() > 0) {

						if (getThisAnswer(answerCode, questionnaireData.get(i)
								.getAnswersList())) {
							return 1;
						}
					}
				}
			}
		}

		return 0;

	}

	/**
	 * Get Text code for conversion
	 * 
	 * @param txt
	 *            text containing a $[code]$ marker
	 * @return code, 0 without a marker, 401 if the marker is not a number
	 */
	int getTextCode(String txt) {
		try {
			// Only the first "$[" and the first "]$" are read. Example: "Hi $[201]$" gives 201,
			// "$[1,Q1]$" fails to parse and gives 401, and text with no marker gives 0.
			int a = txt.indexOf("$[");
			int b = txt.indexOf("]$");
			if (a != -1 && b != -1) {
				String valuesSplit = txt.substring(a + 2, b);
				return Integer.parseInt(valuesSplit);
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 401;
	}

	/**
	 * Convert a text code to Text
	 * 
	 * @param txt
	 * @return
	 */
	String getTextmultiCode(String txt) {

		// Replaces "$[...]$" markers one at a time, always the first one left, until none remain.
		// A single code goes through ConvertTextCodetoText unless the text contains "text", which
		// stops the loop; two parts are resolved by getText(int, String); three or more parts with
		// code 120 join saved answer texts, and any other code yields the 0 or 1 of
		// getText(String, String).
		while (true) {
			int a = txt.indexOf("$[");
			int b = txt.indexOf("]$");
			if (a != -1 && b != -1) {
				String valuesSplit = txt.substring(a + 2, b);
				String[] codes = valuesSplit.split(",");
				String key = txt.substring(a, b + 2);

				if (codes.length == 1) {
					if (txt.contains("text")) {
						break;
					} else {
						txt = txt.replace(key, ConvertTextCodetoText(key));
					}
				} else if (codes.length == 2) {
					String newtext = null;

					// "code;fallback" gives a text used when the answer is empty
					if (codes[0].contains(";")) {
						String[] codeAndFallback = codes[0].split(";");
						codes[0] = codeAndFallback[0];
						newtext = codeAndFallback[1];
					}

					// Example: "$[1;none,Q5]$" splits into code 1 with fallback "none"; when Q5's
					// answer is null, empty or "0" the marker becomes "none".
					String rettxt = getText(Integer.parseInt(codes[0]),
							codes[1]);

					if (rettxt == null || rettxt.equals("0")
							|| rettxt.equals("")) {
						if (newtext != null) {
							rettxt = newtext;
						}
					}

					txt = txt.replace(key, rettxt);
				} else if (codes.length > 2) {
					// Example: "$[120,S1,x]$" becomes the comma-joined answer texts of object code
					// S1.
					if (Integer.parseInt(codes[0]) == 120) {
						String newtext = null;
						if (codes[0].contains(";")) {
							String[] codeAndFallback = codes[0].split(";");
							codes[0] = codeAndFallback[0];
							newtext = codeAndFallback[1];
						}
						String rettxt;

						rettxt = getText(Integer.parseInt(codes[0]), codes[1],
								codes[2]);

						if (rettxt == null || rettxt.equals("0")
								|| rettxt.equals("")) {
							if (newtext != null) {
								rettxt = newtext;
							}
						}

						txt = txt.replace(key, rettxt + "");
					} else {
						// Example: "$[11,S2,A3]$" becomes "1" when the record for S2 holds the
						// answer code A3, else "0".
						txt = txt.replace(key,
								getText(codes[1], codes[2]) + "");
					}
				}
			} else {
				return txt;
			}
		}

		return txt;

	}

	/**
	 * Code 120 joins all saved answer texts of the first record with the given object code using
	 * commas, e.g. answers A and B give "A,B". Any other code, or no match, gives "".
	 */
	private String getText(int code, String data, String answerCode) {
		String codeVal = "";
		String separator = "";
		switch (code) {
		case 120:
			if (questionnaireData != null) {
				for (int i = 0; i < questionnaireData.size(); i++) {
					if (data != null
							&& questionnaireData.get(i) != null
							&& questionnaireData.get(i).getObjectCode() != null
							&& data.equals(questionnaireData.get(i)
									.getObjectCode())) {
						if (questionnaireData.get(i).getAnswersList() != null) {
							for (int j = 0; j < questionnaireData.get(i)
									.getAnswersList().size(); j++) {
								codeVal = codeVal
										+ separator
										+ ((Answers) questionnaireData.get(i)
												.getAnswersList().get(j))
												.getAnswer();
								separator = ",";
							}

							return codeVal;
						}
					}
				}
			}

		}
		return "";
	}

	/**
	 * Non-null text is handed to the activity's converter with false. A null text goes into the
	 * switch instead: getTextCode catches its failure and reports 401, and the 401 branch catches
	 * its own failure and returns the text, so null comes back as null.
	 */
	private String ConvertTextCodetoText(String txt) {

		if (txt != null) {
			return ((QuestionnaireActivity) con).ConvertTextCodetoText(txt,
					false);
		}

		while (true) {
			// Each numbered case replaces its own marker with an order or set field, or with
			// nothing, and rescans; where a case first stores "" for a null field, replace
			// receives "" rather than null. Code 401, a marker that is not one number, hands over
			// to getTextmultiCode, and any other code returns the text as it stands.
			switch (getTextCode(txt)) {
			case 200:
				txt = txt.replace("$[200]$", order.getBranchFullname());
				continue;
			case 201:
				txt = txt.replace("$[201]$", order.getBranchName());
				continue;
			case 202:
				txt = txt.replace("$[202]$", order.getFullname());
				continue;
			case 203:
				if (order.getCheckerLink() == null) {
					order.setCheckerLink("");
				}
				txt = txt.replace("$[203]$", order.getCheckerLink());
				continue;
			case 204:
				if (order.getCheckerCode() == null) {
					order.setCheckerCode("");
				}
				txt = txt.replace("$[204]$", order.getCheckerCode());
				continue;
			case 205:
				txt = txt.replace("$[205]$", order.getBranchCode());
				continue;
			case 206:
				if (set.getSetCode() == null) {
					set.setSetCode("");
				}
				txt = txt.replace("$[206]$", set.getSetCode());
				continue;
			case 207:
				txt = txt.replace("$[207]$", "");
				continue;
			case 208:
				if (order.getBranchPhone() == null) {
					order.setBranchPhone("");
				}
				txt = txt.replace("$[208]$", order.getBranchPhone());
				continue;
			case 209:
				txt = txt.replace("$[209]$", "");
				continue;
			case 210:
				txt = txt.replace("$[210]$", "");
				continue;
			case 211:
				txt = txt.replace("$[211]$", "");
				continue;
			case 212:
				txt = txt.replace("$[212]$", "");
				continue;
			case 213:
				txt = txt.replace("$[213]$", order.getClientName());
				continue;
			case 214:
				if (order.getAddress() == null) {
					order.setAddress("");
				}
				txt = txt.replace("$[214]$", order.getAddress());
				continue;
			case 215:
				txt = txt.replace("$[215]$", order.getCityName());
				continue;
			case 216:
				txt = txt.replace("$[216]$", "");
				continue;
			case 217:
				if (order.getOpeningHours() == null) {
					order.setOpeningHours("");
				}
				txt = txt.replace("$[217]$", order.getOpeningHours());
				continue;
			case 218:
				txt = txt.replace("$[218]$", order.getSetName());
				continue;
			case 300:
				txt = txt.replace("$[300]$", order.getDescription());
				continue;
			case 301:
				txt = txt.replace("$[301]$", order.getDate());
				continue;
			case 302:
				txt = txt.replace("$[302]$", order.getTimeStart());
				continue;
			case 303:
				if (order.getsPurchaseDescription() == null) {
					order.setsPurchaseDescription("");
				}
				txt = txt.replace("$[303]$", order.getsPurchaseDescription());
				continue;
			case 304:
				if (order.getsPurchase() == null) {
					order.setsPurchase("");
				}
				txt = txt.replace("$[304]$", order.getsPurchase());
				continue;
			case 400:
				txt = txt.replace("$[400]$", "");
				continue;
			case 401:
				try {
					if (!txt.toLowerCase().contains("text")) {
						txt = getTextmultiCode(txt);
					}
				} catch (Exception e) {
				}
				return txt;
			case 510:
				txt = txt.replace("$[510]$", "");
				continue;
			default:
				return txt;
			}
		}
	}

	/**
	 * Resolves only the first marker and returns its value alone, dropping the text around it: two
	 * parts give getText(int, String), more parts give "1" or "0", and a single code runs the
	 * whole text through ConvertTextCodetoText. Text with no marker comes back unchanged.
	 */
	String CheckDisplayCondition(String txt) {
		int a = txt.indexOf("$[");
		int b = txt.indexOf("]$");
		if (a != -1 && b != -1) {
			String valuesSplit = txt.substring(a + 2, b);
			String codesSet[] = valuesSplit.split(",");
			if (codesSet.length == 2) {
				return getText(Integer.parseInt(codesSet[0]),
						codesSet[1]);
			} else if (codesSet.length > 2) {
				return getText(codesSet[1], codesSet[2]) + "";
			}
			txt = ConvertTextCodetoText(txt);
		}
		return txt;
	}

	/**
	 * Compares the resolved left side with the right side. A quoted right side passes when it
	 * contains the left value, e.g. "'Yes,No'" contains "Yes"; otherwise both trimmed strings must
	 * be equal.
	 */
	private boolean verifyDisplayCondition(String valueSet[]) {
		boolean isText = false;
		if (valueSet[1].startsWith("'") && valueSet[1].endsWith("'")) {
			isText = true;
		}
		String leftoperand = CheckDisplayCondition(valueSet[0]);
		if (isText) {
			if (valueSet[1].trim().contains(leftoperand.trim())) {
				return true;
			} else {
				return false;
			}
		} else {
			if (valueSet[1].trim().equals(leftoperand.trim())) {
				return true;
			} else {
				return false;
			}
		}
	}

	// resolves the innermost bracket first and replaces it by 1=1 or 1=2
	private boolean callBracketLayerFunction(String condition) {
		// The last "(" is the innermost open bracket, and the first ")" after it closes that
		// bracket. Example: "((A)||B)" resolves "(A)" first to "1=1" or "1=2", then "(1=1||B)",
		// and the bracket-free result goes to IsObjectdisplaybyCondition.
		int openBracketIndex = condition.lastIndexOf("(",
				condition.length());
		int closeBracketIndex = condition.indexOf(")", openBracketIndex);
		if (openBracketIndex != -1 && closeBracketIndex != -1) {
			String tempcondition = condition.substring(openBracketIndex,
					closeBracketIndex + 1);

			String tobecompaired = tempcondition.replace("(", "").replace(
					")", "");

			if (IsObjectdisplaybyCondition(tobecompaired)) {
				condition = condition.replace(tempcondition, "1=1");
				return callBracketLayerFunction(condition);
			} else {
				condition = condition.replace(tempcondition, "1=2");
				return callBracketLayerFunction(condition);
			}
		}
		return IsObjectdisplaybyCondition(condition);
	}

	/**
	 * If OR is found in condition conditions are split
	 * 
	 * @param condition
	 * @return
	 */
	private boolean outerFunctionTocallIfORGate(String condition) {
		// Any text with a "(" goes to the bracket resolver as a whole. Otherwise the parts between
		// "||" are tried in order and the first true one makes the result true; an exception shows
		// a toast and counts as true.
		if (condition != null && condition.contains("(") && condition.contains("")) {
			return callBracketLayerFunction(condition);
		}

		String[] conditions = condition.split("\\|\\|");
		for (int i = 0; i < conditions.length; i++) {
			String string = conditions[i];
			try {
				if (IsObjectdisplaybyCondition(string)) {
					return true;
				}
			} catch (Exception e) {
				Toast.makeText(
						con,
						con.getResources().getString(
								R.string._error_display_condition),
						Toast.LENGTH_LONG).show();
				return true;
			}
		}
		return false;

	}

	/**
	 * Null or empty conditions pass, and after removing spaces "1=2" and "1=43" fail while "1=1"
	 * passes; "1=1" and "1=2" are also what callBracketLayerFunction writes for resolved brackets.
	 * Every other non-null condition is decided by the activity's IsObjectdisplaybyCondition.
	 */
	private boolean IsObjectdisplaybyCondition(String condition) {
		if (condition != null) {
			if (condition.equals("")) {
				return true;
			}

			if (condition != null && condition.replace(" ", "").equals("1=2")) {
				return false;
			}

			if (condition != null
					&& condition.replace(" ", "").equals("1=43")) {
				return false;
			}

			if (condition != null && condition.replace(" ", "").equals("1=1")) {
				return true;
			}

			if (condition != null) {
				return ((QuestionnaireActivity) con)
						.IsObjectdisplaybyCondition(condition);
			}

			if (condition != null && condition.contains("||")) {
				return outerFunctionTocallIfORGate(condition.replace(" ", ""));
			}

			condition = condition.replace("&amp;", "&").replace("&", "&amp;")
					.replace("&amp;gt;", "&gt;").replace("&amp;lt;", "&lt;");
			String valuesSplit[] = condition.split("&amp;");
			for (int i = 0; i < valuesSplit.length; i++) {
				String string = valuesSplit[i];
				try {
					if (verifyDisplayConditionFull(string)) {
						continue;
					} else {
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(
							con,
							con.getResources().getString(
									R.string._error_display_condition),
							Toast.LENGTH_LONG).show();
				}
			}
		}
		return true;
	}

	/**
	 * Verify Display condition details and return the boolean value
	 * 
	 * @param condition
	 * @return
	 */
	private boolean verifyDisplayConditionFull(String condition) {
		// spaces and backslashes are removed and &quot; becomes a single quote, so values and
		// operators are compared without spaces.
		if (condition != null) {
			condition = condition.replace(" ", "");
			condition = condition.replace("&quot;", "'");
			condition = condition.replace("\\", "");

			condition.contains("$[11,S9_1]$");
		}

		String concatOfAnswer = "";
		// sum of the answer codes that are preceded by "+"
		int EachAnsCode = 0;
		while (true) {
			// Each pass resolves the first remaining marker, and replace swaps every copy of it at
			// once. Two parts insert the saved value, with an empty value written as '' so a text
			// comparison still has two sides; more parts insert 1 or 0.
			int a = condition.indexOf("$[");
			int b = condition.indexOf("]$");
			if (a != -1 && b != -1) {
				String valuesSplit = condition.substring(a + 2, b);
				String codesSet[] = valuesSplit.split(",");
				if (codesSet.length == 2) {
					String rettxt = getText(Integer.parseInt(codesSet[0]),
							codesSet[1]);
					concatOfAnswer = concatOfAnswer + rettxt;
					boolean isPlusAdded = true;
					try {
						// A marker at the very start has no character before it; substring(-1, 0)
						// throws, the catch keeps true, and its value counts toward the sum.
						isPlusAdded = condition.substring(a - 1, a).equals("+");
					} catch (Exception e) {
					}
					if (rettxt.equals("")) {
						condition = condition.replace("$[" + valuesSplit
								+ "]$", "''");
					}
					condition = condition.replace("$[" + valuesSplit + "]$",
							rettxt);
					// Numeric values preceded by "+", or at the start, are added up, e.g. answers
					// 3 and 5 in "$[1,Q1]$+$[1,Q2]$" give 8. Non-numeric values are skipped.
					try {
						int answerValue = Integer.parseInt(rettxt);
						if (isPlusAdded) {
							EachAnsCode = EachAnsCode + answerValue;
						}
					} catch (Exception e) {
					}
				} else if (codesSet.length > 2) {
					boolean isPlusAdded = true;
					try {
						isPlusAdded = condition.substring(a - 1, a).equals("+");
					} catch (Exception e) {
					}
					int otherRec = getText(codesSet[1], codesSet[2]);
					condition = condition.replace("$[" + valuesSplit + "]$",
							otherRec + "");
					if (isPlusAdded) {
						EachAnsCode = EachAnsCode + otherRec;
					}

				}
				condition = condition.replace("$[" + valuesSplit + "]$", "");
			} else {
				break;
			}
		}

		// Brackets are dropped before comparing, so "(2+4)&gt;=5" becomes "2+4&gt;=5".
		String finalCalc = condition.replace("(", "").replace(")", "");

		// operators arrive HTML-escaped. "&lt;=" and "&gt;=" are tested before "&lt;" and "&gt;"
		// because they contain them. Example: "$[1,Q1]$+$[1,Q2]$&gt;=5" with answers 2 and 4
		// becomes "2+4&gt;=5", i.e. 6 >= 5. A right side that is not an integer falls through to
		// the equality tests.
		try {
			if (finalCalc.contains("&lt;=")) {
				String[] strarray = finalCalc.split("&lt;=");
				int secondOp = Integer.parseInt(strarray[1].trim());
				return calculateMath(strarray[0], EachAnsCode) <= secondOp;
			} else if (finalCalc.contains("&gt;=")) {
				String[] strarray = finalCalc.split("&gt;=");
				int secondOp = Integer.parseInt(strarray[1].trim());
				return calculateMath(strarray[0], EachAnsCode) >= secondOp;
			} else if (finalCalc.contains("&lt;")) {
				String[] strarray = finalCalc.split("&lt;");
				int secondOp = Integer.parseInt(strarray[1].trim());
				return calculateMath(strarray[0], EachAnsCode) < secondOp;
			} else if (finalCalc.contains("&gt;")) {
				String[] strarray = finalCalc.split("&gt;");
				int secondOp = Integer.parseInt(strarray[1].trim());
				return calculateMath(strarray[0], EachAnsCode) > secondOp;
			}
		} catch (Exception e) {
		}

		// "!=" is tested before "=" because it contains "=". A numeric right side is compared with
		// the calculated left side, e.g. "7!=5" gives true; a non-numeric one falls back to string
		// comparison, with quotes stripped only when the right side holds one.
		if (finalCalc.contains("!=")) {
			String[] valueSet = finalCalc.split("!=");
			boolean isText = false;
			if (valueSet[1].contains("'")) {
				isText = true;
			}

			try {
				double secondop = Double.parseDouble(valueSet[1].trim());
				double firstop = calculateMath(valueSet[0], EachAnsCode);
				if (firstop != secondop) {
					return true;
				}
				return false;
			} catch (Exception e) {
			}

			if (isText) {
				if (valueSet.length == 2) {
					if (valueSet[0].replace("'", "").equals(
							valueSet[1].replace("'", ""))) {
						return false;
					} else {
						return true;
					}
				}
			} else {
				if (valueSet.length == 2) {
					if (valueSet[0].equals(valueSet[1])) {
						return false;
					} else {
						return true;
					}
				}
			}
		} else if (finalCalc.contains("=")) {
			// Example: "3=3" calculates 3 and parses 3.0, so it passes; "Yes='Yes'" fails the
			// numeric parse of the right side and passes the quote-stripped text test.
			String[] valueSet = finalCalc.split("=");
			boolean isText = false;
			if (valueSet[1].contains("'")) {
				isText = true;
			}
			try {
				int firstop = calculateMath(valueSet[0], EachAnsCode);
				double secondop = Double.parseDouble(valueSet[1].trim());

				if (firstop == secondop) {
					return true;
				}
				return false;
			} catch (Exception e) {
			}

			if (isText) {
				if (valueSet.length == 2) {
					if (valueSet[0].replace("'", "").equals(
							valueSet[1].replace("'", ""))) {
						return true;
					} else {
						return false;
					}
				}
			} else {
				if (valueSet.length == 2) {
					if (valueSet[0].replace("'", "").equals(
							valueSet[1].replace("'", ""))) {
						return true;
					} else {
						return false;
					}
				}
			}

		}

		// A condition with no recognised operator fails.
		return false;
	}

	/**
	 * Evaluates the expression with exp4j and truncates toward zero, e.g. "2+4" gives 6 and "7/2"
	 * gives 3. When exp4j rejects the text, the running answer sum is returned instead, so the
	 * comparison uses that total.
	 */
	private int calculateMath(String string, int EachAnsCode) {
		try {
			double calculation = new ExpressionBuilder(string).build()
					.calculate();
			return (int) calculation;

		} catch (UnknownFunctionException e) {
			e.printStackTrace();
		} catch (UnparsableExpressionException e) {
			e.printStackTrace();
		}

		return EachAnsCode;
	}

	/**
	 * Check box labeled "Critical" in the question's colour, tagged with the DataID.
	 */
	private CheckBox getShowCriticalView() {
		CheckBox showCritical = new CheckBox(con);
		showCritical.setText("Critical");
		showCritical.setTextColor(Helper.getIntColor(questionObject.getColor()));
		viewId = getViewId(viewId);
		showCritical.setId(viewId);
		setFontSize(showCritical);
		showCritical.setTag(questionObject.getDataID());
		return showCritical;
	}

	/**
	 * Label for the MI input: "*" plus the MI description when the MI is mandatory, which also
	 * sets IsMiMandatory. Its id is kept in miLabelViewId. When the underline flag is "1",
	 * setTextViewProperties rewrites the text with the question description.
	 */
	private TextView getMiView() {
		TextView tempView = new TextView(con);
		StringBuffer buffer = new StringBuffer();
		if (Helper.comapreString(questionObject.getMiMandatory(), "1")) {
			buffer.append("*");
			IsMiMandatory = true;
		}
		buffer.append(Helper.getValidString(questionObject.getMiDescription()));
		tempView = getTextFromHtmlFormat(buffer.toString(), tempView);
		tempView.setTag(questionObject.getDataID());
		viewId = getViewId(viewId);
		miLabelViewId = viewId;
		tempView.setId(viewId);
		tempView = setTextViewProperties(tempView,
				questionObject.getQuestionDescription(),
				questionObject.getFont(), questionObject.getColor(),
				questionObject.getSize(), questionObject.getItalics(),
				questionObject.getBold(), questionObject.getUnderline(),
				questionObject.getAlign());
		setFontSize(tempView);
		return tempView;
	}

	/**
	 * Converts codes in the title, then looks for a title entry whose text matches ignoring case
	 * and surrounding spaces; the last match's alternative title, converted too, is shown instead.
	 * Without a match the converted text itself is shown, in black with 10 dp side padding.
	 */
	private TextView getTitleTextView(String text) {

		text = ConvertTextCodetoText(text);

		TextView tempView = new TextView(con);
		String titleText = "";
		if (titles != null)
			for (int i = 0; i < titles.size(); i++) {
				if (titles.get(i).getTitleText() == null || text == null) {

				} else if (titles.get(i).getTitleText().toLowerCase().trim()
						.equals(text.toLowerCase().trim())) {
					titleText = ConvertTextCodetoText(titles.get(i)
							.getAltTitle());
				}
			}
		setFontSize(tempView);
		String titleTextReplaced = ConvertTextCodetoText(text);
		tempView = getTextFromHtmlFormat(
				Helper.getValidString(titleTextReplaced), tempView);
		if (titleText != null && titleText.length() > 0) {
			tempView.setText(Helper.makeHtmlString(titleText));
		} else {
			tempView.setText(Helper.makeHtmlString(titleTextReplaced));
		}
		tempView.setTextColor(con.getResources().getColor(
				android.R.color.black));
		tempView.setPadding(Constants.dpToPx(10), 0,
				Constants.dpToPx(10), 0);
		return tempView;
	}

	// get label textview
	private TextView getTextView() {
		// Label built from the object's text with its style, code-converted and shown as HTML;
		// mode 3 right-aligns it on API levels above 13.
		TextView label = new TextView(con);
		label = setTextViewProperties(label, questionObject.getText(),
				questionObject.getFont(), questionObject.getColor(),
				questionObject.getSize(), questionObject.getItalics(),
				questionObject.getBold(), questionObject.getUnderline(),
				questionObject.getAlign());
		label.setTag(questionObject.getDataID());
		setFontSize(label);
		label = getTextFromHtmlFormat(
				Helper.getValidString(questionObject.getText()), label);
		label = getTextFromHtmlFormat(label.getText().toString(), label);

		label.setText(Helper.makeHtmlString(ConvertTextCodetoText(label
				.getText().toString())));

		if (questionObject.getText().contains("href")) {

			questionObject.getText();

			label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		}

		viewId = getViewId(viewId);
		label.setId(viewId);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect == 3) {
			label.setGravity(Gravity.RIGHT);
		}

		return label;

	}

	// get image
	private ImageView getImageView() {
		// Shows the object's picture bytes at full display width and an eighth of its height. Any
		// failure while building it is printed and gives null.
		ImageView image;
		try {
			image = new ImageView(con);
			image.setLayoutParams(new RelativeLayout.LayoutParams(display
					.getWidth(), display.getHeight() / 8)); // view dimension as
															// per screen size
			image.setImageBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(
					questionObject.getPictureData())));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			viewId = getViewId(viewId);
			image.setId(viewId);
			image.setTag(questionObject.getDataID());
			return image;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// get linked text view
	private TextView getLinkedTextView() {
		// The anchor markup only styles the text as a link; the click listener opens, with an
		// ACTION_VIEW intent, the URL Helper.getValidURL builds from the object's URL content.
		TextView tempView = new TextView(con);

		final String urlContent = questionObject.getUrlContent();

		tempView.setText(Html.fromHtml("<a href=\"http://www.google.com\">"
				+ urlContent + "</a> "));
		tempView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(Helper.getValidURL(urlContent)));
				con.startActivity(intent);
			}
		});

		viewId = getViewId(viewId);
		tempView.setId(viewId);
		tempView.setTag(questionObject.getDataID());
		setFontSize(tempView);
		return tempView;
	}

	// get view according to object type
	private View getViewByObjectType(int objectType, boolean isEdit) {
		// Non-question objects: 9 worker dropdown, 10 branch dropdown, 8 link, 2 label, 3 image;
		// any other type gives null.
		View view = null;
		switch (objectType) {
		case 9: // worker
			view = getDropDownView(null, null, listWorkers, isEdit);
			break;
		case 10: // branch
			view = getDropDownView(null, listBranches, null, isEdit);
			break;
		case 8: // linked text view
			view = getLinkedTextView();
			break;
		case 2: // label
			view = getTextView();
			break;
		case 3: // image
			view = getImageView();
			break;
		}
		return view;
	}

	/**
	 * Number and phone boxes get the small size, 25% of the width and a tenth of the height; all
	 * others get 62% and a sixth. Example on 1080 x 1920 px: small 270 x 192, large 669 x 320.
	 */
	private RelativeLayout.LayoutParams getEditTextLayoutParam(int viewid,
			boolean isSmall) {
		if (isSmall) {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					(int) ((25 * display.getWidth()) / 100),
					display.getHeight() / 10);
			param.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
			param.addRule(RelativeLayout.BELOW, viewid);
			return param;
		} else {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					(int) ((62 * display.getWidth()) / 100),
					display.getHeight() / 6);
			param.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
			param.addRule(RelativeLayout.BELOW, viewid);
			return param;
		}
	}

	/**
	 * Turns a button into a date or time field showing any saved answer. Returns 1 after wiring a
	 * date picker for display type 3, 0 after wiring a time picker for 4, 6, 7 and 8, and -1 for
	 * other types, which get no picker.
	 */
	public int getDateButtonEditTextView(Button txt, int displayType,
			boolean isEdit) {
		btextbox = txt;

		txt.setId(viewId = getViewId(viewId));

		String versionNumber = Build.VERSION.SDK;
		Integer version = Integer.valueOf(versionNumber);

		if (isEdit) {
			QuestionnaireData qd = getSingleAnswer(questionObject.getDataID());
			if (qd != null) {
				txt.setText(Helper.makeHtmlString(qd.getAnswerText()));
			}
		}
		setFontSize(txt);
		int result;
		switch (displayType) {
		case 3:

			ShowDatePickerButton();
			result = 1;
			break;
		case 4:
		case 6:
		case 7:
		case 8:

			showTimePickerSecondsButton(txt);
			result = 0;
			break;
		default:
			result = -1;
		}
		txt.setBackgroundDrawable(con.getResources().getDrawable(
				R.drawable.backdatebox));
		return result;

	}

	/**
	 * Opens the seconds-capable time dialog at the current time and writes the choice as kk:mm:ss;
	 * kk counts hours 1 to 24, so 0:05:09 is written "24:05:09".
	 */
	private void showTimePickerSecondsButton(final Button txtTime) {
		txtTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomTimePicker tp = new CustomTimePicker();
				myCalendar = Calendar.getInstance();

				tp.makeTimeDialog((Activity) con,
						questionObject.getMiType(),
						myCalendar.get(Calendar.HOUR_OF_DAY),
						myCalendar.get(Calendar.MINUTE),
						myCalendar.get(Calendar.SECOND),
						new MyTimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute, int seconds) {
								myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								myCalendar.set(Calendar.MINUTE, minute);
								myCalendar.set(Calendar.SECOND, seconds);

								SimpleDateFormat sdf = new SimpleDateFormat(
										"kk:mm:ss", Locale.ENGLISH);
								String currentTime = sdf.format(myCalendar
										.getTime());
								txtTime.setText(Helper
										.makeHtmlString(currentTime));
							}
						});
			}
		});

		thisQGroup.setbTextbox(btextbox);
	}

	/**
	 * Date picker for btextbox that writes day-month-year without zero padding; DatePicker months
	 * start at 0, so day 5 with month index 2 is written "5-3-" followed by the year.
	 */
	private void ShowDatePickerButton() {

		final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker arg0, int year, int month, int day) {
				UIVerticalOldGroupHelper.this.year = year;
				UIVerticalOldGroupHelper.this.month = month;
				UIVerticalOldGroupHelper.this.day = day;
				btextbox.setText(new StringBuilder()
						// Month is 0 based, just add 1
						.append(UIVerticalOldGroupHelper.this.day).append('-')
						.append(UIVerticalOldGroupHelper.this.month + 1)
						.append('-')
						.append(UIVerticalOldGroupHelper.this.year));
			}
		};

		btextbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The field is pointed at the tapped button before the dialog opens, so the shared
				// listener writes the date into that button even after later questions replaced
				// btextbox.
				btextbox = (Button) v;
				Calendar c = Calendar.getInstance();

				new DatePickerDialog(con, dateSetListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DATE)).show();

			}
		});
		thisQGroup.setbTextbox(btextbox);
	}

	/**
	 * Builds the text input for question type 4 by MI type: free text with a length counter,
	 * number or phone with a calculator on long press, date or time pickers, or a hidden
	 * auto-filled time or date for MI types 11 and 12. The box and its counter label come back
	 * stacked in a vertical layout, except that free text on API levels below 14 returns the bare
	 * box.
	 */
	private View getEditTextView(int type, boolean isEdit) {
		TextView myLabel = new TextView(con);

		textbox = new EditText(con);
		textbox.setTextColor(R.color.black);
		thisQGroup.setTextbox(textbox);
		viewId = getViewId(viewId);
		textbox.setId(viewId);
		textbox.setOnFocusChangeListener(onKeyBoardOn);
		if ((modeSelect == 3)) {
			textbox.setGravity(Gravity.RIGHT);
		}

		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			if (btextbox != null) {
				btextbox.setEnabled(false);
			}

			if (textbox != null) {
				textbox.setEnabled(false);
			}
		}
		String versionNumber = Build.VERSION.SDK;
		Integer version = Integer.valueOf(versionNumber);

		if (isEdit) {
			QuestionnaireData qd = getSingleAnswer(questionObject.getDataID());
			if (qd != null) {
				textbox.setText(Helper.makeHtmlString(qd.getAnswerText()));
			}
		}
		setFontSize(textbox);
		txtCurrent = textbox;
		// On API 14 and later the box takes focus and the keyboard is shown 50 ms later; a tap
		// shows the keyboard again.
		if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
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
					InputMethodManager mgr = (InputMethodManager) con
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(textbox, 0);
				}
			});
		}

		// max length setting
		switch (type) {
		case 0:
			textbox.setVisibility(View.GONE);
			break;
		case 1: // free text
			textbox.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			textbox.setSingleLine(false);
			textbox.setLines(4);
			textbox.setHorizontallyScrolling(false);
			textbox.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			myLabel.setTextSize(12);

			textbox.setTag(questionObject);

			// The counter is recomputed on each change. Min 0 with max 0 or Integer.MAX_VALUE
			// hides the label; min 0 picks the min-zero template; a real max picks the
			// min-max-zero template; otherwise the min-max one. #MAX# becomes the characters left,
			// e.g. max 100 with 30 typed gives 70, and #MIN# the minimum.
			textbox.addTextChangedListener(new CustomTextWatcher(textbox) {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					int typedLength = s.length();
					Objects objects = (Objects) mEditText.getTag();

					String counterTemplate = "";
					if (Helper.getInt(objects.getMiFreeTextMinlength()) == 0
							&& (Helper.getInt(objects.getMiFreeTextMaxlength()) == 0 || Helper
									.getInt(objects.getMiFreeTextMaxlength()) == Integer.MAX_VALUE)) {
						myLabel.setVisibility(View.INVISIBLE);
					} else {
						if (Helper.getInt(objects.getMiFreeTextMinlength()) == 0) {
							counterTemplate = con
									.getString(R.string.questionnaire_min_zero_max);
						} else if (Helper
								.getInt(objects.getMiFreeTextMaxlength()) != 0
								&& Helper.getInt(objects.getMiFreeTextMaxlength()) != Integer.MAX_VALUE) {
							counterTemplate = con
									.getString(R.string.questionnaire_min_max_zero);
						} else {
							counterTemplate = con
									.getString(R.string.questionnaire_min_max);
						}
					}
					String fintxt = counterTemplate
							.replace(
									"#MAX#",
									""
											+ (Helper
													.getInt(objects
															.getMiFreeTextMaxlength()) - typedLength))
							.replace("#MIN#",
									objects.getMiFreeTextMinlength());
					myLabel.setText(fintxt);
					myLabel.setTextColor(Color.parseColor("#993f6c"));

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Same template choice for the starting text, so a restored answer shows its remaining
			// count before any typing.
			String counterTemplate = "";

			if (Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0
					&& (Helper.getInt(questionObject.getMiFreeTextMaxlength()) == 0 || Helper
							.getInt(questionObject.getMiFreeTextMaxlength()) == Integer.MAX_VALUE)) {
				myLabel.setVisibility(View.INVISIBLE);
			} else {
				if (Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0) {
					counterTemplate = con
							.getString(R.string.questionnaire_min_zero_max);
				} else if (Helper.getInt(questionObject.getMiFreeTextMaxlength()) != 0
						&& Helper.getInt(questionObject.getMiFreeTextMaxlength()) != Integer.MAX_VALUE) {
					counterTemplate = con
							.getString(R.string.questionnaire_min_max_zero);
				} else {
					counterTemplate = con.getString(R.string.questionnaire_min_max);
				}
			}

			String fintxt = counterTemplate
					.replace(
							"#MAX#",
							""
									+ (Helper.getInt(questionObject
											.getMiFreeTextMaxlength()) - textbox
											.getText().toString().length()))
					.replace("#MIN#", questionObject.getMiFreeTextMinlength());
			myLabel.setText(fintxt);
			myLabel.setTextColor(Color.parseColor("#993f6c"));
			// The length filter is added only for a positive maximum, so 0 sets no limit.
			if (Helper.getInt(questionObject.getMiFreeTextMaxlength()) > 0) {
				textbox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						Helper.getInt(questionObject.getMiFreeTextMaxlength())) });
			}
			if (textbox != null && version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				return textbox;
			}

			break;
		case 2: // number
		case 5: // phone
			myLabel.setVisibility(View.INVISIBLE);

			textbox.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// A long press opens the Calculation dialog on this box.
			textbox.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					new Calculation((EditText) v).makeDialog(con);
					return false;
				}
			});

			thisQGroup.setTextbox(textbox);
			textbox.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length() != 0) {
						try {
							Double.parseDouble(s.toString());
						} catch (Exception e) {
						}
					}
					String temptltText = "";
					String finaltxt = temptltText.replace("#MIN#",
							questionObject.getMiNumberMin());
					myLabel.setText(finaltxt);
					myLabel.setTextColor(Color.parseColor("#993f6c"));

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			if (textbox.getText().toString().length() > 0) {
				try {
					Double.parseDouble(textbox.getText().toString());
				} catch (Exception e) {
				}
			}
			myLabel.setVisibility(View.INVISIBLE);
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
		// MI type "11" prefills the current time as kk:mm:ss and "12" the current date as
		// yyyy-MM-dd; both then hide the box, which still holds the value.
		if (questionObject.getMiType().equals("11")) {
			SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss",
					Locale.ENGLISH);
			String currentDateandTime = sdf.format(new Date().getTime());
			textbox.setText(currentDateandTime);
			textbox.setTextColor(Color.BLACK);
			textbox.setVisibility(View.GONE);
		}
		if (questionObject.getMiType().equals("12")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);
			String currentDateandTime = sdf.format(new Date().getTime());
			textbox.setText(currentDateandTime);
			textbox.setTextColor(Color.BLACK);
			textbox.setVisibility(View.GONE);
		}

		LinearLayout linearLayout = new LinearLayout(con);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		if ((modeSelect == 3)) {
			myLabel.setGravity(Gravity.RIGHT);
		}
		linearLayout.setId(viewId);
		linearLayout.addView(textbox, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, display.getHeight() / 13, 3.0f));
		linearLayout.addView(myLabel, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 5.0f));

		return linearLayout;
	}

	/**
	 * Icon view with the next id.
	 */
	private ImageView displayupdownicon(Drawable image) {
		ImageView icon = new ImageView(con);
		icon.setBackgroundDrawable(image);
		icon.setId(viewId = getViewId(viewId));
		return icon;
	}

	private void addView(View view) {
		if (view == null) {
			currentViews = new ArrayList<View>();
		}
		currentViews.add(view);
	}

	/**
	 * Text before the first "-", or the whole id.
	 */
	private String getGroupIdFromDataId(String dataID) {
		String id = dataID;
		if (dataID.contains("-")) {
			id = dataID.substring(0, dataID.indexOf("-"));
		}
		return id;
	}

	/**
	 * Text before the first "_", or the whole id.
	 */
	private String getDataIdFromDataId(String dataID) {
		String id = dataID;
		if (dataID.contains("_")) {
			id = dataID.substring(0, dataID.indexOf("_"));
		}
		return id;
	}

	/**
	 * Text before the first ";", or the whole id.
	 */
	private String getTitleFromDataId(String dataID) {
		String id = dataID;
		if (dataID.contains(";")) {
			id = dataID.substring(0, dataID.indexOf(";"));
		}
		return id;
	}

	/**
	 * Text after the first ";", or the whole id.
	 */
	private String getActualTitleFromDataId(String dataID) {
		String id = dataID;
		if (dataID.contains(";")) {
			id = dataID.substring(dataID.indexOf(";") + 1);
		}
		return id;
	}

	/**
	 * Extracts the title part of a DataID shaped like sub_group-title;name. Example: "12_34-5;6"
	 * gives sub "12", group "34", title "5" and returns "6"; "12_34-5" returns "5"; an id without
	 * "_" or without "-" returns null.
	 */
	private String convertDataIdForNameValuePair(String dataID) {

		String titleID = null;
		String qGID = null;
		String subDataID = null;
		if (dataID.contains("_")) {
			subDataID = getDataIdFromDataId(dataID);
			qGID = getGroupIdFromDataId(dataID.replace(subDataID + "_", ""));
			if (dataID.contains("-")) {
				titleID = getTitleFromDataId(dataID.replace(subDataID + "_"
						+ qGID + "-", ""));
				if (dataID.contains(";")) {
					return getActualTitleFromDataId(dataID.replace(subDataID
							+ "_" + qGID + "-" + titleID, ""));
				}
				return titleID;
			}

		}
		return null;
	}

	/**
	 * True when the title part of the DataID, found as in convertDataIdForNameValuePair, equals
	 * the qgtID of a title, e.g. "12_34-5" passes when a title has qgtID "5". Ids without "_" or
	 * "-" fail.
	 */
	private boolean isTitleDisplayConditionValid(String dataID) {
		String titleID = null;
		String qGID = null;
		String subDataID = null;
		if (dataID.contains("_")) {
			subDataID = getDataIdFromDataId(dataID);
			qGID = getGroupIdFromDataId(dataID.replace(subDataID + "_", ""));
			if (dataID.contains("-")) {
				titleID = getTitleFromDataId(dataID.replace(subDataID + "_"
						+ qGID + "-", ""));
				for (int i = 0; i < titles.size(); i++) {
					if (titles.get(i).getqgtID().equals(titleID)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// a negative seed is replaced by the current second and stored in Helper.seed
	private static ArrayList<Objects> randomizeQuestions(
			ArrayList<Objects> questions, int randSeed) {
		// Draws a random index into the shrinking input and moves one element per pass, so the
		// caller's list ends empty. Random with the same seed repeats the same order;
		// prepareGroupLayout passes Helper.seed, so a stored seed reproduces the same order for
		// later groups.
		ArrayList<Objects> randomizedList = new ArrayList<Objects>();

		Calendar c = Calendar.getInstance();
		System.out.println("Seconds in current minute = "
				+ c.get(Calendar.SECOND));

		if (randSeed < 0) {
			randSeed = c.get(Calendar.SECOND);
			Helper.seed = randSeed;
		}
		Random rand = new Random(randSeed);

		int totalSize = questions.size();

		while (randomizedList.size() != totalSize) {
			final int index = rand.nextInt(questions.size());
			randomizedList.add(questions.get(index));
			questions.remove(questions.get(index));
		}
		return randomizedList;
	}

	public ArrayList<Objects> randomizeObjects(
			ArrayList<Objects> inputlistObjects, Boolean Randomizequestions,
			int randSeed) {

		// With the flag off the input list is returned as it is.
		if (Randomizequestions) {
			inputlistObjects = randomizeQuestions(inputlistObjects, randSeed);
		}
		return inputlistObjects;
	}

	/**
	 * Group heading style: size 32, bold and right-aligned, then adjusted by setFontSize.
	 */
	private TextView setGroupTextViewProperties(TextView tempView,
			String groupName) {

		tempView.setTextColor(Helper.getIntColor(null));
		float fsize = Helper.getFloat("32");
		if (fsize != 0) {
			tempView.setTextSize(fsize);
		}
		tempView.setTypeface(null, Typeface.BOLD); // type face for bold;
		tempView.setGravity(Gravity.RIGHT);
		setFontSize(tempView);
		return tempView;
	}

	/**
	 * Builds the group heading. Numbering mode "1" prefixes questionNumber, mode "2" prefixes the
	 * object code up to its first ";" when the code text does not contain "null", and other modes
	 * show the text alone; e.g. code "A1;x" with heading "Kitchen" gives "A1. Kitchen". Text
	 * containing "##" is blanked, which addRow uses for its spacer header.
	 */
	private View getGroupNameView(String text, String objectCodeDatabase,
			int viewId) {

		text = ConvertTextCodetoText(text);

		TextView tempView = new TextView(con);
		tempView.setId(viewId);
		StringBuffer buffer = new StringBuffer();
		buffer.append(Helper.getValidString(text));

		tempView = setGroupTextViewProperties(tempView, text);

		if (set.getEnableQuestionNumberingInForm().equals("1")) {// Enable
																	// Numbering
			tempView.setText(Helper.makeHtmlString(questionNumber
					+ ". "
					+ ConvertTextCodetoText(buffer.toString())
							.toString()));

		} else if (objectCodeDatabase.contains("null") == false
				&& set.getEnableQuestionNumberingInForm().equals("2")) {// Enable
																		// Numbering
																		// by
																		// Code
			String newText = objectCodeDatabase;
			if (objectCodeDatabase.contains(";")) {
				newText = objectCodeDatabase.substring(0,
						objectCodeDatabase.indexOf(";"));
			}
			tempView.setText(Helper.makeHtmlString(newText + ". "
					+ buffer.toString()));

		} else {
			tempView.setText(Helper.makeHtmlString(buffer.toString()));
		}

		tempView.setGravity(Gravity.LEFT);
		// The parameter shadows the field: the heading gets the parameter plus one, and that value
		// also becomes the running viewId.
		this.viewId = getViewId(viewId);
		tempView.setId(this.viewId);
		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) && modeSelect == 3) {
			tempView.setGravity(Gravity.RIGHT);
		}
		setFontSize(tempView);

		if (isGroupShown) {
			tempView.setTextColor(con.getResources().getColor(
					android.R.color.transparent));
		}

		if (text.contains("##")) {
			tempView.setText("");
		}

		RelativeLayout.LayoutParams param = getGroupLayoutParam(0);

		tempView.setLayoutParams(param);
		tempView.setPadding(Constants.dpToPx(20), 0,
				Constants.dpToPx(20), 0);
		return tempView;

	}

	/**
	 * Wrap-content params below the anchor with a 20 px bottom margin, pinned to the right edge in
	 * mode 3 and to the left otherwise.
	 */
	private RelativeLayout.LayoutParams getGroupLayoutParam(int anchorViewId) {

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		param.addRule(RelativeLayout.BELOW, anchorViewId);

		if (modeSelect == 3) {
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.addRule(RelativeLayout.ALIGN_RIGHT);
		} else {
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param.addRule(RelativeLayout.ALIGN_RIGHT);
		}

		param.setMargins(0, 0, 0, 20);
		return param;
	}

	/**
	 * Every answer becomes an item, hidden ones included, but only answers that are visible and
	 * saved, in edit mode, start selected; the selection is passed as answer texts.
	 */
	private View getMultipleDropdown(ArrayList<Answers> list, boolean isEdit) {
		multiSpinner = new MultiSelectionSpinner(con, list, thisQGroup);
		thisQGroup.setMultiSpinner(multiSpinner);
		viewId = getViewId(viewId);
		multiSpinner.setId(viewId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		QuestionnaireData qd = getSingleAnswer(questionObject.getDataID());
		ArrayList<String> items = new ArrayList<String>();
		ArrayList<String> selectedItems = new ArrayList<String>();

		ansCount = 0;
		while (ansCount < list.size()) {
			Answers answers = list.get(ansCount);

			items.add(answers.getAnswer());

			if (answers.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(answers
							.getAnswerDisplayCondition()))) {
				if (isEdit && isSelectedAnswers(qd, answers.getAnswerID())) {
					selectedItems.add(answers.getAnswer());
				}
			}

			ansCount++;
		}

		multiSpinner.setItems(items);

		multiSpinner.setSelection(selectedItems);
		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			multiSpinner.setEnabled(false);
		}

		return multiSpinner;
	}

	/**
	 * Get prepared layout of the given set of questions
	 * 
	 * @param disp
	 *            Display class
	 * @param helperClass
	 *            Helper class
	 * @param mode
	 *            display mode (3 means right-to-left)
	 * @param setOfGroups
	 *            set object
	 * @param orderObj
	 *            order object
	 * @param qData
	 *            Questionnaire data (use for edit questions)
	 * @param context
	 *            Current context
	 * @param listOfObjects
	 *            list of question objects
	 * @param scrollView
	 *            scrollable layout
	 * @param relativeLayout
	 *            relative layout
	 * @param grouptitles
	 *            group titles for titled forms
	 * @param Randomizequestions
	 *            not used
	 * @param randomizeAnswers
	 *            whether the objects are shuffled when there are no titles
	 * @param qNumber
	 *            question number count
	 * @param groupTitle
	 *            current title
	 * @return layout
	 */
	public View prepareGroupLayout(Display disp, Helper helperClass, int mode,
			Set setOfGroups, Order orderObj,
			ArrayList<QuestionnaireData> qData, Context context,
			ArrayList<Objects> listOfObjects, ScrollView scrollView,
			RelativeLayout relativeLayout, ArrayList<Titles> grouptitles,
			Boolean Randomizequestions, Boolean randomizeAnswers,
			int qNumber, String groupTitle) {
		// per-call state is reset here. titleCount and qGroups are not reset and carry over to the
		// next call.
		RelativeLayout finalRlayout = new RelativeLayout(context);
		isRadioCheck = false;
		ultimateWidth = 0;
		questionNumber = qNumber;
		firstEditText = null;

		display = disp;
		modeSelect = mode;
		helper = helperClass;
		con = context;
		set = setOfGroups;
		titles = grouptitles;
		listBranches = set.getListBranches();
		listWorkers = set.getListWorkers();
		companyLink = set.getCompanyLink();
		order = orderObj;

		// With titles the objects keep their order; without, they are shuffled when
		// randomizeAnswers is set, using Helper.seed.
		if (titles != null && titles.size() > 0) {
			this.listObjects = listOfObjects;
		} else {
			listOfObjects = randomizeObjects(listOfObjects, randomizeAnswers,
					Helper.seed);
			this.listObjects = listOfObjects;
		}
		questionnaireData = qData;

		spinnerFirstTime = true;
		show_attachedfilescreen = false;

		enableValidationQuestion = false;
		// Starts the id counter so the first view gets 101.
		viewId = 100;
		tempId = 0;
		isKeyboardOn = false;
		isNextObj = true;
		questionnaireLayoutt = relativeLayout;

		TableLayout layout = new TableLayout(con);
		layout.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		layout.setStretchAllColumns(true);

		ArrayList<TableRow> tableRows = new ArrayList<TableRow>();

		ArrayList<TableRow> refreshedRow = null;

		// Without titles there is one striped row per object plus one more, row 0, for the caption
		// header; with titles, a header row plus one row per title whose condition holds.
		if (titles == null || titles.size() == 0) {
			refreshedRow = simpleTwoRowQuestions(listObjects.size() + 1,
					tableRows, layout);
		} else {
			refreshedRow = simpleTitleRows(2, tableRows, layout);
		}

		int totalObjects = listObjects.size();
		isHideAdditionalInfoSingleChoiceAnswers = 0;
		isMandatorySingleChoiceAnswers = 0;
		// Each pass handles one object; a failure inside the try is printed and the loop goes on
		// with the next object.
		for (int a = 0; a < totalObjects; a++) {
			isSplit = false;
			showSubmitMenu = false;

			questionObject = listObjects.get(a);
			thisQGroup = new dataQuestionGroup();
			// The group is added before the display condition is tested, so hidden and skipped
			// objects are also written by saveAnswers.
			qGroups.add(thisQGroup);
			thisQGroup.setMandatory(questionObject != null
					&& questionObject.getMandatory() != null
					&& questionObject.getMandatory().equals("1") ? true : false);
			thisQGroup.setQbjecttype(questionObject.getObjectType());
			thisQGroup.setQuestionObject(questionObject);
			thisQGroup.setObjcode(questionObject.getObjectCode());
			thisQGroup.setOrderID(order.getOrderID());

			// Worker and branch objects (9, 10) use type and display 0; type 15 uses display 15;
			// others take both numbers from the object when both are present.
			if (questionObject.getObjectType().equals("9")
					|| questionObject.getObjectType().equals("10")) {
				thisQGroup.setQtype(0);
				thisQGroup.setDisplayType(0);
			} else if (questionObject.getObjectType().equals("15")) {
				thisQGroup.setQtype(0);
				thisQGroup.setDisplayType(15);
			} else {
				if (questionObject.getQuestionTypeLink() != null
						&& questionObject.getDisplayType() != null) {
					thisQGroup.setQtype(Integer.valueOf(questionObject
							.getQuestionTypeLink()));
					thisQGroup.setDisplayType(Integer.valueOf(questionObject
							.getDisplayType()));
				}
			} else if (questionObject.getDisplayType() != null) {
				// a display type without a question type link is still kept.
				thisQGroup.setDisplayType(Integer.valueOf(questionObject
						.getDisplayType()));
			}

			try {
				isHideAdditionalInfoSingleChoiceAnswers = 0;
				isMandatorySingleChoiceAnswers = 0;
				// A hidden object that is the jump destination still ends the jump.
				boolean flag = IsObjectdisplaybyCondition(questionObject
						.getObjectDisplayCondition());
				if (!flag) {
					if (!DataID.equals("")) {
						if (DataID.equals(questionObject.getDataID())) {
							DataID = "";
						}
					}
				} else if (Helper.comapreString(
						questionObject.getObjectType(), "7")) {
					// objects are skipped until the destination object is reached
					DataID = questionObject.getDestinationObject();
				} else {
					// While a jump is pending, visible objects are skipped until the destination
					// itself, which is then built normally.
					if (!DataID.equals("")) {
						if (DataID.equals(questionObject.getDataID())) {
							DataID = "";
						} else {
							continue;
						}
					}

					// Objects that are not questions (type other than 4 with no question type
					// link) are built here by object type and then skip the question code below.
					if (!Helper.comapreString(questionObject.getObjectType(),
							"4")
							&& Helper.IsEmptyString(questionObject
									.getQuestionTypeLink())) {
						if (Helper.IsValidObject(questionObject.getObjectType())) {
							int objectType = Integer.parseInt(questionObject
									.getObjectType());

							switch (objectType) {
							case 9:
								thisQGroup.setListWorkers(listWorkers);
								View label = null;

								// The worker block creates, in this order, the label, toggle icon,
								// search box and list, taking ids L, L+1, L+2 and L+3. The layout
								// rules rely on that order: the icon sits below L, the search box
								// below L and left of L+1, and the list below L+2. The search box
								// must exist before getWorkerListView, which writes the current
								// worker name into it.
								label = displayLabel(questionObject
										.getWorkerInputCaption());
								label.setTag(questionObject.getDataID());
								finalRlayout.addView(label, getElseLayoutParam());

								workerBranchImage = displayupdownicon(con
										.getResources().getDrawable(
												R.drawable.down_btn));

								workerBranchImage
										.setOnClickListener(new OnClickListener() {
											// The icon toggles the list and shows the up or down
											// arrow to match.
											@Override
											public void onClick(View v) {
												if (workerListView
														.getVisibility() == View.GONE) {
													workerListView
															.setVisibility(View.VISIBLE);
													workerBranchImage
															.setBackgroundDrawable(con
																	.getResources()
																	.getDrawable(
																			R.drawable.up_btn));
												} else {
													workerListView
															.setVisibility(View.GONE);
													workerBranchImage
															.setBackgroundDrawable(con
																	.getResources()
																	.getDrawable(
																			R.drawable.down_btn));
												}
											}
										});
								finalRlayout.addView(workerBranchImage,
										getIconParam());
								workerEditText = displayListEdit("");
								finalRlayout.addView(workerEditText,
										getSearchEditTextLayoutParam());
								viewId = getViewId(viewId);
								workerListView = getWorkerListView(viewId,
										questionObject);
								thisQGroup.setWorkerListView(workerListView);
								workerListView.setVisibility(View.GONE);
								workerListView.setCacheColorHint(Color.TRANSPARENT);
								// On touch down the list asks its parent not to intercept, so it
								// scrolls inside the page's scroll view; touch up gives scrolling
								// back. The event is passed on and always reported as handled.
								workerListView
										.setOnTouchListener(new View.OnTouchListener() {
											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												int action = event.getAction();
												switch (action) {
												case MotionEvent.ACTION_DOWN:
													v.getParent()
															.requestDisallowInterceptTouchEvent(
																	true);
													break;
												case MotionEvent.ACTION_UP:
													v.getParent()
															.requestDisallowInterceptTouchEvent(
																	false);
													break;

												}
												v.onTouchEvent(event);
												return true;
											}
										});

								// A tap on the search box only opens the list, never closes it.
								workerEditText
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												if (workerListView
														.getVisibility() == View.GONE) {
													workerListView
															.setVisibility(View.VISIBLE);
													workerBranchImage
															.setBackgroundDrawable(con
																	.getResources()
																	.getDrawable(
																			R.drawable.up_btn));
												}
											}
										});

								workerEditText
										.addTextChangedListener(new TextWatcher() {

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
												// Typed text filters the adapter and opens the list;
												// a change made by code while the flag is -1 is
												// skipped once and resets the flag.
												if (skipNextListFilter != -1) {
													((ArrayAdapter) workerListView
															.getAdapter())
															.getFilter()
															.filter(s);
													if (workerListView
															.getVisibility() == View.GONE) {
														workerListView
																.setVisibility(View.VISIBLE);
														workerBranchImage
																.setBackgroundDrawable(con
																		.getResources()
																		.getDrawable(
																				R.drawable.up_btn));
													}

												} else {
													skipNextListFilter = 0;
												}
											}

											@Override
											public void beforeTextChanged(
													CharSequence s, int start,
													int count, int after) {
											}

											@Override
											public void afterTextChanged(
													Editable s) {
											}
										});
								// getWorkerListView set the flag before this watcher existed, so
								// it is cleared for the first typed letter to filter.
								skipNextListFilter = 0;
								finalRlayout.addView(workerListView,
										getListLayoutParam());
								// The label id is remembered for this object, and the whole layout
								// then moves into the next table row through addRow.
								tempId = label.getId();
								finalRlayout = addRow(a,
										refreshedRow, finalRlayout, false,
										questionView, null);
								break;
							// Branch counterpart of the worker block, with the same id order and
							// layout rules.
							case 10:
								thisQGroup.setListBranches(listBranches);
								label = null;
								label = displayLabel(questionObject
										.getBranchInputCaption());
								finalRlayout.addView(label, getElseLayoutParam());
								workerBranchImage = displayupdownicon(con
										.getResources().getDrawable(
												R.drawable.down_btn));

								workerBranchImage
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												if (branchListView
														.getVisibility() == View.GONE) {
													branchListView
															.setVisibility(View.VISIBLE);
													workerBranchImage
															.setBackgroundDrawable(con
																	.getResources()
																	.getDrawable(
																			R.drawable.up_btn));
												} else {
													branchListView
															.setVisibility(View.GONE);
													workerBranchImage
															.setBackgroundDrawable(con
																	.getResources()
																	.getDrawable(
																			R.drawable.down_btn));
												}
											}
										});
								finalRlayout.addView(workerBranchImage,
										getIconParam());
								branchEditText = displayListEdit("");
								finalRlayout.addView(branchEditText,
										getSearchEditTextLayoutParam());
								viewId = getViewId(viewId);
								branchListView = getBranchListView(viewId,
										questionObject);
								thisQGroup.setBranchListView(branchListView);
								branchListView.setVisibility(View.GONE);
								branchListView.setCacheColorHint(Color.TRANSPARENT);
								branchListView
										.setOnTouchListener(new View.OnTouchListener() {
											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												int action = event.getAction();
												switch (action) {
												case MotionEvent.ACTION_DOWN:
													v.getParent()
															.requestDisallowInterceptTouchEvent(
																	true);
													break;
												case MotionEvent.ACTION_UP:
													v.getParent()
															.requestDisallowInterceptTouchEvent(
																	false);
													break;

												}
												v.onTouchEvent(event);
												return true;
											}
										});

								branchEditText
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {

												if (branchListView
														.getVisibility() == View.GONE) {
													branchListView
															.setVisibility(View.VISIBLE);
													workerBranchImage
															.setBackgroundDrawable(con
																	.getResources()
																	.getDrawable(
																			R.drawable.up_btn));
												}
											}
										});

								branchEditText
										.addTextChangedListener(new TextWatcher() {

											@Override
											public void onTextChanged(
													CharSequence s, int start,
													int before, int count) {
												if (skipNextListFilter != -1) {
													((ArrayAdapter) branchListView
															.getAdapter())
															.getFilter()
															.filter(s);
													if (branchListView
															.getVisibility() == View.GONE) {
														branchListView
																.setVisibility(View.VISIBLE);
														workerBranchImage
																.setBackgroundDrawable(con
																		.getResources()
																		.getDrawable(
																				R.drawable.up_btn));
													}

												} else {
													skipNextListFilter = 0;
												}
											}

											@Override
											public void beforeTextChanged(
													CharSequence s, int start,
													int count, int after) {
											}

											@Override
											public void afterTextChanged(
													Editable s) {
											}
										});
								skipNextListFilter = 0;
								finalRlayout.addView(branchListView,
										getListLayoutParam());
								tempId = label.getId();
								finalRlayout = addRow(a,
										refreshedRow, finalRlayout, false,
										questionView, null);
								break;
							default:
								// Remaining object types: the view is styled, placed full width
								// and moved into a table row.
								View view = getViewByObjectType(objectType, true);

								view.setTag(questionObject.getDataID());
								setFontSize(view);
								if (view != null) {
									finalRlayout.addView(view,
											getElseLayoutParam());
									tempId = view.getId();
									finalRlayout = addRow(a,
											refreshedRow, finalRlayout, false,
											questionView, null);
								}

								if (!Helper.comapreString(
										questionObject.getObjectType(), "9")) {
									Helper.comapreString(
											questionObject.getObjectType(), "10");
								}

							}
						}
						continue;
					}

					// Question path: the question text block goes below the current last view,
					// then the description view from getQuestionDescriptionView(false), which
					// holds no text, below it.
					isNextObj = true;
					int id = viewId;
					if (id < 0) {
						id = 0;
					}

					View questionLayout = getQuestionView(viewId);
					finalRlayout.addView(questionLayout, getQuestionLayoutParam(id)); // Question
																			// view

					int descriptionAnchorId = viewId;

					View description = getQuestionDescriptionView(false);
					description.setTag(questionObject.getDataID());
					finalRlayout.addView(description,
							getQuestionLayoutParam(descriptionAnchorId));// description view

					// With isQuestion true and no lastAnswer, addRow puts this layout into the row
					// at titleCount without advancing it, so the answer parts built next land in
					// the same row.
					finalRlayout = addRow(a, refreshedRow,
							finalRlayout, true, null, null);

					if (questionObject.getListAnswers() != null) {
						// Captions are built only for icon displays, which excludes display types
						// 1, 2, 3 and 5; the caption row uses the same width rule as the icon
						// answer rows.
						if (questionObject.getListAnswers().size() > 0
								&& !questionObject.getDisplayType().equals("1")
								&& !questionObject.getDisplayType().equals("3")
								&& !questionObject.getDisplayType().equals("2")
								&& !questionObject.getDisplayType().equals("1")
								&& !questionObject.getDisplayType().equals("5")) {

							id = viewId;
							viewId = getViewId(viewId);

							View view = writeAnswersHorizontally(
									Helper.getInt(questionObject
											.getDisplayType()), Helper
											.getInt(questionObject
													.getQuestionTypeLink()),
									questionObject.getListAnswers());

							view.setId(viewId);
							int visibleCount = 0;
							int count = 0;
							while (count < questionObject.getListAnswers()
									.size()) {
								Answers answers = questionObject
										.getListAnswers().get(count);
								if (answers.getAnswerDisplayCondition() == null
										|| Boolean
												.valueOf(IsObjectdisplaybyCondition(answers
														.getAnswerDisplayCondition()))) {
									visibleCount++;
								}
								count++;
							}

							double width_of_each = 0.62 * display.getWidth();

							if (visibleCount <= Constants.getAnswerCount(con)) {
								width_of_each = 0.62 * display.getWidth();
							} else {
								width_of_each = (0.62 * display.getWidth()
										/ Constants.getAnswerCount(con) * visibleCount);
							}

							RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
									(int) width_of_each,
									LayoutParams.MATCH_PARENT);
							headerParams.addRule(RelativeLayout.BELOW, id);
							finalRlayout.addView(view, headerParams);

							// Captions go to row 0, and addRow accepts them only once per
							// instance, so later questions' caption layouts are discarded.
							finalRlayout = addRow(a,
									refreshedRow, finalRlayout, true, null,
									"answerView");
						}
					}

					// Attachment codes "110" and "210" add the attachment button and a note that
					// also opens the options menu.
					if (questionObject.getAttachment().equals("110")
							|| questionObject.getAttachment().equals("210")) {
						// Add attach button
						finalRlayout.addView(getAttachmentView(),
								getAttachmentLayoutParam(viewId - 1));
						String comment = con.getResources().getString(
								R.string.questionnaire_select_files);
						TextView noteView = commentTextView(comment + "\n");
						noteView.setTag(questionObject.getDataID());
						setFontSize(noteView);
						noteView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								((Activity) con).openOptionsMenu();
							}
						});

						finalRlayout.addView(noteView,
								getAttachmentLayout(viewId - 1));
					}

					// The answer widget is anchored below the description view.
					View answersView = getAnswersView(true);
					if (answersView != null) {
						finalRlayout.addView(answersView,
								getLayoutParam(description.getId()));
					}

					// Show-critical value 1 adds the Critical check box.
					if (Helper.getInt(questionObject.getShowCritical()) == 1) { // show critical
																				// view
						finalRlayout.addView(getShowCriticalView(),
								getLayoutParam(viewId - 1));
					}

					// A positive MI type adds the MI label.
					if (Helper.getInt(questionObject.getMiType()) > 0) {

						TextView miView = getMiView();
						thisQGroup.setMiTextView(miView);
						miView.setTag(questionObject.getDataID());
						finalRlayout.addView(miView, getLayoutParam(viewId - 1));
					}

					// For question types other than 4 a positive MI type adds an MI edit box,
					// small for MI types 2 and 5; setMiText(true) tells addAnswers to read this
					// box. Question type 4 instead gets the full text input from getEditTextView.
					if (Helper.getInt(questionObject.getMiType()) > 0
							&& !questionObject.getQuestionTypeLink().equals("4")) {

						View miView = getMiView(
								Helper.getInt(questionObject.getMiType()), true);

						finalRlayout
								.addView(
										miView,
										getEditTextLayoutParam(
												viewId - 1,
												questionObject.getMiType()
														.equals("2")
														|| questionObject
																.getMiType()
																.equals("5") ? true
														: false));
						questionObject.setMiText(true);
					} else {
						if (questionObject.getQuestionTypeLink().equals("4")) {
							View editText = getEditTextView(
									Helper.getInt(questionObject.getMiType()),
									true);
							finalRlayout
									.addView(
											editText,
											getEditTextLayoutParam(
													viewId - 1,
													questionObject.getMiType()
															.equals("2")
															|| questionObject
																	.getMiType()
																	.equals("5") ? true
															: false));
						}

					}
					// The closing addRow puts the answers into the same row as the question and
					// advances titleCount; on a fresh instance the first question fills row 1 and
					// leaves titleCount at 2.
					finalRlayout = addRow(a, refreshedRow,
							finalRlayout, false, questionView, null);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Only the last MI label and edit box built are hidden, and only when their classes are
		// exactly TextView and EditText.
		if (isHideAdditionalInfoSingleChoiceAnswers > 0) {

			View lab = finalRlayout.findViewById(miLabelViewId);
			setFontSize(lab);
			if (lab != null && lab.getClass().equals(TextView.class)) {
				lab.setVisibility(View.GONE);
			}

			View edt = finalRlayout.findViewById(miEditViewId);
			setFontSize(edt);
			if (edt != null && edt.getClass().equals(EditText.class)) {
				((EditText) edt).setText("");
				edt.setVisibility(View.GONE);
			}
		}

		// The table is wrapped in a horizontal scroll view so rows wider than the screen can
		// scroll sideways.
		HorizontalScrollView hScrollView = new HorizontalScrollView(con);
		hScrollView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		hScrollView.addView(layout);

		LinearLayout parentLayout = new LinearLayout(con);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		// The heading uses the first object's code for code numbering and takes the next id.
		View groupName = getGroupNameView(groupTitle, listObjects.get(0)
				.getObjectCode(), viewId);

		parentLayout.addView(groupName, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		parentLayout.addView(hScrollView,
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

		// Focus goes to the first text box built.
		if (firstEditText != null) {
			firstEditText.requestFocus();
		}

		return parentLayout;
	}

	/**
	 * Adds a header row holding an empty title, then one striped row per title whose display
	 * condition holds, starting dark. The titles field is replaced by the visible titles, so later
	 * title lookups see only those.
	 */
	private ArrayList<TableRow> simpleTitleRows(int totItems,
			ArrayList<TableRow> tableRows, TableLayout layout) {

		TableRow headerRow = new TableRow(con);

		tableRows.add(headerRow);
		layout.addView(headerRow);

		TextView titleView = getTitleTextView("");
		headerRow.addView(titleView);

		// one row per title whose display condition holds
		int codeCount = 0;
		ArrayList<Titles> visibleTitles = new ArrayList<Titles>();
		for (int a = 0; a < titles.size(); a++) {
			if (IsObjectdisplaybyCondition(titles.get(a).getDisplayCondition())) {
				TableRow row = new TableRow(con);
				int back = R.drawable.tbl_border_grey_light;
				if (codeCount % 2 == 0) {
					back = R.drawable.tbl_border_grey_dark;
				}
				row.setBackgroundDrawable(con.getResources().getDrawable(back));
				codeCount++;
				tableRows.add(row);
				layout.addView(row);

				visibleTitles.add(titles.get(a));
			}
		}

		titles = visibleTitles;

		return tableRows;

	}

	/**
	 * One row per item with alternating backgrounds, even indexes dark, e.g. three rows give dark,
	 * light, dark.
	 */
	private ArrayList<TableRow> simpleTwoRowQuestions(int totItems,
			ArrayList<TableRow> tableRows, TableLayout layout) {

		for (int a = 0; a < totItems; a++) {
			TableRow row = new TableRow(con);

			int back = R.drawable.tbl_border_grey_light;
			if (a % 2 == 0) {
				back = R.drawable.tbl_border_grey_dark;
			}

			row.setBackgroundDrawable(con.getResources().getDrawable(back));

			tableRows.add(row);
			layout.addView(row);
		}
		return tableRows;

	}

	/**
	 * Moves the finished layout into a table row and returns a new empty layout for the next part.
	 * A question part goes into the row at titleCount without advancing it; an "answerView" part
	 * goes into row 0 after a blank heading, once only; any other part goes into the row at
	 * titleCount and advances it.
	 */
	@SuppressWarnings("unused")
	private RelativeLayout addRow(int a, ArrayList<TableRow> rows,
			RelativeLayout finalRlayout, boolean isQuestion, View questionView,
			String lastAnswer) {

		TableRow rowa = null;

		if (isQuestion && lastAnswer == null) {
			rowa = rows.get(titleCount);
		} else if (isQuestion && lastAnswer.equals("answerView")) {
			rowa = rows.get(0);

			if (isQDisplayed) { // duplicate
				return new RelativeLayout(con);
			}

			RelativeLayout headerLayout = new RelativeLayout(con);

			View blankTitleView = getGroupNameView("##", listObjects.get(0)
					.getObjectCode(), viewId);

			RelativeLayout.LayoutParams param = getGroupLayoutParam(0);

			headerLayout.addView(blankTitleView, param);

			rowa.addView(headerLayout);
			isQDisplayed = true;
		} else {
			rowa = rows.get(titleCount);
			titleCount++;
		}

		rowa.addView(finalRlayout);
		finalRlayout = new RelativeLayout(con);
		return finalRlayout;
	}

	/**
	 * Places the layout into the table row chosen by the title counters
	 * 
	 * @param questionI
	 * @param rows
	 * @param finalRlayout
	 * @param isQuestion
	 * @param questionView
	 * @param lastAnswer
	 * @return a new empty layout
	 */
	private RelativeLayout addRoww(int questionI, ArrayList<TableRow> rows,
			RelativeLayout finalRlayout, boolean isQuestion, View questionView,
			String lastAnswer) {

		TableRow rowa = null;

		// With titles, question parts go to row 0 and titleCount cycles through 0 to titles.size()
		// - 1, e.g. with 3 titles it runs 1, 2, 0, 1. Only titleCount 1, or nothing displayed yet,
		// together with a lastAnswer, reach the add; other calls return a new layout and drop this
		// one.
		if (isQuestion && titles != null && titles.size() > 0) {
			rowa = rows.get(0);

			titleCount++;

			if (titleCount % titles.size() == 0) {
				titleCount = 0;
			}

			if (titleCount == 1 || totalDisplayed == 0) {
				if (lastAnswer != null) {

				} else {
					return new RelativeLayout(con);
				}
			} else {
				return new RelativeLayout(con);
			}

		} else if (isQuestion) {
			rowa = rows.get(0);
		} else {

			// For other parts with titles, count 0 uses the last row and resets totalDisplayed, a
			// count other than 1 with a question view uses row titleCount and clears
			// this.questionView, and the rest use row titleCount and add to totalDisplayed. An
			// empty row first gets a title view made from lastAnswer. Without titles the part goes
			// to row 1.
			if (titles != null && titles.size() > 0) {

				if (titleCount == 0) {
					rowa = rows.get(titles.size());
					totalDisplayed = 0;

					if (lastAnswer != null) {

					} else {
						return new RelativeLayout(con);
					}

					if (rowa.getChildCount() == 0 && lastAnswer != null) {
						View titleView = getTitleTextView(lastAnswer);
						rowa.addView(titleView);
					}

				} else if (titleCount != 1 && questionView != null) {
					this.questionView = null;
					rowa = rows.get(titleCount);
				} else {

					rowa = rows.get(titleCount);
					if (lastAnswer != null) {

					} else {
						return new RelativeLayout(con);
					}
					totalDisplayed++;

					if (rowa.getChildCount() == 0 && lastAnswer != null) {
						View titleView = getTitleTextView(lastAnswer);
						rowa.addView(titleView);
					}

				}
			} else {
				rowa = rows.get(1);
			}
		}

		// Right padding of 80, passed through convertDiptoPix unchanged, and a bordered
		// background.
		finalRlayout.setPadding(10, 10, convertDiptoPix(80), 10);
		finalRlayout.setBackgroundResource(R.drawable.tbl_border);

		rowa.addView(finalRlayout);
		finalRlayout = new RelativeLayout(con);
		return finalRlayout;
	}

	/**
	 * Applies colour, a non-zero size, italic or bold (bold wins when both are "1"), underline and
	 * alignment. Underline also rewrites the text from name, the only case in which this method
	 * sets text.
	 */
	private TextView setTextViewProperties(TextView tempView, String name,
			String font, String color, String size, String italics,
			String bold, String under, String align) {

		tempView.setTextColor(Helper.getIntColor(color));
		float fsize = Helper.getFloat(size);
		if (fsize != 0) {
			tempView.setTextSize(fsize);
		}
		if (Helper.comapreString(italics, "1")) {
			tempView.setTypeface(null, Typeface.ITALIC); // type face for
															// italics
		}
		if (Helper.comapreString(bold, "1")) {
			tempView.setTypeface(null, Typeface.BOLD); // type face for bold
		}
		if (Helper.comapreString(under, "1")) {
			tempView = setUnderLineText(name, tempView);
		}

		tempView.setGravity(setGravityAlignment(Helper.getInt(align)));
		setFontSize(tempView);
		return tempView;

	}

	// if the under line is set by title to underline the text
	private TextView setUnderLineText(String text, TextView view) {
		// Adds the underline flag to the existing paint flags and sets the raw text as HTML.
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		view.setText(Helper.makeHtmlString(Helper.getValidString(text)));
		return view;
	}

	// question text with its description below it
	@SuppressWarnings("deprecation")
	private View getQuestionView(int viewId) {

		TextView question = new TextView(con);
		question.setTag(questionObject.getDataID());

		StringBuffer bufferQuestion = new StringBuffer();
		// a mandatory question gets "*" and sets IsMandatory; any other question clears it.
		// getListItem and getDropDownView read it for the dropdowns built after this question.
		IsMandatory = false;
		if (Helper.comapreString(questionObject.getMandatory(), "1")) {
			bufferQuestion.append("*");
			IsMandatory = true;
		}
		bufferQuestion.append(Helper.getValidString(questionObject
				.getQuestion()));
		question = setTextViewProperties(question,
				bufferQuestion.toString(), questionObject.getFont(),
				questionObject.getColor(), questionObject.getSize(),
				questionObject.getItalics(), questionObject.getBold(),
				questionObject.getUnderline(), questionObject.getAlign());

		// Numbering mode "1" prefixes currentIndex when it is positive; mode "2" prefixes a single
		// space and stores "" as the object code when it was null; other modes show the converted
		// text alone.
		if (set.getEnableQuestionNumberingInForm().equals("1")
				&& questionObject.currentIndex > 0) {// Enable Numbering
			question.setText(Helper.makeHtmlString(questionObject.currentIndex
					+ " "
					+ ConvertTextCodetoText(bufferQuestion.toString())));
		} else if (set.getEnableQuestionNumberingInForm().equals("2")) {

			if (questionObject.getObjectCode() == null) {
				questionObject.setObjectCode("");
			}

			if (questionObject.getObjectCode() != null) {
				String ocode = questionObject.getObjectCode();

				if (ocode.contains(";")) {
					ocode.substring(0, ocode.indexOf(";"));
				}

				question.setText(Helper
						.makeHtmlString(" " + ConvertTextCodetoText(bufferQuestion.toString())));
			}
		} else {
			question.setText(Helper.makeHtmlString(ConvertTextCodetoText(bufferQuestion
					.toString())));
		}

		// The question takes the next id and the description built below takes the one after, so
		// viewId ends two past the value passed in.
		this.viewId = getViewId(viewId);
		question.setId(this.viewId);

		// Same width as getQuestionLayoutParam, e.g. 308 px on a 1080 px display.
		double resultWidth = (display.getWidth() / 3.5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) resultWidth,
				LayoutParams.MATCH_PARENT);

		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) && modeSelect == 3) {
			question.setGravity(Gravity.RIGHT);
		}
		setFontSize(question);

		LinearLayout mainLayout = new LinearLayout(con);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		params.gravity = Gravity.CENTER_VERTICAL;
		mainLayout.addView(question, params);
		question.setGravity(Gravity.CENTER_VERTICAL);
		setFontSize(question);

		View view = getQuestionDescriptionView(true);
		mainLayout.addView(view, params);

		question.setPadding(Constants.dpToPx(10), 0, Constants.dpToPx(10), 0);
		question.setTextColor(con.getResources().getColor(
				android.R.color.black));

		return mainLayout;
	}

	/**
	 * Scales the text size of an EditText, Button, CheckBox, RadioButton or TextView through
	 * UIHelper.getFontSize. The class must match exactly, so subclasses are left alone. With theme
	 * 0 edit texts turn black and check boxes, radio buttons and text views white. Each block
	 * swallows its exceptions, so a null view does nothing.
	 */
	private void setFontSize(View view) {

		try {
			if (view.getClass().equals(EditText.class)) {
				((EditText) view).setTextSize(UIHelper.getFontSize(con,
						((EditText) view).getTextSize()));
				if (Helper.getTheme(con) == 0) {
					((EditText) view).setTextColor(con.getResources()
							.getColor(android.R.color.black));
				}
			}
		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(Button.class)) {
				((Button) view).setTextSize(UIHelper.getFontSize(con,
						((Button) view).getTextSize()));
			}
		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(CheckBox.class)) {
				((CheckBox) view).setTextSize(UIHelper.getFontSize(con,
						((CheckBox) view).getTextSize()));
				if (Helper.getTheme(con) == 0) {
					((CheckBox) view).setTextColor(con.getResources()
							.getColor(android.R.color.white));
				}
			}
		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(RadioButton.class)) {
				((RadioButton) view).setTextSize(UIHelper.getFontSize(con,
						((RadioButton) view).getTextSize()));

				if (Helper.getTheme(con) == 0) {
					((RadioButton) view).setTextColor(con.getResources()
							.getColor(android.R.color.white));
				}
			}
		} catch (Exception e) {
		}

		try {
			if (view.getClass().equals(TextView.class)) {
				((TextView) view).setTextSize(UIHelper.getFontSize(con,
						((TextView) view).getTextSize()));

				if (Helper.getTheme(con) == 0) {
					((TextView) view).setTextColor(con.getResources()
							.getColor(android.R.color.white));
				}
			}
		} catch (Exception e) {
		}

	}

	// get align
	private int setGravityAlignment(int align) {
		// Align 1 is right, 2 centred and anything else left.
		int gravity = 0;
		switch (align) {
		case 1:
			gravity = Gravity.RIGHT;
			break;
		case 2:
			gravity = Gravity.CENTER_HORIZONTAL;
			break;
		default:
			gravity = Gravity.LEFT;
		}
		return gravity;
	}

	// set align
	private int setAlignmentOfView(int align) {
		// Layout rule for the same align values: 1 parent right, 2 horizontal centre, otherwise
		// parent left.
		int rule = RelativeLayout.ALIGN_PARENT_LEFT;
		switch (align) {
		case 1:
			rule = RelativeLayout.ALIGN_PARENT_RIGHT;
			break;
		case 2:
			rule = RelativeLayout.CENTER_HORIZONTAL;
			break;
		default:
			rule = RelativeLayout.ALIGN_PARENT_LEFT;
		}
		return rule;
	}

	// get mi view
	private View getMiView(int miType, boolean isEdit) {
		// Builds the MI edit box and stores the text box and button fields in the group. When the
		// group holds custom check cells or a multi-select dropdown,
		// UIQuestionGroupHelper.hideShowMiInCheckBox receives the group's answers and those
		// widgets.
		View view = getEditText(miType, isEdit);

		thisQGroup.setTextbox(textbox);
		thisQGroup.setbTextbox(btextbox);

		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			if (btextbox != null) {
				btextbox.setEnabled(false);
			}

			if (textbox != null) {
				textbox.setEnabled(false);
			}
		}

		thisQGroup.setWholeMiView(view);
		if (thisQGroup != null) {
			if (thisQGroup.getCustomCheckboxgrp() != null
					|| thisQGroup.getMultiSpinner() != null) {
				UIQuestionGroupHelper
						.hideShowMiInCheckBox(thisQGroup.getListAnswers(),
								thisQGroup.getMultiSpinner(),
								thisQGroup.getCustomCheckboxgrp(), thisQGroup);
			}
		}

		return view;
	}

	// shows a time picker with seconds and writes the picked time into the textbox
	private void showTimePickerSeconds(final EditText txtTime) {

		thisQGroup.setTextbox(txtTime);
		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			if (txtTime != null) {
				txtTime.setEnabled(false);
			}
		}

		txtTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomTimePicker tp = new CustomTimePicker();
				// The calendar is reset to now on every tap, so the dialog opens at the current
				// time rather than at the last pick.
				myCalendar = Calendar.getInstance();

				tp.makeTimeDialog((Activity) con,
						questionObject.getMiType(),
						myCalendar.get(Calendar.HOUR_OF_DAY),
						myCalendar.get(Calendar.MINUTE),
						myCalendar.get(Calendar.SECOND),
						new MyTimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute, int seconds) {
								myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								myCalendar.set(Calendar.MINUTE, minute);
								myCalendar.set(Calendar.SECOND, seconds);

								SimpleDateFormat sdf = new SimpleDateFormat(
										"kk:mm:ss", Locale.ENGLISH);
								String currentTime = sdf.format(myCalendar
										.getTime());
								txtTime.setText(Helper
										.makeHtmlString(currentTime));
							}
						});
			}
		});

	}

	/**
	 * Platform time picker without seconds, 24-hour, writing HH:mm:ss; the seconds are whatever
	 * myCalendar holds, and HH writes midnight as 00 where kk would write 24.
	 */
	private void showTimePicker(final EditText txtTime) {

		final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(android.widget.TimePicker view,
					int hourOfDay, int minute) {
				myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				myCalendar.set(Calendar.MINUTE, minute);

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
						Locale.ENGLISH);
				String currentTime = sdf.format(myCalendar.getTime());
				txtTime.setText(Helper.makeHtmlString(currentTime));
			}
		};
		txtTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new TimePickerDialog(con, timeSetListener, myCalendar
						.get(Calendar.HOUR_OF_DAY), myCalendar
						.get(Calendar.MINUTE), true).show();
			}
		});
	}

	/**
	 * Same date format as ShowDatePickerButton, written into the textbox field.
	 */
	private void ShowDatePicker() {
		final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker arg0, int year, int month, int day) {
				UIVerticalOldGroupHelper.this.year = year;
				UIVerticalOldGroupHelper.this.month = month;
				UIVerticalOldGroupHelper.this.day = day;
				textbox.setText(new StringBuilder()
						// Month is 0 based, just add 1
						.append(UIVerticalOldGroupHelper.this.day).append('-')
						.append(UIVerticalOldGroupHelper.this.month + 1)
						.append('-')
						.append(UIVerticalOldGroupHelper.this.year));
			}
		};

		textbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pointing the field at the tapped box makes the shared listener write into it.
				textbox = (EditText) v;
				Calendar c = Calendar.getInstance();

				new DatePickerDialog(con, dateSetListener,
						c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DATE)).show();

			}
		});

		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			if (btextbox != null) {
				btextbox.setEnabled(false);
			}

			if (textbox != null) {
				textbox.setEnabled(false);
			}
		}

		thisQGroup.setTextbox(textbox);
	}

	// create edittext widget according to the given mi type
	private View getEditText(int miType, boolean isEdit) {

		// Builds the MI edit box, records it as firstEditText when none exists and in
		// miEditViewId, and fills it with any saved answer text, in edit mode or not. The input
		// type follows the MI type as in getEditTextView, and focus is cleared at the end.
		textbox = new EditText(con);
		textbox.setTextColor(R.color.black);

		if (firstEditText == null) {
			firstEditText = textbox;
		}

		textbox.setMinWidth(Helper.getInt(questionObject
				.getMiFreeTextMinlength()));
		textbox.setMaxWidth(Helper.getInt(questionObject
				.getMiFreeTextMaxlength()));
		textbox.setGravity(Gravity.TOP);
		// The line count starts as the maximum length; free text then sets it to 4.
		textbox.setLines(Helper.getInt(questionObject.getMiFreeTextMaxlength()));
		viewId = getViewId(viewId);
		miEditViewId = viewId;
		textbox.setOnFocusChangeListener(onKeyBoardOn);
		textbox.setId(viewId);
		thisQGroup.setTextbox(textbox);
		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			if (btextbox != null) {
				btextbox.setEnabled(false);
			}

			if (textbox != null) {
				textbox.setEnabled(false);
			}
		}

		QuestionnaireData qd = getSingleAnswer(questionObject.getDataID());
		if (qd != null) {
			textbox.setText(Helper.makeHtmlString(qd.getAnswerText()));
		}
		setFontSize(textbox);

		thisQGroup.setTextbox(textbox);
		textbox.setTag(questionObject.getDataID());
		switch (miType) {
		case 1: // free text
			textbox.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			textbox.setSingleLine(true);
			textbox.setLines(4);
			textbox.setHorizontallyScrolling(false);
			textbox.setImeOptions(EditorInfo.IME_ACTION_DONE);
			break;
		case 2: // number
		case 5: // phone
			textbox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			textbox.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					new Calculation((EditText) v).makeDialog(con);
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

	// label to worker/branch/product/location
	private TextView displayLabel(String labelName) {

		// Black label with the next id.
		TextView label = new TextView(con);

		label.setText(Helper.makeHtmlString(labelName));
		label.setTextColor(Color.BLACK);

		viewId = getViewId(viewId);
		label.setId(viewId);
		setFontSize(label);

		return label;
	}

	// search edit text to worker/branch/product/location
	@SuppressWarnings("unused")
	private EditText displayListEdit(EditText currentEditText, String hint) {

		// Fills the given EditText with the hint text and gives it the next id.
		currentEditText.setText(Helper.makeHtmlString(hint));
		currentEditText.setTextColor(Color.BLACK);
		viewId = getViewId(viewId);
		currentEditText.setId(viewId);
		setFontSize(currentEditText);

		return currentEditText;
	}

	// search edit text to worker/branch/product/location
	private EditText displayListEdit(String hint) {

		// New search box, recorded as firstEditText when none exists, with the next id and focus
		// cleared.
		EditText currentEditText = new EditText(con);

		currentEditText.setTextColor(R.color.black);

		if (firstEditText == null) {
			firstEditText = currentEditText;
		}

		currentEditText.setText(Helper.makeHtmlString(hint));
		currentEditText.setTextColor(Color.BLACK);
		viewId = getViewId(viewId);
		currentEditText.setId(viewId);
		setFontSize(currentEditText);
		currentEditText.clearFocus();

		return currentEditText;
	}

	/**
	 * Called after the search box took its id, so viewId - 2 is the label above it and viewId - 1
	 * the toggle icon it sits left of.
	 */
	private RelativeLayout.LayoutParams getSearchEditTextLayoutParam() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(setAlignmentOfView(Helper.getInt(questionObject
				.getAlign())));
		param.setMargins(0, 5, 0, 5);
		param.addRule(RelativeLayout.BELOW, viewId - 2);
		param.addRule(RelativeLayout.LEFT_OF, viewId - 1);

		return param;
	}

	/**
	 * Builds the worker list with a placeholder at 0 and preselects the saved worker, looked up by
	 * the worker object's DataID, writing its name into workerEditText or showing the placeholder
	 * as hint.
	 */
	private ListView getWorkerListView(int viewId, Objects workerObject) {

		ListView listView = new ListView(con);
		// the click listener runs after thisQGroup has moved on, so it keeps this object's group.
		final dataQuestionGroup workerGroup = thisQGroup;
		selectedWorker = -1;

		QuestionnaireData qd = getSingleAnswer(workerObject.getDataID());
		String array_spinner[] = new String[listWorkers.size() + 1];
		// index 0 is the placeholder, so worker i of listWorkers sits at i + 1. setBranchOrWorker
		// undoes this offset when saving.
		array_spinner[0] = "Not Selected";

		for (int i = 0; i < listWorkers.size(); i++) {
			array_spinner[i + 1] = Helper.stripHtml(listWorkers.get(i)
					.getWorkerName());

			String workerID = listWorkers.get(i).getWorkerID();
			// The first worker whose id equals the saved worker id is selected; later equal ids
			// are ignored.
			if (qd != null && qd.getWorkerID() != null
					&& qd.getWorkerID().equals(workerID)) {

				if (selectedWorker == -1) {
					selectedWorker = i + 1;
				}
				thisQGroup.setSelectedWorker(selectedWorker);
			}
		}

		ArrayAdapter<?> adapter = new ArrayAdapter<String>(con,
				UIHelper.getSpinnerLayoutSize(con, modeSelect), array_spinner);
		listView.setAdapter(adapter);

		listView.setBackgroundColor(Color.GRAY);

		// No saved worker selects the placeholder.
		if (selectedWorker == -1) {
			selectedWorker = 0;
		}
		thisQGroup.setSelectedWorker(selectedWorker);

		skipNextListFilter = -1;
		// The placeholder is shown as a hint over empty text, so the box stays empty for typing.
		if (array_spinner[selectedWorker].toLowerCase()
				.equals("not selected")) {
			workerEditText.setText("");
			workerEditText.setHint(array_spinner[selectedWorker]);

		} else {
			workerEditText.setText(Helper
					.makeHtmlString(array_spinner[selectedWorker]));
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((InputMethodManager) con
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(((Activity) con)
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

				// The keyboard is closed first through the window token of the focused view. The
				// click position is relative to the possibly filtered list, so it is replaced
				// below by the index whose text matches the tapped row: a filter leaving only the
				// entry at array index 4 gives position 0, then 4.
				selectedWorker = position;
				workerGroup.setSelectedWorker(selectedWorker);
				if (spinnerFirstTime) {
					spinnerFirstTime = false;
				}

				// The flag is set to -1 before the box text is written, so the watcher does not
				// refilter on the selected name.
				skipNextListFilter = -1;
				workerListView.setVisibility(android.view.View.GONE);
				workerBranchImage.setBackgroundDrawable(con.getResources()
						.getDrawable(R.drawable.down_btn));

				// the list may be filtered, so the position is looked up by text
				for (int i = 0; i < array_spinner.length; i++) {
					String sourceString = ((TextView) view).getText()
							.toString();
					if (array_spinner[i].equals(sourceString)) {
						selectedWorker = i;
						workerGroup.setSelectedWorker(selectedWorker);
					}
				}

				if (array_spinner[selectedWorker].toLowerCase().equals(
						"not selected")) {
					workerEditText.setText("");
					workerEditText
							.setHint(array_spinner[selectedWorker]);
				} else {
					workerEditText.setText(Helper
							.makeHtmlString(array_spinner[selectedWorker]));
				}
			}

		});

		return listView;
	}

	/**
	 * List below viewId - 1, the search box, at full width and half the display height; the
	 * negative top margin pulls it 15 px up.
	 */
	private RelativeLayout.LayoutParams getListLayoutParam() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				display.getWidth(), display.getHeight() / 2);
		param.addRule(setAlignmentOfView(Helper.getInt(questionObject
				.getAlign())));
		param.setMargins(5, -15, 15, 15);

		if (viewId != 101) {
			param.addRule(RelativeLayout.BELOW, viewId - 1);
		}

		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_RIGHT);
		return param;
	}

	/**
	 * Branch counterpart of getWorkerListView, with the same placeholder offset and lookup by text
	 * on click.
	 */
	private ListView getBranchListView(int viewId, Objects branchObject) {
		ListView listView = new ListView(con);
		final dataQuestionGroup branchGroup = thisQGroup;
		selectedBranch = -1;

		QuestionnaireData qd = getSingleAnswer(branchObject.getDataID());
		String array_spinner[] = new String[listBranches.size() + 1];
		array_spinner[0] = "Not Selected";

		for (int i = 0; i < listBranches.size(); i++) {
			array_spinner[i + 1] = Helper.stripHtml(listBranches.get(i)
					.getBranchName());

			String branchID = listBranches.get(i).getBranchID();
			if (qd != null && qd.getBranchID() != null
					&& qd.getBranchID().equals(branchID)) {
				if (selectedBranch == -1) {
					selectedBranch = i + 1;
				}
				thisQGroup.setSelectedBranch(selectedBranch);
			}
		}

		ArrayAdapter<?> adapter = new ArrayAdapter<String>(con,
				UIHelper.getSpinnerLayoutSize(con, modeSelect), array_spinner);
		listView.setAdapter(adapter);

		listView.setBackgroundColor(Color.GRAY);

		if (selectedBranch == -1) {
			selectedBranch = 0;
		}
		thisQGroup.setSelectedBranch(selectedBranch);

		skipNextListFilter = -1;
		if (array_spinner[selectedBranch].toLowerCase()
				.equals("not selected")) {
			branchEditText.setText("");
			branchEditText.setHint(array_spinner[selectedBranch]);
		} else {
			branchEditText.setText(Helper.makeHtmlString(array_spinner[selectedBranch]));
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((InputMethodManager) con
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(((Activity) con)
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

				selectedBranch = position;
				branchGroup.setSelectedBranch(selectedBranch);
				if (spinnerFirstTime) {
					spinnerFirstTime = false;
				}

				skipNextListFilter = -1;
				branchListView.setVisibility(android.view.View.GONE);
				workerBranchImage.setBackgroundDrawable(con.getResources()
						.getDrawable(R.drawable.down_btn));

				// the list may be filtered, so the position is looked up by text
				for (int i = 0; i < array_spinner.length; i++) {
					String sourceString = ((TextView) view).getText()
							.toString();
					if (array_spinner[i].equals(sourceString)) {
						selectedBranch = i;
						branchGroup.setSelectedBranch(selectedBranch);
					}
				}

				if (array_spinner[selectedBranch].toLowerCase().equals(
						"not selected")) {
					branchEditText.setText("");
					branchEditText
							.setHint(array_spinner[selectedBranch]);
				} else {
					branchEditText.setText(Helper.makeHtmlString(array_spinner[selectedBranch]));
				}
			}

		});

		return listView;
	}

	/**
	 * Index chosen in the first widget present: the checked radio button id, the custom group's
	 * position, or the spinner position. -1 means none is present, or the platform RadioGroup
	 * reports no checked button.
	 */
	@SuppressWarnings("unused")
	private int getSingleChoiceAnswer(RadioGroup group,
			CustomRadioButtonGroup customRadioGroup, Spinner spinner) {
		int id = -1;

		if (group != null) {
			id = group.getCheckedRadioButtonId();
		} else if (customRadioGroup != null) {
			id = customRadioGroup.getSelectedItemPosition();
		} else if (spinner != null) {
			id = spinner.getSelectedItemPosition();
		}

		return id;
	}

	/**
	 * Stores the text box content as answer text; a null box leaves the record as it is.
	 */
	private QuestionnaireData getEditTextData(QuestionnaireData qd,
			EditText text) {
		if (text != null) {
			qd.setAnswerText(text.getText().toString());
		}
		return qd;
	}

	/**
	 * question types 3 and 7 read one choice when shown as display 0, 1 or 5. The checked radio
	 * id, icon cell position or spinner position indexes the answer list, and -1 (nothing chosen,
	 * or no choice view) keeps the old answers. Types 8 and 9 rebuild the list from the checked
	 * boxes, icon cells or multi-select dropdown. Every other type is returned unchanged, and a
	 * null record gives null.
	 */
	private QuestionnaireData getAnswers(int questionType, int displayType,
			QuestionnaireData qd, ArrayList<Answers> answerList,
			LinearLayout checkboxgrp, RadioGroup radioGroup,
			CustomRadioButtonGroup customRadioGroup,
			CustomCheckButtonGroup customCheckboxgrp,
			MultiSelectionSpinner multiSpinner, Spinner spinner) {
		if (qd == null) {
			return null;
		}

		switch (questionType) {
		case 3:
		case 7:
			switch (displayType) {
			case 0:
			case 1:
			case 5:
				int id = getSingleChoiceAnswer(radioGroup, customRadioGroup,
						spinner);
				// The index is used directly as a position in answerList; radio button and icon
				// cell ids are full-list positions.
				if (id != -1 && answerList != null) {
					qd.initListAnswer();
					qd.setAnswers(answerList.get(id));
					qd.setPosition(id);
				}
				return qd;
			}
			break;
		case 8:
		case 9:
			break;
		default:
			return qd;
		}

		// Only the first non-null source is read; the list is rebuilt from empty and each checked
		// item is mapped back to an answer by text, ignoring case. A text with no matching answer
		// gives null from setCheckRadioAnswers, which is passed on as is.
		if (checkboxgrp != null) {
			qd.initListAnswer();
			for (int i = 0; i < checkboxgrp.getChildCount(); i++) {
				CheckBox checkBox = (CheckBox) checkboxgrp
						.getChildAt(i);
				if (checkBox.isChecked()) {
					qd.setAnswers(setCheckRadioAnswers(checkBox
							.getTag().toString(), answerList));
				}
			}
		} else if (customCheckboxgrp != null) {
			qd.initListAnswer();
			for (int i = 0; i < customCheckboxgrp.getChildCount(); i++) {
				if (customCheckboxgrp.getChildChecked(i)) {
					qd.setAnswers(setCheckRadioAnswers(
							customCheckboxgrp.getChildTagAt(i), answerList));
				}
			}
		} else if (multiSpinner != null) {
			qd.initListAnswer();
			List<String> selected = multiSpinner.getSelectedStrings();
			for (int i = 0; i < selected.size(); i++) {
				qd.setAnswers(setCheckRadioAnswers(selected.get(i), answerList));
			}
		}

		return qd;
	}

	/**
	 * First answer whose text equals the given text ignoring case, e.g. "yes" matches "Yes"; null
	 * when none does.
	 */
	private Answers setCheckRadioAnswers(String checkBoxtext,
			ArrayList<Answers> answerList) {
		for (int i = 0; i < answerList.size(); i++) {
			if (answerList.get(i).getAnswer().toLowerCase()
					.equals(checkBoxtext.toLowerCase())) {
				return answerList.get(i);
			}
		}
		return null;

	}

	/**
	 * List positions are offset by the placeholder, so position 3 stores list entry 2; position 0
	 * or less stores id "-1" with the text "not selected". Nothing changes when the list or its
	 * view is missing.
	 */
	private QuestionnaireData setBranchOrWorker(int objectType,
			QuestionnaireData qd, ArrayList<Workers> listWorkers,
			ListView workerListView, int selectedWorker,
			ArrayList<Branches> listBranches, ListView branchListView,
			int selectedBranch, RadioGroup radioGroup, Spinner spinner) {
		getSingleChoiceAnswer(radioGroup, null, spinner);
		switch (objectType) {
		case 10: // branch
			if (listBranches != null && branchListView != null) {

				// index 0 of the list is "Not Selected"
				if (selectedBranch <= 0) {
					qd.setBranchID("-1");
					qd.setBrachtext("not selected");
				} else {
					qd.setBranchID(listBranches.get(selectedBranch - 1)
							.getBranchID());
					qd.setBrachtext(listBranches.get(selectedBranch - 1)
							.getBranchName());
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
		}
		return qd;
	}

	/**
	 * Writes the answers of the shown groups into the given list
	 * 
	 * @param qstnData
	 *            Questionnaire data
	 * @return the updated list
	 */
	public ArrayList<QuestionnaireData> saveAnswers(
			ArrayList<QuestionnaireData> qstnData) {

		// For each group the first record with the same DataID is updated in place, and a group
		// with no record gets a new one appended. prepareGroupLayout does not clear qGroups, so
		// groups from every earlier build on this instance are written too.
		for (int i = 0; i < qGroups.size(); i++) {
			boolean status = false;
			for (int j = 0; j < qstnData.size(); j++) {
				QuestionnaireData data = qstnData.get(j);
				if (data.getDataID().equals(qGroups.get(i).getQuestionObject().getDataID())
						&& data != null) {
					addAnswers(qGroups.get(i), data);
					status = true;
					break;
				}
			}
			if (!status) {
				qstnData.add(addAnswers(qGroups.get(i), null));
			}
		}

		return qstnData;
	}

	/**
	 * Fills a new or existing record with the answers of a group
	 * 
	 * @param objQuestion
	 * @param data
	 *            new or existing records
	 * @return updated record
	 */
	private QuestionnaireData addAnswers(dataQuestionGroup objQuestion,
			QuestionnaireData data) {
		// Copies the identifying fields from the group's object, then reads free text and finish
		// time from their widgets. MI text is read only while the object's flag is set, and the
		// flag is then cleared, so a later save leaves the stored answer text alone until the view
		// is built again.
		QuestionnaireData dt;
		if (data == null) {
			dt = new QuestionnaireData();
		} else {
			dt = data;
		}
		dt.setObjectType(objQuestion.getQuestionObject().getObjectType());
		dt.setQuestionTypeLink(objQuestion.getQuestionObject()
				.getQuestionTypeLink());
		dt.setMiType(objQuestion.getQuestionObject().getMiType());
		dt.setDataID(objQuestion.getQuestionObject().getDataID());
		dt.setObjectCode(objQuestion.getObjcode());
		dt.setOrderID(objQuestion.getOrderID());
		dt.setQuestionText(objQuestion.getQuestionObject()
				.getQuestion());

		if (objQuestion.getFreeTextbox() != null) {
			setFontSize(objQuestion.getFreeTextbox());
			dt.setFreetext(objQuestion.getFreeTextbox().getText().toString());
		}

		if (objQuestion.getFinishTime() != null) {
			setFontSize(objQuestion.getFinishTime());
			dt.setFinishtime(objQuestion.getFinishTime().getText().toString());
		}

		if (objQuestion.getQuestionObject().getMiText()
				&& objQuestion.getTextbox() != null) {
			setFontSize(objQuestion.getTextbox());
			dt.setAnswerText(objQuestion.getTextbox().getText()
					.toString());
			objQuestion.getQuestionObject().setMiText(false);
		}

		// worker and branch objects take their record from setBranchOrWorker. Type 4 with question
		// type 4 stores the text, and other type 4 questions store the chosen answers.
		if (objQuestion.getQbjecttype() == 9
				|| objQuestion.getQbjecttype() == 10) {
			dt = setBranchOrWorker(objQuestion.getQbjecttype(),
					dt, objQuestion.getListWorkers(),
					objQuestion.getWorkerListView(),
					objQuestion.getSelectedWorker(),
					objQuestion.getListBranches(),
					objQuestion.getBranchListView(),
					objQuestion.getSelectedBranch(), objQuestion.getRadioGroup(),
					objQuestion.getSpinner());
		} else if (objQuestion.getQbjecttype() == 4) {
			if (objQuestion.getQtype() == 4) {
				dt = getEditTextData(dt, objQuestion.getTextbox());
			} else {
				dt = getAnswers(objQuestion.getQtype(), objQuestion
						.getDisplayType(), dt,
						objQuestion.getListAnswers(),
						objQuestion.getCheckboxgrp(),
						objQuestion.getRadioGroup(),
						objQuestion.getcustomRadioGroup(),
						objQuestion.getCustomCheckboxgrp(),
						objQuestion.getMultiSpinner(), objQuestion.getSpinner());
			}
		}

		return dt;
	}

	/**
	 * Get a view id
	 * 
	 * @param previousId
	 *            previous id
	 * @return new view id
	 */
	private int getViewId(int previousId) {
		// Returns previousId + 1 without storing it; callers assign the result to viewId, e.g. 100
		// gives 101.
		return ++previousId;
	}

	/**
	 * Returns the given size unchanged
	 * 
	 * @param dp
	 *            size
	 * @return the same size
	 */
	public int convertDiptoPix(int dp) {
		return dp;
	}

}
