/*
 * Builds the Android widgets that show the answer choices for one questionnaire question. It can
 * build a row of custom image radio buttons, a native RadioGroup, a single-choice spinner filled
 * from answers, branches or workers, or a multi-selection spinner. Each builder registers its
 * widget on the shared thisQGroup. When editing, it reads the saved answer through getSingleAnswer
 * and restores it; where the code has a fallback, it checks an answer whose text contains "not
 * filled". The widget is disabled when the order reports a server job and isDataIdEnabled is true
 * for the question's data ID. The shared field ansCount is the loop index in every builder, so
 * these calls must not overlap.
 */
package com.jalvimex.sa.android.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.Branches;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Workers;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.welvivo.sa.android.activities.QuestionnaireActivity;
import com.welvivo.sa.android.activities.R;
import java.util.ArrayList;

public class UIQuestionGroupHelper {
	/**
	 * When true, getListItem adds a leading please-select entry and getDropDownView selects
	 * position 0 for new answers.
	 */
	private boolean IsMandatory;
	public Context con;
	/**
	 * Set by getRadioButtonView from the restored answer: 2 when its additional-info-mandatory
	 * value parses above 0, otherwise 0, and also 0 when parsing throws.
	 */
	private int isMandatorySingleChoiceAnswers;
	/**
	 * Set the same way as isMandatorySingleChoiceAnswers, but from the restored answer's
	 * hide-additional-info value.
	 */
	private int isHideAdditionalInfoSingleChoiceAnswers;
	/**
	 * Passed to UIHelper.getSpinnerLayoutSize to pick the spinner item and drop-down layouts.
	 */
	private int modeSelect;
	/**
	 * Set true when getRadioButtonImageView widens the row because there are more visible answers
	 * than Constants.getAnswerCount allows.
	 */
	private boolean isRadioCheck;
	/**
	 * Holds the widened row width computed in that overflow case.
	 */
	private double ultimateWidth;
	private RadioGroup radioGroup;
	Objects questionObject = null;
	public int viewId;
	/**
	 * Flipped after each image-radio row, so consecutive questions alternate between dark and
	 * light cell backgrounds.
	 */
	Boolean toggleColor = true;
	Display display;

	/**
	 * Share of the display width given to one answer row, used as a percentage (62 means 0.62).
	 */
	private double answerRowWidthPercent = 62;

	/**
	 * Returns a horizontal row of image radio buttons, one cell per visible answer, wrapped in an
	 * outer LinearLayout. The row width is derived from the visible-answer count, so answers are
	 * counted before any cell is built.
	 */
	private View getRadioButtonImageView(ArrayList<Answers> listAnswers,
			boolean isEdit) {

		CustomRadioButtonGroup customButtons = new CustomRadioButtonGroup(con);
		thisQGroup.setcustomRadioGroup(customButtons);

		Boolean isAnswerRestored = false;
		LinearLayout basicLayout = new LinearLayout(con);
		LinearLayout.LayoutParams params = null;

		int visibleAnswerCount = 0;

		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			if (ans.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(
							ans.getAnswerDisplayCondition(), false))) {
				visibleAnswerCount++;
			}
		}

		double rowWidth = 0;

		// Widens the row when there are too many answers. For example, with a display width of
		// 1000, an answer count of 4 and 6 visible answers, the width is 1000*0.62/4*6 = 930
		// instead of the default 620.
		if (visibleAnswerCount > Constants.getAnswerCount(con)) {
			rowWidth = (display.getWidth() * (answerRowWidthPercent / 100)
					/ Constants.getAnswerCount(con)) * visibleAnswerCount;
			isRadioCheck = true;

			ultimateWidth = rowWidth;
		} else {
			rowWidth = display.getWidth() * (answerRowWidthPercent / 100);
		}

		params = new LinearLayout.LayoutParams((int) rowWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout listLayout = new LinearLayout(con);
		listLayout.setLayoutParams(params);
		listLayout.setOrientation(LinearLayout.HORIZONTAL);
		listLayout.setFocusable(true);
		listLayout.setFocusableInTouchMode(true);
		Answers selectedAnswer = null;
		ImageView notFilledButton = null;
		QuestionnaireData sel = null;

		// sel stays null when not editing, and isSelectedAnswers is only reached when isEdit is
		// true.
		if (isEdit)
			sel = getSingleAnswer(questionObject.getDataID());

		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers answer = listAnswers.get(ansCount);

			if (answer.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(
							answer.getAnswerDisplayCondition(), false))) {

				FrameLayout answerFrameLayout = new FrameLayout(con);
				FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
						Constants.getIconSize(), Constants.getIconSize(), 1);

				frameParams.setMargins(0, 20, 0, 20);
				frameParams.gravity = Gravity.CENTER_HORIZONTAL;

				int iColorRes = 0;

				// The light color is the default; the dark color and dark border are used when
				// toggleColor is true.
				int color = Color.parseColor("#E0E0E0");
				if (toggleColor) {
					iColorRes = R.drawable.tbl_border_grey_dark;
					color = Color.parseColor("#C0C0C0");
				} else {
					iColorRes = R.drawable.tbl_border_grey_light;
				}

				boolean isSelectedTheAnswer = false;
				if (isEdit
						&& isSelectedAnswers(sel, answer.getAnswerID()) == true) {
					isSelectedTheAnswer = true;
					selectedAnswer = listAnswers.get(ansCount);
					thisQGroup.setSelectedAnswer(selectedAnswer);
				}

				ImageView radioImageView = customButtons.addRadioButton(
						isSelectedTheAnswer, listAnswers.get(ansCount), color,
						thisQGroup);
				// The id is the index in the full listAnswers, hidden answers included, so ids in
				// the row can skip numbers.
				radioImageView.setId(ansCount);

				if (order != null
						&& order.getIsJobInProgressOnServer() != null
						&& order.isDataIdEnabled(set,
								questionObject.getDataID())) {
					radioImageView.setEnabled(false);
				}

				// Lower-casing first makes the "not filled" match case-insensitive; the last
				// matching answer wins.
				if (answer.getAnswer().toString().toLowerCase()
						.contains("not filled")) {
					notFilledButton = radioImageView;
				}

				// isAnswerRestored becomes true once a saved answer is checked, so the "not
				// filled" default below applies only when nothing was restored.
				if (isEdit
						&& isSelectedAnswers(sel, answer.getAnswerID()) == true) {
					isAnswerRestored = true;
					customButtons.setChecked(radioImageView, true);
				}

				answerFrameLayout.addView(radioImageView, frameParams);

				answerFrameLayout.setBackgroundDrawable(con.getResources()
						.getDrawable(iColorRes));

				// A width of 0 with weight 1 splits the row width equally among the visible answer
				// cells.
				LinearLayout.LayoutParams scrollingParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				scrollingParams.weight = 1;

				listLayout.addView(answerFrameLayout, scrollingParams);
			}
		}

		if (!isAnswerRestored && notFilledButton != null) {
			customButtons.setChecked(notFilledButton, true);
		}

		if (!toggleColor) {
			toggleColor = true;
		} else {
			toggleColor = false;
		}

		// The tag carries the question's data ID so the row can be matched back to its question.
		listLayout.setTag(questionObject.getDataID());
		listLayout.setLayoutParams(params);
		basicLayout.addView(listLayout);

		return basicLayout;

	}
	

	
	/**
	 * Returns a horizontal RadioGroup with one text-less, fixed-width RadioButton per visible
	 * answer. A saved answer is restored by comparing its stored position with the answer's index.
	 */
	private View getRadioButtonView(ArrayList<Answers> listAnswers,
			boolean isEdit) {
		 
		radioGroup = new RadioGroup(con);
		radioGroup.setFocusable(true);
		radioGroup.setFocusableInTouchMode(true);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		thisQGroup.setRadioGroup(radioGroup);
		QuestionnaireData sel = null;
		Boolean isAnswerRestored = false;
		RadioButton notFilledButton = null;
		if (isEdit)
			sel = getSingleAnswer(questionObject.getDataID());

		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers answer = listAnswers.get(ansCount);
			if (answer.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(
							answer.getAnswerDisplayCondition(), false))) {
				RadioButton rb = new RadioButton(con);
				rb.requestFocus();

				// Text is both transparent and empty, and both branches use the same width, so an
				// icon name does not change the layout here.
				rb.setTextColor(con.getResources().getColor(
						android.R.color.transparent));
				rb.setTextSize(UIHelper.getFontSize(con, rb.getTextSize()));

				LinearLayout.LayoutParams params = null;
				if (answer.getIconName() != null) {
					rb.setText("");
					params = new LinearLayout.LayoutParams(
							convertDiptoPix(UIHelper.getDisplacementSize(con)),
							LinearLayout.LayoutParams.WRAP_CONTENT);
				} else {
					params = new LinearLayout.LayoutParams(
							convertDiptoPix(UIHelper.getDisplacementSize(con)),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					rb.setText("");
				}

				if (answer.getAnswer().toString().toLowerCase()
						.contains("not filled")) {
					notFilledButton = rb;

				}

				rb.setId(ansCount);
				// The saved position is compared with ansCount, the index in the full list
				// including hidden answers. Restoring also sets the two additional-info flags from
				// that answer.
				if (isEdit && sel != null && sel.getAnswersList().size() > 0) {

					if (answer.getAnswerID() != null) {
						if (sel.getPoistion() == ansCount) {
							isAnswerRestored = true;
							rb.setChecked(true);
							try {
								if (Integer.valueOf(answer
										.getAdditionalInfoMandatory()) > 0) {
									isMandatorySingleChoiceAnswers = 2;
								} else {
									isMandatorySingleChoiceAnswers = 0;
								}

								if (Integer.valueOf(answer
										.getHideAdditionalInfo()) > 0) {
									isHideAdditionalInfoSingleChoiceAnswers = 2;
								} else {
									isHideAdditionalInfoSingleChoiceAnswers = 0;
								}

							} catch (Exception e) {
								isMandatorySingleChoiceAnswers = 0;
								isHideAdditionalInfoSingleChoiceAnswers = 0;
							}
						}

					}
				}
				radioGroup.addView(rb, params);
			}
		}

		if (!isAnswerRestored && notFilledButton != null)
			notFilledButton.setChecked(true);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup arg0, int arg1) {

			}
		});
		radioGroup.setTag(questionObject.getDataID());
		return radioGroup;
	}

	/**
	 * Turns one source into display strings, with answers taking priority over branches and
	 * branches over workers. The worker branch runs whenever both other lists are null or empty,
	 * so listWorkers must then be non-null.
	 */
	private String[] getListItem(ArrayList<Answers> listAnswer,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers) {

		String[] List = null;

		if (listAnswer != null && listAnswer.size() > 0) {

			// con must be a QuestionnaireActivity, or this cast throws.
			String plsSelect = ((QuestionnaireActivity) con).getPlsSelectValue();
			boolean isSelect = listAnswer.get(0).getAnswer()
					.equals(plsSelect);
			// The placeholder with ID "-2" is inserted into the caller's list itself. Later calls
			// find it at index 0 and do not insert it again, and later code reads the list in this
			// new order.
			if (IsMandatory == true && !isSelect) {
				Answers ans = new Answers();
				ans.setAnswer(((QuestionnaireActivity) con).getPlsSelectValue());
				ans.setAnswerID("-2");
				listAnswer.add(0, ans);
			}

			List = new String[listAnswer.size()];

			for (ansCount = 0; ansCount < listAnswer.size(); ansCount++) {
				Answers ans = listAnswer.get(ansCount);

				// a leading "Not filled" answer is moved to the end of the list
				if (ansCount == 0) {
					if (ans.getAnswer().equalsIgnoreCase("Not filled")) {
						listAnswer.remove(ans);
						listAnswer.add(ans);
						ans = listAnswer.get(ansCount);
					}
				} else if (ansCount == 1) {
					if (IsMandatory == true
							&& ans.getAnswer().equalsIgnoreCase("Not filled")) {
						listAnswer.remove(ans);
						listAnswer.add(ans);
						ans = listAnswer.get(ansCount);
					}
				}

				// Text containing "<" is kept as-is. Other text goes through ConvertTextCodetoText
				// and then Html.fromHtml, which yields plain text.
				if (ans.getAnswer().contains("<")) {
					
					List[ansCount] = ans.getAnswer();
				} else {
					Spanned s = Html
							.fromHtml(ConvertTextCodetoText(ans.getAnswer()));
					List[ansCount] = s.toString();
				}
			}

		}

		else if (listBranches != null && listBranches.size() > 0) {
			List = new String[listBranches.size()];
			for (ansCount = 0; ansCount < listBranches.size(); ansCount++) {
				Spanned s = Html.fromHtml(listBranches.get(ansCount)
						.getBranchName());
				List[ansCount] = s.toString();
			}
		} else {
			List = new String[listWorkers.size()];
			for (ansCount = 0; ansCount < listWorkers.size(); ansCount++) {
				Spanned s = Html.fromHtml(listWorkers.get(ansCount)
						.getWorkerName());
				List[ansCount] = s.toString();
			}
		}
		return List;
	}

	/**
	 * The group that receives every widget and selection built here; it must be set before any
	 * builder runs.
	 */
	dataQuestionGroup thisQGroup;

	

	/**
	 * Selects the first spinner item whose text equals the first saved answer's text, and records
	 * the matching group answer. If nothing matches, the spinner's selection is left as it was.
	 */
	private void showDropdownAnswer(QuestionnaireData sel,
			ArrayList<Answers> listAnswers, Spinner spinner) {
		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			String answerText = spinner.getItemAtPosition(ansCount).toString();
			if (answerText != null && sel != null && sel.getAnswersList() != null &&
					sel.getAnswersList().size() > 0
					&& answerText.equals(((Answers) sel.getAnswersList().get(0))
							.getAnswer())) {

				thisQGroup.setSelectedAnswer(thisQGroup
						.getSelectedAnswer(ansCount));

				spinner.setSelection(ansCount);
				break;
			}

		}
	}

	/**
	 * Matches by branch ID; sel.getBranchID must be non-null because equals is called on it. If no
	 * ID matches, the selection is unchanged.
	 */
	private void showDropdownBranch(QuestionnaireData sel,
			ArrayList<Branches> listBranches, Spinner spinner) {
		for (ansCount = 0; ansCount < listBranches.size(); ansCount++) {
			Branches b = listBranches.get(ansCount);
			if (sel.getBranchID().equals(b.getBranchID())) {
				spinner.setSelection(ansCount);
				break;
			}

		}

	}

	/**
	 * Same as showDropdownBranch, but matches sel.getWorkerID against each worker's ID.
	 */
	private void showDropdownWorker(QuestionnaireData sel,
			ArrayList<Workers> listWorkers, Spinner spinner) {
		for (ansCount = 0; ansCount < listWorkers.size(); ansCount++) {
			Workers w = listWorkers.get(ansCount);
			if (sel.getWorkerID().equals(w.getWorkerID())) {
				spinner.setSelection(ansCount);
				break;
			}

		}

	}

	/**
	 * Routes the saved object type to a matcher: 4 and 6 to answers, 9 to workers, 10 to branches.
	 * Any other type stores no list and leaves the selection unchanged.
	 */
	private void setSpinnerValue(int ObjectType, QuestionnaireData sel,
			ArrayList<Answers> list, ArrayList<Branches> listBranches,
			ArrayList<Workers> listWorkers, Spinner spinner) {
		switch (ObjectType) {
		case 4:
		case 6:

			thisQGroup.setListAnswers(list);
			showDropdownAnswer(sel, list, spinner);
			break;

		case 9:
			thisQGroup.setListWorkers(listWorkers);
			showDropdownWorker(sel, listWorkers, spinner);
			break;

		case 10:
			thisQGroup.setListBranches(listBranches);
			showDropdownBranch(sel, listBranches, spinner);
			break;
		}

	}

	/**
	 * Picks the default position for a new, unedited spinner. It returns 0 when the field is
	 * mandatory and the first entry is not the please-select text. Otherwise it returns the index
	 * of the first entry named "Not filled" (case-insensitive), or 0 if there is none.
	 */
	private int getNotFilledDropdown(ArrayList<Answers> list,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers) {
		String[] List = null;

		if (list != null && list.size() > 0) {

			String plsSelect = ((QuestionnaireActivity) con).getPlsSelectValue();
			boolean isSelect = list.get(0).getAnswer().equals(plsSelect);
			if (IsMandatory == true && !isSelect) {
				return 0;
			}

			List = new String[list.size()];

			for (ansCount = 0; ansCount < list.size(); ansCount++) {

				if (list.get(ansCount).getAnswer()
						.equalsIgnoreCase("Not filled")) {
					return ansCount;

				}

			}
		} else if (listBranches != null && listBranches.size() > 0) {
			List = new String[listBranches.size()];
			for (ansCount = 0; ansCount < listBranches.size(); ansCount++) {
				if (listBranches.get(ansCount).getBranchName()
						.equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
			}
		} else {
			List = new String[listWorkers.size()];
			for (ansCount = 0; ansCount < listWorkers.size(); ansCount++) {
				if (listWorkers.get(ansCount).getWorkerName()
						.equalsIgnoreCase("Not filled")) {
					return ansCount;
				}
			}
		}

		return 0;

	}

	/**
	 * Lists every answer in the multi-selection spinner, hidden ones included. It preselects only
	 * answers that are visible and saved when editing. The saved answer is fetched even when
	 * isEdit is false, but it is used only when isEdit is true.
	 */
	private View getMultipleDropdown(ArrayList<Answers> listAnswers,
			boolean isEdit) {

		multiSpinner = new MultiSelectionSpinner(con, listAnswers, thisQGroup);
		thisQGroup.setMultiSpinner(multiSpinner);
		viewId = getViewId(viewId);
		multiSpinner.setId(viewId);

		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		QuestionnaireData sel = getSingleAnswer(questionObject.getDataID());

		ArrayList<String> listItem = new ArrayList<String>();
		ArrayList<String> listselItem = new ArrayList<String>();
		for (ansCount = 0; ansCount < listAnswers.size(); ansCount++) {
			Answers ans = listAnswers.get(ansCount);
			listItem.add(ans.getAnswer());

			if (ans.getAnswerDisplayCondition() == null
					|| Boolean.valueOf(IsObjectdisplaybyCondition(
							ans.getAnswerDisplayCondition(), false))) {
				if (isEdit == true
						&& isSelectedAnswers(sel, ans.getAnswerID()) == true) {
					listselItem.add(ans.getAnswer());
				}
			}
		}

		multiSpinner.setItems(listItem);
		multiSpinner.setSelection(listselItem);

		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			multiSpinner.setEnabled(false);
		}

		return multiSpinner;
	}

	/**
	 * Maps the spinner position to the group's answer, then applies that answer's hide flag.
	 */
	@SuppressWarnings("deprecation")
	public static void hide_mandatoryFunction_for_spinner(
			dataQuestionGroup qgroup, int position) {
		hide_show_mi_view(qgroup, qgroup.getSelectedAnswer(position));

	}

	/**
	 * Hides or shows the additional info views of the group depending on the
	 * given answer's hide-additional-info flag.
	 */
	@SuppressWarnings("deprecation")
	public static void hide_show_mi_view(dataQuestionGroup qgroup, Answers ans) {
		// Only the first non-null view of the whole additional-info view, bTextbox or textbox is
		// changed, in that order, together with the label. The view is hidden when the flag is
		// exactly "1".
		if (qgroup != null
				&& (qgroup.getWholeMiView() != null
						|| qgroup.getbTextbox() != null || qgroup.getTextbox() != null)
				&& ans != null && ans.getHideAdditionalInfo() != null
				&& ans.getHideAdditionalInfo().equals("1")) {

			if (qgroup.getWholeMiView() != null) {
				qgroup.getWholeMiView().setVisibility(View.GONE);
				if (qgroup.getMiTextView() != null) {
					qgroup.getMiTextView().setVisibility(View.GONE);
				}
			} else if (qgroup.getbTextbox() != null) {
				qgroup.getbTextbox().setVisibility(View.GONE);
				if (qgroup.getMiTextView() != null) {
					qgroup.getMiTextView().setVisibility(View.GONE);
				}
			} else if (qgroup.getTextbox() != null) {
				qgroup.getTextbox().setVisibility(View.GONE);
				if (qgroup.getMiTextView() != null) {
					qgroup.getMiTextView().setVisibility(View.GONE);
				}
			}

		} else if (qgroup != null
				&& (qgroup.getWholeMiView() != null
						|| qgroup.getbTextbox() != null || qgroup.getTextbox() != null)
				&& ans != null) {
			if (qgroup.getWholeMiView() != null) {
				qgroup.getWholeMiView().setVisibility(View.VISIBLE);
				if (qgroup.getMiTextView() != null) {
					qgroup.getMiTextView().setVisibility(View.VISIBLE);
				}
			} else if (qgroup.getbTextbox() != null) {
				qgroup.getbTextbox().setVisibility(View.VISIBLE);
				if (qgroup.getMiTextView() != null) {
					qgroup.getMiTextView().setVisibility(View.VISIBLE);
				}
			} else if (qgroup.getTextbox() != null) {
				qgroup.getTextbox().setVisibility(View.VISIBLE);
				if (qgroup.getMiTextView() != null) {
					qgroup.getMiTextView().setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * order and set decide whether the built widget is disabled, through
	 * getIsJobInProgressOnServer and isDataIdEnabled.
	 */
	Order order;
	Set set;
	private MultiSelectionSpinner multiSpinner;
	/**
	 * A shared loop index; each loop resets it, so a nested call from inside a loop would corrupt
	 * the outer loop.
	 */
	int ansCount;

	/**
	 * Builds a single-choice GroupSpinner that is tied to thisQGroup through both its tag and
	 * setThisQgroup.
	 */
	@SuppressWarnings("deprecation")
	private View getDropDownView(ArrayList<Answers> listAnswers,
			ArrayList<Branches> listBranches, ArrayList<Workers> listWorkers,
			boolean isEdit) {
		GroupSpinner spinner = new GroupSpinner(con);
		spinner.setTag(thisQGroup);
		spinner.setThisQgroup(thisQGroup);

		thisQGroup.setSpinner(spinner);

		thisQGroup.setOrdinarySpinner(spinner);

		QuestionnaireData sel = null;
		if (isEdit)
			sel = getSingleAnswer(questionObject.getDataID());

		// getListItem runs first and may reorder listAnswers or insert the placeholder.
		// setSpinnerValue and getNotFilledDropdown then read that updated list, so positions match
		// the adapter.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
				UIHelper.getSpinnerLayoutSize(con, modeSelect),
				getListItem(listAnswers, listBranches, listWorkers));

		adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(con,
				modeSelect));
		spinner.setAdapter(adapter);

		// Restores a saved value when editing. Otherwise a mandatory field shows position 0, the
		// placeholder, and an optional field shows its "Not filled" entry.
		if (isEdit == true && sel != null) {
			int objType = Helper.getInt(sel.getObjectType());
			setSpinnerValue(objType, sel, listAnswers, listBranches,
					listWorkers, spinner);
		} else if (IsMandatory == true) {
			spinner.setSelection(0);
		} else if (IsMandatory) {
			spinner.setSelection(0);
		} else {
			spinner.setSelection(getNotFilledDropdown(listAnswers,
					listBranches, listWorkers));
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The group is recovered from the selected item view's parent, which this cast
				// expects to be a GroupSpinner.
				GroupSpinner mSpinner = (GroupSpinner) arg1.getParent();

				dataQuestionGroup qgroup = mSpinner.getThisQgroup();

				hide_mandatoryFunction_for_spinner(qgroup, arg2);

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Each spinner gets the next id from getViewId, and viewId is updated for the following
		// widget.
		viewId = getViewId(viewId);
		spinner.setId(viewId);

		changeSpinnerFontSize(spinner);
		if (order != null && order.getIsJobInProgressOnServer() != null
				&& order.isDataIdEnabled(set, questionObject.getDataID())) {
			spinner.setEnabled(false);
		}

		return spinner;
	}

}
