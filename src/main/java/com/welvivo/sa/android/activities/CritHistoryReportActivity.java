/*
 * Shows a monthly history report. onCreate builds the filter spinners, folds the filter panel away
 * and, if a network is up, starts DatesTask. DatesTask checks the server connection (possibly
 * switching the stored system URL to https), downloads the list of available dates, logs in again
 * and retries once if the reply looks like a login page, then shows the dates in a dialog. Picking
 * a date writes it into the heading and calls refresh_submit, whose RefundTask fetches and parses
 * that date's history and binds it to refundList. The heading text is the current date, so the
 * update button re-runs refresh_submit with it, and allDates, once loaded, lets the heading and
 * filter icon reopen the dialog.
 */
package com.welvivo.sa.android.activities;

import DateTimePicker.MonthYearPicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvimex.sa.android.adapter.HistoryDatesAdapter;
import com.jalvimex.sa.android.adapter.historyAdapter;
import com.jalvimex.sa.android.data.HistoryFields;
import com.jalvimex.sa.android.data.RefundData;
import com.jalvimex.sa.android.data.RefundSerialize;
import com.jalvimex.sa.android.data.parser.Parser;
import com.jalvimex.sa.android.db.DBHelper;
import com.jalvimex.sa.android.dialog.Revamped_Loading_Dialog;
import com.jalvimex.sa.android.helper.Constants;
import com.jalvimex.sa.android.helper.Helper;
import com.jalvimex.sa.android.helper.UIHelper;
import com.jalvimex.sa.android.transport.Connector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

/**
 * The activity itself is registered in onCreate as the click listener for btnRefund and btnCancel,
 * so their clicks arrive in the onClick at the end of the class.
 */
public class CritHistoryReportActivity extends Activity implements OnClickListener{
	TextView heading;
	ImageView updateButton,back_btn,filter_btn;
	TextView updatedTime;
    MonthYearPicker picker_month_year;
    ListView refundList;
    SharedPreferences myPrefs;
    /**
     * Each array backs the spinner of the same kind, and the spinner listeners index into it by
     * position, so the order of entries matters.
     */
    String[] flow_type_list,report_type_list,Paid_filter_list,Approved_filter_list;
    Spinner flow_type_spinner,Report_type_Spinner,Paid_Filter_Spinner,Approved_filter_Spinner;
	View loaderlayout;
	private ArrayList<String> allDates;
	ImageView crossButton;
	private Button btnRefund,btnCancel;
	/**
	 * monthVal and yearVal hold the 1-based current month and the year, as set in onCreate.
	 */
	protected int monthVal;
	protected int yearVal;
	boolean isApproved=false;
	boolean isPaid=false;
	/**
	 * Holds the text of the chosen flow type entry. filterResults treats null or "Not Selected" as
	 * no flow filter.
	 */
	protected String selectedType=null;
	/**
	 * Raw position in report_type_list: 0 Detailed, 1 Summary, 2 Group By Flow Type.
	 */
	protected int isDetailed;
	/**
	 * Starts true to match the panel as inflated, and onCreate's call to showHideFilter flips it
	 * to false.
	 */
	protected boolean isFilterShown=true;

	/**
	 * valuePaid and valueApproved are always one of "All", "Yes" or "No", written by their
	 * spinners and read by filterResults.
	 */
	private String valuePaid="All";
	String valueApproved="All";
	/**
	 * Placeholders only; onCreate overwrites both from the device calendar before they are used.
	 */
	int currentMonth=1,currentYear=2017;

	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// The language is re-read from preferences on every configuration change, with index 0
		// when nothing is stored. The stored index must lie inside SETTINGS_LOCALE_VAL_ARR.
		myPrefs = this.getSharedPreferences("pref", MODE_PRIVATE);
		Locale locale = new Locale(Constants.SETTINGS_LOCALE_VAL_ARR[myPrefs.getInt("language_arr_index", 0)]);
       
		Locale.setDefault(locale);
        // The new Configuration carries only the locale. It is pushed into the base context's
        // resources so later string lookups use the saved language instead of the one the system
        // just applied.
        Configuration config = new Configuration();
        config.locale = locale;
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
	}
   
	 /**
	  * Posts an empty form to the history URL built from "12.0" and the chosen date and returns
	  * the raw reply body. It does network work, so it is only called from doInBackground.
	  */
	 private String HistoryListPost(String date){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			return Connector.postForm(Constants.getCritHistoryURL("12.0",date), params);
		}
	 /**
	  * Posts an empty form to the refund type list URL and returns the raw reply.
	  */
	 private String RefundListTypesPost(){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			return Connector.postForm(Constants.getRefundTypeListURL("9.7"), params);
	   }
	
	@Override
	public void onBackPressed() {
		// isFilterShown is true while the filter panel is showing. The first back press collapses
		// the panel, and the next one closes the screen.
		if(isFilterShown){
			 showHideFilter();
		}else{
		       this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myPrefs = this.getSharedPreferences("pref", MODE_PRIVATE);
		// If inflation throws, the exception is dropped and onCreate carries on looking up views.
		try{
			setContentView(R.layout.history_report);
		}catch(Exception e){
		}
		flow_type_spinner= (Spinner) findViewById(R.id.Flow_Type_Filter);
		picker_month_year=(MonthYearPicker) findViewById(R.id.DateTimePicker);
		Report_type_Spinner= (Spinner) findViewById(R.id.Report_Type_Filter);
		Paid_Filter_Spinner= (Spinner) findViewById(R.id.paidFilter);
		Approved_filter_Spinner= (Spinner) findViewById(R.id.ApprovedFilter);
		heading = (TextView) findViewById(R.id.jd_heder);
		// The heading and the filter icon both reopen the date dialog, but only once DatesTask has
		// stored allDates. Before that, taps on them do nothing.
		heading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(allDates != null)
					showDates(CritHistoryReportActivity.this, allDates);
			}
		});
		filter_btn = (ImageView) findViewById(R.id.filterbtn);
		filter_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(allDates != null)
					showDates(CritHistoryReportActivity.this, allDates);
			}
		});
		back_btn = (ImageView) findViewById(R.id.back_button);
		// Same two-step behaviour as onBackPressed: first collapse the panel if it is open,
		// otherwise close the screen.
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFilterShown){
					 showHideFilter();
				}else{
				       finish();
				}
			}
		});
		
		
		 Calendar calendar = Calendar.getInstance();
		    // Calendar.MONTH is zero-based, so May gives 4 and currentMonth becomes 5. The picker
		    // below is given the 1 subtracted again.
		    currentMonth= calendar.get(Calendar.MONTH) + 1;
		    currentYear= calendar.get(Calendar.YEAR);
		   
	    // Position 0 stands for no flow filter. The other entries' texts are what filterResults
	    // compares against each record's flow type link.
	    flow_type_list = new String[18];
	    flow_type_list[0] = "Not Selected";
	    flow_type_list[1] = "Acquisition through review";	  
	    flow_type_list[2] = "Cash";	    
	    flow_type_list[3] = "Credit card withdrawal";	    
	    flow_type_list[4]="Credit card payment";	    
	    flow_type_list[5]="Survey payment";
	    flow_type_list[6]="Transportation payment";
	    flow_type_list[7]="Service payment";
	    flow_type_list[8]="Bonus payment";
	    flow_type_list[9]="Phone survey payment";
	    flow_type_list[10]="Reward";
	    flow_type_list[11]="Penalty";
	    flow_type_list[12]="&lt;font color=darkred&gt;Submission bonus&lt;/font&gt;";
	    flow_type_list[13]="Postal services";
	    flow_type_list[14]="SMS alerts charges \u0402";
	    flow_type_list[15]="Reduced payment due to disapproved review";
	    flow_type_list[16]="BC";
	    flow_type_list[17]="PS";
	    
	    report_type_list = new String[3];
	    report_type_list[0] = "Detailed";
	    report_type_list[1] = "Summary";
	    report_type_list[2] = "Group By Flow Type";
	    
	    Paid_filter_list= new String[3];
	    Paid_filter_list[0]="All";
	    Paid_filter_list[1]="Yes";
	    Paid_filter_list[2]="No";

	    Approved_filter_list= new String[3];
	    Approved_filter_list[0]="All";
	    Approved_filter_list[1]="Yes";
	    Approved_filter_list[2]="No";
	    ArrayAdapter<String> flow_adapter = new ArrayAdapter<String>(this,UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0),flow_type_list);
	    flow_adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0));
	    flow_type_spinner.setAdapter(flow_adapter);
	    // Stores the chosen entry's text. For position 0 the stored value ends up as "Not
	    // Selected", which filterResults also treats as no filter.
	    flow_type_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1,
	                int pos, long arg3) {
	            if(pos==0){
	            	selectedType = null;
	            }
	            selectedType = flow_type_list[pos].toString();
	        }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	    
	    
	    ArrayAdapter<String> report_adapter = new ArrayAdapter<String>(this,UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0),report_type_list);
	    flow_adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0));
	    Report_type_Spinner.setAdapter(report_adapter);
	    // Stores the raw position, so isDetailed 0 means Detailed and 2 means Group By Flow Type.
	    Report_type_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1,
	                int pos, long arg3) {
	            isDetailed  = pos;
	        }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	    
	    
	    ArrayAdapter<String> paid_adapter = new ArrayAdapter<String>(this,UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0),Paid_filter_list);
	    flow_adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0));
	    Paid_Filter_Spinner.setAdapter(paid_adapter);
	    // Maps the position to the matching entry of Paid_filter_list; for example, position 2
	    // gives "No".
	    Paid_Filter_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1,
	                int pos, long arg3) {
	            if(pos==0){
	              valuePaid="All";
	            }
	            else if(pos==1){
		              valuePaid="Yes";
		            }
	            else if(pos==2){
		              valuePaid="No";
		            }
	        }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	    
	    ArrayAdapter<String> approved_adapter = new ArrayAdapter<String>(this,UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0),Approved_filter_list);
	    flow_adapter.setDropDownViewResource(UIHelper.getSpinnerLayoutSize(CritHistoryReportActivity.this,0));
	    Approved_filter_Spinner.setAdapter(approved_adapter);
	    // Same mapping as the paid spinner, feeding valueApproved.
	    Approved_filter_Spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1,
	                int pos, long arg3) {
	            if(pos==0){
	              valueApproved="All";
	            }
	            else if(pos==1){
		              valueApproved="Yes";
		            }
	            else if(pos==2){
		              valueApproved="No";
		            }
	        }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	    
	 
		updatedTime = (TextView) findViewById(R.id.update_time);
		updateButton = (ImageView) findViewById(R.id.update_button);
		// Refreshes whatever date the heading shows. Only text containing "/" counts as a date,
		// like the values written there when one is picked from the dates dialog.
		updateButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String date = heading.getText().toString();
				if (date != null && date.contains("/")) {
					refresh_submit(date);
				}
			};
		});
		// The picker starts at day 1 of the current month, while monthVal keeps the 1-based month.
		picker_month_year.updateDate(currentYear,currentMonth-1,1);
	    this.monthVal = currentMonth;
        this.yearVal = currentYear;
		Helper.changeTxtViewColor(heading);
		refundList =(ListView) findViewById(R.id.refundList);
		btnRefund=(Button) findViewById(R.id.btnRefund);
		btnCancel= (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnRefund.setOnClickListener(this);
		loaderlayout=findViewById(R.id.refundLoader);
		// isFilterShown starts true, so this first call hides the filter panel and leaves it false.
		showHideFilter();
		// Dates are fetched only when a network is connected. Otherwise the red alert shows, no
		// task runs, allDates stays null, and the heading and filter taps stay inert.
		if(isInternetConnected()){
			new DatesTask().execute();
		}else{
			customAlert(CritHistoryReportActivity.this,getResources().getString(R.string.no_internet_connection_alret_message));
		}
	}
	/**
	 * Builds a one-button dialog showing message; OK only dismisses it.
	 */
	public void customAlert(Context activity, String message) {

		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.custom_red_alert);
		TextView textview = (TextView) dialog.findViewById(R.id.textView1);
		textview.setText(message);
		Button ok = (Button) dialog.findViewById(R.id.btnOk);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		// Only the dialog layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}
	/**
	 * This toggles the filter panel. When isFilterShown is true the views are currently visible and
	 * get hidden, and the flag flips after each branch.
	 */
	protected void showHideFilter() {
		
		// Both branches touch the same nine views, so a view added to the filter panel must be
		// added to both, or it will stay visible or hidden after a toggle.
		if(isFilterShown){
			 findViewById(R.id.scroller).setVisibility(View.GONE);	
			 findViewById(R.id.filterLayout).setVisibility(View.GONE);	
			 findViewById(R.id.Label).setVisibility(View.GONE);
			 findViewById(R.id.montyearpicker).setVisibility(View.GONE);	
			 findViewById(R.id.flowTypeSp).setVisibility(View.GONE);	
			 findViewById(R.id.ReportTypeSp).setVisibility(View.GONE);	
			 findViewById(R.id.btnRefund).setVisibility(View.GONE);	
			 findViewById(R.id.PaidSp).setVisibility(View.GONE);	
			 findViewById(R.id.ApprovedSp).setVisibility(View.GONE);	
			 isFilterShown=false;
		}else{
		 findViewById(R.id.Label).setVisibility(View.VISIBLE);
		 findViewById(R.id.scroller).setVisibility(View.VISIBLE);	
		 findViewById(R.id.filterLayout).setVisibility(View.VISIBLE);	
		 findViewById(R.id.montyearpicker).setVisibility(View.VISIBLE);	
		 findViewById(R.id.flowTypeSp).setVisibility(View.VISIBLE);	
		 findViewById(R.id.ReportTypeSp).setVisibility(View.VISIBLE);	
		 findViewById(R.id.btnRefund).setVisibility(View.VISIBLE);	
		 findViewById(R.id.ApprovedSp).setVisibility(View.VISIBLE);	
		 findViewById(R.id.PaidSp).setVisibility(View.VISIBLE);	

		 isFilterShown=true;
		}
	}

	/**
	 * Starts one RefundTask per call, each carrying its own date. Calling again before a previous
	 * task finishes starts another one, and each binds its own result when it completes.
	 */
	public void refresh_submit(String date) {
		// Declared locally, so the task only sees the date passed to its constructor plus the
		// activity's fields and methods.
		class RefundTask extends AsyncTask<Void, Integer, ArrayList<HistoryFields>> {

			private String updateDate;

			public RefundTask(String updateDate) {
				this.updateDate = updateDate;
}
			protected void onPreExecute() {
				// The loading dialog shown here is hidden again at the end of onPostExecute.
				Revamped_Loading_Dialog.show_dialog(CritHistoryReportActivity.this, null);
			}

			protected void onPostExecute(ArrayList<HistoryFields> result) {
				
				// When result is null the adapter is built but not attached, so the list keeps
				// whatever it showed before.
				historyAdapter adapter = new historyAdapter(CritHistoryReportActivity.this,result);
				if(result!=null){
					refundList.setAdapter(adapter);
				}
				
				
				Revamped_Loading_Dialog.hide_dialog();
			}

			@Override
			protected ArrayList<HistoryFields> doInBackground(Void... params) {
				// A reply containing "<script>" is taken as the server asking for a login. The
				// stored credentials are posted once and the request repeated, and the second
				// reply is used as is.
				String result = HistoryListPost(updateDate);
				if (result.contains("<script>"))
				{
					doLogin();
					result = HistoryListPost(updateDate);
				}
				RefundListTypesPost();
                Parser p=new Parser();
                // tags starting with a digit are prefixed so the XML parser accepts them
                for (int i = 0; i <= 9; i++)
                {
                   // For example, "<5abc>" becomes "<HIST5abc>" and "</5abc>" becomes
                   // "</HIST5abc>". The first replace leaves "</5" alone because it matches only
                   // "<" directly followed by the digit.
                   result = result.replace("<" + i, "<HIST" + i);
                   result = result.replace("</" + i, "</HIST" + i);
                }
                // Parser gathers the "history" entries into its historyData list, which becomes
                // the task's result for onPostExecute.
                p.parseXMLValues(result, "history");
				return p.historyData;
			}
		}
		new RefundTask(date).execute();
		
	}



	     /**
	      * An entry is kept when its flow type link equals selectedType (or selectedType is null
	      * or "Not Selected") and it passes the paid/approved pair held in the valuePaid and
	      * valueApproved fields, where "1" means yes and "0" means no. For example, approved "Yes"
	      * with paid "All" keeps entries whose paid value is "0" or "1" and whose approved value
	      * is "1". Getter values must be non-null because equals is called on them.
	      */
	     public ArrayList<RefundData> filterResults(ArrayList<RefundData> refundData,boolean isDetailed,boolean isApproved,String selectedType){
		  
	    	 ArrayList<RefundData> result=new ArrayList<RefundData>();
	    	 for (int i=0;i<refundData.size();i++){
	    	 if(selectedType ==null||selectedType.equals("Not Selected")||refundData.get(i).getFlowTypeLink().equals(selectedType)){
	    		 
	    	 
	    		 // Each branch handles one combination of the two field values. Both "All" falls
	    		 // to the final else, which keeps every entry that passed the flow check.
	    		 if(this.valueApproved=="Yes" && this.valuePaid=="Yes"){
	   	    	  if(refundData.get(i).getPaid().equals("1")){
	     	    		 if(refundData.get(i).getApproved().equals("1")){
	         	    		 result.add(refundData.get(i));
	        	    	 } 
	     	    	}
	   	    	  
	   	     }else if(this.valueApproved=="Yes" && this.valuePaid=="No"){
		    	      	 if(refundData.get(i).getApproved().equals("1")){
     	    		  if(refundData.get(i).getPaid().equals("0")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     }else if(this.valueApproved=="No" && this.valuePaid=="Yes"){
		    	      if(refundData.get(i).getApproved().equals("0")){
     	    		  if(refundData.get(i).getPaid().equals("1")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     }else if(this.valueApproved=="All" && this.valuePaid=="Yes"){
		    	      // Even under "All", the approved value must be exactly "0" or "1"; any other
		    	      // value drops the entry.
		    	      if(refundData.get(i).getApproved().equals("0") || refundData.get(i).getApproved().equals("1")){
     	    		  if(refundData.get(i).getPaid().equals("1")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     }else if(this.valueApproved=="All" && this.valuePaid=="No"){
		    	      if(refundData.get(i).getApproved().equals("0") || refundData.get(i).getApproved().equals("1")){
     	    		  if(refundData.get(i).getPaid().equals("0")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     } else if(this.valueApproved=="Yes" && this.valuePaid=="All"){
		    	      if(refundData.get(i).getPaid().equals("0") || refundData.get(i).getPaid().equals("1")){
     	    		  if(refundData.get(i).getApproved().equals("1")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     }else if(this.valueApproved=="No" && this.valuePaid=="All"){
		    	      if(refundData.get(i).getPaid().equals("0") || refundData.get(i).getPaid().equals("1")){
     	    		  if(refundData.get(i).getApproved().equals("0")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     }else if(this.valueApproved=="No" && this.valuePaid=="No"){
		    	  
		    	      if(refundData.get(i).getPaid().equals("0")){
     	    		  if(refundData.get(i).getApproved().equals("0")){
	    	    		 result.add(refundData.get(i));
	    	    	 }
    	    	 } 
		   	    	  
		     }else{
		    	 result.add(refundData.get(i));
		     }
	    	 }		 
	     }
	    		 
	    	 return result;
      
	 }
		
	    
	     
	     /**
	      * Changes the list in place and returns the same list. Each entry's flow type link is
	      * read as a tag name, and its text in file replaces the link. For example, link "X" with
	      * file containing "<X>Cash</X>" gives "Cash". Each entry's tag pair must appear in file,
	      * and a null file leaves every entry unchanged.
	      */
	     public ArrayList<RefundData> parseFlowTypes(String file,ArrayList<RefundData> refundData){
	    	 
	           if (file != null)
	     	  {
	    		   for(int i=0;i<refundData.size();i++){
	    			   String startingXml="<"+refundData.get(i).getFlowTypeLink()+">";
	    			   String endingXml="</"+refundData.get(i).getFlowTypeLink()+">";
	    			   int s=file.indexOf(startingXml);
	    			   int e=file.indexOf(endingXml);
	    			   String flowType=file.substring(s+startingXml.length(), e);
	    			   refundData.get(i).setFlowTypeLink(flowType);  
	    		   }
	     	   
	     	  }
	           return refundData;
	    	 
	    	 
	     }

		
		/**
		 * Loads the cached record stored under "month_year" for the saved username, so 5 and 2017
		 * give key "5_2017". Any exception is printed and null is returned.
		 */
		private RefundSerialize getRecord(int month,int year) {
			String username=null;
			RefundSerialize record=null;
			try{
				SharedPreferences mPrefs = this.getSharedPreferences("pref", MODE_PRIVATE);
				username = mPrefs.getString("username", "");
				 record = (RefundSerialize) DBHelper.convertFromBytes(month+"_"+year,username);
			}catch(Exception e){
				e.printStackTrace();
			}
			return record;
			
	
		}
		
		/**
		 * Stores data with a timestamp under the same "month_year" key that getRecord reads. Any
		 * exception is printed and nothing is saved.
		 */
		private void saveRecord(int month, int year,ArrayList<RefundData> data) {
			try{
				
		    	Calendar c = Calendar.getInstance();
		    	int seconds = c.get(Calendar.SECOND);
		    	int DayOfMonth=c.get(Calendar.DAY_OF_MONTH);
				int Month=c.get(Calendar.MONTH);
				int Year=c.get(Calendar.YEAR);
				int minutes = c.get(Calendar.MINUTE);
				int Hours=c.get(Calendar.HOUR);
	             // Fields are not zero-padded, so minute 7 shows as "7". Month comes from
	             // Calendar.MONTH, which is zero-based, and the hour from Calendar.HOUR, which is
	             // the 12-hour field.
	             String timestamp = Hours+":"+minutes+":"+seconds+" "+DayOfMonth+"/"+Month+"/"+Year;
				RefundSerialize record=new RefundSerialize(timestamp,data);
				SharedPreferences mPrefs = this.getSharedPreferences("pref", MODE_PRIVATE);
				String username = mPrefs.getString("username", "");
				DBHelper.convertToBytes(record,month+"_"+year,username);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	 /**
	  * Posts the credentials together with do_login, noRedir=1 and is_app=1 to the login URL and
	  * returns the reply body.
	  */
	 private String loginPost(String username, String password, String doLogin){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(Helper.getNameValuePair("username", username));
			params.add(Helper.getNameValuePair("password", password));
			params.add(Helper.getNameValuePair("do_login", doLogin));
			params.add(Helper.getNameValuePair("noRedir","1"));
			params.add(Helper.getNameValuePair("is_app", "1"));
			
			return Connector.postForm(Constants.getLoginURL(), params);
			
		}
	 	/**
	 	 * Uses the saved username and password, or empty strings when none are stored. Callers in
	 	 * this class ignore the returned body and simply repeat their request.
	 	 */
	 	public String doLogin()
		{
			SharedPreferences mPrefs = this.getSharedPreferences("pref", MODE_PRIVATE);
			String username = mPrefs.getString("username", "");
			String password = mPrefs.getString("password", "");
			
			return loginPost(username, password, "1");
		}
		/**
		 * True only when there is an active network that reports both connected and available.
		 */
		public boolean isInternetConnected()
		{
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if(netInfo == null)
				return false;
			else if(!netInfo.isConnected())
				return false;
			else if(!netInfo.isAvailable())
				return false;
			else
				return true;
		}

	/**
	 * Run once from onCreate. The background step checks the connection and then loads the dates.
	 * The UI step stores them in allDates and opens the dialog even when they are null, in which
	 * case the dialog shows the unable-to-find message.
	 */
	public class DatesTask extends AsyncTask<String, Integer, ArrayList<String>>
	{
		String status, OrderId;
		boolean isdate;
		private String date;
		
		public DatesTask()
		{
			
		}
		
		@Override
		protected void onPreExecute() {
			Revamped_Loading_Dialog.show_dialog(CritHistoryReportActivity.this, getResources().getString(R.string.jd_please_alert_msg));
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			
			Revamped_Loading_Dialog.hide_dialog();
			allDates = result;
			showDates(CritHistoryReportActivity.this,allDates);
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			
			// The boolean result is ignored. The call runs first for its side effect of possibly
			// switching the stored system URL to https before the dates request.
			checkConnectionPost();
			
			return getHistoryDates();
		}
	}
	
	/**
	 * Builds a full-height dialog listing result. Tapping a date dismisses the dialog, puts the
	 * date in the heading and starts refresh_submit for it. With a null result only the message
	 * text is set and the adapter still receives null.
	 */
	public void showDates(Context activity, final ArrayList<String> result)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_history_dates);
		
		TextView textview = (TextView) dialog.findViewById(R.id.textView1);
		if(result == null)
			textview.setText(getResources().getString(R.string.unable_to_find_dates));
		
		ListView datesListUI = (ListView) dialog.findViewById(R.id.lvjobs);
		datesListUI.setAdapter(new HistoryDatesAdapter(this,result));
		
		datesListUI.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				heading.setText(result.get(position));
				refresh_submit(result.get(position));
			}
		});
		
		Button ok = (Button) dialog.findViewById(R.id.btnOk);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Only the height is changed, to fill the parent; the width stays as the window had it.
		LayoutParams params = dialog.getWindow().getAttributes();
		params.height = LayoutParams.FILL_PARENT;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	/**
	 * Clears QuestionnaireActivity.langid, then posts an empty form to the history URL for the
	 * app's versionName. "5.96" is used when the package lookup fails.
	 */
	private String getDatesFromAPI()
	{
		QuestionnaireActivity.langid= null;
		String version = "5.96";
		try
		{
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (NameNotFoundException e) 
		{
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		return Connector.postForm(Constants.getCritHistoryURL(version), params);
	}
	
	/**
	 * Logs in and retries once when the reply contains "<script>" or "error" anywhere, then parses
	 * whatever came back.
	 */
	public ArrayList<String> getHistoryDates()
	{
		String resultXml = getDatesFromAPI();
		if(resultXml.contains("<script>") || resultXml.contains("error"))
		{
			doLogin();
			resultXml = getDatesFromAPI();
		}
		
		return parseHistoryDates(resultXml);
	}

	/**
	 * Returns null for a null reply or one lacking either Dates tag. Otherwise it returns a list,
	 * which may be empty.
	 */
	private ArrayList<String> parseHistoryDates(String file)
	{

		if(file != null)
		{
			if(file.contains("<Dates>")&&file.contains("</Dates>"))
			{
				ArrayList<String> arrayListDates = new ArrayList<String>();
				// Keeps the text after the first "<Dates>" up to one character before the last
				// "</Dates>", so the character just before the closing tag is dropped.
				file = file.substring(file.indexOf("<Dates>")+"<Dates>".length(), file.lastIndexOf("</Dates>")-1);
				// Lines are split on CRLF only; a reply using bare "\n" breaks stays one line and
				// yields at most one date.
				String[] lines = file.split("\r\n");
				for(int i=0; i<lines.length; i++)
				{
					// The date is the text between the first "e>" and the last "</D" on a line.
					// For a line shaped like <Date>05/2017</Date>, dateStart is 4+2=6, dateEnd is 13,
					// and the result is "05/2017".
					int dateStart = lines[i].indexOf("e>") + "e>".length();
					int dateEnd = lines[i].lastIndexOf("</D");
					// A line without "</D" gives dateEnd -1 and is skipped.
					if(dateStart > 0 && dateEnd > 0)
							arrayListDates.add(lines[i].substring(dateStart, dateEnd));
				}
				
			
			
				return arrayListDates;
			}
	}
		return null;
	}
	
	// stores the system URL switched to https
	private void setHttps()
	{
		SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("SYSTEM_URL", Helper.getSystemURL().replace("http://", "https://"));
        editor.commit();
        
        // Helper is reloaded from preferences so both the system URL and the alternate URL (null
        // when none is stored) take effect right away.
        Helper.setSystemURL(myPrefs.getString("SYSTEM_URL", ""));
		Helper.setAlternateSystemURL(myPrefs.getString("ALTERNATE_SYSTEM_URL", null));
	}
	
	private boolean checkConnectionPost()
	{
		boolean res;
		String system_url = Constants.getcheckConnectionURL();
		if(system_url != null && system_url.toLowerCase().contains("http://"))
		{
			res = Connector.checkConnection(system_url.replace("http://", "https://"));
			if(res)
			{
				setHttps();
				return res;
			}
		}
		return Connector.checkConnection(system_url);
	}

	@Override
	public void onClick(View v) {

	}
}
