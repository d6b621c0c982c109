/*
 * Shows order details pushed from the paired handheld on a wearable screen, and hands off to
 * QuestionnaireActivity when told to. onCreate builds and connects the GoogleApiClient.
 * onConnected registers this activity as a message listener, and onDestroy removes it and
 * disconnects. Tapping the button sends a start-job message to every connected node. Incoming
 * messages are handled on the UI thread by path, and a question-start message carrying a
 * serialized WatchObject opens the questionnaire and closes this screen. The static
 * QuestionnaireActivity.questionOnScreen is cleared on creation and decides whether messages are
 * handled at all.
 */
package com.welvivo.sa.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvimex.sa.android.data.BalloonData;
import com.jalvimex.sa.android.data.Order;
import com.jalvimex.sa.android.dialog.Progress_Dialog;
import com.jalvimex.sa.android.helper.Constants;
import com.jalvimex.sa.android.helper.Helper;
import com.jalvimex.sa.android.transport.Connector;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.welvivo.sa.android.data.WatchObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;
import org.apache.http.NameValuePair;

public class JobDetailActivity extends Activity implements

MessageApi.MessageListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	EditText editUser;
	EditText editPass;
	EditText editUrl;
	Button btnLogin;
	public SharedPreferences myPrefs;
	protected String password;
	protected String username;

	/**
	 * Path of the incoming message that triggers the hand-off to the questionnaire; it is compared
	 * case-insensitively in onMessageReceived.
	 */
	private static final String QUESTION_START_ACTIVITY = "/QUESTION_STARTED";
	private static final String QUESTION_ON_SCREEN = "/QUESTION_ON_SCREEN";

	/**
	 * START_JOB is sent outward with an empty payload, while WEAR_MESSAGE_PATH marks an incoming
	 * serialized Order.
	 */
	private static final String START_JOB = "/start_job";
	private static final String WEAR_MESSAGE_PATH = "/other_msgs";

	public static void start(Context con)

	{
		final Intent intent = new Intent(con, JobDetailActivity.class);
		con.startActivity(intent);
	}

	private GoogleApiClient mApiClient;

	/**
	 * Runs on a new thread because both await() calls block. Each node whose send succeeds starts
	 * QuestionnaireActivity with an empty WatchObject and finishes this activity, so with two
	 * connected nodes the questionnaire is started twice.
	 */
	private void sendMessage(final String path, final String text) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
						.getConnectedNodes(mApiClient).await();
				for (Node node : nodes.getNodes()) {
					MessageApi.SendMessageResult result = Wearable.MessageApi
							.sendMessage(mApiClient, node.getId(), path,
									text.getBytes()).await();
					if (result.getStatus().isSuccess()) {
						QuestionnaireActivity.start(JobDetailActivity.this,
								new WatchObject());
						JobDetailActivity.this.finish();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}).start();
	}

	/**
	 * connect() returns at once; the message listener is only attached later, in onConnected.
	 */
	private void initGoogleApiClient() {
		mApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		mApiClient.connect();
	}

	/**
	 * Reads editUrl, so it only works after the stub layout has inflated. Connector.postForm is a
	 * network call, so this must run off the main thread, as LoginTask.doInBackground does.
	 */
	private String loginPost(String username, String password, String dologin) {
		List<NameValuePair> extraDataList = new ArrayList<NameValuePair>();

		extraDataList.add(Helper.getNameValuePair("username", username));
		extraDataList.add(Helper.getNameValuePair("password", password));
		extraDataList.add(Helper.getNameValuePair("do_login", dologin));
		extraDataList.add(Helper.getNameValuePair("noRedir", "1"));
		extraDataList.add(Helper.getNameValuePair("is_app", "1"));

		// POST
		String urlString = Constants.getLoginURL(editUrl.getText().toString());
		return Connector.postForm(urlString, extraDataList);
	}

	/**
	 * Expects params[0] as username and params[1] as password. The progress dialog is shown before
	 * the request and closed, with the response toasted, afterwards.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {

		Progress_Dialog dialog;

		private String _username;
		private String _password;

		@Override
		protected void onPreExecute() {

			dialog = new Progress_Dialog(JobDetailActivity.this);
			dialog.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			// Fewer than two params throws ArrayIndexOutOfBoundsException on the background
			// thread.
			_username = params[0];
			_password = params[1];
			// Do the Login
			return loginPost(_username, _password, "1");

		}

		@Override
		protected void onPostExecute(String result) {
			dialog.onPostExecute();
			Toast.makeText(JobDetailActivity.this,result, 100).show();
			setLogin(true);
		}

		private void setLogin(boolean islogin) {

		}

	}

	/**
	 * True only when an active network exists and reports both connected and available; no active
	 * network gives false.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		// There are no active networks.
		if (networkInfo == null)
			return false;
		else if (networkInfo.isConnected() && networkInfo.isAvailable())
			return true;

		return false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_detail);

		// onMessageReceived ignores every message while questionOnScreen is non-null, so clearing
		// it here lets this screen react again.
		QuestionnaireActivity.questionOnScreen = null;
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The edit fields are assigned only once the WatchViewStub inflates its layout. An Order
		// message that arrives earlier hits the null fields inside the try, and its exception
		// message is shown as a toast.
		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		initGoogleApiClient();
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub watchViewStub) {

				Button btnLogin = (Button) stub.findViewById(R.id.bnlogin);

				editUser = (EditText) stub.findViewById(R.id.username);
				editUrl = (EditText) stub.findViewById(R.id.systemurl);
				editPass = (EditText) stub.findViewById(R.id.password);

				btnLogin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The button only sends the start-job signal; the login fields are not
						// read here.
						sendMessage(START_JOB, "");
					}
				});
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onMessageReceived(final MessageEvent messageEvent) {
		// Message callbacks are not delivered on the UI thread, so view updates and activity
		// starts are posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (QuestionnaireActivity.questionOnScreen == null) {
				
				try {
					
					// An Order fills the three fields and stops. BALLOON_DATA is deserialized and
					// stops. Any other path except QUESTION_START_ACTIVITY stops, so only a
					// question-start message reaches the second try.
					if (messageEvent.getPath().equalsIgnoreCase(WEAR_MESSAGE_PATH)) {
						byte[] order = messageEvent.getData(); 
						Order _ord = (Order)SerializationUtils.deserialize(order);
						editUser.setText(_ord.getClientName());
						editUrl.setText(_ord.getBranchFullname()+" Set= "+_ord.getSetName()); 
						editPass.setText(_ord.getDate());
						return;
					}else if (messageEvent.getPath().equalsIgnoreCase("BALLOON_DATA")) {
						byte[] data = messageEvent.getData(); 
						BalloonData balloonData = (BalloonData)SerializationUtils.deserialize(data);
						return;
					}else if (!messageEvent.getPath().equalsIgnoreCase(QUESTION_START_ACTIVITY))
						return;
				}catch(Exception ex){ 
					
					// A failed deserialization or a wrong cast ends here and shows the exception's
					// message.
					Toast.makeText(JobDetailActivity.this, ex.getLocalizedMessage(), 100).show();
					return;
				}
				
				try{
					// Only the connection callbacks are dropped; the message listener stays
					// registered until onDestroy.
					mApiClient.unregisterConnectionCallbacks(JobDetailActivity.this);
					byte[] bytes = messageEvent.getData(); 
					// The payload must be a serialized WatchObject. Any failure here is swallowed,
					// and the activity stays open.
					WatchObject watchObject = (WatchObject)SerializationUtils.deserialize(bytes);
					QuestionnaireActivity.start(JobDetailActivity.this, watchObject);
					
					finish();
					}catch(Exception ex){
						
					}
				}
			}
		});
	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	@Override
	public void onConnected(Bundle arg0) {
		// Messages sent before the client connects are not delivered to this activity.
		Wearable.MessageApi.addListener(mApiClient, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed while the client is still connected; disconnect comes after.
		Wearable.MessageApi.removeListener(mApiClient, this);
		mApiClient.disconnect();
	}

}
