/*
 * Drives the watch app's activities under Robolectric while a Phone paired from jobs.txt answers
 * them. Each step goes through Start.act, which runs one action and returns the activity then in
 * front, so screen follows the current activity after a tap, a row tap or a message from the
 * phone. Tests check view texts and visibility, the paths the phone has received in order, and the
 * answers it holds. The questionnaire helpers chain these steps: open the first assigned job's
 * detail, start it, then move forward through the questions.
 */
package com.welvivo.sa.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.Objects;
import com.welvivo.sa.android.data.WatchObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import standin.Phone;

/** The watch's screens, with the stand-in phone answering from jobs.txt. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    private Phone phone;
    /**
     * Replaced after every step with the activity Start.act returns, so the helpers always read
     * the activity in front.
     */
    private Activity screen;

    /**
     * A new Phone and a new MainActivity for each test. phone.received() therefore holds only this
     * test's messages, starting with the tab switch MainActivity sends on opening.
     */
    @Before
    public void start() throws Exception {
        phone = Phone.pair("src/test/resources/jobs.txt");
        screen = Start.act(null, current -> Start.open(MainActivity.class, null));
    }

    private void tap(int id) throws Exception {
        // Looks the view up in the activity current when the action runs, not in screen.
        screen = Start.act(screen, current -> {
            current.findViewById(id).performClick();
            return current;
        });
    }

    private void tapRow(int row) throws Exception {
        screen = Start.act(screen, current -> {
            Start.tapRow(current.getWindow().getDecorView(), row);
            return current;
        });
    }

    /** The phone sends the watch a message, as its app does. */
    private void phoneSends(String path, Serializable payload) throws Exception {
        // A null payload goes out as null data. Any other payload is serialized with
        // SerializationUtils, so the watch receives the object's serialized bytes.
        byte[] data = payload == null ? null : SerializationUtils.serialize(payload);
        screen = Start.act(screen, current -> {
            Wearable.MessageApi.sendMessage(null, MessageApi.WATCH_NODE, path, data);
            return current;
        });
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).isShown();
    }

    /**
     * The list's first child holds the rows. For a WearableListView this is the vertical layout
     * with one view per item.
     */
    private ViewGroup rows(int list) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(list)).getChildAt(0);
    }

    private List<String> rowTexts(int list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            texts.add(((TextView) rows(list).getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /**
     * The check state of each answer row, read from the CheckBox with id image.
     */
    private List<Boolean> checks() {
        List<Boolean> checked = new ArrayList<Boolean>();
        for (int i = 0; i < rows(R.id.layout_check_radio).getChildCount(); i++) {
            checked.add(((CheckBox) rows(R.id.layout_check_radio).getChildAt(i).findViewById(R.id.image)).isChecked());
        }
        return checked;
    }

    /**
     * Row 0 of the assigned tab opens its detail, and bnlogin starts the job, bringing
     * QuestionnaireActivity up on the first question.
     */
    private void openQuestionnaire() throws Exception {
        tap(R.id.btn_assigned);
        tapRow(0);
        tap(R.id.bnlogin);
    }

    /** Answers the first two questions (the first is answered already) up to the text question. */
    private void toTheTextQuestion() throws Exception {
        openQuestionnaire();
        tap(R.id.btnforward);
        // Row 1 is checked on the second question, which allows several checks, before moving on.
        tapRow(1);
        tap(R.id.btnforward);
    }

    /**
     * With no taps, the four balloon counts are already filled in by the time the opening tab
     * switch has been handled.
     */
    @Test
    public void balloonsShowTheCountsThePhoneSends() {
        assertEquals("[/SWITCH_TAB ASSIGNED]", phone.received().toString());
        assertEquals(Arrays.asList("3", "1", "0", "3"), Arrays.asList(text(R.id.txt_tab_one_balloon),
                text(R.id.txt_tab_two_balloon), text(R.id.txt_tab_three_balloon), text(R.id.txt_tab_four_balloon)));
    }

    /**
     * Each tab is tried through both its button and its label. Inside the same action, before the
     * phone's reply lands, the list holds a single Loading jobs row. After back hides the list,
     * MainActivity asks for the assigned tab again.
     */
    @Test
    public void eachTabAsksForItsJobsAndBackHidesThem() throws Exception {
        int[] tabs = { R.id.btn_assigned, R.id.txt_assigned, R.id.btn_scheduled, R.id.txt_scheduled,
                R.id.btn_in_progress, R.id.txt_in_progress, R.id.btn_completed, R.id.txt_completed };
        List<String> asked = new ArrayList<String>(Arrays.asList("/SWITCH_TAB ASSIGNED"));
        for (int i = 0; i < tabs.length; i++) {
            int tab = tabs[i];
            screen = Start.act(screen, current -> {
                current.findViewById(tab).performClick();
                assertEquals(Arrays.asList("Loading jobs"), rowTexts(R.id.layout_job_list));
                return current;
            });
            assertTrue(shown(R.id.layout_job_list));
            tap(R.id.btnBack);
            assertFalse(shown(R.id.layout_job_list));
            // i / 2 maps each button and label pair to one tab. For example i = 5, the in-progress
            // label, gives IN PROGRESS.
            asked.add("/SWITCH_TAB " + new String[] { "ASSIGNED", "SCHEDULED", "IN PROGRESS", "COMPLETED" }[i / 2]);
            asked.add("/SWITCH_TAB ASSIGNED");
        }
        assertEquals(asked, phone.received());
    }

    @Test
    public void rowsNameOrdersSurveyOrdersAndSurveys() throws Exception {
        tap(R.id.btn_assigned);
        assertEquals(Arrays.asList("Audit(2)", "East", "Poll"), rowTexts(R.id.layout_job_list));
    }

    /**
     * Index 2 is the third message, after the opening tab switch and the completed tab's switch.
     */
    @Test
    public void tappingAJobOpensItsDetail() throws Exception {
        tap(R.id.btn_completed);
        tapRow(1);
        assertTrue(screen instanceof JobDetailActivity);
        assertEquals("/start_job_detail", phone.received().get(2));
    }

    @Test
    public void syncCountsDownUntilThePhoneIsDone() throws Exception {
        tap(R.id.btn_sync);
        assertTrue(shown(R.id.layout_sync));
        tap(R.id.btn_cancel);
        assertFalse(shown(R.id.layout_sync));
        tap(R.id.btn_sync);
        screen = Start.act(screen, current -> {
            current.findViewById(R.id.btn_upload).performClick();
            assertTrue(shown(R.id.delayed_confirm) && !shown(R.id.layout_sync));
            return current;
        });
        assertEquals("/START_UPLOADING", phone.received().get(1));
        assertFalse(shown(R.id.delayed_confirm));
        phoneSends("/QUESTION_FINISHED", null);
        assertTrue(screen.isFinishing());
    }

    /**
     * The username, systemurl and password views show the order's client, its branch with its set,
     * and its date.
     */
    @Test
    public void detailShowsTheTappedJobsOrder() throws Exception {
        tap(R.id.btn_completed);
        tapRow(1);
        assertEquals(Arrays.asList("Acme", "South Branch Set= Audit", "13/12/2026"),
                Arrays.asList(text(R.id.username), text(R.id.systemurl), text(R.id.password)));
    }

    /**
     * detail is kept so the test can check that it finished once the questionnaire opened.
     * /start_job is the fourth message.
     */
    @Test
    public void startOpensTheQuestionnaireOnThePhonesQuestion() throws Exception {
        tap(R.id.btn_assigned);
        tapRow(0);
        Activity detail = screen;
        tap(R.id.bnlogin);
        assertTrue(detail.isFinishing() && screen instanceof QuestionnaireActivity);
        assertEquals("Clean?", text(R.id.textview_question));
        assertEquals("/start_job", phone.received().get(3));
    }

    /**
     * Opens the questionnaire the same way when the phone starts the job itself. After back, a
     * second start from the phone leaves MainActivity in front instead of reopening the
     * questionnaire.
     */
    @Test
    public void thePhoneStartingTheJobOpensTheQuestionnaire() throws Exception {
        tap(R.id.btn_assigned);
        tapRow(0);
        Activity detail = screen;
        screen = Start.act(screen, current -> {
            phone.startJob();
            return current;
        });
        assertTrue(detail.isFinishing() && screen instanceof QuestionnaireActivity);
        assertEquals("Clean?", text(R.id.textview_question));
        tapRow(0);
        assertEquals(Arrays.asList(true, false), checks());
        screen = Start.act(screen, current -> {
            current.onBackPressed();
            return current;
        });
        screen = Start.act(screen, current -> {
            phone.startJob();
            return current;
        });
        assertTrue(screen instanceof MainActivity);
    }

    /**
     * The first question opens with its saved answer, No, checked. Tapping Yes checks it and
     * clears No.
     */
    @Test
    public void singleChoiceStartsFromTheSavedAnswerAndClearsTheOthers() throws Exception {
        openQuestionnaire();
        assertEquals("Next", text(R.id.btnforward));
        assertEquals(Arrays.asList("Yes", "No"), rowTexts(R.id.layout_check_radio));
        assertEquals(Arrays.asList(false, true), checks());
        tapRow(0);
        assertEquals(Arrays.asList(true, false), checks());
    }

    @Test
    public void aRecycledRowKeepsEachAnswersCheck() throws Exception {
        openQuestionnaire();
        QuestionnaireActivity questions = (QuestionnaireActivity) screen;
        // A second adapter over the same activity binds one row view to two answers in turn, as a
        // recycled row would be. radioList keeps one entry per bound position, so the check on
        // position 0 survives the rebind while the shared row view shows position 1's unchecked
        // state.
        QuestionnaireActivity.MyListAdapter adapter = questions.new MyListAdapter(new ArrayList<Answers>(Arrays.asList(
                new Answers("1", "Yes"), new Answers("2", "No"))), null);
        WearableListView.ViewHolder row = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(row, 0);
        questions.radioList.get(0).setChecked(true);
        adapter.onBindViewHolder(row, 1);
        assertEquals(2, questions.radioList.size());
        assertTrue(questions.radioList.get(0).isChecked());
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.image)).isChecked());
    }

    /**
     * The second question allows several checks: rows 0 and 2 both stay checked.
     */
    @Test
    public void advancedRowsLetSeveralBeChecked() throws Exception {
        openQuestionnaire();
        tap(R.id.btnforward);
        tapRow(0);
        tapRow(2);
        assertEquals("Which shelves?", text(R.id.textview_question));
        assertEquals(Arrays.asList(true, false, true), checks());
    }

    /**
     * A File serializes but is not the payload the watch expects. The toast names java.io.File,
     * and the question on screen is unchanged.
     */
    @Test
    public void aPayloadOfAnotherClassIsRefused() throws Exception {
        openQuestionnaire();
        phoneSends("/QUESTION_ON_SCREEN", new File("x"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("java.io.File"));
        assertEquals("Clean?", text(R.id.textview_question));
    }

    /**
     * The text question shows its saved answer prefixed with Ans: and a speak button in place of
     * answer rows. A recognised phrase replaces the answer.
     */
    @Test
    public void textAnswerShowsTheSavedTextAndTakesSpeech() throws Exception {
        toTheTextQuestion();
        assertEquals("Ans: Good", text(R.id.textview_answer));
        assertTrue(shown(R.id.btnSpeak) && !shown(R.id.layout_check_radio));
        speak("Fine");
        assertEquals("Fine", text(R.id.textview_answer));
    }

    /**
     * Hands the latest recognizer a result bundle whose only candidate under RESULTS_RECOGNITION
     * is the given words.
     */
    private void speak(String words) throws Exception {
        tap(R.id.btnSpeak);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    /**
     * On the last question, Finish replaces Next. Moving back and forward sends the earlier
     * answers, which the phone then holds as No and Bread. Finish sends /FINISH_BTN last, with the
     * spoken text, and back destroys the recognizer.
     */
    @Test
    public void nextBackAndFinishSendTheAnswers() throws Exception {
        toTheTextQuestion();
        assertEquals("Finish", text(R.id.btnforward));
        tap(R.id.btnback);
        assertEquals("Which shelves?", text(R.id.textview_question));
        assertFalse(shown(R.id.textview_answer));
        tap(R.id.btnforward);
        assertEquals("Remarks?", text(R.id.textview_question));
        assertEquals("Ans: Good", text(R.id.textview_answer));
        assertEquals("No", phone.answers().get(0).getListAnswer().get(0).getAnswer());
        assertEquals("Bread", phone.answers().get(1).getListAnswer().get(0).getAnswer());
        speak("Fine");
        tap(R.id.btnforward);
        List<String> received = phone.received();
        assertEquals("/FINISH_BTN", received.get(received.size() - 1));
        assertEquals("Fine", phone.answers().get(2).getAnsText());
        screen = Start.act(screen, current -> {
            current.onBackPressed();
            return current;
        });
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        // A question message arriving after the questionnaire is closed still leaves the scheduled
        // tab listing its job.
        phoneSends("/QUESTION_ON_SCREEN", new WatchObject(new Objects("Clean?", "2", null, null), null, false, null));
        tap(R.id.btn_scheduled);
        assertEquals(Arrays.asList("Visit"), rowTexts(R.id.layout_job_list));
    }

    /**
     * /QUESTION_LAST needs no payload. It relabels Next as Finish on the current question.
     */
    @Test
    public void questionLastRelabelsNext() throws Exception {
        openQuestionnaire();
        phoneSends("/QUESTION_LAST", null);
        assertEquals("Finish", text(R.id.btnforward));
    }

    /**
     * The first press moves to the second question, which has nothing checked, so the second press
     * shows Phone.VALIDATION until ok hides it.
     */
    @Test
    public void aMissingAnswerShowsTheValidationUntilOk() throws Exception {
        openQuestionnaire();
        tap(R.id.btnforward);
        tap(R.id.btnforward);
        assertTrue(shown(R.id.layout_alert));
        assertEquals(Phone.VALIDATION, text(R.id.textview_alert));
        tap(R.id.btnok);
        assertFalse(shown(R.id.layout_alert));
    }
}
