/*
 * Builds the Android views for the questions of one question group at runtime and keeps the state
 * those builders share. getViewByObjectType picks a builder from the current question's object
 * type, and the text-entry builders create an EditText, prefill it from a saved answer, set its
 * input type and show the soft keyboard. The builders read the questionObject, con and display
 * fields, so these must be set before any builder runs. Each new view takes the next id through
 * getViewId, which is stored back into viewId. String helpers split compound data IDs, and
 * randomizeObjects shuffles question lists.
 */
package com.jalvimex.sa.android.helper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvimex.sa.android.data.Branches;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Titles;
import com.jalvimex.sa.android.data.Workers;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.welvivo.sa.android.activities.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Question group activity helper. Helps to load the layout and set the views and dimensions of the views.
 */
@SuppressWarnings("deprecation")
public class UIQuestionGroupHelper {
	/**
	 * Context used to create every view, look up string resources, start activities and reach the
	 * input method service.
	 */
	public Context con;
	/**
	 * Its width and height size the text boxes in getEditTextLayoutParam and getEditTextView.
	 */
	Display display;
	
	/**
	 * order and set are checked together through isDataIdEnabled to decide whether a box is
	 * disabled.
	 */
	Order order;
	Set set;
	/**
	 * Receives each new EditText through setTextbox as soon as a text builder creates it.
	 */
	dataQuestionGroup thisQGroup;
	
	/**
	 * A value of 3 right-aligns both the text box and its hint line.
	 */
	private int modeSelect;
	/**
	 * Searched by isTitleDisplayConditionValid, so it must be non-null before that call.
	 */
	private ArrayList<Titles> titles;
	
	/**
	 * Running view id: every builder passes it through getViewId and keeps the result, so ids
	 * follow creation order.
	 */
	public int viewId;
	
	/**
	 * textbox is the most recently built EditText and txtCurrent is the one given focus and the
	 * keyboard. Anonymous listeners read these fields when they fire, so building another box
	 * changes what they act on.
	 */
	private EditText textbox, txtCurrent;
	
	/**
	 * Disabled here only if it has already been assigned.
	 */
	private Button btextbox;
	
	/**
	 * Set only by getEditTextViewOld, to the first box it creates, and never replaced afterwards.
	 */
	EditText firstEditText = null;
	
	/**
	 * Current question read by every builder; it must point at the question being built.
	 */
	Objects questionObject = null;
	
	/**
	 * Created lazily by addView on the first add.
	 */
	ArrayList<View> currentViews = null;
	
	/**
	 * Passed to getDropDownView for object type 9; listBranches is passed for type 10.
	 */
	private ArrayList<Workers> listWorkers;
	
	private ArrayList<Branches> listBranches;
	

	/**
	 * Share of the display width given to answer boxes; with 62.0 a 1080-pixel-wide display gives
	 * 669 pixels.
	 */
	private double answerRowWidthPercent = 62.0;
	
	
	/**
	 * Sets isKeyboardOn on every focus change, whether focus is gained or lost, because hasFocus
	 * is not checked.
	 */
	OnFocusChangeListener onKeyBoardOn=new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isKeyboardOn = true;
			
		}
	};
	
	
	/**
	 * The HTML anchor only gives the text link styling. A tap is handled by the listener, which
	 * opens the question's URL content, passed through Helper.getValidURL, with an ACTION_VIEW
	 * intent.
	 */
	private TextView getLinkedTextView(){
		TextView textView =new TextView(con);
		// Declared final so the anonymous click listener can capture it.
		final String str = questionObject.getUrlContent();
		String stringLink = "<a href=\"" + "http://www.google.com" + "\">" + str + "</a> ";
		textView.setText(Html.fromHtml(stringLink));
		
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(Helper.getValidURL(str)));
					con.startActivity(urlIntent);
			}
		});
		viewId=getViewId(viewId);
		textView.setId(viewId);
		// Tagged with the data ID so the view can be matched back to its question.
		textView.setTag(questionObject.getDataID());
		setFontSize(textView);
		return textView;
	}
	
	/**
	 * Type codes: 2 text, 3 image, 8 link, 9 worker drop-down, 10 branch drop-down. Any other type
	 * returns null, so callers must handle null. isNew only matters for the drop-downs.
	 */
	private View getViewByObjectType(int objectType, boolean isNew){
		switch(objectType){
			
		case 2:
			return getTextView();
		case 3:
			return getImageView();
		case 8:
			return getLinkedTextView();
		case 9:
			return getDropDownView(null, null, listWorkers, isNew);
		case 10:
			return getDropDownView(null, listBranches, null, isNew);
			
		}
		
		return null;
		
	}
	
	private int getSDK(){
		// Build.VERSION.SDK is the API level as a string, so "14" parses to 14.
		return Integer.valueOf(Build.VERSION.SDK);
	}
	
	
	/**
	 * The non-matrix box is 62% of the display width and a sixth of its height; on a 1080x1920
	 * display that is 669x320. With answerRowWidthPercent fixed at 62.0 here, the matrix case always takes the
	 * WRAP_CONTENT branch.
	 */
	private RelativeLayout.LayoutParams getEditTextLayoutParam(int elementId, boolean isMatrix){
		if(!isMatrix){
			RelativeLayout.LayoutParams textP = new RelativeLayout.LayoutParams((int)(((display.getWidth() * answerRowWidthPercent)/100)),(display.getHeight()/6));
			// Horizontal alignment comes from the question's align value through
			// setAlignmentOfView, and the box sits below elementId.
			textP.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
			textP.addRule(RelativeLayout.BELOW,elementId);
			return textP;

		}else{
			if(answerRowWidthPercent < 50){
				// A quarter of the width and a tenth of the height, which gives 270x192 on a
				// 1080x1920 display.
				RelativeLayout.LayoutParams textP = new RelativeLayout.LayoutParams((int)((display.getWidth() *25)/100),(display.getHeight()/10));
				textP.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
				textP.addRule(RelativeLayout.BELOW,elementId);
				return textP;
			}else{
				RelativeLayout.LayoutParams textP = new RelativeLayout.LayoutParams((int)((display.getWidth() *answerRowWidthPercent)/100),RelativeLayout.LayoutParams.WRAP_CONTENT);
				textP.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
				textP.addRule(RelativeLayout.BELOW,elementId);
				return textP;
			}
		}
	}
	
	/**
	 * Returns the bare EditText without a hint line, and records the first box it ever builds in
	 * firstEditText.
	 */
	private View getEditTextViewOld(int inputType, boolean isNew){
		textbox = new EditText(con);
		textbox.setTextColor(R.color.black);
		if(firstEditText==null){
			firstEditText=textbox;
		}
		
		textbox.setGravity(Gravity.TOP);
		viewId=getViewId(viewId);
		textbox.setId(viewId);
		textbox.setOnFocusChangeListener(onKeyBoardOn);
		
		thisQGroup.setTextbox(textbox);
		
		// A server job state must exist before isDataIdEnabled is consulted at all; otherwise the
		// box stays enabled.
		if (order!=null && order.getIsJobInProgressOnServer() != null) {
			if (order.isDataIdEnabled(set,questionObject.getDataID())) {
				if (btextbox!=null){
					btextbox.setEnabled(false);}
				if (textbox!=null){
					textbox.setEnabled(false);}
			}

		}
	
		int sdkVersion = getSDK();
		
		if(isNew){
			// The first non-empty field wins, in this order: answer text, mi, freetext, ansText.
			// For example, an empty answer text with mi "5" shows "5".
			QuestionnaireData singleAnswer = getSingleAnswer(questionObject.getDataID());
			if(singleAnswer!=null){
				if(singleAnswer!=null && singleAnswer.getAnswerText()!=null && !singleAnswer.getAnswerText().equals(""))
					textbox.setText(Helper.makeHtmlString(singleAnswer.getAnswerText()));
				else if(singleAnswer!=null && singleAnswer.getMi()!=null && !singleAnswer.getMi().equals(""))
					textbox.setText(Helper.makeHtmlString(singleAnswer.getMi()));
				else if(singleAnswer!=null && singleAnswer.getFreetext()!=null && !singleAnswer.getFreetext().equals(""))
					textbox.setText(Helper.makeHtmlString(singleAnswer.getFreetext()));
				else if(singleAnswer!=null && singleAnswer.getAnsText()!=null && !singleAnswer.getAnsText().equals(""))
					textbox.setText(Helper.makeHtmlString(singleAnswer.getAnsText()));
			}
		}
		
		setFontSize(textbox);
		txtCurrent=textbox;

		// On API 14 and later, focus is requested now and the keyboard is shown 10 ms later from a
		// runnable posted on the box. The runnable reads txtCurrent when it runs, not when it was
		// posted.
		if(getSDK()>=14){
			txtCurrent.requestFocus();
			txtCurrent.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	InputMethodManager imgr = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
	
	                imgr.showSoftInput(txtCurrent, 0);
	                }
	        }, 10); 
		}		
				
			// Input codes: 1 is multi-line capitalised text, 2 and 5 are decimal numbers, 3 is a
			// date picker and 4 is a time picker. Any other value keeps the default input type.
			switch (inputType) {
			case 1:
				// freetext
				textbox.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				textbox.setSingleLine(false);
				textbox.setLines(4);
				textbox.setHorizontallyScrolling(false);
				textbox.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			
				// Below API 14 the text and number cases return here, skipping the clearFocus call
				// at the end.
				if (textbox!=null && sdkVersion< 14) {
					return textbox;
				}
				break;
			case 2:

			// Case 2 has no body and falls through to case 5.
			case 5:
				textbox.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				textbox.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View arg0) {
						// The calculator dialog writes into the long-pressed box. Returning false
						// lets the default long-press handling run as well.
						Calculation calculator = new Calculation((EditText) arg0);
						calculator.makeDialog(con);

						return false;
					}
				});
				if (textbox!=null && sdkVersion< 14) {
					return textbox;
				}
				break;
				case 3:
				// Not focusable, so the keyboard cannot type into it and the value comes from the
				// picker.
				textbox.setFocusable(false);
				textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
				ShowDatePicker();
				break;
				case 4:
				textbox.setFocusable(false);
				textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
				showTimePickerSeconds(textbox);				
				break;
			}
		// Clears the focus requested above, for the picker cases and for API 14 and later.
		textbox.clearFocus();
		return textbox;
	}
	
	/**
	 * Wraps the box and a hint TextView in a vertical LinearLayout, except for text boxes below
	 * API 14, which are returned bare.
	 */
	private View getEditTextView(int inputType, boolean isNew){
		textbox = new EditText(con);
		textbox.setTextColor(R.color.black);
		
		thisQGroup.setTextbox(textbox); //set current edittext onto thisQGroup 
		
		if (order!=null && order.getIsJobInProgressOnServer() != null) {
			if (order.isDataIdEnabled(set,questionObject.getDataID())) {
				if (btextbox!=null){
					btextbox.setEnabled(false);}
				if (textbox!=null){
					textbox.setEnabled(false);}
			}

		}
		
		viewId=getViewId(viewId);
		textbox.setId(viewId);
		textbox.setOnFocusChangeListener(onKeyBoardOn);
		
		if(modeSelect==3)textbox.setGravity(Gravity.RIGHT);
		
		int sdkVersion = getSDK();
		
		if(isNew){
			QuestionnaireData singleAnswer = getSingleAnswer(questionObject.getDataID());
			// Only getAnswerText is used for the prefill here.
			if(singleAnswer!=null)
				textbox.setText(Helper.makeHtmlString(singleAnswer.getAnswerText()));
		}
		
		setFontSize(textbox);
	
		txtCurrent=textbox;
		
		// The keyboard appears 50 ms after focus, and each tap on the box asks for it again.
		if(getSDK()>=14){
			txtCurrent.requestFocus();
			txtCurrent.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	InputMethodManager imgr = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
	
	                imgr.showSoftInput(txtCurrent, 0);
	                }
	        }, 50); 
			
			textbox.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					InputMethodManager imgr = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
					imgr.showSoftInput(textbox, 0);
				}
			});
		}		
		
		// Hint line under the box: case 1 fills it, cases 2 and 5 keep it invisible, and other
		// cases leave it empty but still laid out.
		TextView txtView = new TextView(con);
		
		switch (inputType) {
			case 0:
				// The box is hidden, but the wrapping layout is still built and returned.
				textbox.setVisibility(View.GONE);
			break;
			
			case 1:
				textbox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				textbox.setSingleLine(false);
				textbox.setLines(4);
				textbox.setHorizontallyScrolling(false);
				textbox.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				txtView.setTextSize(12);
				
				// The watcher reads limits from this tag rather than from questionObject, which
				// may point at another question by the time the user types.
				textbox.setTag(questionObject);
				
				textbox.addTextChangedListener(new CustomTextWatcher(textbox)
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						String documentText;
						Objects e = (Objects) mEditText.getTag();
						
						// Both limits unset (min 0, max 0 or Integer.MAX_VALUE) gives an empty,
						// hidden hint. Otherwise min 0 picks min_zero_max, a bounded max picks
						// min_max_zero, and anything else picks min_max.
						if((Helper.getInt(e.getMiFreeTextMinlength()) == 0) && ((Helper.getInt(e.getMiFreeTextMaxlength()) == 0) ||	(Helper.getInt(e.getMiFreeTextMaxlength()) == Integer.MAX_VALUE)))
						{
							documentText = "";
							
							txtView.setVisibility(View.INVISIBLE);
						}
						else
						{
							if(Helper.getInt(e.getMiFreeTextMinlength()) == 0)
								documentText = con.getString(R.string.questionnaire_min_zero_max);
							else if((Helper.getInt(e.getMiFreeTextMaxlength()) != 0) && (Helper.getInt(e.getMiFreeTextMaxlength()) != Integer.MAX_VALUE))
								documentText = con.getString(R.string.questionnaire_min_max_zero);
							else
								documentText = con.getString(R.string.questionnaire_min_max);
						}

						String textToDisplay = documentText;
						// #MAX# becomes the characters left: a maximum of 200 with 37 typed shows
						// 163. #MIN# is the raw minimum string.
						textToDisplay = textToDisplay.replace("#MAX#",(Helper.getInt(e.getMiFreeTextMaxlength())-s.length()) + "");
						textToDisplay = textToDisplay.replace("#MIN#",e.getMiFreeTextMinlength());
						txtView.setText(textToDisplay);
						txtView.setTextColor(Color.parseColor("#993f6c"));
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) 
					{
					}
					@Override
					public void afterTextChanged(Editable s) 
					{
					}
				});
				
				String documentText;

				// The same template choice runs once at build time, so the hint is correct before
				// the first keystroke and counts the prefilled text.
				if((Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0) && ((Helper.getInt(questionObject.getMiFreeTextMaxlength()) == 0) || 
						(Helper.getInt(questionObject.getMiFreeTextMaxlength()) == Integer.MAX_VALUE))){
					
					documentText = "";
					
					txtView.setVisibility(View.INVISIBLE);
				}
				else{
					if(Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0)
						documentText = con.getString(R.string.questionnaire_min_zero_max);
					else if((Helper.getInt(questionObject.getMiFreeTextMaxlength()) != 0) && 
							(Helper.getInt(questionObject.getMiFreeTextMaxlength()) != Integer.MAX_VALUE))
						documentText = con.getString(R.string.questionnaire_min_max_zero);
					else
						documentText = con.getString(R.string.questionnaire_min_max);
				}

				String textToDisplay = documentText;
				textToDisplay = textToDisplay.replace("#MAX#",(Helper.getInt(questionObject.getMiFreeTextMaxlength())-textbox.getText().toString().length()) + "");
				textToDisplay = textToDisplay.replace("#MIN#",questionObject.getMiFreeTextMinlength());
				
				txtView.setText(textToDisplay);
				txtView.setTextColor(Color.parseColor("#993f6c"));
							
				// The maximum length from the question also caps typing, not just the hint.
				// A maximum of 0 means no limit, so no filter is set then.
				if(Helper.getInt(questionObject.getMiFreeTextMaxlength()) > 0)
					textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Helper.getInt(questionObject.getMiFreeTextMaxlength()))}); 

				// Below API 14 the bare box is returned, so the hint line built above is dropped.
				if(textbox!=null&&sdkVersion<14)
				return textbox; break;
			
			case 2:
			case 5:
				txtView.setVisibility(View.INVISIBLE);
				
				textbox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				
				textbox.setOnLongClickListener(new OnLongClickListener() {
	
					@Override
					public boolean onLongClick(View arg0) {
						Calculation calculator = new Calculation((EditText) arg0);
						calculator.makeDialog(con);
						return false;
					}
				});
				// The hint's text is rebuilt from an empty template on every change, so it stays
				// empty.
				textbox.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count)
					{
						String documentText = s.toString();
						if(!(documentText.length()==0))
						{
							try
							{
								double isNumeric = Double.parseDouble(documentText.toString());
							}
							catch (Exception e)
							{}
						}
						String textToDisplay = "";
						textToDisplay = textToDisplay.replace("#MIN#",questionObject.getMiNumberMin());
						txtView.setText(textToDisplay);
						txtView.setTextColor(Color.parseColor("#993f6c"));
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after){}
					
					@Override
					public void afterTextChanged(Editable s){}
				});
				
				if(textbox.getText().toString().length()>0)
				{
					try
					{
						double isNumeric = Double.parseDouble(textbox.getText().toString());
					}
					catch (Exception e){}
				}
				txtView.setVisibility(View.INVISIBLE);
				
			break;
			
			case 3:
				textbox.setFocusable(false);
				textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
				ShowDatePicker();				
			break;
			
			case 4: 
			// Codes 4, 6, 7 and 8 all open the time picker with seconds on this box.
			case 6: 
			case 7: 
			case 8:
				textbox.setFocusable(false);
				textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
				showTimePickerSeconds(textbox);				
			break;
		}
		
		//if question is TIME
		if (questionObject.getMiType().equals("11")) {
			SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
			
			String sdfDate = s.format(new Date(
					System.currentTimeMillis()));
			
			textbox.setText(sdfDate);
			textbox.setTextColor(Color.BLACK);
			textbox.setVisibility(View.GONE);


		}
		
		//if question is DATE
		if (questionObject.getMiType().equals("12")) {
			// Same as the time case but with the current date in yyyy-MM-dd.
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			
			String sdfDate = s.format(new Date(System.currentTimeMillis()));
			
			textbox.setText(sdfDate);
			textbox.setTextColor(Color.BLACK);
			textbox.setVisibility(View.GONE);
		}
		
		LinearLayout editTextLayout = new LinearLayout(con);
		editTextLayout.setOrientation(LinearLayout.VERTICAL);
		
		if(modeSelect==3) txtView.setGravity(Gravity.RIGHT);
	
		editTextLayout.setId(viewId);
		
		// The box height is fixed at a thirteenth of the display height, about 147 pixels on a
		// 1920-pixel-high display. The weights only share out any extra space.
		editTextLayout.addView(textbox, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, (display.getHeight()/13), (float) 3.0));
		editTextLayout.addView(txtView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 5.0));
		
		return editTextLayout;
	}
	
	/**
	 * Image view with the drawable as background, given the next view id.
	 */
	private ImageView displayupdownicon(Drawable drawable){
		ImageView imageView = new ImageView(con);
		imageView.setBackgroundDrawable(drawable);
		viewId=getViewId(viewId);
		imageView.setId(viewId);
		return imageView;
	}
	
	private void addView(View view){
		if(currentViews==null)
			currentViews = new ArrayList<View>();
		currentViews.add(view);
	}
	
	/**
	 * Returns the text before the first '-', or the whole string if there is none: "12-3" gives
	 * "12".
	 */
	private String getGroupIdFromDataId(String dataId){
		String groupId = dataId;
		if(groupId.contains("-"))
			groupId = groupId.substring(0, groupId.indexOf("-"));
		return groupId;
	}
	
	/**
	 * Returns the text before the first '_', or the whole string if there is none.
	 */
	private String getDataIdFromDataId(String dataId){
		String groupId = dataId;
		if(groupId.contains("_"))
			groupId = groupId.substring(0, groupId.indexOf("_"));
		return groupId;
	}
	
	/**
	 * Returns the text before the first ';', or the whole string if there is none.
	 */
	private String getTitleFromDataId(String dataId){
		String groupId = dataId;
		if(groupId.contains(";"))
			groupId = groupId.substring(0, groupId.indexOf(";"));
		return groupId;
	}
	
	/**
	 * Returns the text after the first ';', or the whole string if there is none.
	 */
	private String getActualTitleFromDataId(String dataId){
		String groupId = dataId;
		if(groupId.contains(";"))
			groupId = groupId.substring(groupId.indexOf(";")+1);
		return groupId;
	}
	
	/**
	 * Parses ids of the form acu_main-title;actual. "A_B-C;D" gives acu "A", main "B", title "C"
	 * and then returns "D". "A_B-C" returns "C", and an id without '_' or '-' returns null.
	 */
	private String convertDataIdForNameValuePair(String dataId){
		String titleMainId = null;
		String titleId = null;
		String actualTitleId = null;
		String acuId = null;
		if(dataId.contains("_")){
			acuId = getDataIdFromDataId(dataId);
			// String.replace removes every occurrence of the prefix, not only the leading one.
			titleMainId = dataId.replace(acuId+"_", "");
			titleMainId = getGroupIdFromDataId(titleMainId);
		}else
			return null;
		if(dataId.contains("-")){
			titleId = dataId.replace(acuId+"_"+titleMainId+"-", "");
			titleId = getTitleFromDataId(titleId);
		}else
			return null;
		if(dataId.contains(";")){
			actualTitleId = dataId.replace(acuId+"_"+titleMainId+"-"+titleId, "");
			actualTitleId = getActualTitleFromDataId(actualTitleId);
		}else
			return titleId;

		return actualTitleId;
	}
	
	/**
	 * Parses the title part the same way ("A_B-C" gives "C"). Returns true if any entry in titles
	 * has that qgtID, and false if the id lacks '_' or '-'.
	 */
	private boolean isTitleDisplayConditionValid(String titleId){
		String titleMainId = null;
		String titleId1 = null;
		String acuId = null;
		if(titleId.contains("_")){
			acuId = getDataIdFromDataId(titleId);
			titleMainId = titleId.replace(acuId+"_", "");
			titleMainId = getGroupIdFromDataId(titleMainId);
		}else
			return false;
		if(titleId.contains("-")){
			titleId1 = titleId.replace(acuId+"_"+titleMainId+"-", "");
			titleId1 = getTitleFromDataId(titleId1);
		}else
			return false;
		for(int i=0; i<titles.size(); i++)
			if(titles.get(i).getqgtID().equals(titleId1))
				return true;
		return false;
	}
	
	/**
	 * Draws random indices from the input and moves each pick to a new list, so the input list
	 * ends up empty.
	 */
	private static ArrayList<Objects> randomizeQuestions(ArrayList<Objects> _objList, int randomSeed)	{
		
		ArrayList<Objects> list = new ArrayList<Objects>();
		
		Calendar c = Calendar.getInstance(); 
		// Prints the current second to standard output on every call.
		System.out.println("Seconds in current minute = " + c.get(Calendar.SECOND)); 
		
		// A negative seed is replaced by the current second (0 to 59) and stored in Helper.seed.
		// Passing that seed back with the same input order gives the same shuffle, since
		// java.util.Random is deterministic for a given seed.
		if (randomSeed < 0)	{
			randomSeed = c.get(Calendar.SECOND);
			Helper.seed = randomSeed;
		}
		
        Random random = new Random(randomSeed);
               
        // originalSize holds the starting size, while _objList shrinks by one each pass, so nextInt's bound
        // shrinks with it. For three items the bounds go 3, 2, 1. An empty input never enters the
        // loop, so nextInt(0) is never called.
        for (int originalSize = _objList.size(); (list.size() != originalSize); ) {
                int n = random.nextInt(_objList.size());
                list.add(_objList.get(n));
                // remove(Object) removes the first element equal to the pick, not necessarily the
                // one at index n.
                _objList.remove(_objList.get(n));
        }
        
        return list;
	}
	
	/**
	 * isRandomize must be non-null. When false, the same list instance is returned unchanged; when
	 * true, a new shuffled list is returned and the input is emptied.
	 */
	public ArrayList<Objects> randomizeObjects(ArrayList<Objects> _objList, Boolean isRandomize, int randomSeed){
		if(isRandomize.equals(true))
			return randomizeQuestions(_objList, randomSeed);
		else
			return _objList;
	}
}
