/*
 * Runs a registration step where the user picks a company on a search screen, enters surname,
 * given name, gender and email, and submits. Submitting checks the email with the server on a
 * worker thread, then sends the personal details, then saves the email and asks to join the chosen
 * company. Each network stage reports back by posting a message code to the handler, which updates
 * the wait dialog and shows toasts on the main thread. passEmail holds an email that already got
 * through, so a later submit with that email goes straight to the join. Back presses are ignored.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.ebgpartner.mobile.main.model.ParseEmailResult;
import com.huawei.ebgpartner.mobile.main.ui.view.WaitDialog;
import com.huawei.ebgpartner.mobile.main.utils.ConnectCompanyUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ResourceContants;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.request.MPHttpRequest;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HwRegistActivityTips2 extends RootActivity {
	private TextView submit;
	private TextView pass;
	private TextView tv_cm;
	private EditText et_x,et_n,et_email;
	private CheckBox cb_check_w, cb_check_m;
	private View v_check_w, v_check_m;
	/**
	 * Gender value sent as accountInfo.gender. The w row sets "0" and the m row sets "1". It
	 * starts at "1", the same as clicking the m row.
	 */
	private String checkFlag = "1";
	/**
	 * Static, so one dialog object is shared by every instance of this screen. Each show and
	 * dismiss call passes the activity.
	 */
	private static WaitDialog waitDialog=new WaitDialog();
	/**
	 * Counts attempts to send the personal details. The submit click resets it to 0, and
	 * submitInfo stops retrying once it reaches 3.
	 */
	private int count;
	private TextView v_courer;
	private TextView v_act;
	private TextView v_point;
	/**
	 * Both are set from the search screen's result. cmName starts null and cmId starts empty. cmId
	 * is sent as orgApply.orgId, and cmName is appended to the join reply in message 14.
	 */
	private String cmName,cmId = "";
	/**
	 * Set only after the server accepts the personal details. The submit click compares the field
	 * against it to decide whether to skip the email check.
	 */
	private String passEmail = "";
	/**
	 * Message codes for the handler. The join step also uses the bare codes 13, 14 and 15.
	 */
	private static final int LOGIN_TIME_OUT = 2;
	private static final int CHANGE_BACKGROUND = 0;
	private static final int NET_NOT_PASS = 1;
	private static final int COMMIT_INFO_FAILURE = 3;
	private static final int CONNECT_FAILURE = 4;
	private static final int COMMIT_EMAIL_SAME = 5; 
	private static final int REGIST_SUCCEED = 6;
	private static final int REGIST_FAIL = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_register_2);
		initWidgets();
	}

	private void initWidgets() {
		submit = (TextView) findViewById(R.id.submit_button);
		pass = (TextView) findViewById(R.id.pass);
		tv_cm = (TextView)findViewById(R.id.tv_cm);

		v_courer = (TextView)findViewById(R.id.v_courer);
		v_act = (TextView)findViewById(R.id.v_act);
		v_point = (TextView)findViewById(R.id.v_point);

		et_x = (EditText)findViewById(R.id.et_x);
		et_n = (EditText)findViewById(R.id.et_n);
		et_email = (EditText)findViewById(R.id.et_email);

		v_check_m = findViewById(R.id.v_check_m);
		v_check_w = findViewById(R.id.v_check_w);
		cb_check_w = (CheckBox) findViewById(R.id.cb_check_w);
		cb_check_m = (CheckBox) findViewById(R.id.cb_check_m);
		ImageButton leftButton = (ImageButton)findViewById(R.id.btn_left);
		TextView middleText = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		leftButton.setVisibility(View.GONE);
		middleText.setText(getResources().getString(R.string.iChannel_register_two_new));
		initClick();
		initWatcher();
	}
	/**
	 * Non-empty state of the three text fields, kept by the watchers and read by submitViewSet.
	 */
	boolean xNoEmpt = false;
	boolean nNoEmpt = false;
	boolean eNoEmpt = false;

	/**
	 * After every edit, each watcher refreshes its own flag from the current text length and
	 * recolours the submit button.
	 */
	private void initWatcher() {
		et_x.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					xNoEmpt = true;
				} else {
					xNoEmpt = false;
				}
				submitViewSet();
			}
		});
		et_n.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				if (s.toString().length() != 0) {
					nNoEmpt = true;
					submitViewSet();
				} else {
					nNoEmpt = false;
				}
				submitViewSet();
			}
		});
		et_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					eNoEmpt = true;
				} else {
					eNoEmpt = false;
				}
				submitViewSet();
			}
		});
	}

	/**
	 * Only changes the button's background. It turns red when the company label no longer shows
	 * the prompt text and all three fields are non-empty, and gray otherwise. The button stays
	 * clickable either way, and the click handler repeats these checks before doing anything.
	 */
	private void submitViewSet() {
		if(!("请选择你所属的公司名称").equals(tv_cm.getText().toString().trim()) && xNoEmpt && nNoEmpt && eNoEmpt){
			submit.setBackgroundResource(R.drawable.red_full_bg);
		}else{
			submit.setBackgroundResource(R.drawable.gray_full50_bg);
		}
		
	}
  
	private void initClick() {
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Reset before validation, so each click allows up to three attempts at sending
				// the details.
				count = 0;
				if(("请选择你所属的公司名称").equals(tv_cm.getText().toString().trim())){
					return;
				}
				if(TextUtils.isEmpty(et_x.getText().toString())){
					return;
				}
				if(TextUtils.isEmpty(et_n.getText().toString())){
					return;
				}
				if(TextUtils.isEmpty(et_email.getText().toString())){
					return;
				}
				// The check uses a trimmed copy with every space removed. Later requests read the
				// field again as typed.
				if(!isEmail(et_email.getText().toString().trim().replace(" ", ""))){
					Toast.makeText(HwRegistActivityTips2.this, R.string.iChannel_login_emailcheck, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A first or changed email runs the full chain: check, details, then join. An
				// email equal to passEmail skips straight to the join, for example after an
				// earlier join attempt failed.
				if(IChannelUtils.isEmpty(passEmail) || !passEmail.equals(et_email.getText().toString().trim())){
					waitDialog.show(HwRegistActivityTips2.this,getString(R.string.coming_verification));
					vaildEmail();
					InputMethodUtils.hideInput(HwRegistActivityTips2.this);
					IChannelUtils.saveOpration(getApplicationContext(), "p_462");
					
				}else{
					waitDialog.show(HwRegistActivityTips2.this,"正在关联公司...");
					JoinCompany();
				}
			}
		});
		v_check_w.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkFlag = "0";
				IChannelUtils.saveOpration(getApplicationContext(), "p_460");
				cb_check_w.setChecked(true);
				cb_check_m.setChecked(false);
				
			}
		});
		v_check_m.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkFlag = "1";
				cb_check_w.setChecked(false);
				cb_check_m.setChecked(true);
				IChannelUtils.saveOpration(getApplicationContext(), "p_461");
			}
		});
		
		pass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IChannelUtils.saveOpration(getApplicationContext(), "p_463");
				// Moves on to step three without submitting anything and closes this screen.
				Intent intent = new Intent(HwRegistActivityTips2.this,HwRegistActivityTips3.class);
				startActivity(intent);
				finish();
				
				
			}
		});
		v_act.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openhtml();
			}
		});
		v_courer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openhtml();
			}
		});
		v_point.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openhtml();
			}
		});
		
		tv_cm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(getApplicationContext(), "p_458");
				
				Intent intent= new Intent(HwRegistActivityTips2.this,SearchActivityV2.class);
				intent.putExtra("openBy", "RGS");
				// Request code 80 is matched in onActivityResult.
				startActivityForResult(intent, 80);
			}
		});
		
	}
	private void openhtml() {
		IChannelUtils.saveOpration(getApplicationContext(), "p_464");
		Intent i = new Intent(HwRegistActivityTips2.this, NewsHtml5Activity.class);
		i.putExtra("title", "关联公司尊贵专享");
		// The three links all open this same page and log the same operation code.
		i.putExtra("detailsUrl", "http://app.example/prmmobilemanage/res/hwpt/gl/index.html");
		i.putExtra("showPlacard",false);
		startActivity(i);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 99 for request 80, with data present, is used. Any other result leaves
		// the previous company id, name and label unchanged.
		if(resultCode==99 && requestCode==80 && data!=null){
			cmId = data.getStringExtra("resid");
			cmName = data.getStringExtra("resname");
			tv_cm.setText(cmName);
		}
	}

	// 找对相应的编码  
	private String combileInfo() throws UnsupportedEncodingException {
		StringBuffer sbBuffer = new StringBuffer();
		// Example: with surname Smith, given name Jo and the m row chosen, this gives
		// ?accountInfo.lastName=Smith&accountInfo.firstName=Jo&accountInfo.gender=1. Names are
		// UTF-8 URL-encoded, so a space becomes + and non-ASCII letters become %XX sequences.
		sbBuffer.append("?").append("accountInfo.lastName=").append(URLEncoder.encode(et_x.getText().toString(), "UTF-8")).append("&").append("accountInfo.firstName=").append(URLEncoder.encode(et_n.getText().toString(),"UTF-8")).append("&").append("accountInfo.gender=").append(checkFlag);
		
		return sbBuffer.toString();
	}

	

	/**
	 *  提价个人资料保证如果失败则再次提交
	 */
	private void submitInfo() {
		// Runs on the vaildEmail worker thread, so the recursion below also stays off the main
		// thread.
		count++;
		String info = "";
		try {
			// If encoding fails, info stays empty and the request goes out with no query string.
			info = combileInfo();
		} catch (UnsupportedEncodingException e1) {
		}
		String result = exectuteGet(ResourceContants.getCOMMIT_INFO_URL()+info);
		// A reply containing "success" records passEmail and starts the join through the handler.
		// A reply containing the login flag reports a timeout and is not retried.
		if(result.contains("success")){
			handler.sendEmptyMessage(REGIST_SUCCEED);
			passEmail = et_email.getText().toString().trim();
		}else if("dictionary=success".equals(result.trim())){
			handler.sendEmptyMessage(REGIST_SUCCEED);
			passEmail = et_email.getText().toString().trim();
		}else if(result.contains("unLoginFlagForProject")){
		 	handler.sendEmptyMessage(LOGIN_TIME_OUT);
		 	return;
		}else if(count< 3){
			submitInfo();
		}else{
			waitDialog.dismiss(HwRegistActivityTips2.this);
			handler.sendEmptyMessage(COMMIT_INFO_FAILURE);
		}
		
	}
	

	/**
	 * 验证邮箱是否已经被使用
	 */
	private void vaildEmail() {
	
		// Posts the email as contactVO.emails and parses the JSON reply into ParseEmailResult. A
		// validEmailCount of "1" continues to submitInfo on this same thread, and "0" reports the
		// email as already used. Any other value, a parse exception or a null result reports a
		// network problem.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String email_results = exectutePost(ResourceContants.getCHECK_EMAIL_URLS(), et_email.getText().toString());
				if (email_results.contains("unLoginFlagForProject")) {
					// Before reporting the timeout, sends a GET with the email appended to the
					// check URL. Its reply is not read.
					exectuteGet(ResourceContants.getCHECK_EMIAL_URL() + et_email.getText().toString());
					handler.sendEmptyMessage(LOGIN_TIME_OUT);
				} else {
					Gson gson = new Gson();
					ParseEmailResult emailResult = null;
					try {
						emailResult = gson.fromJson(email_results, ParseEmailResult.class);
					} catch (Exception e) {
						handler.sendEmptyMessage(NET_NOT_PASS);
					}
					if (emailResult == null) {
						handler.sendEmptyMessage(NET_NOT_PASS);
					}
					else if ("1".equals(emailResult.getValidEmailCount())) {
						submitInfo();
					} else if ("0".equals(emailResult.getValidEmailCount())) {
						handler.sendEmptyMessage(COMMIT_EMAIL_SAME);
					} else {
						handler.sendEmptyMessage(NET_NOT_PASS);
					}

				}
			}
		}).start();
	} 
	
	/**
	 * 功能：验证邮箱
	 * 
	 * @param email 邮箱
	 * @return 是否为有效邮箱
	 */
	public boolean isEmail(String email) {
		String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return  m.matches();
	}
	

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from worker
	 * threads are handled there. Every numbered case dismisses the wait dialog first.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_BACKGROUND:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				break;
			
			case NET_NOT_PASS:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.network_suck_tip, Toast.LENGTH_SHORT).show();
				break;
		
			case LOGIN_TIME_OUT:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.login_is_fail_please_login_again, Toast.LENGTH_SHORT).show();
				break;
				
			/**
			 * 用户资料提交失败
			 */
			case COMMIT_INFO_FAILURE:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.commit_personinfo_is_fail_please_commit_again,
						Toast.LENGTH_SHORT).show();
				break;
			case CONNECT_FAILURE:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.request_service_is_fail_please_commit_again, Toast.LENGTH_SHORT).show();
				break;
			case COMMIT_EMAIL_SAME:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.email_compelet_regit, Toast.LENGTH_SHORT).show();
				break;
				
			// Swaps the dialog for the join message and starts the join thread.
			case REGIST_SUCCEED:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				waitDialog.show(HwRegistActivityTips2.this,"正在关联公司...");
				JoinCompany();
				break;
				
			case REGIST_FAIL:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				waitDialog.show(HwRegistActivityTips2.this,"正在关联公司...");
				JoinCompany();
				break;
			// Sent when the save-email request in JoinCompany returned any non-empty text.
			case 13:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.email_commit_fail, Toast.LENGTH_SHORT).show();
				break;
			case 14:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				final String commitResult = (String) msg.obj;
				// msg.obj is the join reply, a comma, then the company name. Only the part before
				// the first comma is compared: for example, "success,Acme" gives result[0] =
				// "success".
				String[] result = commitResult.split(",");
				Intent intent = new Intent(HwRegistActivityTips2.this,HwRegistActivityTips3.class);
				if("success".equals(result[0])){
					Toast.makeText(HwRegistActivityTips2.this, "已提交，待贵司管理员审核", Toast.LENGTH_SHORT).show();
					ConnectCompanyUtils.saveIsConnect(HwRegistActivityTips2.this, true);
					SharePreferenceUtil.putPreferenceStringValue(HwRegistActivityTips2.this, "LoginName", "one_connect", "one");
					startActivity(intent);
					finish();
				}else if(" Already Joined This Org".equals(result[0])){
					Toast.makeText(HwRegistActivityTips2.this, R.string.the_company_is_used, Toast.LENGTH_SHORT).show();
					startActivity(intent);
					finish();
				}else if("error".equals(result[0])){
					Toast.makeText(HwRegistActivityTips2.this, R.string.guan_lian_fail, Toast.LENGTH_SHORT).show();
					startActivity(intent);
					finish();
				}else if("dictionary=charter".equals(result[0]) || "charter".equals(result[0])){
					Toast.makeText(HwRegistActivityTips2.this, "贵公司资料未完善，无法关联，请联系贵公司管理员处理。", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(HwRegistActivityTips2.this, R.string.guan_lian_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 15:
				waitDialog.dismiss(HwRegistActivityTips2.this);
				Toast.makeText(HwRegistActivityTips2.this, R.string.guan_lian_fail, Toast.LENGTH_SHORT).show();
				break;	
			default:
				break;
			}
		}
	};

	/**
	 * 
	 *描述:Get方式获取返回值
	 */
	public String exectuteGet(String url) {
		// Sends the cookies that the WebView cookie store holds for this URL, plus a fixed
		// referer, and returns the response text. createInstance is called before CookieManager on
		// every request.
		Map<String, String> cookies = new HashMap<String, String>();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = cookieManager.getCookie(url);
		cookies.put("Cookie", cookieStr);
		cookies.put("referer", "http://portal.example");
		
		
		MPHttpResult httpResult = MPHttpRequest.requestGet(this, url, null, 
				null, cookies, 0);

		return httpResult.getResult();
	}
	
	/**
	 * 
	 *描述:Post获取返回值
	 */
	public String exectutePost(String url,String edit) {
		Map<String, String> cookies = new HashMap<String, String>();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = cookieManager.getCookie(url);
		cookies.put("Cookie", cookieStr);
		cookies.put("referer", "http://portal.example");
		//emails
		Map<String, String> parameters = new HashMap<String, String>();
		// The email as typed is the only form parameter.
		parameters.put("contactVO.emails", edit);
		
		
		MPHttpResult httpResult =MPHttpRequest.requestPost(this, url, parameters, 
				null, cookies, 0);

		return httpResult.getResult();
	}
	
	
	
	
	/**
	 * 公司关联方式提交公司资料
	 */
	private void JoinCompany(){
		
		// Makes two posts in order on a worker thread. First it saves the email with an empty
		// description, where an empty reply means success and any text is treated as failure (13).
		// Only after that does it send the join request for cmId with an empty context. An empty
		// reply there gives 15; otherwise the reply plus cmName goes to case 14.
		new Thread(new Runnable() {
			@Override
			public void run() {
								
				Map<String,String> parameter = new HashMap<String,String>();
				parameter.put("contactVO.emails", et_email.getText().toString());
				parameter.put("contactVO.emailDesc", "");
				String saveCommit = exectutePosts(ResourceContants.getSAVE_EMAIL(), parameter);
				
				if(!TextUtils.isEmpty(saveCommit)){
					handler.sendEmptyMessage(13);
				}else{
					
					Map<String,String> parameters = new HashMap<String,String>();
					parameters.put("orgApply.orgId", cmId);
					parameters.put("orgApply.context", "");
					String resultCommit = exectutePosts(ResourceContants.getCOMMIT_COMPANY(), parameters);
					
					if(TextUtils.isEmpty(resultCommit)){
						handler.sendEmptyMessage(15);
						return;
					}
					Message message = handler.obtainMessage();
					message.obj = resultCommit + "," + cmName;
					message.what = 14;
					handler.sendMessage(message);
				}
				
			}
		}).start();
		
	}
	
	/**
	 * 
	 *描述:Post获取返回值
	 */
	public String exectutePosts(String url,Map<String, String> parameters) {
		Map<String, String> cookies = new HashMap<String, String>();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = cookieManager.getCookie(url);
		cookies.put("Cookie", cookieStr);
		cookies.put("referer", "http://portal.example");
		
		MPHttpResult httpResult =MPHttpRequest.requestPost(this, url, parameters, 
				null, cookies, 0);

		return httpResult.getResult();
	}
	
	
	
	/**
	 * Left empty without calling super, so the back key does nothing. The screen closes only
	 * through the skip button or a join result that calls finish.
	 */
	@Override
	public void onBackPressed() {
	}
	
}
