/*
 * Stand-in for the phone paired to the watch, a device, with the phone app that the watch app
 * talks to. It answers the watch as that app would, from the jobs and questions of a data file
 * (see phone-jobs.txt beside it), and keeps the answers the watch sends:
 *   /SWITCH_TAB (tab name)        -> BALLOON_DATA: the four counts and that tab's jobs
 *   /start_job_detail (job)       -> /other_msgs: the job's order
 *   /start_job                    -> /QUESTION_ON_SCREEN: the job's first question
 *   /NEXT_BTN (answer)            -> /QUESTION_LAST on the last question, else
 *                                    /QUESTION_VALIDATION when the answer is missing, else the next question
 *   /PREV_BTN (answer)            -> /QUESTION_ON_SCREEN: the question before
 *   /FINISH_BTN (answer)          -> /QUESTION_FINISHED
 *   /START_DOWNLOADING, /START_UPLOADING -> /stop_download, /stop_upload
 * startJob() is the phone's user starting the shown job on the phone: /QUESTION_STARTED.
 */
package standin;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.jalvimex.sa.android.data.Answers;
import com.jalvimex.sa.android.data.BalloonData;
import com.jalvimex.sa.android.data.Objects;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.data.QuestionnaireData;
import com.jalvimex.sa.android.data.Survey;
import com.jalvimex.sa.android.data.orderListItem;
import com.welvivo.sa.android.data.WatchObject;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

public class Phone implements Node, MessageApi.MessageListener {

    public static final String VALIDATION = "Please answer the question";
    private static final String[] TABS = { "ASSIGNED", "SCHEDULED", "IN PROGRESS", "COMPLETED" };

    private final Map<String, ArrayList<orderListItem>> tabs = new LinkedHashMap<String, ArrayList<orderListItem>>();
    private final Map<orderListItem, List<Objects>> questions = new IdentityHashMap<orderListItem, List<Objects>>();
    private final Map<orderListItem, List<QuestionnaireData>> saved = new IdentityHashMap<orderListItem, List<QuestionnaireData>>();
    private final List<String> received = new ArrayList<String>();
    private orderListItem job;
    private int index;
    private boolean finished;

    /**
     * Reads the data file: tab-separated lines, '#' starts a comment.
     *   order    TAB  setName  count  statusName  branchName  branchFullname  clientName  date
     *   survey   TAB  surveyName
     *   question text  displayType  questionTypeLink  answers (a|b|c, or empty)  saved answer
     * A question belongs to the job above it. Answers get the IDs 1, 2, 3...; a saved answer is
     * those IDs, comma-separated, or the text of a question without answers.
     */
    public Phone(String jobsFile) throws IOException {
        for (String tab : TABS) {
            tabs.put(tab, new ArrayList<orderListItem>());
        }
        orderListItem last = null;
        for (String line : Files.readAllLines(Paths.get(jobsFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = Arrays.copyOf(line.split("\t", -1), 9);
            if (f[0].equals("question")) {
                questions.get(last).add(new Objects(f[1], f[2], f[3], answers(f[4])));
                saved.get(last).add(savedAnswer(answers(f[4]), f[5]));
                continue;
            }
            last = new orderListItem();
            if (f[0].equals("order")) {
                last.listOrders = new ArrayList<Order>();
                last.listOrders.add(new Order(f[2], Integer.parseInt(f[3]), f[4], f[5], f[6], f[7], f[8]));
            } else {
                last.surveyItem = new Survey(f[2]);
            }
            tabs.get(f[1]).add(last);
            questions.put(last, new ArrayList<Objects>());
            saved.put(last, new ArrayList<QuestionnaireData>());
        }
    }

    /** Pairs a phone with the jobs of the data file to the watch. */
    public static Phone pair(String jobsFile) throws IOException {
        Phone phone = new Phone(jobsFile);
        Wearable.MessageApi.pair(phone, phone);
        return phone;
    }

    @Override
    public String getId() {
        return "phone";
    }

    /** The paths the watch has sent, oldest first, each /SWITCH_TAB with its tab. */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    @Override
    public synchronized void onMessageReceived(MessageEvent event) {
        String path = event.getPath();
        String tab = path.equals("/SWITCH_TAB") ? new String(event.getData(), StandardCharsets.UTF_8) : null;
        received.add(tab == null ? path : path + " " + tab);
        if (tab != null) {
            send("BALLOON_DATA", new BalloonData(tabs.get(TABS[0]).size(), tabs.get(TABS[1]).size(),
                    tabs.get(TABS[2]).size(), tabs.get(TABS[3]).size(), tabs.get(tab)));
        } else if (path.equals("/start_job_detail")) {
            job = find(event.getData());
            if (job != null && job.listOrders != null) {
                send("/other_msgs", job.listOrders.get(0));
            }
        } else if (path.equals("/start_job")) {
            startQuestions("/QUESTION_ON_SCREEN");
        } else if (path.equals("/NEXT_BTN") && !finished && job != null) {
            boolean answered = keep((WatchObject) SerializationUtils.deserialize(event.getData()));
            if (index == questions.get(job).size() - 1) {
                send("/QUESTION_LAST", null);
            } else if (!answered) {
                send("/QUESTION_VALIDATION", new WatchObject(null, null, false, VALIDATION));
            } else {
                index++;
                sendQuestion("/QUESTION_ON_SCREEN");
            }
        } else if (path.equals("/PREV_BTN") && !finished && job != null) {
            keep((WatchObject) SerializationUtils.deserialize(event.getData()));
            index = Math.max(0, index - 1);
            sendQuestion("/QUESTION_ON_SCREEN");
        } else if (path.equals("/FINISH_BTN")) {
            if (!finished && job != null) {
                keep((WatchObject) SerializationUtils.deserialize(event.getData()));
            }
            finished = true;
            send("/QUESTION_FINISHED", null);
        } else if (path.equals("/START_DOWNLOADING")) {
            send("/stop_download", null);
        } else if (path.equals("/START_UPLOADING")) {
            send("/stop_upload", null);
        }
    }

    /** The phone's user starts the job shown in the job detail on the phone. */
    public synchronized void startJob() {
        startQuestions("/QUESTION_STARTED");
    }

    /** The answers the watch has given for the shown job, by question. */
    public synchronized List<QuestionnaireData> answers() {
        return saved.get(job);
    }

    private void startQuestions(String path) {
        if (job != null && !questions.get(job).isEmpty()) {
            index = 0;
            finished = false;
            sendQuestion(path);
        }
    }

    private void sendQuestion(String path) {
        List<Objects> list = questions.get(job);
        send(path, new WatchObject(list.get(index), saved.get(job).get(index), index == list.size() - 1, null));
    }

    /** Keeps the watch's answer to the question on screen; false when it gave none. */
    private boolean keep(WatchObject answer) {
        Objects question = questions.get(job).get(index);
        if (question.getListAnswers() != null && !question.getListAnswers().isEmpty()) {
            if (answer.getSelectedAnswers() == null || answer.getSelectedAnswers().isEmpty()) {
                return false;
            }
            ArrayList<Answers> chosen = new ArrayList<Answers>();
            for (int position : answer.getSelectedAnswers()) {
                chosen.add(question.getListAnswers().get(position));
            }
            saved.get(job).set(index, new QuestionnaireData(chosen, null, null));
            return true;
        }
        String text = answer.getSelectedAnswer() == null ? "" : answer.getSelectedAnswer();
        if (text.trim().isEmpty()) {
            return false;
        }
        saved.get(job).set(index, new QuestionnaireData(null, text, null));
        return true;
    }

    private orderListItem find(byte[] serialized) {
        for (List<orderListItem> jobs : tabs.values()) {
            for (orderListItem item : jobs) {
                if (Arrays.equals(SerializationUtils.serialize(item), serialized)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static ArrayList<Answers> answers(String field) {
        ArrayList<Answers> list = new ArrayList<Answers>();
        if (field != null && !field.isEmpty()) {
            String[] texts = field.split("\\|");
            for (int i = 0; i < texts.length; i++) {
                list.add(new Answers(String.valueOf(i + 1), texts[i]));
            }
        }
        return list;
    }

    private static QuestionnaireData savedAnswer(ArrayList<Answers> answers, String field) {
        if (field == null || field.isEmpty()) {
            return null;
        }
        if (answers.isEmpty()) {
            return new QuestionnaireData(null, null, field);
        }
        ArrayList<Answers> chosen = new ArrayList<Answers>();
        for (String id : field.split(",")) {
            chosen.add(answers.get(Integer.parseInt(id.trim()) - 1));
        }
        return new QuestionnaireData(chosen, null, null);
    }

    private void send(String path, Serializable payload) {
        byte[] data = payload == null ? null : SerializationUtils.serialize(payload);
        Wearable.MessageApi.sendMessage(null, MessageApi.WATCH_NODE, path, data);
    }
}
