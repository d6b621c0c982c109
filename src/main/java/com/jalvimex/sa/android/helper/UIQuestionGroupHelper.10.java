/*
 * Validates the answers of the question groups held in the shared static list qGroups, and
 * supplies small layout mappings. validateAnswers2 stores the given Context and walks each group
 * whose display condition passes. For each one it first checks that a mandatory question has an
 * answer, through ValidateForm2 and validateBlankAnswer. It then checks the additional free-text
 * field through validateFreeTextBoxAnswerButton or validateFreeTextBoxAnswer. The blank-answer
 * checks copy flags from the selected answers into the question object's MiGroupMandatory, which
 * the free-text check reads afterwards, so for mandatory questions the order of the two checks
 * matters. The walk stops at the first message found: "err" for a missing mandatory answer, a
 * resource string or "" for a bad free-text value, or null when every group passes.
 */
package com.jalvimex.sa.android.helper;

import android.content.Context;
import android.util.Patterns;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.welvivo.sa.android.activities.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for question groups: checking mandatory answers, validating free-text input, and a few
 * layout helpers.
 */
public class UIQuestionGroupHelper {
	/**
	 * Context used for every warning-string lookup; validateAnswers2 sets it, and the two
	 * free-text methods read it, so it must be set before they are called directly.
	 */
	public Context con;
	/**
	 * Static, so every instance shares one list; validateAnswers2 walks it in list order, and that
	 * order decides which group's message is reported first.
	 */
	public static ArrayList<dataQuestionGroup> qGroups = new ArrayList<dataQuestionGroup>();

	/*
	 * checks that a mandatory question has an answer
	 */
	private boolean ValidateForm2(Objects questionObject,
			dataQuestionGroup qGroup) {
		// Only questions whose Mandatory or MiMandatory equals "1" are checked at all; every other
		// question passes.
		if (Helper.comapreString(
				questionObject.getMandatory(), "1") || Helper.comapreString(questionObject.getMiMandatory(), "1")) {
			if (Helper.comapreString(
					questionObject.getMandatory(), "1")) {

				// With no type link there is nothing to dispatch on, so the question counts as
				// answered.
				if (questionObject.getQuestionTypeLink() == null) {
					return true;
				}

				// Both the type link and the display type go through Integer.parseInt, so a
				// non-numeric value throws NumberFormatException out of the whole validation.
				if (!validateBlankAnswer(questionObject, Integer.parseInt(questionObject
						.getQuestionTypeLink()), Integer.parseInt(questionObject.getDisplayType()), qGroup)) {

					return false;
				}
				// For multi-select types 8 and 9 with a multi-spinner, a mandatory group also
				// needs at least one selected index; for example, an empty selection list returns
				// false.
				if ((Integer.parseInt(questionObject.getQuestionTypeLink()) == 8 || Integer
						.parseInt(questionObject.getQuestionTypeLink()) == 9)
						&& qGroup.getMultiSpinner() != null) {
					if (qGroup.isMandatory()) {
						List<Integer> list = qGroup.getMultiSpinner().getSelectedIndicies();
						if (list != null && list.size() > 0) {
							return true;
						} else {
							return false;
						}
					} else {
						return true;
					}
				}

			}
			if (Helper.comapreString(questionObject.getMiMandatory(), "1")) {
				if (qGroup != null && qGroup.getTextbox() != null) {
					if (qGroup.getTextbox().toString() != null && qGroup.getTextbox().getText().toString().length() > 0) {
					} else {
						if (qGroup.getTextbox().toString() != null && qGroup.getTextbox().getText().toString().length() > 0) {
						} else {
						}
					}

				} else if (qGroup != null && qGroup.getbTextbox() != null) {
					if (qGroup.getbTextbox().toString() != null && qGroup.getbTextbox().getText().toString().length() > 0) {
					} else {
						if (qGroup.getbTextbox().toString() != null && qGroup.getbTextbox().getText().toString().length() > 0) {
						} else {
						}
					}
				} else {
					return true;
				}

			}
		}

		// Only the blank-answer check and the multi-spinner check above can return false, so every
		// other path ends up here as a pass.
		return true;

	}

	/**
	 * Counts the checked children and fails when there are more than the limit parsed from
	 * questionTypeLink; a limit of "0" means no limit. Every child is cast to CheckBox, so any
	 * other child view throws ClassCastException.
	 */
	private boolean isValidCheckBoxChecked(String questionTypeLink, LinearLayout parentLayout, CustomCheckButtonGroup customCheckBox) {
		int count = 0;
		if (questionTypeLink == null) {
			return true;
		}

		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			if (((CheckBox) parentLayout.getChildAt(i)).isChecked()) {
				count++;
			}
		}

		// Example: with a limit of "2", three checked boxes give 3 > 2, so the method returns
		// false; with a limit of "0", any count passes.
		if (count > Integer.parseInt(questionTypeLink) && !questionTypeLink.equals("0")) {
			return false;
		}

		return true;
	}

	Objects questionObject = null;

	/**
	 * Dispatches on the question type id and returns whether the group has an answer. As a side
	 * effect, each selected answer sets q's MiGroupMandatory: "0" when the answer's
	 * HideAdditionalInfo is "1", otherwise the answer's AdditionalInfoMandatory.
	 */
	private boolean validateBlankAnswer(Objects q, int qTypeId,
			int qtypedisplayType, dataQuestionGroup question) {
		switch (qTypeId) {

		// For types 3 and 7 with display type 0, 1 or 4, the first non-null widget wins, in this
		// order: radio group, custom radio group, checkbox group, custom checkbox group, spinner,
		// multi-spinner. A group with none of these fails.
		case 3:
		case 7:
			switch (qtypedisplayType) {
			case 0:
			case 1:
			case 4:

				boolean flag = false;

				if (question.getRadioGroup() != null) {
					// RadioGroup.getCheckedRadioButtonId returns -1 when no button is checked, and
					// that value is what marks the question as unanswered below.
					int id = question.getRadioGroup().getCheckedRadioButtonId();
					Answers selectedAnswer = question.getSelectedAnswer(id);

					// Setting "0" here makes validateFreeTextBoxAnswer return early, before its
					// type-specific checks, once its empty-text checks have passed.
					if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
						q.setMiGroupMandatory("0");
					} else if (selectedAnswer != null && q != null) {
						q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
					}

					if (id == -1) {
						flag = false;
					} else {
						flag = true;
					}

				} else if (question.getcustomRadioGroup() != null) {
					Answers selectedAnswer = question.getSelectedAnswer(question.getcustomRadioGroup().getSelectedItemPosition());
					if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
						q.setMiGroupMandatory("0");
					} else if (selectedAnswer != null && q != null) {
						q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
					}
					// A selected position of -1 counts as no answer.
					if (question.getcustomRadioGroup().getSelectedItemPosition() == -1) {
						flag = false;
					} else {
						flag = true;
					}

				} else if (question.getCheckboxgrp() != null) {
					return isCheckBoxChecked(question.getCheckboxgrp(), null, question, q);
				} else if (question.getCustomCheckboxgrp() != null) {
					return isCheckBoxChecked(null, question.getCustomCheckboxgrp(), question, q);

				} else if (question.getSpinner() != null) {
					if (question.isMandatory()) {
						Answers selectedAnswer = question.getSelectedAnswer(question.getSpinner().getSelectedItemPosition());
						if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
							q.setMiGroupMandatory("0");
						} else if (selectedAnswer != null && q != null) {
							q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
						}
						// A mandatory spinner needs position 1 or higher, so position 0 does not
						// count as an answer: position 0 gives false and position 2 gives true. A
						// non-mandatory spinner below passes at any position of 0 or higher.
						if (question.getSpinner().getSelectedItemPosition() >= 1) {
							flag = true;
						} else {
							flag = false;
						}
					} else {
						Answers selectedAnswer = question.getSelectedAnswer(question.getSpinner().getSelectedItemPosition());
						if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
							q.setMiGroupMandatory("0");
						} else if (selectedAnswer != null && q != null) {
							q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
						}
						if (question.getSpinner().getSelectedItemPosition() >= 0) {
							flag = true;
						} else {
							flag = false;
						}
					}
				} else if (question.getMultiSpinner() != null) {
					if (question.isMandatory()) {
						// At least one selected index is required. Only then do the selected
						// answers update MiGroupMandatory, and because each one overwrites the
						// flag, the last index in the list decides its value.
						if (question.getMultiSpinner().getSelectedIndicies() != null && question.getMultiSpinner().getSelectedIndicies().size() >= 1) {
							flag = true;
						} else {
							flag = false;
						}
						if (flag) {
							List<Integer> list = question.getMultiSpinner().getSelectedIndicies();
							for (int index = 0; index < list.size(); index++) {
								Answers selectedAnswer = question.getSelectedAnswer(list.get(index));
								if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
									q.setMiGroupMandatory("0");
								} else if (selectedAnswer != null && q != null) {
									q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
								}
							}
						}
					} else {
						// A non-mandatory multi-spinner updates MiGroupMandatory from every
						// selection first, then still needs one selection to return true.
						List<Integer> list = question.getMultiSpinner().getSelectedIndicies();
						for (int index = 0; index < list.size(); index++) {
							Answers selectedAnswer = question.getSelectedAnswer(list.get(index));
							if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
								q.setMiGroupMandatory("0");
							} else if (selectedAnswer != null && q != null) {
								q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
							}
						}
						if (question.getMultiSpinner().getSelectedIndicies() != null && question.getMultiSpinner().getSelectedIndicies().size() >= 1) {
							flag = true;
						} else {
							flag = false;
						}
					}

				} else {
					return false;
				}

				return flag;

			// Any other display type breaks out to the final return false.
			default:
				break;
			}
			break;
		// A free-text question is answered when either the EditText or the Button text is
		// non-empty; for example, an empty EditText with Button text "x" returns true.
		case 4:
			if (question.getTextbox() != null) {
				if (!question.getTextbox().getText().toString().equals("")) {
					return true;
				}
			}
			if (question.getbTextbox() != null) {
				if (!question.getbTextbox().getText().toString().equals("")) {
					return true;
				}
			}
			return false;

		// Checkbox groups are delegated to isCheckBoxChecked. A multi-spinner needs at least one
		// selection whether or not the group is mandatory, since both branches below test the same
		// thing. A group with none of these widgets passes.
		case 8:
		case 9:

			if (question.getCheckboxgrp() != null) {
				return isCheckBoxChecked(question.getCheckboxgrp(), null, question, q);
			} else if (question.getCustomCheckboxgrp() != null) {
				return isCheckBoxChecked(null, question.getCustomCheckboxgrp(), question, q);
			} else if(question.getMultiSpinner() != null){
				List<Integer> list = question.getMultiSpinner().getSelectedIndicies();
				for (int index = 0; index < list.size(); index++) {
					Answers selectedAnswer = question.getSelectedAnswer(list.get(index));
					if (selectedAnswer != null && q != null && selectedAnswer.getHideAdditionalInfo() != null && selectedAnswer.getHideAdditionalInfo().equals("1")) {
						q.setMiGroupMandatory("0");
					} else if (selectedAnswer != null && q != null) {
						q.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
					}
				}
				boolean flag;
				if (question.isMandatory()) {
					if (question.getMultiSpinner().getSelectedIndicies() != null && question.getMultiSpinner().getSelectedIndicies().size() >= 1) {
						flag = true;
					} else {
						flag = false;
					}

				} else {
					if (question.getMultiSpinner().getSelectedIndicies() != null && question.getMultiSpinner().getSelectedIndicies().size() >= 1) {
						flag = true;
					} else {
						flag = false;
					}
				}
				return flag;
			}else {
				return true;
			}

		// Type ids other than 3, 4, 7, 8 and 9 fail.
		default:
			return false;
		}
		return false;

	}

	/**
	 * Returns whether any box in the given group is checked; callers pass exactly one non-null
	 * group. MiGroupMandatory is only ever raised to "1" here, from a checked answer whose
	 * AdditionalInfoMandatory is "1", and never lowered.
	 */
	private boolean isCheckBoxChecked(LinearLayout checkboxGroup, CustomCheckButtonGroup customCheckBoxGroup, dataQuestionGroup question, Objects questionObject) {

		boolean isChecked = false;
		if (checkboxGroup != null) {

			List<Integer> itemList = new ArrayList<>();
			// The child's index is passed to getSelectedAnswer as the answer position, so the
			// child order must match the order of the answer list.
			for (int index = 0; index < checkboxGroup.getChildCount(); index++) {
				CheckBox currentCheckBox = (CheckBox) checkboxGroup
						.getChildAt(index);
				if (currentCheckBox.isChecked()) {
					itemList.add(index);
					isChecked = true;
				}
			}

			for (int index = 0; index < itemList.size(); index++) {
				Answers selectedAnswer = question.getSelectedAnswer(itemList.get(index));

				if (selectedAnswer.getAdditionalInfoMandatory() != null && selectedAnswer.getAdditionalInfoMandatory().equals("1")) {
					questionObject.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
				}
			}
		} else if (customCheckBoxGroup != null) {
			// Nothing is checked and no flag changes unless the custom group reports at least one
			// selection.
			if (customCheckBoxGroup.isAnySelected()) {
				isChecked = true;
				List<Integer> list = customCheckBoxGroup.answersSelected();
				for (int index = 0; index < list.size(); index++) {
					Answers selectedAnswer = question.getSelectedAnswer(list.get(index));
					if (questionObject != null && selectedAnswer.getAdditionalInfoMandatory() != null && selectedAnswer.getAdditionalInfoMandatory().equals("1")) {
						questionObject.setMiGroupMandatory(selectedAnswer.getAdditionalInfoMandatory());
					}
				}
			}
		}

		return isChecked;

	}

	// Free text validation
	public String validateFreeTextBoxAnswer(Objects questionObject,
			EditText txtBox, dataQuestionGroup qGroup) {
		// Returns null when the text is acceptable and a warning string when it is not. It returns
		// "" when bound parsing throws, and also for unlisted MI types.
		String warningMessage = null;

		if (txtBox == null) {
			return null;
		}
		int miType = 0;
		// MiType is parsed outside any try block, so a non-numeric value throws out of this
		// method.
		miType = Integer.parseInt(questionObject.getMiType());
		int len = txtBox.getText().length();

		// When the group has a custom checkbox group or a multi-spinner, an empty box fails
		// whenever hideShowMiInCheckBox returns false. Otherwise an empty box fails only when
		// MiType is non-zero and MiMandatory is "1".
		if (qGroup != null && (qGroup.getCustomCheckboxgrp() != null || qGroup.getMultiSpinner() != null) && !hideShowMiInCheckBox(qGroup.getListAnswers(), qGroup.getMultiSpinner(), qGroup.getCustomCheckboxgrp(), qGroup)) {

			if (len == 0) {
				return con.getResources().getString(R.string.questionnaire_alert_additional);
			}
		} else if (len == 0 && miType != 0
				&& questionObject.getMiMandatory() != null
				&& questionObject.getMiMandatory().equals("1")) {
			return con.getResources().getString(
					R.string.questionnaire_alert_additional);
		}

		// MiGroupMandatory "0" comes from the blank-answer checks and skips all type-specific
		// validation.
		if (questionObject.getMiGroupMandatory() != null && questionObject.getMiGroupMandatory().equals("0")) {
			return null;
		}

		else
			switch (miType) {
			case 0:
				return null;
			// Type 1 checks the text length against bounds parsed as doubles, so the message shows
			// them with a decimal, as in "5.0" and "10.0". Example: with bounds 5 and 10, length 7
			// returns null, while length 3 breaks out and returns the range message.
			case 1:
				try {
					len = txtBox.getText().length();
					double min = Double.parseDouble(questionObject
							.getMiFreeTextMinlength());
					double max = Double.parseDouble(questionObject
							.getMiFreeTextMaxlength());

					warningMessage = con.getResources().getString(
							R.string.questionnaire_alert_text_between_first);
					warningMessage = warningMessage.replace("START",
							String.valueOf(min));
					warningMessage = warningMessage.replace("END",
							String.valueOf(max));

					// && binds tighter than ||, so this passes either when the box is empty and
					// both bounds are 0, or when the length is within range.
					if (txtBox.getText().length() == 0 && min == 0 && max == 0
							|| len >= min && len <= max) {
						return null;
					}
					if (min == 0 && max == 0) {
						con.getResources().getString(
								R.string.questionnaire_alert_additional);
						return null;
					}
				} catch (Exception e) {
					return "";
				}
				break;

			case 3:
				return null;
			// Type 16 returns null only when the text matches Patterns.EMAIL_ADDRESS. Empty text
			// with MiGroupMandatory "1", and any other text that does not match, break out and
			// return the email message.
			case 16:

				warningMessage = con
						.getResources().getString(R.string.email_validation_text);
				if (txtBox == null
						|| txtBox.getText() == null
						|| (txtBox.getText().length() == 0 && questionObject
						.getMiGroupMandatory() != null && questionObject
						.getMiGroupMandatory().equals("1"))) {

				} else {

					String inputStr = txtBox.getText().toString();

					if (Patterns.EMAIL_ADDRESS.matcher(inputStr).matches()) {

						return null;
					}
				}

				break;
			// Type 2 compares the parsed number with bounds parsed as long, and empty text passes.
			// Text that does not parse leaves increm at 0.0, so with bounds 1 and 10 the input
			// "abc" fails, as does "12", while "5" passes. Bounds of 0 and 0 accept anything.
			case 2:
				long minN = 0;
				long maxN = 0;
				double increm = 0.0;
				try {
					minN = Long.parseLong(questionObject.getMiNumberMin());
					maxN = Long.parseLong(questionObject.getMiNumberMax());

					warningMessage = con.getResources().getString(
							R.string.questionnaire_alert_text_betweeeen_first);
					warningMessage = warningMessage.replace("START",
							String.valueOf(minN));
					warningMessage = warningMessage.replace("END",
							String.valueOf(maxN));

					if (txtBox.getText().length() == 0) {
						return null;
					}
					if (txtBox.getText() != null) {

						try {
							increm = Double.parseDouble((txtBox.getText()
									.toString()));
						} catch (Exception e) {

						}
					}

					if (minN == 0 && maxN == 0) {

						con.getResources().getString(
								R.string.questionnaire_alert_additional);
						return null;
					} else if (increm >= minN && increm <= maxN) {
						return null;
					} else {
						return warningMessage;

					}

				} catch (Exception e) {
					return "";
				}
			case 4:
				return null;
			case 5:
				return null;
			case 6:
				return null;
			default:
				return "";
			}
		// Only types 1 and 16 get here, after a break, and they return the range message or the
		// email message.
		return warningMessage;

	}

	// Free text validation for button-based answers
	public String validateFreeTextBoxAnswerButton(Objects questionObject,
			Button txtBox) {
		// Same rules applied to a Button's text, but without the group-level check, and with the
		// bounds parsed as int. Starting from "" means unlisted MI types, and parse failures that
		// occur before the message is built, return "".
		String warningMessage = "";

		if (txtBox == null) {
			return null;
		}
		int miType = 0;
		miType = Integer.parseInt(questionObject.getMiType());
		int len = txtBox.getText().length();
		// Unlike the EditText version, empty text fails here whenever MiMandatory is "1", even for
		// MiType 0.
		if (len == 0 && questionObject.getMiMandatory() != null
				&& questionObject.getMiMandatory().equals("1")) {
			return con.getResources().getString(
					R.string.questionnaire_alert_additional);
		}

		switch (miType) {
		case 1:
			try {
				len = txtBox.getText().length();
				// Integer.parseInt rejects a bound such as "5.5"; the exception is swallowed and
				// the method returns "", since the message was not yet built.
				int min = Integer.parseInt(questionObject
						.getMiFreeTextMinlength());
				int max = Integer.parseInt(questionObject
						.getMiFreeTextMaxlength());

				warningMessage = con.getResources().getString(
						R.string.questionnaire_alert_text_between_first);
				warningMessage = warningMessage.replace("START",
						String.valueOf(min));
				warningMessage = warningMessage.replace("END",
						String.valueOf(max));
				if (txtBox.getText().length() == 0) {
					return null;
				}
				if (min == 0 && max == 0) {

					con.getResources().getString(
							R.string.questionnaire_alert_additional);
					return null;
				} else if (len >= min && len <= max) {
					return null;
				}

			} catch (Exception e) {
			}
			break;

		// MI types 0, 3, 4, 5 and 6 are not validated for buttons.
		case 0:
		case 3:
		case 4:
		case 5:
		case 6:
			return null;
		case 2:
			int minN = 0;
			int maxN = 0;
			double increm = 0;
			try {
				// Bounds are ints here; as in the EditText version, text that does not parse is
				// compared as 0.0.
				minN = Integer.parseInt(questionObject.getMiNumberMin());
				maxN = Integer.parseInt(questionObject.getMiNumberMax());

				warningMessage = con.getResources().getString(
						R.string.questionnaire_alert_text_betweeeen_first);
				warningMessage = warningMessage.replace("START",
						String.valueOf(minN));
				warningMessage = warningMessage.replace("END",
						String.valueOf(maxN));

				if (txtBox.getText().length() == 0) {
					return null;
				}
				if (txtBox.getText() != null) {

					try {
						increm = Double.parseDouble((txtBox.getText()
								.toString()));
					} catch (Exception e) {

					}
				}

				if (minN == 0 && maxN == 0) {

					con.getResources().getString(
							R.string.questionnaire_alert_additional);
					return null;
				} else if (increm >= minN && increm <= maxN) {
					return null;
				} else {

					return warningMessage;
				}

			} catch (Exception e) {
			}

			// Reached only when parsing the bounds throws: it returns "" if the first bound
			// failed, and the range message with START and END still unreplaced if the second one
			// did.
			return warningMessage;
		}
		// Reached after a type 1 length out of range, which returns the range message, or for
		// unlisted MI types, which return "".
		return warningMessage;

	}

	// Validates every displayed question group; returns the first error message or null
	public String validateAnswers2(Context con) {
		// Stored so that the free-text methods can look up their resource strings.
		this.con = con;
		for (int i = 0; i < qGroups.size(); i++) {
			if (qGroups.get(i) != null) {
				// Groups whose display-condition check returns false are skipped entirely;
				// getQuestionObject must be non-null for every non-null group.
				if (IsObjectdisplaybyCondition(qGroups.get(i).getQuestionObject().getObjectDisplayCondition(), true)) {
					if (qGroups.get(i) != null) {
						// A missing mandatory answer is reported as the literal "err", not as a
						// resource string.
						if (!ValidateForm2(qGroups.get(i).getQuestionObject(), qGroups.get(i))) {
							return "err";
						}

					}
					// A Button field takes precedence over the EditText. The EditText version
					// returns null when there is no text box, so a group with neither passes this
					// step.
					if (qGroups.get(i).getbTextbox() != null) {
						String validation = validateFreeTextBoxAnswerButton(qGroups.get(i).getQuestionObject(), qGroups.get(i).getbTextbox());
						if (qGroups.get(i).getbTextbox() != null && validation != null) {
							return validation;
						}
					} else {
						String validation = validateFreeTextBoxAnswer(qGroups.get(i).getQuestionObject(), qGroups.get(i).getTextbox(), qGroups.get(i));
						if (qGroups.get(i).getTextbox() != null && validation != null) {
							return validation;
						}
					}
				}
			}

		}
		return null;
	}

	/*
	 * returns the view id for a row
	 */
	private int getViewId(int rowId) {
		// Row ids are shifted by one, so row 0 gets view id 1.
		return rowId + 1;
	}

	/*
	 * maps an alignment to a RelativeLayout rule
	 */
	private int setAlignmentOfView(int alignment) {
		// Alignment 1 maps to ALIGN_PARENT_RIGHT and 2 to CENTER_HORIZONTAL; every other value,
		// including negatives, maps to ALIGN_PARENT_LEFT.
		int rule = RelativeLayout.ALIGN_PARENT_LEFT;
		switch (alignment) {
		case 1:
			rule = RelativeLayout.ALIGN_PARENT_RIGHT;
			break;
		case 2:
			rule = RelativeLayout.CENTER_HORIZONTAL;
			break;

		default:
			rule = RelativeLayout.ALIGN_PARENT_LEFT;
			break;
		}
		return rule;
	}

	/*
	 * set text alignment
	 */
	private int setGravityAlignment(int align) {
		// Same mapping as setAlignmentOfView, expressed as Gravity constants for text: 1 gives
		// RIGHT, 2 gives CENTER_HORIZONTAL, and anything else gives LEFT.
		int gravity = Gravity.LEFT;
		switch (align) {
		case 1:
			gravity = Gravity.RIGHT;
			break;
		case 2:
			gravity = Gravity.CENTER_HORIZONTAL;
			break;

		default:
			gravity = Gravity.LEFT;
			break;
		}
		return gravity;
	}

	/**
	 * Returns the value unchanged, so a caller passing 16 gets 16 back with no display-density
	 * scaling.
	 */
	public int convertDiptoPix(int dip) {

		return dip;
	}

}
