/*
 * Builds the Android views for one group of questionnaire objects, then reads what the user
 * entered back into QuestionnaireData records and checks it. prepareGroupLayout must run first: it
 * stores the display, set, order, saved answers and titles in fields. For each object it creates a
 * dataQuestionGroup in qGroups and fills a RelativeLayout cell with caption, question text,
 * description, answer controls and extra-info box, and addRow places that cell in a TableLayout
 * row. Views in a cell are chained with RelativeLayout BELOW rules on the running viewId counter:
 * each builder advances viewId and the next view anchors on viewId - 1. Display conditions and
 * text codes are resolved partly here and partly by the QuestionnaireActivity the context must be.
 * saveAnswers and validateAnswers2 later walk the same qGroups to copy control state into records
 * and to check mandatory and ranged answers.
 */
package com.jalvimex.sa.android.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

public class NewUIQuestionGroupHelper {
    /**
     * Static, so one count is shared by every instance of this helper; addRow adds one each time
     * it places a header cell in row 0.
     */
    static int thisColor;
    private boolean show_attachedfilescreen;
    private ArrayList<Titles> titles;
    /**
     * One dataQuestionGroup per object that prepareGroupLayout visits, in list order. Each is
     * added before the display condition is checked, so hidden and skipped objects have a group
     * too. saveAnswers and validateAnswers2 iterate it. Only the constructor creates it and
     * nothing here clears it, so a second prepareGroupLayout on the same instance appends to it.
     */
    public ArrayList<dataQuestionGroup> qGroups;
    private ArrayList<Objects> listObjects;
    private ArrayList<QuestionnaireData> questionnaireData;
    private Object enableValidationQuestion;
    private String groupName;
    /**
     * Number put in front of the group caption by getGroupNameView when question numbering is set
     * to "1".
     */
    private int questionNumber;

    EditText firstEditText = null;
    public Context con;
    /**
     * Running view id for the current cell. prepareGroupLayout resets it to 100, and each builder
     * advances it by one through getViewId and gives the new value to its own view. viewId - 1
     * therefore names the view added just before, which the layout params use as their BELOW
     * anchor.
     */
    public int viewId;
    /**
     * Id of the box made by getEditText. Only the latest value is kept, and the end of
     * prepareGroupLayout looks it up to empty and hide that box.
     */
    int miEditViewId;
    /**
     * Id of the label made by getMiView, overwritten for each question and read once after the
     * object loop in prepareGroupLayout.
     */
    int miLabelViewId;
    Display display;
    Helper helper;
    Order order;
    /**
     * The dropdown built most recently. showDropdownAnswer, showDropdownBranch and
     * showDropdownWorker select positions on this field, so they only work after getDropDownView
     * has assigned it.
     */
    GroupSpinner spinner;
    Set set;
    /**
     * Search box above the worker list. getWorkerListView writes the preselected name or the hint
     * into it, so prepareGroupLayout assigns it before building the list.
     */
    EditText workerEditText = null;
    private EditText branchEditText;
    Spinner workerDropDown = null;
    private ImageView workerBranchImage;

    /**
     * The lists are fields because the click and text listeners set up in prepareGroupLayout reach
     * them when the user acts, not when the listeners are created.
     */
    ListView workerListView = null;
    ListView branchListView = null;
    ListView productListView = null;
    ListView locationListView = null;

    private ArrayList<Workers> listWorkers;
    private ArrayList<Branches> listBranches;
    private String companyLink;
    dataQuestionGroup thisQGroup;
    private MultiSelectionSpinner multiSpinner;
    private RadioGroup radioGroup;
    Objects questionObject = null;
    private LinearLayout checkboxgrp;
    private EditText textbox;
    private Button btextbox;

    private EditText txtCurrent;
    /**
     * Starts true for each prepareGroupLayout call and turns false after the first tap in the
     * worker or branch list.
     */
    private boolean spinnerFirstTime;
    /**
     * 2 when the checked radio answer has a positive AdditionalInfoMandatory, else 0.
     * getRadioButtonView sets it, and a parse failure there leaves 0.
     */
    private int isMandatorySingleChoiceAnswers;
    /**
     * Same scheme for HideAdditionalInfo. prepareGroupLayout resets it for each object. When it is
     * above zero after the loop, the views at miLabelViewId and miEditViewId are hidden.
     */
    private int isHideAdditionalInfoSingleChoiceAnswers;

    private int modeSelect;
    /**
     * Jump target. When a shown object of type 7 is reached, its destination DataID is stored
     * here. prepareGroupLayout then skips objects until one with that DataID comes up. The empty
     * string means no jump is pending.
     */
    String DataID = "";
    /**
     * Created lazily by addView.
     */
    ArrayList<View> currentViews = null;
    /**
     * Picks the dark border when true and the light one when false. The icon check and radio
     * builders flip it after each question, so consecutive rows alternate.
     * writeAnswersHorizontally only reads it, so a label row takes the same shade as the answer
     * row built right after it.
     */
    Boolean toggleColor = true;
    private boolean isAttachment;
    /**
     * Set by getQuestionView for the current question. getListItem, getNotFilledDropdown and
     * getDropDownView read it when the dropdown is built after the question text.
     */
    private boolean IsMandatory;
    private boolean IsMiMandatory;
    View questionView = null;
    private RelativeLayout questionnaireLayoutt;
    /**
     * Set by onKeyBoardOn and reset to false by prepareGroupLayout.
     */
    private boolean isKeyboardOn;
    private boolean isSplit;
    private boolean isNextObj;
    private boolean showSubmitMenu;
    private int tempId;
    /**
     * While true, getGroupNameView paints its caption transparent. prepareGroupLayout sets it
     * before each per-question caption and clears it for the final visible caption above the
     * table.
     */
    private boolean isGroupShown = false;
    /**
     * Date parts written by the date dialogs before they format the box text; month holds the
     * zero-based value the dialog reports.
     */
    int day;
    int year;
    int month;

    int titleRow = 0;
    /**
     * Position in the cycle of titles kept by addRow. Each header call moves it one step: it runs
     * 1, 2 and up to titles.size() - 1, then wraps to 0.
     */
    int titleCount = 0;
    int objectCount;
    /**
     * Set to -1 by the list builders and by their item click handlers.
     */
    private int skipNextListFilter;
    /**
     * Number of answer cells placed since the last title cycle ended; addRow places a header cell
     * when it is 0.
     */
    int totalDisplayed = 0;

    /**
     * Worker and branch choices are list positions, where 0 is "Not Selected" and 1 onward is the
     * index into the worker or branch list plus one.
     */
    private int selectedWorker;
    private int selectedBranch;
    int selectedLocation = -1;
    int selectedProduct = -1;

    /**
     * Shared loop index. The answer builders, getListItem and the dropdown selectors all reuse
     * this field, so its value only means something inside the loop that set it.
     */
    int ansCount;

    /**
     * Marks the keyboard as on whenever a box's focus changes, whether focus is gained or lost.
     */
    View.OnFocusChangeListener onKeyBoardOn = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            isKeyboardOn = true;
        }
    };

    /**
     * Only the group list is made here. prepareGroupLayout fills every other field, so it must be
     * called before any other method.
     */
    public NewUIQuestionGroupHelper() {
        qGroups = new ArrayList<dataQuestionGroup>();
    }

    /**
     * Places the up/down icon. It is called right after displayupdownicon took the next id, so
     * viewId - 1 is the caption label, and the icon sits below it at the right edge.
     */
    private RelativeLayout.LayoutParams getIconParam() {
        RelativeLayout.LayoutParams rp = null;

        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rp.setMargins(5, 0, 0, 5);
        rp.addRule(RelativeLayout.BELOW, viewId - 1);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        rp.addRule(RelativeLayout.ALIGN_RIGHT);
        return rp;
    }

    private RadioButton getTextFromHtmlFormat(String text, RadioButton t) {
        t.setText(Helper.makeHtmlString(text), TextView.BufferType.SPANNABLE);
        return t;
    }

    /**
     * Full display width, aligned by the object's align value. It is built after the view took its
     * id, so viewId - 1 is the view before it. 101 is the first id handed out after
     * prepareGroupLayout resets viewId to 100, so the first view of a group gets no BELOW rule.
     */
    private RelativeLayout.LayoutParams getElseLayoutParam() {
        RelativeLayout.LayoutParams rp = null;
        rp = new RelativeLayout.LayoutParams(display.getWidth(),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        rp.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
        rp.setMargins(0, 5, 0, 5);
        if (viewId != 101) {
            rp.addRule(RelativeLayout.BELOW,
                    viewId - 1);
        }
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.ALIGN_RIGHT);
        return rp;
    }

    /**
     * The text goes through makeHtmlString twice, the second time on the plain string the first
     * pass left in the button.
     */
    private RadioButton setRadioButtonTextViewProperties(RadioButton t,
                                                         String text, String color,
                                                         String italics, String bold, String underline) {
        t = getTextFromHtmlFormat(Helper.getValidString(text), t);
        t = getTextFromHtmlFormat(t.getText().toString(), t);

        t.setTextColor(Helper.getIntColor(color));

        if (Helper.comapreString(italics, "1"))
            t.setTypeface(null, Typeface.ITALIC);
        // Bold is applied after italic and replaces that style, so with both flags set the text is
        // bold only.
        if (Helper.comapreString(bold, "1"))
            t.setTypeface(null, Typeface.BOLD);
        if (Helper.comapreString(underline, "1"))
            t = (RadioButton) setUnderLineText(text, t);
        setFontSize(t);
        return t;
    }

    private TextView getTextFromHtmlFormat(String text, TextView t) {
        t.setText(Helper.makeHtmlString(text), TextView.BufferType.SPANNABLE);
        return t;
    }

    /**
     * Linear search for the first saved record with this DataID. It returns null when there is no
     * saved data or no match. Every saved record needs a DataID, since equals is called on it.
     */
    private QuestionnaireData getSingleAnswer(String dataID) {
        if (questionnaireData == null)
            return null;
        for (int i = 0; i < questionnaireData.size(); i++) {
            QuestionnaireData thisData = questionnaireData.get(i);
            if (thisData.getDataID().equals(dataID))
                return thisData;
        }
        return null;
    }

    /**
     * True when any stored answer of the record has this answer ID. Answers without an ID are
     * skipped, and a missing record or no saved data gives false.
     */
    private boolean isSelectedAnswers(QuestionnaireData data,
                                      String answerId) {
        if (questionnaireData == null || data == null)
            return false;

        for (int cnt = 0; cnt < data.getAnswersList().size(); cnt++) {
            Answers ans = (Answers) data.getAnswersList().get(cnt);
            if (ans.getAnswerID() == null)
                continue;
            if (ans.getAnswerID().equals(answerId))
                return true;
        }

        return false;
    }

    /**
     * Builds a throwaway check box for modes 0 to 5, or a radio button for any other mode, styled
     * like the answer, and reads a width from a layout that wraps it.
     */
    private int getWidth(Answers answer, int mode, int qType) {
        int res = 0;
        Boolean isCheckBox = false;
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                isCheckBox = true;
                break;
            default:
                isCheckBox = false;
                break;
        }
        if (isCheckBox) {
            CheckBox chb = new CheckBox(con);
            // An icon replaces the answer text and is drawn to the right of the button. The stored
            // download flag is passed to readFile together with the icon name.
            if (answer.getIconName() != null) {
                SharedPreferences sharedPreferences = con
                        .getSharedPreferences("pref", Context.MODE_PRIVATE);
                Boolean IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH = sharedPreferences
                        .getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH",
                                false);
                BitmapDrawable background = new BitmapDrawable(
                        con.getResources(), helper.readFile(
                        answer.getIconName(),
                        IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH));
                chb.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        background, null);
            } else
                chb.setText(Helper.makeHtmlString(ConvertTextCodetoText(answer
                        .getAnswer())));
            chb.setTextColor(Helper.getIntColor(answer.getColor()));
            setFontSize(chb);

            RelativeLayout wrapper = new RelativeLayout(con);
            wrapper.addView(chb);

            res = wrapper.getLayoutParams().width;
        } else {
            RadioButton radio = new RadioButton(con);

            if (answer.getIconName() != null) {
                SharedPreferences sharedPreferences = con
                        .getSharedPreferences("pref", Context.MODE_PRIVATE);
                Boolean IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH = sharedPreferences
                        .getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH",
                                false);
                BitmapDrawable background = new BitmapDrawable(
                        con.getResources(), helper.readFile(
                        answer.getIconName(),
                        IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH));
                radio.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        background, null);
            } else
                radio.setText(Helper.makeHtmlString(ConvertTextCodetoText(answer
                        .getAnswer())));
            radio.setTextColor(Helper.getIntColor(answer.getColor()));
            setFontSize(radio);
            RelativeLayout wrapper = new RelativeLayout(con);
            wrapper.addView(radio);
            res = (wrapper.getWidth());
        }
        return res;
    }

    /**
     * Builds the header row of answer labels, one equal-width cell per answer. Answers whose
     * display condition fails get no cell. The check and radio builders skip the same answers, so
     * each label stays above its control, column by column.
     */
    private View writeAnswersHorizontally(int DisplayType, int qType,
                                          ArrayList<Answers> list) {
        LinearLayout child = new LinearLayout(con);
        viewId = getViewId(viewId);
        child.setId(viewId);
        child.setOrientation(LinearLayout.HORIZONTAL);
        getSingleAnswer(questionObject.getDataID());

        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            Answers op = list.get(ansCount);
            if (op.getAnswerDisplayCondition() != null) {
                Boolean isAnswerShown = IsObjectdisplaybyCondition(
                        op.getAnswerDisplayCondition(), false);
                if (!isAnswerShown) {
                    continue;
                }
            }
            TextView answerLabel = new TextView(con);
            // Label ids run from 1 within each row, below the 101-and-up range the cell's layout
            // rules anchor on.
            answerLabel.setId(ansCount + 1);
            answerLabel.setTag(ConvertTextCodetoText(op.getAnswer()));
            answerLabel.setText(Helper.makeHtmlString(ConvertTextCodetoText(op.getAnswer())));
            answerLabel.setTextColor(con.getResources().getColor(
                    android.R.color.black));
            answerLabel.setPadding(0, 10, 0, 10);
            answerLabel.setTextSize(20);
            answerLabel.setGravity(Gravity.CENTER_HORIZONTAL);
            // Zero width with weight 1 gives each shown answer the same share of the row, so four
            // answers take a quarter each.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp1.gravity = Gravity.CENTER;
            lp1.weight = 1;

            RelativeLayout rLayout = new RelativeLayout(con);
            int borderResId = R.drawable.tbl_border_grey_light;
            // Only read here. The answer builder that follows flips it, so this row matches the
            // shade of the answers beneath it.
            if (toggleColor) {
                borderResId = R.drawable.tbl_border_grey_dark;

            }
            Drawable d = con.getResources().getDrawable(borderResId);
            rLayout.setBackgroundDrawable(d);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            // An answer with an icon shows the image in its cell instead of the text label, pinned
            // to the bottom centre.
            if (op.getIconName() != null) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                ImageView img = new ImageView(con);
                img = setRadioButtonImageViewProperties(img, op.getIconName());

                rLayout.addView(img, params);
            } else {
                rLayout.addView(answerLabel, params);
            }
            child.addView(rLayout, lp1);

        }
        return child;
    }

    /**
     * Loads the icon through helper.readFile, passing the download flag stored in the "pref"
     * preferences, and puts it in the image view.
     */
    private ImageView setRadioButtonImageViewProperties(ImageView img,
                                                        String iconPath) {
        SharedPreferences sharedPreferences = con.getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        Boolean IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH = sharedPreferences
                .getBoolean("IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH", false);

        BitmapDrawable background = new BitmapDrawable(con.getResources(),
                helper.readFile(iconPath,
                        IS_DOWNLOADED_FOR_NEW_DOWNLOAD_PATH));
        img.setImageDrawable(background);
        return img;
    }

    /**
     * Builds plain check boxes, one per answer whose display condition holds. Their text is
     * transparent, so only the box shows. Each tag holds the converted answer text, which
     * getAnswers later maps back to an Answers entry through setCheckRadioAnswers.
     */
    private View getCheckBoxView(ArrayList<Answers> list, boolean edit)

    {

        checkboxgrp = new LinearLayout(con);
        // Registered on the group before the boxes are added, so getAnswers and
        // validateBlankAnswer read these boxes through thisQGroup.
        thisQGroup.setCheckboxgrp(checkboxgrp);
        viewId = getViewId(viewId);
        checkboxgrp.setId(viewId);
        checkboxgrp.setOrientation(LinearLayout.HORIZONTAL);
        checkboxgrp.setFocusable(true);
        checkboxgrp.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        QuestionnaireData thisData = null;
        thisData = getSingleAnswer(questionObject.getDataID());
        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            Answers op = list.get(ansCount);
            if (op.getAnswerDisplayCondition() != null) {
                Boolean isAnswerShown = IsObjectdisplaybyCondition(
                        op.getAnswerDisplayCondition(), false);
                if (!isAnswerShown) {
                    continue;
                }

            }
            CheckBox chb = new CheckBox(con);
            chb.requestFocus();
            // Ids are the answer index plus one, counting skipped answers, and are only unique
            // within this group.
            chb.setId(ansCount + 1);
            chb.setTag(ConvertTextCodetoText(op.getAnswer()));
            params = null;
            if (op.getIconName() != null) {
                chb.setText("");
                params = new LinearLayout.LayoutParams(
                        convertDiptoPix(UIHelper.getDisplacementSize(con)),
                        LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(
                        convertDiptoPix(UIHelper.getDisplacementSize(con)),
                        LayoutParams.WRAP_CONTENT);
            }
            chb.setTextColor(con.getResources().getColor(
                    android.R.color.transparent));
            chb.setTextSize(UIHelper.getFontSize(con, chb.getTextSize()));

            // In edit mode a box starts checked when the saved record already holds this answer
            // ID.
            if (edit
                    && isSelectedAnswers(thisData, op.getAnswerID())) {
                chb.setChecked(true);
            }
            checkboxgrp.addView(chb, params);
        }

        return checkboxgrp;
    }

    /**
     * Builds one icon check button per shown answer, in a row 62 percent of the display wide: for
     * example, 669 pixels on a 1080-pixel screen. The CustomCheckButtonGroup is stored on the
     * group, where getAnswers and validateBlankAnswer read each child's checked state and tag.
     */
    private View getCheckButtonImageView(ArrayList<Answers> list, boolean edit) {
        CustomCheckButtonGroup checkGroup = new CustomCheckButtonGroup(con);
        thisQGroup.setCustomCheckboxgrp(checkGroup);
        LinearLayout rg = new LinearLayout(con);
        double size = display.getWidth() * .62;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                (int) size, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout childCell = new LinearLayout(con);
        childCell.setLayoutParams(rp);
        childCell.setOrientation(LinearLayout.HORIZONTAL);
        childCell.setFocusable(true);
        childCell.setFocusableInTouchMode(true);
        Boolean anyAnswerChecked = false;
        QuestionnaireData thisData = null;
        if (edit)
            thisData = getSingleAnswer(questionObject.getDataID());
        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            Answers op = list.get(ansCount);
            if (op.getAnswerDisplayCondition() != null) {
                Boolean isAnswerShown = IsObjectdisplaybyCondition(
                        op.getAnswerDisplayCondition(), false);
                if (!isAnswerShown) {
                    continue;
                }
            }
            FrameLayout childcontainer = new FrameLayout(con);
            // Each icon is a square of Constants.getIconSize() pixels, centred horizontally in its
            // framed cell.
            FrameLayout.LayoutParams rp1 = new FrameLayout.LayoutParams(
                    Constants.getIconSize(), Constants.getIconSize(), Gravity.CENTER_HORIZONTAL);
            rp1.gravity = Gravity.CENTER_HORIZONTAL;

            int cellColor = Color.parseColor("#E0E0E0");
            int borderResId = R.drawable.tbl_border_grey_light;
            if (toggleColor) {
                cellColor = Color.parseColor("#C0C0C0");
                borderResId = R.drawable.tbl_border_grey_dark;
            }
            boolean isAnswerChecked = false;
            if (edit && isSelectedAnswers(thisData, op.getAnswerID())) {
                isAnswerChecked = true;
            }
            // The group creates the button from the full answer, its converted text and the cell
            // colour. The button's id is then set to the answer's index in the full list, skipped
            // answers included.
            CustomCheckButtonClass rb = checkGroup.addRadioButton(
                    isAnswerChecked, list.get(ansCount),
                    ConvertTextCodetoText(op.getAnswer()), cellColor, thisQGroup);
            rb.radioIem.setId(ansCount);

            // The checked state is set explicitly for every button, false included, after the
            // group has created it.
            if (edit && isSelectedAnswers(thisData, op.getAnswerID())) {
                checkGroup.setChecked(rb.radioIem, true);
            } else
                checkGroup.setChecked(rb.radioIem, false);

            // When the order reports a job in progress and isDataIdEnabled returns true for this
            // DataID, the button is disabled.
            if (order != null
                    && order.getIsJobInProgressOnServer() != null
                    && order.isDataIdEnabled(set,
                    questionObject.getDataID())) {

                rb.radioIem.setEnabled(false);
            }

            childcontainer.addView(rb.radioIem, rp1);
            Drawable d = con.getResources().getDrawable(borderResId);
            childcontainer.setBackgroundDrawable(d);

            LinearLayout.LayoutParams rp3 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rp3.weight = 1;
            // Weight 1 with zero width splits the row evenly across the shown answers.
            childCell.addView(childcontainer, rp3);

        }
        // Flips the shade once per question, so the next question's row uses the other border.
        if (!toggleColor) {
            toggleColor = true;
        } else
            toggleColor = false;

        // The row is tagged with the question's DataID.
        childCell.setTag(questionObject.getDataID());
        childCell.setLayoutParams(rp);
        rg.addView(childCell);
        return rg;
    }

    /**
     * Single-select version of the icon row. The CustomRadioButtonGroup stored on the group keeps
     * one choice. In edit mode the saved answer is checked and recorded as the group's selected
     * answer.
     */
    private View getRadioButtonImageView(ArrayList<Answers> list, boolean edit) {
        CustomRadioButtonGroup radioGroup = new CustomRadioButtonGroup(con);
        thisQGroup.setcustomRadioGroup(radioGroup);
        LinearLayout rg = new LinearLayout(con);
        double size = display.getWidth() * .62;
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                (int) size, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout childCell = new LinearLayout(con);
        childCell.setLayoutParams(rp);
        childCell.setOrientation(LinearLayout.HORIZONTAL);
        childCell.setFocusable(true);
        childCell.setFocusableInTouchMode(true);
        Boolean anyAnswerChecked = false;
        QuestionnaireData thisData = null;
        if (edit)
            thisData = getSingleAnswer(questionObject.getDataID());
        ImageView notFilled = null;
        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            Answers op = list.get(ansCount);
            if (op.getAnswerDisplayCondition() != null) {
                Boolean isAnswerShown = IsObjectdisplaybyCondition(
                        op.getAnswerDisplayCondition(), false);
                if (!isAnswerShown) {
                    continue;
                }
            }

            FrameLayout childcontainer = new FrameLayout(con);
            FrameLayout.LayoutParams rp1 = new FrameLayout.LayoutParams(
                    Constants.getIconSize(),
                    Constants.getIconSize(),
                    Gravity.CENTER_HORIZONTAL);
            rp1.setMargins(0, 20, 0, 20);
            rp1.gravity = Gravity.CENTER_HORIZONTAL;

            int cellColor = Color.parseColor("#E0E0E0");
            int borderResId = R.drawable.tbl_border_grey_light;
            if (toggleColor) {
                cellColor = Color.parseColor("#C0C0C0");
                borderResId = R.drawable.tbl_border_grey_dark;

            }
            boolean isAnswerChecked = false;
            if (edit && isSelectedAnswers(thisData, op.getAnswerID())) {
                isAnswerChecked = true;
            }
            ImageView rb = radioGroup.addRadioButton(isAnswerChecked,
                    list.get(ansCount), cellColor, thisQGroup);
            rb.setId(ansCount);

            if (order != null
                    && order.getIsJobInProgressOnServer() != null
                    && order.isDataIdEnabled(set,
                    questionObject.getDataID())) {

                rb.setEnabled(false);
            }

            // Any answer whose text contains "not filled", ignoring case, is remembered, and with
            // several the last one wins. Every answer must have text here.
            if (op.getAnswer().toString().toLowerCase().contains("not filled")) {
                notFilled = rb;
            }

            // Besides checking the button, a saved match records that an answer was found and
            // stores it on the group.
            if (edit && isSelectedAnswers(thisData, op.getAnswerID())) {
                radioGroup.setChecked(rb, true);
                anyAnswerChecked = true;
                thisQGroup.setSelectedAnswer(op);
            }

            childcontainer.addView(rb, rp1);
            Drawable d = con.getResources().getDrawable(borderResId);
            childcontainer.setBackgroundDrawable(d);

            LinearLayout.LayoutParams rp3 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rp3.weight = 1;

            childCell.addView(childcontainer, rp3);

        }
        // When no saved answer was checked, the "not filled" answer becomes the default choice.
        if (!anyAnswerChecked && notFilled != null) {
            radioGroup.setChecked(notFilled, true);
        }
        if (!toggleColor) {
            toggleColor = true;
        } else
            toggleColor = false;

        childCell.setTag(questionObject.getDataID());
        childCell.setLayoutParams(rp);
        rg.addView(childCell);
        return rg;
    }

    /**
     * Builds a plain RadioGroup with transparent, text-free buttons. Each button's id is its
     * answer index in the full list, skipped answers included. getSingleChoiceAnswer returns that
     * id, and getAnswers uses it to index the answer list.
     */
    private View getRadioButtonView(ArrayList<Answers> list, boolean edit) {
        radioGroup = new RadioGroup(con);
        radioGroup.setFocusable(true);
        radioGroup.setFocusableInTouchMode(true);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        thisQGroup.setRadioGroup(radioGroup);
        QuestionnaireData thisData = null;
        Boolean anyAnswerChecked = false;
        RadioButton notFilled = null;
        if (edit)
            thisData = getSingleAnswer(questionObject.getDataID());
        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            Answers op = list.get(ansCount);
            if (op.getAnswerDisplayCondition() != null) {
                Boolean isAnswerShown = IsObjectdisplaybyCondition(
                        op.getAnswerDisplayCondition(), false);
                if (!isAnswerShown) {
                    continue;
                }
            }
            RadioButton radio = new RadioButton(con);
            radio.requestFocus();
            radio.setTextColor(con.getResources().getColor(
                    android.R.color.transparent));
            radio.setTextSize(UIHelper.getFontSize(con, radio.getTextSize()));
            LinearLayout.LayoutParams params;
            if (op.getIconName() != null) {
                radio.setText("");
                params = new LinearLayout.LayoutParams(
                        convertDiptoPix(UIHelper.getDisplacementSize(con)),
                        LayoutParams.WRAP_CONTENT);

            } else {
                params = new LinearLayout.LayoutParams(
                        convertDiptoPix(UIHelper.getDisplacementSize(con)),
                        LayoutParams.WRAP_CONTENT);

                radio.setText("");
            }
            if (op.getAnswer().toString().toLowerCase().contains("not filled")) {
                notFilled = radio;
            }
            radio.setId(ansCount);
            // The saved choice is matched by the record's stored position, not by answer ID: a
            // record with position 2 checks the third answer.
            if (edit && thisData != null
                    && (thisData.getAnswersList().size() > 0)
                    && (op.getAnswerID() != null)
                    && (thisData.getPoistion() == ansCount)) {
                anyAnswerChecked = true;
                radio.setChecked(true);
                try {
                    op.getAdditionalInfoMandatory();
                    // Integer.valueOf throws on a null or non-numeric value, and the catch then
                    // sets both flags to 0.
                    if (Integer.valueOf(op.getAdditionalInfoMandatory()) > 0) {
                        isMandatorySingleChoiceAnswers = 2;

                    } else {
                        isMandatorySingleChoiceAnswers = 0;
                    }
                    op.getHideAdditionalInfo();
                    if (Integer.valueOf(op.getHideAdditionalInfo()) > 0) {
                        isHideAdditionalInfoSingleChoiceAnswers = 2;
                    } else {
                        isHideAdditionalInfoSingleChoiceAnswers = 0;
                    }

                } catch (Exception ex) {
                    isMandatorySingleChoiceAnswers = 0;
                    isHideAdditionalInfoSingleChoiceAnswers = 0;
                }
            }

            radioGroup.addView(radio, params);
        }
        // As in the icon version, a "not filled" answer is checked when no saved answer was.
        if (!anyAnswerChecked && notFilled != null) {
            notFilled.setChecked(true);
        }
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                    }
                });
        radioGroup.setTag(questionObject.getDataID());
        return radioGroup;
    }

    /**
     * Turns answers, branches or workers into plain label strings for a dropdown, using the first
     * of those lists that is non-empty. When the other two are empty, the worker list must be
     * non-null. For answers it inserts into and reorders the list passed in, not a copy.
     */
    private String[] getListItem(ArrayList<Answers> list,
                                 ArrayList<Branches> branchList, ArrayList<Workers> workerList) {
        String[] dropDown = null;
        if (list != null && list.size() > 0) {
            boolean isFirstItemPlsSel;
            // The first answer must have text, since equals is called on it; the placeholder
            // string comes from the activity.
            isFirstItemPlsSel = list.get(0).getAnswer().equals(((QuestionnaireActivity) con).getPlsSelectValue());
            // A mandatory question gets a placeholder entry with answer ID "-2" at the front,
            // unless the list already starts with the placeholder.
            if (IsMandatory && !isFirstItemPlsSel) {
                Answers a = new Answers();
                a.setAnswer(((QuestionnaireActivity) con).getPlsSelectValue());
                a.setAnswerID("-2");
                list.add(0, a);
            }
            dropDown = new String[list.size()];
            for (ansCount = 0; ansCount < list.size(); ansCount++) {
                Answers op = list.get(ansCount);
                // A "Not filled" entry at index 0, or at index 1 right after the placeholder of a
                // mandatory question, is moved to the end. Example: "Not filled", "A", "B" becomes
                // "A", "B", "Not filled". With placeholder P, the list P, "Not filled", "A"
                // becomes P, "A", "Not filled".
                if (ansCount == 0) {
                    if (op.getAnswer().equalsIgnoreCase("Not filled")) {
                        list.remove(op);
                        list.add(op);
                        op = list.get(ansCount);
                    }
                } else if (ansCount == 1) {
                    if (IsMandatory) {
                        if (op.getAnswer().equalsIgnoreCase("Not filled")) {
                            list.remove(op);
                            list.add(op);
                            op = list.get(ansCount);
                        }
                    }
                }
                // Html.fromHtml drops markup, so each label shows plain text after its text codes
                // are converted.
                Spanned text = Html.fromHtml(ConvertTextCodetoText(op.getAnswer()));
                dropDown[ansCount] = text.toString();
            }
        } else if (branchList != null && branchList.size() > 0) {
            dropDown = new String[branchList.size()];
            for (ansCount = 0; ansCount < branchList.size(); ansCount++) {
                Branches op = branchList.get(ansCount);
                Spanned text = Html.fromHtml(op.getBranchName());
                dropDown[ansCount] = text.toString();
            }
        } else {
            dropDown = new String[workerList.size()];
            for (ansCount = 0; ansCount < workerList.size(); ansCount++) {
                Workers op = workerList.get(ansCount);
                Spanned text = Html.fromHtml(op.getWorkerName());
                dropDown[ansCount] = text.toString();

            }

        }
        return dropDown;
    }

    /**
     * Selects the first position whose label equals the text of the first saved answer, and
     * records that answer on the group. It walks list.size() positions, which matches the adapter
     * count because getListItem sized its array from the same list.
     */
    private void showDropdownAnswer(QuestionnaireData thisData,

                                    ArrayList<Answers> list) {
        String itemLabel = null;
        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            itemLabel = spinner.getItemAtPosition(ansCount).toString();
            if (itemLabel != null
                    && thisData != null
                    && thisData.getAnswersList() != null
                    && thisData.getAnswersList().size() > 0
                    && itemLabel
                    .equals(((Answers) thisData.getAnswersList().get(0)).getAnswer())) {
                thisQGroup.setSelectedAnswer(thisQGroup
                        .getSelectedAnswer(ansCount));
                spinner.setSelection(ansCount);
                break;
            }
        }
    }

    /**
     * Selects the branch whose ID equals the saved one. Spinner positions match the branch list
     * directly, since getListItem adds no placeholder for branches. The saved record must have a
     * branch ID.
     */
    private void showDropdownBranch(QuestionnaireData thisData,
                                    ArrayList<Branches> Branches_list) {
        for (ansCount = 0; ansCount < Branches_list.size(); ansCount++) {
            Branches branch = Branches_list.get(ansCount);
            if (thisData.getBranchID().equals(branch.getBranchID())) {
                spinner.setSelection(ansCount);
                break;
            }
        }
    }

    private void showDropdownWorker(QuestionnaireData thisData,
                                    ArrayList<Workers> workers_list) {
        for (ansCount = 0; ansCount < workers_list.size(); ansCount++) {
            Workers worker = workers_list.get(ansCount);
            if (thisData.getWorkerID().equals(worker.getWorkerID())) {
                spinner.setSelection(ansCount);
                break;
            }
        }
    }

    /**
     * Restores a saved dropdown choice by the saved object type: 4 and 6 select an answer, 9 a
     * worker and 10 a branch. Any other type leaves the default position.
     */
    private void setSpinnerValue(int objectType, QuestionnaireData thisData,
                                 ArrayList<Answers> list, ArrayList<Branches> Branches_list,
                                 ArrayList<Workers> workers_list) {
        switch (objectType) {
            case 4:
            case 6:
                thisQGroup.setListAnswers(list);
                showDropdownAnswer(thisData, list);
                break;

            case 9:
                thisQGroup.setListWorkers(workers_list);
                showDropdownWorker(thisData, workers_list);
                break;

            case 10:
                thisQGroup.setListBranches(Branches_list);
                showDropdownBranch(thisData, Branches_list);
                break;
        }
    }

    /**
     * For an answer list, gives the default position of a non-mandatory dropdown: the index of the
     * first answer reading "Not filled", ignoring case, or 0 when there is none. It runs after
     * getListItem has moved a leading "Not filled" to the end, so for "Not filled", "A", "B" it
     * returns 2.
     */
    private int getNotFilledDropdown(ArrayList<Answers> list, ArrayList<Branches> branchList, ArrayList<Workers> workerList) {
        if (list != null && list.size() > 0) {
            boolean isFirstItemPlsSel;
            isFirstItemPlsSel = list.get(0).getAnswer().equals(((QuestionnaireActivity) con).getPlsSelectValue());
            // A mandatory list that does not yet start with the placeholder gives position 0.
            if (IsMandatory && !isFirstItemPlsSel) {
                return 0;
            }
            String[] dropDown = new String[list.size()];
            for (ansCount = 0; ansCount < list.size(); ansCount++) {
                Answers op = list.get(ansCount);
                if (op.getAnswer().equalsIgnoreCase("Not filled")) {
                    return ansCount;
                }
            }
        } else if (branchList != null && branchList.size() > 0) {
            String[] dropDown = new String[branchList.size()];
            for (ansCount = 0; ansCount < list.size(); ansCount++) {
                Answers op = list.get(ansCount);
                if (op.getAnswer().equalsIgnoreCase("Not filled")) {
                    return ansCount;
                }
            }
        } else {
            String[] dropDown = new String[workerList.size()];
            for (ansCount = 0; ansCount < list.size(); ansCount++) {
                Answers op = list.get(ansCount);
                if (op.getAnswer().equalsIgnoreCase("Not filled")) {
                    return ansCount;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a dropdown for answers, branches or workers. The spinner and the group are linked
     * both ways, so the selection listener can find the group from the spinner. The adapter's
     * labels come from getListItem, which may first reorder and prefix the answer list. Then a
     * saved choice is restored, or IsMandatory picks the start position.
     */
    private View getDropDownView(ArrayList<Answers> list,
                                 ArrayList<Branches> branchList, ArrayList<Workers> workerList, boolean edit) {

        spinner = new GroupSpinner(con);
        spinner.setThisQgroup(thisQGroup);
        thisQGroup.setSpinner(spinner);
        QuestionnaireData thisData = null;
        if (edit) {
            thisData = getSingleAnswer(questionObject.getDataID());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(con,
                UIHelper.getSpinnerLayoutSize(con, modeSelect),
                getListItem(list, branchList, workerList));
        adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(con,
                modeSelect));
        spinner.setAdapter(adapter);

        // A saved record restores its choice. Otherwise a mandatory question starts on position 0,
        // the placeholder getListItem put first, and any other question starts on its "Not filled"
        // position.
        if (edit && thisData != null) {
            setSpinnerValue(Helper.getInt(thisData.getObjectType()), thisData,
                    list, branchList, workerList);
        } else {
            if (IsMandatory) {
                spinner.setSelection(0);
            } else {
                if (IsMandatory) {
                    spinner.setSelection(0);
                } else {
                    spinner.setSelection(getNotFilledDropdown(list, branchList, workerList));
                }

            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The item view's parent is cast to GroupSpinner to reach the group; each
                // selection passes the group and the chosen position to
                // UIQuestionGroupHelper.hide_mandatoryFunction_for_spinner.
                dataQuestionGroup group = ((GroupSpinner) view.getParent()).getThisQgroup();
                UIQuestionGroupHelper.hide_mandatoryFunction_for_spinner(group, position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The id is taken after the adapter is set; getAnswersView(boolean) later replaces it with
        // the next id.
        viewId = getViewId(viewId);
        spinner.setId(viewId);
        changeSpinnerFontSize(spinner);
        // The dropdown is disabled when the order reports a job in progress and isDataIdEnabled
        // returns true for this DataID.
        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {

            spinner.setEnabled(false);
        }
        return spinner;
    }

    /**
     * Asks the adapter for a fresh view of each item, with no convert view or parent, applies
     * setFontSize to it, and returns the same spinner.
     */
    public Spinner changeSpinnerFontSize(Spinner spinner) {

        int cnt = spinner.getAdapter().getCount();
        for (int i = 0; i < cnt; i++) {
            View v = spinner.getAdapter().getView(i, null, null);
            setFontSize(v);
        }
        return spinner;
    }

    /**
     * Builds a multi-select dropdown. Every answer becomes an item, including those whose display
     * condition fails, because items.add runs before that check. Only shown answers can be
     * preselected: saved answers are matched by ID but selected by their text.
     */
    private View getMultipleDropdown(ArrayList<Answers> list, boolean edit) {
        multiSpinner = new MultiSelectionSpinner(con, list, thisQGroup);
        thisQGroup.setMultiSpinner(multiSpinner);
        viewId = getViewId(viewId);
        multiSpinner.setId(viewId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        QuestionnaireData thisData = null;
        thisData = getSingleAnswer(questionObject.getDataID());
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> selected = new ArrayList<String>();
        for (ansCount = 0; ansCount < list.size(); ansCount++) {
            Answers op = list.get(ansCount);
            items.add(op.getAnswer());
            if (op.getAnswerDisplayCondition() != null) {
                Boolean isAnswerShown = IsObjectdisplaybyCondition(
                        op.getAnswerDisplayCondition(), false);
                if (!isAnswerShown) {
                    continue;
                }

            }
            if (edit && isSelectedAnswers(thisData, op.getAnswerID())) {
                selected.add(op.getAnswer());
            }
        }
        multiSpinner.setItems(items);
        multiSpinner.setSelection(selected);
        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {

            multiSpinner.setEnabled(false);
        }
        return multiSpinner;
    }

    /**
     * Chooses the answer control from display type and question type. Display 0 gives icon check
     * buttons for types 4, 8 and 9, and icon radios otherwise. Display 1 or 5 gives nothing for
     * type 4, a multi-select for 8 and 9, and a dropdown otherwise. Display 2, 3 or 4 gives
     * nothing for type 4 and icon check buttons otherwise. Any other display type gives null.
     */
    private View getAnswersView(int DisplayType, int qType,
                                ArrayList<Answers> list, boolean edit) {
        View view = null;
        switch (DisplayType) {

            case 0:
                switch (qType) {
                    case 4:
                    case 8:
                    case 9:
                        view = getCheckButtonImageView(list, edit);
                        break;

                    default:
                        view = getRadioButtonImageView(list, edit);
                        break;
                }
                break;
            case 1:
            case 5:
                switch (qType) {
                    case 4:
                        view = null;
                        break;
                    case 8:
                    case 9:
                        view = getMultipleDropdown(list, edit);
                        break;

                    default:
                        view = getDropDownView(list, null, null, edit);
                        break;
                }
                break;

            case 2:
            case 3:
            case 4:
                switch (qType) {
                    case 4:
                        view = null;
                        break;
                    default:
                        view = getCheckButtonImageView(list, edit);
                        break;
                }
                break;

            default:
                view = null;
                break;
        }

        return view;
    }

    /**
     * The list is stored on the group before the null check, so a question without answers leaves
     * null there and gets no answer view. A display type that gives no view also returns null.
     */
    private View getAnswersView(boolean edit) {
        ArrayList<Answers> list = questionObject
                .getListAnswers();

        thisQGroup.setListAnswers(list);
        if (list == null)
            return null;

        View view = getAnswersView(Helper.getInt(questionObject
                        .getDisplayType()),
                Helper.getInt(questionObject.getQuestionTypeLink()), list,
                edit);
        if (view == null)
            return null;

        // Takes one more id for the returned view. The dropdown builders already gave their view
        // an id, which is replaced here; the icon builders set none.
        viewId = getViewId(viewId);
        view.setId(viewId);
        view.setTag(questionObject.getDataID());
        return view;
    }

    /**
     * Builds the description text; an attachment value of "110" sets isAttachment. The text is set
     * several times and the last call wins, which shows the converted description through
     * makeHtmlString. Empty text hides the view with GONE, so it takes no space.
     */
    private View getQuestionDescriptionView() {
        TextView t = null;
        t = new TextView(con);
        if (Helper.comapreString(questionObject.getAttachment(), "110")) {
            isAttachment = true;
        }
        t = setTextViewProperties(t, questionObject.getQuestionDescription(),
                questionObject.getFont(), questionObject.getColor(),
                questionObject.getSize(), questionObject.getItalics(), "0" // never bold for the description
                , questionObject.getUnderline(), questionObject.getAlign());
        t = getTextFromHtmlFormat(Helper.getValidString(questionObject
                .getQuestionDescription()), t);

        t = getTextFromHtmlFormat(t.getText().toString(), t);
        t.setText(Helper.makeHtmlString(ConvertTextCodetoText(questionObject
                .getQuestionDescription())));
        if (Helper.IsEmptyString(t.getText().toString())) {
            t.setVisibility(View.GONE);
        }
        viewId = getViewId(viewId);
        t.setId(viewId);
        // Right gravity applies only in mode 3, and only on API levels above HONEYCOMB_MR2.
        if (this.getSDK() > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect == 3) {
            t.setGravity(Gravity.RIGHT);
        }
        setFontSize(t);
        // 10 dp of padding on the left and right, converted to pixels.
        int pad = Constants.dpToPx(10);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    private RelativeLayout.LayoutParams getAttachmentLayoutParam(int anchor) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW, anchor);
        return rp;
    }

    /**
     * Places the "select files" label with its top aligned to the anchor, which is the attachment
     * button, and a 60-pixel left margin.
     */
    private RelativeLayout.LayoutParams getAttachmentLayout(int anchor) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.setMargins(60, 0, 20, 0);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, anchor);
        rp.addRule(RelativeLayout.ALIGN_TOP, anchor);
        return rp;
    }

    /**
     * Attachment button. A tap opens the activity's options menu, and the button is disabled under
     * the same job-in-progress check as the answers.
     */
    private View getAttachmentView() {
        ImageButton image = new ImageButton(con);
        image.setBackgroundResource(R.drawable.attachment);

        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {

            image.setEnabled(false);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) con).openOptionsMenu();
            }
        });
        viewId = getViewId(viewId);
        image.setId(viewId);
        image.setTag(questionObject.getDataID());
        return image;
    }

    /**
     * 62 percent of the display width, below the anchor: for example, 446 pixels on a 720-pixel
     * screen. Mode 3 also aligns to the right edge. getQuestionLayoutParam below builds the same
     * params.
     */
    private RelativeLayout.LayoutParams getLayoutParam(int anchor) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                (int) (display.getWidth() * 0.62),
                LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW, anchor);

        if (modeSelect == 3) {
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        return rp;
    }

    private RelativeLayout.LayoutParams getQuestionLayoutParam(int anchor) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                (int) (display.getWidth() * 0.62),
                LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW, anchor);

        if (modeSelect == 3) {
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        return rp;
    }

    /**
     * Caption params: wrap size below the anchor, right-aligned in mode 3 and left-aligned
     * otherwise, with 20 pixels of space below.
     */
    private RelativeLayout.LayoutParams getGroupLayoutParam(int anchor) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.BELOW, anchor);

        if (modeSelect == 3) {
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp.addRule(RelativeLayout.ALIGN_RIGHT);
        } else {
            rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rp.addRule(RelativeLayout.ALIGN_RIGHT);
        }
        rp.setMargins(0, 0, 0, 20);
        return rp;
    }

    /**
     * Full display width, pinned to the top right of the parent.
     */
    private RelativeLayout.LayoutParams getQuestionGroupLayoutParam(int anchor) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                display.getWidth(), LayoutParams.WRAP_CONTENT);

        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.ALIGN_RIGHT);
        return rp;
    }

    /**
     * Returns the value for a text code of the given form, or "" when nothing matches. Form 101
     * reads the branch property whose ID is the order's branch link and whose property ID is the
     * code. Forms 1 and 2 look up saved records by DataID, and forms 11 and 13 by object code; the
     * first matching record decides.
     */
    private String getText(int form, String code) {
        if (form == 101) {
            if (Orders.getBranchProps() != null
                    && Orders.getBranchProps().size() > 0) {
                for (int j = 0; j < Orders.getBranchProps().size(); j++) {
                    BranchProperties prop = (BranchProperties) Orders.getBranchProps().get(j);
                    if (prop.getID() != null
                            && prop.getID()
                            .equals(order.getBranchLink())) {
                        if (prop.getPropID() != null
                                && prop.getPropID()
                                .equals(code))
                            return prop.getValueID();
                        else
                            continue;
                    } else
                        continue;
                }
            }
        } else {
            switch (form) {

                // Form 1 prefers the first stored answer's text, then the answer text, then the
                // free text.
                case 1:
                    if (questionnaireData != null) {
                        for (int j = 0; j < questionnaireData.size(); j++) {
                            if (code.equals(questionnaireData.get(j).getDataID())) {
                                if (questionnaireData.get(j).getAnswersList() != null
                                        && questionnaireData.get(j).getAnswersList().size() > 0)
                                    return ((Answers) questionnaireData.get(j).getAnswersList().get(0)).getAnswer();
                                else if (questionnaireData.get(j).getAnswerText() != null)
                                    return questionnaireData.get(j).getAnswerText();
                                else
                                    return questionnaireData.get(j).getFreetext();
                            }
                        }
                    }
                    break;

                case 2:
                    if (questionnaireData != null) {
                        for (int j = 0; j < questionnaireData.size(); j++) {
                            if (code.equals(questionnaireData.get(j)
                                    .getDataID())) {
                                return questionnaireData.get(j)
                                        .getAnswerText();
                            }
                        }
                    }
                    break;

                // Form 11 returns the first answer's code, so the matched record must hold at
                // least one answer.
                case 11:
                    if (questionnaireData != null) {
                        for (int j = 0; j < questionnaireData.size(); j++) {
                            if (code.equals(questionnaireData.get(j)
                                    .getObjectCode())) {
                                return ((Answers) questionnaireData.get(j)
                                        .getAnswersList().get(0))
                                        .getAnswerCode();
                            }
                        }
                    }
                    break;

                // Form 13 returns the answer text of the first matching record that has one;
                // matching records without one are passed over.
                case 13:
                    if (questionnaireData != null) {
                        for (int j = 0; j < questionnaireData.size(); j++) {
                            if (code.equals(questionnaireData.get(j)
                                    .getObjectCode())) {
                                if (questionnaireData.get(j).getAnswerText() != null) {
                                    return questionnaireData.get(j).getAnswerText();
                                }

                            }
                        }
                    }
                    break;
            }

        }

        return "";
    }

    /**
     * Small black label tagged with the question's DataID, used for the "select files" prompt; it
     * takes the next view id.
     */
    private TextView commentTextView(String text) {
        TextView t = new TextView(con);
        t.setGravity(Gravity.TOP);
        viewId = getViewId(viewId);
        t.setTextSize(15);
        t.setId(viewId);
        t.setText(Helper.makeHtmlString(text));
        t.setTextColor(Color.BLACK);
        t.setTag(questionObject.getDataID());
        setFontSize(t);
        return t;
    }

    /**
     * True when any answer in the list has this code; the code must not be null.
     */
    private boolean getThisAnswer(String answerCode,
                                  List<Answers> answersList) {
        for (int ansCount = 0; ansCount < answersList.size(); ansCount ++) {

            if ((answerCode.equals(answersList.get(
                    ansCount).getAnswerCode()
            ))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 when a saved record with this object code holds an answer with the given code,
     * else 0. Three-part tokens "$[form,object,answer]$" use it, and a condition can sum the 0 or
     * 1.
     */
    private int getText(String objCode, String answerCode) {
        if (questionnaireData != null) {
            for (int i = 0; i < questionnaireData.size(); i++) {
                if (objCode.equals(questionnaireData.get(i).getObjectCode())) {
                    if (questionnaireData.get(i).getAnswersList() != null && questionnaireData.get(i).getAnswersList().size() > 0) {

                        if (getThisAnswer(answerCode, questionnaireData.get(i).getAnswersList())) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Reads the number between the first "$[" and the first "]$", so "Hi $[201]$" gives 201. Text
     * without both markers gives 0. Anything that does not parse, such as "$[1,Q1]$", throws
     * inside the try and gives 401.
     */
    int getTextCode(String strip_reponse_text) {
        try {
            int startIndex = strip_reponse_text.indexOf("$[");
            int endIndex = strip_reponse_text.indexOf("]$");

            if (startIndex != -1 && endIndex != -1) {
                startIndex = startIndex + 2;
                return Integer.parseInt(strip_reponse_text.substring(startIndex, endIndex));

            }
        } catch (Exception e) {
            e.printStackTrace();
            return 401;
        }
        return 0;
    }

    /**
     * Replaces "$[...]$" tokens one at a time, the first one on each pass, until none is left.
     * String.replace swaps every copy of that exact token at once, so repeated tokens cost only
     * one pass.
     */
    String getTextmultiCode(String strip_reponse_text) {
        int startIndex = 0;
        int endIndex = 0;
        while (true) {
            startIndex = strip_reponse_text.indexOf("$[");
            endIndex = strip_reponse_text.indexOf("]$");
            if (startIndex != -1 && endIndex != -1) {
                String tmp = strip_reponse_text.substring(startIndex + 2,
                        endIndex);
                String[] parsed = tmp.split(",");
                // Two parts take the form "form;fallback,objectCode". A given fallback is used
                // when the looked-up value is null, "" or "0"; without one, the looked-up value is
                // used as it is. Example: "$[1;none,Q5]$" with no answer for Q5 becomes "none".
                if (parsed.length == 2) {
                    String objCode = parsed[1];
                    String replaceWith = null;
                    if (parsed[0].contains(";")) {
                        String[] formAndFallback = parsed[0].split(";");
                        parsed[0] = formAndFallback[0];
                        replaceWith = formAndFallback[1];
                    }
                    String text = getText(Integer.parseInt(parsed[0]), objCode);
                    if ((text != null && !text.equals("0") && !text
                            .equals("")) || replaceWith == null) {
                        replaceWith = text;
                    }
                    strip_reponse_text = strip_reponse_text.replace(
                            strip_reponse_text.substring(startIndex,
                                    endIndex + 2),
                            replaceWith);
                } else if (parsed.length > 2) {
                    // Three or more parts: form 120 joins the object's answers with commas, and
                    // any other form is replaced by the 0 or 1 from getText(objectCode,
                    // answerCode).
                    int form = Integer.parseInt(parsed[0]);
                    if (form == 120) {
                        String replaceWith = null;
                        if (parsed[0].contains(";")) {
                            String[] formAndFallback = parsed[0].split(";");
                            parsed[0] = formAndFallback[0];
                            replaceWith = formAndFallback[1];
                        }
                        String text = getText(
                                Integer.parseInt(parsed[0]),
                                parsed[1],
                                parsed[2]);
                        if ((text != null && !text.equals("0") && !text
                                .equals("")) || replaceWith == null) {
                            replaceWith = text;
                        }
                        strip_reponse_text = strip_reponse_text.replace(
                                strip_reponse_text.substring(startIndex,
                                        endIndex + 2),
                                "" + replaceWith
                        );
                    } else {
                        strip_reponse_text = strip_reponse_text.replace(
                                strip_reponse_text.substring(startIndex,
                                        endIndex + 2),
                                "" + getText(
                                        parsed[1],
                                        parsed[2])
                        );
                    }
                } else {
                    // A one-part token is converted through ConvertTextCodetoText. If the text
                    // contains "text", the loop stops instead and leaves the remaining tokens in
                    // place.
                    if (strip_reponse_text.contains("text")) {
                        break;
                    } else {
                        strip_reponse_text = strip_reponse_text.replace(
                                strip_reponse_text.substring(startIndex,
                                        endIndex + 2),
                                ConvertTextCodetoText(strip_reponse_text.substring(
                                        startIndex, endIndex + 2)));
                    }
                }
            } else {
                break;
            }
        }
        return strip_reponse_text;
    }

    /**
     * Joins all answers of the first saved record with this object code, separated by commas, so
     * answers "Red" and "Blue" give "Red,Blue". Only form 120 is handled; other forms give "".
     */
    private String getText(int form, String objCode, String desCode) {
        String answerText = "";
        if (form == 120) {
            if (questionnaireData != null) {
                for (int i = 0; i < questionnaireData.size(); i++) {
                    if (objCode != null && questionnaireData.get(i) != null && questionnaireData.get(i).getObjectCode() != null && objCode.equals(questionnaireData.get(i).getObjectCode())
                            && questionnaireData.get(i).getAnswersList() != null) {
                        String separator = "";
                        for (int answerCnt = 0; answerCnt < questionnaireData.get(i).getAnswersList().size(); answerCnt++) {
                            answerText += separator + ((Answers) questionnaireData.get(i).getAnswersList().get(answerCnt)).getAnswer();
                            separator = ",";
                        }

                        return answerText;
                    }
                }
            }
        }
        return "";
    }

    private String ConvertTextCodetoText(String strip_reponse_text) {

        // Any non-null text is converted by the activity, with false as its second argument, and
        // returned from here.
        if (strip_reponse_text != null) {
            return ((QuestionnaireActivity) con).ConvertTextCodetoText(strip_reponse_text, false);
        }
        while (true) {
            switch (getTextCode(strip_reponse_text)) {
                case 200:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[200]$", order.getBranchFullname());
                    break;
                case 201:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[201]$", order.getBranchName());
                    break;
                case 202:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[202]$", order.getFullname());
                    break;
                case 203:
                    if (order.getCheckerLink() == null)
                        order.setCheckerLink("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[203]$", order.getCheckerLink());
                    break;
                case 204:
                    if (order.getCheckerCode() == null)
                        order.setCheckerCode("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[204]$", order.getCheckerCode());
                    break;
                case 205:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[205]$", order.getBranchCode());
                    break;
                case 206:
                    if (set.getSetCode() == null)
                        set.setSetCode("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[206]$", set.getSetCode());
                    break;
                case 207:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[207]$", "");
                    break;
                case 208:
                    if (order.getBranchPhone() == null)
                        order.setBranchPhone("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[208]$", order.getBranchPhone());
                    break;
                case 209:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[209]$", "");
                    break;
                case 210:
                    strip_reponse_text = strip_reponse_text
                            .replace("$[210]$", "");
                    break;
                case 211:
                    strip_reponse_text = strip_reponse_text
                            .replace("$[211]$", "");
                    break;
                case 212:
                    strip_reponse_text = strip_reponse_text
                            .replace("$[212]$", "");
                    break;
                case 213:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[213]$", order.getClientName());
                    break;
                case 214:
                    if (order.getAddress() == null)
                        order.setAddress("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[214]$", order.getAddress());
                    break;
                case 215:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[215]$", order.getCityName());
                    break;
                case 216:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[216]$", "");
                    break;
                case 217:
                    if (order.getOpeningHours() == null)
                        order.setOpeningHours("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[217]$", order.getOpeningHours());
                    break;
                case 218:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[218]$", order.getSetName());
                    break;
                case 400:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[400]$", "");
                    break;
                case 510:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[510]$", "");
                    break;
                case 300:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[300]$", order.getDescription());
                    break;
                case 301:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[301]$", order.getDate());
                    break;
                case 302:
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[302]$", order.getTimeStart());
                    break;

                case 303:
                    if (order.getsPurchaseDescription() == null)
                        order.setsPurchaseDescription("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[303]$", order.getsPurchaseDescription());
                    break;
                case 304:
                    if (order.getsPurchase() == null)
                        order.setsPurchase("");
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[304]$", order.getsPurchase());
                    break;
                case 401:
                    try {
                        if (!strip_reponse_text.toLowerCase()
                                .contains("text")) {
                            strip_reponse_text = getTextmultiCode(strip_reponse_text);
                        }
                    } catch (Exception e) {
                    }
                    return strip_reponse_text;
                default:
                    return strip_reponse_text;
            }
        }
    }

    /**
     * Resolves only the first token and returns its value alone, dropping the text around it:
     * "$[2,Q3]$" with saved answer text "yes" becomes "yes". Three parts give "0" or "1", one part
     * goes through ConvertTextCodetoText, and text without a token comes back unchanged.
     */
    String CheckDisplayCondition(String strip_reponse_text) {
        int start = strip_reponse_text.indexOf("$[");
        int end = strip_reponse_text.indexOf("]$");
        if (start != -1 && end != -1) {
            String tmp = strip_reponse_text.substring(start + 2, end);
            String[] parsed = tmp.split(",");
            if (parsed.length == 2) {
                String objCode = parsed[1];
                String replaceWith = null;
                if (parsed[0].contains(";")) {
                    String[] formAndFallback = parsed[0].split(";");
                    parsed[0] = formAndFallback[0];
                    replaceWith = formAndFallback[1];
                }
                String text = getText(Integer.parseInt(parsed[0]), objCode);
                if ((text != null && !text.equals("0") && !text.equals(""))
                        || replaceWith == null) {
                    replaceWith = text;
                }
                strip_reponse_text = replaceWith;
            } else if (parsed.length > 2) {
                strip_reponse_text = "" + getText(
                        parsed[1],
                        parsed[2]);
            } else {
                strip_reponse_text = ConvertTextCodetoText(strip_reponse_text);
            }
        }

        return strip_reponse_text;
    }

    /**
     * cond[0] holds a token and cond[1] the expected value. A quoted value passes when it contains
     * the resolved text; an unquoted one passes only when equal after trimming. So "'yes,no'"
     * accepts "yes", while "yes,no" does not.
     */
    private boolean verifyDisplayCondition(String[] cond) {
        boolean isQuoted = false;
        if (cond[1].startsWith("'") && cond[1].endsWith("'")) {
            isQuoted = true;
        }
        String withRep = CheckDisplayCondition(cond[0]);
        if (isQuoted) {

            if ((cond[1].trim().contains(withRep.trim()))) {
                return true;
            }
        } else {

            if (cond[1].trim().equals(withRep.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last "(" and the first ")" after it enclose a layer with no inner brackets. The "1=1"
     * and "1=2" put in its place are answered by IsObjectdisplaybyCondition without the activity.
     * Example: "a=1&amp;(b=2||c=3)" becomes "a=1&amp;1=1" when the bracket holds, and that
     * remainder is evaluated last. A "(" with no ")" after it ends the loop.
     */
    private boolean callBracketLayerFunction(String strip_reponse_text) {
        // resolves the innermost bracket first and replaces it with an always true/false condition
        while (true) {
            int start = 0;
            int end = 0;
            start = strip_reponse_text.lastIndexOf("(",
                    strip_reponse_text.length());
            end = strip_reponse_text.indexOf(")", start);

            if (start != -1 && end != -1) {
                String layer = strip_reponse_text.substring(start, end + 1);
                if (IsObjectdisplaybyCondition(layer.replace("(", "").replace(")", ""), false)) {
                    strip_reponse_text = strip_reponse_text.replace(
                            layer,
                            "1=1");
                } else {
                    strip_reponse_text = strip_reponse_text.replace(
                            layer,
                            "1=2");
                }
            } else {
                break;
            }
        }
        return IsObjectdisplaybyCondition(strip_reponse_text, false);
    }

    /**
     * Text with a "(" goes to bracket resolution. Otherwise the condition is split on "||" and
     * passes as soon as one part does. If evaluating a part throws, a toast reports the condition
     * error and the object is shown.
     */
    private boolean outerFunctionTocallIfORGate(String strip_reponse_text) {
        if (strip_reponse_text != null && strip_reponse_text.contains("(")
                && strip_reponse_text.contains("")) {
            return callBracketLayerFunction(strip_reponse_text);
        }
        boolean isDisplay = false;
        String[] orParts = strip_reponse_text.split("\\|\\|");

        for (int i = 0; i < (orParts.length); i++) {
            String part = orParts[i];
            try {
                isDisplay = IsObjectdisplaybyCondition(part, false);
            } catch (Exception ex) {
                Toast.makeText(
                        con,
                        con.getResources().getString(
                                R.string._error_display_condition),
                        Toast.LENGTH_LONG).show();
                return true;
            }
            if (isDisplay) {
                return true;
            }
        }

        return false;
    }

    /**
     * Null or empty conditions show the object. After spaces are removed, "1=2" and "1=43" hide it
     * and "1=1" shows it. prepareGroupLayout writes "1=43" on objects with an invalid title, and
     * callBracketLayerFunction writes the other two. Any other condition goes to the activity's
     * IsObjectdisplaybyCondition, whose answer is returned.
     */
    private boolean IsObjectdisplaybyCondition(String DisplayCondition,
                                               boolean isOrCheck) {
        if (DisplayCondition != null) {
            if (DisplayCondition.equals("")) {
                return true;
            }

            if (!isOrCheck && DisplayCondition.equals("")) {
                return true;
            }

            String testCondition = DisplayCondition.replace(" ", "");
            if (testCondition.equals("1=2")) {
                return false;
            }

            if (testCondition.equals("1=43")) {

                return false;
            } else if (testCondition.equals("1=1")) {
                return true;
            }

            if (DisplayCondition != null) {
                return ((QuestionnaireActivity) con)
                        .IsObjectdisplaybyCondition(DisplayCondition);
            }

            if (DisplayCondition != null && DisplayCondition.contains("||")) {
                return outerFunctionTocallIfORGate(DisplayCondition.replace(" ",
                        ""));
            }

            DisplayCondition = DisplayCondition.replace("&amp;", "&")
                    .replace("&", "&amp;").replace("&amp;gt;", "&gt;")
                    .replace("&amp;lt;", "&lt;");
            String[] andCond = DisplayCondition.split("&amp;");
            for (int cnt = 0; cnt < andCond.length; cnt++) {
                try {
                    String condition = andCond[cnt];
                    if (verifyDisplayConditionFull(condition) == false) {
                        return false;
                    }
                } catch (Exception ex) {
                    Toast.makeText(con,
                            con.getResources().getString(R.string._error_display_condition), Toast.LENGTH_LONG).show();
                }
            }
        }
        return true;
    }

    /**
     * Evaluates one and-part of a display condition. First, spaces and backslashes are removed and
     * "&quot;" becomes a single quote. Then every "$[...]$" token is replaced by its value and
     * integer values are summed. Finally the remaining text is compared with <=, >=, <, >, != or
     * =.
     */
    private boolean verifyDisplayConditionFull(String strip_reponse_text_) {
        if (strip_reponse_text_ != null) {
            strip_reponse_text_ = strip_reponse_text_
                    .replace(" ", "")
                    .replace("&quot;", "'").replace("\\", "");
            strip_reponse_text_.contains("$[11,S9_1]$");
        }
        String strip_reponse_text = strip_reponse_text_;
        int additionalSum = 0;
        String server = "";
        while (true) {
            int start = 0;
            int end = 0;
            start = strip_reponse_text.indexOf("$[");
            end = strip_reponse_text.indexOf("]$");
            if (start != -1 && end != -1) {
                String tmp = strip_reponse_text.substring(start + 2, end);
                String[] parsed = tmp.split(",");
                if (parsed.length == 2) {
                    String objCode = parsed[1];
                    String replaceWith = null;
                    if (parsed[0].contains(";")) {
                        String[] formAndFallback = parsed[0].split(";");
                        parsed[0] = formAndFallback[0];
                        replaceWith = formAndFallback[1];
                    }
                    String text = getText(Integer.parseInt(parsed[0]), objCode);
                    if ((text != null && !text.equals("0") && !text
                            .equals("")) || replaceWith == null) {
                        replaceWith = text;
                    }
                    server = server + replaceWith;
                    // only values preceded by '+' count towards the sum
                    boolean needToAdd = true;
                    // A token at position 0 has no previous character, so substring throws and
                    // needToAdd stays true. That is why the first value in "$[1,Q1]$+$[1,Q2]$" is
                    // summed too.
                    try {
                        String previousChar = strip_reponse_text.substring(start - 1, start);
                        if (previousChar.equals("+")) {
                            needToAdd = true;
                        } else {
                            needToAdd = false;
                        }
                    } catch (Exception ex) {

                    }
                    // An empty value is written as '' so the comparison still has a side. For
                    // example, "$[2,Q1]$=''" with no answer becomes "''=''", which the = check at
                    // the end finds equal once the quotes are stripped.
                    if (replaceWith.equals("")) {
                        strip_reponse_text = strip_reponse_text.replace(
                                "$[" + tmp + "]$", "''");

                    }
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[" + tmp + "]$",
                            replaceWith);
                    // Only values that parse as integers join the sum. Example:
                    // "$[1,Q1]$+$[1,Q2]$&gt;=5" with values "2" and "4" becomes "2+4&gt;=5", and
                    // the sum is 6.
                    try {
                        int value = Integer.parseInt(replaceWith);
                        if (needToAdd) {
                            additionalSum = additionalSum + value;
                        }
                    } catch (Exception ex) {

                    }
                } else if (parsed.length > 2) {
                    // Three-part tokens become the 0 or 1 from getText(objectCode, answerCode),
                    // summed under the same '+' rule.
                    boolean needToAdd = true;
                    try {
                        String previousChar = strip_reponse_text.substring(start - 1, start);
                        if (previousChar.equals("+")) {
                            needToAdd = true;
                        } else {
                            needToAdd = false;
                        }
                    } catch (Exception ex) {

                    }
                    int value = getText(
                            parsed[1],
                            parsed[2]);
                    strip_reponse_text = strip_reponse_text.replace(
                            "$[" + tmp + "]$",
                            "" + value
                    );
                    if (needToAdd) {
                        additionalSum = additionalSum + value;
                    }
                }
                strip_reponse_text = strip_reponse_text.replace(
                        ("$[" + tmp + "]$"), "");
            } else {
                break;
            }
        }

        // Two-character operators are tested before their one-character prefixes, because "&lt;="
        // also contains "&lt;". The right side must be an integer. If it is not, or is missing,
        // the text falls through to the != and = checks below.
        if (strip_reponse_text.contains("&lt;=")) {
            String[] sides = strip_reponse_text.split("&lt;=");
            try {
                int input = Integer.parseInt(sides[1].trim());
                // The left side is computed as an expression; the token sum is used only when
                // exp4j cannot parse it. Example: "2+4&gt;=5" computes 6 and returns true.
                int output = calculateMath(sides[0], additionalSum);
                return output <= input;
            } catch (Exception ex) {

            }
        } else if (strip_reponse_text.contains("&gt;=")) {
            String[] sides = strip_reponse_text.split("&gt;=");
            try {
                int input = Integer.parseInt(sides[1].trim());
                int output = calculateMath(sides[0], additionalSum);
                return output >= input;
            } catch (Exception ex) {

            }
        } else if (strip_reponse_text.contains("&lt;")) {
            String[] sides = strip_reponse_text.split("&lt;");
            try {
                int input = Integer.parseInt(sides[1].trim());
                int output = calculateMath(sides[0], additionalSum);
                return output < input;
            } catch (Exception ex) {

            }
        } else if (strip_reponse_text.contains("&gt;")) {
            String[] sides = strip_reponse_text.split("&gt;");
            try {
                int input = Integer.parseInt(sides[1].trim());
                int output = calculateMath(sides[0], additionalSum);
                return output > input;
            } catch (Exception ex) {

            }
        }

        boolean isDisplay = false;
        // != is checked before =, because "!=" also contains "=". A numeric right side is compared
        // with the computed left side. Otherwise both sides are compared as strings, with quotes
        // stripped when the right side has one.
        if (strip_reponse_text.contains("!=")) {
            String[] sides = strip_reponse_text.split("!=");
            boolean isQuoted = false;
            if (sides[1].contains("'")) {
                isQuoted = true;
            }
            try {
                double number = Double.parseDouble(sides[1].trim());
                int output = calculateMath(sides[0], additionalSum);
                if (output != number) {
                    isDisplay = true;
                }
            } catch (Exception ex) {
                if (isQuoted) {

                    if (sides.length == 2 && !sides[0].replace("'", "").equals(sides[1].replace("'", ""))) {
                        isDisplay = true;
                    }
                } else {

                    if (sides.length == 2 && !sides[0].equals(sides[1])) {
                        isDisplay = true;
                    }
                }
            }
        } else if (strip_reponse_text.contains("=")) {
            // Example: "yes='yes'" fails the number parse, so the strings are compared without
            // quotes and match. Both string paths here strip quotes.
            String[] sides = strip_reponse_text.split("=");
            boolean isQuoted = false;
            if (sides[1].contains("'")) {
                isQuoted = true;
            }
            try {
                int output = calculateMath(sides[0], additionalSum);
                double number = Double.parseDouble(sides[1].trim());
                if (output == number) {
                    isDisplay = true;
                }
            } catch (Exception ex) {
                if (isQuoted) {
                    if (sides.length == 2 && sides[0].replace("'", "").equals(sides[1].replace("'", ""))) {
                        isDisplay = true;
                    }
                } else {
                    if (sides.length == 2 && sides[0].replace("'", "").equals(sides[1].replace("'", ""))) {
                        isDisplay = true;
                    }
                }
            }
        }
        return isDisplay;
    }

    /**
     * Evaluates the text with exp4j and cuts the result to an int toward zero, so "7/2" gives 3.
     * An unknown function or unparsable text returns additionalSum instead; other exceptions reach
     * the caller.
     */
    private int calculateMath(String expression, int additionalSum) {
        try {
            return (int) new ExpressionBuilder(expression).build().calculate();
        } catch (UnknownFunctionException ex) {
            ex.printStackTrace();
        } catch (UnparsableExpressionException ex) {
            ex.printStackTrace();
        }
        return additionalSum;
    }

    /**
     * Check box with the fixed label "Critical", in the question's colour.
     */
    private CheckBox getShowCriticalView() {
        CheckBox c = new CheckBox(con);
        c.setText("Critical");
        c.setTextColor(Helper.getIntColor(questionObject.getColor()));
        viewId = getViewId(viewId);
        c.setId(viewId);
        setFontSize(c);
        c.setTag(questionObject.getDataID());
        return c;
    }

    /**
     * Label for the extra-info box. It gets a leading "*" when MiMandatory is "1", which also sets
     * IsMiMandatory; nothing here sets that flag back. Styling comes from the question's own font,
     * colour, size and alignment fields.
     */
    private TextView getMiView() {
        TextView t = new TextView(con);

        StringBuffer buf = new StringBuffer();
        if (Helper.comapreString(questionObject.getMiMandatory(), "1")) {
            buf.append("*");
            IsMiMandatory = true;
        }
        buf.append(Helper.getValidString(questionObject.getMiDescription()));

        t = getTextFromHtmlFormat(buf.toString(), t);
        t.setTag(questionObject.getDataID());
        viewId = getViewId(viewId);
        // Recorded so the end of prepareGroupLayout can find this label again.
        miLabelViewId = viewId;
        t.setId(viewId);
        t = setTextViewProperties(t, questionObject.getQuestionDescription(),
                questionObject.getFont(), questionObject.getColor(),
                questionObject.getSize(), questionObject.getItalics(),
                questionObject.getBold(), questionObject.getUnderline(),
                questionObject.getAlign());
        setFontSize(t);
        return t;
    }

    /**
     * Label for a title row. When a title's text matches the given one, ignoring case and
     * surrounding spaces, its converted alternative title is shown instead; with several matches,
     * the last one wins.
     */
    private TextView getTitleTextView(String title) {
        TextView t = new TextView(con);
        String altTitle = "";
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                if (titles.get(i).getTitleText() != null && title != null) {
                    if (titles
                            .get(i)
                            .getTitleText()
                            .toLowerCase()
                            .trim()
                            .equals(title.toLowerCase().trim())) {
                        altTitle = ConvertTextCodetoText(titles.get(i).getAltTitle());
                    }
                }
            }
        }

        // setFontSize runs before the colour is set, so the black set at the end holds even under
        // theme 0, where setFontSize turns a TextView white.
        setFontSize(t);
        title = ConvertTextCodetoText(title);
        t = getTextFromHtmlFormat(Helper.getValidString(title), t);
        if (altTitle != null && altTitle.length() > 0) {
            t.setText(Helper.makeHtmlString(altTitle));
        } else
            t.setText(Helper.makeHtmlString(title));
        t.setTextColor(con.getResources().getColor(
                android.R.color.black));
        return t;
    }

    /**
     * Text object, styled from the object's fields and then shown through makeHtmlString after its
     * text codes are converted.
     */
    private TextView getTextView() {
        TextView t = new TextView(con);
        t = setTextViewProperties(t, questionObject.getText(),
                questionObject.getFont(), questionObject.getColor(),
                questionObject.getSize(), questionObject.getItalics(),
                questionObject.getBold(), questionObject.getUnderline(),
                questionObject.getAlign());
        t.setTag(questionObject.getDataID());
        setFontSize(t);
        t = getTextFromHtmlFormat(Helper.getValidString(questionObject.getText()), t);
        t = getTextFromHtmlFormat(t.getText().toString(), t);

        t.setText(Helper.makeHtmlString(ConvertTextCodetoText(t.getText().toString())));
        if (questionObject.getText().contains("href")) {
            final String urlContent = questionObject.getText();
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        viewId = getViewId(viewId);
        t.setId(viewId);
        if (this.getSDK() > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect == 3) {
            t.setGravity(Gravity.RIGHT);
        }
        return t;
    }

    /**
     * Picture object at full display width and one eighth of its height, for example 1080 by 240
     * on a 1080 by 1920 screen, decoded from the object's picture bytes. An exception such as
     * missing bytes makes it return null.
     */
    private ImageView getImageView() {
        ImageView image;
        try {
            image = new ImageView(con);
            image.setLayoutParams(new RelativeLayout.LayoutParams(display
                    .getWidth(), display.getHeight() / 8));
            image.setImageBitmap(BitmapFactory
                    .decodeStream(new ByteArrayInputStream(questionObject
                            .getPictureData())));
            viewId = getViewId(viewId);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });
            image.setId(viewId);
            image.setTag(questionObject.getDataID());
            return image;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Link object. The anchor markup only styles the text; a tap starts an ACTION_VIEW intent for
     * urlContent after it passes through Helper.getValidURL.
     */
    private TextView getLinkedTextView() {
        TextView t = new TextView(con);
        final String urlContent = questionObject.getUrlContent();
        t.setText(Html.fromHtml("<a href=\"" + "http://www.google.com\">" + urlContent + "</a> "));
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openInBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getValidURL(urlContent)));
                con.startActivity(openInBrowser);
            }
        });

        viewId = getViewId(viewId);
        t.setId(viewId);
        t.setTag(questionObject.getDataID());
        setFontSize(t);
        return t;
    }

    /**
     * Views for non-question objects by type: 2 text, 3 picture, 8 link, 9 worker dropdown, 10
     * branch dropdown, and null for anything else. prepareGroupLayout builds types 9 and 10 itself
     * before it reaches this method.
     */
    private View getViewByObjectType(int type, boolean edit) {
        switch (type) {
            case 2:
                return getTextView();
            case 3:
                return getImageView();
            case 8:
                return getLinkedTextView();
            case 9:
                return getDropDownView(null, null, listWorkers, edit);
            case 10:
                return getDropDownView(null, listBranches, null, edit);

        }
        return null;
    }

    /**
     * Parses the string form of the API level.
     */
    @SuppressWarnings("deprecation")
    private int getSDK() {

        return Integer.valueOf(Build.VERSION.SDK);
    }

    /**
     * Size of an extra-info box. Short boxes are a quarter of the display width and a tenth of its
     * height, others 62 percent and a sixth; on 1080 by 1920 that is 270 by 192 or 669 by 320.
     * prepareGroupLayout asks for short boxes when miType is "2" or "5".
     */
    private RelativeLayout.LayoutParams getEditTextLayoutParam(int anchor,
                                                               boolean isShort) {

        RelativeLayout.LayoutParams rp;
        if (isShort) {
            rp = new RelativeLayout.LayoutParams((int) (display
                    .getWidth() * 25.0 / 100.0), display.getHeight() / 10);
            rp.addRule(setAlignmentOfView(Helper.getInt(questionObject
                    .getAlign())));
            rp.addRule(RelativeLayout.BELOW, anchor);
        } else {
            rp = new RelativeLayout.LayoutParams((int) (display
                    .getWidth() * 62.0 / 100.0), display.getHeight() / 6);
            rp.addRule(setAlignmentOfView(Helper.getInt(questionObject
                    .getAlign())));
            rp.addRule(RelativeLayout.BELOW, anchor);
        }
        return rp;
    }

    /**
     * Sets up a button that shows a date or time instead of an edit box. btextbox is assigned
     * first because the picker setups read it. Returns 1 for miType 3, 0 for 4, 6, 7 and 8, and -1
     * for any other type, which gets no picker.
     */
    public int getDateButtonEditTextView(Button addEditText, int miType,
                                         boolean edit) {
        btextbox = addEditText;
        viewId = getViewId(viewId);
        addEditText.setId(viewId);
        int SDK_INT = Integer.valueOf(Build.VERSION.SDK);
        if (edit) {
            QuestionnaireData thisData = getSingleAnswer(questionObject
                    .getDataID());
            if (thisData != null) {
                addEditText.setText(Helper
                        .makeHtmlString(thisData.getAnswerText()));
            }
        }
        setFontSize(addEditText);

        int result;
        switch (miType) {
            case 3:
                ShowDatePickerButton();
                result = 1;
                break;

            case 4:
            case 6:
            case 7:
            case 8:
                showTimePickerSecondsButton(addEditText);
                result = 0;
                break;

            default:
                result = -1;
                break;
        }

        addEditText.setBackgroundDrawable(con.getResources().getDrawable(
                R.drawable.backdatebox));
        return result;
    }

    /**
     * Each tap resets myCalendar to now, so the dialog opens at the current time, with seconds.
     * The "kk" pattern runs from 1 to 24, so a chosen hour of 0 is written as 24: 0:05:09 shows as
     * "24:05:09".
     */
    private void showTimePickerSecondsButton(
            final Button txtTime) {
        txtTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomTimePicker tm = new CustomTimePicker();
                myCalendar = Calendar.getInstance();
                tm.makeTimeDialog((Activity) con, questionObject
                                .getMiType(), myCalendar
                                .get(Calendar.HOUR_OF_DAY), myCalendar
                                .get(Calendar.MINUTE),
                        myCalendar.get(Calendar.SECOND), new MyTimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute, int second) {
                                String myFormat;

                                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                myCalendar.set(Calendar.MINUTE, minute);
                                myCalendar.set(Calendar.SECOND, second);

                                myFormat = "kk:mm:ss";
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        myFormat, Locale.ENGLISH);
                                txtTime.setText(Helper
                                        .makeHtmlString(sdf.format(myCalendar
                                                .getTime())));
                            }
                        });
            }

        });

        thisQGroup.setbTextbox(btextbox);
    }

    /*TIME PICKER*/
    private void showTimePickerSeconds(final EditText txtTime) {
        // Same dialog and format as showTimePickerSecondsButton, but writing into an edit box; the
        // group is not updated here.
        txtTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomTimePicker tm = new CustomTimePicker();
                myCalendar = Calendar.getInstance();
                tm.makeTimeDialog((Activity) con, questionObject
                                .getMiType(), myCalendar
                                .get(Calendar.HOUR_OF_DAY), myCalendar
                                .get(Calendar.MINUTE),
                        myCalendar.get(Calendar.SECOND), new MyTimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute, int second) {
                                String myFormat;

                                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                myCalendar.set(Calendar.MINUTE, minute);
                                myCalendar.set(Calendar.SECOND, second);

                                myFormat = "kk:mm:ss";
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        myFormat, Locale.ENGLISH);
                                txtTime.setText(Helper
                                        .makeHtmlString(sdf.format(myCalendar
                                                .getTime())));
                            }
                        });
            }

        });

    }

    /**
     * Shared by every picker here. The seconds pickers reset it to now on each tap, but
     * showTimePicker does not, so its dialog opens at the last time picked and keeps that time's
     * seconds.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Hour-and-minute dialog in 24-hour form. "HH" writes midnight as 00, unlike the "kk" pickers,
     * and the seconds come from whatever myCalendar held.
     */
    private void showTimePicker(final EditText txtTime) {
        final TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(android.widget.TimePicker timeView,
                                  int hourOfDay, int minute) {
                String myFormat;

                myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                myCalendar.set(Calendar.MINUTE, minute);

                myFormat = "HH:mm:ss";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                        Locale.ENGLISH);
                txtTime.setText(Helper.makeHtmlString(sdf.format(myCalendar
                        .getTime())));
            }
        };
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(con, t, myCalendar
                        .get(Calendar.HOUR_OF_DAY), myCalendar
                        .get(Calendar.MINUTE), true).show();
            }

        });
    }

    /**
     * Date picker for the button in btextbox. The result is day-month-year without padding, with
     * the zero-based month raised by one: monthOfYear 2 and dayOfMonth 5 give "5-3-" followed by
     * the year.
     */
    private void ShowDatePickerButton() {
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                NewUIQuestionGroupHelper.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;
                btextbox.setText(day + "-" + (month + 1) + "-"
                        + NewUIQuestionGroupHelper.this.year);
            }
        };
        btextbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Points btextbox at the tapped button, so the shared listener writes into this
                // button even if btextbox has moved to another question since setup.
                btextbox = (Button) v;
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(con, dateListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        thisQGroup.setbTextbox(btextbox);
    }

    /**
     * Builds the extra-info or free-text box with a counter label below it, both in a vertical
     * container. The box is registered on the group and filled from the saved answer text in edit
     * mode. On API 14 and up it is focused with the keyboard shown, and miType then shapes it.
     */
    private View getEditTextView(int miType, boolean edit) {
        final TextView txtView = new TextView(con);
        textbox = new EditText(con);
        textbox.setTextColor(R.color.black);
        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {
            if (null != btextbox)
                btextbox.setEnabled(false);
            if (null != textbox)
                textbox.setEnabled(false);
        }

        // The new box and the current button field are registered on the group before any saved
        // text is loaded.
        thisQGroup.setTextbox(textbox);
        thisQGroup.setbTextbox(btextbox);
        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {
            if (null != btextbox)
                btextbox.setEnabled(false);
            if (null != textbox)
                textbox.setEnabled(false);
        }
        int SDK_INT;
        // The box takes the next id, and the container reuses it below, so viewId stays on this
        // box for the next BELOW rule.
        viewId = getViewId(viewId);
        textbox.setId(viewId);
        textbox.setOnFocusChangeListener(onKeyBoardOn);
        if (modeSelect == 3) {
            textbox.setGravity(Gravity.RIGHT);
        }
        SDK_INT = Integer.valueOf(Build.VERSION.SDK);
        if (edit) {
            QuestionnaireData thisData = getSingleAnswer(questionObject
                    .getDataID());
            if (thisData != null) {
                textbox.setText(Helper.makeHtmlString(thisData.getAnswerText()));
            }
        }
        setFontSize(textbox);
        // txtCurrent is the box that the delayed keyboard request and the tap listener refer to.
        txtCurrent = textbox;
        // On API 14 and up the box takes focus, and the keyboard is requested 50 ms later through
        // a posted runnable; a tap requests it again.
        if (SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            txtCurrent.requestFocus();
            txtCurrent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((InputMethodManager) con
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(txtCurrent, 0);
                }
            }, 50);

            txtCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((InputMethodManager) con
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(textbox, 0);
                }
            });
        }
        // miType 0 hides the box, and 1 makes a four-line text box with a length counter. 2 and 5
        // make a number box with a calculator on long press. 3 adds a date picker, and 4, 6, 7 and
        // 8 a time picker with seconds.
        switch (miType) {
            case 0:
                textbox.setVisibility(View.GONE);
                break;
            case 1:
                textbox.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                textbox.setSingleLine(false);
                textbox.setLines(4);
                textbox.setHorizontallyScrolling(false);
                textbox.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                txtView.setTextSize(12f);
                textbox.setTag(questionObject);
                textbox.addTextChangedListener(new CustomTextWatcher(textbox) {


                    @Override
                    public void onTextChanged(CharSequence cs, int arg1,
                                              int arg2, int arg3) {
                        int miLength = cs.length();
                        String result = "";
                        Objects tempMiFreeQuestion = (Objects) mEditText.getTag();
                        // Picks the counter message. With no minimum and no maximum (0 or
                        // Integer.MAX_VALUE), the label is hidden. With no minimum it uses the
                        // min-zero text, with a set maximum the min-max-zero text, and otherwise
                        // the min-max text. #MAX# becomes the characters left, so a maximum of 50
                        // with 12 typed shows 38, and #MIN# becomes the minimum as given.
                        if (Helper.getInt(tempMiFreeQuestion.getMiFreeTextMinlength()) == 0 && ((Helper.getInt(tempMiFreeQuestion.getMiFreeTextMaxlength()) == 0) || (Helper.getInt(tempMiFreeQuestion.getMiFreeTextMaxlength()) == Integer.MAX_VALUE))) {
                            txtView.setVisibility(View.INVISIBLE);
                            result = "";
                        } else if (Helper.getInt(tempMiFreeQuestion.getMiFreeTextMinlength()) == 0) {
                            result = con
                                    .getString(R.string.questionnaire_min_zero_max);
                        } else if (Helper.getInt(tempMiFreeQuestion.getMiFreeTextMaxlength()) != 0
                                && Helper.getInt(tempMiFreeQuestion.getMiFreeTextMaxlength()) != Integer.MAX_VALUE) {
                            result = con
                                    .getString(R.string.questionnaire_min_max_zero);
                        } else {
                            result = con
                                    .getString(R.string.questionnaire_min_max);
                        }

                        result = result.replace(
                                "#MAX#",
                                ""
                                        + (Helper.getInt(tempMiFreeQuestion
                                        .getMiFreeTextMaxlength()) - miLength));
                        result = result.replace("#MIN#",
                                tempMiFreeQuestion.getMiFreeTextMinlength());
                        txtView.setText(result);
                        txtView.setTextColor(Color.parseColor("#993f6c"));

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                });
                // initial length message
                String result = "";
                // The same message is computed once for the text already in the box, so a
                // prefilled answer shows its remaining count at once.
                if (Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0 && ((Helper.getInt(questionObject.getMiFreeTextMaxlength()) == 0) || (Helper.getInt(questionObject.getMiFreeTextMaxlength()) == Integer.MAX_VALUE))) {
                    txtView.setVisibility(View.INVISIBLE);
                    result = "";
                } else if (Helper.getInt(questionObject.getMiFreeTextMinlength()) == 0) {
                    result = con
                            .getString(R.string.questionnaire_min_zero_max);
                } else if (Helper.getInt(questionObject.getMiFreeTextMaxlength()) != 0
                        && Helper.getInt(questionObject.getMiFreeTextMaxlength()) != Integer.MAX_VALUE) {
                    result = con
                            .getString(R.string.questionnaire_min_max_zero);
                } else {
                    result = con
                            .getString(R.string.questionnaire_min_max);
                }

                result = result.replace(
                        "#MAX#",
                        ""
                                + (Helper.getInt(questionObject
                                .getMiFreeTextMaxlength()) - textbox
                                .getText().toString().length()));
                result = result.replace("#MIN#",
                        questionObject.getMiFreeTextMinlength());
                txtView.setText(result);
                txtView.setTextColor(Color.parseColor("#993f6c"));

                // A positive maximum also caps input at that length, so the remaining count does
                // not drop below zero.
                if (Helper.getInt(questionObject.getMiFreeTextMaxlength()) > 0)
                    textbox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                            Helper.getInt(questionObject.getMiFreeTextMaxlength()))});

                // Below API 14 the bare box is returned, without the container and counter. From
                // API 14 on, the switch ends and the container is built.
                if (textbox != null && SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    return textbox;
                else
                    break;
            case 5:
            case 2:

                // Number boxes keep the counter label invisible.
                txtView.setVisibility(View.INVISIBLE);
                textbox.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                textbox.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Calculation cal = new Calculation((EditText) v);
                        cal.makeDialog(con);
                        return false;
                    }
                });
                textbox.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1,
                                              int arg2, int arg3) {
                        String result = "";
                        if (s.length() != 0) {
                            try {
                                Double.parseDouble(s.toString());
                            } catch (Exception ex) {

                            }
                        }
                        result = result.replace("#MIN#",
                                questionObject.getMiNumberMin());
                        txtView.setText(result);
                        txtView.setTextColor(Color.parseColor("#993f6c"));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                });
                if (textbox.getText().toString().length() > 0) {
                    try {
                        Double.parseDouble(textbox.getText().toString());
                    } catch (Exception ex) {

                    }
                }

                txtView.setVisibility(View.INVISIBLE);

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

        // miType "11" fills the box with the current time as kk:mm:ss, and "12" with the current
        // date as yyyy-MM-dd. Both boxes are hidden, so the value is saved without user input. The
        // object's miType must not be null.
        if (questionObject.getMiType().equals("11")) {
            String currentDateTimeString = new SimpleDateFormat("kk:mm:ss", Locale.ENGLISH)
                    .format(new Date().getTime());
            textbox.setText(currentDateTimeString);
            textbox.setTextColor(Color.BLACK);
            textbox.setVisibility(View.GONE);
        }
        if (questionObject.getMiType().equals("12")) {
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    .format(new Date().getTime());
            textbox.setText(currentDateTimeString);
            textbox.setTextColor(Color.BLACK);
            textbox.setVisibility(View.GONE);
        }

        LinearLayout container = new LinearLayout(con);
        container.setOrientation(LinearLayout.VERTICAL);

        if (modeSelect == 3) {
            txtView.setGravity(Gravity.RIGHT);
        }

        container.setId(viewId);
        // The box is a thirteenth of the display height with weight 3, and the label takes weight
        // 5.
        container.addView(textbox,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, display
                        .getHeight() / 13, 3));
        container.addView(txtView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 5));

        return container;
    }

    /**
     * Icon view with the given background; it takes the next view id.
     */
    private ImageView displayupdownicon(Drawable icon) {
        ImageView upDownIcon = new ImageView(con);
        upDownIcon.setBackgroundDrawable(icon);
        viewId = getViewId(viewId);
        upDownIcon.setId(viewId);
        return upDownIcon;
    }

    private void addView(View v) {
        if (currentViews == null) {
            currentViews = new ArrayList<View>();
        }
        currentViews.add(v);
    }

    /**
     * Returns the text before the first "-", or the whole id when there is none. The next two
     * helpers do the same with "_" and ";", and getActualTitleFromDataId returns the text after
     * the first ";".
     */
    private String getGroupIdFromDataId(String dataId) {
        if (dataId.contains("-")) {
            return dataId.substring(0, dataId.indexOf("-"));
        } else {
            return dataId;
        }

    }

    private String getDataIdFromDataId(String dataId) {
        if (dataId.contains("_")) {
            return dataId.substring(0, dataId.indexOf("_"));
        } else {
            return dataId;
        }

    }

    private String getTitleFromDataId(String dataId) {
        if (dataId.contains(";")) {
            return dataId.substring(0, dataId.indexOf(";"));
        } else {
            return dataId;
        }

    }

    private String getActualTitleFromDataId(String dataId) {

        if (dataId.contains(";")) {
            return dataId.substring(dataId.indexOf(";") + 1);
        } else {
            return dataId;
        }
    }

    /**
     * Splits a DataID of the form part1_part2-part3;rest and returns rest, or part3 when there is
     * no ";". Example: "12_3-7;Size" gives "Size" and "12_3-7" gives "7". Without "_" or "-" it
     * returns null, and the object has no title. Because replace removes every copy of a prefix, a
     * later repeat of it in the id is removed too.
     */
    private String convertDataIdForNameValuePair(String dataId) {

        if (dataId.contains("_")) {
            String dataIdPart1 = getDataIdFromDataId(dataId);
            String dataIdPart2 = getGroupIdFromDataId(dataId.replace(
                    dataIdPart1 + "_", ""));
            if (dataId.contains("-")) {
                String dataIdPart3 = getTitleFromDataId(dataId.replace(
                        dataIdPart1 + "_" + dataIdPart2 + "-", ""));
                if (dataId.contains(";")) {
                    return getActualTitleFromDataId(dataId.replace(
                            dataIdPart1 + "_" + dataIdPart2 + "-" + dataIdPart3,
                            ""));
                } else {
                    return dataIdPart3;
                }

            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True when part3 of the DataID equals the qgtID of one of the titles kept by simpleTitleRows,
     * so an object whose title was filtered out is not shown. Ids without "_" or "-" give false.
     * titles must not be null here.
     */
    private boolean isTitleDisplayConditionValid(String dataId) {

        if (dataId.contains("_")) {
            String dataIdPart1 = getDataIdFromDataId(dataId);
            String dataIdPart2 = getGroupIdFromDataId(dataId.replace(
                    dataIdPart1 + "_", ""));
            if (dataId.contains("-")) {
                String dataIdPart3 = getTitleFromDataId(dataId.replace(
                        dataIdPart1 + "_" + dataIdPart2 + "-", ""));
                for (int i = 0; i < titles.size(); i++) {
                    if (titles.get(i).getqgtID().equals(dataIdPart3)) {
                        return true;
                    }

                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Shuffles the objects with a seeded generator; a negative seed is replaced
     * by the current second and stored in Helper.seed.
     */
    private static ArrayList<Objects> randomizeQuestions(
            ArrayList<Objects> listObjects, int randomseed) {
        ArrayList<Objects> randomizedList = new ArrayList<Objects>();

        Calendar cal = Calendar.getInstance();
        System.out.println("Seconds in current minute = "
                + cal.get(Calendar.SECOND));

        if (randomseed < 0) {
            randomseed = cal.get(Calendar.SECOND);
            Helper.seed = randomseed;
        }

        Random generator = new Random(randomseed);
        int totalQuestions = listObjects.size();
        // Draws a random index from what is left and moves that object over, so the caller's list
        // ends up empty and only the returned list holds the objects. The same seed gives the same
        // order, which is why a seed made here is stored in Helper.seed.
        while (randomizedList.size() != totalQuestions) {
            int nextVal = generator.nextInt(listObjects.size());
            randomizedList.add(listObjects.get(nextVal));
            listObjects.remove(listObjects.get(nextVal));
        }

        return randomizedList;
    }

    /**
     * Returns the list untouched when randomizing is off. Otherwise it returns the shuffled list,
     * and the list passed in is left empty.
     */
    public ArrayList<Objects> randomizeObjects(ArrayList<Objects> listObjects,
                                               Boolean isRandomize, int randomseed) {
        if (!isRandomize) {
            return listObjects;
        }
        return randomizeQuestions(listObjects, randomseed);
    }

    /**
     * Entry point that builds the whole group. It stores its arguments, resets the id counter and
     * per-build flags, prepares the table rows, then handles each object in list order. Type 7
     * objects set a jump, question objects fill a header cell and an answer cell, and workers,
     * branches and other objects fill one cell each. set, order and a non-empty list are required.
     */
    public View prepareGroupLayout(Display display, Helper helper, int mode,
                                   Set set, Order order,
                                   ArrayList<QuestionnaireData> answers, Context con,
                                   ArrayList<Objects> list, ScrollView scroller,
                                   RelativeLayout q_layout, ArrayList<Titles> titles2, Boolean isFillInbox, Boolean isRandomize, int questionNumber, String groupname) {
        this.groupName = groupname;
        this.questionNumber = questionNumber;
        firstEditText = null;
        this.display = display;
        this.modeSelect = mode;
        this.helper = helper;
        this.con = con;
        this.set = set;
        this.titles = titles2;

        // Branches and workers come from the set, so set must not be null.
        this.listBranches = set.getListBranches();
        this.listWorkers = set.getListWorkers();
        this.companyLink = set.getCompanyLink();
        this.order = order;
        // Objects are shuffled only when there are no titles. Helper.seed is passed, so a stored
        // seed repeats the earlier order.
        if (titles == null || titles.size() <= 0) {
            list = randomizeObjects(list, isRandomize, Helper.seed);
            listObjects = list;
        } else
            this.listObjects = list;
        this.questionnaireData = answers;
        spinnerFirstTime = true;
        show_attachedfilescreen = false;
        enableValidationQuestion = false;
        // The first view id handed out is therefore 101, the value getElseLayoutParam and
        // getListLayoutParam treat as the first view.
        this.viewId = 100;
        tempId = 0;
        isKeyboardOn = false;
        isNextObj = true;
        this.questionnaireLayoutt = q_layout;
        // The table stretches every column, so the cells share the width.
        TableLayout rootLayout = new TableLayout(con);
        rootLayout.setLayoutParams(new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout.setStretchAllColumns(true);

        // The cell being filled. addRow places the filled cell and returns a new empty one, so
        // each assignment from addRow starts the next cell.
        RelativeLayout questionnaireLayout = new RelativeLayout(con);

        ArrayList<TableRow> rows = new ArrayList<TableRow>();
        // With titles the table gets a header row plus one row per title that passes its
        // condition; without titles it gets two rows, one for headers and one for answers.
        if (titles != null && titles.size() != 0)
            rows = simpleTitleRows(2, rows, rootLayout);
        else
            rows = simpleTwoRowQuestions(2, rows, rootLayout);
        // Counted after randomizing, since the list may have been replaced by the shuffled one.
        int totalObjects = list.size();

        isHideAdditionalInfoSingleChoiceAnswers = 0;
        isMandatorySingleChoiceAnswers = 0;

        for (int objectIndex = 0; objectIndex < totalObjects; objectIndex++) {
            isSplit = false;
            showSubmitMenu = false;
            boolean shouldBeShown = true;
            String title = null;

            questionObject = list.get(objectIndex);

            // A DataID that names a title ties the object to that title's row. When the title is
            // not among the kept titles, title becomes null and addRow drops the object's cells.
            String titleNew = convertDataIdForNameValuePair(questionObject
                    .getDataID());

            if (titleNew != null) {
                title = convertDataIdForNameValuePair(questionObject
                        .getDataID());
                shouldBeShown = isTitleDisplayConditionValid(questionObject
                        .getDataID());
                if (!shouldBeShown) {
                    title = null;
                }
            }

            // A group is added for every object before the display check, so saveAnswers writes a
            // record even for objects that were not shown.
            this.thisQGroup = new dataQuestionGroup();
            qGroups.add(thisQGroup);

            // Mandatory only when the object's Mandatory value is exactly "1".
            thisQGroup.setMandatory(this.questionObject != null
                    && this.questionObject.getMandatory() != null
                    && this.questionObject.getMandatory().equals("1"));

            thisQGroup.setQbjecttype(this.questionObject.getObjectType());
            thisQGroup.setQuestionObject(questionObject);
            // An object hidden by its title gets "1=43" when it has no condition, so
            // IsObjectdisplaybyCondition hides it wherever it is checked later, validateAnswers2
            // included. An object whose condition is exactly "1=2" has it cleared to "", which
            // counts as shown.
            if (!shouldBeShown && ((questionObject.getObjectDisplayCondition() == null || questionObject
                    .getObjectDisplayCondition().equals("")))) {
                questionObject.setObjectDisplayCondition("1=43");
            } else if (questionObject.getObjectDisplayCondition() != null && questionObject
                    .getObjectDisplayCondition().equals("1=2")) {
                questionObject.setObjectDisplayCondition("");
            }
            thisQGroup.setObjcode(questionObject.getObjectCode());
            // order must not be null, since its ID goes onto every group and record.
            thisQGroup.setOrderID(order.getOrderID());

            // Types 9 and 10 get question type 0 and display type 0, and type 15 gets display type
            // 15. Other objects take both values from the object when present.
            if (questionObject.getObjectType().equals("9")
                    || questionObject.getObjectType().equals("10")) {

                thisQGroup.setQtype(0);
                thisQGroup.setDisplayType(0);

            } else if (this.questionObject.getObjectType().equals("15")) {

                thisQGroup.setQtype(0);
                thisQGroup.setDisplayType(15);

            } else if (this.questionObject.getQuestionTypeLink() != null
                    && this.questionObject.getDisplayType() != null) {
                thisQGroup.setQtype(Integer
                        .valueOf(questionObject.getQuestionTypeLink()));

                thisQGroup.setDisplayType(Integer.valueOf(questionObject
                        .getDisplayType()));

            } else if (questionObject.getDisplayType() != null) {
                this.thisQGroup.setDisplayType(Integer.valueOf(questionObject
                        .getDisplayType()));
            }

            try {
                isHideAdditionalInfoSingleChoiceAnswers = 0;
                isMandatorySingleChoiceAnswers = 0;

                // An object is built only when its condition holds and its title is valid.
                // Exceptions while building one object are printed, and the loop moves on to the
                // next object.
                if (IsObjectdisplaybyCondition(
                        questionObject
                                .getObjectDisplayCondition(), false)
                        && shouldBeShown) {
                    // A type 7 object shows nothing; it only stores the DataID to jump to.
                    if (Helper.comapreString(questionObject.getObjectType(), "7")) {
                        DataID = questionObject.getDestinationObject();
                    } else {

                        // skip objects until the jump destination is reached
                        if (!DataID.equals("")) {
                            if (!DataID.equals(questionObject.getDataID())) {
                                continue;
                            } else
                                DataID = "";
                        }
                        // Question objects are those of type "4" and any with a non-empty question
                        // type link.
                        if (Helper
                                .comapreString(questionObject.getObjectType(), "4")
                                || !Helper.IsEmptyString(questionObject
                                .getQuestionTypeLink())) {

                            isNextObj = true;
                            isGroupShown = true;
                            int groupAnchor = viewId;
                            if (groupAnchor < 0)
                                groupAnchor = 0;
                            // The caption anchors below the current last view. getGroupNameView
                            // takes viewId + 1 as its own id, so viewId moves on by one.
                            questionnaireLayout.addView(getGroupNameView(this.groupName, list.get(0).getObjectCode(), viewId),
                                    getGroupLayoutParam(groupAnchor));
                            if (!isGroupShown)
                                isGroupShown = true;

                            // getQuestionView gives the question text the id after questionId, and
                            // its params anchor it below questionId, the caption's id.
                            int questionId = viewId;
                            int questionAnchor = questionId < 0 ? 0 : questionId;
                            questionnaireLayout.addView(getQuestionView(questionId, false),
                                    getQuestionLayoutParam(questionAnchor));
                            // Attachment values "110" and "210" add an attachment button below the
                            // question text and a "select files" label beside it. The object's
                            // attachment value must not be null.
                            if (questionObject.getAttachment().equals("110") || questionObject.getAttachment().equals("210")) {
                                View attachView = getAttachmentView();
                                // getAttachmentView has just taken the id after the question text,
                                // so viewId - 1 is the question and the button goes below it.
                                RelativeLayout.LayoutParams layoutParam = getAttachmentLayoutParam(viewId - 1);
                                questionnaireLayout.addView(attachView, layoutParam);

                                TextView t = commentTextView(con.getResources().getString(
                                        R.string.questionnaire_select_files)
                                        + "\n");
                                t.setTag(questionObject.getDataID());
                                setFontSize(t);
                                t.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((Activity) con).openOptionsMenu();
                                    }
                                });

                                RelativeLayout.LayoutParams rpf = getAttachmentLayout(viewId - 1);
                                questionnaireLayout.addView(t, rpf);
                            }

                            // The description's id comes next, so viewId - 1 is the view before
                            // it: the "select files" label when there is an attachment, otherwise
                            // the question text.
                            View descriptionView = getQuestionDescriptionView();
                            descriptionView.setTag(questionObject.getDataID());
                            questionnaireLayout.addView(descriptionView, getLayoutParam(viewId - 1));

                            // The header cell is finished. addRow puts it in row 0, or drops it
                            // when titles rule it out.
                            questionnaireLayout = addRow(objectIndex, rows, questionnaireLayout, true, null, title);

                            // A row of answer labels is added unless the answers are shown as
                            // dropdowns (display types 1 and 5). The object's display type must
                            // not be null here.
                            if (questionObject.getListAnswers() != null
                                    && questionObject.getListAnswers().size() > 0
                                    && !(questionObject.getDisplayType()
                                    .equals("1"))
                                    && !(questionObject.getDisplayType()
                                    .equals("5"))) {
                                View answerLabelsView = writeAnswersHorizontally(
                                        Helper.getInt(questionObject
                                                .getDisplayType()), Helper
                                                .getInt(questionObject
                                                        .getQuestionTypeLink()),
                                        questionObject.getListAnswers()
                                );

                                // The label row is the first view of the new cell, so it needs no
                                // BELOW rule.
                                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                                        (int) (display.getWidth() * 0.62),
                                        LayoutParams.WRAP_CONTENT);
                                if (modeSelect == 3) {
                                    rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                }
                                questionnaireLayout.addView(answerLabelsView, rp);
                                answerLabelsView.setId(viewId);
                            }

                            // The anchor is taken before getAnswersView moves viewId, so with a
                            // label row the answers sit below it.
                            int anchor = viewId;
                            View answersView = getAnswersView(true);
                            if (answersView != null) {
                                questionnaireLayout.addView(answersView, getLayoutParam(anchor));
                            }

                            // A ShowCritical value of 1 adds the "Critical" box below the view
                            // added before it, the answers view when there is one.
                            if (Helper.getInt(questionObject.getShowCritical()) == 1) {
                                View criticalView = getShowCriticalView();
                                questionnaireLayout.addView(criticalView, getLayoutParam(viewId - 1));

                            }

                            // A positive miType adds the extra-info label below the previous view,
                            // and its id is recorded in miLabelViewId.
                            if (Helper.getInt(questionObject.getMiType()) > 0) {
                                TextView t = getMiView();
                                thisQGroup.setMiTextView(t);
                                t.setTag(questionObject.getDataID());
                                RelativeLayout.LayoutParams layoutParams = getLayoutParam(viewId - 1);
                                questionnaireLayout.addView(t, layoutParams);
                            }
                            // For other question types the extra-info box is built by
                            // getMiView(int, boolean), and MiText is set, which tells addAnswers
                            // to copy its text into the record. Type link "4" gets the plain edit
                            // box instead, which addAnswers reads through getEditTextData.
                            if (Helper.getInt(questionObject.getMiType()) > 0
                                    && !questionObject.getQuestionTypeLink()
                                    .equals("4")) {
                                View miEditView = getMiView(Helper.getInt(questionObject
                                                .getMiType()),
                                        true);
                                questionnaireLayout.addView(miEditView,
                                        getEditTextLayoutParam(
                                                viewId - 1,
                                                questionObject.getMiType().equals("2")
                                                        || questionObject.getMiType()
                                                        .equals("5")));
                                questionObject.setMiText(true);
                            } else if (questionObject.getQuestionTypeLink().equals(
                                    "4")) {
                                View editView = getEditTextView(Helper.getInt(questionObject
                                        .getMiType()), true);
                                questionnaireLayout
                                        .addView(
                                                editView,
                                                getEditTextLayoutParam(
                                                        viewId - 1,
                                                        questionObject.getMiType()
                                                                .equals("2")
                                                                || questionObject
                                                                .getMiType()
                                                                .equals("5")));
                            }

                            // The answer cell is finished; addRow puts it in the answers row or in
                            // its title's row.
                            questionnaireLayout = addRow(objectIndex, rows, questionnaireLayout, false, questionView, title);
                        } else if (Helper.IsValidObject(questionObject.getObjectType())) {
                            int objectType = Integer.parseInt(questionObject.getObjectType());
                            // Worker objects get four views with consecutive ids: caption label L,
                            // up/down icon L+1, search box L+2 and list L+3. The search box sits
                            // below the label and left of the icon, and the list sits below the
                            // search box.
                            if (objectType == 9) {
                                this.thisQGroup.setListWorkers(listWorkers);
                                View view = displayLabel(questionObject
                                        .getWorkerInputCaption());
                                view.setTag(questionObject.getDataID());
                                RelativeLayout.LayoutParams layoutParam = getElseLayoutParam();
                                questionnaireLayout.addView(view, layoutParam);

                                workerBranchImage = displayupdownicon(con.getResources()
                                        .getDrawable(R.drawable.down_btn));
                                workerBranchImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        // The icon toggles the list and swaps its own image
                                        // between down and up.
                                        if (workerListView.getVisibility() == View.GONE) {
                                            workerListView.setVisibility(View.VISIBLE);
                                            workerBranchImage.setBackgroundDrawable(con
                                                    .getResources().getDrawable(
                                                            R.drawable.up_btn));
                                        } else {
                                            workerListView.setVisibility(View.GONE);
                                            workerBranchImage.setBackgroundDrawable(con
                                                    .getResources().getDrawable(
                                                            R.drawable.down_btn));
                                        }
                                    }
                                });
                                questionnaireLayout.addView(workerBranchImage,
                                        getIconParam());
                                workerEditText = displayListEdit("");
                                RelativeLayout.LayoutParams editParam = getSearchEditTextLayoutParam();
                                questionnaireLayout.addView(workerEditText, editParam);
                                viewId = getViewId(viewId);
                                workerListView = getWorkerListView(viewId, questionObject);
                                this.thisQGroup.setWorkerListView(workerListView);
                                workerListView.setVisibility(View.GONE);
                                workerListView.setCacheColorHint(Color.TRANSPARENT);
                                // While a finger is down, the parent is told not to intercept
                                // touches, so dragging scrolls the list rather than the page. The
                                // list handles each event itself, and the event is consumed.
                                workerListView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int action = event.getAction();
                                        switch (action) {
                                            case MotionEvent.ACTION_DOWN:
                                                // Disallow ScrollView to intercept touch events.
                                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                                break;

                                            case MotionEvent.ACTION_UP:
                                                // Allow ScrollView to intercept touch events.
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }

                                        // Handle ListView touch events.
                                        v.onTouchEvent(event);
                                        return true;
                                    }
                                });
                                // Tapping the search box only opens the list.
                                workerEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (workerListView.getVisibility() == View.GONE) {
                                            workerListView.setVisibility(View.VISIBLE);
                                            workerBranchImage.setBackgroundDrawable(con
                                                    .getResources().getDrawable(
                                                            R.drawable.up_btn));
                                        }
                                    }
                                });
                                // Typing filters the list adapter by the text and opens the list
                                // if it is closed.
                                workerEditText.addTextChangedListener(new TextWatcher() {
                                    private int skipNextListFilter;

                                    @Override
                                    public void onTextChanged(CharSequence s, int arg1,
                                                              int arg2, int arg3) {
                                        if (skipNextListFilter != -1) {
                                            ArrayAdapter<String> a = ((ArrayAdapter<String>) workerListView
                                                    .getAdapter());
                                            a.getFilter().filter(s);
                                            if (workerListView.getVisibility() == View.GONE) {
                                                workerListView.setVisibility(View.VISIBLE);
                                                workerBranchImage
                                                        .setBackgroundDrawable(con
                                                                .getResources()
                                                                .getDrawable(
                                                                        R.drawable.up_btn));
                                            }

                                        } else
                                            skipNextListFilter = 0;
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s,
                                                                  int start, int count, int after) {

                                    }

                                });
                                // The list is half the display height; see getListLayoutParam.
                                questionnaireLayout.addView(workerListView, getListLayoutParam());

                                tempId = view.getId();

                                questionnaireLayout = addRow(objectIndex, rows, questionnaireLayout, false, questionView, title);
                            } else if (objectType == 10) {
                                // Branch objects are built the same way as workers, with the
                                // branch list and the branch caption.
                                this.thisQGroup.setListBranches(listBranches);
                                View view = displayLabel(questionObject
                                        .getBranchInputCaption());
                                RelativeLayout.LayoutParams layoutParam = getElseLayoutParam();
                                questionnaireLayout.addView(view, layoutParam);

                                workerBranchImage = displayupdownicon(con.getResources()
                                        .getDrawable(R.drawable.down_btn));
                                workerBranchImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        if (branchListView.getVisibility() == View.GONE) {
                                            branchListView.setVisibility(View.VISIBLE);
                                            workerBranchImage.setBackgroundDrawable(con
                                                    .getResources().getDrawable(
                                                            R.drawable.up_btn));
                                        } else {
                                            branchListView.setVisibility(View.GONE);
                                            workerBranchImage.setBackgroundDrawable(con
                                                    .getResources().getDrawable(
                                                            R.drawable.down_btn));
                                        }
                                    }
                                });
                                questionnaireLayout.addView(workerBranchImage,
                                        getIconParam());

                                branchEditText = displayListEdit("");
                                RelativeLayout.LayoutParams editParam = getSearchEditTextLayoutParam();
                                questionnaireLayout.addView(branchEditText, editParam);

                                viewId = getViewId(viewId);
                                branchListView = getBranchListView(viewId, questionObject);
                                this.thisQGroup.setBranchListView(branchListView);
                                branchListView.setVisibility(View.GONE);
                                branchListView.setCacheColorHint(Color.TRANSPARENT);
                                branchListView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        int action = event.getAction();
                                        switch (action) {
                                            case MotionEvent.ACTION_DOWN:
                                                // Disallow ScrollView to intercept touch events.
                                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                                break;

                                            case MotionEvent.ACTION_UP:
                                                // Allow ScrollView to intercept touch events.
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }

                                        // Handle ListView touch events.
                                        v.onTouchEvent(event);
                                        return true;
                                    }
                                });

                                branchEditText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (branchListView.getVisibility() == View.GONE) {
                                            branchListView.setVisibility(View.VISIBLE);
                                            workerBranchImage.setBackgroundDrawable(con
                                                    .getResources().getDrawable(
                                                            R.drawable.up_btn));
                                        }
                                    }
                                });

                                branchEditText.addTextChangedListener(new TextWatcher() {
                                    private int skipNextListFilter;

                                    @Override
                                    public void onTextChanged(CharSequence s, int arg1,
                                                              int arg2, int arg3) {
                                        if (skipNextListFilter != -1) {
                                            ArrayAdapter<String> a = ((ArrayAdapter<String>) branchListView
                                                    .getAdapter());
                                            a.getFilter().filter(s);
                                            if (branchListView.getVisibility() == View.GONE) {
                                                branchListView.setVisibility(View.VISIBLE);
                                                workerBranchImage
                                                        .setBackgroundDrawable(con
                                                                .getResources()
                                                                .getDrawable(
                                                                        R.drawable.up_btn));
                                            }

                                        } else
                                            skipNextListFilter = 0;
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s,
                                                                  int start, int count, int after) {

                                    }

                                });
                                questionnaireLayout.addView(branchListView, getListLayoutParam());
                                tempId = view.getId();

                                questionnaireLayout = addRow(objectIndex, rows, questionnaireLayout, false, questionView, title);
                            } else {
                                // Any other type gets its view from getViewByObjectType, placed at
                                // full width as its own cell.
                                View others = getViewByObjectType(objectType, true);
                                others.setTag(questionObject.getDataID());
                                setFontSize(others);
                                if (others != null) {
                                    questionnaireLayout.addView(others, getElseLayoutParam());
                                    tempId = others.getId();
                                    questionnaireLayout = addRow(objectIndex, rows, questionnaireLayout, false, questionView, title);
                                }
                            }
                        }
                    }
                } else {
                    if (!DataID.equals("")
                            && DataID.equals(questionObject.getDataID())) {
                        DataID = "";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // This acts on the flag left by the last object in the loop. Only views whose class is
        // exactly TextView or EditText are hidden, and the box is emptied before it is hidden.
        if (isHideAdditionalInfoSingleChoiceAnswers > 0) {
            View miText = questionnaireLayout.findViewById(miLabelViewId);
            setFontSize(miText);
            if (miText != null) {
                if (miText.getClass().equals(TextView.class)) {
                    miText.setVisibility(View.GONE);
                }
            }
            miText = questionnaireLayout.findViewById(miEditViewId);
            setFontSize(miText);
            if (miText != null) {
                if (miText.getClass().equals(EditText.class)) {

                    EditText et = ((EditText) miText);
                    et.setText("");
                    miText.setVisibility(View.GONE);
                }

            }
        }

        // The table scrolls sideways when its columns are wider than the screen.
        HorizontalScrollView scrollView = new HorizontalScrollView(con);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootLayout, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout groupContainer = new LinearLayout(con);
        groupContainer.setOrientation(LinearLayout.VERTICAL);
        isGroupShown = false;
        // The group caption is built with isGroupShown false, so its text is visible, unlike the
        // transparent per-question captions. It reads the first object's code, so list must not be
        // empty.
        groupContainer.addView(getGroupNameView(this.groupName, list.get(0).getObjectCode(), viewId), new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        isGroupShown = true;
        groupContainer.addView(scrollView, new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // firstEditText is set by getEditText and by the worker and branch search boxes; the first
        // one made gets focus.
        if (this.firstEditText != null)
            this.firstEditText.requestFocus();

        return groupContainer;
    }

    /**
     * Edit box that takes focus, with the id after lastId.
     */
    private View getHiddenEditView(String view, final String objectCode,
                                   int lastId) {
        EditText tt = new EditText(con);
        tt.setTextColor(R.color.black);
        viewId = getViewId(lastId);
        tt.setId(viewId);
        tt.setFocusable(true);
        tt.requestFocus();


        return tt;
    }

    /**
     * Numbering setting "1" prefixes questionNumber and ". ". Setting "2" prefixes the object code
     * up to its first ";", so "Q12;x" gives "Q12. ". Otherwise, or when the code is missing or
     * contains "null", the caption stands alone. The id set first is replaced by lastId + 1,
     * which also becomes viewId.
     */
    private View getGroupNameView(String caption, final String objectCode,
                                   int lastId) {
        String convertedView = ConvertTextCodetoText(caption);

        TextView t = null;
        t = new TextView(con);
        t.setId(lastId);
        StringBuffer buf = new StringBuffer();

        buf.append(Helper.getValidString(convertedView));
        t = setGroupTextViewProperties(t, convertedView);

        if (set.getEnableQuestionNumberingInForm().equals(
                "1")) {
            t.setText(Helper.makeHtmlString(questionNumber +
                    ". " + ConvertTextCodetoText(buf.toString())));
        } else if (objectCode == null || objectCode.contains("null") || !set
                .getEnableQuestionNumberingInForm().equals(
                        "2")) {
            t.setText(Helper.makeHtmlString(buf.toString()));
        } else {
            String displayCodeString = objectCode;
            if (objectCode != null && objectCode.contains(";")) {
                displayCodeString = objectCode.substring(0,
                        objectCode.indexOf(";"));
            }
            t.setText(Helper.makeHtmlString(displayCodeString + ". " + buf.toString()));
        }


        t.setGravity(Gravity.LEFT);
        viewId = getViewId(lastId);
        t.setId(viewId);
        if (this.getSDK() > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect == 3) {
            t.setGravity(Gravity.RIGHT);
        }
        setFontSize(t);
        // Transparent text keeps the caption's space in the cell without showing it.
        if (isGroupShown) {
            t.setTextColor(con.getResources().getColor(
                    android.R.color.transparent));
        }
        // 20 dp of padding on both sides.
        int pad = Constants.dpToPx(20);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    /**
     * Row 0 holds an empty title label, then one row is added for each title whose display
     * condition holds. titles is replaced by those shown titles, so addRow's row numbers and
     * titleCount cycle count only them.
     */
    private ArrayList<TableRow> simpleTitleRows(int a,
                                                ArrayList<TableRow> rows, TableLayout tableLayout) {
        TableRow row = new TableRow(con);
        rows.add(row);
        tableLayout.addView(row);
        View v = getTitleTextView("");
        row.addView(v);
        ArrayList<Titles> tempTitles = new ArrayList<Titles>();
        for (int tn = 0; tn < titles.size(); tn++) {
            boolean isObjectdisplaybyCondition = IsObjectdisplaybyCondition(
                    titles.get(tn).getDisplayCondition(), false);
            if (isObjectdisplaybyCondition) {
                row = new TableRow(con);
                rows.add(row);
                tableLayout.addView(row);
                tempTitles.add(titles.get(tn));
            }
        }
        titles = tempTitles;
        return rows;
    }

    /**
     * Without titles the table gets rowCount rows: row 0 for headers and row 1 for answer cells.
     * prepareGroupLayout passes 2.
     */
    private ArrayList<TableRow> simpleTwoRowQuestions(int rowCount,
                                                      ArrayList<TableRow> rows, TableLayout tableLayout) {
        for (int row = 0; row < rowCount; row++) {
            TableRow temp = new TableRow(con);
            rows.add(temp);
            tableLayout.addView(rows.get(row));
        }
        return rows;
    }

    /**
     * Places a filled cell in the table and returns a new one. Without titles, headers go to row 0
     * and answers to row 1. With titles, titleCount cycles through them: each answer cell goes to
     * the row of its cycle position, with position 0 using the last row. A header is placed only
     * at the start of a cycle, and a null title drops the cell. With three titles, objects 1, 2
     * and 3 land in rows 1, 2 and 3, and only object 1 adds a header.
     */
    private RelativeLayout addRow(int ObjectCount, ArrayList<TableRow> rows,
                                  RelativeLayout cellLayout, boolean atTop, View addInTop, String title) {

        TableRow v = null;

        if (atTop && titles != null && titles.size() > 0) {
            v = rows.get(0);
            titleCount++;

            if (titleCount % titles.size() == 0) {
                titleCount = 0;
            }
            if (titleCount == 1 || totalDisplayed == 0) {
                if (title == null) {
                    return new RelativeLayout(con);
                }
                thisColor++;
            } else {
                return new RelativeLayout(con);
            }

        } else if (atTop) {
            v = rows.get(0);
            thisColor++;
        } else {
            if (titles != null && titles.size() > 0) {

                if (titleCount == 0) {
                    v = rows.get(titles.size());
                    totalDisplayed = 0;
                    if (title == null) {
                        return new RelativeLayout(con);
                    }
                    // The title label is added only while the row is empty, so it becomes the
                    // row's first cell.
                    if ((rows.get(titles.size()).getChildCount() == 0)
                            && (title != null)) {
                        rows.get(titles.size()).addView(getTitleTextView(title));
                    }
                }

                // At Bottom
                else {
                    if (titleCount == 1 || addInTop == null) {
                        if (title == null) {
                            return new RelativeLayout(con);
                        }

                        totalDisplayed++;
                        if ((rows.get(titleCount).getChildCount() == 0)
                                && (title != null)) {
                            rows.get(titleCount).addView(getTitleTextView(title));
                        }
                        v = rows.get(titleCount);
                    } else {
                        v = rows.get(titleCount);
                        questionView = null;
                    }
                }

            } else {
                v = rows.get(1);
            }
        }
        // The returned layout is always new; the one passed in has either been placed here or been
        // dropped.
        v.addView(cellLayout);
        return new RelativeLayout(con);
    }

    /**
     * Same routing as addRow, except that thisColor is left unchanged.
     */
    private RelativeLayout addRoww(int ObjectCount, ArrayList<TableRow> rows,
                                   RelativeLayout cellLayout, boolean atTop, View addInTop, String title) {

        TableRow v = null;

        if (atTop && titles != null && titles.size() > 0) {
            v = rows.get(0);
            titleCount++;

            if (titleCount % titles.size() == 0) {
                titleCount = 0;
            }
            if (titleCount == 1 || totalDisplayed == 0) {
                if (title == null) {
                    return new RelativeLayout(con);
                }
            } else {
                return new RelativeLayout(con);
            }

        } else if (atTop) {
            v = rows.get(0);
        } else {
            if (titles != null && titles.size() > 0) {

                if (titleCount == 0) {
                    v = rows.get(titles.size());
                    totalDisplayed = 0;
                    if (title == null) {
                        return new RelativeLayout(con);
                    }
                    if ((rows.get(titles.size()).getChildCount() == 0)
                            && (title != null)) {
                        rows.get(titles.size()).addView(getTitleTextView(title));
                    }
                }

                // At Bottom
                else {
                    if (titleCount == 1 || addInTop == null) {
                        if (title == null) {
                            return new RelativeLayout(con);
                        }

                        totalDisplayed++;
                        if ((rows.get(titleCount).getChildCount() == 0)
                                && (title != null)) {
                            rows.get(titleCount).addView(getTitleTextView(title));
                        }
                        v = rows.get(titleCount);
                    } else {
                        v = rows.get(titleCount);
                        questionView = null;
                    }
                }

            } else {
                v = rows.get(1);
            }
        }
        v.addView(cellLayout);
        return new RelativeLayout(con);
    }

    /**
     * set all properties of textview
     */
    private TextView setTextViewProperties(TextView t, String text,
                                           String font, String color, String size, String italics,
                                           String bold, String underline, String align) {

        t.setTextColor(Helper.getIntColor(color));
        // A size of 0 leaves the default size; setFontSize then scales whichever size is set.
        float s = Helper.getFloat(size);
        if (!(s == (float) 0.0))
            t.setTextSize(s);

        if (Helper.comapreString(italics, "1")) {
            t.setTypeface(null, Typeface.ITALIC);
        }
        // Bold is set after italic and replaces it, so both flags give bold only.
        if (Helper.comapreString(bold, "1"))
            t.setTypeface(null, Typeface.BOLD);
        if (Helper.comapreString(underline, "1"))
            t = setUnderLineText(text, t);

        // Align 1 gives right gravity, 2 centre, and anything else left.
        t.setGravity(setGravityAlignment(Helper.getInt(align)));
        setFontSize(t);
        return t;
    }

    /**
     * Group caption style: size 32 before scaling, bold, right gravity, and the colour getIntColor
     * gives for null.
     */
    private TextView setGroupTextViewProperties(TextView t, String text) {
        t.setTextColor(Helper.getIntColor(null));

        float s = Helper.getFloat("32");
        if (!(s == (float) 0.0))
            t.setTextSize(s);

        t.setTypeface(null, Typeface.BOLD);
        t.setGravity(Gravity.RIGHT);
        setFontSize(t);
        return t;
    }

    /**
     * set underline to text
     */
    private TextView setUnderLineText(String text, TextView t) {
        t.setPaintFlags(t.getPaintFlags()
                | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        // The view's text is replaced by the given string, so callers pass the text that should
        // show.
        t.setText(Helper.makeHtmlString(Helper.getValidString(text)));
        return t;
    }

    /**
     * A mandatory question gets a leading "*" and sets IsMandatory; any other question clears it.
     * getListItem and getDropDownView read that flag for the dropdown built after this view.
     */
    private View getQuestionView(int lastId, boolean isGroup) {
        TextView t = null;
        t = new TextView(con);
        t.setTag(questionObject.getDataID());
        StringBuffer buf = new StringBuffer();
        IsMandatory = false;
        if (Helper.comapreString(questionObject.getMandatory(), "1")) {
            buf.append("*");
            IsMandatory = true;
        }

        buf.append(Helper.getValidString(questionObject.getQuestion()));

        t = setTextViewProperties(t, buf.toString(), questionObject.getFont(),
                questionObject.getColor(), questionObject.getSize(),
                questionObject.getItalics(), questionObject.getBold(),
                questionObject.getUnderline(), questionObject.getAlign());
        // Numbering "1" puts the object's currentIndex and a space before the text when the index
        // is positive. Numbering "2" sets a null object code to "" on the object itself.
        if (set.getEnableQuestionNumberingInForm().equals("1")
                && questionObject.currentIndex > 0) {
            t.setText(Helper.makeHtmlString(questionObject.currentIndex + " " + ConvertTextCodetoText(buf.toString())));
        } else if (set.getEnableQuestionNumberingInForm().equals("2")) {
            if (questionObject.getObjectCode() == null) {
                questionObject.setObjectCode("");
            }
            if (questionObject.getObjectCode() != null) {
                String displayCodeString = questionObject.getObjectCode();
                if (displayCodeString.contains(";")) {
                    displayCodeString = displayCodeString.substring(0,
                            displayCodeString.indexOf(";"));
                }
                t.setText(Helper.makeHtmlString(" " + ConvertTextCodetoText(buf.toString())));
            }

        } else {
            t.setText(Helper.makeHtmlString(ConvertTextCodetoText(buf.toString())));
        }

        // The question text takes the id after lastId, which prepareGroupLayout passes as the
        // caption's id.
        viewId = getViewId(lastId);
        t.setId(viewId);
        if (this.getSDK() > Build.VERSION_CODES.HONEYCOMB_MR2 && modeSelect == 3) {
            t.setGravity(Gravity.RIGHT);
        }
        setFontSize(t);
        int pad = Constants.dpToPx(10);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    /**
     * Scales the text size through UIHelper.getFontSize for views whose class is exactly EditText,
     * Button, CheckBox, RadioButton or TextView; subclasses are left alone. Under theme 0 it also
     * sets edit text black and check boxes, radio buttons and text views white. Each step swallows
     * exceptions, so a null view does nothing.
     */
    private void setFontSize(View t) {

        try {

            if ((t.getClass().equals(EditText.class))) {
                EditText editText = (EditText) t;
                editText.setTextSize(UIHelper
                        .getFontSize(con, editText.getTextSize()));

                if (Helper.getTheme(con) == 0)
                    editText.setTextColor(con.getResources().getColor(
                            android.R.color.black));
            }
        } catch (Exception ex) {
        }
        try {

            if ((t.getClass().equals(Button.class))) {
                Button button = (Button) t;
                button.setTextSize(UIHelper.getFontSize(con,
                        button.getTextSize()));
            }
        } catch (Exception ex) {
        }
        try {
            if ((t.getClass().equals(CheckBox.class))) {
                CheckBox checkBox = (CheckBox) t;
                checkBox.setTextSize(UIHelper.getFontSize(con,
                        checkBox.getTextSize()));
                if (Helper.getTheme(con) == 0)
                    checkBox.setTextColor(con.getResources().getColor(
                            android.R.color.white));
            }
        } catch (Exception ex) {
        }
        try {
            if ((t.getClass().equals(RadioButton.class))) {
                RadioButton radioButton = (RadioButton) t;
                radioButton.setTextSize(UIHelper.getFontSize(con,
                        radioButton.getTextSize()));

                if (Helper.getTheme(con) == 0)
                    radioButton.setTextColor(con.getResources().getColor(
                            android.R.color.white));

            }
        } catch (Exception ex) {
        }
        try {
            if ((t.getClass().equals(TextView.class))) {
                TextView textView = (TextView) t;
                textView.setTextSize(UIHelper.getFontSize(con,
                        textView.getTextSize()));
                if (Helper.getTheme(con) == 0)
                    textView.setTextColor(con.getResources().getColor(
                            android.R.color.white));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Wraps getEditTextView and registers the box, the button and the whole view on the group,
     * disabling them under the job-in-progress check. When the group has an icon check group or a
     * multi-select, UIQuestionGroupHelper.hideShowMiInCheckBox is called with the answers and
     * those controls.
     */
    private View getMiView(int miType, boolean edit) {

        View txt = getEditTextView(miType, edit);
        this.thisQGroup.setTextbox(textbox);
        this.thisQGroup.setbTextbox(btextbox);
        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {
            if (null != btextbox)
                btextbox.setEnabled(false);
            if (null != textbox)
                textbox.setEnabled(false);
        }
        this.thisQGroup.setWholeMiView(txt);
        if (thisQGroup != null && (thisQGroup.getCustomCheckboxgrp() != null || thisQGroup.getMultiSpinner() != null)) {
            UIQuestionGroupHelper.hideShowMiInCheckBox(thisQGroup.getListAnswers(), thisQGroup.getMultiSpinner(), thisQGroup.getCustomCheckboxgrp(), this.thisQGroup);
        }
        return txt;
    }

    /**
     * Date picker for textbox, writing day-month-year as the button version does. A tap rebinds
     * textbox to the tapped box, so the shared listener fills the right one.
     */
    private void ShowDatePicker() {
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                NewUIQuestionGroupHelper.this.year = year;
                month = monthOfYear;
                day = dayOfMonth;
                textbox.setText(day + "-" + (month + 1) + "-"
                        + NewUIQuestionGroupHelper.this.year);
            }
        };
        textbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textbox = (EditText) v;
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(con, dateListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });

        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {
            if (null != btextbox)
                btextbox.setEnabled(false);
            if (null != textbox)
                textbox.setEnabled(false);
        }
        thisQGroup.setTextbox(textbox);
    }

    /**
     * Builds an edit box sized from the text limits. It is filled from the first non-empty of the
     * saved answer text, MI, free text and answer text. Its id is recorded in miEditViewId, and it
     * becomes firstEditText if none was set.
     */
    private View getEditText(int miType, boolean edit) {
        textbox = new EditText(con);
        textbox.setTextColor(R.color.black);
        if (firstEditText == null)
            firstEditText = textbox;
        // The length limits set the width in pixels and the line count; type 1 below resets the
        // lines to 4.
        textbox.setMinWidth(Helper.getInt(questionObject.getMiFreeTextMinlength()));
        textbox.setMaxWidth(Helper.getInt(questionObject.getMiFreeTextMaxlength()));
        textbox.setGravity(Gravity.TOP);
        textbox.setLines(Helper.getInt(questionObject.getMiFreeTextMaxlength()));

        viewId = getViewId(viewId);
        miEditViewId = viewId;
        textbox.setOnFocusChangeListener(onKeyBoardOn);
        textbox.setId(viewId);
        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {
            if (null != btextbox)
                btextbox.setEnabled(false);
            if (null != textbox)
                textbox.setEnabled(false);
        }
        thisQGroup.setTextbox(textbox);


        QuestionnaireData thisData = getSingleAnswer(questionObject
                .getDataID());
        if (thisData != null && thisData.getAnswerText() != null && !thisData.getAnswerText().equals("")) {
            textbox.setText(Helper.makeHtmlString(thisData.getAnswerText()));
        } else if (thisData != null && thisData.getMi() != null && !thisData.getMi().equals("")) {
            textbox.setText(Helper.makeHtmlString(thisData.getMi()));
        }
        else if (thisData != null && thisData.getFreetext() != null && !thisData.getFreetext().equals("")) {
            textbox.setText(Helper.makeHtmlString(thisData.getFreetext()));
        }
        else if (thisData != null && thisData.getAnsText() != null && !thisData.getAnsText().equals("")) {
            textbox.setText(Helper.makeHtmlString(thisData.getAnsText()));
        }
        setFontSize(textbox);

        if (order != null
                && order.getIsJobInProgressOnServer() != null
                && order.isDataIdEnabled(set, questionObject.getDataID())) {
            if (null != btextbox)
                btextbox.setEnabled(false);
            if (null != textbox)
                textbox.setEnabled(false);
        }
        thisQGroup.setTextbox(textbox);
        textbox.setTag(questionObject.getDataID());
        switch (miType) {

            case 1:

                textbox.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                textbox.setSingleLine(false);
                textbox.setLines(4);
                textbox.setHorizontallyScrolling(false);
                textbox.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                break;

            case 5:
            case 2:
                textbox.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                textbox.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Calculation cal = new Calculation((EditText) v);
                        cal.makeDialog(con);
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
        // Focus is cleared so the box does not hold focus once it is built.
        textbox.clearFocus();
        return textbox;
    }

    /**
     * Black caption label with the next view id.
     */
    private TextView displayLabel(String caption) {
        TextView t = new TextView(con);
        t.setText(Helper.makeHtmlString(caption));
        t.setTextColor(Color.BLACK);
        viewId = getViewId(viewId);
        t.setId(viewId);
        setFontSize(t);
        return t;
    }

    /**
     * Fills a given edit box and gives it the next id. The overload below creates the box first
     * and may make it firstEditText.
     */
    private EditText displayListEdit(EditText t, String text) {
        t.setText(Helper.makeHtmlString(text));
        t.setTextColor(Color.BLACK);
        viewId = getViewId(viewId);
        t.setId(viewId);
        setFontSize(t);
        return t;
    }

    private EditText displayListEdit(String text) {
        EditText t = new EditText(con);
        t.setTextColor(R.color.black);
        if (firstEditText == null)
            this.firstEditText = t;
        t.setText(Helper.makeHtmlString(text));
        t.setTextColor(Color.BLACK);
        viewId = getViewId(viewId);
        t.setId(viewId);
        setFontSize(t);
        t.clearFocus();
        return t;
    }

    /**
     * Search box params, built after the box took its id: viewId - 2 is the caption label it sits
     * below, and viewId - 1 is the icon it stays left of.
     */
    private RelativeLayout.LayoutParams getSearchEditTextLayoutParam() {

        RelativeLayout.LayoutParams rp;
        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
        rp.setMargins(0, 5, 0, 5);// left top right bottom
        rp.addRule(RelativeLayout.BELOW, viewId - 2);
        rp.addRule(RelativeLayout.LEFT_OF, viewId - 1);
        return rp;
    }
    /**
     * This function create WOrker list view
     */
    private ListView getWorkerListView(int viewId, Objects objects) {
        ListView lv = new ListView(con);
        final dataQuestionGroup workerGroup = thisQGroup;
        selectedWorker = -1;
        final QuestionnaireData thisData = getSingleAnswer(objects
                .getDataID());
        String[] dropDown = new String[listWorkers.size() + 1];
        dropDown[0] = "Not Selected";
        int ansCount = 0;
        final String[] array_spinner = dropDown;
        for (ansCount = 0; ansCount < listWorkers.size(); ansCount++) {
            Workers op = listWorkers.get(ansCount);
            array_spinner[ansCount + 1] = Helper.stripHtml(op
                    .getWorkerName());
            String workerId = op.getWorkerID();

            if (thisData != null) {
                if (thisData.getWorkerID() != null) {
                    if (thisData.getWorkerID().equals(workerId)) {
                        if (selectedWorker == -1)
                            selectedWorker = ansCount + 1;
                        thisQGroup.setSelectedWorker(selectedWorker);
                    }
                }

            }
        }
        lv.setAdapter(new ArrayAdapter<String>(con, UIHelper.getSpinnerLayoutSize(con,
                modeSelect), array_spinner));
        lv.setBackgroundColor(Color.GRAY);
        if (selectedWorker == -1)
            selectedWorker = 0;
        thisQGroup.setSelectedWorker(selectedWorker);
        skipNextListFilter = -1;
        if (array_spinner[selectedWorker].toLowerCase().equals("not selected")) {
            workerEditText.setText("");
            workerEditText.setHint(array_spinner[selectedWorker]);
        } else
            workerEditText.setText(Helper
                    .makeHtmlString(array_spinner[selectedWorker]));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView,
                                    int position, long id) {

                // Hides the keyboard; the activity must have a focused view at this point.
                InputMethodManager imm = (InputMethodManager) con
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) con).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                selectedWorker = position;
                workerGroup.setSelectedWorker(selectedWorker);
                if (spinnerFirstTime)
                    spinnerFirstTime = false;
                skipNextListFilter = -1;
                workerListView.setVisibility(View.GONE);
                workerBranchImage.setBackgroundDrawable(con.getResources()
                        .getDrawable(R.drawable.down_btn));
                // After filtering, position counts within the filtered list, so the tapped text is
                // looked up in the full array instead. Example: with "an" typed and two names
                // left, tapping the second gives position 1, but the scan finds that name's full
                // index. With duplicate names, the last match wins.
                for (int ansCount = 0; ansCount < array_spinner.length; ansCount++) {
                    if (array_spinner[ansCount].equals(((TextView) clickedView).getText().toString())) {
                        selectedWorker = ansCount;
                        workerGroup.setSelectedWorker(selectedWorker);
                    }
                }
                if (array_spinner[selectedWorker].toLowerCase().equals(
                        "not selected")) {
                    workerEditText.setText("");
                    workerEditText
                            .setHint(array_spinner[selectedWorker]);
                } else
                    workerEditText.setText(Helper
                            .makeHtmlString(array_spinner[selectedWorker]));
            }
        });
        return lv;
    }

    /**
     * Full display width and half its height, below viewId - 1 unless this is the first view. The
     * -15 top margin pulls the list up against the search box.
     */
    private RelativeLayout.LayoutParams getListLayoutParam() {

        RelativeLayout.LayoutParams rp;
        rp = new RelativeLayout.LayoutParams(display.getWidth(),
                (display.getHeight() / 2));
        rp.addRule(setAlignmentOfView(Helper.getInt(questionObject.getAlign())));
        rp.setMargins(5, -15, 15, 15);// left top right bottom
        if (viewId != 101) {
            rp.addRule(RelativeLayout.BELOW,
                    viewId - 1);
        }
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.ALIGN_RIGHT);
        return rp;
    }

    /**
     * Branch version of getWorkerListView, with the same position scheme and the same lookup by
     * tapped text.
     */
    private ListView getBranchListView(int viewId, Objects objects) {
        ListView lv = new ListView(con);
        final dataQuestionGroup branchGroup = thisQGroup;
        selectedBranch = -1;
        final QuestionnaireData thisData = getSingleAnswer(objects
                .getDataID());
        String[] dropDown = new String[listBranches.size() + 1];
        dropDown[0] = "Not Selected";
        int ansCount = 0;
        final String[] array_spinner = dropDown;
        for (ansCount = 0; ansCount < listBranches.size(); ansCount++) {
            Branches op = listBranches.get(ansCount);
            array_spinner[ansCount + 1] = Helper.stripHtml(op.getBranchName());
            String branchId = op.getBranchID();

            if (thisData != null) {
                if (thisData.getBranchID() != null) {
                    if (thisData.getBranchID().equals(branchId)) {
                        if (selectedBranch == -1)
                            selectedBranch = ansCount + 1;
                        thisQGroup.setSelectedBranch(selectedBranch);
                    }
                }
            }
        }
        lv.setAdapter(new ArrayAdapter<String>(con,
                UIHelper.getSpinnerLayoutSize(con, modeSelect), array_spinner));
        lv.setBackgroundColor(Color.GRAY);

        if (selectedBranch == -1)
            selectedBranch = 0;
        thisQGroup.setSelectedBranch(selectedBranch);
        skipNextListFilter = -1;
        if (array_spinner[selectedBranch].toLowerCase().equals("not selected")) {
            branchEditText.setText("");
            branchEditText.setHint(array_spinner[selectedBranch]);
        } else
            branchEditText.setText(Helper
                    .makeHtmlString(array_spinner[selectedBranch]));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView,
                                    int position, long id) {

                InputMethodManager imm = (InputMethodManager) con
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((Activity) con).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                selectedBranch = position;
                branchGroup.setSelectedBranch(selectedBranch);
                if (spinnerFirstTime)
                    spinnerFirstTime = false;
                skipNextListFilter = -1;
                branchListView.setVisibility(View.GONE);
                workerBranchImage.setBackgroundDrawable(con.getResources()
                        .getDrawable(R.drawable.down_btn));
                for (int ansCount = 0; ansCount < array_spinner.length; ansCount++) {
                    if (array_spinner[ansCount].equals(((TextView) clickedView)
                            .getText().toString())) {
                        selectedBranch = ansCount;
                        branchGroup.setSelectedBranch(selectedBranch);
                    }
                }

                if (array_spinner[selectedBranch].toLowerCase().equals(
                        "not selected")) {
                    branchEditText.setText("");
                    branchEditText.setHint(array_spinner[selectedBranch]);
                } else {
                    branchEditText
                            .setText(Helper
                                    .makeHtmlString(array_spinner[selectedBranch]));
                }
            }
        });
        return lv;
    }

    /**
     * this function get integer value of selected radio button/check box
     */
    private int getSingleChoiceAnswer(RadioGroup radioGroup2, CustomRadioButtonGroup customRadio,
                                      Spinner workerSpinner) {
        // For a radio group this is the checked button's id, which getRadioButtonView sets to the
        // answer index; none checked gives -1. For the image radio buttons of display type 0 it is
        // the selected position, and for a spinner the selected position. With none of them, it
        // is -1.
        if (radioGroup2 != null) {
            return radioGroup2.getCheckedRadioButtonId();
        } else if (customRadio != null)
            return customRadio.getSelectedItemPosition();
        else if (workerSpinner != null)
            return workerSpinner.getSelectedItemPosition();
        return -1;
    }

    /**
     * this function get editText data from EditText box
     */

    private QuestionnaireData getEditTextData(QuestionnaireData data,
                                              final EditText tmpEdit) {
        if (tmpEdit != null) {
            // Copies the box text into the record's answer text, then hides the keyboard 10 ms
            // later; failures there are ignored.
            data.setAnswerText(tmpEdit.getText().toString());
            tmpEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        ((InputMethodManager) con
                                .getSystemService(Activity.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        tmpEdit.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }

                }
            }, 10);
        }
        return data;
    }

    /**
     * This function fills the data model from the selected radio button, image radio button,
     * spinner item, checked check boxes or icon check buttons, or multi-select dropdown items
     *
     * @return feededData
     */
    private QuestionnaireData getAnswers(int qType, int radioDisplayOption,
                                         QuestionnaireData existingData, ArrayList<Answers> answerList,
                                         LinearLayout checkBoxView, RadioGroup radioGroup2,
                                         CustomRadioButtonGroup customRadio,
                                         CustomCheckButtonGroup customCheck,
                                         MultiSelectionSpinner multiSpinner, Spinner workerSpinner) {
        if (existingData == null)
            return null;
        switch (qType) {
            case 3:
            case 7:
                if (radioDisplayOption == 0 || radioDisplayOption == 1
                        || radioDisplayOption == 5) {
                    int index = getSingleChoiceAnswer(radioGroup2, customRadio, workerSpinner);
                    // An index of -1 means nothing is chosen or there is no choice control, and the
                    // stored answers stay untouched.
                    if (index != -1 && answerList != null) {
                        // The record's answers are cleared and replaced with the entry at the
                        // chosen index, and that index is stored as the position.
                        existingData.initListAnswer();
                        existingData.setAnswers(answerList.get(index));
                        existingData.setPosition(index);
                    }
                    break;
                }
                // other display types are handled as multiple choice
            case 8:
            case 9:
                // Each checked box's tag text is matched back to an answer, ignoring case. The
                // answers are cleared first, so unchecking a box removes its answer.
                if (checkBoxView != null) {
                    existingData.initListAnswer();
                    for (int grpCount = 0; grpCount < checkBoxView
                            .getChildCount(); grpCount++) {
                        CheckBox dynamicCheckBox = (CheckBox) checkBoxView.getChildAt(grpCount);
                        if (dynamicCheckBox.isChecked()) {
                            existingData
                                    .setAnswers(setCheckRadioAnswers(dynamicCheckBox.getTag()
                                            .toString(), answerList));
                        }
                    }
                } else if (customCheck != null) {
                    // Icon check buttons are read the same way, through each child's checked state
                    // and tag.
                    existingData.initListAnswer();
                    for (int grpCount = 0; grpCount < customCheck.getChildCount(); grpCount++) {
                        if (customCheck.getChildChecked(grpCount)) {
                            existingData.setAnswers(setCheckRadioAnswers(
                                    customCheck.getChildTagAt(grpCount), answerList));
                        }
                    }
                } else if (multiSpinner != null) {
                    // Multi-select items are matched back by their text in the same way.
                    existingData.initListAnswer();
                    List<String> selected = multiSpinner.getSelectedStrings();
                    for (int grpCount = 0; grpCount < selected.size(); grpCount++) {
                        existingData.setAnswers(setCheckRadioAnswers(selected.get(grpCount),
                                answerList));
                    }
                }
                break;
        }
        return existingData;
    }

    /**
     * Returns the first answer whose text equals the given text, ignoring case, or null.
     */
    private Answers setCheckRadioAnswers(String text, ArrayList<Answers> answerList) {
        for (int count = 0; count < answerList.size(); count++) {
            if (answerList.get(count).getAnswer().toLowerCase()
                    .equals(text.toLowerCase())) {
                return answerList.get(count);
            }
        }
        return null;
    }

    /**
     * Copies the worker or branch choice into the record. Position 0 or below stores ID "-1" with
     * "not selected". Position 3 stores the entry at index 2, because position 0 is the "Not
     * Selected" row.
     */
    private QuestionnaireData setBranchOrWorker(int objectType,
                                               QuestionnaireData data, ArrayList<Workers> listWorkers,
                                               ListView workerListView, int selectedWorker,
                                               ArrayList<Branches> listBranches, ListView branchListView,
                                               int selectedBranch, RadioGroup radioGroup2, Spinner workerSpinner) {
        getSingleChoiceAnswer(radioGroup2, null, workerSpinner);
        switch (objectType) {
            case 10:
                if (listBranches != null && branchListView != null) {
                    if (selectedBranch <= 0) {
                        data.setBranchID("-1");
                        data.setBrachtext("not selected");
                    } else {
                        data.setBranchID(listBranches.get(selectedBranch - 1)
                                .getBranchID());
                        data.setBrachtext(listBranches.get(selectedBranch - 1)
                                .getBranchName());
                    }
                }
                break;
            case 9:
                if (listWorkers != null && workerListView != null) {
                    if (selectedWorker <= 0) {
                        data.setWorkerID("-1");
                        data.setWorkertext("not selected");
                    } else {
                        data.setWorkertext(listWorkers.get(
                                selectedWorker - 1).getWorkerName());
                        data.setWorkerID(listWorkers.get(selectedWorker - 1)
                                .getWorkerID());
                    }
                }
        }
        return data;
    }

    /**
     * Writes each group's state into data: the first record with the group's DataID is updated in
     * place, otherwise a new record is appended. The same list is returned, and every record in it
     * must have a DataID.
     */
    public ArrayList<QuestionnaireData> saveAnswers(
            ArrayList<QuestionnaireData> data) {
        boolean answer_exist = false;
        for (int cntQGroup = 0; cntQGroup < qGroups.size(); cntQGroup++) {
            answer_exist = false;
            for (int cntData = 0; cntData < data.size(); cntData++) {
                QuestionnaireData q_data = data.get(cntData);

                if (qGroups.get(cntQGroup) != null
                        && q_data.getDataID().equals(
                        qGroups.get(cntQGroup).getQuestionObject()
                                .getDataID())) {
                    if (q_data != null) {
                        addAnswers(qGroups.get(cntQGroup), q_data);
                        answer_exist = true;
                        break;
                    }
                }
            }

            if (qGroups.get(cntQGroup) != null && !answer_exist) {
                data.add(addAnswers(qGroups.get(cntQGroup), null));
            }
        }
        return data;
    }

    private QuestionnaireData addAnswers(dataQuestionGroup temp,
                                         QuestionnaireData feededData) {
        // A new record is made when none exists for the group.
        if (feededData == null) {
            feededData = new QuestionnaireData();
        }
        // Identity fields are copied from the object and the group on every save.
        feededData.setObjectType(temp.getQuestionObject().getObjectType());
        feededData.setQuestionTypeLink(temp.getQuestionObject()
                .getQuestionTypeLink());
        feededData.setMiType(temp.getQuestionObject().getMiType());
        feededData.setDataID(temp.getQuestionObject().getDataID());
        feededData.setObjectCode(temp.getObjcode());
        feededData.setOrderID(temp.getOrderID());
        feededData.setQuestionText(temp.getQuestionObject().getQuestion());
        // Free text, finish time and extra-info text each hide the keyboard 10 ms after being
        // read.
        if (temp.getFreeTextbox() != null) {
            final EditText tmpEdit = temp.getFreeTextbox();
            setFontSize(temp.getFreeTextbox());
            feededData.setFreetext(temp.getFreeTextbox().getText().toString());
            tmpEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        ((InputMethodManager) con
                                .getSystemService(Activity.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        tmpEdit.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }

                }
            }, 10);
        }

        if (temp.getFinishTime() != null) {
            final EditText tmpEdit = temp.getFinishTime();
            setFontSize(temp.getFinishTime());
            feededData.setFinishtime(temp.getFinishTime().getText().toString());
            tmpEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        ((InputMethodManager) con
                                .getSystemService(Activity.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        tmpEdit.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }

                }
            }, 10);
        }
        // Extra-info text is copied only while MiText is set, and the flag is cleared after
        // reading. A later save copies it again only after prepareGroupLayout sets the flag anew.
        if (temp.getQuestionObject().getMiText() && temp.getTextbox() != null) {
            setFontSize(temp.getTextbox());
            feededData.setAnswerText(temp.getTextbox().getText().toString());
            temp.getQuestionObject().setMiText(false);
            final EditText tmpEdit = temp.getTextbox();
            tmpEdit.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        ((InputMethodManager) con
                                .getSystemService(Activity.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(
                                        tmpEdit.getWindowToken(), 0);
                    } catch (Exception ex) {
                    }

                }
            }, 10);
        }
        // Types 9 and 10 store the worker or branch. Type 4 stores text for question type 4 and
        // the chosen answers otherwise. Other types keep only the copied fields.
        if (temp.getQbjecttype() == 9 || temp.getQbjecttype() == 10) {
            feededData = setBranchOrWorker(temp.getQbjecttype(), feededData, temp.getListWorkers(), temp.getWorkerListView(), temp.getSelectedWorker(), temp.getListBranches(), temp.getBranchListView(), temp.getSelectedBranch(), temp.getRadioGroup(), temp.getSpinner());
        } else if (temp.getQbjecttype() == 4) {
            if (temp.getQtype() == 4) {
                feededData = getEditTextData(feededData, temp.getTextbox());
            } else {
                feededData = getAnswers(temp.getQtype(),
                        temp.getDisplayType(), feededData, temp
                                .getListAnswers(), temp.getCheckboxgrp(), temp
                                .getRadioGroup(), temp.getcustomRadioGroup(),
                                temp.getCustomCheckboxgrp(), temp.getMultiSpinner(),
                                temp.getSpinner());

            }
        }
        return feededData;
    }

    /**
     * Passes when neither Mandatory nor MiMandatory is "1", or when there is no question type
     * link. Otherwise the answer must not be blank, and question types 8 and 9 with plain check
     * boxes must also stay within the answer limit. Question type link and display type must be
     * numeric strings here.
     */
    private boolean ValidateForm2(Objects objects, dataQuestionGroup temp) {

        if (!Helper.comapreString(objects.getMandatory(), "1")
                && !Helper.comapreString(objects.getMiMandatory(), "1")
        ) {
            return true;
        } else if (objects.getQuestionTypeLink() == null) {
            return true;
        }
        if (!validateBlankAnswer(
                Integer.parseInt(objects.getQuestionTypeLink()),
                Integer.parseInt(objects.getDisplayType())
                , temp

        )) {
            return false;
        } else {
            if ((Integer.parseInt(objects.getQuestionTypeLink()) == 8
                    || Integer.parseInt(objects.getQuestionTypeLink()) == 9)
                    && temp.getCheckboxgrp() != null) {
                return isValidCheckBoxChecked(objects.getMaxAnswersForMultiple(), temp.getCheckboxgrp());
            }
        }
        return true;

    }

    /**
     * A null limit or "0" means no limit. Example: a limit of "2" with three boxes checked fails,
     * and two checked pass.
     */
    private boolean isValidCheckBoxChecked(String maxAnswersForMultiple, LinearLayout checkBoxGroup) {
        if (maxAnswersForMultiple == null)
            return true;
        int totalSelectedCheckBox = 0;
        for (int i = 0; i < checkBoxGroup.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) checkBoxGroup.getChildAt(i);
            if (checkBox.isChecked())
                totalSelectedCheckBox++;
        }
        if (totalSelectedCheckBox > Integer.parseInt(maxAnswersForMultiple)
                && !maxAnswersForMultiple.equals("0"))
            return false;
        else
            return true;
    }

    /**
     * Single choice shown as display 0, 1 or 5 passes with a checked radio or image radio button.
     * With a spinner it needs position 1 or more when mandatory, since 0 is the placeholder, and 0
     * or more otherwise. Multiple choice needs one checked box, icon check button or dropdown
     * item, and free text needs non-empty text. Every other combination returns false.
     */
    private boolean validateBlankAnswer(int qType, int display_type
            , dataQuestionGroup temp
    ) {

        switch (qType) {
            case 3:
            case 7:
                switch (display_type) {
                    case 1:
                    case 5:
                    case 0:
                        // The first control present decides, checked in the order radio group,
                        // icon radios, spinner.
                        if (temp.getRadioGroup() != null) {
                            return temp.getRadioGroup().getCheckedRadioButtonId() != -1;
                        }
                        if (temp.getcustomRadioGroup() != null) {
                            return temp.getcustomRadioGroup().getSelectedItemPosition() != -1;
                        }
                        if (temp.getSpinner() != null) {
                            if (temp.isMandatory()) {
                                return temp.getSpinner().getSelectedItemPosition() >= 1;
                            }
                            return temp.getSpinner().getSelectedItemPosition() >= 0;
                        }
                        break;
                }
                break;
            case 8:
            case 9:
                if (temp.getCheckboxgrp() != null) {
                    return isCheckBoxChecked(temp.getCheckboxgrp());
                }
                if (temp.getCustomCheckboxgrp() != null) {
                    for (int i = 0; i < temp.getCustomCheckboxgrp().getChildCount(); i++) {
                        if (temp.getCustomCheckboxgrp().getChildChecked(i))
                            return true;
                    }
                }
                if (temp.getMultiSpinner() != null) {
                    return temp.getMultiSpinner().getSelectedStrings().size() > 0;
                }
                break;

            case 4:

                if (temp.getTextbox() != null && !temp.getTextbox().getText().toString().equals("")) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Every child must be a CheckBox, since each one is cast.
     */
    private boolean isCheckBoxChecked(LinearLayout layout) {

        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) layout.getChildAt(i);
            if (checkBox.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the text is acceptable or there is no box, and miTypes other than 1 and 2
     * always pass. Number (2) and text length (1) pass when the text is empty, when both limits
     * are 0 or a limit is missing or not a number, or when the value is within the inclusive
     * range. Otherwise the range message with START and END filled in is returned. Example: a
     * range of 1 to 10 accepts "10" and rejects "11".
     */
    public String validateFreeTextBoxAnswer(Objects objects,
                                            EditText freeTextbox) {
        String msg = null;
        if (freeTextbox == null)
            return null;
        // miType must be a numeric string; any other value throws out of this method.
        int miType = Integer.parseInt(objects.getMiType());
        freeTextbox.getText().length();
        String alert = "";
        switch (miType) {
            case 3:
            case 4:
            case 5:
                return msg;
            case 2:// Number

                try {
                    int numberMin = Integer.parseInt(objects.getMiNumberMin());
                    int numberMax = Integer.parseInt(objects.getMiNumberMax());
                    alert = con
                            .getResources()
                            .getString(
                                    R.string.questionnaire_alert_text_betweeeen_first);
                    alert = alert.replace("START", String.valueOf(numberMin));
                    alert = alert.replace("END", String.valueOf(numberMax));

                    if (freeTextbox.getText().length() == 0) {
                        return msg;
                    }
                    // Text that does not parse as a number counts as 0, so "abc" against a range
                    // of 1 to 10 fails and gets the message.
                    double number = 0;
                    try {
                        number = Double
                                .parseDouble(freeTextbox.getText().toString());
                    } catch (Exception ex) {
                    }

                    if (numberMin == 0 && numberMax == 0) {
                        con.getResources().getString(
                                R.string.questionnaire_alert_additional);
                        return msg;
                    }
                    if (number >= numberMin && number <= numberMax) {
                        return msg;
                    }
                } catch (Exception e) {
                }
                break;
            case 1:// Max and Min Digits

                try {
                    int textLength = freeTextbox.getText().length();

                    int lengthMin = Integer.parseInt(objects
                            .getMiFreeTextMinlength());
                    int lengthMax = Integer.parseInt(objects
                            .getMiFreeTextMaxlength());
                    alert = con
                            .getResources()
                            .getString(
                                    R.string.questionnaire_alert_text_between_first);
                    alert = alert.replace("START", String.valueOf(lengthMin));
                    alert = alert.replace("END", String.valueOf(lengthMax));
                    if (freeTextbox.getText().length() == 0) {
                        return msg;
                    }
                    if (lengthMin == 0 && lengthMax == 0) {
                        con.getResources().getString(
                                R.string.questionnaire_alert_additional);
                        return msg;
                    }
                    if (textLength >= lengthMin && textLength <= lengthMax) {
                        return msg;
                    }
                } catch (Exception e) {
                }
                break;
        }
        // alert stays empty when a limit is missing or not a number, and for types without a
        // range; those pass rather than fail with no text.
        if (!alert.equals(""))
            msg = alert;
        return msg;
    }

    /**
     * Checks groups in qGroups order and stops at the first problem. It returns "err" for a
     * mandatory answer left blank or too many boxes checked, the range message for a box out of
     * range, and null when all pass. Groups whose display condition fails are skipped. It also
     * replaces the stored context.
     */
    public String validateAnswers2(Context con) {
        this.con = con;
        String AnswerError = null;
        for (int cntQuestion = 0; cntQuestion < qGroups.size(); cntQuestion++) {
            if (qGroups.get(cntQuestion) != null) {
                if (IsObjectdisplaybyCondition(qGroups
                        .get(cntQuestion).getQuestionObject()
                        .getObjectDisplayCondition(), true)) {
                    if (qGroups.get(cntQuestion) != null) {
                        if (!ValidateForm2(qGroups.get(cntQuestion)
                                .getQuestionObject(), qGroups.get(cntQuestion))) {
                            return "err";
                        }
                    }
                    AnswerError = validateFreeTextBoxAnswer(qGroups.get(
                            cntQuestion).getQuestionObject(), qGroups.get(
                            cntQuestion).getTextbox());
                    if (qGroups.get(cntQuestion).getTextbox() != null && AnswerError != null) {
                        return AnswerError;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns id + 1 without touching viewId; callers assign the result themselves.
     */
    private int getViewId(int id) {
        return ++id;
    }

    /**
     * Align 1 gives the right-edge rule, 2 horizontal centring, and anything else the left edge.
     */
    private int setAlignmentOfView(int qAlign) {
        switch (qAlign) {
            case 1:
                return RelativeLayout.ALIGN_PARENT_RIGHT;
            case 2:
                return RelativeLayout.CENTER_HORIZONTAL;
            default:
                return RelativeLayout.ALIGN_PARENT_LEFT;
        }
    }

    private int setGravityAlignment(int qAlign) {
        switch (qAlign) {
            case 1:

                return Gravity.RIGHT;
            case 2:
                return Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.LEFT;
        }
    }

    /**
     * Returns the value unchanged, so the sizes passed in are used as pixels.
     */
    public int convertDiptoPix(int value) {
        return value;
    }

}
