/*
 * Points page for one activity: shows the total points on offer and three task rows (sign-up,
 * exam, survey) whose look reflects the user's progress. onCreate takes the score and activity id
 * from the launching intent, initView binds the views, and initViewData writes the explanation and
 * asks the controller for the user's status in that activity. The handler reacts to loading,
 * failure and success messages; on success each row is hidden, highlighted or left plain, the
 * earned number appears only when no task is still open, and the rows are animated.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.CourseListStatusEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

/**积分赚取成功页
 */
public class HwScroreResultActivity extends HwBaseActivity {
    
    private TextView tv_scrore_num;
    private TextView tv_scrore_explain;
    private TextView tv_registe;//报名
    private TextView tv_registe_desc;//报名描述
    private TextView tv_test_class;//考试
    private TextView tv_test_class_desc;//考试描述
    private TextView tv_investigate;//投票
    private TextView tv_investigate_desc;//投票描述
    
    private ImageView iv_investigate;
    private ImageView iv_registe;
    private ImageView iv_test_class;
    
    private RelativeLayout rly_investigate;
    private RelativeLayout rly_test_class;
    private RelativeLayout rly_registe;
    
    private View view_investigate;
    private View view_registe;
    private View view_test_class;
    /**
     * Points shown once every task is done; overwritten in onCreate by the "score" extra.
     */
    private String scrore = "0";
    /**
     * Total used in the explanation text; the same assignment overwrites it, so after onCreate it
     * always equals scrore.
     */
    private String totalScrore = "200";
    
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra returns null when "score" is missing, which replaces both defaults; the
        // explanation text then falls back to "0" through TextUtils.isEmpty.
        scrore = totalScrore = getIntent().getStringExtra("score");
        activityId = getIntent().getStringExtra("activityId");
        super.onCreate(savedInstanceState);
        setTitleText("积分说明");
    }
    @Override
    protected int getContentViewID() {
        return R.layout.activity_scrore_explain;
    }
    //如"110"，各位依次对应报名、考试、调查，为1时显示
    private void getViewStatus(String statusDesc){
        // Strings of two characters or fewer change nothing; otherwise the first three characters
        // drive the sign-up, exam and survey rows, so "101" shows sign-up and survey and hides the
        // exam row, and later characters are ignored.
        if(statusDesc.length() > 2){
            for(int i = 0; i < statusDesc.length(); i++){
                switch (i) {
                    case 0:
                        rly_registe.setVisibility(String.valueOf(statusDesc.charAt(i)).equals("1") ? View.VISIBLE : View.GONE);
                        break;
                    case 1:
                        rly_test_class.setVisibility(String.valueOf(statusDesc.charAt(i)).equals("1") ? View.VISIBLE : View.GONE);
                        break;
                    case 2:
                        rly_investigate.setVisibility(String.valueOf(statusDesc.charAt(i)).equals("1") ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * One slide_in_left animation object drives both the sign-up and survey rows, so they move
     * together, while the exam row runs slide_out_right.
     */
    private void startAnimation(){
        Animation animationLeft = AnimationUtils.loadAnimation(
                this, R.anim.slide_in_left);
        Animation animationRight = AnimationUtils.loadAnimation(
                this, R.anim.slide_out_right);
        rly_registe.startAnimation(animationLeft);
        rly_test_class.startAnimation(animationRight);
        rly_investigate.startAnimation(animationLeft);
    }
    
    @Override
    protected void initView() {
        tv_scrore_num = (TextView) findViewById(R.id.tv_scrore_num);
        tv_scrore_explain = (TextView) findViewById(R.id.tv_scrore_explain);
        // The earned number starts at "0" and is only replaced when a successful status reply
        // arrives.
        tv_scrore_num.setText("0");
        
        tv_test_class = (TextView) findViewById(R.id.tv_test_class);
        tv_test_class_desc = (TextView) findViewById(R.id.tv_test_class_desc);
        tv_registe = (TextView) findViewById(R.id.tv_registe);
        tv_registe_desc = (TextView) findViewById(R.id.tv_registe_desc);
        
        tv_investigate = (TextView) findViewById(R.id.tv_investigate);
        tv_investigate_desc = (TextView) findViewById(R.id.tv_investigate_desc);
        
        rly_investigate = (RelativeLayout) findViewById(R.id.rly_investigate);
        rly_test_class = (RelativeLayout) findViewById(R.id.rly_test_class);
        rly_registe = (RelativeLayout) findViewById(R.id.rly_registe);
        iv_test_class = (ImageView) findViewById(R.id.iv_test_class);
        iv_investigate = (ImageView) findViewById(R.id.iv_investigate);
        iv_registe = (ImageView) findViewById(R.id.iv_registe);
        
        view_test_class = findViewById(R.id.view_test_class);
        view_registe = findViewById(R.id.view_registe);
        view_investigate = findViewById(R.id.view_investigate);
    }
    @Override
    protected void initListener() {
        LogUtil.debug("initListener");
    }
    @Override
    protected void initViewData() {
        // With totalScrore "200" the text reads "本次活动可获得积分共计200分，…", and an empty or null total
        // prints 0.
        StringBuffer s = new StringBuffer();
        s.append("本次活动可获得积分共计");
        s.append(TextUtils.isEmpty(totalScrore)?"0":totalScrore);
        s.append("分，完成以下活动即可获得，完成之后积分会在近期增加至你的帐户");
        
        tv_scrore_explain.setText(s); 
        
        // The status is queried by activityId; the handler toggles the loading view on -1 and -2,
        // reports a failure on 0, applies the status on 2 and ignores any other code.
        mController.queryStatusByuserId(new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // 打开失败或网络连接失败                     
                        NetResult resultFail = (NetResult) msg.obj;
                        // The failure text is built from the status code in resultFail.phone
                        // together with the generic request_failed string, and showRefreshAgain is
                        // then called.
                        String message = HwCollegeUtils.formatStatusCode(HwScroreResultActivity.this, resultFail.phone, getString(com.huawei.echannel.R.string.request_failed));
                        Toast.makeText(HwScroreResultActivity.this, message, Toast.LENGTH_SHORT).show();
                        showRefreshAgain();
                        break;      
                    case 2: // 查询报名状态
                        NetResult resultSuc = (NetResult)msg.obj;
                        // Data of any other type skips the row and number update, but
                        // startAnimation below still runs.
                        if(resultSuc.data != null && resultSuc.data instanceof CourseListStatusEntity){
                            CourseListStatusEntity entity = (CourseListStatusEntity) resultSuc.data;
                            
                            getViewFocuse(entity);
                            //有未完成的项时积分显示为0
                            boolean isAll = (entity.isSigned
                                    .equalsIgnoreCase("N") || entity.isTested
                                    .equalsIgnoreCase("N") || entity.isInv
                                    .equalsIgnoreCase("N"));
                            
                            // isAll is true when any flag equals "N", ignoring case, while "Y" and
                            // "NA" do not block: signed "Y", tested "NA" and survey "Y" show
                            // scrore, but survey "N" shows "0".
                            tv_scrore_num.setText(isAll ? "0" : scrore);
                        }
                        // Runs on every code-2 message, after the rows have been shown or hidden.
                        startAnimation();
                        break;
                    case -1: // 开始请求数据
                        setLoadingView(true);
                        break;
                    case -2: // 请求数据结束
                        setLoadingView(false);
                        break;
                }
                // Returning false leaves the message for the Handler's own handleMessage as well.
                return false;
            }

            // Each flag styles one row: "NA" hides it, "Y" gives the focused icon, focused shape
            // and white text, and any other value, such as "N", keeps the default icon and grey
            // text. A hidden row is still styled, and the loop simply runs the three cases in
            // order.
            private void getViewFocuse(CourseListStatusEntity entity) {
                if(entity != null){
                    for(int i = 0; i < 3; i++){
                        switch (i) {
                            case 0://报名
                                rly_registe.setVisibility(entity.isSigned.equalsIgnoreCase("NA") ? View.GONE : View.VISIBLE);
                                
                                iv_registe.setImageResource(entity.isSigned.equalsIgnoreCase("Y") ? R.drawable.score_focuse_bg : R.drawable.score_registe_bg);
                                view_registe.setBackgroundResource(entity.isSigned.equalsIgnoreCase("Y") ? R.drawable.score_left_focuse_sharp_bg : R.drawable.score_left_sharp_bg);
                                tv_registe.setTextColor(getResources().getColor(entity.isSigned.equalsIgnoreCase("Y")?R.color.white:R.color.hw_b3b2bf));
                                tv_registe_desc.setTextColor(getResources().getColor(entity.isSigned.equalsIgnoreCase("Y")?R.color.white:R.color.hw_cac7c0));
                                break;
                            case 1://考试
                                rly_test_class.setVisibility(entity.isTested.equalsIgnoreCase("NA") ? View.GONE : View.VISIBLE);
                                
                                iv_test_class.setImageResource(entity.isTested.equalsIgnoreCase("Y") ? R.drawable.score_focuse_bg : R.drawable.score_class_bg);
                                // The exam row uses the right-hand shape drawables, while sign-up
                                // and survey use the left-hand ones.
                                view_test_class.setBackgroundResource(entity.isTested.equalsIgnoreCase("Y") ? R.drawable.score_right_focuse_sharp_bg : R.drawable.score_right_sharp_bg);
                                tv_test_class.setTextColor(getResources().getColor(entity.isTested.equalsIgnoreCase("Y")?R.color.white:R.color.hw_b3b2bf));
                                tv_test_class_desc.setTextColor(getResources().getColor(entity.isTested.equalsIgnoreCase("Y")?R.color.white:R.color.hw_cac7c0));
                                break;
                            case 2://调查
                                rly_investigate.setVisibility(entity.isInv.equalsIgnoreCase("NA") ? View.GONE : View.VISIBLE);
                                
                                iv_investigate.setImageResource(entity.isInv.equalsIgnoreCase("Y") ? R.drawable.score_focuse_bg : R.drawable.score_invest_bg);
                                view_investigate.setBackgroundResource(entity.isInv.equalsIgnoreCase("Y") ? R.drawable.score_left_focuse_sharp_bg : R.drawable.score_left_sharp_bg);
                                tv_investigate.setTextColor(getResources().getColor(entity.isInv.equalsIgnoreCase("Y")?R.color.white:R.color.hw_b3b2bf));
                                tv_investigate_desc.setTextColor(getResources().getColor(entity.isInv.equalsIgnoreCase("Y")?R.color.white:R.color.hw_cac7c0));
                                break;
                        }
                    }
                }
            }
        }), activityId);
    }
}
