/*
 * Turns the widgets of on-screen question groups into QuestionnaireData records and stores them.
 * saveAnswers walks the static qGroups list and pairs each group with an existing record by
 * DataID, or creates a new one. addAnswers then fills the record from the group's text fields,
 * branch or worker list, or choice widgets, and each record is written to the "Questions" table.
 * Text-field reads post a 10 ms task that hides the soft keyboard. getBranchListView builds the
 * branch picker whose position is later mapped back to a branch, and hideShowMiInCheckBox toggles
 * the extra-info views as checkbox choices change.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.Branches;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Workers;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.jalvimex.sa.android.db.DBAdapter;
import com.jalvimex.sa.android.db.DBHelper;
import com.welvivo.sa.android.activities.QuestionnaireActivity;
import com.welvivo.sa.android.activities.R;
import java.util.ArrayList;
import java.util.List;

public class UIQuestionGroupHelper
{

	ListView branchListView = null;
	private EditText branchEditText;

	/**
	 * Branch rows in list order; picker position p maps to listBranches.get(p - 1).
	 */
	private ArrayList<Branches> listBranches;

	private boolean spinnerFirstTime;
	/**
	 * Picker position: 0 means "Not Selected", k > 0 means listBranches.get(k - 1); -1 only while
	 * getBranchListView looks for a saved match.
	 */
	private int selectedBranch;
	private int modeSelect;

	/**
	 * Assigned by saveAnswers; the delayed keyboard-hiding tasks and the branch click listener
	 * read it, so it must be set before they run.
	 */
	public Context con;
	
	/**
	 * Builds the branch picker list and preselects the branch stored in the saved answer for obj.
	 * The chosen position is written to thisQGroup, which addAnswers later passes to
	 * setBranchOrWorker.
	 */
	private ListView getBranchListView(int position,final Objects obj)
	{
		final ListView listView = new ListView(con);
		final dataQuestionGroup branchGroup = thisQGroup;
		selectedBranch = -1;
		QuestionnaireData singleAnswer = this.getSingleAnswer(obj.getDataID());
		
		

		// Slot 0 is the "Not Selected" row, so each branch sits one position later than in
		// listBranches. For example, listBranches.get(2) appears at index 3. setBranchOrWorker
		// subtracts 1 to map back.
		final String[] branchNames = new String[listBranches.size() + 1];
		branchNames[0] = "Not Selected";
		for (int i = 0; i < listBranches.size(); i++)
		{
			branchNames[i + 1] = Helper.stripHtml(listBranches.get(i).getBranchName());
			String branchId = listBranches.get(i).getBranchID();
			// Only the first branch whose ID equals the saved BranchID is kept. With duplicate
			// IDs, the earlier row wins.
			if (singleAnswer != null && (singleAnswer.getBranchID() != null && singleAnswer.getBranchID().equals(branchId)))
			{
				if (selectedBranch == -1)
				{
					selectedBranch = i + 1;
				}
				thisQGroup.setSelectedBranch(selectedBranch);
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(con, UIHelper.getSpinnerLayoutSize(con, modeSelect), branchNames));
		listView.setBackgroundColor(Color.GRAY);

		// No saved match falls back to row 0, so branchNames[selectedBranch] below is always in
		// range.
		if(selectedBranch == -1 )
			selectedBranch = 0;
		
		thisQGroup.setSelectedBranch(selectedBranch);
		skipNextListFilter = -1;
		// "Not Selected" is shown as a hint over an empty field, so the field's text never holds a
		// branch name that isn't real.
		if (branchNames[selectedBranch].toLowerCase().equals("not selected"))
		{
			branchEditText.setText("");
			branchEditText.setHint(branchNames[selectedBranch]);
		}
		else
		{		
			branchEditText.setText(Helper.makeHtmlString(branchNames[selectedBranch]));
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3)
			{
				
				((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) con).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Starts from the clicked position, then rescans by display text. If two branches
				// share a name, the last matching index wins, not the clicked row.
				selectedBranch = arg2;
				branchGroup.setSelectedBranch(selectedBranch);
				if (spinnerFirstTime)
					spinnerFirstTime = false;

				skipNextListFilter = -1;

				// Collapses the dropdown and resets its arrow icon once a row is picked.
				branchListView.setVisibility(View.GONE);
				workerBranchImage.setBackgroundDrawable(con.getResources().getDrawable(R.drawable.down_btn));

				String item = "not Selected";
				for (int i = 0; i < branchNames.length; i++)
				{
					item = ((TextView) view).getText().toString();

					if (branchNames[i].equals(item))
					{
						selectedBranch = i;
						branchGroup.setSelectedBranch(selectedBranch);
					}
				}
				if (branchNames[selectedBranch].toLowerCase().equals("not selected"))
				{
					branchEditText.setText("");
					branchEditText.setHint(branchNames[selectedBranch]);
				}
				else
				{
					branchEditText.setText(Helper.makeHtmlString(branchNames[selectedBranch]));
				}

				
			}

		});


		return listView;
	}
	
	
	/**
	 * Returns the first non-null widget's value, checked in the order radio group, custom radio
	 * group, spinner. For a RadioGroup the value is the checked view's ID (-1 if none checked),
	 * not a position. With no widget it returns 0.
	 */
	private int getSingleChoiceAnswer(CustomRadioButtonGroup customRadio, RadioGroup radio, Spinner spinnerobj)
	{
		if (radio != null)
		{
			return radio.getCheckedRadioButtonId();
		}
		if (customRadio != null)
		{
			return customRadio.getSelectedItemPosition();
		}
		if (spinnerobj != null)
		{
			return spinnerobj.getSelectedItemPosition();
		}

		return 0;
	}
	
	private int skipNextListFilter;

	
	private ImageView workerBranchImage;


	public static ArrayList<dataQuestionGroup> qGroups = new ArrayList<dataQuestionGroup>();
	dataQuestionGroup thisQGroup;

	/**
	 * Copies the field text into qd as the answer text. It then schedules the keyboard to be
	 * hidden 10 ms later, and any exception from that is swallowed.
	 */
	private QuestionnaireData getEditTextData(final QuestionnaireData qd, final EditText tmpEdit)
	{

		if (tmpEdit != null)
		{
			qd.setAnswerText(tmpEdit.getText().toString());
			tmpEdit.postDelayed(new Runnable() {

		        @Override
		        public void run() {
		            try {
		            	((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tmpEdit.getWindowToken(), 0);

		            } catch (Exception e) {
		            }   
		        }
		    }, 10);
		}
		return qd;
	}
	
	private QuestionnaireData getEditTextData(final QuestionnaireData qd, final Button tmpEdit)
	{

		if (tmpEdit != null)
		{
			qd.setAnswerText(tmpEdit.getText().toString());
		}
		return qd;
	}

	/**
	 * Fills qd's answer list from the choice widget for question types 3, 7, 8 and 9; other types
	 * return qd unchanged. A null qd is returned as null.
	 */
	private QuestionnaireData getAnswers(int type, int displayType, QuestionnaireData qd, ArrayList<Answers> listAnswers2, LinearLayout ll, RadioGroup radioGroup,
			CustomRadioButtonGroup customRadioGroup, CustomCheckButtonGroup checkboxGroup, Spinner spinnerobj, MultiSelectionSpinner msp)
	{
		if (qd==null)
			return qd;
		if (type == 3 || type == 7 || type == 8 || type == 9)
		{
			// Types 3 and 7 with display type 0, 1 or 5 count as single choice. Every other case
			// in this block is read as multiple choice.
			if ((type == 3 || type == 7) && (displayType == 0 || displayType == 1 || displayType == 5))
			{
				// single choice: radio buttons or spinner
				int selectedId = getSingleChoiceAnswer(customRadioGroup, radioGroup, spinnerobj);
				// A multi-selection spinner takes priority over the single selected index, even in
				// single-choice mode.
				if (msp != null)
				{
					qd.initListAnswer();
					for (int i = 0; i < msp.getSelectedStrings().size(); i++)
					{
						Answers answer = setCheckRadioAnswers(msp.getSelectedStrings().get(i), listAnswers2);
						qd.setAnswers(answer);
					}
				}
				else if (selectedId != -1 && listAnswers2 != null)
				{
					qd.initListAnswer();
					// save new answers in properties of the current qData
					Answers ans = listAnswers2.get(selectedId);
					qd.setAnswers(ans);
					qd.setPosition(selectedId);
				}
				else if (selectedId != -1)
				{
					qd.setPosition(selectedId);
				}
			}
			// multiple choice: check boxes or multi selection spinner
			else
			{
				// Each child must be a CheckBox whose tag holds answer text. The tag text is
				// matched back to an Answers entry by setCheckRadioAnswers.
				if (ll != null)
				{
					qd.initListAnswer();
					for (int i = 0; i < ll.getChildCount(); i++)
					{
						CheckBox currentChild = (CheckBox) ll.getChildAt(i);

						if (currentChild.isChecked())
						{
							
							qd.setAnswers(setCheckRadioAnswers(currentChild.getTag().toString(), listAnswers2));
						}

					}

				}
				else if (checkboxGroup != null)
				{
					qd.initListAnswer();
					for (int i = 0; i < checkboxGroup.getChildCount(); i++)
					{
						boolean currentChecked = checkboxGroup.getChildChecked(i);
						String currentText = checkboxGroup.getChildTagAt(i);
						if (currentChecked)
						{
							qd.setAnswers(setCheckRadioAnswers(currentText, listAnswers2));

						}

					}

				}
				else if (msp != null)
				{
						List<String> li = msp.getSelectedStrings();

						qd.initListAnswer();
						for (int i = 0; i < li.size(); i++)
						{
							
							qd.setAnswers(setCheckRadioAnswers(li.get(i), listAnswers2));
						}
						
				}

			}
		}

		return qd;
	}
	
	/**
	 * Finds an answer by comparing answerText, ignoring case, with each converted answer string,
	 * and returns the first match. If nothing matches it returns null, and callers pass that null
	 * on to setAnswers.
	 */
	private Answers setCheckRadioAnswers(String answerText, ArrayList<Answers> answers)
	{
		for (int i = 0; i < answers.size(); i++)
		{
			String encodedStr = ConvertTextCodetoText(answers.get(i).getAnswer().toLowerCase());
			
			if (encodedStr.toLowerCase().equals(answerText.toLowerCase()))
			{
				return answers.get(i);
			}

		}
		return null;

	}
	
	/**
	 * Writes the chosen worker (obtype 9) or branch (obtype 10) into qData. Selection indices use
	 * the picker's offset: 0 or below stores ID "-1" with "not selected", and k stores list entry
	 * k - 1. For example, selectedBranch2 = 3 stores listBranches2.get(2).
	 */
	private QuestionnaireData setBranchOrWorker(int obtype, QuestionnaireData qData, ArrayList<Workers> listWorkers2, ListView workerListView, int selectedWorker2, ArrayList<Branches> listBranches2,
			ListView branchListView2, int selectedBranch2, RadioGroup radioGroup, Spinner spinnerobj)
	{
		this.getSingleChoiceAnswer(null, radioGroup, spinnerobj);

		switch (obtype)
		{

			case 9:
				if (listWorkers2 != null && workerListView != null)
				{
					if (selectedWorker2 <= 0)
					{
						qData.setWorkerID("-1");
						qData.setWorkertext("not selected");
					}
					else
					{
						qData.setWorkertext(listWorkers2.get(selectedWorker2 - 1).getWorkerName());
						qData.setWorkerID(listWorkers2.get(selectedWorker2 - 1).getWorkerID());
					}

				}
				break;
			case 10:
				if (listBranches2 != null && branchListView2 != null)
				{
					if (selectedBranch2 <= 0)
					{
						qData.setBranchID("-1");
						qData.setBrachtext("not selected");
					}
					else
					{
						qData.setBranchID(listBranches2.get(selectedBranch2 - 1).getBranchID());
						qData.setBrachtext(listBranches2.get(selectedBranch2 - 1).getBranchName());

					}
				}
				break;
		}
		return qData;
	}
	
	
	/**
	 * Shows or hides the group's mandatory-info (MI) views based on which answers require extra
	 * info and which are checked. It returns hideMiHide, which is false when a checked answer
	 * requires MI and true otherwise.
	 */
	public static boolean hideShowMiInCheckBox(ArrayList<Answers> listAnswers, MultiSelectionSpinner multiSelectionSpinner, CustomCheckButtonGroup checkboxgrp, dataQuestionGroup dqg)	
	{
		
		boolean mandatoryMI = false;
		boolean hideMiHide = true;

		boolean miMandatory = false;
		// mandatoryMI becomes true if any answer at all is flagged "1" in AdditionalInfoMandatory,
		// checked or not.
		for (int i = 0; i < listAnswers.size(); i++)
		{
			if (listAnswers.get(i).getAdditionalInfoMandatory() != null && listAnswers.get(i).getAdditionalInfoMandatory().length() > 0)
			{

				if (listAnswers.get(i).getAdditionalInfoMandatory().equals("1"))
				{
					mandatoryMI = true;
					break;
					
				}
			}
		}
		// Reads checkbox i's tag together with listAnswers.get(i), so the group's listRadio must
		// be in the same order as listAnswers and at least as long.
		for (int i = 0; (checkboxgrp != null && i < listAnswers.size()); i++)
		{
			if (((Answers) checkboxgrp.listRadio.get(i).radioIem.getTag()).getIsChecked().equals("true"))
			{
				if (listAnswers.get(i).getAdditionalInfoMandatory() != null && listAnswers.get(i).getAdditionalInfoMandatory().length() > 0)
				{

					if (listAnswers.get(i).getAdditionalInfoMandatory().equals("1"))
					{
						hideMiHide = false;
						break;
					}
				}
			}
		}
		
		// With a multi-selection spinner, the spinner's own check replaces the checkbox result
		// above.
		if (multiSelectionSpinner != null)
		{
			
			hideMiHide = QuestionnaireActivity.hideShowMiInMultipleDropDown(listAnswers,  multiSelectionSpinner, dqg.getQuestionObject());		
			
		}

		// A question-level MiMandatory of "1" keeps the MI views visible whatever is checked.
		miMandatory = false; 
		if (dqg.getQuestionObject()!=null && dqg.getQuestionObject().getMiMandatory()!=null && Helper.comapreString(dqg.getQuestionObject().getMiMandatory(), "1"))
			miMandatory = true;
		
		
		
		// Hides views only when some answer needs MI, none of those is checked, and the question
		// itself doesn't force MI. Among the whole MI view, bTextbox and textbox, only the first
		// one present is hidden.
		if ( !miMandatory && hideMiHide && mandatoryMI && dqg != null && (dqg.getWholeMiView() != null || dqg.getbTextbox() != null || dqg.getTextbox() != null))				
		{
			
			
			
			if (dqg.getMiTextView() != null){
				dqg.getMiTextView().setVisibility(View.GONE);
				
			}
			if (dqg.getWholeMiView() != null)
			{
							dqg.getWholeMiView().setVisibility(View.GONE);

							if (dqg.getMiTextView() != null){
								dqg.getMiTextView().setVisibility(View.GONE);
								
							}
							
			}
			else
			{
				if (dqg.getbTextbox() != null)
				{
					
					dqg.getbTextbox().setVisibility(View.GONE);
					
					if (dqg.getMiTextView() != null)
					{
						dqg.getMiTextView().setVisibility(View.GONE);

					}


				}
				else
				{
					if (dqg.getTextbox() != null )
					{

						
						dqg.getTextbox().setVisibility(View.GONE);
						if (dqg.getMiTextView() != null)
							dqg.getMiTextView().setVisibility(View.GONE);

					}
				}
			}
		}
		else if (miMandatory || !hideMiHide || (!mandatoryMI && dqg != null && (dqg.getWholeMiView() != null || dqg.getbTextbox() != null || dqg.getTextbox() != null)))
		{
			if (dqg.getMiTextView() != null)
				dqg.getMiTextView().setVisibility(View.VISIBLE);
			if (dqg.getWholeMiView()!=null)
			{
				dqg.getWholeMiView().setVisibility(View.VISIBLE);
				if (dqg.getMiTextView() != null)
					dqg.getMiTextView().setVisibility(View.VISIBLE);

			}else
			{
				
				if (dqg.getbTextbox()!=null)
				{
					dqg.getbTextbox().setVisibility(View.VISIBLE);
					if (dqg.getMiTextView() != null)
						dqg.getMiTextView().setVisibility(View.VISIBLE);
					
				}
				else 
					if (dqg.getTextbox()!=null)
					{
						dqg.getTextbox().setVisibility(View.VISIBLE);
						if (dqg.getMiTextView() != null)
							dqg.getMiTextView().setVisibility(View.VISIBLE);
						
					}
			}
		}

		// Every path returns the value of hideMiHide. For example, an unchecked mandatory answer
		// gives true, and a checked one gives false.
		if (!hideMiHide)
			return hideMiHide;
		else if (hideMiHide && !mandatoryMI)
			return hideMiHide;

		return true;
	}
	
	


	
	/**
	 * Writes every group in qGroups into qDatas and stores one row per group. The list is both
	 * changed and returned, with new records appended at the end.
	 */
	public ArrayList<QuestionnaireData> saveAnswers(Context con, ArrayList<QuestionnaireData> qDatas, Set qSet)
	{
		this.con=con;
		if (qGroups==null)
			return qDatas;
		
		QuestionnaireData ad = null;
		for (int o = 0; o < qGroups.size(); o++)
		{
			boolean found = false;
			for (int i = 0; i < qDatas.size(); i++)
			{
				ad = qDatas.get(i);
				// Records are matched to groups by DataID. Only the first matching record is
				// updated, so later duplicates are left as they were.
				if (( qGroups.get(o) != null)  && (ad.getDataID().equals(qGroups.get(o).getQuestionObject().getDataID())))
				{
					if (ad != null)
					{
						ad = this.addAnswers(qGroups.get(o), ad);
						found = true;
						break;
					}
				}
			}

			if (( qGroups.get(o) != null) && (found == false ))
			{
				/* case found == false -> question never saved => add a new question */
				ad = addAnswers(qGroups.get(o), null);
				qDatas.add(ad);
			}
			
			// Runs once per group, after the record for that group has been found or created, and
			// persists ad under the given set's ID.
			DBHelper.updateThisQuestionnaire("Questions", new String[]
			{ "DataID", "Qtext", "Qvalue", "QuestionTypeLink", "ObjectType", "BranchID", "WorkerID", "OrderID", "FreeText",  "reported_FinishTime"}, ad, null, qSet.getSetID());
			
			DBAdapter.LogCommunication("checkerDBLog.txt", "UIQuestionGroupHelper-updateThisQuestionnaire=" + qSet.getSetID());

		}

		return qDatas;

	}
	
	/**
	 * Builds or updates one record from a group: question metadata first, then text fields, then
	 * the branch or worker selection or the choice answers, depending on the object type.
	 */
	private QuestionnaireData addAnswers(dataQuestionGroup dqg, QuestionnaireData qData)
	{

		Spinner spinnerobj = dqg.getSpinner();

		if (qData == null)
		{
			qData = new QuestionnaireData();

		}

		qData.setObjectType(dqg.getQuestionObject().getObjectType());
		qData.setQuestionTypeLink(dqg.getQuestionObject().getQuestionTypeLink());
		qData.setMiType(dqg.getQuestionObject().getMiType());
		qData.setDataID(dqg.getQuestionObject().getDataID());
		qData.setObjectCode(dqg.getObjcode());
		qData.setOrderID(dqg.getOrderID());
		qData.setQuestionText(dqg.getQuestionObject().getQuestion());

				// A choice question that has a bTextbox but no free textbox uses its textbox as
				// the free textbox, so its text is saved as free text too.
				if (dqg.getFreeTextbox() == null && dqg.getbTextbox() != null && (dqg.getSpinner() != null || dqg.getRadioGroup() != null || dqg.getCheckboxgrp() != null))
				{
					dqg.setFreeTextbox(dqg.getTextbox());
				}
				
				if (dqg.getTextbox() != null)
					qData.setAnswerText(dqg.getTextbox().getText().toString());
			 
				if (dqg.getFreeTextbox() != null)
				{
					final EditText tmpEdit = dqg.getFreeTextbox();
					
					this.setFontSize(dqg.getFreeTextbox());
					qData.setFreetext(dqg.getFreeTextbox().getText().toString());
					//try to close keyboard if available
					tmpEdit.postDelayed(new Runnable() {

				        @Override
				        public void run() {
				            try {
				            	((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tmpEdit.getWindowToken(), 0);

				            } catch (Exception e) {
				            }   
				        }
				    }, 10);
					
					
				}
				
				if (dqg.getFinishTime() != null)
				{
					final EditText tmpEdit = dqg.getFinishTime();

					this.setFontSize(dqg.getFinishTime());
					qData.setFinishtime(dqg.getFinishTime().getText().toString());
					//try to close keyboard if available
					tmpEdit.postDelayed(new Runnable() {

				        @Override
				        public void run() {
				            try {
				            	((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tmpEdit.getWindowToken(), 0);

				            } catch (Exception e) {
				            }   
				        }
				    }, 10);
				}

		// The MiText flag is cleared after its text is copied, so the next save doesn't copy it
		// again unless the flag is set again.
		if (dqg.getQuestionObject().getMiText() && dqg.getTextbox() != null)
		{
			this.setFontSize(dqg.getTextbox());
			qData.setAnswerText(dqg.getTextbox().getText().toString());
			dqg.getQuestionObject().setMiText(false);
			final EditText tmpEdit = dqg.getTextbox();

			//try to close keyboard if available
			tmpEdit.postDelayed(new Runnable() {

		        @Override
		        public void run() {
		            try {
		            	((InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tmpEdit.getWindowToken(), 0);

		            } catch (Exception e) {
		            }   
		        }
		    }, 10);
		}

		
		if (dqg.getQbjecttype() == 9 || dqg.getQbjecttype() == 10)
		{
			// The worker or branch is written into the qData filled above.
			qData = setBranchOrWorker(dqg.getQbjecttype(), qData, dqg.getListWorkers(), dqg.getWorkerListView(), dqg.getSelectedWorker(), dqg.getListBranches(), dqg.getBranchListView(), dqg.getSelectedBranch(),
					dqg.getRadioGroup(), dqg.getSpinner());

		}
		else if (dqg.getQbjecttype() == 4)
		{
			if (dqg.getTextbox() != null)
			{
				qData = this.getEditTextData(qData, dqg.getTextbox());
			}
			else if (dqg.getbTextbox() != null)
			{
				qData = this.getEditTextData(qData, dqg.getbTextbox());
			}

			qData = this.getAnswers(dqg.getQtype(), dqg.getDisplayType(), qData, dqg.getListAnswers(), dqg.getCheckboxgrp(), dqg.getRadioGroup(), dqg.getcustomRadioGroup(), dqg.getCustomCheckboxgrp(),
					spinnerobj, dqg.getMultiSpinner());
		
		}
		
		return qData;

	}

}
