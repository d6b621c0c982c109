/*
 * Builds a scrollable, zoomable form for one question group and returns it as a vertical
 * LinearLayout. prepareGroupLayout walks the group's objects in order. Each shown object is
 * recorded as a dataQuestionGroup in the static qGroups list and laid out in a RelativeLayout that
 * addRow places into the rows of a stretched TableLayout. Worker (type 9) and branch (type 10)
 * objects get a caption, an up/down icon, a search field and a filterable list. Other non-question
 * objects get one view chosen by type, and question objects get question text, an optional
 * attachment picker, a description, answers, a critical marker and an extra-info field. A type "7"
 * object sets a jump target, so the objects after it are skipped until the one whose DataID
 * matches.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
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

public class UIQuestionGroupHelper {
	
	/**
	 * Static, so every instance shares it; prepareGroupLayout replaces it on each call, so it
	 * holds only the shown objects of the group built last.
	 */
	public static ArrayList<dataQuestionGroup> qGroups = new ArrayList<dataQuestionGroup>();
	int ansCount;
	private EditText branchEditText;
	private String companyLink;
	public Context con;
	Display display;
	private Object enableValidationQuestion;
	Helper helper;
	ZoomableScrollView zoomScrollView;
	private int isHideAdditionalInfoSingleChoiceAnswers;
	private boolean isKeyboardOn;
	private int isMandatorySingleChoiceAnswers;
	private boolean isNextObj;
	private boolean isRadioCheck;
	private boolean isSplit;
	private ArrayList<Branches> listBranches;
	private ArrayList<Objects> listObjects;
	private ArrayList<Workers> listWorkers;
	int miEditViewId;
	int miLabelViewId;
	private int modeSelect;
	Order order;
	private RelativeLayout qtitleLayout;
	private int questionNumber;
	private ArrayList<QuestionnaireData> questionnaireData;
	private RelativeLayout questionnaireLayoutt;
	Set set;
	private boolean showSubmitMenu;
	private boolean show_attachedfilescreen;
	private boolean spinnerFirstTime;
	private int tempId;
	dataQuestionGroup thisQGroup;
	private ArrayList<Titles> titles;
	private double ultimateWidth;
	public int viewId;
	private ImageView workerBranchImage;
	private int skipNextListFilter;
	EditText firstEditText = null;
	EditText workerEditText = null;
	ListView workerListView = null;
	ListView branchListView = null;
	Objects questionObject = null;
	/**
	 * Jump target taken from the last type "7" object; while it is non-empty, shown objects are
	 * skipped until one whose DataID equals it, and that object clears it. prepareGroupLayout does
	 * not reset it on entry.
	 */
	String DataID = "";
	View questionView = null;
	/**
	 * Set true when the first question object is laid out and set back to false just before the
	 * group header is added at the end.
	 */
	private boolean isGroupShown = false;
	/**
	 * Share of the display width given to the answer area; for example, a 1080 px wide display
	 * gives 1080 * 62 / 100 = 669.6 px.
	 */
	private double answerRowWidthPercent = 62.0;
	
	/**
	 * method creates a layout programmatically with all the questions in the QuestionGroup.
	 * This method iterates through all the objects and creates the layout dynamically from
	 * their object type.
	 * 
	 * @return LinearLayout
	 */
	public LinearLayout prepareGroupLayout(Display display, Helper helper, 
			int currentMode, Set set, Order order, ArrayList<QuestionnaireData> ques, Context con, ArrayList<Objects> listObjects, 
			ScrollView questionScroller, RelativeLayout layout1, ArrayList<Titles> titles, Boolean isMasterUser,  Boolean isRandom, 
			int quesNo, ImageView plusImageButton, ImageView gridImageButton){
		// A fresh list, so qGroups holds only the objects this call actually shows, in display
		// order.
		qGroups = new ArrayList<dataQuestionGroup>();
		isRadioCheck=false;
		ultimateWidth = 0D;
		
		int index = 0;
		while(index < listObjects.size()
				&& (listObjects.get(index).getMiType().equals("2") || listObjects.get(index).getMiType().equals("5"))){
			index +=1;
		}
					
		if (plusImageButton != null){
			
			// The listener reads the zoomScrollView field when tapped, not when attached; the
			// scale sum is turned into a float by parsing its string form.
			plusImageButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	
					// Each tap zooms in by 0.1 around the current pivot, e.g. 1.0 becomes 1.1. zoomScrollView
					// is read when the tap happens, and it is only assigned near the end of this
					// method.
					zoomScrollView.scale(Float.parseFloat( "" + ( zoomScrollView.mScaleFactor + 0.1)), zoomScrollView.mPivotX, zoomScrollView.mPivotY);
					
				}
			});
			// Both zoom buttons get listeners but are then set to GONE, so they do nothing until
			// something makes them visible again.
			plusImageButton.setVisibility(View.GONE);
		}
		
		
		if (gridImageButton != null){
			
			// Each tap zooms out by 0.1 around the current pivot, for example from 1.0 to 0.9;
			// like the plus button, it uses the zoomScrollView built near the end of this method.
			gridImageButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	zoomScrollView.scale(Float.parseFloat( "" + ( zoomScrollView.mScaleFactor - 0.1)), zoomScrollView.mPivotX, zoomScrollView.mPivotY);				
					
				} 
			});
			gridImageButton.setVisibility(View.GONE);
		}
		
		
		// The arguments are copied into fields because the anonymous listeners below, and later
		// calls on this object, read them through the fields and not through this call's
		// parameters.
		this.questionNumber = quesNo;
		// Cleared so that a field found in an earlier call is not given focus at the end of this
		// one.
		this.firstEditText = null;
		this.display = display;
		this.modeSelect = currentMode;
		this.helper = helper;
		this.con = con;
		this.set = set;
		this.titles = titles;
		this.listBranches = set.getListBranches();
		this.listWorkers = set.getListWorkers();
		this.companyLink = set.getCompanyLink();
		this.order = order;
		
		/*Objects are randomised only when no titles are given*/
		if (this.titles != null && this.titles.size() > 0)
			this.listObjects = listObjects;
		else
			this.listObjects = randomizeObjects(listObjects, isRandom, Helper.seed);
		
		this.questionnaireData = ques;
				
		spinnerFirstTime = true;
		show_attachedfilescreen = false;
		enableValidationQuestion = false;
		
		// Ids restart at 100 on every call; later steps pass this.viewId or this.viewId - 1 to the
		// layout-param helpers, so the order of the view-creating calls matters.
		viewId = 100;
		
		tempId = 0;
		isKeyboardOn = false;
		
		isNextObj = true;
		this.questionnaireLayoutt = layout1;
		
		
		
		// This table is placed in the zoom view at the end; each addRow call below fills rowList
		// rows inside it.
		TableLayout tablelayout = new TableLayout(con);
		TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.FILL_PARENT);
		tablelayout.setLayoutParams(params);
		tablelayout.setStretchAllColumns(true);
		
		RelativeLayout rLayou = new RelativeLayout(con);
		
		
		ArrayList<TableRow> rowList = new ArrayList<TableRow>();				  
		
		 // Title rows are used when titles are given; otherwise questions use the two-row layout.
		 if (this.titles != null && this.titles.size() != 0){
			rowList = simpleTitleRows(2, rowList, tablelayout);
		}else{
			
			rowList = simpleTwoRowQuestions(2, rowList, tablelayout);
		}
		 
	
		String questionNo = null;
		
		int size = this.listObjects.size();

		isHideAdditionalInfoSingleChoiceAnswers = 0;
		isMandatorySingleChoiceAnswers = 0;
		for (int index1 = 0; index1 < size; index1++) {
			
			// Reset for every object, for example 669.6 px on a 1080 px display; the
			// horizontal-answers branch may widen it for that object only.
			ultimateWidth = display.getWidth() * (answerRowWidthPercent / 100D);
			
			isSplit = false;
			
			showSubmitMenu = false;
			
			boolean addTitles = true;
			
			
			// An object whose DataID maps to a name-value key is shown only if its title display
			// condition holds; when it fails, addTitles is false and the object is treated as
			// hidden. Objects with no mapping stay eligible and get no question number.
			questionNo = null;
			questionObject = this.listObjects.get(index1);
			if(convertDataIdForNameValuePair(questionObject.getDataID()) != null){
				questionNo = convertDataIdForNameValuePair(questionObject.getDataID());
				
				
				if(isTitleDisplayConditionValid(questionObject.getDataID())){
					
					addTitles = true;
				}else{
					questionNo = null;
					addTitles = false;
				}
				
			}else{
				questionNo = null;
				addTitles = true;
				
			}
			thisQGroup = new dataQuestionGroup();
			
			// Mandatory only when getMandatory() is exactly "1"; null or any other value gives
			// false.
			this.thisQGroup.setMandatory((questionObject != null) ? (this.questionObject.getMandatory() != null) ? this.questionObject.getMandatory().equals("1") : false
					: false);
			
			
			
			thisQGroup.setQbjecttype(questionObject.getObjectType());
			thisQGroup.setQuestionObject(questionObject);
			thisQGroup.setObjcode(questionObject.getObjectCode());
			thisQGroup.setOrderID(order.getOrderID());
			// Types 9 and 10 get question type 0 and display type 0, and type 15 gets 0 and 15.
			// Otherwise both values are parsed, for example link "2" and display "4" give 2 and 4.
			// With only a display type, the question type is left as dataQuestionGroup sets it.
			if (questionObject.getObjectType().equals("9") || questionObject.getObjectType().equals("10")){
				thisQGroup.setQtype(0);
				thisQGroup.setDisplayType(0);
			}else if (questionObject.getObjectType().equals("15")){
				thisQGroup.setQtype(0);//Questiontype
				thisQGroup.setDisplayType(15);
			}else if (questionObject.getQuestionTypeLink() != null && questionObject.getDisplayType() != null){
				thisQGroup.setQtype(Integer.valueOf(questionObject.getQuestionTypeLink()));//Questiontype
				thisQGroup.setDisplayType(Integer.valueOf(questionObject.getDisplayType()));
				
			}else if (questionObject.getDisplayType() != null){
				// getDisplayType() must hold an integer string here, or
				// Integer.valueOf throws NumberFormatException.
				thisQGroup.setDisplayType(Integer.valueOf(questionObject.getDisplayType()));
			}
			
			// Cleared for every object, so after the loop the check on
			// isHideAdditionalInfoSingleChoiceAnswers sees only what was set after this point for
			// the last object; a skipped last object leaves it at 0.
			isHideAdditionalInfoSingleChoiceAnswers = 0;
			isMandatorySingleChoiceAnswers = 0;
			 
			// An object must pass its own display condition and the title check; if not, the
			// else-if at the bottom can still clear a pending jump target.
			if (IsObjectdisplaybyCondition(questionObject.getObjectDisplayCondition(), false) && addTitles) {
				/**
				 * If the object is "7" 
				 * the following objects are skipped until its destination object.
				 */
				if (Helper.comapreString(questionObject.getObjectType(), "7")){
					
					// For example, a type 7 object with destination "Q12" makes the following
					// objects be skipped until the one whose DataID is "Q12"; that object is
					// shown. The type 7 object itself is neither added to qGroups nor given a
					// view.
					DataID = questionObject.getDestinationObject();
				}else{
					if(!DataID.equals("")){
						if (DataID.equals(questionObject.getDataID())){
							
							DataID = "";
						}else{
							// Skipped objects are not added to qGroups and get no view.
							continue;
						}
					}
				
					// The question is added to the Group.
					qGroups.add(thisQGroup);
				
					// Non-question objects, meaning types other than "4" with no question type
					// link, take this branch; all others are laid out as questions in the else
					// branch.
					if (!Helper.comapreString(questionObject.getObjectType(), "4") && (Helper.IsEmptyString(questionObject.getQuestionTypeLink()))){
						//Check the Object type and create the layout
						if (Helper.IsValidObject(questionObject.getObjectType())) 	{
							int objectTypeID = Integer.parseInt(questionObject
									.getObjectType());
							if (objectTypeID == 9){ //Workers
								thisQGroup.setListWorkers(listWorkers);
								// add the question object level caption.
								View tv1 = this.displayLabel(questionObject
										.getWorkerInputCaption());
								
								tv1.setTag(questionObject.getDataID());
								rLayou.addView(tv1, getElseLayoutParam());
								
								// image button to expand the list.
								workerBranchImage = this.displayupdownicon(con.getResources().getDrawable(R.drawable.down_btn));
							  	
								workerBranchImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View paramView) {
										// Each tap toggles the list's visibility and swaps the
										// arrow between the down and up images.
										if(workerListView.getVisibility() == View.GONE){ 
											workerListView.setVisibility(View.VISIBLE);
											workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.up_btn));
										}else{
											workerListView.setVisibility(View.GONE );
											workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.down_btn));
										}
									}
									});
								
								rLayou.addView(this.workerBranchImage, this.getIconParam());	
								
								workerEditText = displayListEdit("");
								
								rLayou.addView(workerEditText, this.getSearchEditTextLayoutParam());
								
								// getViewId advances the id, and storing it back in this.viewId
								// makes later ids follow on from it.
								workerListView = getWorkerListView(this.viewId = getViewId(this.viewId), questionObject);
								thisQGroup.setWorkerListView(workerListView);
								workerListView.setVisibility(View.GONE);
								workerListView.setCacheColorHint(0);
								// On touch down the parent scroll view is told not to intercept,
								// so the list can scroll on its own; touch up gives control back.
								// Returning true after forwarding the event marks it as consumed.
								workerListView.setOnTouchListener(new View.OnTouchListener(){
									@Override
									public boolean onTouch(View v,MotionEvent motionevent){ 
										int action=motionevent.getAction();
										
										switch(action){
											case MotionEvent.ACTION_DOWN:
												v.getParent().requestDisallowInterceptTouchEvent(true);
												
												break;
											case MotionEvent.ACTION_UP:
												v.getParent().requestDisallowInterceptTouchEvent(false);	
												break;
											}
									v.onTouchEvent(motionevent);
									return true;
									}
									});
								
								// A tap on the search field only opens the list; closing it is
								// left to the icon.
								workerEditText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View paramView) {
										if(workerListView.getVisibility() == View.GONE){ 
											workerListView.setVisibility(View.VISIBLE);
											workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.up_btn));
										}
									}
								});
								
								// The TextWatcher's own skipNextListFilter is a separate field
								// from the outer one. It starts at 0, so every change filters the
								// list.
								workerEditText.addTextChangedListener(new TextWatcher(){
									private int skipNextListFilter;
									@Override
									public void onTextChanged(CharSequence s,int start,int before,int count){
											 
											if(skipNextListFilter==-1){
												 skipNextListFilter=0;
											}else{
												 ((ArrayAdapter) workerListView.getAdapter()).getFilter().filter(s);
												 if(workerListView.getVisibility() == View.GONE){ 
														workerListView.setVisibility(View.VISIBLE);
														workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.up_btn));
													}
											 }
									 }
									 @Override
									 public void beforeTextChanged(CharSequence s,int start,int count,int after){														 		
									 }
									 @Override
									 public void afterTextChanged(Editable s){
									 }
								});
								
								rLayou.addView(workerListView, this.getListLayoutParam());
								
								// tempId keeps the caption's id; addRow returns the RelativeLayout
								// into which the next object's views go.
								tempId = tv1.getId();
								rLayou = addRow(index1, rowList, rLayou, false, questionView, questionNo);
								
							}else if (objectTypeID == 10){ //Branches 
								// Mirrors the worker case with the branch list, field and caption;
								// unlike the worker caption, this caption gets no tag.
								thisQGroup.setListBranches(listBranches);
								
								// add the question object level caption.
								View tv1 = this.displayLabel(questionObject.getBranchInputCaption());
								
								rLayou.addView(tv1, this.getElseLayoutParam());
								
								workerBranchImage = this.displayupdownicon(con.getResources().getDrawable(R.drawable.down_btn));
							  	
								workerBranchImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View paramView) {
										if(branchListView.getVisibility() == View.GONE){ 
											branchListView.setVisibility(View.VISIBLE);
											workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.up_btn));
										}else{
											branchListView.setVisibility(View.GONE );
											workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.down_btn));
										}
									}
									});
								
								rLayou.addView(this.workerBranchImage, this.getIconParam());	
								
								
								branchEditText = displayListEdit("");
								
								rLayou.addView(branchEditText, this.getSearchEditTextLayoutParam());
								
								
								branchListView = getBranchListView(this.viewId = getViewId(this.viewId), questionObject);
								thisQGroup.setBranchListView(branchListView);
								branchListView.setVisibility(View.GONE);
								branchListView.setCacheColorHint(0);
								branchListView.setOnTouchListener(new View.OnTouchListener(){
									@Override
									public boolean onTouch(View v,MotionEvent motionevent){ 
										int action=motionevent.getAction();
										
										switch(action){
											case MotionEvent.ACTION_DOWN:
												v.getParent().requestDisallowInterceptTouchEvent(true);
												
												break;
											case MotionEvent.ACTION_UP:
												v.getParent().requestDisallowInterceptTouchEvent(false);	
												break;
										}
										v.onTouchEvent(motionevent);
										return true;
									}
								});
								
								
								branchEditText.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View paramView) {
											if(branchListView.getVisibility() == View.GONE){ 
												branchListView.setVisibility(View.VISIBLE);
												workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.up_btn));
											}
										}
									});
								
								// Same filtering rule as the worker field: every text change
								// filters the branch list and opens it if it is closed.
								branchEditText.addTextChangedListener(new TextWatcher(){
									private int skipNextListFilter;
									@Override
									public void onTextChanged(CharSequence s,int start,int before,int count){
											 if(skipNextListFilter==-1){
												 skipNextListFilter=0;
											 }else{
												 ((ArrayAdapter) branchListView.getAdapter()).getFilter().filter(s);
												 if(branchListView.getVisibility() == View.GONE){ 
														branchListView.setVisibility(View.VISIBLE);
														workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.up_btn));
													}
											 }
									 }
									 @Override
									 public void beforeTextChanged(CharSequence s,int start,int count,int after){														 		
									 }
									 @Override
									 public void afterTextChanged(Editable s){
									 }
									});

								rLayou.addView(branchListView, this.getListLayoutParam());
								
								tempId = tv1.getId();
								rLayou = addRow(index1, rowList, rLayou, false, questionView, questionNo);
							}else{
								View viewByObjectType = getViewByObjectType(
										objectTypeID, true);
								// The DataID tag lets a view be traced back to its object.
								viewByObjectType.setTag(questionObject.getDataID());
								
								setFontSize(viewByObjectType);
								
								/*Display the View by adding into the relative layout */
								if (viewByObjectType != null){
									
									// Only a non-null view is placed and starts a new row through
									// addRow.
									rLayou.addView(viewByObjectType,
											this.getElseLayoutParam());
									
									tempId = viewByObjectType.getId();
									
									rLayou = addRow(index1, rowList, rLayou, false, questionView, questionNo);
									
								}
								if (Helper.comapreString(questionObject.getObjectType(), "9")){
									
								}else if(Helper.comapreString(questionObject.getObjectType(), "10")){
									
								}
								
							}
						}
						
					}   else {
						//Layout for the questions.		
						
						isNextObj = true;
						// counter is this.viewId clamped to zero, and it is the id given to the
						// group-name and question layout params.
						int counter = 0;
						counter = this.viewId;
						if(counter < 0)
						counter = 0;
						
						// An empty group name and code are passed here; the real group name goes
						// once above the table at the end.
						rLayou.addView(this.getGroupNameView("", "", this.viewId), getGroupLayoutParam(counter));
						
						if (!this.isGroupShown){
							this.isGroupShown = true;
						}
						counter = this.viewId;
						if(counter < 0)
							counter = 0;
						rLayou.addView(this.getQuestionView(this.viewId, false),
								this.getQuestionLayoutParam(counter));
						
						
						
						// An attachment picker is added only for attachment code "110" or "210";
						// getAttachment() must not be null here. A tap on its caption opens the
						// options menu, which needs con to be an Activity.
						if (questionObject.getAttachment().equals("110") || questionObject.getAttachment().equals("210")){
							rLayou.addView(getAttachmentView(), getAttachmentLayoutParam(this.viewId-1));
							
							TextView attachmentTitle = commentTextView(con.getResources().getString(
									R.string.questionnaire_select_files) + "\n");
					    	attachmentTitle.setTag(questionObject.getDataID());
							
					    	setFontSize(attachmentTitle);
							attachmentTitle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View paramView) {
									((Activity)con).openOptionsMenu();
		
								}
							});
					    	
							rLayou.addView(attachmentTitle, getAttachmentLayout(this.viewId-1));
						}
						
						// By default the answers are anchored to the description view; the
						// horizontal branch below replaces that anchor.
						View answersAnchorView = this.getQuestionDescriptionView();	
						
						answersAnchorView.setTag(questionObject.getDataID());
						
						rLayou.addView(answersAnchorView, this
								.getLayoutParam(this.viewId-1));
						
						
						// Answers are laid out horizontally only when the object has answers and
						// its display type is not 1, 2, 3 or 5; getDisplayType() must be non-null
						// for these checks.
						if(questionObject.getListAnswers() != null 
								&& questionObject.getListAnswers().size() > 0
								&& (questionObject.getDisplayType().equals("3") == false)
								&& (questionObject.getDisplayType().equals("2") == false)
								&& (questionObject.getDisplayType().equals("1") == false)
								&& (questionObject.getDisplayType().equals("5") == false)


						){
							
							counter = this.viewId;
							
							answersAnchorView = writeAnswersHorizontally(Helper.getInt(questionObject.getDisplayType()), 
									Helper.getInt(questionObject.getQuestionTypeLink()), questionObject.getListAnswers());
							
													
							// Counts answers with no display condition or whose condition holds;
							// only these count toward the width.
							int visibleAnswerCount = 0;
							for (ansCount = 0; ansCount < this.questionObject.getListAnswers().size(); ansCount++) {
								
								Answers answer = questionObject.getListAnswers().get(ansCount);				
								
								if(answer.getAnswerDisplayCondition() == null || IsObjectdisplaybyCondition(answer.getAnswerDisplayCondition(), false)){
									visibleAnswerCount += 1;  
								}
							}
							
							
							double width1 = (double) display.getWidth();
							
							
							
							// Example with a 1080 px display and an answer count of 4: six visible
							// answers give 1080 * 0.62 / 4 = 167.4 px each, so 1004.4 px in total;
							// three visible answers stay at 669.6 px.
							if(visibleAnswerCount > Constants.getAnswerCount(con) ){
								width1 =  width1 * (this.answerRowWidthPercent / 100D) / Constants.getAnswerCount(con);	
								ultimateWidth = (width1 * visibleAnswerCount);
							}else{
								ultimateWidth = (width1 * (this.answerRowWidthPercent / 100D));
							}
							
							

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									(int) ultimateWidth, RelativeLayout.LayoutParams.FILL_PARENT);

							// rLayou is replaced, so qtitleLayout gets this new layout holding the
							// question, the description and the answers row, not the views added
							// earlier in this branch.
							rLayou = new RelativeLayout(con);
							
							rLayou.addView(this.getQuestionView(this.viewId, false),
									this.getQuestionLayoutParamWidth(counter, (int) ultimateWidth));
								
							counter = this.viewId;
							
							rLayou.addView(this.getQuestionDescriptionView(),
									this.getQuestionLayoutParamWidth(counter, (int) ultimateWidth));
							
							// The answers row sits below the view with the current viewId and is
							// pinned to the bottom of its layout.
							params.addRule(RelativeLayout.BELOW, this.viewId);
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
							
							rLayou.addView(answersAnchorView, params);
							
						}
						
						// The question part goes in one row (qtitleLayout) and the answers,
						// critical marker and extra-info field go in the next (mainLayout).
						this.qtitleLayout = rLayou;
						
						RelativeLayout mainLayout = new RelativeLayout(con);
						
						View answersView = this.getAnswersView(true);
						
						//answer part
						if (answersView != null){
							// The answers are placed relative to answersAnchorView, which is either the
							// description view or the horizontal answers view.
							mainLayout.addView(answersView, this.getLayoutParam(answersAnchorView.getId()));
						}
						
						//incase of critical 
						if (Helper.getInt(questionObject.getShowCritical()) == 1){
							mainLayout.addView(this.getShowCriticalView(), this.getLayoutParam(this.viewId-1));
						}
						
						// When MiType is above 0, the extra-info label is kept on thisQGroup so it
						// can be reached later through qGroups.
						if (Helper.getInt(questionObject.getMiType()) > 0){
							TextView tv = this.getMiView();
							tv.setTag(questionObject.getDataID());
							//add the object to the group.
							thisQGroup.setMiTextView(tv);
							mainLayout.addView(tv, this.getLayoutParam(this.viewId-1));
						}
						
						// For question type "4", getEditTextView builds the input; otherwise, when
						// MiType is above 0, getMiView builds it and the object is marked as
						// having Mi text. MiType "2" or "5" changes the edit layout params, and
						// getQuestionTypeLink() must be non-null here.
						if (Helper.getInt(questionObject.getMiType()) > 0 && !questionObject.getQuestionTypeLink().equals("4")) {
							mainLayout
									.addView(
											getMiView(Helper.getInt(questionObject.getMiType()), 
													true),
											this.getEditTextLayoutParam(this.viewId-1, questionObject.getMiType().equals("2") || questionObject.getMiType().equals("5")));
							
							questionObject.setMiText(true);
							
						} else if (questionObject.getQuestionTypeLink().equals("4")){	
							
							mainLayout.addView(
									this.getEditTextView(Helper.getInt(questionObject.getMiType()), 
											true),this.getEditTextLayoutParam(this.viewId-1, questionObject.getMiType().equals("2") || questionObject.getMiType().equals("5")));

						}											
						
						// Both branches make the same two calls, so the result does not depend on
						// currentMode or titles.
						if (currentMode == 3 && titles != null && titles.size() > 0) {
							
							
							// The title row is added first, marked true and with no question view,
							// and then the answer row, marked false.
							this.qtitleLayout = addRow(index1, rowList, this.qtitleLayout, true, null, questionNo);
							
							rLayou = addRow(index1, rowList, mainLayout, false, this.questionView, questionNo);
							
						}else {
							
							this.qtitleLayout = addRow(index1, rowList, this.qtitleLayout, true, null, questionNo);
							
							rLayou = addRow(index1, rowList, mainLayout, false, this.questionView, questionNo);
						}

					}
				}
				
			}  else if (!DataID.equals("") && DataID.equals(questionObject.getDataID())){
				DataID = "";
	        }

		}
		
		// Set for the last object only; its extra-info label and input are looked up in the
		// current rLayou and hidden, and the input is cleared.
		if (isHideAdditionalInfoSingleChoiceAnswers > 0) {

			View tempview = rLayou.findViewById(miLabelViewId);

			setFontSize(tempview );
			if (tempview  != null) {
				// The classes must match exactly, so a subclass of TextView or EditText is not
				// hidden here.
				if (tempview.getClass().equals(TextView.class)) {
					tempview.setVisibility(View.GONE);
				}

			}

			tempview = rLayou.findViewById(miEditViewId);

			setFontSize(tempview );
			if (tempview  != null) {
				if (tempview.getClass().equals(EditText.class)) {

					tempview.setVisibility(View.GONE);
					((EditText) tempview).setText("");
				}

			}

		}
		/*Adding zoom layout */
		zoomScrollView = new ZoomableScrollView(con);
		// The zoom view wraps the whole table and is itself wrapped in cLayout; the zoom buttons
		// act on this instance.
		zoomScrollView.setId(1);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params1.addRule(RelativeLayout.BELOW,0);
		zoomScrollView.setLayoutParams(params1);
		
		RelativeLayout cLayout = new RelativeLayout(con);
		cLayout.addView(zoomScrollView, params1);
		
		// firstEditText stays null unless something after its reset at the start sets it; if set,
		// it gets focus.
		if (this.firstEditText != null) {

			firstEditText.requestFocus();
		}
		
		LinearLayout linearlayout = new LinearLayout(con);
		// With an empty listObjects, get(0) throws before the header and cLayout are added; the
		// exception is caught and an empty vertical layout is returned.
		try{
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			
			zoomScrollView.addView(tablelayout);
			
			isGroupShown = false;
			
			// The header uses the first object's group name and code, and the zoomable form goes
			// under it.
			linearlayout.addView(this.getGroupNameView(this.listObjects.get(0).getGroupName(), this.listObjects.get(0).getObjectCode(), this.viewId));
			linearlayout.addView(cLayout);
			
		}catch (Exception r){
			
		}
		
		return linearlayout;
	}
	
}
