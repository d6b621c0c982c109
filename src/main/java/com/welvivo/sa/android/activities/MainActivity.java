/*
 * Drives a watch screen that shows job counts and job lists supplied by every connected Wearable
 * node. The GoogleApiClient is built and connected in onCreate. Once connected, the activity
 * registers itself as message listener and asks for the ASSIGNED tab. Tab taps send SWITCH_TAB
 * with a tab name and show a placeholder list; a returning BALLOON_DATA message fills the count
 * balloons and, while the list is visible, rebuilds it. Tapping a job sends START_JOB_DETAIL with
 * the serialized item, and the sync buttons send start messages and loop a DelayedConfirmationView
 * until a stop message arrives.
 */
package com.welvivo.sa.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.DelayedConfirmationView;
import android.support.wearable.view.DelayedConfirmationView.DelayedConfirmationListener;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WatchViewStub.OnLayoutInflatedListener;
import android.support.wearable.view.WearableListView;
import android.support.wearable.view.WearableListView.ViewHolder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvimex.sa.android.data.BalloonData;
import com.jalvimex.sa.android.data.JobItem;
import com.jalvimex.sa.android.data.orderListItem;
import com.jalvimex.sa.android.dialog.Progress_Dialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

import org.apache.commons.lang.SerializationUtils;

/**
 * The activity itself is the message listener, the client connection callback and the
 * confirmation-view listener, so every callback below runs against this one instance.
 */
public class MainActivity extends Activity implements
		MessageApi.MessageListener,
		ConnectionCallbacks, OnConnectionFailedListener,
		DelayedConfirmationListener {

	protected WearableListView layout_job_list;
	protected RelativeLayout layout_job;
	Button btnLogin;
	protected String username;
	protected String password;

	View btn_in_progress, btn_scheduled, btn_assigned, btn_completed;
	View txt_in_progress, txt_scheduled, txt_assigned, txt_completed;
	
	/**
	 * Shared by both sendMessage overloads on background threads; the message listener is added in
	 * onConnected and removed in onDestroy.
	 */
	private GoogleApiClient mApiClient;
	private static final String WEAR_MESSAGE_PATH = "/other_msgs";

	/**
	 * Outgoing paths include START_DOWNLOADING, START_UPLOADING, SWITCH_TAB and START_JOB_DETAIL;
	 * onMessageReceived matches STOP_DOWNLOAD, STOP_UPLOAD, QUESTION_FINISHED and the literal
	 * "BALLOON_DATA" case-insensitively.
	 */
	private static final String START_DOWNLOADING = "/START_DOWNLOADING";
	private static final String START_UPLOADING = "/START_UPLOADING";
	private static final String STOP_UPLOAD = "/stop_upload";
	private static final String STOP_DOWNLOAD = "/stop_download";
	private static final String SWITCH_TAB = "/SWITCH_TAB";
	private static final String START_JOB = "/start_job";
	private static final String START_JOB_DETAIL = "/start_job_detail";
	private static final String QUESTION_ON_SCREEN = "/QUESTION_ON_SCREEN";
	private static final String QUESTION_START_ACTIVITY = "/QUESTION_STARTED";
	private static final String QUESTION_FINISHED = "/QUESTION_FINISHED";

	/**
	 * Stays null until the WatchViewStub layout is inflated in onCreate.
	 */
	protected DelayedConfirmationView mDelayedView;
	View btn_download, btn_upload, btn_cancel, btn_sync;

	/**
	 * Runs on a new thread because each await blocks until the call completes. The connected nodes
	 * are looked up on every call, and the same text bytes go to each one in the platform default
	 * charset. With no nodes, nothing is sent, and send results are ignored.
	 */
	private void sendMessage(final String path, final String text) {
		Thread uploaderThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
						.getConnectedNodes(mApiClient).await();

				for (Node node : nodes.getNodes()) {
					Wearable.MessageApi
							.sendMessage(mApiClient, node.getId(), path,
									text.getBytes()).await();
				}
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
		uploaderThread.start();
	}

	/**
	 * Same fan-out as the String overload, but each send's status is checked. A successful
	 * START_JOB_DETAIL send starts JobDetailActivity once per node that accepted it, so two
	 * accepting nodes start it twice.
	 */
	private void sendMessage(final String path, final byte[] text) {
		Thread uploaderThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
						.getConnectedNodes(mApiClient).await();

				for (Node node : nodes.getNodes()) {
					MessageApi.SendMessageResult result = Wearable.MessageApi
							.sendMessage(mApiClient, node.getId(), path, text)
							.await();
					if (result.getStatus().isSuccess()) {
						if (path.equals(START_JOB_DETAIL)) {
							JobDetailActivity
									.start(MainActivity.this);
						}
					}
				}
				runOnUiThread(new Runnable() {
					public void run() {
					}
				});
			}
		});
		uploaderThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		
		// Connecting before the stub inflates is workable because onConnected only sends a message
		// and never touches views.
		initGoogleApiClient();
		// Views exist only after the stub inflates its layout, so every lookup and listener is
		// wired inside this callback.
		stub.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				mDelayedView = (DelayedConfirmationView) findViewById(R.id.delayed_confirm);
				mDelayedView.setListener(MainActivity.this);
				// Hidden until a download or upload starts.
				mDelayedView.setVisibility(View.GONE);
				txt_tab_one_balloon = (TextView) stub
						.findViewById(R.id.txt_tab_one_balloon);
				txt_tab_two_balloon = (TextView) stub
						.findViewById(R.id.txt_tab_two_balloon);
				txt_tab_three_balloon = (TextView) stub
						.findViewById(R.id.txt_tab_three_balloon);
				txt_tab_four_balloon = (TextView) stub
						.findViewById(R.id.txt_tab_four_balloon);

				layout_job_list = (WearableListView) stub
						.findViewById(R.id.layout_job_list);
				layout_job = (RelativeLayout) stub
						.findViewById(R.id.layout_job_layout);
				layout_sync = stub.findViewById(R.id.layout_sync);
				layout_sync.setVisibility(View.GONE);
				btn_cancel = stub.findViewById(R.id.btn_cancel);
				btn_download = stub.findViewById(R.id.btn_download);
				btn_upload = stub.findViewById(R.id.btn_upload);

				btn_sync = stub.findViewById(R.id.btn_sync);

				btn_assigned = stub.findViewById(R.id.btn_assigned);
				btn_scheduled = stub.findViewById(R.id.btn_scheduled);
				btn_in_progress = stub.findViewById(R.id.btn_in_progress);
				btn_completed = stub.findViewById(R.id.btn_completed);

				txt_assigned = stub.findViewById(R.id.txt_assigned);
				txt_scheduled = stub.findViewById(R.id.txt_scheduled);
				txt_in_progress = stub.findViewById(R.id.txt_in_progress);
				txt_completed = stub.findViewById(R.id.txt_completed);

				btn_back = stub.findViewById(R.id.btnBack);
									
				// Back requests the ASSIGNED data but hides the list. Because onMessageReceived
				// rebuilds the adapter only for a visible list, the reply then updates just the
				// balloon counts.
				btn_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						sendMessage(SWITCH_TAB, "ASSIGNED");
						layout_job_list.setVisibility(View.GONE);
						layout_job.setVisibility(View.GONE);
						layout_job_list.setAdapter(new MyListAdapter(
								null ));
					}
				}); 
																
				// Each tab sends its name, shows the list and installs a null-data adapter. That
				// adapter displays a single "Loading jobs" row until a BALLOON_DATA reply rebuilds
				// it. The names sent are "ASSIGNED", "SCHEDULED", "IN PROGRESS" (with a space) and
				// "COMPLETED".
				btn_assigned.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "ASSIGNED");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);
						
						layout_job_list.setAdapter(new MyListAdapter(
								null ));

					}
				});

				btn_scheduled.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "SCHEDULED");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null ));

					}
				});

				btn_in_progress.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "IN PROGRESS");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null ));

					}
				});

				btn_completed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "COMPLETED");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null));

					}
				});

				// The tab labels repeat the button handlers, so tapping either the icon or its
				// label switches the tab.
				txt_assigned.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "ASSIGNED");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null));

					}
				});

				txt_scheduled.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "SCHEDULED");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null));
					}
				});

				txt_in_progress.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "IN PROGRESS");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null));
					}
				});

				txt_completed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMessage(SWITCH_TAB, "COMPLETED");
						layout_job_list.setVisibility(View.VISIBLE);
						layout_job.setVisibility(View.VISIBLE);

						layout_job_list
								.setAdapter(new MyListAdapter(
										null));
					}
				});

				// Sync only opens the choice panel; cancel closes it without sending anything.
				btn_sync.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_sync.setVisibility(View.VISIBLE);
					}
				});
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_sync.setVisibility(View.GONE);
					}
				});

				// Starts a 5000 ms countdown that onTimerFinished restarts while the view is
				// visible. It therefore acts as a busy indicator until STOP_DOWNLOAD hides it.
				btn_download.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_sync.setVisibility(View.GONE);
						mDelayedView.setTotalTimeMs(5000);
						mDelayedView.start();
						mDelayedView.setVisibility(View.VISIBLE);
						sendMessage(START_DOWNLOADING, "");

					}
				});
				// Same busy loop as download, ended by STOP_UPLOAD.
				btn_upload.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_sync.setVisibility(View.GONE);
						mDelayedView.setTotalTimeMs(5000);
						mDelayedView.start();
						mDelayedView.setVisibility(View.VISIBLE);
						sendMessage(START_UPLOADING, "");
					}
				});

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onMessageReceived drops every message while questionOnScreen is non-null, so clearing it
		// here re-enables message handling when this screen returns.
		QuestionnaireActivity.questionOnScreen = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed while the client is still connected, then the client is
		// disconnected.
		Wearable.MessageApi.removeListener(mApiClient, this);
		mApiClient.disconnect();
	}

	private void initGoogleApiClient()
	{
		mApiClient = new GoogleApiClient.Builder(this)
        .addApi(Wearable.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();

		mApiClient.connect();	
	}
	
	/**
	 * Returns false when there is no active network, or when that network reports itself not
	 * connected or not available.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()
				|| !netInfo.isAvailable()) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public SharedPreferences myPrefs;
	View layout_sync;

	TextView txt_tab_three_balloon;
	TextView txt_tab_four_balloon;
	TextView txt_tab_two_balloon;
	TextView txt_tab_one_balloon;

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * doInBackground requires at least two params, username then password, and throws
	 * ArrayIndexOutOfBoundsException with fewer. It only stores them and returns an empty string,
	 * which onPostExecute shows in a toast after closing the dialog.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {
		private String _username;
		private String _password;
		Progress_Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new Progress_Dialog(MainActivity.this);
			dialog.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			_username = params[0];
			_password = params[1];

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.onPostExecute();
			Toast.makeText(MainActivity.this, result, 100).show();

			setLogin(true);
		}

		private void setLogin(boolean b) {
		}
	}
 		
	protected View btn_back;

	/**
	 * Flattens a BalloonData into one JobItem per visible row.
	 */
	public class MyListAdapter extends WearableListView.Adapter {

		private ArrayList<JobItem> jobList = new ArrayList<JobItem>();
		private ArrayList<orderListItem> orderListItems;

		/**
		 * A null argument yields one null row, which renders as "Loading jobs". Otherwise each
		 * orderListItem adds one row per entry in listOrders; when listOrders is null, it adds one
		 * row for its surveyItem if set. An empty listOrders adds nothing. Example: A with 3
		 * orders, B with null orders plus a survey, and C with an empty list give 4 rows.
		 */
		public MyListAdapter(BalloonData balloonData) {
			if (balloonData == null) {
				jobList.add(null);
			} else {
				orderListItems = balloonData.getJoblistarray();
				for (int i = 0; balloonData != null
						&& i < balloonData.getJoblistarray().size(); i++) {
					orderListItem thisJob = balloonData.getJoblistarray().get(
							i);

					for (int j = 0; thisJob.listOrders != null
							&& j < thisJob.listOrders.size(); j++) {
						JobItem thisItem = new JobItem(
								thisJob.listOrders.get(j),
								balloonData.getJoblistarray().get(i));
						jobList.add(thisItem);
					}

					if (thisJob.listOrders == null && thisJob.surveyItem != null) {
						JobItem thisItem = new JobItem(thisJob.surveyItem,
								balloonData.getJoblistarray().get(i));
						jobList.add(thisItem);
					}
				}
			}
		}

		/**
		 * Every holder gets a fresh MyItemView; viewType is not used.
		 */
		@Override
		public ViewHolder onCreateViewHolder(final ViewGroup parent,
				final int viewType) {
			MyItemView itemView = new MyItemView(MainActivity.this);
			return new WearableListView.ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {

			// The checkbox is hidden on every bind. Cases are tried in order: a survey shows its
			// name; an order whose status is "survey" shows its branch name; any other order shows
			// set name and count, e.g. set "A" with count 4 gives "A(4)".
			MyItemView itemView = (MyItemView) holder.itemView;
			TextView txtView = (TextView) itemView.findViewById(R.id.text);
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.image);
			checkBox.setVisibility(View.GONE);
			JobItem job = jobList.get(position);

			if (job != null && job.surveyItem != null) {
				txtView.setText(job.surveyItem.getSurveyName());
			} else if (job != null && job.orderItem != null) {
				if (job.orderItem.getStatusName() != null
						&& job.orderItem.getStatusName().equals("survey")) {
					txtView.setText(job.orderItem.getBranchName());

				} else {
					txtView.setText(job.orderItem.getSetName() + "("
							+ job.orderItem.getCount() + ")");
				}
			} else {
				// The placeholder returns before the tag and click listener are set, so the
				// "Loading jobs" row does nothing when tapped.
				if (job == null) {
					txtView.setText("Loading jobs");
					return;
				}
			}
			// The tag carries the parent orderListItem. On click it is Java-serialized by
			// SerializationUtils, which requires orderListItem to be Serializable, and then sent
			// as START_JOB_DETAIL.
			txtView.setTag(job.thisOrderListItem);
			txtView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						orderListItem data = (orderListItem) v.getTag();
						byte[] payload = SerializationUtils.serialize(data);
						sendMessage(START_JOB_DETAIL, payload);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return jobList.size();
		}
	}

	/**
	 * Called off the UI thread, so all handling is posted to the UI thread. Paths are checked
	 * independently rather than as else-if. Any exception, such as a failed deserialize, is shown
	 * as a toast with its localized message.
	 */
	@Override
	public void onMessageReceived(final MessageEvent messageEvent) {
		runOnUiThread(new Runnable() {
			public void run() {
				// While a questionnaire question is on screen, incoming messages are discarded,
				// not queued.
				if (QuestionnaireActivity.questionOnScreen == null) {
					try 
					{
						if (messageEvent.getPath().equalsIgnoreCase(
								"BALLOON_DATA")) {
							
							byte[] data = messageEvent.getData();
							// The payload must be a Java-serialized BalloonData; a different class
							// makes this cast throw, and the catch below reports it.
							BalloonData balloonData = (BalloonData) SerializationUtils
									.deserialize(data);
							
							// Counts are turned into text by string concatenation, e.g. 3 becomes
							// "3".
							txt_tab_one_balloon.setText(""
									+ balloonData.getAssigned());
							txt_tab_two_balloon.setText(""
									+ balloonData.getScheduled());
							txt_tab_three_balloon.setText(""
									+ balloonData.getIn_progress());
							txt_tab_four_balloon.setText("" + 
									balloonData.getCompleted());

							// A hidden list, after back was pressed, keeps its old adapter, and
							// only the counts refresh.
							if (layout_job_list.getVisibility() == View.VISIBLE) {
								MyListAdapter myListAdapter = new MyListAdapter(
										balloonData);
								layout_job_list.setAdapter(myListAdapter);
							}
						}
						if (messageEvent.getPath().equalsIgnoreCase(
								STOP_DOWNLOAD)) {
							// Hiding comes first so that onTimerFinished, which restarts only a
							// visible view, ends the loop.
							mDelayedView.setVisibility(View.GONE);
							mDelayedView.setTotalTimeMs(1);
						}
						if (messageEvent.getPath().equalsIgnoreCase(
								STOP_UPLOAD)) {
							mDelayedView.setVisibility(View.GONE);
							mDelayedView.setTotalTimeMs(1);
						}
						if (messageEvent.getPath().equalsIgnoreCase(
								QUESTION_FINISHED)) {
							// A finished questionnaire closes this activity too.
							MainActivity.this.finish();
						}

					} catch (Exception ex) {
						Toast.makeText(MainActivity.this,
								ex.getLocalizedMessage(), 100)
								.show();
					}
				}
			}
		});

	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	/**
	 * The listener is added before the request, so the reply to this initial ASSIGNED request
	 * reaches onMessageReceived.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		Wearable.MessageApi.addListener(mApiClient, this);
		sendMessage(SWITCH_TAB, "ASSIGNED");
	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	/**
	 * Row view for the job list. Scaling only changes text alpha: 1 when a row moves to the centre
	 * and 0.5 when it moves away. Proximity min and max are both 1f, and mScale just stores the
	 * animator's last value.
	 */
	private final class MyItemView extends FrameLayout implements
			WearableListView.Item {
		final CheckBox checkBox;
		final TextView txtView;

		private final int mFadedCircleColor;
		private final int mChosenCircleColor;
		private float mScale; // The current scale of the item.

		public MyItemView(Context context) {
			super(context);
			// Inflates into this FrameLayout, so R.id.text and R.id.image are found among its
			// children.
			inflate(context, R.layout.job_list_item_layout, this);
			checkBox = (CheckBox) findViewById(R.id.image);
			checkBox.setVisibility(GONE);
			txtView = (TextView) findViewById(R.id.text);
			mFadedCircleColor = getResources().getColor(android.R.color.darker_gray);
		    mChosenCircleColor = getResources().getColor(android.R.color.holo_blue_dark);
		}

		@Override
		public void onScaleUpStart() {
			txtView.setAlpha(1);
		}

		@Override
		public void onScaleDownStart() {
			txtView.setAlpha(.5f);
		}

		@Override
		public float getProximityMinValue() {
			return 1f;
		}

		@Override
		public float getProximityMaxValue() {
			return 1f;
		}

		@Override
		public float getCurrentProximityValue() {
			return mScale;
		}

		@Override
		public void setScalingAnimatorValue(float value) {
			mScale = value;
		}

	}

	/**
	 * While the view is visible, the total is reset to 0 and, 10 ms later, a new 5000 ms countdown
	 * starts. The result is a loop until a stop message hides the view. Once hidden, the next
	 * finish does nothing.
	 */
	@Override
	public void onTimerFinished(View arg0) {
		if (mDelayedView.getVisibility() == View.VISIBLE) {
			mDelayedView.setTotalTimeMs(0);
			mDelayedView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mDelayedView.setTotalTimeMs(5000);
					mDelayedView.start();
				}
			}, 10);
		}
	}

	/**
	 * Tapping the confirmation view does not cancel the running download or upload.
	 */
	@Override
	public void onTimerSelected(View arg0) {

	}
}
