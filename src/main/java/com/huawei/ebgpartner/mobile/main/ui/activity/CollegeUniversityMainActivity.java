/*
 * Shows one college's course list and lets the user narrow it with a filter dialog or a keyword.
 * onCreate first reads the college code from the intent in initTitleButtonBar. Then initWindow
 * binds a pull-to-refresh list to a CollegeUniversityListHandler built from that code, and starts
 * a background thread that fetches the filter conditions. The result comes back through mHandler,
 * which creates the sort dialog; until then the filter button does nothing. Every search rebuilds
 * the list handler and adapter with new criteria, and the back, filter and search actions each log
 * an operation code chosen by the college code.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.UniversitySortBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeUniversityCourseAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeUniversityListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.UniversitySortDialog;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

public class CollegeUniversityMainActivity extends RootActivity
{
    /**
     * Built only when the filter conditions load successfully and stays null otherwise, which the
     * filter button checks before showing it.
     */
    private UniversitySortDialog sortDl;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and may safely reach views and sortDl; the loader thread in initWindow posts to it.
     */
    private Handler mHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

                // 901: sort conditions loaded
                case HandlerResources.STATUS_SUCCESS_01:
                    UniversitySortBean courseData = (UniversitySortBean) msg.obj;
                    initSort(courseData);
                    break;
                // Failure messages (STATUS_FAILED_01) land here and are ignored, leaving sortDl
                // null so filtering stays unavailable.
                default:
                    break;
            }
        }

    };
    /**
     * Set from the intent extra in initTitleButtonBar; the values "01" to "04" pick the tip and
     * the logged operation codes, any other value skips both, and the code is passed to every list
     * handler.
     */
    private String collegeCode;
    /**
     * Returns the college code read from the intent, which is null until initTitleButtonBar has
     * run.
     */
    public String GetCode(){
    	return collegeCode;
    }
    /**
     * (non-Javadoc)
     * @param savedInstanceState
     * @see com.huawei.ebgpartner.mobile.main.ui.activity.RootActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hwcollege_university_home);
        // Must run before initWindow: it sets collegeCode, which initWindow hands to the first
        // list handler, so swapping the calls would build that list with a null code.
        initTitleButtonBar();
        initWindow();
    }

    /**
     * 筛选器
     */
    private void initSort(UniversitySortBean data)
    {
        // Replaces any earlier dialog; called from mHandler on the main thread with the data
        // fetched in initWindow.
        sortDl = new UniversitySortDialog(CollegeUniversityMainActivity.this, data);
    }
    /**
     * Reloads the list with the two filter values lvStr and toStr and an empty keyword, after
     * logging the operation code for this college type.
     */
    public void SearchByDl(String lvStr,String toStr){
    	switch(collegeCode){
        case "01":
        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_312");
        	break;
        case "02":
        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_333");
        	break;
        case "03":
        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_326");
        	break;
        case "04":
        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_319");
        	break;
        default:
        	break;
    	}

    	// 课程列表：按筛选条件重新加载
    	View lstView = this.findViewById(R.id.lyt_parent);
    	PullToRefreshListView pullLv = (PullToRefreshListView)lstView.findViewById(R.id.lst_default_list);
    	// Each search builds a new handler carrying all criteria; the adapter object is not kept
    	// in a field, only handed the list view and this handler.
    	CollegeUniversityListHandler mHandler = new CollegeUniversityListHandler(this, lstView,collegeCode,lvStr,toStr,"");
    	new CollegeUniversityCourseAdapter(
    		pullLv, this, R.layout.layout_loading, R.layout.layout_reloading, mHandler);
    }

    /**
     * Reloads the list by keyword only: both filter slots get the literal string "null" rather
     * than a Java null, matching the unfiltered load in initWindow.
     */
    private void SearchByEtInput()
    {
        // Read again here; the search button's click handler has already checked that the trimmed
        // text is not empty.
        EditText mEditText = (EditText)findViewById(R.id.et_sc);
    	View lstView = this.findViewById(R.id.lyt_parent);
    	PullToRefreshListView pullLv = (PullToRefreshListView)lstView.findViewById(R.id.lst_default_list);
    	CollegeUniversityListHandler mHandler = new CollegeUniversityListHandler(this, lstView,collegeCode,"null","null",mEditText.getText().toString().trim());

        new CollegeUniversityCourseAdapter(
    		pullLv, this, R.layout.layout_loading, R.layout.layout_reloading, mHandler);
    }
    /**
     * Loads the unfiltered list straight away, then fetches the filter conditions off the main
     * thread so the network call does not block the UI.
     */
    private void initWindow()
    {
    	View lstView = this.findViewById(R.id.lyt_parent);
    	PullToRefreshListView pullLv = (PullToRefreshListView)lstView.findViewById(R.id.lst_default_list);
    	// Literal "null" filters and an empty keyword mean no criteria.
    	CollegeUniversityListHandler mHandler = new CollegeUniversityListHandler(this, lstView,collegeCode,"null","null","");
    	new CollegeUniversityCourseAdapter(
    		pullLv, this, R.layout.layout_loading, R.layout.layout_reloading, mHandler);
			// The thread touches no views; it only fills a Message and posts it, leaving all UI
			// work to mHandler.
			new Thread()
            {
                /**
                 * (non-Javadoc)
                 * @see java.lang.Thread#run()
                 */
                @Override
                public void run()
                {
                    Message message = new Message();

                    try
                    {
                        NetController contorller = new NetController(CollegeUniversityMainActivity.this);
                        NetResult temp = contorller.getConditonalList();
                        // Only a status of 2 counts as success; any other status, or any
                        // exception, sends STATUS_FAILED_01, which mHandler ignores.
                        if (temp.status == 2)
                        {
                            message.what = HandlerResources.STATUS_SUCCESS_01;
                            message.obj = temp.data;
                        }
                        else
                        {
                            // 701: request failed
                            message.what = HandlerResources.STATUS_FAILED_01;
                        }
                    }
                    catch (Exception e)
                    {
                        message.what = HandlerResources.STATUS_FAILED_01;
                    }
                    // Sent on every path, success or failure, so mHandler always hears back once.
                    CollegeUniversityMainActivity.this.mHandler.sendMessage(message);
                }
            }.start();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleButtonBar()
    {
        //标题
        TextView titleTv = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
        // Read first because every switch below, and initWindow later, depend on it.
        collegeCode = getIntent().getStringExtra("collegeCode");
        // The last login name names the preference file holding the per-user tip flags below.
        String lastLoginName = SharePreferenceUtil.getPreferenceStringValue(mContext,
                "LoginName",
                "lastLoginName");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_slide_in);
        AnimationUtils.loadAnimation(this,R.anim.allevent_slide_out);
        final View tipsView = findViewById(R.id.tips_main);
        // Tapping the tip cancels its slide-in animation and hides it.
        tipsView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                tipsView.clearAnimation();
                tipsView.setVisibility(View.GONE);
            }
        });
     
        // 每个用户对每种学院类型只显示一次提示
        switch(collegeCode){
        case "01":
        	((TextView)tipsView.findViewById(R.id.tv_title_iv)).setBackgroundResource(R.drawable.ico_college_type_zh);
        	((TextView)tipsView.findViewById(R.id.tv_detail)).setText(getString(R.string.course_university_tips1));
        	// The flag is key collegetypeNN in the file named by the login name; when its value
        	// lacks the login name the tip slides in and "NN&name" is saved. Example: user alice
        	// opens code 02, collegetype02 is missing, the tip shows and "02&alice" is stored, so
        	// her next visit skips it.
        	String sCache = SharePreferenceUtil.getPreferenceStringValue(mContext,
        			lastLoginName, "collegetype01");
        	if (!sCache.contains(lastLoginName))
        	{
        		tipsView.setVisibility(View.VISIBLE);
        		tipsView.startAnimation(animation);
        		SharePreferenceUtil.putPreferenceStringValue(mContext,
        				lastLoginName, "collegetype01", "01"+"&"+lastLoginName);
        	}
        	break;
        case "02":
        	((TextView)tipsView.findViewById(R.id.tv_detail)).setText(getString(R.string.course_university_tips4));
        	((TextView)tipsView.findViewById(R.id.tv_title_iv)).setBackgroundResource(R.drawable.ico_college_type_s);
        	String sCache2 = SharePreferenceUtil.getPreferenceStringValue(mContext,
        			lastLoginName, "collegetype02");
        	if (!sCache2.contains(lastLoginName))
        	{
        		tipsView.setVisibility(View.VISIBLE);
        		tipsView.startAnimation(animation);
        		SharePreferenceUtil.putPreferenceStringValue(mContext,
        				lastLoginName, "collegetype02", "02"+"&"+lastLoginName);
        	}
        	break;
        case "03":
        	((TextView)tipsView.findViewById(R.id.tv_detail)).setText(getString(R.string.course_university_tips3));
        	((TextView)tipsView.findViewById(R.id.tv_title_iv)).setBackgroundResource(R.drawable.ico_college_type_fw);
        	String sCache3 = SharePreferenceUtil.getPreferenceStringValue(mContext,
            		lastLoginName, "collegetype03");
        	if (!sCache3.contains(lastLoginName))
        	{
        		tipsView.setVisibility(View.VISIBLE);
        		tipsView.startAnimation(animation);
        		SharePreferenceUtil.putPreferenceStringValue(mContext,
        				lastLoginName, "collegetype03", "03"+"&"+lastLoginName);
        	}
        	break;
        case "04":
        	((TextView)tipsView.findViewById(R.id.tv_detail)).setText(getString(R.string.course_university_tips2));
        	((TextView)tipsView.findViewById(R.id.tv_title_iv)).setBackgroundResource(R.drawable.ico_college_type_fa);
        	String sCache4 = SharePreferenceUtil.getPreferenceStringValue(mContext,
            		lastLoginName, "collegetype04");
        	if (!sCache4.contains(lastLoginName))
        	{
        		tipsView.setVisibility(View.VISIBLE);
        		tipsView.startAnimation(animation);
        		SharePreferenceUtil.putPreferenceStringValue(mContext,
        				lastLoginName, "collegetype04", "04"+"&"+lastLoginName);
        	}
        	break;
            // Any other code shows no tip and leaves tipsView's visibility untouched.
            default:
            	break;
        }
        // The title comes from a second intent extra, and the right-hand title button is
        // relabelled to serve as the filter button.
        String collegeName = getIntent().getStringExtra("collegeName");
        titleTv.setText(collegeName);
        Button btn_text_right = (Button)findViewById(R.id.btn_text_right);
        btn_text_right.setText("筛选");
        //返回
        ImageButton backBtn = (ImageButton)findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	// Logs the back action for this college type before closing the activity.
            	switch(collegeCode){
                case "01":
                	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_307");
                	break;
                case "02":
                	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_328");
                	break;
                case "03":
                	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_321");
                	break;
                case "04":
                	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_314");
                	break;
                default:
                	break;
            	}
                finish();
            }
        });
        //筛选
        btn_text_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing until the conditions have loaded, and does not reopen a dialog
                // already showing; logging happens only when the dialog is actually shown.
                if (sortDl != null)
                {
                    if(!sortDl.isShowing())
                    {
                        sortDl.show();
                    	switch(collegeCode){
                        case "01":
                        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_311");
                        	break;
                        case "02":
                        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_332");
                        	break;
                        case "03":
                        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_325");
                        	break;
                        case "04":
                        	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_318");
                        	break;
                        default:
                        	break;
                    	}
                    }
                }
            }
        });
        findViewById(R.id.tv_btn_s).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EditText mEditText = (EditText)findViewById(R.id.et_sc);
                // Empty input shows a short toast and hides the keyboard without searching.
                if (IChannelUtils.isN(mEditText.getText().toString().trim()))
                {
                    IChannelUtils.toastShow(RootActivity.mContext,
                            "输入不能为空！",
                            1000);
                    InputMethodUtils.hide(CollegeUniversityMainActivity.this);
                }
                else
                {
                    // The search runs before the operation is logged, and the keyboard is hidden
                    // in both branches.
                    SearchByEtInput();
                	switch(collegeCode){
                    case "01":
                    	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_309");
                    	break;
                    case "02":
                    	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_330");
                    	break;
                    case "03":
                    	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_323");
                    	break;
                    case "04":
                    	IChannelUtils.saveOpration(CollegeUniversityMainActivity.this, "p_316");
                    	break;
                    default:
                    	break;
                	}
                    InputMethodUtils.hide(CollegeUniversityMainActivity.this);
                }
                
            }
        });
    }
}
