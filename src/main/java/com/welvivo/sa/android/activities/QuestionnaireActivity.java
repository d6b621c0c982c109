/*
 * Runs a wearable questionnaire screen that shows one question at a time and sends the user's
 * answer back over the Wearable message API. Question messages are decoded by readWatchObject,
 * stored in the static questionOnScreen and drawn by showQuestionAnswerOnScreen: a list of check
 * boxes when the question has answers, otherwise a spoken free-text answer. The adapter keeps one
 * CheckBox per answer position in radioList, and the back and forward buttons read those boxes or
 * the answer text into questionOnScreen before sendMessage serializes it to every connected node.
 * Messages are received only once the GoogleApiClient has connected and onConnected has registered
 * this activity as listener.
 */
package com.welvivo.sa.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvimex.sa.android.data.Answers;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.welvivo.sa.android.data.WatchObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import org.apache.commons.lang.SerializationUtils;

public class QuestionnaireActivity extends Activity implements MessageApi.MessageListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    Button     btnForward = null;
    Button     btnSpeak   = null;

    Button     btn_alert;
    public static final String TAG = "TAG";

    private SpeechRecognizer sr;

    private static final String  WEAR_MESSAGE_PATH    = "/other_msgs";

    /**
     * Incoming paths; onMessageReceived compares them with equalsIgnoreCase, so a path that
     * differs only in letter case still matches.
     */
    private static final String  QUESTION_ON_SCREEN   = "/QUESTION_ON_SCREEN";
    private static final String  QUESTION_VALIDATION  = "/QUESTION_VALIDATION";
    private static final String  QUESTION_START_ACTIVITY = "/QUESTION_STARTED";
    private static final String  QUESTION_LAST        = "/QUESTION_LAST";

    /**
     * Outgoing paths; each button click sends questionOnScreen on one of these, so the receiver
     * tells back, next and finish apart by path alone.
     */
    private static final String  NEXT_BTN             = "/NEXT_BTN";
    private static final String  PREV_BTN             = "/PREV_BTN";

    /**
     * One box per answer, indexed by answer position; the indices of checked boxes become the
     * selected answers. It is replaced each time a MyListAdapter is built.
     */
    public ArrayList<CheckBox>   radioList;
    /**
     * Read by every MyItemView constructor to pick its row layout, and by onBindViewHolder to
     * decide whether checking a box clears the others.
     */
    public boolean               isRadio;
    private WearableListView     layout_check_radio;

    protected String             username, password;
    public SharedPreferences     myPrefs;

    private static final String  FINISH_BTN           = "/FINISH_BTN";

    View                         alert_box;
    TextView                     textview_question, textview_answer, textview_alert;

    private GoogleApiClient      mApiClient;

    /**
     * Packages whose classes readWatchObject lets a message resolve. Matching is exact, so a class
     * in a subpackage such as java.util.concurrent is rejected.
     */
    private static final String[] MESSAGE_PACKAGES    = { "java.lang", "java.util", "com.welvivo.sa.android.data",
            "com.jalvimex.sa.android.data" };

    /**
     * Static, so it outlives the activity instance. It is set by start() and by each
     * QUESTION_ON_SCREEN message, and the button handlers write the user's answer into it before
     * sending it.
     */
    public static WatchObject    questionOnScreen     = null;

    public static String         langid;

    /**
     * Reduces a serialized class name to its package and checks it against MESSAGE_PACKAGES. Array
     * names lose each leading '[' first: "[[Ljava.util.ArrayList;" becomes "java.util.ArrayList",
     * whose package "java.util" is accepted.
     */
    private static boolean isMessageClass(String className)
    {
        String name = className;
        boolean isArray = false;
        while (name.startsWith("["))
        {
            name = name.substring(1);
            isArray = true;
        }
        if (isArray)
        {
            // One character left after the brackets means a primitive component type, such as "[I"
            // for an int array, which is accepted without a package check.
            if (name.length() == 1)
            {
                return true;
            }
            if (name.startsWith("L") && name.endsWith(";"))
            {
                name = name.substring(1, name.length() - 1);
            }
        }
        // Everything before the last dot is the package; for
        // "com.welvivo.sa.android.data.WatchObject" that is "com.welvivo.sa.android.data".
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        for (String allowed : MESSAGE_PACKAGES)
        {
            if (allowed.equals(pkg))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Deserializes a message payload, checking every class descriptor in the stream through
     * isMessageClass before it is resolved. A class outside the listed packages stops the read
     * with InvalidClassException.
     */
    private static WatchObject readWatchObject(byte[] payload) throws IOException, ClassNotFoundException
    {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(payload))
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                if (!isMessageClass(desc.getName()))
                {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in message");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
            {
                throw new InvalidClassException("Unexpected proxy class in message");
            }
        };
        try
        {
            // The root object must be a WatchObject; any other accepted type fails this cast with
            // ClassCastException. Callers see either exception, and onMessageReceived turns it
            // into a toast.
            return (WatchObject) in.readObject();
        }
        finally
        {
            // Closed in finally so the stream is released whether the read succeeds or throws.
            in.close();
        }
    }

    /**
     * Starts the screen and stores the object it should show. The new activity reads
     * questionOnScreen when its layout is inflated, so the static must hold the intended question
     * by then.
     */
    public static void start(Context con, WatchObject onScreenObject)
    {
        con.startActivity(new Intent(con, QuestionnaireActivity.class));
        questionOnScreen = onScreenObject;

    }

    /**
     * Runs on a worker thread because await() blocks until the node list and each send complete.
     * The payload is serialized again for every connected node. With no connected node, nothing is
     * sent. A null text sends a null payload; any non-null text must be a
     * WatchObject or the cast throws. Send results are not acted on.
     */
    private void sendMessage(final String path, final Object text)
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // await() with no timeout blocks this worker thread until the node list arrives,
                // which is why the work cannot run on the UI thread.
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mApiClient).await();
                for (Node node : nodes.getNodes())
                {
                    byte[] payload = null;
                    if (text != null)
                    {

                        payload = SerializationUtils.serialize((WatchObject) text);
                    }

                    Wearable.MessageApi
                            .sendMessage(mApiClient, node.getId(), path, payload).await();
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    }
                });
            }
        }).start();
    }

    /**
     * connect() returns at once; onConnected or onConnectionFailed is called later, and until
     * onConnected runs no message reaches onMessageReceived.
     */
    private void initGoogleApiClient()
    {
        mApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        mApiClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout holds a WatchViewStub that inflates its real content later, so every view
        // lookup and click listener is set up in onLayoutInflated below.
        setContentView(R.layout.questionaire_activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);

        initGoogleApiClient();

         // One recognizer serves the whole activity; it is released in onDestroy.
         sr =
         SpeechRecognizer.createSpeechRecognizer(this);
         // Results come back through the inner listener class, which writes the spoken text into
         // textview_answer.
         sr.setRecognitionListener(new listener());

        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener()
        {
            @Override
            public void onLayoutInflated(WatchViewStub stub)
            {
                Button btnBack = (Button) stub.findViewById(R.id.btnback);
                btnSpeak = (Button) stub.findViewById(R.id.btnSpeak);
                btnForward = (Button) stub.findViewById(R.id.btnforward);
                layout_check_radio = (WearableListView) stub.findViewById(R.id.layout_check_radio);

                textview_question = (TextView) stub.findViewById(R.id.textview_question);
                textview_answer = (TextView) stub.findViewById(R.id.textview_answer);

                alert_box = findViewById(R.id.layout_alert);
                textview_alert = (TextView) findViewById(R.id.textview_alert);
                btn_alert = (Button) findViewById(R.id.btnok);
                // Shows the question passed in through start(), if one was given.
                if(questionOnScreen!=null)
                {
                	   if(questionOnScreen.getQuestion()!=null)
                       {
                       	
                           textview_question.setText(questionOnScreen.getQuestion().getQuestion());
                       	showQuestionAnswerOnScreen(questionOnScreen);
                       	   
                       }
                }

                btnSpeak.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                         // Literal keys for the standard speech recognizer extras: free-form
                         // language model and at most five candidate results. The label becomes
                         // "R" here, and the listener callbacks set it back to "||".
                         Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                         intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                         intent.putExtra("calling_package", "voice.recognition.test");
                         intent.putExtra("android.speech.extra.MAX_RESULTS", 5);
                         sr.startListening(intent);
                         btnSpeak.setText("R");
                    }
                });

                btnBack.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // A visible text answer means a free-text question. Otherwise the answer
                        // is the list of checked indices, which are positions in radioList, that
                        // is, the answers' positions.
                        if (textview_answer.getVisibility() != View.VISIBLE)
                        {
                            ArrayList<Integer> selectedAnswers = new ArrayList<Integer>();
                            for (int i = 0; i < radioList.size(); i++)
                            {
                                if (radioList.get(i).isChecked())
                                {
                                    selectedAnswers.add(i);
                                }
                            }
                            // questionOnScreen must already hold a question here; the selection is
                            // stored on it before it is sent.
                            questionOnScreen.setSelectedAnswers(selectedAnswers);
                        }
                        else
                        {

                            // If nothing was spoken, this text still carries the "Ans: " prefix
                            // set in showQuestionAnswerOnScreen, which is not part of the answer.
                            questionOnScreen.setSelectedAnswer(textview_answer.getText().toString().replaceFirst("^Ans: ", ""));

                        }

                        // The current answer goes out with the back message, the same way the
                        // forward button sends it.
                        sendMessage(PREV_BTN, questionOnScreen);

                    }

                });
                btnForward.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        if (textview_answer.getVisibility() == View.VISIBLE)
                        {

                            // A spoken answer replaced the whole text, prefix included, so the
                            // strip only changes text that still starts with the saved "Ans: "
                            // value.
                            questionOnScreen.setSelectedAnswer(textview_answer.getText().toString().replaceFirst("^Ans: ", ""));

                        }
                        else
                        {

                            // radioList is null until the first MyListAdapter is built; in that
                            // case the question's selection is left as it was.
                            if (radioList != null)
                            {

                                ArrayList<Integer> selectedAnswers = new ArrayList<Integer>();
                                for (int i = 0; i < radioList.size(); i++)
                                {
                                    if (radioList.get(i).isChecked())
                                    {
                                        selectedAnswers.add(i);
                                    }
                                }
                                questionOnScreen.setSelectedAnswers(selectedAnswers);
                            }

                        }

                        // The label itself carries the state. It becomes "Finish" when the phone
                        // reports the last question; the answer goes with either message.
                        sendMessage(btnForward.getText().toString().equals("Finish") ? FINISH_BTN : NEXT_BTN, questionOnScreen);

                    }
                });

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Message callbacks are not tied to the UI thread, so all handling is posted to it. Each of
     * the three path checks is independent, and a message matches at most one of them.
     */
    @Override
    public void onMessageReceived(final MessageEvent messageEvent)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    // Only the button label changes; the payload of this message is not read. A
                    // later QUESTION_ON_SCREEN message sets the label again from isLast().
                    if (messageEvent.getPath().equalsIgnoreCase(QUESTION_LAST))
                    {
                        btnForward.setText("Finish");
                    }

                    if (messageEvent.getPath().equalsIgnoreCase(QUESTION_VALIDATION))
                    {
                        byte[] payload = messageEvent.getData();
                        WatchObject watchObject = readWatchObject(payload);

                        // A validation message with no text shows no alert.
                        if (watchObject.getValidationString() != null)
                        {
                            alert_box.setVisibility(View.VISIBLE);
                            textview_alert.setText(watchObject.getValidationString());
                            // The OK listener is set again on every alert and only hides the box;
                            // nothing is sent.
                            btn_alert.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        alert_box.setVisibility(View.GONE);
                                    }
                                });
                        }

                    }



                    if (messageEvent.getPath().equalsIgnoreCase(QUESTION_ON_SCREEN))
                    {
                        byte[] payload = messageEvent.getData();
                        WatchObject watchObject = readWatchObject(payload);

                        // This label is what the forward button reads to choose between FINISH_BTN
                        // and NEXT_BTN.
                        if (!watchObject.isLast())
                        {
                            btnForward.setText("Next");
                        }
                        else
                        {
                            btnForward.setText("Finish");
                        }
                        // The shared question is replaced before rendering, so later button clicks
                        // write into and send the new question.
                        questionOnScreen = watchObject;
                        textview_question.setText(watchObject.getQuestion().getQuestion());
                        showQuestionAnswerOnScreen(watchObject);

                    }

                }
                catch (Exception ex)
                {
                    // Any failure, including a payload refused by readWatchObject, becomes a toast
                    // with the exception message. questionOnScreen and the views keep whatever
                    // state they had reached.
                    Toast.makeText(QuestionnaireActivity.this, ex.getLocalizedMessage(), 100).show();

                }

            }

        });

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
    }

    @Override
    public void onConnected(Bundle arg0)
    {
        // Listening starts only after the connection is up; messages sent before this point are
        // not delivered to this activity.
        Wearable.MessageApi.addListener(mApiClient, this);
    }

    @Override
    protected void onDestroy()
    {
        // Releases the recognizer, stops message delivery and disconnects, in that order, when the
        // activity ends.
        super.onDestroy();
        sr.destroy();
        Wearable.MessageApi.removeListener(mApiClient, this);
        mApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int arg0)
    {

    }

    /**
     * Speech callbacks; only onResults changes the answer, and the others only log or reset the
     * speak button label.
     */
    class listener implements RecognitionListener
    {
          @Override
          public void onReadyForSpeech(Bundle params)
          {
                   Log.d(TAG, "onReadyForSpeech");
                   btnSpeak.setText("R");
          }
          @Override
          public void onBeginningOfSpeech()
          {
                   Log.d(TAG, "onBeginningOfSpeech");

          }
          @Override
          public void onRmsChanged(float rmsdB)
          {
                   Log.d(TAG, "onRmsChanged");

          }
          @Override
          public void onBufferReceived(byte[] buffer)
          {
                   Log.d(TAG, "onBufferReceived");

          }
          @Override
          public void onEndOfSpeech()
          {
                   Log.d(TAG, "onEndofSpeech");
                   btnSpeak.setText("||");

          }
          @Override
          public void onError(int error)
          {
                   Log.d(TAG,  "error " +  error);
                   btnSpeak.setText("||");
          }
          @Override
          public void onResults(Bundle results)
          {
                  btnSpeak.setText("||");
                  // The loop logs every candidate but keeps the first one, so with candidates
                  // "yes" and "yeah" the answer is "yes"; with no candidates the answer text is
                  // cleared.
                  String spokenText = new String();
                   Log.d(TAG, "onResults " + results);
                   ArrayList data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                   for (int i = 0; i < data.size(); i++)
                   {
                             Log.d(TAG, "result " + data.get(i));
                             spokenText = "" + data.get(0);
                   }
                   // The spoken text replaces the whole answer, including the "Ans: " prefix set
                   // by showQuestionAnswerOnScreen.
                   textview_answer.setText(spokenText);
                   
                   btnSpeak.setText("||");
          }
          @Override
          public void onPartialResults(Bundle partialResults)
          {
                   Log.d(TAG, "onPartialResults");
                   btnSpeak.setText("||");
          }
          @Override
          public void onEvent(int eventType, Bundle params)
          {
                   Log.d(TAG, "onEvent " + eventType);
                   btnSpeak.setText("||");
          }
 }
    private void showQuestionAnswerOnScreen(WatchObject question)
    {
        // isRadio must be set before the adapter, because each MyItemView reads it when
        // created to pick its layout. Display type "1", "4" or "0" combined with type link "8"
        // or "9" gives the advanced rows with no single-choice rule; everything else is single
        // choice.
        isRadio = true;
        if (question.getQuestion().getDisplayType() != null
                && (question.getQuestion().getDisplayType().equals("1")
                || question.getQuestion().getDisplayType().equals("4") || question.getQuestion()
                .getDisplayType().equals("0")))
        {

            if (question.getQuestion().getQuestionTypeLink() != null)
            {

                if (question.getQuestion().getQuestionTypeLink().equals("8")
                        || question.getQuestion().getQuestionTypeLink().equals("9"))
                {
                    isRadio = false;
                }

            }

        }
        // A non-empty answer list selects list mode, and hiding textview_answer is what the button
        // handlers later test to read check boxes instead of text.
        if(question.getQuestion().getListAnswers()!=null && question.getQuestion().getListAnswers().size()>0)
        {
        	layout_check_radio.setVisibility(View.VISIBLE);
        	textview_answer.setVisibility(View.GONE);
        	// When the question has a saved answer, its answers pre-check the matching boxes
        	// through the adapter constructor.
        	if(question.getSavedQuestion()!=null)
        	{
        		 layout_check_radio.setAdapter(new MyListAdapter(question.getQuestion().getListAnswers(),question.getSavedQuestion().getListAnswer()));
        	}
        	else
        	{
        		layout_check_radio.setAdapter(new MyListAdapter(question.getQuestion().getListAnswers(),null));
        	}
        	
        	btnSpeak.setVisibility(View.GONE);
        }
        else
        {
        	layout_check_radio.setVisibility(View.GONE);
            // Text mode shows the saved answer after the prefix, preferring getAnsText over
            // getAnswerText; with only an answer text of "Yes" the view shows "Ans: Yes".
            String lastAnswer = "Ans: ";
            if(question.getSavedQuestion()!=null)
            {
            	if(question.getSavedQuestion().getAnsText()!=null || question.getSavedQuestion().getAnswerText()!=null)
            	{
            		if(question.getSavedQuestion().getAnsText()!=null)
            		{
            			lastAnswer+=question.getSavedQuestion().getAnsText();
            		}
            		else
            		{
            			lastAnswer+=question.getSavedQuestion().getAnswerText();
            		}
            		
            	}
            }
            
            
            	textview_answer.setText(lastAnswer);
            	// Making the text visible switches both button handlers to read this text as the
            	// answer.
            	textview_answer.setVisibility(View.VISIBLE);
            	btnSpeak.setVisibility(View.VISIBLE);
            
        }

    }



    /**
     * Row view for the answer list. Its layout is fixed when it is built, from the isRadio value
     * at that moment.
     */
    private final class MyItemView extends FrameLayout implements WearableListView.Item
    {

        final TextView                                 txtView;
        final CheckBox                                 checkBox;
        private final int                              mFadedCircleColor;
        private final int                              mChosenCircleColor;
        private float                                  mScale;

        public MyItemView(Context context)
        {
            super(context);

            // radio questions use the simple row layout, others the advanced one
            if (isRadio)
            {

                View.inflate(context, R.layout.row_simple_item_layout, this);

            }
            else
            {
                View.inflate(context, R.layout.row_advanced_item_layout, this);

            }

            // Both row layouts must define the ids image and text, since the row and the adapter
            // look up these two views.
            checkBox = (CheckBox) findViewById(R.id.image);
            txtView = (TextView) findViewById(R.id.text);

            mFadedCircleColor = getResources().getColor(android.R.color.darker_gray);
            mChosenCircleColor = getResources().getColor(android.R.color.holo_blue_dark);
        }

        @Override
        public float getProximityMinValue()
        {
            // Minimum and maximum proximity are both 1, so the scaling animation does not change
            // the row size; only the text alpha changes.
            return 1f;
        }

        @Override
        public float getProximityMaxValue()
        {
            return 1f;
        }

        @Override
        public float getCurrentProximityValue()
        {
            return mScale;
        }

        @Override
        public void setScalingAnimatorValue(float value)
        {
            mScale = value;
        }

        @Override
        public void onScaleUpStart()
        {
            txtView.setAlpha(1f);
        }

        @Override
        public void onScaleDownStart()
        {
            // Rows away from the centre show their text at half opacity.
            txtView.setAlpha(.5f);
        }
    }

    public class MyListAdapter extends WearableListView.Adapter
    {
        private ArrayList<Answers> answerList;

        public MyListAdapter(ArrayList<Answers> answers, ArrayList<Answers> selectedAnswers)
        {
            answerList = answers;
            // Creating an adapter drops the boxes of the previous question. radioList holds one box
            // per answer, by position: the row's own box once it is bound, else a box with no view
            // that keeps the row's state.
            radioList = new ArrayList<CheckBox>();
            for (int i = 0; i < answerList.size(); i++)
            {
                final CheckBox chkBox = new CheckBox(QuestionnaireActivity.this);
                // Boxes are matched to saved answers by answer ID. With answer IDs A, B, C and a
                // saved answer with ID C, radioList starts as unchecked, unchecked, checked.
                // Answers that are null or have a null ID are never pre-checked.
                for (int j = 0; selectedAnswers != null && j < selectedAnswers.size(); j++)
                {
                    if (answerList.get(i) != null && answerList.get(i).getAnswerID() != null)
                    {
                        if (answerList.get(i).getAnswerID().equals(selectedAnswers.get(j).getAnswerID()))
                        {
                            chkBox.setChecked(true);
                        }
                    }
                }
                radioList.add(chkBox);
            }
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // A fresh row view is created for each holder, and the list reuses holders for other
            // positions.
            return new WearableListView.ViewHolder(new MyItemView(QuestionnaireActivity.this));

        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder viewHolder, int i)
        {
            try
            {
                MyItemView itemView = (MyItemView) viewHolder.itemView;
                final TextView txtView = (TextView) itemView.findViewById(R.id.text);

                final CheckBox chkBox = (CheckBox) itemView.findViewById(R.id.image);
                // A recycled row's box leaves the state of the row it showed in a box of its own,
                // and takes this row's.
                int shown = radioList.indexOf(chkBox);
                if (shown >= 0)
                {
                    CheckBox kept = new CheckBox(QuestionnaireActivity.this);
                    kept.setChecked(chkBox.isChecked());
                    radioList.set(shown, kept);
                }
                chkBox.setChecked(radioList.get(i).isChecked());
                Answers answer = answerList.get(i);
                txtView.setText(answer.getAnswer());
                // From here the box on screen is the one radioList holds for this position, so its
                // checks are seen by the button handlers.
                radioList.set(i, chkBox);
                // In advanced mode no listener is added, so boxes toggle on their own and several
                // answers can be selected.
                if (isRadio)
                {
                    chkBox.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // single choice: checking one box clears all the others
                            if (((CheckBox) v).isChecked())
                            {
                                // The loop covers detached boxes as well, so rows that are off
                                // screen are cleared too.
                                for (int i = 0; i < radioList.size(); i++)
                                {
                                    if (!radioList.get(i).equals(((CheckBox) v)))
                                    {
                                        radioList.get(i).setChecked(false);
                                    }

                                }
                            }
                        }
                    });
                }
            }
            catch (Exception ex)
            {
                // A failure while binding becomes a toast, and the row may keep the state of the
                // position it showed before.
                Toast.makeText(QuestionnaireActivity.this, ex.getLocalizedMessage(), 100).show();
            }

        }

        @Override
        public int getItemCount()
        {
            // One row per answer, matching the size of radioList built in the constructor.
            return answerList.size();
        }

    }

}
