/*
 * Shows the signed-in user's score and the goods that can be bought with it. onCreate builds the
 * title bar, starts a worker-thread score fetch and registers a receiver for sign-success
 * broadcasts. The fetch result is posted to a main-thread Handler. On failure that Handler shows
 * the reload view. On success it sizes, fills and animates the score area, wires the rule links
 * and builds the goods list. The flag mBNeedSignUserInfo is shared by the Handler's click listener
 * and the receiver, and it decides whether tapping the score opens the agreement screen or the
 * score list.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.GoodListByUserScoreAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.GoodListByUserScoreHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * <p>
 * 用户积分Activity。
 * </p>
 * 
 */
public class UserScoreActivity extends RootActivity {
    
    // true 需要进行实名认证。
    private boolean mBNeedSignUserInfo = true;
    
    /**
     * 用于接收实名认证成功信息的Receiver
     */
    private SignUserInfoSuccessReceiver mReceiver;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set first, because every init method below looks its views up with
        // findViewById.
        setContentView(R.layout.activity_user_score);
        
        initTitleButtonBar();
        initWindow();
        // The receiver is registered only after the fetch thread has started, so the score text
        // may be set by either source.
        initReceiver();
    }

    
    /**
     * <p>
     * 初始化接收SignUserInfoSuccessReceiver的广播。
     * </p>
     * 
     */
    private void initReceiver() {
        // 广播接收实名认证成功信息
        this.mReceiver = new SignUserInfoSuccessReceiver();
        IntentFilter u_filter = new IntentFilter();
        
        u_filter.addAction("cn.dns.intent.action.sign.user.info.success");
        // Passing a permission string means only senders holding that permission can deliver this
        // action; a null scheduler runs onReceive on the main thread.
        registerReceiver(this.mReceiver, u_filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }
    
    @Override
    protected void onDestroy() {
        
        if (null != mReceiver) {
            // This pairs with the registration in initReceiver; leaving it out would leave the
            // receiver registered after the activity is destroyed.
            unregisterReceiver(mReceiver);
        }
        
        super.onDestroy();
    }


    /**
     * <p>
     * 初始化头部title样式。
     * </p>
     * 
     */
    private void initTitleButtonBar() {
        // The title view id comes from a different R class than the other ids in this layout.
        TextView titleTv = (TextView) this.findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.my_score_hint));
        
        // 返回
        ImageView backBtn = (ImageView) this.findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // The right-hand button is hidden unless made visible here; it opens UserAwardActivity.
        ImageButton moreBtn = (ImageButton) findViewById(R.id.btn_right);
        moreBtn.setVisibility(View.VISIBLE);
        moreBtn.setImageResource(R.drawable.ic_go_2_user_award_icon);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserScoreActivity.this, UserAwardActivity.class);
                startActivity(intent);
            }
        });
    }
    
    
    /**
     * <p>
     * 初始化页面程序。
     * </p>
     * 
     */
    private void initWindow() {
        // Only the score is fetched here; the goods list is built later in the Handler, once the
        // score total is known.
        getUserScore();
        
    }
    
    /**
     * <p>
     * 获取好货用户积分清单。
     * </p>
     * 
     * @param userScore 好货用户积分所有积分总数值。
     */
    public void getGoodListByUserScore(String userScore){
        
        // 整个窗口范围
        View convertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView.findViewById(R.id.lst_default_list);
        
        // The score total goes to the handler, not the adapter; the adapter is created and not
        // stored in a field.
        GoodListByUserScoreHandler handler = new GoodListByUserScoreHandler(this, convertView, userScore);
        new GoodListByUserScoreAdapter(listView, this, convertView, R.layout.layout_loading, R.layout.layout_reloading, handler);
    }
    
    /**
     * Shows the loading layout, fetches the score on a worker thread and posts a Message whose
     * what is 2 with the NetResult on success, or 0 with no object on any failure.
     */
    private void getUserScore(){
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final View scoreV = findViewById(R.id.lyt_score);
        final TextView scoreTv = (TextView) findViewById(R.id.tv_score);
        // The no-argument Handler binds to the calling thread's Looper; getUserScore runs from
        // onCreate on the main thread, which is why handleMessage may touch views.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                
                NetResult hctResult = new NetResult();
                
                switch (msg.what) {
                    // Failure path: the reload layout is shown and the score area stays hidden, so
                    // the hint set on scoreTv is not visible until the area is shown.
                    case 0:
                        scoreTv.setText(getString(R.string.user_info_is_not_sign_hint));
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        
                        loadAndReloadV.setVisibility(View.VISIBLE);
                        scoreV.setVisibility(View.GONE);
                        break;

                    case 2:
                        hctResult = (NetResult) msg.obj;
                        UserScoreListEntity.UserScoreEntity scoreEntity = (UserScoreListEntity.UserScoreEntity) hctResult.data;
                        // mBNeedSignUserInfo becomes true when the entity's ID card is empty; the
                        // click listener below reads it at tap time, so the receiver can later
                        // change the target.
                        mBNeedSignUserInfo = UserScoreListEntity.UserScoreEntity.idCardIsEmpty(scoreEntity);
                        
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        
                        loadAndReloadV.setVisibility(View.GONE);
                        scoreV.setVisibility(View.VISIBLE);

                        scoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                                // false 为已经签署过协议。
                                if(mBNeedSignUserInfo){
                                    Intent intent = new Intent();
                                    intent.setClass(UserScoreActivity.this, AgreementOfRuleActivity.class);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(UserScoreActivity.this, UserScoreListAccActivity.class);
                                    startActivity(intent);
                                }
                                
                            }
                        });
                        
                        // Sizing happens before the text is set and the animations start, so they
                        // run on the final square layout.
                        dealScoreLytParams(scoreV);
                        
                        String country = "";
                        // With no ID card, a prompt replaces the number: a three-line localized
                        // prompt when the country sign is "1", otherwise the English two-line
                        // text, both at text size 23.
                        if (UserScoreListEntity.UserScoreEntity.idCardIsEmpty(scoreEntity)){
                            country = userInfoUtils.getCountrySignID();
                            if("1".equals(country)){
                                scoreTv.setText(getString(R.string.waiting_qianshu) + "\r\n" + getString(R.string.club_jinying) + "\r\n" + getString(R.string.xieyi));
                                scoreTv.setTextSize(23);
                            }else{
                                scoreTv.setText("Sign\r\nAgreement");
                                scoreTv.setTextSize(23);
                            }
                            
                        }else{
                            scoreTv.setText(scoreEntity.score);
                        }
                        
                        // initAnim must run before startAnim, because startAnim plays the three
                        // AnimationSet fields that initAnim assigns; they are null until then.
                        initAnim();
                        startAnim();
                        initRecordOfRuleTv();
                        initAgreementOfRuleTv();
                        
                        // The goods list is built even when the ID card is empty, and it still
                        // receives the raw score string.
                        getGoodListByUserScore(scoreEntity.score);
                        
                        break;
                    
                    default:
                        break;
                }
                
            }

            // Shows the record-of-rule link only when the country sign is "1"; for any other value
            // it is set to GONE right after being made visible.
            private void initRecordOfRuleTv() {
                final TextView recordOfRuleTv = (TextView) findViewById(R.id.tv_record_of_rule);
                recordOfRuleTv.setVisibility(View.VISIBLE);
                
                String country = userInfoUtils.getCountrySignID();
                if (!"1".equals(country)) {
                	recordOfRuleTv.setVisibility(View.GONE);
				}
                
                recordOfRuleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(UserScoreActivity.this, RecordOfRuleActivity.class);
                        startActivity(intent);
                    }
                });
            }
            

            private void initAgreementOfRuleTv() {
                final TextView agreementOfRuleTv = (TextView) findViewById(R.id.tv_agreement_of_rule);
                agreementOfRuleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(UserScoreActivity.this, AgreementOfRuleActivity.class);
                        startActivity(intent);
                    }
                });
            }
            

            /**
             * <p>
             * 调整積分lyt的參數。
             * </p>
             * 
             * @param scoreV
             */
            private void dealScoreLytParams(View scoreV) {
                // The area's height is set to the screen width, which makes it square; for
                // example, a 1080 px wide screen gives a 1080 px tall area.
                int width = DisplayUtils.getScreanWidth(UserScoreActivity.this);
                LinearLayout.LayoutParams laparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
                scoreV.setLayoutParams(laparams);
            }

            /**
             * <p>
             * 初始化動畫。
             * </p>
             * 
             *
             */
            private void initAnim() {
                
                // Scales from 2x down to 1x about the view's centre, so the background shrinks
                // inward; the second ScaleAnimation grows from 0 to 1x about the centre.
                ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1, 2.0f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                
                final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                ScaleAnimation scaleAnimation_ = new ScaleAnimation(0.0f, 1, 0.0f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                
                //中心文字显示
                center_set = new AnimationSet(true);
                center_set.addAnimation(alphaAnimation);
                center_set.addAnimation(scaleAnimation_);
                center_set.setDuration(ANIM_TIME_1500);
                center_set.setInterpolator(AnimationUtils.loadInterpolator(UserScoreActivity.this, android.R.anim.decelerate_interpolator));
                center_set.setFillAfter(true);
                
                //背景圖漸顯
                bg3_set = new AnimationSet(true);
                // The same AlphaAnimation instance is added to all three sets, each fading from 0
                // to 1.
                bg3_set.addAnimation(alphaAnimation);
                
                
                bg3_set.setDuration(ANIM_TIME_1500);
                bg3_set.setInterpolator(AnimationUtils.loadInterpolator(UserScoreActivity.this, android.R.anim.overshoot_interpolator));
                bg3_set.setFillAfter(true);
                
                //背景圖自外向內
                bg2_set = new AnimationSet(true);
                bg2_set.setDuration(ANIM_TIME_1500);
                bg2_set.addAnimation(scaleAnimation);
                bg2_set.addAnimation(alphaAnimation);
                bg2_set.setInterpolator(AnimationUtils.loadInterpolator(UserScoreActivity.this, android.R.anim.decelerate_interpolator));
                bg3_set.setFillAfter(true);
            }
            
            // These sets live on the anonymous Handler, so each fetch builds its own Handler and
            // animations.
            AnimationSet center_set = null;
            AnimationSet bg3_set = null;
            AnimationSet bg2_set = null;
            private static final long ANIM_TIME_1500 = 1500L;// 动画效果时长
            /**
             * <p>
             * 动画启动。
             * </p>
             */
            private void startAnim() {
                // 找出控件
                final TextView scoreTv = (TextView) findViewById(R.id.tv_score);
                // The views are looked up again here rather than reusing the outer finals; they
                // resolve to the same ids in the same layout.
                final ImageView scoreBg3Iv = (ImageView) findViewById(R.id.iv_score_bg3);
                final ImageView scoreBg2Iv = (ImageView) findViewById(R.id.iv_score_bg2);
                
                // 使能动画
                scoreTv.startAnimation(center_set);      
                
                //背景圖漸顯
                scoreBg3Iv.startAnimation(bg3_set);
                
                //背景圖自外向內
                scoreBg2Iv.startAnimation(bg2_set);
            }
        };
        
        // Initial state before the fetch: the loading layout is shown, the reload layout is hidden
        // and the score area is hidden.
        loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        
        scoreV.setVisibility(View.GONE);
        
        // The request runs off the main thread, because Android rejects network access on the UI
        // thread.
        new Thread() {

            @Override
            public void run() {
                Message message = new Message();
                
                try {
                    NetController netController = new NetController(UserScoreActivity.this);
                    
                    NetResult hctResult = netController.getUserScore();
                    
                    // Only status 2 counts as success and is copied into what; any other status,
                    // or any exception including a null result, gives what 0.
                    if (hctResult.status == 2) {
                        message.what = hctResult.status;
                        message.obj = hctResult;
                    } else {
                        message.what = 0;
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 0;
                }
                
                // Exactly one message is sent per fetch, on either path, so the UI always leaves
                // the loading state.
                handler.sendMessage(message);
            }
        }.start();
    }
    
    
    /**
     * <p>
     * 接收实名认证成功提示处理。
     * </p>
     * 
     */
    private class SignUserInfoSuccessReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // 权限校验
            int myUid = android.os.Process.myUid();
            int callerUid = Binder.getCallingUid();
            // Broadcasts whose calling uid differs from this process's uid are ignored.
            if (callerUid != myUid) {
                return;
            }
            
            // 获取广播传递的内容
            UserScoreListEntity.UserScoreEntity entity = (UserScoreListEntity.UserScoreEntity) intent.getSerializableExtra("UserScoreEntity");
            
            TextView userScoreTv = (TextView) findViewById(R.id.tv_score);
            
            // The score text is replaced with the broadcast entity's score, and the flag is
            // cleared so the next tap on the score opens the score list instead of the agreement.
            userScoreTv.setText(entity.score);
            
            mBNeedSignUserInfo = false;
            
            
        }
    }
}
