/*
 * Shows the details of one training course and gates its test button. onCreate reads the course
 * and activity ids, score, sign-up flags and a status-button entity from the launching Intent,
 * binds the views, then loads the details on a worker thread. The worker sends one of three result
 * codes to handler. On the main thread, handler hides the loading layout and either lets the
 * loaded entity fill the screen or shows an error toast. It then calls initListener in every case,
 * so the listeners and the test button state are decided only after the response, using the value
 * of entity at that point. Scrolling the pull layout cross-fades the back button and title bar
 * backgrounds.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CourseEntityOld;
import com.huawei.ebgpartner.mobile.main.model.CourseListStatusBtnEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullPushLayout;
import com.huawei.ebgpartner.mobile.main.ui.widget.TouchEventMoveListenreImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.MultipleTextView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.R;

/**
 * <培训课程详情页>
 */
public class CourseDetailActivityOld extends RootActivity {
    /**
     * 活动ID
     */
    private String activityId;
    /**
     * 课程详细
     */
    private CourseEntityOld entity;
    /**
     * 课程ID
     */
    private String courseId;
    /**
     * 课程详情成功
     */
    private final int GETDETAIL_SUCCESS = 36;
    /**
     * 课程详情失败
     */
    private final int GETDETAIL_FAILD = 38;
    /**
     * 无网络
     */
    private final int GETDETAIL_NONET = 35;
    /**
     * 展开
     */
    private ImageButton mImageBtn;
    /**
     * 多个文本
     */
    private MultipleTextView mMultTextView;
    /**
     * 加载中布局
     */
    private RelativeLayout rlt_load;
    /**
     * 是否已报名
     */
    private String isSigned;
    /**
     * 课程状态
     */
    private CourseListStatusBtnEntity testStatusBtnEntity;
    /**
     * 是否需要报名
     */
    private String needEnlist;
    /**
     * 分数
     */
    private String score;
    /**
     * 标题栏
     */
    private View rlt_top_bar;
    /**
     * 返回按钮背景
     */
    private Drawable bgBackDrawable;
    /**
     * 标题栏背景
     */
    private Drawable bgNavBarDrawable;

    /**
     * 最大透明度
     */
    private final int ALPHAMAX = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(com.huawei.ichannel.mobile.main.R.layout.layout_course_detail_main_old);
        courseId = this.getIntent().getStringExtra("courseId");
        activityId = this.getIntent().getStringExtra("activityId");
        score = this.getIntent().getStringExtra("score");
        isSigned = this.getIntent().getStringExtra("isSigned");
        needEnlist = this.getIntent().getStringExtra("needEnlist");
        // May be null when the caller passes no "entity" extra; initListener then shows the test
        // button greyed out and disabled.
        testStatusBtnEntity = (CourseListStatusBtnEntity) this.getIntent().getSerializableExtra("entity");

        // initControl must run before getData, because showLoading uses rlt_load, which is only
        // assigned in initControl; swapping them would throw a NullPointerException.
        initControl();
        getData();
    }

    /**
     * 根据课程id获取课程信息
     */
    private void getData() {
        showLoading();

        // The test button stays hidden while loading; initListener makes it visible again once a
        // response of any kind arrives.
        findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class).setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();

                try {
                    NetController netController = new NetController(CourseDetailActivityOld.this);
                    // Blocking network call, which is why it runs off the main thread; the result
                    // is handed back through handler.
                    NetResult result = netController.getCourseDetilOld(activityId, courseId);
                    message.obj = result;
                    // Status 2 is treated as success; any other status is a failure, and the
                    // NetResult is still attached so its message can be shown.
                    if (2 == result.status) {
                        message.what = GETDETAIL_SUCCESS;
                    } else {
                        message.what = GETDETAIL_FAILD;
                    }

                } catch (Exception e) {
                    // Any exception is reported as "no network", including a null result, which
                    // fails on result.status and lands here.
                    message.what = GETDETAIL_NONET;
                }

                // handler is a field initialised while the activity is constructed on the main
                // thread, so this message is processed on the UI thread.
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * 显示loading中
     */
    private void showLoading() {
        rlt_load.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        rlt_load.setVisibility(View.GONE);
    }

    /**
     * <初始化事件>
     */
    private void initListener() {
        findViewById(com.huawei.ichannel.mobile.main.R.id.ivw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity is still null when loading failed, so an empty course name is recorded
                // instead.
                IChannelUtils.saveOpration(CourseDetailActivityOld.this, "p_270", "",
                    entity == null ? "" : entity.courseName);
                CourseDetailActivityOld.this.finish();
            }
        });

        mMultTextView.setOnMultipleTVItemClickListener(new MultipleTextView.OnMultipleTVItemClickListener() {
            @Override
            public void setNeedShowIndetor(boolean enable) {
                // The text view reports whether its content overflows; the expand arrow is shown
                // only in that case.
                mImageBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onMultipleTVItemClick(View view, int position) {

            }
        });

        mImageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles between expanded and collapsed. isShowMore is read after
                // reMeasureHeight, so the up arrow appears exactly when the text is now expanded.
                mMultTextView.reMeasureHeight(!mMultTextView.isShowMore());
                mImageBtn.setImageResource(mMultTextView.isShowMore()
                    ? com.huawei.ichannel.mobile.main.R.drawable.arrow_college_up
                    : com.huawei.ichannel.mobile.main.R.drawable.arrow_college_down);
            }
        });

        findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class).setVisibility(View.VISIBLE);
        // There are three outcomes: no status entity gives a grey disabled button; an enabled
        // status with isTestaFlag "Y" gives a live button; anything else, including a null entity
        // read as "N", gives grey and disabled.
        if (testStatusBtnEntity == null) {
            findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class)
                .setBackgroundResource(com.huawei.ichannel.mobile.main.R.color.hw_cfcfcf);
            findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class).setEnabled(false);
        } else if (testStatusBtnEntity.enable
            && "Y".equals(IChannelUtils.getStringNotNull(entity == null ? "N" : entity.isTestaFlag))) {
            findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class).setEnabled(true);
            findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class)
                .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip is shown only when both flags are exactly "N". Any other
                    // combination, including null flags, opens the test screen. The toast lasts
                    // 3000 ms.
                    if ("N".equals(isSigned) && "N".equals(needEnlist)) {
                        IChannelUtils.toastShow(CourseDetailActivityOld.this.getApplicationContext(),
                            getString(com.huawei.ichannel.mobile.main.R.string.register_test_tip), 3 * 1000);
                    } else {
                        // entity cannot be null here, because this listener is attached only when
                        // entity.isTestaFlag was "Y".
                        IChannelUtils.saveOpration(CourseDetailActivityOld.this, "p_272", "", entity.courseName);
                        Intent intent = new Intent(CourseDetailActivityOld.this, HwClassTestActivity.class);
                        intent.putExtra("activityId", activityId);
                        intent.putExtra("courseName", entity.courseName);
                        intent.putExtra("courseId", courseId);
                        intent.putExtra("score", score);
                        startActivity(intent);
                    }
                }
            });
        } else {
            findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class)
                .setBackgroundResource(com.huawei.ichannel.mobile.main.R.color.hw_cfcfcf);
            findViewById(com.huawei.ichannel.mobile.main.R.id.btn_test_class).setEnabled(false);
        }
    }

    /**
     * <初始化画面控件>
     */
    private void initControl() {
        rlt_load = (RelativeLayout) findViewById(com.huawei.ichannel.mobile.main.R.id.rlt_load);

        mImageBtn = (ImageButton) findViewById(com.huawei.ichannel.mobile.main.R.id.iv_show);
        mMultTextView = (MultipleTextView) findViewById(com.huawei.ichannel.mobile.main.R.id.multiple_textView);

        rlt_top_bar = findViewById(com.huawei.ichannel.mobile.main.R.id.rlt_top_bar);
        View ivw_back = findViewById(com.huawei.ichannel.mobile.main.R.id.ivw_back);

        bgBackDrawable = ivw_back.getBackground();
        // mutate keeps the alpha change from leaking into other views that share the same
        // drawable. The back button starts opaque at 250 and the bar starts fully transparent.
        bgBackDrawable.mutate().setAlpha(ALPHAMAX);

        bgNavBarDrawable = rlt_top_bar.getBackground();
        bgNavBarDrawable.mutate().setAlpha(0);

        PullPushLayout mLayout = (PullPushLayout) findViewById(com.huawei.ichannel.mobile.main.R.id.pull_detail);
        mLayout.setOnTouchEventMoveListenre(new TouchEventMoveListenreImpl() {

            @Override
            public void onSlide(int alpha) {
            }

            @Override
            public void onSlideUp(int mOriginalHeaderHeight, int mHeaderHeight) {
                onSilde(mOriginalHeaderHeight, mHeaderHeight);
            }

            @Override
            public void onSlideDwon(int mOriginalHeaderHeight, int mHeaderHeight) {
                onSilde(mOriginalHeaderHeight, mHeaderHeight);
            }

            private void onSilde(int mOriginalHeaderHeight, int mHeaderHeight) {

                // 透明度变化由: 最小透明为 顶部导航条高度
                int barHeight = rlt_top_bar.getLayoutParams().height;
                // The fraction runs from 0 when the header has shrunk to the bar height up to 1 at
                // its original height. For example, with a bar of 100, an original height of 500
                // and a current height of 300, percent is 0.5, alpha is 125 and the bar alpha is
                // also 125. At a height of 100 the back background is 0 and the bar is 250.
                float percent = (mHeaderHeight - barHeight) / (float) (mOriginalHeaderHeight - barHeight);
                int alpha = (int) (ALPHAMAX * percent);
                // Heights outside the bar-to-original range would give values below 0 or above
                // 250, so alpha is clamped to 0..250.
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > ALPHAMAX) {
                    alpha = ALPHAMAX;
                }
                int alphaReverse = ALPHAMAX - alpha;
                bgBackDrawable.mutate().setAlpha(alpha);
                bgNavBarDrawable.mutate().setAlpha(alphaReverse);
            }
        });
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();

            if (msg.what == GETDETAIL_SUCCESS) {
                NetResult result = (NetResult) msg.obj;
                // Assumes that a status-2 result always carries a CourseEntityOld in data.
                entity = (CourseEntityOld) result.data;
                entity.fillData(CourseDetailActivityOld.this);

            } else if (msg.what == GETDETAIL_FAILD) {
                NetResult result = (NetResult) msg.obj;
                if (result != null && !IChannelUtils.isN(result.message)) {
                    Toast.makeText(CourseDetailActivityOld.this, result.message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CourseDetailActivityOld.this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                }

            } else if (msg.what == GETDETAIL_NONET) {
                Toast.makeText(CourseDetailActivityOld.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

            // 初始化监听
            initListener();

            // With a Handler.Callback, returning false also lets the Handler's own handleMessage
            // run, and that method does nothing here.
            return false;
        }
    });
}
