/*
 * Lets the user find a company by name, then either return it to the caller or link the account to
 * it. Each non-empty edit of the search field numbers a new search in searchSeq and starts a
 * thread. That thread posts the field's text with the WebView cookies, turns the reply into
 * CompanyInfo items and sends them to handler. handler drops any reply whose number is not the
 * latest and rebuilds the list. Tapping an item returns its id and name when openBy is "RGS";
 * otherwise, after confirmation, a thread posts the email and then the company, and handler turns
 * the reply into a toast or a jump to UserCenterActivity.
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
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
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
 * HandlerLeak is suppressed because handler below is a non-static anonymous Handler that keeps a
 * reference to the activity.
 */
@SuppressLint("HandlerLeak")
public class SearchActivityV2 extends RootActivity {
    private static final String LOG_TAG = "SearchActivity";
    private EditText edit_search;
    /**
     * Backing list of the adapter currently set on listView; handler swaps this reference for each
     * new result list, and item clicks index into it by position, so it has to stay the list the
     * current adapter was built on.
     */
    private List<CompanyInfo> lists;
    private ListView listView;
    private TextView tv_tips;
    private CompanyAdaper adapter;
    private static WaitDialog waitDialog = new WaitDialog();
    /**
     * The default is overwritten in initWidgets by the openBy extra, which is null when the caller
     * sets none; only the value "RGS" changes what an item click does.
     */
    private String openBy = "login";
    /** Number of the latest search started; only its results are shown. Main thread only. */
    private int searchSeq;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_v2);
        // Widgets are looked up before the listeners below are attached, because those calls use
        // edit_search and listView, which stay null until initWidgets runs.
        initWidgets();
        initTopbar();
        set_eSearch_TextChanged();
        setclickListner();
    }
    
    private void initTopbar() {
        //设置标题
        TextView middleText = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        middleText.setText(R.string.s_com_name);
        //添加左边按钮
        ImageView leftBtn = (ImageView) findViewById(R.id.btn_left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SearchActivityV2.this.finish();
            }
        });
    }
    
    private void initWidgets() {
        edit_search = (EditText) findViewById(R.id.edt_search);
        listView = (ListView) findViewById(R.id.search_listview);
        lists = new ArrayList<CompanyInfo>();
        adapter = new CompanyAdaper(lists, getApplicationContext());
        listView.setAdapter(adapter);
        openBy = getIntent().getStringExtra("openBy");
    }
    
    /**
     * Built while the activity is constructed on the main thread, so its messages run there; what
     * 0 carries a search result, 3 an email failure, 4 a company reply and 5 an empty company
     * reply, while 1 and 2 replace the list without the sequence check.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Drops replies from all but the latest search: typing "a" then "ab" starts
                    // searches 1 and 2, and if search 1 answers last, its arg1 of 1 differs from
                    // searchSeq 2, so it is ignored.
                    if (msg.arg1 != searchSeq) {
                        break;
                    }
                    // The old list is emptied before the reference moves to the new one, and a
                    // fresh adapter is built around the new list instead of refreshing the old
                    // adapter.
                    SearchActivityV2.this.lists.clear();
                    SearchActivityV2.this.lists = (ArrayList<CompanyInfo>) msg.obj;
                    
                    SearchActivityV2.this.adapter = new CompanyAdaper(SearchActivityV2.this.lists,
                            getApplicationContext());
                    SearchActivityV2.this.adapter.notifyDataSetChanged();
                    SearchActivityV2.this.listView.setAdapter(SearchActivityV2.this.adapter);
                    // The tips view replaces the list only when the first item's name equals
                    // exactly that fixed text; any other content, including an empty list, shows
                    // listView and hides the tips.
                    if (SearchActivityV2.this.lists.size() > 0
                            && SearchActivityV2.this.lists.get(0).getName().equals("搜索结果为空")) {
                        SearchActivityV2.this.tv_tips.setVisibility(View.VISIBLE);
                        SearchActivityV2.this.listView.setVisibility(View.GONE);
                    } else {
                        SearchActivityV2.this.listView.setVisibility(View.VISIBLE);
                        SearchActivityV2.this.tv_tips.setVisibility(View.GONE);
                    }
                    
                    break;
                case 1:
                    SearchActivityV2.this.lists.clear();
                    SearchActivityV2.this.lists = (ArrayList<CompanyInfo>) msg.obj;
                    
                    SearchActivityV2.this.adapter = new CompanyAdaper(SearchActivityV2.this.lists,
                            getApplicationContext());
                    SearchActivityV2.this.adapter.notifyDataSetChanged();
                    SearchActivityV2.this.listView.setAdapter(SearchActivityV2.this.adapter);
                    SearchActivityV2.this.tv_tips.setVisibility(View.VISIBLE);
                    SearchActivityV2.this.listView.setVisibility(View.GONE);
                    break;
                case 2:
                    SearchActivityV2.this.tv_tips.setVisibility(View.GONE);
                    SearchActivityV2.this.listView.setVisibility(View.VISIBLE);
                    lists.clear();
                    SearchActivityV2.this.lists = (ArrayList<CompanyInfo>) msg.obj;
                    
                    SearchActivityV2.this.adapter = new CompanyAdaper(SearchActivityV2.this.lists,
                            getApplicationContext());
                    SearchActivityV2.this.adapter.notifyDataSetChanged();
                    SearchActivityV2.this.listView.setAdapter(SearchActivityV2.this.adapter);
                    break;
                case 3:
                    // 提交邮箱失败
                    Toast.makeText(SearchActivityV2.this, R.string.email_commit_fail, Toast.LENGTH_SHORT).show();
                    return;
                case 4:
                    //提交公司成功
                    String result[] = ((String) msg.obj).split(",");
                    Intent intent = new Intent(SearchActivityV2.this, UserCenterActivity.class);
                    // On success the account is marked connected both in ConnectCompanyUtils and
                    // in a preference before the user centre opens with the company name.
                    if ("success".equals(result[0])) {
                        Toast.makeText(SearchActivityV2.this, R.string.lead_to_matter_of_record_success_hint,
                                Toast.LENGTH_SHORT).show();
                        ConnectCompanyUtils.saveIsConnect(SearchActivityV2.this, true);
                        intent.putExtra("is_connect", true);
                        intent.putExtra("company_name", result[1]);
                        intent.putExtra("one_connect", "one");
                        SharePreferenceUtil.putPreferenceStringValue(SearchActivityV2.this, "LoginName", "one_connect",
                                "one");
                        startActivity(intent);
                        SearchActivityV2.this.finish();
                        return;
                    } else if (" Already Joined This Org".equals(result[0])) {
                        Toast.makeText(SearchActivityV2.this, R.string.the_company_is_used, Toast.LENGTH_SHORT).show();
                        intent.putExtra("is_connect", true);
                        intent.putExtra("company_name", result[1]);
                        startActivity(intent);
                        SearchActivityV2.this.finish();
                        return;
                    } else if ("error".equals(result[0])) {
                        Toast.makeText(SearchActivityV2.this, R.string.guan_lian_fail, Toast.LENGTH_SHORT).show();
                        intent.putExtra("is_connect", false);
                        intent.putExtra("company_name", "");
                        startActivity(intent);
                        SearchActivityV2.this.finish();
                        return;
                    }
                // A case-4 reply matching none of the three texts falls through into this case and
                // opens the user centre as not connected.
                case 5:
                    // 提交公司失败
                    Intent intent1 = new Intent(SearchActivityV2.this, UserCenterActivity.class);
                    intent1.putExtra("is_connect", false);
                    intent1.putExtra("company_name", "");
                    startActivity(intent1);
                    SearchActivityV2.this.finish();
                    return;
            }
        }
    };
    
    /**
     * @Title:set_eSearch_TextChanged
     * @Description:edit文字改变监听
    */
    private void set_eSearch_TextChanged() {
        edit_search.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }
                String data = edit_search.getText().toString();
                getmDataSub(data);
                IChannelUtils.saveOpration(getApplicationContext(), "p_459");
            }
            
            private void getmDataSub(final String data) {
                // The pre-increment runs on the main thread before the worker starts, so each
                // thread carries the number of its own search for handler to compare with the
                // latest.
                final int seq = ++searchSeq;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks on the network, which is why it runs on this worker thread;
                        // exectutePost_post reads the name to search from edit_search at request
                        // time.
                        String result = exectutePost_post(ResourceContants.getSEARCH_COMP_URL(), null);
                        // 返回的结果是"[]",也就是说结果为空
                        if ("[]".equals(result)) {
                            List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                            CompanyInfo com1 = new CompanyInfo("null", getString(R.string.search_end_emply));
                            list.add(com1);
                            Message message = SearchActivityV2.this.handler.obtainMessage();
                            message.obj = list;
                            message.what = 0;
                            message.arg1 = seq;
                            SearchActivityV2.this.handler.sendMessage(message);
                        } else if ("[{\"message\":\"ToManyData\"}]".equals(result)) {
                            List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                            CompanyInfo com1 = new CompanyInfo("null",
                                    getString(R.string.search_end_is_match_please_min_area));
                            list.add(com1);
                            Message message = SearchActivityV2.this.handler.obtainMessage();
                            message.obj = list;
                            message.what = 0;
                            message.arg1 = seq;
                            SearchActivityV2.this.handler.sendMessage(message);
                        } else {
                            // 解析返回结果
                            List<CompanyInfo> list = new ArrayList<CompanyInfo>();
                            // paresJson gives null for a reply with no "id" text or one Gson
                            // cannot parse; the empty list is then sent, which handler shows as a
                            // blank list.
                            List<CompanyInfo> backList = paresJson(result);
                            if (backList != null) {
                                list = backList;
                            }
                            Message message = SearchActivityV2.this.handler.obtainMessage();
                            message.obj = list;
                            message.what = 0;
                            message.arg1 = seq;
                            SearchActivityV2.this.handler.sendMessage(message);
                        }
                    }
                }).start();
            }
        });
    }
    
    /**
     * @Title:paresJson
     * @Description:解析json字符串
     * @param jsonStr json字符串
     * @return 公司列表
    */
    private List<CompanyInfo> paresJson(String jsonStr) {
        List<CompanyInfo> list = null;
        // A reply without the substring "id" anywhere is treated as holding no companies and
        // returns null before Gson is tried.
        if (!jsonStr.contains("id")) {
            return list;
        }
        Gson gson = new Gson();
        // TypeToken keeps the element type that erasure would drop, so Gson builds CompanyInfo
        // objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<CompanyInfo>>() {
        }.getType();
        try {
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
     * Posts a company search by name with the other search fields empty, adding the WebView
     * cookies held for url as a Cookie header and a fixed referer. It returns the result text; it
     * blocks on the network and is called from a worker thread.
     */
    public String exectutePost_post(String url, String edit) {
        Map<String, String> cookies = new HashMap<String, String>();
        // 获取cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        cookies.put("Cookie", cookieStr);
        cookies.put("referer", "http://partner.example");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("orgSearch.name", edit_search.getText().toString());
        parameters.put("orgSearch.cisNum", "");
        parameters.put("orgSearch.adminAccount", "");
        parameters.put("orgSearch.adminEmail", "");
        MPHttpResult httpResult = MPHttpRequest.requestPost(this, url, parameters, null, cookies, 0);
        return httpResult.getResult();
    }
    
    /**
     * Sends the same Cookie and referer headers as exectutePost_post but posts the caller's own
     * parameters; the email and company submissions go through here.
     */
    public String exectutePosts(String url, Map<String, String> parameters) {
        Map<String, String> cookies = new HashMap<String, String>();
        // 获取cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        cookies.put("Cookie", cookieStr);
        cookies.put("referer", "http://partner.example");
        
        MPHttpResult httpResult = MPHttpRequest.requestPost(this, url, parameters, null, cookies, 0);
        return httpResult.getResult();
        
    }
    
    private void setclickListner() {
        // 搜索框
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                boolean bool = false;
                // The search key only hides the soft keyboard and consumes the action; the search
                // itself already ran as the text changed.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
                    bool = true;
                }
                return bool;
            }
        });
        
        // listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Placeholder rows carry the id "null"; tapping one makes the whole list view
                // unfocusable and unclickable instead of selecting the row.
                final String comId = SearchActivityV2.this.lists.get(position).getId();
                if ("null".equals(comId)) {
                    listView.setFocusable(false);
                    listView.setFocusableInTouchMode(false);
                    listView.setClickable(false);
                } else {
                    // The adapter is told which row is picked before the screen returns a result
                    // or asks for confirmation.
                    SearchActivityV2.this.adapter.setIndex(position);
                    SearchActivityV2.this.adapter.notifyDataSetChanged();
                    // 如果从Register页面跳转的
                    if ("RGS".equals(openBy)) {
                        Intent intent = new Intent();
                        intent.putExtra("resid", comId);
                        intent.putExtra("resname", SearchActivityV2.this.lists.get(position).getName());
                        setResult(99, intent);
                        SearchActivityV2.this.finish();
                    } else {
                        // Confirming runs both submissions on a new thread because each blocks on
                        // the network; the cancel listener only runs Listener's own click
                        // handling.
                        ConfirmDialog dialog = new ConfirmDialog(SearchActivityV2.this, getString(R.string.loginout_confirm), getString(R.string.enter_the_company), new Listener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //提交邮箱
                                        String email = getIntent().getStringExtra("email");
                                        Map<String, String> parameter = new HashMap<String, String>();
                                        parameter.put("contactVO.emails", email);
                                        parameter.put("contactVO.emailDesc", "");
                                        String saveCommit = exectutePosts(ResourceContants.getSAVE_EMAIL(), parameter);
                                        // A non-empty reply to the email post is reported as
                                        // failure through message 3 and the company is not
                                        // submitted; only an empty reply goes on to the company
                                        // post.
                                        if (!TextUtils.isEmpty(saveCommit)) {
                                            handler.sendEmptyMessage(3);
                                        } else {
                                            //提交公司                                
                                            Map<String, String> parameters = new HashMap<String, String>();
                                            parameters.put("orgApply.orgId", comId);
                                            parameters.put("orgApply.context", "");
                                            String resultCommit = exectutePosts(ResourceContants.getCOMMIT_COMPANY(),
                                                    parameters);
                                            // A non-empty company reply goes to case 4 with the
                                            // tapped company's name appended after a comma; an
                                            // empty reply goes to case 5.
                                            if (!TextUtils.isEmpty(resultCommit)) {
                                                Message message = SearchActivityV2.this.handler.obtainMessage();
                                                message.obj = resultCommit + "," + lists.get(position).getName();
                                                message.what = 4;
                                                SearchActivityV2.this.handler.sendMessage(message);
                                            } else {
                                                handler.sendEmptyMessage(5);
                                            }
                                        }
                                    }
                                }).start();
                            }
                        }, new Listener() {
                            @Override
                            public void onClick(View v) {
                                super.onClick(v);
                            }

                        }, getString(R.string.iChannel_login_cancel));
                        dialog.show();
                    }
                }
            }
        });
        
    }
}
