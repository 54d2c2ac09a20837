/*
 * Shows the review and approval history of one draft: it fetches the draft's profile JSON by its
 * id on a worker thread, then parses it into review tasks and approval roles. `getResult` builds a
 * map with the keys "review" and "role", which is posted to the handler on the UI thread. The
 * handler marks role rows that have no result, then binds each list to its own
 * `DraftCheckAdapter`. `onCreate` reads the intent extras and the environment mode, and creates
 * the adapters and views, before the request thread starts.
 */
package com.huawei.echannel.ui.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.huawei.ebgpartner.mobile.main.util.Enviroment;
import com.huawei.echannel.R;
import com.huawei.echannel.common.AppConfiguration;
import com.huawei.echannel.model.CheckModels;
import com.huawei.echannel.model.RoleModels;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.adapter.DraftCheckAdapter;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.WaitDialog;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
@Instrumented
public class DraftCheckActivity extends BasicActivity {
	private ListView reviewList;
	private ListView roleList;
	private String environResult;
	// Stays empty here and is passed as the empty list to the role adapter, so that adapter only
	// shows role rows.
	private List<CheckModels> checks = new ArrayList<CheckModels>();
	// Stays empty here and is passed as the empty list to the review adapter, so that adapter only
	// shows review rows.
	private List<RoleModels> roles = new ArrayList<RoleModels>();
	private String draftId;
	// Read in `compareTime` as a "yyyy-MM-dd" date; replaced in `onCreate` by the "commitTime"
	// extra.
	private String commmitTime = "";
	// This is static, so every instance shares one dialog; `initDatas` shows it and the handler
	// dismisses it.
	private static WaitDialog waitDialog = new WaitDialog();
	private DraftCheckAdapter roleAdapter;
	private DraftCheckAdapter reviewAdapter;
	// Created in a field initializer, so it is bound to the thread that builds the activity and
	// `handleMessage` runs there, where views may be touched.
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// The dialog is dismissed before any check, so it closes even when the result map is
			// empty or `what` is not 0.
			waitDialog.dismiss(context);
			if (msg.what ==0) {
				@SuppressWarnings("unchecked")
				Map<String, Object> objectResults = (Map<String, Object>) msg.obj;
				// The map is empty when both the review and the approval parse failed; nothing is
				// rebound then, and the adapters from `initDatas` stay in place.
				if (!objectResults.isEmpty()) {
					@SuppressWarnings("unchecked")
					List<CheckModels> checksList = (List<CheckModels>) objectResults.get("review");
					@SuppressWarnings("unchecked")
					List<RoleModels> rolesList = (List<RoleModels>) objectResults.get("role");
					List<RoleModels>tmpList = new ArrayList<RoleModels>();
					if (rolesList!=null) {
						if (!rolesList.isEmpty()) {
							if (!rolesList.isEmpty()) {
								for (int i = 0; i < rolesList.size(); i++) {
									// Roles without a result are marked by comparing with other rounds of the same role
									if (TextUtils.isEmpty(rolesList.get(i).getResult())) {
										List<RoleModels>sameList = new ArrayList<RoleModels>();
										for (RoleModels roleModels : rolesList) {
											if (rolesList.get(i).getApprovalRole().equals(roleModels.getApprovalRole())) {
												sameList.add(roleModels);
											}
										}
										rolesList.get(i).setResult("决策中");
										for (RoleModels roleModels : sameList) {
											// `timecompare` returns 1 when the second time is
											// later, so a role is marked with the second label if
											// any round of the same role started after it. Its own
											// entry is in `sameList`, but it compares as 0.
											if (timecompare(rolesList.get(i).getCreationDate(),roleModels.getCreationDate())>0) {
												rolesList.get(i).setResult("决策已取消");
											}
										}
									}
									tmpList.add(rolesList.get(i));
								}
							}
						}
					}
					if (checksList != null) {
						if (!checksList.isEmpty()) {
							// Each adapter gets one filled list and one empty list. When no review
							// rows exist, the empty adapter from `initDatas` is kept.
							reviewAdapter = new DraftCheckAdapter(context, checksList, roles);
						}
					}
					if (rolesList != null) {
						if (!tmpList.isEmpty()) {
							roleAdapter = new DraftCheckAdapter(context, checks, tmpList);	
						}	
					}
					reviewAdapter.notifyDataSetChanged();
					roleAdapter.notifyDataSetChanged();
					reviewList.setAdapter(reviewAdapter);
					roleList.setAdapter(roleAdapter);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.draft_check_detail);
		// The id is appended to the request path; "commitTime" is the cut-off for which approval
		// rounds count.
		draftId = getIntent().getStringExtra("draftId");
		commmitTime = getIntent().getStringExtra("commitTime");
		initHeadView(headView);
		initDatas();
		// This must be read before `getRequestResult`, because the worker thread picks its
		// endpoint from it.
		environResult = AppConfiguration.getInstance().getValueFromConfig("environment_mode", "release");
		getRequestResult(draftId);
	}

	private void initDatas(){
		waitDialog.show(context,getResources()
				.getString(R.string.loading_data));
		reviewList = (ListView) findViewById(R.id.check_list);
		roleList = (ListView) findViewById(R.id.role_list);
		reviewAdapter = new DraftCheckAdapter(context, checks, roles);
		// These placeholders let the handler call `notifyDataSetChanged` even when one of the
		// lists comes back empty.
		roleAdapter = new DraftCheckAdapter(context, checks, roles);
	}
	
	private void getRequestResult(final String draftId) {
		// The network call and the JSON parsing both run off the UI thread; only the finished map
		// crosses over, through the message.
		new Thread(new Runnable() {	
			@Override
			public void run() {
				String url = null;
				// "sit" and "uat" pick their own endpoints, and any other mode, including the
				// default "release", uses the release endpoint.
				if("sit".equals(environResult)){//sit
					url = "http://sit.portal.example/m/uniportal/service/MEAPRESTServlet?service=prm_quote_detail_sit&services/prm/quote/profile/findProfile4Visi/"+draftId;
				}else if("uat".equals(environResult)){//uat
					url = "http://uat.portal.example/m/uniportal/service/MEAPRESTServlet?service=prm_quote_detail_uat&EBG/services/prm/quote/profile/findProfile4Visi/"+draftId;
				}else{//release
					url = "http://portal.example/m/uniportal/service/MEAPRESTServlet?service=prm_quote_detail&EBG/services/prm/quote/profile/findProfile4Visi/"+draftId;
				}
				String rs = exectuteGet(Enviroment.local(url));
				Map<String, Object> objectResults = getResult(rs);
				Message message = handler.obtainMessage();
				message.obj = objectResults;
				message.what = 0;
				handler.sendMessage(message);
			}
		}).start();
	}
	
	@SuppressWarnings("rawtypes")
	public List<RoleModels> removeDupli(List<RoleModels>tmpRoleList){
		List<RoleModels>tmpList = new ArrayList<RoleModels>();
		for (int i = 0; i < tmpRoleList.size(); i++) {
			RoleModels role = tmpRoleList.get(i);
			if (!tmpList.contains(role)) {
				tmpList.add(role);
			}
				
		}
		return tmpList;
	}
	
	public String httpGet(String url){
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = null;
		try {			  
			response = ApacheHttpClientInstrumentation.execute(httpClient, httpGet);			
		} catch (Exception e) {
			Log.e(tag, e.toString());
		}
		return showResponseResult(response);
		
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> getReviewRoundList(String result) {
		Map<String, Object> maps = new HashMap<String, Object>();
		List<CheckModels> checks = new ArrayList<CheckModels>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray busJSArray = jsonObject.getJSONArray("reviewRoundList");
			int length = busJSArray.length();
			if( busJSArray != null && length > 0){
              // Only the first review round is shown
              for (int i=0;i<1;i++) {
            	  JSONObject busJSObject = busJSArray.getJSONObject(i);
            	  JSONArray taskList = busJSObject.getJSONArray("reviewTaskList");
            	  for (int j = 0; j < taskList.length(); j++) {
            		  JSONObject task = taskList.getJSONObject(j);
            		  CheckModels checkModel = new CheckModels();
            		  checkModel.setReviewRole(task.getString("reviewRole"));
            		  // When a task has no result yet, its status is shown in its place.
            		  if (TextUtils.isEmpty(task.getString("result"))) {
                		  checkModel.setResult(task.getString("status"));
						}else {
							checkModel.setResult(task.getString("result"));
						}
            		  checkModel.setCompleteTime(task.getString("completeTime"));
            		  checkModel.setStartTime(task.getString("startTime"));
            		  checks.add(checkModel);
					}
				}	
            }
			List<CheckModels> checksList= new ArrayList<CheckModels>();
			// The tasks are copied in reverse, so the last task in the JSON becomes the first row;
			// with tasks A, B, C the list is C, B, A.
			for (int i = checks.size()-1; i >=0; i--) {
			 checksList.add(checks.get(i));
			}
			maps.put("review", checksList);
		} catch (Exception e) {
			Log.d(tag,"Without review datas!"+e.toString());
		}
		return maps;
	}
	
	// A round counts as new only if it started strictly after the commit time. The commit time has
	// no hour, so it parses to midnight: a round starting at 09:00 on the commit day is new. A
	// parse failure in either string yields false.
	private boolean compareTime(String time){
		boolean isNew = false;
		 SimpleDateFormat dateFormat=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		 SimpleDateFormat dateFormat2=new SimpleDateFormat("yyyy-MM-dd");
		 Date date1 = null;
		 Date date2 = null;
		 try {
			date1 = dateFormat.parse(time);
			date2 = dateFormat2.parse(commmitTime);
			if (date1.getTime()>date2.getTime()) {
				isNew = true;
			}
		} catch (ParseException e) {
			Log.e("DraftActivity", e.toString());
		}
		return isNew;
	}
	 
	@SuppressWarnings("unchecked")
	private Map<String, Object> getResult(String result) {	
		Map<String, Object> maps = getReviewRoundList(result);
		Map<String, Object> listMaps = new HashMap<String, Object>();
		List<RoleModels> modelTotal = new ArrayList<RoleModels>();
	   try {
		   JSONObject jsonObject = new JSONObject(result);
		   JSONArray approvalList = jsonObject.getJSONArray("approvalRoundList");
		   if( approvalList != null){
              if( approvalList != null){
            	  for (int i = 0; i < approvalList.length(); i++) {
            		  JSONObject busJSObject = approvalList.getJSONObject(i);
            		  String startTime = busJSObject.getString("startTime");
            		  String results = busJSObject.getString("result");
            		  List<RoleModels> models = new ArrayList<RoleModels>();
            		  Map<String, String> approvalTask = new HashMap<String, String>();
            		  // Only rounds started after the commit time are taken
            		  if (compareTime(startTime)) {
            			  JSONArray taskList = busJSObject.getJSONArray("approvalTaskList");
                		  for (int j = 0; j < taskList.length(); j++) {
                			  JSONObject task = taskList.getJSONObject(j);	
    						  // The role is the key, so a role that appears twice in one round
    						  // yields a single entry.
    						  approvalTask.put(task.getString("approvalRole"), results);
    					}
                		  // If the special role is present, the round produces only that one row,
                		  // and the other roles of the round are dropped.
                		  if (approvalTask.containsKey("销售决策团队")) {
            				RoleModels roleModes = new RoleModels();
   						 	roleModes.setCreationDate(startTime);
   						 	roleModes.setApprovalRole("销售决策团队");
   						 	roleModes.setResult(approvalTask.get("销售决策团队"));
   						 	models.add(roleModes);
						}else {
							for (Map.Entry<String, String> entry : approvalTask.entrySet()) {
								RoleModels roleModes = new RoleModels();
	    						roleModes.setCreationDate(startTime);
	    						roleModes.setApprovalRole(entry.getKey());
	    						roleModes.setResult(entry.getValue());
	    						models.add(roleModes);
								}
						}
					 }
					 // `listMaps` keeps the rows per round index, but only `modelTotal` is
					 // returned, through "role".
					 listMaps.put(i+"", models);
					 modelTotal.addAll(models);
            	}   
            }
              maps.put("role", modelTotal);
	                
	       }
	   } catch (JSONException e) {
		   // On a JSON error any rows gathered so far are dropped and "role" is not put. The
		   // review data from the first step is still returned.
		   Log.d("tag", "Without arrpoval datas!");
	   }
	   
	   return maps;
	}
	
	private String showResponseResult(HttpResponse response) {   
	    if (null == response) {   
	        return null;   
	    }   
	   
	    String result = "";
	    HttpEntity httpEntity = response.getEntity();   
	    try {   
	        InputStream inputStream = httpEntity.getContent();   
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));   
	        String line = "";   
	        while ((line = reader.readLine()) != null) {  
	            result += line;   
	        }   
	    } catch (Exception e) {  
	    	Log.e(tag, e.toString());
	    }   
	   
	    return result;   
	}   
	   
	public String exectuteGet(String url) {
		// The activity is passed as the request context; the call blocks, which is why it runs
		// only on the worker thread.
		MPHttpResult httpResult=MPHttpRequest.requestGet(this, url, null, null, null,0);
		return httpResult.getResult();
	}
	
	@Override
	protected void initHeadView(HeadView headView) {
		super.initHeadView(headView);
		headView.setTitleText(R.string.check_detail);
		// The back container closes the activity.
		headView.setLeftContainerClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
	public class RoleModelsComparator implements Comparator<RoleModels>  
	{  
	    @Override  
	    public int compare(RoleModels roleModels1, RoleModels roleModels2)  
	    {  
	    	return timecompare(roleModels1.getCreationDate(),roleModels2.getCreationDate());
	    }  
	}  
	
	  class AppovelCompartor implements Comparator<RoleModels>{
		
		  @Override
		  public int compare(RoleModels roleModels1, RoleModels roleModels2) {
			  return timecompare(roleModels1.getCreationDate(),roleModels2.getCreationDate());
		  }
	}
	
	  public class ValueComparetor implements Comparable<String>{
		Map<String, Map<String, Object>> base;
		
		 public ValueComparetor(Map<String, Map<String, Object>> base) {
		        this.base = base;
		}
		 
		public int compare(String arg0, String arg1) {
			return 0;
		}

		@Override
		public int compareTo(String another) {
			return 0;
		}
		
	  }
	
	// Both strings are parsed as "MM/dd/yyyy HH:mm:ss", and the result is the sign of time2 minus
	// time1. For example, date1 = 1000 ms and date2 = 3000 ms give signum(2000) = 1; equal times
	// give 0.
	private int timecompare(String time1, String time2){
		 SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");  
		 Date date1 = null;
		 Date date2 = null;
		try {
			 date1 = sdf1.parse(time1);
			 date2 = sdf1.parse(time2);
		} catch (Exception e) {
			Log.e(time1, e.toString());
		}    
		return Long.signum(Long.valueOf(date2.getTime())-Long.valueOf(date1.getTime()));
	}
}
