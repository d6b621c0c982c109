/*
 * Builds the Android views for one questionnaire question group: HTML-formatted answer labels,
 * relative-layout rules that stack each view under the previous one, check boxes, and custom
 * check-button rows. A single shared instance holds the running state between calls. That state
 * includes the context, display and current question object, the last assigned view id, the saved
 * answers and the alternating row shade. Row builders read saved answers through getSingleAnswer
 * and isSelectedAnswers to pre-check items. They register the groups they create on thisQGroup, so
 * thisQGroup and questionObject must be set before any of them is called.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.Branches;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Titles;
import com.jalvimex.sa.android.data.Workers;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.welvivo.sa.android.activities.R;
import java.util.ArrayList;
import java.util.Calendar;

public class UIQuestionGroupHelper{
	
	EditText firstEditText = null;
	EditText workerEditText = null;
	Spinner workerDropDown = null;
	ListView workerListView = null;
	ListView branchListView = null;
	ListView productListView = null;
	ListView locationListView = null;
	
	Objects questionObject = null;
	public int viewId;
	String DataID = "";
	/**
	 * Loaded lists for the current questionnaire; questionnaireData holds the saved answers that
	 * the selection lookups search.
	 */
	private ArrayList<Workers> listWorkers;
	private ArrayList<Objects> listObjects;
	private ArrayList<QuestionnaireData> questionnaireData;
	private ArrayList<Branches> listBranches;
	
	Helper helper;
	public Context con; 
	ArrayList<View> currentViews = null;
	
	/**
	 * Flips after each check-button row is built, so consecutive rows alternate between dark and
	 * light grey cells.
	 */
	Boolean toggleColor = true;
	
	View questionView = null;
	private String lastTitle;
	
	Order order;
	Set set;
	private int skipNextListFilter;
	private ArrayList<Titles> titles;
	int miLabelViewId;
	int miEditViewId;
	private String companyLink;
	private int selectedWorker;
	private int selectedBranch;
	private boolean IsMandatory;
	private boolean isNextObj;

	static int thisColor = 0;
	private boolean isAttachment;
	private boolean IsMiMandatory;
	private EditText branchEditText;
	private Button btextbox;
	private LinearLayout checkboxgrp;
	private Object enableValidationQuestion;
	ZoomableScrollView zoomScrollView;
	private int isHideAdditionalInfoSingleChoiceAnswers;
	private int isMandatorySingleChoiceAnswers;
	private int modeSelect;
	private int questionNumber;
	private RelativeLayout questionnaireLayoutt;
	private boolean showSubmitMenu;
	private boolean show_attachedfilescreen;
	private boolean spinnerFirstTime;
	private int tempId;
	private EditText textbox;
	private double ultimateWidth;
	private ImageView workerBranchImage;
	private boolean isGroupShown = false;
	int theTotalWidth = -1;
	int titleRow = 0;
	int titleCount = 0;
	int totalDisplayed = 0;
	int selectedLocation = -1;
	int selectedProduct = -1;
	
	/**
	 * Parses the string as HTML through Helper and sets it as spannable text so styled spans stay
	 * editable; returns the same view for chaining.
	 */
	private TextView getTextFromHtmlFormat(String convertString, TextView textView) {
		CharSequence htmlText = Helper.makeHtmlString(convertString);
		textView.setText(htmlText, TextView.BufferType.SPANNABLE);
		return textView;
	}
	
	private RadioButton getTextFromHtmlFormat(String convertString, RadioButton textView) {
		CharSequence htmlText = Helper.makeHtmlString(convertString);
		textView.setText(htmlText, TextView.BufferType.SPANNABLE);
		return textView;
	}
	
	/**
	 * Create Singleton object.
	 */
	private static UIQuestionGroupHelper uqhelper; 
	/**
	 * Static list shared across the application, independent of the singleton instance.
	 */
	public static ArrayList<dataQuestionGroup> qGroups = new ArrayList<dataQuestionGroup>();
	
	public static UIQuestionGroupHelper getinstance() {
		if (uqhelper == null) {
			uqhelper = new UIQuestionGroupHelper(); 
		}
		return uqhelper;
	}

	/**
	 * Right-aligned icon placement with a small left and bottom margin, positioned under the view
	 * whose id is one less than the current viewId.
	 */
	private RelativeLayout.LayoutParams getIconParam(){
		RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		parames.setMargins(5, 0, 0, 5);
		// Ids are assigned in sequence, so viewId - 1 is the view added just before this one;
		// breaking that sequence would misplace the icon.
		parames.addRule(RelativeLayout.BELOW,viewId - 1);
		parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parames.addRule(RelativeLayout.CENTER_VERTICAL);
		parames.addRule(RelativeLayout.ALIGN_RIGHT);
		return parames;
	}
	
	private RelativeLayout.LayoutParams getElseLayoutParam(){
		// Full display width, with horizontal alignment taken from the current question object's
		// align attribute, so questionObject must be set first.
		RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
				display.getWidth(),
				LayoutParams.WRAP_CONTENT);
		parames.addRule(setAlignmentOfView(Helper.getInt(this.questionObject.getAlign())));
		parames.setMargins(0, 5, 0, 5);
		// the first view (id 101) has nothing above it
		if(viewId != 101){
		parames.addRule(RelativeLayout.BELOW,viewId - 1);}
		parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		parames.addRule(RelativeLayout.ALIGN_RIGHT);	
		return parames;
	}

	/**
	 * Styles an answer radio button: HTML text, colour and the optional italic, bold and underline
	 * flags, each enabled only by the exact string "1".
	 */
	private RadioButton setRadioButtonTextViewProperties(RadioButton radioButton, String answer,
			String color, String isItalic, String isBold, String isUnderline) {
		RadioButton textView = getTextFromHtmlFormat(Helper.getValidString(answer), radioButton);
		// The second pass re-parses the plain text produced by the first, so entities that decode
		// into markup characters are interpreted as HTML again.
		textView = getTextFromHtmlFormat(textView.getText().toString(), textView);
		textView.setTextColor(Helper.getIntColor(color));
		if (Helper.comapreString(isItalic, "1")) {
			textView.setTypeface(null, Typeface.ITALIC);
		}
		// setTypeface replaces the earlier style rather than combining with it, so when both flags
		// are "1" the text ends up bold only.
		if (Helper.comapreString(isBold, "1")) {
			textView.setTypeface(null, Typeface.BOLD);
		}
		if (Helper.comapreString(isUnderline, "1")) {
			textView = (RadioButton) setUnderLineText(answer, textView);
		}
		setFontSize(textView);
		return textView;
	}

	Display display;
	int day;
	int month;
	int year;
	
	private boolean isKeyboardOn;
	/**
	 * Marks the keyboard as on for any focus change, whether the view gains or loses focus, since
	 * hasFocus is not checked.
	 */
	View.OnFocusChangeListener onKeyBoardOn = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isKeyboardOn = true;
		}
	};
	private EditText txtCurrent;
	private RelativeLayout qtitleLayout;
	Calendar myCalendar = Calendar.getInstance();
	dataQuestionGroup thisQGroup;

	
	private boolean isSplit;
	private MultiSelectionSpinner multiSpinner;
	private RadioGroup radioGroup;
	
	
private boolean isRadioCheck;
	
	/**
	 * Linear search of the saved answers for the first entry with the given data id; returns null
	 * when nothing is loaded or no entry matches.
	 */
	private QuestionnaireData getSingleAnswer(String dataId) {

		if (questionnaireData == null) {
			return null;
		}
		QuestionnaireData valueObject = null;

		for (int valueCount = 0; valueCount < questionnaireData.size(); valueCount++) {

			QuestionnaireData serverData = questionnaireData.get(valueCount);

			if (serverData.getDataID().equals(dataId)) {
				valueObject = serverData;
				break;
			}
		}

		return valueObject;
	}
	/**
	 * True only when saved answers are loaded, the entry exists, and one of its answers carries
	 * exactly this answer id; answers with a null id are skipped.
	 */
	private boolean isSelectedAnswers(QuestionnaireData valueObject, String answerID) {
		
		if (questionnaireData != null && valueObject != null) {

			for (int valueCount2 = 0; valueCount2 < valueObject.getAnswersList()
					.size(); valueCount2++) {

				Answers ans = (Answers) valueObject.getAnswersList()
						.get(valueCount2);
				if (ans.getAnswerID() != null
						&& ans.getAnswerID().equals(
								answerID)) {
					return true;
				}

			}
		}
		return false;
	}
	
	/**
	 * Measures the natural pixel width of one answer by building a throwaway control inside a
	 * RelativeLayout and measuring it unconstrained.
	 */
	private int getWidth(Answers ans, int maxAns, int objectAttribVertical){
		boolean isLayout = false;
		
		
		
		// Counts 0 through 5 select a CheckBox for measuring, while larger counts and negative
		// values fall to default and use a RadioButton.
		switch (maxAns) {
		case 0:
			isLayout = true;
			break;
		case 1:
			isLayout = true;
			break;
		case 2:
			isLayout = true;
			break;
		case 3:
			isLayout = true;
			break;
		case 4:
			isLayout = true;
			break;
		case 5:
			isLayout = true;
			break;
		default:
			break;
		}
		
		if(isLayout){
			CheckBox checkBox = new CheckBox(con);	
			if(ans.getIconName() != null){
				// The shared-preference flag tells helper.readFile which download location to load
				// the icon from; an icon replaces the text label entirely.
				boolean isDownloaded = con.getSharedPreferences("pref", Activity.MODE_PRIVATE).getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
					checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(con.getResources(), helper.readFile(ans.getIconName(),isDownloaded)), null);
			}
			else{
				checkBox.setText(Helper.makeHtmlString(ConvertTextCodetoText(ans.getAnswer())));
			}
			checkBox.setTextColor(Helper.getIntColor(ans.getColor()));
			setFontSize(checkBox);
			RelativeLayout mainlayout = new RelativeLayout(con);
			mainlayout.addView(checkBox);
			mainlayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			return mainlayout.getMeasuredWidth();
		} else {
			RadioButton radioButton = new RadioButton(con);
			if(ans.getIconName() != null){
				boolean isDownloaded = con.getSharedPreferences("pref", Activity.MODE_PRIVATE).getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
					radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(con.getResources(), helper.readFile(ans.getIconName(),isDownloaded)), null);
			}
			else{
				radioButton.setText(Helper.makeHtmlString(ConvertTextCodetoText(ans.getAnswer())));
			}
			radioButton.setTextColor(Helper.getIntColor(ans.getColor()));
			setFontSize(radioButton);
			RelativeLayout mainlayout = new RelativeLayout(con);
			mainlayout.addView(radioButton);
			mainlayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			return mainlayout.getMeasuredWidth();
			}
	}
	
	/**
	 * Lays the visible answers side by side as equal-width bordered cells, since each cell has
	 * width 0 and weight 1, showing the icon if present, otherwise the label.
	 */
	private View writeAnswersHorizontally(int maxLayWidth, int queObj, ArrayList<Answers>  ansList){
		LinearLayout layoutp = new LinearLayout(con);
		viewId = getViewId(viewId);
		layoutp.setId(viewId);
		layoutp.setOrientation(LinearLayout.HORIZONTAL);
		getSingleAnswer(questionObject.getDataID());
		// ansCount is a field, not a local, so its value after this loop is the answer count and
		// is shared with the other builders.
		for (ansCount = 0; ansCount < ansList.size(); ansCount++) {
			Answers ans = ansList.get(ansCount);
			if (ans.getAnswerDisplayCondition() != null) {

				if (!IsObjectdisplaybyCondition(
						ans.getAnswerDisplayCondition(), false)) {
					continue;
				}
			}
			final TextView answerTextView = new TextView(con);
			// Ids are ansCount + 1 even for skipped answers, so hidden answers leave gaps; for
			// example, hiding the second of three gives ids 1 and 3.
			answerTextView.setId((ansCount+1));
			answerTextView.setTag(ConvertTextCodetoText(ans
					.getAnswer()));
			CharSequence htmlText = Helper.makeHtmlString(ConvertTextCodetoText(ans.getAnswer()));
			answerTextView.setText(htmlText);	
			answerTextView.setTextColor(con.getResources()
					.getColor(android.R.color.black));
			answerTextView.setPadding(0, 10, 0, 10);
			answerTextView.setTextSize(20);
			
			answerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams layoutParameterright = new LinearLayout.LayoutParams(
                    0, LayoutParams.MATCH_PARENT);
			layoutParameterright.gravity = Gravity.CENTER;
			layoutParameterright.weight = 1f;
			RelativeLayout rlLayout = new RelativeLayout(con);
			rlLayout.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.tbl_border_grey_darker));
			LinearLayout.LayoutParams layoutParameterinnner = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParameterinnner.gravity = Gravity.CENTER;
			if(ans.getIconName() != null){
				layoutParameterinnner.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				rlLayout.addView(setRadioButtonImageViewProperties(new ImageView(con), ans.getIconName()), layoutParameterinnner);
			}else{
				rlLayout.addView(answerTextView, layoutParameterinnner);
			}
			layoutp.addView(rlLayout,layoutParameterright);
		}
		return layoutp;
	}
	private ImageView setRadioButtonImageViewProperties(ImageView imageView, String ansIcon) {

		boolean isDownloaded = con.getSharedPreferences("pref",
				Activity.MODE_PRIVATE).getBoolean(
				"IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
		imageView.setImageDrawable(new BitmapDrawable(con.getResources(), helper.readFile(ansIcon,isDownloaded)));
		return imageView;
	}
	
	/**
	 * Builds one horizontal row of check boxes, one per visible answer, and registers the row on
	 * thisQGroup so the group can reach it later.
	 */
	private View getCheckBoxView(ArrayList<Answers> answerlist,boolean isAnswerAvailable){
		checkboxgrp = new LinearLayout(con);
		thisQGroup.setCheckboxgrp(checkboxgrp);
		viewId = getViewId(viewId);
		checkboxgrp.setId(viewId);
		checkboxgrp.setOrientation(LinearLayout.HORIZONTAL);
		checkboxgrp.setFocusable(true);
		checkboxgrp.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams layoutParameter = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		QuestionnaireData valueObject = getSingleAnswer(questionObject
				.getDataID());
		
		for (ansCount = 0; ansCount < answerlist.size(); ansCount++) {
			Answers ans = answerlist.get(ansCount);
			if (ans.getAnswerDisplayCondition() != null) {

				if (!IsObjectdisplaybyCondition(
						ans.getAnswerDisplayCondition(), false)) {
					continue;
				}
			}
			final CheckBox checkBox1 = new CheckBox(con);
			checkBox1.requestFocus();
			checkBox1.setId((ansCount+1));
			checkBox1.setTag(ConvertTextCodetoText(ans
					.getAnswer()));
			if (ans.getIconName() != null) {
					checkBox1.setText("");
				layoutParameter = new LinearLayout.LayoutParams(
						convertDiptoPix(UIHelper.getDisplacementSize(con)), LayoutParams.WRAP_CONTENT);
			}else{
				layoutParameter = new LinearLayout.LayoutParams(
						convertDiptoPix(UIHelper.getDisplacementSize(con)), LayoutParams.WRAP_CONTENT);
			}
			// Label text is drawn transparent, so each box shows only its check mark while its tag
			// still carries the converted answer text.
			checkBox1.setTextColor(con.getResources()
					.getColor(android.R.color.transparent));
			checkBox1.setTextSize(UIHelper.getFontSize(con, checkBox1.getTextSize()));
			
			// Pre-checks a box only when the caller says answers exist and the saved entry for
			// this question contains that answer id.
			if(isAnswerAvailable){
				if(isSelectedAnswers(valueObject, ans.getAnswerID())){
					checkBox1.setChecked(true);
				}
			}
			checkboxgrp.addView(checkBox1,layoutParameter);
		}
		return checkboxgrp;
	}
	/**
	 * Replaces the label with blank spaces and draws the answer icon on the right, keeping the
	 * text colour so spacing and tint stay consistent.
	 */
	private RadioButton setRadioButtonImageViewProperties(RadioButton radioButton, String ansIcon,
			String color, String fontForQuestion, String fontType,
			String answer) {

		radioButton.setText("      ");
		radioButton.setTextColor(Helper.getIntColor(color));

		boolean isDownloaded = con.getSharedPreferences("pref",
				Activity.MODE_PRIVATE).getBoolean(
				"IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);
		
			radioButton.setCompoundDrawablesWithIntrinsicBounds(null,null, new BitmapDrawable(con.getResources(), helper.readFile(ansIcon,isDownloaded)), null);

		return radioButton;
	}
	
	int objectCount;
	int ansCount;
	private double answerRowWidthPercent = 62.0;

	/**
	 * Builds one row of custom check buttons, one bordered cell per visible answer, and registers
	 * the group on thisQGroup.
	 */
	private View getCheckButtonImageView(ArrayList<Answers> answerList,boolean isAnswerAvailable) {

		CustomCheckButtonGroup customCheckButtonGroup; 
		customCheckButtonGroup = new CustomCheckButtonGroup(con);
		thisQGroup.setCustomCheckboxgrp(customCheckButtonGroup);
		LinearLayout masterLayout = new LinearLayout(con);
		LinearLayout layoutp;
		int maxAns = 0;
		// The first pass only counts answers whose display condition passes, or that have none, so
		// the row width can be chosen before any cells exist.
		for (ansCount = 0; ansCount < answerList.size(); ansCount++) {

		  Answers ans = answerList.get(ansCount);

		  if (ans.getAnswerDisplayCondition() != null) {

		   if (IsObjectdisplaybyCondition(ans.getAnswerDisplayCondition(), false)) {
		    maxAns = maxAns + 1;
		   }
		  } else {
		   maxAns = maxAns + 1;
		  }
		 }
		 double layoutWidth;
		 // Up to the configured answer count the row takes 62% of the display; beyond it the width
		 // grows in proportion. For example, a width of 1000 with 4 allowed and 6 visible gives 6
		 // × 620 / 4 = 930.
		 if(maxAns<=Constants.getAnswerCount(con)){
		  layoutWidth = display.getWidth()* (this.answerRowWidthPercent/100.00);
		 }else{
		  layoutWidth = maxAns*(display.getWidth()* (this.answerRowWidthPercent/100.00)/Constants.getAnswerCount(con));
		  // Records that this row went over the configured count, keeping the widened width in
		  // ultimateWidth.
		  isRadioCheck = true;
		  ultimateWidth = layoutWidth;
		 }
		 LinearLayout.LayoutParams sizeDiff = new LinearLayout.LayoutParams(
		   (int) layoutWidth, LayoutParams.WRAP_CONTENT);
		 layoutp = new LinearLayout(con);
		 layoutp.setLayoutParams(sizeDiff);
		 layoutp.setOrientation(LinearLayout.HORIZONTAL);
		 layoutp.setFocusable(true);
		 layoutp.setFocusableInTouchMode(true);
		 QuestionnaireData valueObject = null;
		 if(isAnswerAvailable)
			 valueObject = getSingleAnswer(questionObject.getDataID());
		
		for (ansCount = 0; ansCount < answerList.size(); ansCount++) {
			Answers ans = answerList.get(ansCount);
			if (ans.getAnswerDisplayCondition() != null) {

				if (!IsObjectdisplaybyCondition(
						ans.getAnswerDisplayCondition(), false)) {
					continue;
				}
			}
			FrameLayout linearCheck = new FrameLayout(con);

			FrameLayout.LayoutParams check = new FrameLayout.LayoutParams(
					Constants.getIconSize(), Constants.getIconSize(), Gravity.CENTER_HORIZONTAL);

			/*
			 * apply layout parameters to views
			 */
			check.setMargins(0, 20, 0, 20);
			check.gravity = Gravity.CENTER_HORIZONTAL;
			int color = Color.parseColor("#E0E0E0");
			int cell = R.drawable.tbl_border_grey_light;
			if(toggleColor){
				color = Color.parseColor("#C0C0C0");
				cell = R.drawable.tbl_border_grey_dark;
			}
				// Decides the initial state from the saved answers; valueObject is null when no
				// answers are available, and isSelectedAnswers then returns false.
				boolean isSelected = isAnswerAvailable && isSelectedAnswers(valueObject, ans.getAnswerID());
				CustomCheckButtonClass customCheckButton = customCheckButtonGroup.addRadioButton(isSelected,answerList.get(ansCount), ConvertTextCodetoText(ans.getAnswer()),color,thisQGroup);	
				customCheckButton.radioIem.setId(ansCount);
				// The button is disabled only when an order exists, its server job-in-progress
				// value is non-null, and the order reports this data id as enabled for the current
				// set.
				if(this.order!=null && this.order.getIsJobInProgressOnServer()!=null && this.order.isDataIdEnabled(set, questionObject.getDataID())){
					customCheckButton.radioIem.setEnabled(false);
					}
				linearCheck.addView(customCheckButton.radioIem, check);
				linearCheck.setBackgroundDrawable(con.getResources().getDrawable(cell));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		                0, LayoutParams.MATCH_PARENT);
		                        params.weight = 1f;
				layoutp.addView(linearCheck,params);
		 }
		 // Toggled once per row, after all cells are built, so every cell in a row shares one
		 // shade and the next row gets the other.
		 if(toggleColor == true){
		  toggleColor = false;
		 }else{
		  toggleColor = true;
		 }
		  // The data id tag lets later code find this row by question.
		  layoutp.setTag(questionObject.getDataID());
		  layoutp.setLayoutParams(sizeDiff);
		  masterLayout.addView(layoutp);
		return masterLayout;
	}
}
