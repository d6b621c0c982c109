/*
 * Builds the Android input views for one questionnaire question: an EditText for text or number
 * answers, or a Button that opens a date or time-with-seconds picker, chosen by the numeric type
 * code rc. Each new view takes its id from getViewId(viewId), and layout params find earlier views
 * by subtracting from that shared counter, so views must be created in a fixed order. Created
 * views are registered on thisQGroup, prefilled from the stored answer given by getSingleAnswer,
 * and disabled when the order reports a job in progress and isDataIdEnabled holds. A worker list
 * shows "Not Selected" followed by worker names, and its selection is stored on both this helper
 * and the group and mirrored in workerEditText. The fields con, questionObject, thisQGroup,
 * listWorkers, display and workerEditText are dereferenced directly, so they must be set before
 * the builders run.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Workers;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.ikovac.timepickerwithseconds.view.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.view.TimePicker;
import com.welvivo.sa.android.activities.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class UIQuestionGroupHelper {
	
	/**
	 * Context for every view and dialog; the seconds time picker and the worker list cast it to
	 * Activity, so those paths need an Activity.
	 */
	public Context con;
	private boolean spinnerFirstTime;
	/**
	 * Running view id counter, advanced by getViewId for each created view; layout params anchor
	 * to viewId-1 and viewId-2, the two most recently created views.
	 */
	public int viewId;
	/**
	 * Holds the id that getEditText gave its latest edit text.
	 */
	int miEditViewId;
	Order order;
	Set set;
	dataQuestionGroup  thisQGroup;
	Display display;
	Objects questionObject 								= null;
	ListView workerListView 							= null;
	EditText workerEditText 							= null;
	private EditText textbox;
	private Button 	 btextbox;
	private ImageView workerBranchImage;
	private int skipNextListFilter;
	/**
	 * Index into the worker list labels: 0 is "Not Selected" and i+1 is listWorkers.get(i).
	 */
	private int selectedWorker;
	private int modeSelect;
	private ArrayList<Workers> listWorkers;
	/**
	 * Sets isKeyboardOn to true on every focus change, whether focus is gained or lost, because
	 * hasFocus is not checked.
	 */
	View.OnFocusChangeListener onKeyBoardOn = new View.OnFocusChangeListener()
	{
		public void onFocusChange(View v, boolean hasFocus) 
		{
			isKeyboardOn = true;
	    }
	};
	
	/**
	 * Makes a click on txtTime open a 24-hour dialog seeded from myCalendar. Only the hour and
	 * minute are picked, so the seconds printed keep myCalendar's current value: picking 14:30
	 * while it holds 0 seconds gives "14:30:00".
	 */
	private void showTimePicker(final EditText txtTime)
	{
		final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
		{
		    @Override
		    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) 
		    {
				// Writes into the shared calendar, so the next dialog opens at the time chosen
				// last.
				myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			    myCalendar.set(Calendar.MINUTE, minute);
			    String strTime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(myCalendar.getTime());
			    
			    txtTime.setText(Helper.makeHtmlString(strTime));
			}
		};
		
		txtTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				new TimePickerDialog(con, timeSetListener, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();
			}
		});
	}

	 /**
	  * First EditText built by getEditText or displayListEdit(String); it is set only while still
	  * null, so later boxes never replace it.
	  */
	 EditText firstEditText = null;
				
	/**
	 * Calendar shared by the time pickers; showTimePickerSecondsButton replaces it with the
	 * current time on each click.
	 */
	Calendar myCalendar = Calendar.getInstance();
	
	/**
	 * Last date picked by either date picker; month stays zero-based as DatePicker delivers it.
	 */
	int day, month, year;
	 /**
	  * Makes a click on the current textbox open a date dialog at today's date and writes the
	  * result as day-month-year, for example dayOfMonth 5 and monthOfYear 2 give text starting
	  * "5-3-". It then registers the box and applies the in-progress lock.
	  */
	 private void ShowDatePicker()	
	 {
		 final DatePickerDialog.OnDateSetListener dtSetListener = new DatePickerDialog.OnDateSetListener() 
		  {
			
			@Override
			public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) 
			{
				year  = year1;
				month = monthOfYear;
				day   = dayOfMonth;
				// The + 1 converts the zero-based month for display.
				textbox.setText(new StringBuilder().append(day).append('-').append(month + 1).append('-').append(year));
			}
		};
		
		textbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener writes into the field textbox, which later getEditText calls
				// overwrite; pointing it at the tapped view sends the picked date to the box that
				// was clicked.
				textbox = (EditText)v;
				Calendar c = Calendar.getInstance();
				  new DatePickerDialog(con, dtSetListener, c
			                .get(Calendar.YEAR), c.get(Calendar.MONTH), c
			                .get(Calendar.DATE)).show();
			}
		});
		
		thisQGroup.setTextbox(textbox);
		// Both the current button and the current edit text are disabled only when an order
		// exists, its job-in-progress flag is non-null and isDataIdEnabled returns true for this
		// question's data id.
		if(order!=null)
		{
			if(order.getIsJobInProgressOnServer()!=null)
			{
				if(order.isDataIdEnabled(set,questionObject.getDataID()))
				{
					if(btextbox!=null)
						btextbox.setEnabled(false);
					if(textbox!=null)
						textbox.setEnabled(false);
				}
			}
		}
		
	}

	/**
	 * Configures the given button as a picker: it assigns a new id, prefills the stored answer
	 * text when isAnswer is set, applies the font size, wires a date or time click handler
	 * according to rc, and sets the date box background. The returned code tells callers which
	 * picker was attached.
	 */
	public int getDateButtonEditTextView(UIQuestionGroupHelper uiHelper,
			Button button, int rc, boolean isAnswer) {
		// Stored first because ShowDatePickerButton and the group registration read the btextbox
		// field rather than this parameter.
		btextbox = button;
		
		button.setId(viewId = getViewId(viewId));
		Integer.valueOf(Build.VERSION.SDK).intValue();
		
		if(isAnswer){
			QuestionnaireData singleQuestion = getSingleAnswer(questionObject.getDataID());
			if(singleQuestion!=null)
			{
				button.setText(Helper.makeHtmlString(singleQuestion.getAnswerText()));
			}
		}
		setFontSize(button);
		// 1 for a date picker, 0 for a time picker, -1 for any other type
		int pickerType;
		switch(rc)
		{
			case 3:
				ShowDatePickerButton();
				pickerType=1;
				break;
			case 4:
			case 6:
			case 7:
			case 8:
				showTimePickerSecondsButton(button);
				pickerType=0;
				break;
			default:
				pickerType=-1;
				break;
		}
		
		button.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.backdatebox));
		return pickerType;
	}
	
	/**
	 * Each click resets myCalendar to the current time, so this dialog always opens at now rather
	 * than at the last choice. CustomTimePicker builds the dialog from the question's mi type and
	 * the hour, minute and second.
	 */
	private void showTimePickerSecondsButton(final Button txtTime)
	{
		
	    txtTime.setOnClickListener(new View.OnClickListener()
	    {
			public void onClick(View v) 
			{
				final CustomTimePicker timePicker= new CustomTimePicker();
				myCalendar = Calendar.getInstance();
				final MyTimePickerDialog.OnTimeSetListener timeSetListener = new MyTimePickerDialog.OnTimeSetListener()
				{
				    @Override
				    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int second) 
				    {
						myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
					    myCalendar.set(Calendar.MINUTE, minute);
					    myCalendar.set(Calendar.SECOND, second);
					    // "HH" prints hours 00 to 23, as in showTimePicker: hourOfDay 0,
					    // minute 5, second 9 gives "00:05:09".
					    String strTime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(myCalendar.getTime());
					    
					    txtTime.setText(Helper.makeHtmlString(strTime));
					    
				    }
				};
				// The cast requires con to be an Activity.
				timePicker.makeTimeDialog((Activity)con, questionObject.getMiType(),myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), 
						myCalendar.get(Calendar.SECOND), timeSetListener);
				
			}
		});
	    	// Registers the btextbox field, which getDateButtonEditTextView sets to the same
	    	// button passed in as txtTime.
	    	thisQGroup.setbTextbox(btextbox);
	}
	
	/**
	 * Button version of ShowDatePicker: a click opens a date dialog at today's date and the result
	 * is written to btextbox as day-month-year.
	 */
	private void ShowDatePickerButton()	
	 {
		 final DatePickerDialog.OnDateSetListener dtSetListener = new DatePickerDialog.OnDateSetListener() 
		 {
			
			@Override
			public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) 
			{
				year  = year1;
				month = monthOfYear;
				day   = dayOfMonth;
				btextbox.setText(new StringBuilder().append(day).append('-').append(month + 1).append('-').append(year));
			}
		};
		
		btextbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same retargeting as the edit text version, so the picked date reaches the button
				// that was tapped.
				btextbox = ((Button)v);
				final Calendar c = Calendar.getInstance();
				  new DatePickerDialog(con, dtSetListener, c
			                .get(Calendar.YEAR), c.get(Calendar.MONTH), c
			                .get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		thisQGroup.setbTextbox(btextbox);
	}

	@SuppressWarnings("deprecation")
	private View getEditText(int rc, boolean isAnswer)
	{
			// date and time types get a picker button, everything else an edit text
			if((rc!=3)&&(rc!=4)&&rc!=6&&rc!=7&&rc!=8)
			{
				// Overwrites the shared textbox field, so listeners that read this field act on
				// the newest box unless they retarget it on click.
				textbox = new EditText(con);
				textbox.setTextColor(R.color.black);
				
				if(firstEditText==null)
					firstEditText = textbox;
	
				// Minimum and maximum width come from the question's free-text length limits via
				// Helper.getInt.
				textbox.setMinWidth(Helper.getInt(questionObject.getMiFreeTextMinlength()));
				textbox.setMaxWidth(Helper.getInt(questionObject.getMiFreeTextMaxlength()));
	    	    
	    	    textbox.setGravity(Gravity.TOP);
	    	    // The line count also comes from the maximum length; type 1 later overrides it.
	    	    int nLines = Helper.getInt(questionObject.getMiFreeTextMaxlength());
	    	    textbox.setLines(nLines);
				miEditViewId = viewId = getViewId(viewId);
				
				textbox.setOnFocusChangeListener(onKeyBoardOn);
				textbox.setId(viewId);	
				
				thisQGroup.setTextbox(textbox);
				// Clears any button from the group so that it holds only this edit text.
				thisQGroup.setbTextbox(null);
				
				if(order!=null)
				{
					if(order.getIsJobInProgressOnServer()!=null)
					{
						if(order.isDataIdEnabled(set,questionObject.getDataID()))
						{
							if(btextbox!=null)
								btextbox.setEnabled(false);
							if(textbox!=null)
								textbox.setEnabled(false);
						}
					}
				}
				
				// Prefill priority is answer text, then mi, then free text, then ans text; the
				// first one that is non-null and non-empty wins, and with none the box stays
				// empty.
				QuestionnaireData singleQuestion = getSingleAnswer(questionObject.getDataID());
				if(singleQuestion!=null && singleQuestion.getAnswerText()!=null && singleQuestion.getAnswerText().equals("")==false)
				{
					textbox.setText(Helper.makeHtmlString(singleQuestion.getAnswerText()));
				}
				else if(singleQuestion!=null && singleQuestion.getMi()!=null && singleQuestion.getMi().equals("")==false)
				{
					textbox.setText(Helper.makeHtmlString(singleQuestion.getMi()));
				}
				else if(singleQuestion!=null && singleQuestion.getFreetext()!=null && singleQuestion.getFreetext().equals("")==false)
				{						
					textbox.setText(Helper.makeHtmlString(singleQuestion.getFreetext()));
				}
				else if(singleQuestion!=null && singleQuestion.getAnsText()!=null && singleQuestion.getAnsText().equals("")==false)
				{
					textbox.setText(Helper.makeHtmlString(singleQuestion.getAnsText()));
				}
				
				setFontSize(textbox);
				
				
				thisQGroup.setTextbox(textbox);
				if(order!=null)
				{
					if(order.getIsJobInProgressOnServer()!=null)
					{
						if(order.isDataIdEnabled(set,questionObject.getDataID()))
						{
							if(btextbox!=null)
								btextbox.setEnabled(false);
							if(textbox!=null)
								textbox.setEnabled(false);
						}
					}
				}
				
				textbox.setTag(questionObject.getDataID());
								
				switch(rc)
				{
				case 1:
						// Type 1 is a single-line text box with sentence capitalisation and a Done
						// key.
						textbox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
						textbox.setSingleLine(true);
						textbox.setLines(4);
						textbox.setHorizontallyScrolling(false);
						textbox.setImeOptions(EditorInfo.IME_ACTION_DONE);
						break;
				case 2:
				case 5:
					{
						// Types 2 and 5 accept decimal numbers.
						textbox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						// a long press opens a calculator for the number field
						textbox.setOnLongClickListener(new View.OnLongClickListener() 
						{
							@Override
							public boolean onLongClick(View v) 
							{
								Calculation calculator = new Calculation((EditText)v);
								calculator.makeDialog(con);
								// Returning false leaves the long click unconsumed, so other
								// long-click handling can still run.
								return false;
							}
	                 
						 });
						break;
					}
				case 3:
						textbox.setFocusable(false);
						textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
						ShowDatePicker();
						break;
				case 4:
				case 6:
				case 7:
				case 8:{
					
							textbox.setFocusable(false);
							textbox.setInputType(InputType.TYPE_CLASS_DATETIME);
						
							showTimePickerSeconds(this.textbox);
						break;
					}
				}
			
				// Cleared so the new box does not start out holding focus.
				textbox.clearFocus();
				return textbox;
			}
			else
			{
				// A fresh Button replaces the btextbox field on each call; the edit text is
				// cleared from the group below.
				btextbox = new Button(con);
				getDateButtonEditTextView(this, btextbox, rc, isAnswer);
				thisQGroup.setbTextbox(btextbox);
				thisQGroup.setTextbox(null);
				if(order!=null)
				{
					if(order.getIsJobInProgressOnServer()!=null)
					{
						if(order.isDataIdEnabled(set,questionObject.getDataID()))
						{
							if(btextbox!=null)
								btextbox.setEnabled(false);
							if(textbox!=null)
								textbox.setEnabled(false);
						}
					}
				}
				return btextbox;
			}
	}
	

	
	/**
	 * Creates a black label with the next view id and the shared font size.
	 */
	private TextView displayLabel(String questionText)
	{
			TextView text = new TextView(con);
			text.setText(Helper.makeHtmlString(questionText));
			text.setTextColor(Color.BLACK);
			viewId = getViewId(viewId);
	    	text.setId(viewId);
	    	setFontSize(text);
			return text;
	}
 
	/**
	 * Reuses the given EditText, giving it the value and a new id, so callers must not rely on its
	 * old id.
	 */
	private EditText displayListEdit(EditText edit,String value)
	{
		edit.setText(Helper.makeHtmlString(value));
		edit.setTextColor(Color.BLACK);
		viewId = getViewId(viewId);
		edit.setId(viewId);
    	setFontSize(edit);
		return edit;
	}
	
	/**
	 * Creates a new EditText for a value; it becomes firstEditText if none exists yet.
	 */
	private EditText displayListEdit(String value)
	{
			EditText edit = new EditText(con);
			edit.setTextColor(R.color.black);
			
			if(firstEditText==null)
				firstEditText = edit;
			
			edit.setText(Helper.makeHtmlString(value));
			edit.setTextColor(Color.BLACK);
			viewId = getViewId(viewId);
			edit.setId(viewId);
	    	setFontSize(edit);
	    	edit.clearFocus();
			return edit;
	}
	
	/**
	 * Places the view below the view with id viewId-2 and left of the one with id viewId-1, so it
	 * must be called right after those two were created; with viewId 105 it goes below 103 and
	 * left of 104. Horizontal alignment comes from the question's align value.
	 */
	private RelativeLayout.LayoutParams getSearchEditTextLayoutParam()
	{
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
			
			param.setMargins(0, 5, 0, 5);
			param.addRule(RelativeLayout.BELOW,viewId-2);
			param.addRule(RelativeLayout.LEFT_OF,viewId-1);
			return param;
	}
	
	/**
	 * Builds the worker list with "Not Selected" at index 0 and the stripped worker names after
	 * it, preselecting the first worker whose id equals the stored answer's worker id. With three
	 * workers and a match on listWorkers.get(1), selectedWorker becomes 2; with no match it falls
	 * back to 0, which empties workerEditText and shows "Not Selected" as its hint.
	 */
	private ListView getWorkerListView(int type, Objects q)
	{		
		ListView view = new ListView(con);
		final dataQuestionGroup workerGroup = thisQGroup;
		// Reset so that -1 marks that no match has been found yet during the scan.
		this.selectedWorker = -1;
		
		String workerId="";
		QuestionnaireData answer = getSingleAnswer(q.getDataID());
		String textdataString[] = new String[listWorkers.size()+1];
		textdataString[0] = "Not Selected" ;
		for(int i = 0; i < listWorkers.size(); i++)
		{
			 textdataString[i+1] = Helper.stripHtml((listWorkers.get(i).getWorkerName()));
			 workerId = listWorkers.get(i).getWorkerID();
			 if((answer!=null) && ((answer.getWorkerID()!=null)&&(answer!=null && answer.getWorkerID().equals(workerId))))
				 {
						// Keeps the first match when several workers share the answer's id.
						if(this.selectedWorker==-1)
						{
							this.selectedWorker = i+1;
						}
						thisQGroup.setSelectedWorker(this.selectedWorker);
				 }			 
		}
		
		ArrayAdapter<String> adapter =
	            new ArrayAdapter<String>(con, UIHelper.getSpinnerLayoutSize(con, modeSelect), textdataString);
		
		view.setAdapter(adapter);
		view.setBackgroundColor(Color.GRAY);
		
		if(this.selectedWorker==-1)
		{
			this.selectedWorker =0;
		}
		
		thisQGroup.setSelectedWorker(this.selectedWorker);
		this.skipNextListFilter = -1;
		
		// The lowercase compare matches the index-0 label; a worker whose name reads "not
		// selected" in any case is shown the same way.
		if(textdataString[this.selectedWorker].toLowerCase().equals("not selected"))
		{
			workerEditText.setText("");
			workerEditText.setHint(textdataString[this.selectedWorker]);
		}
		else
			workerEditText.setText(Helper.makeHtmlString(textdataString[this.selectedWorker]));
		
	
		// On a tap, it hides the soft keyboard, records the position, collapses the list and
		// resets the branch image to the down arrow. It then re-derives the index by matching the
		// tapped row's text against the labels, so with duplicate names the last equal label wins.
		view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{			 
				          public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				          {
				        	    InputMethodManager imm = (InputMethodManager) con.getSystemService(Context.INPUT_METHOD_SERVICE);
				        	    // getCurrentFocus returns null when no view has focus, hence the
				        	    // check before hiding the keyboard.
				        	    View focused = ((Activity)con).getCurrentFocus();
				        	    if(focused!=null)
				  			  	    imm.hideSoftInputFromWindow(focused.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				 
				        	    selectedWorker = position;	
				        	    
				        		workerGroup.setSelectedWorker(selectedWorker);
				        		
				        		if(spinnerFirstTime)
				        		{
				        			spinnerFirstTime = false;
				        		}

				        		skipNextListFilter = -1;
				        		workerListView.setVisibility(View.GONE);
				        		workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.down_btn));
				        		
				        		for(int i=0;i<textdataString.length;i++) 
				        		{
			        	    	   String strText = ((TextView) view).getText().toString();
			        	    	   if(textdataString[i].equals(strText))
			        	    	   {	        	    		
			        	    		   selectedWorker = i;
			        	    		   
			        	    		   workerGroup.setSelectedWorker(selectedWorker);
			        	    	   }
				        	   }
				        		if(textdataString[selectedWorker].toLowerCase().equals("not selected"))
				     			{
				        			workerEditText.setText("");
				     				workerEditText.setHint(textdataString[selectedWorker]);
				     			}
				     			else
				     				workerEditText.setText(Helper.makeHtmlString(textdataString[selectedWorker]));
				          }
	});
		
		
		
	return view;
	}
	
	
	private RelativeLayout.LayoutParams getListLayoutParam()
	{
		// The list spans the full display width and half its height; an 800x1280 display gives
		// 800x640.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight()/2);
		param.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
		// The negative top margin shifts the list 15 pixels up toward the view above.
		param.setMargins(5, -15, 15, 15);
		
		// Anchors below the previously created view except when viewId equals 101.
		if(viewId!=101)
		{
			param.addRule(RelativeLayout.BELOW, viewId-1);
		}
		// ALIGN_RIGHT is added with no anchor id.
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_RIGHT);
	return param;
	}
	
}
