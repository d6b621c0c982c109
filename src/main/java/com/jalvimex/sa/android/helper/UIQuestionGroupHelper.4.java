package com.jalvimex.sa.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.Titles;
import com.welvivo.sa.android.activities.QuestionnaireActivity;
import com.welvivo.sa.android.activities.R;

import de.congrace.exp4j.ExpressionBuilder;
import de.congrace.exp4j.UnknownFunctionException;
import de.congrace.exp4j.UnparsableExpressionException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Builds the views of one question and evaluates the display conditions and text codes in its
 * texts.
 */
public class UIQuestionGroupHelper {

	/* Variables */
	public int viewId;

	private int modeSelect;

	private boolean IsMiMandatory = false;

	/* Objects */
	public Context con;
	Display display;
	Objects questionObject = null;
	private ArrayList<Titles> titles;
	Set set;
	Order order;
	int miLabelViewId;
	
	private double answerRowWidthPercent = 62;
	
	/**
	 * Convert the Text Codes to Text
	 * 
	 * @param MainText
	 *            : text string to convert to Text
	 */
	private String ConvertTextCodetoText(String MainText) {
		int mainTextCodeValue;
		// Non-null text is converted by the questionnaire activity
		if (MainText != null) {
			MainText = ((QuestionnaireActivity) con).ConvertTextCodetoText(
					MainText, false);
			return MainText;
		}

		while ((mainTextCodeValue = getTextCode(MainText)) != 0) {
			switch (mainTextCodeValue) {

			case 200:
				MainText = MainText.replace("$[200]$",
						order.getBranchFullname());
				break;

			case 201:
				// /stores the value of branch name
				MainText = MainText.replace("$[201]$", order.getBranchName());
				break;

			case 202:
				// /stores the value of full name
				MainText = MainText.replace("$[202]$", order.getFullname());
				break;

			case 203:
				// /stores the value of checker link
				if (order.getCheckerLink() == null) {
					order.setCheckerLink("");
				}
				MainText = MainText.replace("$[203]$", order.getCheckerLink());
				break;

			case 204:
				// /stores the value of checker code
				if (order.getCheckerCode() == null) {
					order.setCheckerCode("");
				}
				MainText = MainText.replace("$[204]$", order.getCheckerCode());
				break;

			case 205:
				// /stores the value of AB Code
				String ABCode = order.getBranchCode();
				MainText = MainText.replace("$[205]$", ABCode);
				break;
			case 206:
				// /stores the value of set code
				if (set.getSetCode() == null) {
					set.setSetCode("");
				}
				MainText = MainText.replace("$[206]$", set.getSetCode());
				break;

			case 207:
				// /clears the ab address code
				MainText = MainText.replace("$[207]$", "");
				break;

			case 208:
				// stores the value of phone
				if (order.getBranchPhone() == null) {
					order.setBranchPhone("");
				}
				MainText = MainText
						.replace("$[208]$", order.getBranchPhone());
				break;

			case 209:
				// clears the Min Age code
				MainText = MainText.replace("$[209]$", "");

				break;
			case 210:
				// clears the Max Age code
				MainText = MainText.replace("$[210]$", "");
				break;

			case 211:
				// clears the gender code
				MainText = MainText.replace("$[211]$", "");
				break;

			case 212:
				// clears the currency code
				MainText = MainText.replace("$[212]$", "");
				break;
			case 213:
				// store the value of client name
				MainText = MainText.replace("$[213]$", order.getClientName());
				break;
			case 214:
				// store the value of address
				if (order.getAddress() == null) {
					order.setAddress("");
				}
				MainText = MainText.replace("$[214]$", order.getAddress());
				break;
			case 215:
				// store the value of city name
				MainText = MainText.replace("$[215]$", order.getCityName());
				break;
			case 216:
				// clears the comments code
				MainText = MainText.replace("$[216]$", "");
				break;
			case 217:
				// store the value of opening hours
				if (order.getOpeningHours() == null) {
					order.setOpeningHours("");
				}
				MainText = MainText.replace("$[217]$",
						order.getOpeningHours());
				break;

			case 218:
				// /stores the value of set name
				MainText = MainText.replace("$[218]$", order.getSetName());
				break;
			case 300:
				// /stores the value of order description
				MainText = MainText.replace("$[300]$", order.getDescription());
				break;
			case 301:
				// /stores the value of order visit date
				MainText = MainText.replace("$[301]$", order.getDate());
				break;
			case 302:
				// /stores the value of order start time
				MainText = MainText.replace("$[302]$", order.getTimeStart());
				break;
			case 303:
				// /stores the value of Purchase description
				if (order.getsPurchaseDescription() == null) {
					order.setsPurchaseDescription("");
				}
				MainText = MainText.replace("$[303]$",
						order.getsPurchaseDescription());
				break;
			case 304:
				// /stores the value of Purchase
				if (order.getsPurchase() == null) {
					order.setsPurchase("");
				}
				MainText = MainText.replace("$[304]$", order.getsPurchase());
				break;
			case 400:
				// /clears the checker Option text code
				MainText = MainText.replace("$[400]$", "");
				break;
			case 510:
				MainText = MainText.replace("$[510]$", "");
				break;
			case 401:
				// /stores the value of multi checker Option text
			{
				try{
					if (!MainText.toLowerCase().contains("text")) {
						MainText = getTextmultiCode(MainText);
					}
				} catch (Exception e) {
				}



			}
			return MainText;
			// An unknown code stops resolution and returns the text as it is.
			default:
				return MainText;

			}
		}
		return MainText;
	}

	/**
	 * Resolves the first $[..]$ marker of the given text
	 * 
	 * @param ObjectText
	 * @return the resolved text, or the converted text when no id is given
	 */
	String CheckDisplayCondition(String ObjectText) {
		// Only the first marker is resolved. The closing "]$" is searched from the start of the
		// text.
		int firstmarker = 0, lastmarker = 0;
		firstmarker = ObjectText.indexOf("$[");
		lastmarker = ObjectText.indexOf("]$");
		if (firstmarker != -1 && lastmarker != -1) {
			String Id = ObjectText.substring(firstmarker + 2, lastmarker);
			// Splitting the id's based on the condition which id
			String Values[] = Id.split(",");
			String defaultVal = null;

			// A two-part id may carry a default after ";", as in "$[5;N/A,Q1]$". The default
			// replaces a null, "0" or empty result. Without ";" the raw result is returned.
			if (Values.length == 2) {
				if (Values[0].contains(";")) {
					String DVal[] = Values[0].split(";");
					Values[0] = DVal[0];
					if (DVal.length > 1)
						defaultVal = DVal[1];
					else
						defaultVal = "";
				}
				String text = getText(Integer.parseInt(Values[0]), Values[1]);
				if ((text != null && !text.equals("0") && !text.equals(""))
						|| defaultVal == null)
					return text;
				else
					return defaultVal;
			} else if (Values.length > 2) {
				// With three or more parts, a first part of "15" requests text mode, and the int
				// result is returned as a string.
				boolean IsAlwaysText = Values[0].equals("15");
				int text = getText(Values[1], Values[2], IsAlwaysText);
				return text + "";
			} else {
				ObjectText = ConvertTextCodetoText(ObjectText);
			}

		}
		return ObjectText;
	}

	/**
	 * Function to verify that the Display Condition is true or False
	 * 
	 * 
	 * @param Values
	 * @return True if the Condition is true else returns False
	 * */
	private boolean verifyDisplayCondition(String[] Values) {
		boolean isQuoted = false;
		// A quoted right side is matched by containment, so "'A,B'" accepts a resolved "A".
		// Otherwise trimmed equality is required.
		if (Values[1].startsWith("'") && Values[1].endsWith("'")) {
			isQuoted = true;
		}

		// / Getting the text based on the first part of the input string
		// / if both the values are same, it returns true
		String resolved = CheckDisplayCondition(Values[0]);
		if (isQuoted) {
			if (Values[1].trim().contains(resolved.trim()))
				return true;
		}
		else if (Values[1].trim().equals(resolved.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves the innermost bracket groups one by one to 1=1 or 1=2
	 * 
	 * @param coditionVal
	 * @return
	 */
	private boolean callBracketLayerFunction(String coditionVal) {

		int lastindexOf = 0;
		int Checklastindex = 0;
		while (true) {

			// The last "(" and the first ")" after it always enclose an innermost group. That
			// group is replaced by the literal 1=1 or 1=2, which IsObjectdisplaybyCondition
			// recognises. Each pass removes one "(", so the loop ends. For example, "(a&(b))"
			// becomes "(a&1=1)" and then "1=1".
			lastindexOf = coditionVal.lastIndexOf("(", coditionVal.length());
			Checklastindex = coditionVal.indexOf(")", lastindexOf);
			if (lastindexOf != -1 && Checklastindex != -1) {
				String checkMiddleCodiiton = coditionVal.substring(lastindexOf,
						(Checklastindex + 1));
				if (IsObjectdisplaybyCondition(
						checkMiddleCodiiton.replace("(", "").replace(")", ""),
						false)) {
					coditionVal = coditionVal.replace(checkMiddleCodiiton,
							"1=1");
				} else {
					coditionVal = coditionVal.replace(checkMiddleCodiiton,
							"1=2");
				}
			} else {
				break;
			}
		}
		return IsObjectdisplaybyCondition(coditionVal, false);
	}

	/**
	 * any outerlevel condition gate iv check true return true
	 * 
	 * @param Condionval
	 * @return
	 */
	private boolean outerFunctionTocallIfORGate(String Condionval) {

		// if any outerlevel of or condition has ()
		if (Condionval != null) {
			// contains("") is always true, so any condition with "(" goes to bracket resolution
			// before the || split.
			if (Condionval.contains("(") && Condionval.contains("")) {
				return callBracketLayerFunction(Condionval);
			}
		}
		// Splitting the condition based on the ||
		String Condions[] = Condionval.split("\\|\\|");

		for (int value = 0; value < Condions.length; value++) {
			try {
				if (IsObjectdisplaybyCondition(Condions[value], false)) {
					return true;
				}
			} catch (Exception e) {
				// A part that throws shows a toast and counts as true, so the object is displayed.
				Toast.makeText(con,
						con.getResources().getString(R.string._error_display_condition),
						Toast.LENGTH_LONG).show();
				return true;
			}
		}
		return false;
	}

	/**
	 * Function to validate Whether the object need to be display or Not
	 * 
	 * @param Condition
	 * @param IsEditable
	 * 
	 * @return
	 */
	private boolean IsObjectdisplaybyCondition(String Condition,
			boolean IsEditable) {

		// A missing or empty condition means the object is always displayed.
		if (Condition == null || Condition.equals("")) {

			return true;
		}
		if (IsEditable == false && Condition.equals("")) {

			return true;
		}
		// The literals produced by bracket resolution are decided here with spaces ignored,
		// without calling the activity.
		if (Condition.replace(" ", "").equals("1=2")) {

			return false;
		}
		if (Condition.replace(" ", "").equals("1=43")) {

			return false;
		}
		if (Condition.replace(" ", "").equals("1=1")) {

			return true;
		}
		if (Condition != null) {
			return ((QuestionnaireActivity) con).IsObjectdisplaybyCondition(Condition);
		} else {
			if (Condition != null && Condition.contains("||")) {
				return outerFunctionTocallIfORGate(Condition.replace(" ", ""));
			}
			Condition = Condition.replace("&amp;", "&");
			Condition = Condition.replace("&", "&amp;");
			Condition = Condition.replace("&amp;gt;", "&gt;");
			Condition = Condition.replace("&amp;lt;", "&lt;");
			String[] Conditions = Condition.split("&amp;");
			for (int value = 0; value < Conditions.length; value++) {
				try {
					// every part joined by "&" has to be true
					boolean FullCondition = verifyDisplayConditionFull(Conditions[value]);

					if (FullCondition == false) {

						return FullCondition;
					}
				} catch (Exception e) {
					Toast.makeText(con,
							con.getResources().getString(R.string._error_display_condition),
							Toast.LENGTH_LONG).show();
				}
			}

		}
		return true;
	}

	/**
	 * Function to verify Whether the Display Condition is true or False
	 * 
	 * @param Values
	 */
	private boolean verifyDisplayConditionFull(String Values) {
		int firstmarker = 0, lastmarker = 0;
		int SumValue = 0;// Sum
		if (Values != null) {

			Values = Values.replace(" ", "");
			Values = Values.replace("&quot;", "'");
			Values = Values.replace("\\", "");
			Values.contains("$[11,S9_1]$");
		
		}
		String text = "";

		while (true) {

			firstmarker = Values.indexOf("$[");
			lastmarker = Values.indexOf("]$");

			if (firstmarker != -1 && lastmarker != -1) {
				String Id = Values.substring(firstmarker + 2, lastmarker);
				// Splitting the id's based on the condition which id
				String Split[] = Id.split(",");
				String DefaultVal = null;
				if (Split.length == 2) {
					if (Split[0].contains(";")) {
						String DVal[] = Split[0].split(";");
						Split[0] = DVal[0];
						if (DVal.length > 1)
							DefaultVal = DVal[1];
						else
							DefaultVal = "";
					}
					String Val = getText(Integer.parseInt(Split[0]),
							Split[1]);
					if ((Val != null && !Val.equals("0") && !Val
							.equals(""))|| DefaultVal == null)
						DefaultVal = Val;
					text = text + DefaultVal;
					boolean AddOperator = true;
					try {
						AddOperator = Values.substring(
								firstmarker - 1, firstmarker).equals("+");
					} catch (Exception e) {

					}
					if (DefaultVal.equals("")) {
						// An empty value becomes '' so that the string comparison below still has
						// two sides to compare.
						Values = Values.replace("$[" + Id + "]$", "''");
					}
					Values = Values
							.replace("$[" + Id + "]$", DefaultVal);
					try {
						int intValue = Integer.parseInt(DefaultVal);
						if (AddOperator)
							SumValue = SumValue + intValue;
					} catch (Exception e) {

					}
				} else if (Split.length > 2) {
					boolean AddOperator = true;
					try {
						AddOperator = Values.substring(firstmarker - 1,
								firstmarker).equals("+");
					} catch (Exception e) {

					}
					boolean IsAlwaysText = Split[0].equals("15");
					int Val = getText(Split[1], Split[2], IsAlwaysText);
					Values = Values.replace("$[" + Id + "]$", "" + Val);
					if (AddOperator)
						SumValue = SumValue + Val;
				}
				// A marker with fewer than two parts is only removed here, so the loop always
				// advances.
				Values = Values.replace("$[" + Id + "]$", "");

			} else {
				Values = Values.replace("(", "");
				Values = Values.replace(")", "");
				// "&lt;=" must be tested before "&lt;", because "&lt;" is a prefix of it. The same
				// holds for "&gt;=" and "!=" over "=". If parsing fails here, control falls
				// through to the "!=" and "=" checks.
				if (Values.contains("&lt;=")) {
					String str[] = Values.split("&lt;=");
					try {
						int intValue = Integer.parseInt(str[1].trim());
						int val = calculateMath(str[0], SumValue);

						if (val <= intValue) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
					}
				} else if (Values.contains("&gt;=")) {
					String str[] = Values.split("&gt;=");
					try {
						int intValue = Integer.parseInt(str[1].trim());
						int val = calculateMath(str[0], SumValue);
						if (val >= intValue) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
					}
				} else if (Values.contains("&lt;")) {

					String str[] = Values.split("&lt;");
					try {
						int intValue = Integer.parseInt(str[1].trim());

						int val = calculateMath(str[0], SumValue);
						if (val < intValue) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {

					}

				} else if (Values.contains("&gt;")) {
					String str[] = Values.split("&gt;");
					try {
						int intValue = Integer.parseInt(str[1].trim());
						int val = calculateMath(str[0], SumValue);
						if (val > intValue) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
					}
				}
				if (Values.contains("!=")) {
					String str[] = Values.split("!=");
					boolean tempString = false;
					tempString = (str[1].contains("'"));
					try {
						double intValue = Double.parseDouble(str[1].trim());
						int val = calculateMath(str[0], SumValue);
						if (val != intValue) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
						// If the right side is not a number, the sides are compared as strings.
						// When the right side is quoted, quotes on both sides are ignored.
						if (tempString)
							if (str.length == 2
									&& !str[0].replace("'", "").equals(
											str[1].replace("'", ""))) {
								return true;
							} else
								return false;
						if (str.length == 2 && !str[0].equals(str[1])) {
							return true;
						} else {
							return false;
						}
					}
				} else if (Values.contains("=")) {
					String str[] = Values.split("=");
					boolean tempString = false;
					tempString = (str[1].contains("'"));
					try {
						// The computed side is truncated to int before comparison, so "7/2=3" is
						// true.
						int val = calculateMath(str[0], SumValue);
						double intValue = Double.parseDouble(str[1].trim());
						if (val == intValue) {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
						if (tempString)
							if (str.length == 2
									&& str[0].replace("'", "").equals(
											str[1].replace("'", ""))) {
								return true;
							} else
								return false;
						if (str.length == 2
								&& str[0].replace("'", "").equals(
										str[1].replace("'", ""))) {
							return true;
						} else {
							return false;
						}
					}
				} else {
					// A condition with no comparison operator is treated as false.
					break;
				}
			}
		}
		return false;
	}

	private int calculateMath(String row, int SumValue) {
		try {
			// exp4j results are truncated, e.g. 7/2 gives 3. An unknown function or an unparsable
			// expression yields the running marker sum instead.
			return (int) new ExpressionBuilder(row).build().calculate();
		} catch (UnknownFunctionException e) {
			e.printStackTrace();
		} catch (UnparsableExpressionException e) {
			e.printStackTrace();
		}
		return SumValue;
	}

	/**
	 * Function to create the critical check box
	 * 
	 * @return
	 */
	private CheckBox getShowCriticalView() {

		CheckBox criticalCheckBox = new CheckBox(con);
		criticalCheckBox.setText("Critical");
		criticalCheckBox.setTextColor(Helper.getIntColor(questionObject.getColor()));
		// Each created view takes the next id from getViewId, and viewId keeps the last id handed
		// out.
		viewId = getViewId(viewId);
		criticalCheckBox.setId(viewId);
		setFontSize(criticalCheckBox);
		// The data id tag ties the view back to its question object.
		criticalCheckBox.setTag(questionObject.getDataID());
		return textView;

	}

	/**
	 * Function to create mi view
	 * 
	 * @return
	 */
	private TextView getMiView() {
		TextView textView = new TextView(con);
		StringBuffer sb = new StringBuffer();
		// A mandatory flag of "1" prefixes the label with "*" and records the flag in
		// IsMiMandatory.
		if (Helper.comapreString(questionObject.getMiMandatory(), "1")) {
			sb.append("*");
			IsMiMandatory = true;
		}
		sb.append(Helper.getValidString(questionObject.getMiDescription()));
		textView = getTextFromHtmlFormat(sb.toString(), textView);
		textView.setTag(questionObject.getDataID());
		viewId = getViewId(viewId);
		// The label id is kept so that other views can refer to the mi label.
		miLabelViewId = viewId;
		textView.setId(viewId);

		textView = setTextViewProperties(textView,
				questionObject.getQuestionDescription(),
				questionObject.getFont(), questionObject.getColor(),
				questionObject.getSize(), questionObject.getItalics(),
				questionObject.getBold(), questionObject.getUnderline(),
				questionObject.getAlign());

		textView.setPadding(20, 0, 20, 0);
		setFontSize(textView);
		return textView;

	}

	/**
	 * 
	 * Generates the title view, using the alternate title when one matches
	 * 
	 * @param question
	 * @return
	 */
	private View getTitleTextView(String question) {
		TextView textView = new TextView(con);
		String alternateText = "";

		/*
		 * GETTING THE ALTERNATE TITLE TO DISPLAY
		 */
		if (titles != null) {
			// The loop does not break, so the last matching title wins. The comparison ignores
			// case and surrounding spaces.
			for (int index = 0; index < titles.size(); index++) {
				if (titles.get(index).getTitleText() != null && question != null) {
					if (titles.get(index).getTitleText().toLowerCase().trim()
							.equals(question.toLowerCase().trim())) {
						alternateText = titles.get(index).getAltTitle();
						alternateText = ConvertTextCodetoText(alternateText);

					}
				}
			}
		}

		setFontSize(textView);
		question = ConvertTextCodetoText(question);
		// The title column is a fixed fraction of the screen width, e.g. 1080 / 3.5 ≈ 308 px. With
		// answerRowWidthPercent below 50 it becomes that percentage instead, e.g. 40 gives 432 px.
		double width = display.getWidth() / 3.5;
		if (answerRowWidthPercent<50) {
			width= display.getWidth()*(answerRowWidthPercent/100);
		}
		
		LinearLayout linearLayout=new LinearLayout(con);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width,
				LinearLayout.LayoutParams.MATCH_PARENT);

		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.setMargins(10, 0, 10, 0);
		linearLayout.addView(textView,layoutParams);
		
		textView.setGravity(Gravity.CENTER_VERTICAL);
		if (modeSelect == 3 && answerRowWidthPercent < 50) {
			textView.setGravity(Gravity.RIGHT);
		}
		setFontSize(textView);
		textView = getTextFromHtmlFormat(Helper.getValidString(question),
				textView);
		// The alternate title replaces the question text when it is non-empty. Text codes are then
		// converted once more on the final text.
		if (alternateText != null && alternateText.length() > 0) {
			textView.setText(Helper.makeHtmlString(alternateText));
		} else {
			textView.setText(Helper.makeHtmlString(question));
		}
		textView.setTextColor(con.getResources().getColor(android.R.color.black));
		textView.setText(Helper.makeHtmlString(ConvertTextCodetoText(textView
				.getText().toString())));
		textView.setPadding(20, 0, 20, 0);		
		// The wrapper layout is returned, not the TextView, so the width and margins set above
		// take effect.
		return linearLayout;

	}

	/**
	 * Function to create the text view
	 * 
	 * @return
	 */
	private TextView getTextView() {

		TextView textView = new TextView(con);
		textView = setTextViewProperties(textView, questionObject.getText(),
				questionObject.getFont(), questionObject.getColor(),
				questionObject.getSize(), questionObject.getItalics(),
				questionObject.getBold(), questionObject.getUnderline(),
				questionObject.getAlign());

		textView.setTag(questionObject.getDataID());
		setFontSize(textView);
		textView = getTextFromHtmlFormat(
				Helper.getValidString(questionObject.getText()), textView);
		// The text goes through HTML formatting twice, and text codes are converted last.
		textView = getTextFromHtmlFormat(textView.getText().toString(),
				textView);
		textView.setText(Helper.makeHtmlString(ConvertTextCodetoText(textView
				.getText().toString())));
		
		if (Helper.getValidString(questionObject.getText()).contains("href")) {
			questionObject.getText();
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		viewId = getViewId(viewId);
		textView.setId(viewId);
		// Right alignment for modeSelect 3 is applied only on SDK versions above 13.
		if (Build.VERSION.SDK_INT > 13 && modeSelect == 3) {
			textView.setGravity(Gravity.RIGHT);
		}

		return textView;

	}

	/**
	 * function to create the image view
	 * 
	 * @return
	 */

	private ImageView getImageView() {
		ImageView imageview = null;
		InputStream in = null;

		try {
			imageview = new ImageView(con);
			// The image spans the full screen width and one eighth of the height, e.g. 1920 / 8 =
			// 240 px.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					display.getWidth(), display.getHeight() / 8);
			imageview.setLayoutParams(layoutParams);
			in = new ByteArrayInputStream(questionObject.getPictureData());
			Bitmap bmp = BitmapFactory.decodeStream(in);
			imageview.setImageBitmap(bmp);
			viewId = getViewId(viewId);
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			imageview.setId(viewId);
			imageview.setTag(questionObject.getDataID());

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the view returns null, so callers must handle a missing
			// image.
			return null;
		}

		return imageview;

	}

}
