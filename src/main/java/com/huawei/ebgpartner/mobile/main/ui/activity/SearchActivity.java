/*
 * Lets the user search for a company by name and then either hand the chosen company back to the
 * caller or ask the server to join it. Each non-empty edit of the search box starts a worker
 * thread that posts the box's text, with the WebView cookies for the URL, and turns the reply into
 * a list of CompanyInfo rows. Worker threads report through the main-thread handler using message
 * codes: 0 for search results, 3 for a failed email save, 4 for a join reply and 5 for an empty
 * join reply. The fields lists, adapter and searchSeq are shared between the listeners and the
 * handler, and searchSeq makes sure only the newest search's results replace the list.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.ebgpartner.mobile.main.model.CompanyInfo;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CompanyAdaper;
import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ebgpartner.mobile.main.ui.view.Listener;
import com.huawei.ebgpartner.mobile.main.ui.view.WaitDialog;
import com.huawei.ebgpartner.mobile.main.utils.ConnectCompanyUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: Search childCompnay page. <br>
 * 
 * <br>
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends RootActivity{    
    /**
     * LOG_TAG.
     */
    private static final String LOG_TAG = "SearchActivity";
    /**
     * edit_search.
     */
    private EditText edit_search;
    /**
     * img_cancle.
     */
    private ImageView img_cancle;
    /** listView.*/
    private ListView listView;
    /**
     * lists.
     */
    private List<CompanyInfo> lists;
    /**
     * adapter.
     */
    private CompanyAdaper adapter;
    /**
     * waitDialog.
     */
    private static WaitDialog waitDialog = new WaitDialog();
    /**
     * openBy.
     */
    private String openBy = "login";
    /** Number of the latest search started; only its results are shown. Main thread only. */
    private int searchSeq;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initWidgets must run before the listener setup below, because those methods use
        // edit_search, listView and img_cancle, which are only assigned here.
        initWidgets();
        initTopbar();
        set_eSearch_TextChanged();
        setclickListner();
    }
    
    /**
     * Initialize the topbar.
     */
    private void initTopbar() {
      // The back button finishes without setResult, so a caller waiting for a result receives
      // RESULT_CANCELED.
      ImageView backBtn = (ImageView) this
          .findViewById(com.huawei.echannel.R.id.img_back);
      backBtn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
         finish();
        }
      });
    }
    
    
    /**
     * Description: Initialize the widgets.
     * in this method .<br>
     */
    private void initWidgets() {
      edit_search = (EditText) findViewById(R.id.edt_search);
      img_cancle = (ImageView) findViewById(R.id.img_cancle);
      listView = (ListView) findViewById(R.id.search_listview);
      lists = new ArrayList<CompanyInfo>();
      // At first the adapter and the lists field refer to the same list, and the handler keeps
      // that pairing whenever it swaps in new results.
      adapter = new CompanyAdaper(lists, getApplicationContext());
      listView.setAdapter(adapter);
      // If the intent has no "openBy" extra this becomes null, and item clicks then take the
      // confirmation-dialog branch because only "RGS" returns directly.
      openBy = this.getIntent().getStringExtra("openBy");
    }
    
    /**
     * Description: monitor the edit modification.
     * in this method . <br>
     */
    private void set_eSearch_TextChanged() {
      edit_search.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }  
        
        @Override
        public void afterTextChanged(Editable s) { 
          // An empty box only hides the clear icon and sends no request, so the rows from the last
          // search stay visible.
          if ((s.length() == 0)) {
            img_cancle.setVisibility(View.INVISIBLE);
          } else {
            img_cancle.setVisibility(View.VISIBLE);
            String data = edit_search.getText().toString();
            // Every non-empty edit starts its own request thread; only the latest one's results
            // are shown.
            getmDataSub(data);
          }
        } 
        
        private void getmDataSub(String data) {
          // afterTextChanged runs on the main thread, so the counter is only changed there. For
          // example, typing "a" then "b" starts searches 1 and 2, and if the reply to search 1
          // arrives last, the handler drops it because searchSeq is 2.
          final int seq = ++searchSeq;
          new Thread(new Runnable() {
            @Override
            public void run() {
              // The company name sent comes from reading the search box inside exectutePost_post,
              // not from this call's arguments.
              String result = exectutePost_post(ResourceContants.getSEARCH_COMP_URL(), null);
              // An empty JSON array becomes a single placeholder row whose id is the string "null"
              // and whose name is a no-results message. The item click listener looks for that id.
              if ("[]".equals(result)) {
                List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                CompanyInfo com1 = new CompanyInfo("null", getString(R.string.search_end_emply)); 
                list.add(com1);
                Message message = handler.obtainMessage();
                message.obj = list;
                message.what = 0;
                message.arg1 = seq;
                handler.sendMessage(message);
              } else if ("[{\"message\":\"ToManyData\"}]".equals(result)) {
                List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                CompanyInfo com1 = new CompanyInfo("null", getString(R.string.search_end_is_match_please_min_area)); 
                list.add(com1);
                Message message = handler.obtainMessage();
                message.obj = list;
                message.what = 0;
                message.arg1 = seq;
                handler.sendMessage(message);
              } else {
                List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                
                // The parser returns null when the reply has no "id" text or is not valid JSON,
                // and in that case the empty list is sent, which clears the shown rows.
                List<CompanyInfo> backList = paresJson(result);
                if (backList != null) {
                  list = backList;
                }
                Message message = handler.obtainMessage();
                message.obj = list;
                message.what = 0;
                message.arg1 = seq;
                handler.sendMessage(message);
              }
            }
          }).start();
        }
      });
    }
    
    /**
     * Description: Parse the Json string to the comapny.
     * @param jsonStr the jsonStr this para descript the string want to parse
     * @return <br>
     */
    private List<CompanyInfo> paresJson(String jsonStr) {
      // This is a cheap pre-check: any reply that does not contain the substring "id" anywhere,
      // such as an error page, is treated as having no companies.
      if (!jsonStr.contains("id")) {
        return null;
      }
      Gson gson = new Gson();
      Type listType = new TypeToken<ArrayList<CompanyInfo>>() {
      }.getType();
      List<CompanyInfo> list;
      try {
        // Gson maps each object in the JSON array onto a CompanyInfo, and malformed input raises
        // JsonParseException, which is reported as null.
        list = gson.fromJson(jsonStr, listType);
      } catch (JsonParseException e) {
        return null;
      }
      List<String> lists = new ArrayList<String>();
      if (!Collections.EMPTY_LIST.equals(list) && list != null) {
        for (CompanyInfo comp : list) {
          lists.add(comp.getName());
        }
      }
      return list;
    }
    
    /**
     * Description: Connect server and get a json string.
     * @param url the url parameter is the http's url which want to connect to
     * @param edit The editView's content will be send to the server.
     * @return The string which is the server response 
     */
    public String exectutePost_post(String url, String edit) {
      Map<String, String> cookies = new HashMap<String, String>();
      // The sync manager instance is created before the cookie manager is used, as older platform
      // versions require.
      CookieSyncManager.createInstance(this);
      CookieManager cookieManager = CookieManager.getInstance();
      // The cookies the WebView holds for this URL are sent as the Cookie header, so the request
      // runs in the same web session as the portal pages.
      String cookieStr = cookieManager.getCookie(url);
      cookies.put("Cookie", cookieStr);
      cookies.put("referer", "http://portal.example");
      Map<String, String> parameters = new HashMap<String, String>();
      // Only the name filter is filled, from the current box text, and the other search fields are
      // sent blank.
      parameters.put("orgSearch.name", edit_search.getText().toString());
      parameters.put("orgSearch.cisNum", "");
      parameters.put("orgSearch.adminAccount", "");
      parameters.put("orgSearch.adminEmail", "");
      MPHttpResult httpResult = MPHttpRequest.requestPost(
          SearchActivity.this, url, parameters, null, cookies, 0);
      // The raw response body is returned as a string and left for the caller to interpret.
      return httpResult.getResult();
    }
    
    /**
     * Description: Connect server and get a json string.
     * @param url the url parameter is the http's url which want to connect to
     * @param parameters the string will be send to the server.
     * @return The string which is the server response 
     */
    public String exectutePosts(String url, Map<String, String> parameters) {
      // This does the same cookie and referer setup as exectutePost_post, but the caller supplies
      // all of the form fields.
      Map<String, String> cookies = new HashMap<String, String>();
      CookieSyncManager.createInstance(this);
      CookieManager cookieManager = CookieManager.getInstance();
      String cookieStr = cookieManager.getCookie(url);
      cookies.put("Cookie", cookieStr);
      cookies.put("referer", "http://portal.example");
      MPHttpResult httpResult = MPHttpRequest.requestPost(
          SearchActivity.this, url, parameters, null, cookies, 0);
      return httpResult.getResult();
    }
    
    
    /**
     * Description: Describes theTessellating two button's 
     * click event listener.
     * in this method .<br>
     */
    private void setclickListner() {
      edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // The search key only hides the keyboard and returns true to consume the action, because
          // searching already happens on every edit.
          if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 自定义搜索
              InputMethodManager imm = (InputMethodManager) getSystemService(
                  Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
              return true;
          }
          return false;
        }
      });
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {          
          // position indexes the lists field, which the handler always swaps together with the
          // adapter, so the row tapped and the entry read match.
          final String comId = lists.get(position).getId();
          // A tapped placeholder row turns off focus and clicks on the whole list view instead of
          // selecting anything.
          if ("null".equals(comId)) {
            listView.setFocusable(false);
            listView.setFocusableInTouchMode(false);
            listView.setClickable(false);
          } else {
            // setIndex records the tapped row in the adapter, and the refresh redraws the rows to
            // show it.
            adapter.setIndex(position);
            adapter.notifyDataSetChanged();
            // When opened with "RGS", the company id and name are returned to the caller with
            // result code 99 and the page closes.
            if ("RGS".equals(openBy)) {
              Intent intent = new Intent();
              intent.putExtra("resid", comId);
              intent.putExtra("resname", lists.get(position).getName());
              SearchActivity.this.setResult(99, intent);
              SearchActivity.this.finish();
            } else {
              ConfirmDialog dialog = new ConfirmDialog(SearchActivity.this, 
                  getString(R.string.loginout_confirm), 
                  getString(R.string.enter_the_company), new Listener() {
                @Override
                public void onClick(View v) {
                  super.onClick(v);
                  new Thread(new Runnable() { 
                    @Override
                    public void run() {
                      //在此要添加邮箱
                      String email = getIntent().getStringExtra("email");
                      Map<String, String> parameter = new HashMap<String, String>();
                      parameter.put("contactVO.emails", email);
                      parameter.put("contactVO.emailDesc", "");
                      // The email from the launching intent is saved first. A non-empty reply is
                      // treated as failure and shown as message 3, and only an empty reply goes on
                      // to the join request.
                      String saveCommit = exectutePosts(ResourceContants.getSAVE_EMAIL(), 
                          parameter);
                      
                      if (!TextUtils.isEmpty(saveCommit)) {
                        handler.sendEmptyMessage(3);
                      } else {
                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("orgApply.orgId", comId);
                        parameters.put("orgApply.context", "");
                        String resultCommit = exectutePosts(
                            ResourceContants.getCOMMIT_COMPANY(), parameters);
                        // An empty join reply sends message 5, which opens the user center as not
                        // connected.
                        if (TextUtils.isEmpty(resultCommit)) {
                          handler.sendEmptyMessage(5);
                        } else {
                          Message message = handler.obtainMessage();
                          // The handler splits this on commas, so "success,North Branch" gives
                          // result[0] = "success" and result[1] = "North Branch". A name that
                          // itself contains commas keeps only its first part.
                          message.obj = resultCommit + "," 
                                         + lists.get(position).getName();
                          message.what = 4;
                          handler.sendMessage(message);
                        }
                      }                    
                    }
                  }).start();
                }
              }, new Listener() { 
                @Override
                public void onClick(View view) {
                  // The cancel button does nothing beyond the base listener's handling.
                  super.onClick(view);
                }
              }, getString(R.string.iChannel_login_cancel));
              dialog.show();  
            }
            
          }
        }
      });
      img_cancle.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // Clearing the text triggers afterTextChanged with length 0, which hides this icon and
          // sends no request.
          edit_search.setText("");
        }
      });
    }
    
    /** handler.*/
    private Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        switch(msg.what) {
        case 0: //更新UI
          // Replies from any search other than the latest one are ignored here.
          if (msg.arg1 != searchSeq) {
            break;
          }
          // The old list object is emptied, then the message's list and a new adapter built on it
          // replace the fields, so item clicks index the rows that are shown.
          lists.clear();
          lists = (ArrayList<CompanyInfo>) msg.obj;
          adapter = new CompanyAdaper(lists, getApplicationContext());
          adapter.notifyDataSetChanged();
          listView.setAdapter(adapter);
          break;
        // Cases 1 and 2 swap the list and adapter the same way as case 0, but without the sequence
        // check.
        case 1:
          lists.clear();
          lists = (ArrayList<CompanyInfo>) msg.obj;
          adapter = new CompanyAdaper(lists, getApplicationContext());
          adapter.notifyDataSetChanged();
          listView.setAdapter(adapter);
          break;
        case 2:
          lists.clear();
          lists = (ArrayList<CompanyInfo>) msg.obj;
          adapter = new CompanyAdaper(lists, getApplicationContext());
          adapter.notifyDataSetChanged();
          listView.setAdapter(adapter);
          break;
        case 3: 
          Toast.makeText(SearchActivity.this, R.string.email_commit_fail, Toast.LENGTH_SHORT).show();
          break;
        case 4:
          String[] result = ((String) msg.obj).split(",");
          Intent intent = new Intent(SearchActivity.this, UserCenterActivity.class);
          // On success the connection is stored and the user center opens with the company name
          // and a first-connection flag.
          if ("success".equals(result[0])) {
            Toast.makeText(SearchActivity.this, 
                R.string.lead_to_matter_of_record_success_hint, Toast.LENGTH_SHORT).show();
            ConnectCompanyUtils.saveIsConnect(SearchActivity.this, true);

            intent.putExtra("is_connect", true);
            intent.putExtra("company_name", result[1]);
            intent.putExtra("one_connect", "one");
          //Save the connection information for the first time to apply.
            SharePreferenceUtil.putPreferenceStringValue(SearchActivity.this,
                "LoginName", 
                "one_connect", "one");
            SearchActivity.this.startActivity(intent);
            SearchActivity.this.finish();
            // The return stops execution before the fall-through into case 5, which would start a
            // second user center activity.
            return;
          } else if (" Already Joined This Org".equals(result[0])) {
            Toast.makeText(SearchActivity.this, R.string.the_company_is_used, Toast.LENGTH_SHORT).show();
            intent.putExtra("is_connect", true);
            intent.putExtra("company_name", result[1]);
            SearchActivity.this.startActivity(intent);
            SearchActivity.this.finish();
            return;
          } else if ("error".equals(result[0])) {
            // An "error" reply shows the failure toast and opens the user center as not connected,
            // with no company name.
            Toast.makeText(SearchActivity.this, R.string.guan_lian_fail, Toast.LENGTH_SHORT).show();
            intent.putExtra("is_connect", false);
            intent.putExtra("company_name", "");
            SearchActivity.this.startActivity(intent);
            SearchActivity.this.finish();
            return;
          } else if ("dictionary=charter".equals(result[0])
                    || "charter".equals(result[0])) {
                Toast.makeText(SearchActivity.this, 
                    "贵公司资料未完善，无法关联，请联系贵公司管理员处理。", 
                    Toast.LENGTH_SHORT).show();
            } else {
              Toast.makeText(SearchActivity.this, R.string.guan_lian_fail, Toast.LENGTH_SHORT).show();
          }
          // Falls through: open the user center as not connected.
        case 5:
          // This path is reached both from message 5 and by falling through from case 4, so a new
          // intent is built here in either case.
          intent = new Intent(SearchActivity.this, UserCenterActivity.class);
          intent.putExtra("is_connect", false);
          intent.putExtra("company_name", "");
          SearchActivity.this.startActivity(intent);
          SearchActivity.this.finish();
          break;
        default: 
          break;
        }
      }
      
    };
}
