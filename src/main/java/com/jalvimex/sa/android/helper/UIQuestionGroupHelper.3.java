/*
 * Builds the Android views for one questionnaire question and resolves "$[...]$" placeholder codes
 * in text by looking up saved answers. The answer widget is chosen from the question's display
 * type and question type link. The description text, comment text and attachment button are also
 * built here, and each is positioned below an earlier view through RelativeLayout rules. Every
 * created view takes the next id from getViewId(viewId) and writes it back into viewId, so the ids
 * form a chain that later layout params refer to. The placeholder methods search questionnaireData
 * and the static branch properties in Orders. When modeSelect is 3, views align to the right.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.BranchProperties;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.Orders;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Set;
import com.jalvimex.sa.android.data.dataQuestionGroup;
import com.welvivo.sa.android.activities.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the current question in questionObject together with its order, set and saved answers;
 * every builder and lookup below reads this shared state instead of taking it as arguments.
 */
public class UIQuestionGroupHelper {
    /**
     * Receives the current question's answer list each time getAnswersView runs, including a null
     * list.
     */
    dataQuestionGroup thisQGroup;
    /**
     * The value 3 switches the layouts to right alignment and, on API levels above 13, the
     * description text to right gravity.
     */
    private int modeSelect;
    public Context con;
    Display display;
    private ArrayList<QuestionnaireData> questionnaireData;
    /**
     * The id most recently given to a created view; each builder advances it before use, so
     * callers can pass it as the anchor for the next view.
     */
    public int viewId;
    private boolean isRadioCheck;
    /**
     * Row width in pixels that getLayoutParam uses in place of the percentage width when
     * isRadioCheck is set.
     */
    private double ultimateWidth;
    /**
     * Share of the display width given to answer and question rows; on a 1080 px display, 1080 *
     * 62 / 100 = 669.6, which the int cast truncates to 669.
     */
    private double answerRowWidthPercent = 62.0;
    /**
     * Set to true by getQuestionDescriptionView when the question's attachment code compares equal
     * to "110"; nothing here resets it to false.
     */
    private boolean isAttachment;
    Objects questionObject = null;
    Order order;
    Set set;

    /**
     * Asks the adapter for a fresh view of each item, with null convertView and parent, and
     * applies setFontSize to each one; returns the same spinner instance it was given.
     */
    public Spinner changeSpinnerFontSize(Spinner mSpinner){
        int spinnerCount = mSpinner.getAdapter().getCount();
        for (int j = 0; j < spinnerCount; j++) {
            View spinnerView = mSpinner.getAdapter().getView(j, null, null);
            setFontSize(spinnerView);
        }
        return mSpinner;
    }

    /**
     * Stores the question's answer list into thisQGroup before anything else, so the group is
     * updated even when no view results; a null list or an unsupported type combination yields
     * null and consumes no id.
     */
    private View getAnswersView(boolean isAttachement){
        ArrayList<Answers> list = questionObject.getListAnswers();
        thisQGroup.setListAnswers(list);
        View view = list == null ? null :
                getAnswersView(Helper.getInt(questionObject.getDisplayType()),
                        Helper.getInt(questionObject.getQuestionTypeLink()),
                        list, isAttachement);
        if(view == null)
            return null;
        // Only a built view advances viewId; its DataID tag lets handlers map the widget back to
        // its question.
        view.setId(viewId = getViewId(viewId));
        view.setTag(questionObject.getDataID());
        return view;
    }

    /**
     * Chooses the widget for each type pair. Display type 0 gives checkable buttons for links 4, 8
     * and 9 and radio buttons otherwise. Types 2 and 3 give a multiple dropdown, type 4 gives
     * checkable buttons, and types 1 and 5 give a multiple dropdown for links 8 and 9 and a single
     * dropdown otherwise. Link 4 returns null for every type except 0. For example, display type 5
     * with link 8 gives the multiple dropdown, and display type 7 gives null.
     */
    private View getAnswersView(int displayType, int questionTypeLink, ArrayList<Answers> list, boolean isAttachement){
        switch (displayType){
            case 0:
                if(questionTypeLink == 4 || questionTypeLink == 8 || questionTypeLink == 9){
                    return getCheckButtonImageView(list, isAttachement);
                }else
                    return getRadioButtonImageView(list, isAttachement);

            case 2:
            case 3:
                if(questionTypeLink == 4)
                    return null;
                return getMultipleDropdown(list, isAttachement);

            case 4:
                if(questionTypeLink == 4)
                    return null;
                return getCheckButtonImageView(list, isAttachement);

            case 1:
            case 5:
                if(questionTypeLink == 4)
                    return null;
                if(questionTypeLink == 8 || questionTypeLink == 9)
                    return getMultipleDropdown(list, isAttachement);
                return getDropDownView(list,null, null,isAttachement);

        }
        return null;
    }



    /**
     * Builds the question's description label and, as a side effect, sets isAttachment when the
     * question's attachment code matches "110".
     */
    private View getQuestionDescriptionView(){
        TextView textView = new TextView(con);
        if(Helper.comapreString(questionObject.getAttachment(), "110"))
            isAttachment = true;
        // Applies the question's font, colour, size, italics, underline and alignment; the "0" is
        // passed in the slot between italics and underline.
        textView = setTextViewProperties(textView, questionObject.getQuestionDescription(), questionObject.getFont(), questionObject.getColor(),
                questionObject.getSize(), questionObject.getItalics(), "0", questionObject.getUnderline(), questionObject.getAlign());
        textView = getTextFromHtmlFormat(Helper.getValidString(questionObject.getQuestionDescription()), textView);
        textView = getTextFromHtmlFormat(textView.getText().toString(), textView);
        // This call sets the text that is finally shown: placeholder codes are converted to text
        // and the result is rendered as HTML, replacing the text set by the two calls above.
        textView.setText(Helper.makeHtmlString(ConvertTextCodetoText(questionObject.getQuestionDescription())));
        // An empty description is hidden, but it still receives an id below so later views can
        // anchor to it.
        if(Helper.IsEmptyString(textView.getText().toString()))
            textView.setVisibility(View.GONE);
        textView.setId(viewId = getViewId(viewId));
        if(Build.VERSION.SDK_INT>13 && modeSelect == 3)
            textView.setGravity(Gravity.RIGHT);
        setFontSize(textView);
        // Horizontal padding is converted from 10 dp to pixels, so it scales with screen density.
        textView.setPadding(Constants.dpToPx(10),0,Constants.dpToPx(10),0);
        return textView;
    }

    private RelativeLayout.LayoutParams getAttachmentLayoutParam(int prevID){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, prevID);
        return params;
    }

    /**
     * Margins are raw pixels, 60 on the left and 20 on the right, and they are not density-scaled.
     * The button's top aligns with the anchor view prevID.
     */
    private RelativeLayout.LayoutParams getAttachmentLayout(int prevID)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(60, 0, 20, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, prevID);
        params.addRule(RelativeLayout.ALIGN_TOP, prevID);
        return params;
    }
    /**
     * Creates the attachment button. It is disabled only when an order exists, the order's
     * job-in-progress value is non-null, and isDataIdEnabled returns true for this set and
     * question.
     */
    private View getAttachmentView(){
        ImageButton attachmentButton = new ImageButton(con);
        attachmentButton.setBackgroundResource(R.drawable.attachment);
        if(order != null && order.getIsJobInProgressOnServer() != null && order.isDataIdEnabled(set, questionObject.getDataID()))
            attachmentButton.setEnabled(false);
        attachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)con).openOptionsMenu();
            }
        });

        attachmentButton.setId(viewId = getViewId(viewId));
        attachmentButton.setTag(questionObject.getDataID());
        return attachmentButton;
    }
    /**
     * Width is ultimateWidth for radio or check rows and 62% of the display width otherwise. The
     * params place the view below prevId.
     */
    private RelativeLayout.LayoutParams getLayoutParam(int prevId){
        double groupWidth = isRadioCheck ? ultimateWidth : (display.getWidth() * (answerRowWidthPercent /100));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) groupWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, prevId);
        if(modeSelect == 3 ) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        return params;
    }
    /**
     * Always uses the 62% width, whatever isRadioCheck says.
     */
    private RelativeLayout.LayoutParams getQuestionLayoutParam(int prevID) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(display.getWidth() * answerRowWidthPercent / 100.0),RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, prevID);;
        if(modeSelect == 3 ) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        return params;
    }

    /**
     * Same rules as getQuestionLayoutParam but with a width in pixels supplied by the caller.
     */
    private RelativeLayout.LayoutParams getQuestionLayoutParamWidth(int prevID, int width) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, prevID);;
        if(modeSelect == 3 ) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        return  params;
    }

    /**
     * Wrap-content group placed below prevID and pinned to the parent's right edge in mode 3 and
     * to its left edge otherwise; the 20 px bottom margin separates it from the next group.
     */
    private RelativeLayout.LayoutParams getGroupLayoutParam(int prevID){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, prevID);
        if(modeSelect == 3 ) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_RIGHT);
        }else{
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        params.setMargins(0, 0, 0, 20);
        return params;
    }
    /**
     * Full display width, pinned to the parent's top and right edge in every mode.
     */
    private RelativeLayout.LayoutParams getQuestionGroupLayoutParam(int prevId){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_RIGHT);
        return params;
    }



    /**
     * Rewrites an underscore-style DataID into the "group;title;id" form that the case 1, 2 and 3
     * lookups compare against. Without '_' the input is returned as is. With '-' the title part is
     * extracted, and without '-' the title is "0". A null dataId throws NullPointerException.
     */
    private String getProperDataId(String dataId){
        if(dataId.contains("_")){
            String dataIdONE = getDataIdFromDataId(dataId);
            String groupId = getGroupIdFromDataId(dataId.replace(dataIdONE + "_", ""));
            if(dataId.contains("-")){
                return groupId + ";" + getTitleFromDataId(dataId.replace(dataIdONE + "_" + groupId + "-", "")) + ";" + dataIdONE;
            }else
                dataId = groupId +";0;" + dataIdONE;
        }
        return dataId;
    }

    /**
     * Only key 120 produces text. It joins every answer of the first record whose ObjectCode
     * equals dataId with commas, so answers "A" and "B" give "A,B". No match, or a matching record
     * with an empty list, gives "".
     */
    private String getText(int key, String dataId, String index){
        if(key!=120)
            return "";
        String ret = "";
        if(questionnaireData != null)
        {
            for(int i=0;i<questionnaireData.size();i++)
                if(dataId!=null && questionnaireData.get(i)!=null && questionnaireData.get(i).getObjectCode()!=null && dataId.equals(questionnaireData.get(i).getObjectCode())
                        && questionnaireData.get(i).getAnswersList()!=null)
                {
                    String comma = "";
                    for(int j=0;j<questionnaireData.get(i).getAnswersList().size();j++) {
                        ret += comma + ((Answers) questionnaireData.get(i).getAnswersList().get(j)).getAnswer();
                        comma = ",";
                    }
                    return ret;
                }

        }
        return "";
    }

    /**
     * Resolves a two-field placeholder. Keys 1, 2 and 3 match records by normalized DataID, keys
     * 11 and 13 match by ObjectCode, and key 101 reads branch properties. Unknown keys give "".
     * dataId must be non-null, because equals is called on it.
     */
    private String getText(int key, String dataId){
        String ret = "";

        switch (key)
        {
            // First matching record wins. It uses its first answer, else its AnswerText, else its
            // Freetext, which may be null.
            case 1:
                if(questionnaireData != null){
                    for(int i=0;i<questionnaireData.size();i++)
                        if(dataId.equals(getProperDataId(questionnaireData.get(i).getDataID())))  {
                            if(questionnaireData.get(i).getAnswersList()!=null && questionnaireData.get(i).getAnswersList().size() > 0)
                                ret = ((Answers) questionnaireData.get(i).getAnswersList().get(0)).getAnswer();
                            else if(questionnaireData.get(i).getAnswerText()!=null)
                                ret = questionnaireData.get(i).getAnswerText();
                            else
                                ret = questionnaireData.get(i).getFreetext();
                            break;
                        }

                }
                break;
            // Returns the first match's AnswerText, which can be null.
            case 2:
                if(questionnaireData != null){
                    for(int i=0;i<questionnaireData.size();i++)
                        if(dataId.equals(getProperDataId(questionnaireData.get(i).getDataID())))  {

                            ret = questionnaireData.get(i).getAnswerText();
                            break;
                        }

                }
                break;
            case 3:
                if(questionnaireData != null){
                    // With no break, the last matching record's AnswerText is kept.
                    for(int i=0;i<questionnaireData.size();i++)
                        if(dataId.equals(getProperDataId(questionnaireData.get(i).getDataID())))  {
                            ret = questionnaireData.get(i).getAnswerText();
                        }

                }

                // A time-only value ("kk:mm:ss", hour 00 or 24 for midnight) is parsed on 1 January
                // 1970 in the default time zone, so its millisecond result depends on that zone.
                if(ret != null && ret.contains(":") && !ret.contains("-"))
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss", Locale.ENGLISH);
                    Date dt;
                    try {
                        dt = sdf.parse(ret);
                        ret =  "" + dt.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
                else if(ret != null && !ret.contains(":") && ret.contains("-"))
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date dt;
                    try {
                        dt = sdf.parse(ret);
                        ret =  "" + dt.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                break;
            case 11:
                if(questionnaireData != null){
                    for(int i=0;i<questionnaireData.size();i++)
                        if(dataId.equals(questionnaireData.get(i).getObjectCode()) && questionnaireData.get(i).getAnswersList() != null && questionnaireData.get(i).getAnswersList().size() > 0)  {
                            // Takes the code of the first answer of the first record whose
                            // ObjectCode matches and that has answers.
                            ret = ((Answers) questionnaireData.get(i).getAnswersList().get(0)).getAnswerCode();
                            break;
                        }
                }
                break;
            // Takes the AnswerText of the first record with a matching ObjectCode whose AnswerText
            // is non-null, skipping earlier matches that have none.
            case 13:
                if(questionnaireData != null){
                    for(int i=0;i<questionnaireData.size();i++)
                        if(dataId.equals(questionnaireData.get(i).getObjectCode()) && questionnaireData.get(i).getAnswerText() != null)  {
                            ret = questionnaireData.get(i).getAnswerText();
                            break;
                        }
                }
                break;
            case 101:
                //look up the value of the given branch property for the order's branch
                if(Orders.getBranchProps()!=null && Orders.getBranchProps().size()>0){
                    for(int index = 0; index < Orders.getBranchProps().size(); index++){
                        if(((BranchProperties) Orders.getBranchProps().get(index)).getID()!=null &&
                                ((BranchProperties) Orders.getBranchProps().get(index)).getID().equals(order.getBranchLink())){
                            if(((BranchProperties) Orders.getBranchProps().get(index)).getPropID()!=null &&
                                    ((BranchProperties) Orders.getBranchProps().get(index)).getPropID().equals(dataId)){
                                return ((BranchProperties) Orders.getBranchProps().get(index)).getValueID();
                            }
                        }
                    }
                }
                break;

        }
        return ret;
    }

    /**
     * Builds a black, top-aligned comment label tagged with the question's DataID. viewId is
     * advanced before the id is set, so the label takes the next id in the chain.
     */
    private TextView commentTextView(String comment) {
        TextView textView = new TextView(con);
        textView.setGravity(Gravity.TOP);
        viewId = getViewId(viewId);
        textView.setTextSize(15);
        textView.setId(viewId);
        textView.setText(Helper.makeHtmlString(comment));
        textView.setTextColor(Color.BLACK);
        textView.setTag(questionObject.getDataID());
        setFontSize(textView);
        return textView;
    }

    /**
     * True when any answer in the list has this code; an empty list gives false, and a null
     * answerCode throws NullPointerException.
     */
    private boolean getThisAnswer(String answerCode, List<Answers> list)
    {
        for(int index=0;index<list.size();index++)
            if(answerCode.equals(list.get(index).getAnswerCode()))
                return true;

        return false;
    }

    /**
     * Same membership test, but by answer ID.
     */
    private boolean getThisAnswerbyAnswerId(String answerId, List<Answers> list)
    {
        for(int index=0;index<list.size();index++)
            if(answerId.equals(list.get(index).getAnswerID()))
                return true;

        return false;
    }

    /**
     * Returns 1 when a saved record contains the given answer, otherwise 0. With isAnswerId false
     * it matches records by ObjectCode and answers by code; with isAnswerId true it matches by
     * DataID and answer ID. It stops at the first record that contains the answer.
     */
    private int getText(String dataId, String answerCode, boolean isAnswerId){
        int ret = 0;

        if(questionnaireData != null && !isAnswerId){
            for(int i=0;i<questionnaireData.size();i++)
                if(dataId.equals(questionnaireData.get(i).getObjectCode()))  {
                    if(questionnaireData.get(i).getAnswersList()!=null && questionnaireData.get(i).getAnswersList().size() > 0 &&
                            getThisAnswer(answerCode, questionnaireData.get(i).getAnswersList() )){
                        ret = 1;
                        break;
                    }
                }

        }else if(questionnaireData != null){
            for(int i=0;i<questionnaireData.size();i++)
                if(dataId.equals(questionnaireData.get(i).getDataID()))  {

                    if(questionnaireData.get(i).getAnswersList()!=null && questionnaireData.get(i).getAnswersList().size() > 0 &&
                            getThisAnswerbyAnswerId(answerCode, questionnaireData.get(i).getAnswersList() )){
                        ret = 1;
                        break;
                    }
                }
        }
        return ret;
    }

    /**
     * Parses the integer between the first "$[" and the first "]$", so "x$[12]$" gives 12. Missing
     * markers give 0; non-numeric content or reversed markers give 401.
     */
    int getTextCode(String _str){
        try{
            int startIndex = _str.indexOf("$[");
            int FinishIndex = _str.indexOf("]$");

            if(startIndex==-1 || FinishIndex==-1)
                return 0;

            String subString = _str.substring(startIndex+2, FinishIndex);

            return Integer.parseInt(subString);
        }catch (Exception ex){
            ex.printStackTrace();
            return 401;
        }
    }

    /**
     * Replaces placeholders one at a time, always the first "$[" and first "]$", until none
     * remain. Fields inside a placeholder are separated by commas: one field means a text code,
     * two mean key and dataId, and three or more mean key, dataId and answer. For example, "Total
     * $[13;none,Q5]$" with no saved text for Q5 becomes "Total none".
     */
    String getTextmultiCode(String _str){
        int startIndex;
        int FinishIndex;

        while ((startIndex = _str.indexOf("$[")) != -1 && (FinishIndex = _str.indexOf("]$")) != -1) {
            String subString = _str.substring(startIndex + 2, FinishIndex);
            String array[] = subString.split(",");
            // Extends the end index past "]$" so that oldValue covers the whole placeholder.
            FinishIndex+=2;

            // String.replace substitutes every copy of this placeholder, so repeated identical
            // placeholders are resolved in a single pass.
            String oldValue =_str.substring(startIndex,FinishIndex);;
            String newValue = "";

            if(array.length == 1){
                // If "text" appears anywhere in the string, the loop stops here and leaves this
                // and all later placeholders unreplaced.
                if(_str.contains("text"))
                    break;
                newValue = ConvertTextCodetoText(_str.substring(startIndex,FinishIndex));
                _str = _str.replace(oldValue,newValue);
            }
            else if(array.length == 2){
                // an optional fallback value may follow the key after ';'
                String temp = null;
                if(array[0].contains(";")){
                    String[] data = array[0].split(";");
                    array[0] = data[0];
                    temp = data.length > 1 ? data[1] : "";
                }

                // A non-numeric key throws NumberFormatException out of this method.
                newValue = getText(Integer.parseInt(array[0]),array[1]);

                // The fallback replaces a null, "0" or empty lookup result. With no ';' the raw
                // result is used, and a null result inserts nothing.
                if(newValue == null || newValue.equals("0") || newValue.equals(""))
                {
                    if(temp != null)
                        newValue = temp;
                }

                _str = _str.replace(oldValue,newValue != null ? newValue : "");
            }
            else if(array.length > 2){
                // Only the part before ';' is compared with 120, so "120;fallback" still reaches
                // the answer-joining branch.
                if(Integer.parseInt(array[0].split(";")[0])!=120){
                    boolean isAnswerCode = false;
                    // Requires an exact match with "15", so "15;x" does not qualify. Key 15 makes
                    // the lookup match by DataID and answer ID.
                    if(array[0].equals("15")){
                        isAnswerCode = true;
                    }

                    // Inserts "1" when the record holds that answer and "0" otherwise.
                    newValue = "" + getText(array[1],array[2],isAnswerCode);
                }else{
                    String temp = null;

                    if(array[0].contains(";")){
                        String[] data = array[0].split(";");
                        array[0] = data[0];
                        temp = data.length > 1 ? data[1] : "";
                    }
                    // Key 120 inserts the comma-joined answers, or the fallback after ';' when the
                    // result is empty.
                    newValue = getText(Integer.parseInt(array[0]),array[1],array[2]);
                    if(newValue == null || newValue.equals("0") || newValue.equals(""))
                    {
                        if(temp != null)
                            newValue = temp;
                    }
                }

                _str = _str.replace(oldValue,""+newValue);
            }
        }
        return _str;
    }
}
