/*
 * Shows a subject's detail screen: a banner and header bar, a two-page pager holding a course grid
 * and a hot-comment list, and a bottom bar for commenting, sharing and toggling follow. Each
 * network call runs on its own background thread and posts a Message to the shared handler, whose
 * what code picks the UI step. Loading runs as a chain, detail then course list then comment list,
 * because fillData requests courses and fillList requests comments. The first failed detail load
 * while connected starts a silent re-login, and the login callbacks reload when isLoadAgan and
 * isLoadSuc show that this retry is pending. The comment box's tag holds the id of the comment
 * being replied to, empty meaning a top-level comment, and successful posts are merged into the
 * local list by onRefresh rather than reloaded.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.SubjectCommentEntity;
import com.huawei.ebgpartner.mobile.main.model.SubjectCourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.SubjectEntity;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionDetailVpAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SubjectGVAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.MaxNoScrollViewPager;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ebookdroid.EBookDroidApp;

public class SubJectDetailActivity extends HwBaseActivity implements View.OnClickListener {
    private LinearLayout mTabLyt;
    private SolutionDetailVpAdapter vpAdapter;
    private MaxNoScrollViewPager vp;
    /**
     * Page views for the pager, in order: index 0 is the course grid page and index 1 the comment
     * page. The tab indexes and the setObjectForPosition calls rely on this order.
     */
    private List<View> mRootViews = new ArrayList<View>();
    private View detail_type1;
    private View detail_type2;
    /**
     * Subject id read from the intent extra "subjectId". Every request in this class sends it, and
     * it is passed as "courseId" to the comment screen.
     */
    private String courseId;
    /**
     * Detail from the last successful detail request. It stays null after a failure, so render
     * paths check it before use.
     */
    private SubjectEntity.ResultBean subjectEntity;
    /**
     * Comments from the comment request. onRefresh inserts local posts at index 0. It is null
     * until the first load or post.
     */
    private List<SubjectCommentEntity.ResultBean.ResultBean1> subjectCommentEntity;
    private ImageView discuss_get_iv;
    private GridView gv;
    /**
     * Set from preferences in initViewData and later used as a preference name in onDestroy.
     */
    private String loginName;
    private EditText discussEdit;
    private ImageButton mImageBtn;
    /**
     * Message codes for the shared handler. The values only need to differ from each other so that
     * one switch can tell the requests apart.
     */
    private final int GETDETAIL_SUCCESS = 0x24;// 获取详情成功
    private final int ADD_SUCCESS = 0x54;// 关注or取消
    private final int ADD_FAILD = 0x74;
    private final int COURSE_SUCCESS = 0x84;
    private final int COURSE_FAILD = 0x94;
    private final int GETDETAIL_FAILD = 0x26;// 获取详情失败

    /**
     * Codes for the comment list request, sent by getCom.
     */
    private final int Dis_SUCCESS = 0x34;// 获取讨论列表成功
    private final int Dis_FAILD = 0x36;// 获取讨论列表失败
    private final int REQUEST_COMMENT = 0x30;//发表评论
    private String cacheFilePdfName = "";
    private boolean sharOpen;//分享是否打开
    /**
     * Overlay shown while a request runs. Every handler message hides it, so any reply clears it.
     */
    private RelativeLayout rlt_load;
    // 是否登录成功后，页面重新加载数据
    private boolean isLoadAgan = true;
    /**
     * Set at the same moment isLoadAgan is cleared, when a re-login is started. The login
     * callbacks reload only when isLoadAgan is false and this is true.
     */
    private boolean isLoadSuc = false;
    /**
     * Courses from the last course request. A failed request leaves the previous value in place,
     * and fillList treats null or empty as the empty state.
     */
    private List<SubjectCourseListEntity.Result.ResultBean> courseList;

    @Override
    protected int getContentViewID() {
        return R.layout.layout_subject_detail_main_vp;
    }

    @Override
    protected void initView() {
        // Both pages are inflated without a parent and handed to the pager adapter. The lookups
        // into detail_type1 below work before the pages are attached.
        detail_type2 = View.inflate(this, R.layout.layout_subject_detail_foot, null);
        detail_type1 = View.inflate(this, R.layout.layout_subjest_detail_list, null);
        mRootViews.add(detail_type1);
        mRootViews.add(detail_type2);
        mTabLyt = (LinearLayout) findViewById(R.id.lyt_tab_root);
        gv=(GridView)detail_type1.findViewById(R.id.gv_list);
        // A transparent selector removes the grid's default press highlight.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        vp = (MaxNoScrollViewPager) findViewById(R.id.lyt_vp_root);
        LinearLayout item_tab1 = (LinearLayout) View.inflate(this, R.layout.item_college_detail_type_list_item, null);
        LinearLayout item_tab2 = (LinearLayout) View.inflate(this, R.layout.item_college_detail_type_list_item, null);
        // Width 0 with weight 1 splits the tab row equally.
        item_tab1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        item_tab2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The second tab starts unselected, with a gray line and black text, to match the pager
        // opening on page 0. updataView keeps the tab styles in step after that.
        item_tab2.findViewById(R.id.line_bg).setVisibility(View.GONE);
        item_tab2.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
        ((TextView) item_tab2.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
        ((TextView) item_tab1.findViewById(R.id.tv_type)).setText("课程列表");
        ((TextView) item_tab2.findViewById(R.id.tv_type)).setText("热门评论");
        mTabLyt.addView(item_tab1);
        mTabLyt.addView(item_tab2);
        // Each tab's index is captured in a final local, so clicking a tab opens the page at the
        // same index.
        for (int i = 0; i < mTabLyt.getChildCount(); i++) {
            final int position = i;
            mTabLyt.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(position);
                }
            });
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Swiping is off, so pages change only through tab clicks. Each selection restyles
                // the tabs and passes the new index to resetHeight.
                updataView(position);
                vp.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sizes the pager for page 0 before any data arrives.
        vp.resetHeight(0);
        courseId = getIntent().getStringExtra("subjectId");
        sharOpen = getIntent().getBooleanExtra("sharOpen",false);//分享是否打开
        rlt_load = (RelativeLayout) findViewById(R.id.rlt_load);
        discussEdit = (EditText) findViewById(R.id.ichannal_discuss_input_et);

        discussEdit.setHint("点击输入，说点什么吧...");
        // The Send IME action, single-line mode and plain text input make the keyboard show a Send
        // key. The editor listener in initListener turns that key into a post.
        discussEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        discussEdit.setSingleLine(true);
        discussEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        setOnClickNull();
        vpAdapter = new SolutionDetailVpAdapter(mRootViews);
        // Disables swiping, so the tabs are the only way to switch pages.
        vp.setScrollble(false);
        vp.setAdapter(vpAdapter);
        // Registers each page view under its pager index, the same indexes that resetHeight
        // receives.
        vp.setObjectForPosition(detail_type1, 0);
        vp.setObjectForPosition(detail_type2, 1);
    }

    /**
     * Restyles every tab: the tab at position gets the visible accent line and orange text, and
     * all others get the gray line and black text. For example, position 1 highlights the comment
     * tab and resets the course tab.
     */
    protected void updataView(int position) {
        for (int i = 0; i < mTabLyt.getChildCount(); i++) {
            // 显示指定的页，其他页面不显示
            if (position == i) {
                View view = mTabLyt.getChildAt(i);
                view.findViewById(R.id.line_bg).setVisibility(View.VISIBLE);
                view.findViewById(R.id.line_bg_gray).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#f3784e"));
            } else {
                View view = mTabLyt.getChildAt(i);
                view.findViewById(R.id.line_bg).setVisibility(View.GONE);
                view.findViewById(R.id.line_bg_gray).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_type)).setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    protected void initListener() {
        // The bottom-bar buttons route to onClick, which switches on the view id.
        findViewById(R.id.ichannal_discuss_number_iv)
                .setOnClickListener(this);
        findViewById(R.id.ichannal_discuss_share_iv)
                .setOnClickListener(this);
        // Kept in a field because the follow state is set through setSelected, both from the
        // detail and from the toggle result.
        discuss_get_iv = (ImageView) findViewById(R.id.ichannal_discuss_get_iv);
        discuss_get_iv.setOnClickListener(this);

        // The refresh action reruns the whole load chain from the detail request.
        setRefreshEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViewData();
            }
        });
        //监听键盘的发送事件
        discussEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action posts, and blank text is ignored. The tag picks the target:
                // a comment id makes the post a reply to that comment, and an empty tag makes it a
                // top-level comment. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {//键盘的“发送”键
                    if (!IChannelUtils.isN(discussEdit.getText().toString())) {//文本框字符＞0
                        String comId = IChannelUtils.getStringNotNull(discussEdit.getTag());
                        sendComment(comId, discussEdit.getText().toString());
                    }
                }
                return false;
            }
        });
        setRefreshEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViewData();
            }
        });
    }

    @Override
    protected void initViewData() {
        // Shows the loading state, then fetches the subject detail off the main thread. Status 2
        // counts as success; any other status or an exception counts as failure, and the handler
        // decides the next step.
        setLoadingView(true);
        loginName = SharePreferenceUtil.getPreferenceStringValue(this,
                "LoginName", "NAME");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(SubJectDetailActivity.this);
                    NetResult result = netController.getSubjectDetil(courseId);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = GETDETAIL_SUCCESS;
                    } else {
                        message.what = GETDETAIL_FAILD;
                    }
                } catch (Exception e) {
                    // On an exception message.obj stays null, so the failure branch of the handler
                    // must cope with a missing result.
                    message.what = GETDETAIL_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Fetches the first page of comments, 10 per page, for this subject. It is called from
     * fillList, so comments load only after the course result has been handled.
     */
    private void getCom() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(SubJectDetailActivity.this);
                    NetResult result = netController.subjectComments(courseId,1, 10);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = Dis_SUCCESS;
                    } else {
                        message.what = Dis_FAILD;
                    }
                } catch (Exception e) {
                    message.what = Dis_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    /**
     * Fetches page 1 of the course list with a page size of 200, showing the overlay until the
     * handler runs. fillData calls it after every detail result, success or failure.
     */
    private void subjectCourseList() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(SubJectDetailActivity.this);
                    NetResult result = netController.subjectCourseList(courseId,1, 200);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = COURSE_SUCCESS;
                    } else {
                        message.what = COURSE_FAILD;
                    }
                } catch (Exception e) {
                    message.what = COURSE_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * 加载视图
     */
    private void showLoading() {
        rlt_load.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载视图
     */
    private void hideLoading() {
        rlt_load.setVisibility(View.GONE);
    }

    private void fillList() {
        // Requests comments first, so they still load when the course list is empty and the method
        // returns early.
        getCom();

        // A null or empty list shows the empty-list placeholder and hides the grid. Otherwise the
        // grid gets a new adapter over courseList.
        if(courseList==null||courseList.size()==0){
            View view=detail_type1.findViewById(R.id.lyt_default_list_empty);
            view.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);
            return;
        }
        gv.setVisibility(View.VISIBLE);
        SubjectGVAdapter adapter=new SubjectGVAdapter(this,courseList);
        gv.setAdapter(adapter);

    }

    /**
     * Created on the main thread, so every worker's sendMessage is handled here on the UI thread.
     * Each message first clears both loading indicators, then the what code picks the step.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setLoadingView(false);
            hideLoading();

            switch (msg.what) {
                case GETDETAIL_SUCCESS:// 获取详情成功
                    NetResult result = (NetResult) msg.obj;
                    // Casts the payload to the detail bean. fillData then renders it and starts
                    // the course request.
                    subjectEntity = (SubjectEntity.ResultBean) result.data;
                    fillData();
                    break;
                case GETDETAIL_FAILD:// 获取详情失败
                    NetResult re = (NetResult) msg.obj;
                    // Only the first failure while connected logs in again. Trace: the first
                    // failure sets isLoadAgan to false and isLoadSuc to true, so a login callback
                    // reloads. A second failure finds isLoadAgan false and takes the else branch,
                    // showing any message and rendering whatever data exists.
                    if (isLoadAgan && NetworkUtils.isConnectivityAvailable(EBookDroidApp.context)) {
                        setLoadingView(true);
                        dologin();
                        // 页面重新加载过一次
                        isLoadAgan = false;
                        // 表示登录成功，页面重新加载
                        isLoadSuc = true;
                    } else {
                        if (re != null) {
                            if (!IChannelUtils.isN(re.message)) {
                                Toast.makeText(SubJectDetailActivity.this, re.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // fillData still starts the course request here, even though subjectEntity
                        // may be null.
                        fillData();
                    }
                    break;
                case ADD_SUCCESS:
                    hideLoading();
                    NetResult rs = (NetResult) msg.obj;
                    // The toggle result's data is the new follow state. True selects the icon and
                    // shows the followed toast; false deselects it.
                    boolean collected = (boolean) rs.data;
                    discuss_get_iv.setSelected(collected);
                    Toast.makeText(SubJectDetailActivity.this, collected ? "收藏成功" : "取消收藏", Toast.LENGTH_SHORT).show();
                    break;
                case ADD_FAILD:
                    NetResult rst = (NetResult) msg.obj;
                    if (rst != null) {
                        Toast.makeText(SubJectDetailActivity.this, rst.message, Toast.LENGTH_SHORT).show();
                    }
                    fillComment();
                    break;
                case COURSE_SUCCESS:
                    NetResult rst1 = (NetResult) msg.obj;
                     // Unchecked cast of the payload to the course list. fillList then shows it
                     // and requests comments.
                     courseList= (List<SubjectCourseListEntity.Result.ResultBean>)rst1.data;

                    fillList();
                    break;
                case COURSE_FAILD:
                    NetResult rst2 = (NetResult) msg.obj;
                    if (rst2 != null) {
                        Toast.makeText(SubJectDetailActivity.this, IChannelUtils.getStringNotNull(rst2.message), Toast.LENGTH_SHORT).show();
                    }
                    // On failure fillList runs with the previous courseList, so the comment
                    // request still goes out.
                    fillList();
                    break;
                case Dis_SUCCESS:
                    hideLoading();
                    NetResult rsd = (NetResult) msg.obj;
                    // Unchecked cast of the payload to the comment list. It replaces the whole
                    // list, including entries added locally by onRefresh.
                    subjectCommentEntity = (List<SubjectCommentEntity.ResultBean.ResultBean1>) rsd.data;
                    fillComment();
                    break;
                case Dis_FAILD:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reads the stored credentials from preferences and starts the login service on the UI thread,
     * after setting the shared flag IChannelConst.LOGIN_AUTO_NO_FINISH. The retry after login
     * happens in onLoginSuccessParterner or onLoginErroParterner.
     */
    private void dologin() {
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(this,
                "LoginName", "NAME");
        final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(this,
                "LoginName", "PSW");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                IChanelLoginService.getInstance(SubJectDetailActivity.this, true, false, true).login(loginName, loginPwd);
            }
        });
    }

    // 渲染页面
    protected void fillData() {
        //填充内容
        subjectCourseList();
        //填充子内容

        if (subjectEntity != null) {
            // The header needs the detail, but the course request above runs regardless, so a
            // failed detail load still fills the course page.
            setTitleText(subjectEntity.getSubjectName());
            ImageView ivw_head = (ImageView) findViewById(R.id.ivw_head);
            renderThumbIvNew(ivw_head,subjectEntity.getBannerImgUrl(), R.drawable.ic_course_detail_default);
            initBar();
            // Notifies the pager adapter after the header data changes.
            vpAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fills the header bar from subjectEntity, whose getters are called without a null check, so
     * callers test for null first.
     */
    private void initBar() {
        TextView sub_title = (TextView) findViewById(R.id.sub_title);
        TextView sub_rep = (TextView) findViewById(R.id.sub_rep);
        TextView sub_get = (TextView) findViewById(R.id.sub_get);
        TextView tv_desc = (TextView) findViewById(com.huawei.echannel.R.id.tv_desc);
        sub_title.setText(IChannelUtils.getStringNotNull(subjectEntity.getSubjectName()));
        sub_rep.setText(IChannelUtils.getStringNotNull(subjectEntity.getSubjectCommentCount()));
        sub_get.setText(IChannelUtils.getStringNotNull(subjectEntity.getSubjectFocusedCount()));
        tv_desc.setText(IChannelUtils.getStringNotNull(subjectEntity.getSubjectDesc()));
        boolean isEmptyDesc = true;
        try {
            // Ideographic spaces (U+3000) are stripped before the empty test, so a description
            // made only of such spaces hides the view. Any exception is swallowed and leaves the
            // visibility unchanged.
            String tmpStr = IChannelUtils.getStringNotNull(subjectEntity.getSubjectDesc()).replaceAll("\u3000", "");
            isEmptyDesc = IChannelUtils.isEmpty(tmpStr);
            tv_desc.setVisibility(isEmptyDesc ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
        // The follow icon is selected only when getSubjectIsFocused() returns 1; any other value
        // leaves it unselected.
        discuss_get_iv.setSelected(subjectEntity == null ? false : subjectEntity.getSubjectIsFocused() == 1);

    }

    private void fillComment() {
        // With no comments, shows the placeholder, hides the content and the more-comments row,
        // and clears the count text.
        if (subjectCommentEntity == null || subjectCommentEntity.size() == 0) {
            findViewById(R.id.llt_no_comment).setVisibility(View.VISIBLE);
            findViewById(R.id.llt_hot_comment_content).setVisibility(View.GONE);
            findViewById(R.id.rlt_more_comment).setVisibility(View.GONE);
            //0条
            TextView discuss_get_tv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
            discuss_get_tv.setText("");
        } else {
            findViewById(R.id.llt_no_comment).setVisibility(View.GONE);
            LinearLayout llt_hot_comment_content = (LinearLayout) findViewById(R.id.llt_hot_comment_content);
            llt_hot_comment_content.setVisibility(View.VISIBLE);
            // Rebuilds the hot-comment area from scratch, so repeated calls never duplicate rows.
            llt_hot_comment_content.removeAllViews();
            TextView discussNumberTv = (TextView) findViewById(R.id.ichannal_discuss_number_tv);
            // Badge rules: a count of 0 hides the badge. Above 99 it shows "99+" on the wide
            // background, 10 to 99 shows the number on the wide background, and below 10 uses the
            // small one. For example, 150 shows "99+", 42 shows "42" wide and 7 shows "7" small.
            if (subjectEntity == null || subjectEntity.getSubjectCommentCount() == 0) {
                discussNumberTv.setText("");
                discussNumberTv.setVisibility(View.GONE);
            } else {
                discussNumberTv.setVisibility(View.VISIBLE);
                discussNumberTv.setText(subjectEntity.getSubjectCommentCount() + "");
                if (subjectEntity.getSubjectCommentCount() > 99) {
                    discussNumberTv.setText("99+");
                    discussNumberTv.setBackgroundResource(R.drawable.message_99_v2);
                } else if (subjectEntity.getSubjectCommentCount() >= 10 && subjectEntity.getSubjectCommentCount() <= 99) {
                    discussNumberTv.setBackgroundResource(R.drawable.message_99_v2);
                } else {
                    discussNumberTv.setBackgroundResource(R.drawable.message_9_v2);
                }
            }
            // Only the first three comments are rendered, indexes 0 to 2.
            for (int i = 0; i < subjectCommentEntity.size(); i++) {
                if (i >= 3) {
                    break;
                }
                final SubjectCommentEntity.ResultBean.ResultBean1 resultBean = subjectCommentEntity.get(i);
                View v = getLayoutInflater().inflate(R.layout.item_comment_lst, null);
                ((TextView) v.findViewById(R.id.tv_username)).setText(resultBean.getW3Account());
                ((TextView) v.findViewById(R.id.tv_summary)).setText(resultBean.getContent());
                ((TextView) v.findViewById(R.id.tv_time)).setText(resultBean.getCreateDate());
                final LinearLayout rootReplyLyt = (LinearLayout) v
                        .findViewById(R.id.lyt_root_reply);
                final View doReplyBtn = v.findViewById(R.id.lyt_do_reply);
                // 渲染头像
                renderThumbIvNew((ImageView) v.findViewById(R.id.iv_user_icon), "", R.drawable.profile_default_image);
                // 作为响应的点击事件
                doReplyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initSendReplyLyt(resultBean.getCommentId());
                    }
                });

                // Replies come from the nested children result. When it is null at either level,
                // the reply container keeps its layout default.
                if (resultBean.getChildren() != null) {
                    if (resultBean.getChildren().getResult() != null) {
                        List<SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2> replyList = resultBean.getChildren().getResult();
                        if (replyList != null && replyList.size() > 0) {
                            rootReplyLyt.setVisibility(View.VISIBLE);
                            final View moreBtn = v.findViewById(R.id.btn_reply_more);
                            final List<View> lstReplyHideView = new ArrayList<View>();
                            for (int j = 0; j < replyList.size(); j++) {
                                SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2 replyEntity = replyList.get(j);
                                View reply = getLayoutInflater().inflate(R.layout.item_reply_lst, null);
                                ((TextView) reply.findViewById(R.id.tv_username)).setText(replyEntity.getW3Account());
                                ((TextView) reply.findViewById(R.id.tv_summary)).setText(replyEntity.getContent());
                                ((TextView) reply.findViewById(R.id.tv_time)).setText(replyEntity.getCreateDate());
                                renderThumbIvNew((ImageView) reply.findViewById(R.id.iv_user_icon), "", R.drawable.profile_default_image);

                                // Every reply is added, but those from index 3 on are set to GONE
                                // and collected in lstReplyHideView, so at most three show. For
                                // example, five replies show indexes 0 to 2 and hide 3 and 4.
                                if (j >= 3) {
                                    lstReplyHideView.add(reply);
                                    reply.setVisibility(View.GONE);
                                }
                                rootReplyLyt.addView(reply);

                            }
                        } else {
                            rootReplyLyt.setVisibility(View.GONE);
                        }
                    }
                }
                llt_hot_comment_content.addView(v);
            }
            // The more-comments row opens the full comment screen through onClick.
            findViewById(R.id.rlt_more_comment).setOnClickListener(this);
            findViewById(R.id.rlt_more_comment).setVisibility(View.VISIBLE);
            vpAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 渲染头像
     *
     * @param ivwUser
     * @param userImageUrl
     * @param defaultImage
     */
    private void renderThumbIvNew(ImageView ivwUser, String userImageUrl, int defaultImage) {
        userInfoUtils.DisplayImg(userImageUrl,ivwUser,defaultImage);
    }

    /**
     * Enters reply mode: clears the text, shows the keyboard and stores the target comment id in
     * the tag, which the Send handler passes as sourceId. A Back press or a successful post resets
     * it through initSentCommentLyt.
     */
    private void initSendReplyLyt(String id) {
        discussEdit.setText("");
        discussEdit.setFocusable(true);
        IChannalInputUtils.showIMM(this, discussEdit);
        // 唯一区分属性
        discussEdit.setTag(id);
        discussEdit.setHint(getString(R.string.do_reply_hint));
    }

    /**
     * Returns to top-level comment mode. The empty tag makes the next post a comment on the
     * subject rather than a reply.
     */
    private void initSentCommentLyt() {
        discussEdit.setText("");
        // 唯一区分属性(给空值)
        discussEdit.setTag("");
        discussEdit.setHint(getString(R.string.comment_text_hint));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In reply mode (non-empty tag), Back only resets the input to comment mode, and the key
        // is not passed to the base class. With an empty tag, Back goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (discussEdit != null) {
                if (!IChannelUtils.isEmpty(discussEdit.getTag())) {
                    initSentCommentLyt();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.ichannal_discuss_number_iv:

                // Every action here first checks connectivity and shows a toast instead when
                // offline.
                if (!NetworkUtils.isConnectivityAvailable(this)) {
                    AppUtils.toast(this,
                            R.string.no_network_txt);
                    return;
                }
                IChannelUtils.saveOpration(EBookDroidApp.context,
                        "p_501");
                intent = new Intent(
                        this, SubjectCommentActivity.class);
                intent.putExtra("courseId",courseId);
                // Started for a result, so a RESULT_OK return reloads the page in
                // onActivityResult.
                startActivityForResult(intent,REQUEST_COMMENT);

                break;
            case R.id.ichannal_discuss_share_iv:
                if (!NetworkUtils.isConnectivityAvailable(this)) {
                    AppUtils.toast(this,
                            R.string.no_network_txt);
                    return;
                }
                IChannelUtils.saveOpration(EBookDroidApp.context,
                        "p_504");
                // Sharing needs the loaded detail, so it does nothing until a detail load
                // succeeds.
                if (subjectEntity == null) {
                    return;
                }
                // The share link is the subject's detail page URL with fixed query parameters
                // appended.
                String path = subjectEntity.getSubjectDetailH5() + "?from=groupmessage&isappinstalled=1";
                PopupWindowUtils.getInstance(this).initSharePopWindow(
                        "zh",
                        path,
                        subjectEntity.getSubjectName(),
                        this.getString(
                                R.string.college_share_title,
                                "\""
                                        + subjectEntity.getSubjectName()
                                        + "\""), subjectEntity.getBannerImgUrl(),
                        findViewById(R.id.ichannal_product_details_share_v),
                        R.drawable.ic_applogo, this);
                // Shows the share window prepared above, anchored on the share view over the root
                // layout.
                PopupWindowUtils.getInstance(this, "505",
                        "506", "").showShareWindom(findViewById(R.id.ichannal_product_details_share_v),
                        findViewById(R.id.lyt_root));

                break;
            case R.id.ichannal_discuss_get_iv:
                if (!NetworkUtils.isConnectivityAvailable(this)) {
                    AppUtils.toast(this,
                            R.string.no_network_txt);
                    return;
                }
                IChannelUtils.saveOpration(EBookDroidApp.context,
                        "p_503");
                // Toggles follow on the server. The handler sets the icon from the returned state.
                initAddOrCancel();
                // 关注或取消
                break;
            case R.id.rlt_more_comment:
                if (!NetworkUtils.isConnectivityAvailable(this)) {
                    AppUtils.toast(this,
                            R.string.no_network_txt);
                    return;
                }
                Intent hotIntent = new Intent(
                        this, SubjectCommentActivity.class);
                hotIntent.putExtra("courseId",courseId);
                startActivityForResult(hotIntent,REQUEST_COMMENT);
            default:
                break;
        }
    }

    /**
     * Sends the follow toggle for this subject in the background. Status 2 posts ADD_SUCCESS with
     * the new state in data; anything else posts ADD_FAILD, whose obj is null after an exception.
     */
    private void initAddOrCancel() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(SubJectDetailActivity.this);
                    NetResult result = netController.subjectAddOrCancel(courseId);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = ADD_SUCCESS;
                    } else {
                        message.what = ADD_FAILD;
                    }
                } catch (Exception e) {
                    message.what = ADD_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the comment screen reruns the full chain: detail, then courses, then
        // comments.
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK){
            showLoading();
            initViewData();
        }
    }


    /**
     * Merges a just-posted comment into the local list without a new request, then redraws the
     * comment area and the header.
     */
    private void onRefresh(SubjectCommentEntity.ResultBean.ResultBean1 comment) {
        if (comment != null) {
            if (subjectCommentEntity == null) {
                subjectCommentEntity = new ArrayList<>();
            }
            // A reply (non-empty commentTo) goes to the front of the first parent whose commentId
            // matches, creating the children holder or list if missing. A reply whose parent is
            // not in the list is not added.
            if (!IChannelUtils.isEmpty(comment.getCommentTo())) {
                for (SubjectCommentEntity.ResultBean.ResultBean1 c : subjectCommentEntity) {
                    if (comment.getCommentTo().equals(c.getCommentId())) {
                        if (c.getChildren() == null) {
                            SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean childrenBean = new SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean();
                            ArrayList<SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2> resultBean2s = new ArrayList<>();
                            childrenBean.setResult(resultBean2s);
                            c.setChildren(childrenBean);
                        }else {
                            if (c.getChildren().getResult()==null){
                                ArrayList<SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2> resultBean2s = new ArrayList<>();
                                c.getChildren().setResult(resultBean2s);
                            }
                        }
                        // Copies the reply's fields into the child bean type that the reply rows
                        // render.
                        SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2 chbean = new SubjectCommentEntity.ResultBean.ResultBean1.ChildrenBean.ResultBean2();
                        chbean.setCommentId(comment.getCommentId());
                        chbean.setCommentTo(comment.getCommentTo());
                        chbean.setCreateDate(comment.getCreateDate());
                        chbean.setUserId(comment.getUserId());
                        chbean.setW3Account(comment.getW3Account());
                        chbean.setContent(comment.getContent());
                        c.getChildren().getResult().add(0, chbean);
                        break;
                    }
                }
            } else {
                if (subjectEntity != null) {
                    // A top-level comment raises the subject's count by one and goes to index 0.
                    // For example, a count of 9 becomes 10, which switches the badge to the wide
                    // background.
                    subjectEntity.setSubjectCommentCount(subjectEntity.getSubjectCommentCount() + 1);
                }
                subjectCommentEntity.add(0, comment);
            }
            fillComment();
            if (subjectEntity != null) {
                initBar();
            }
        }
    }
    /**
     * Posts a comment or reply on a worker thread, using its own handler created on the calling
     * main thread.
     */
    private void sendComment(final String sourceId,final String content) {
        showLoading();
        final Handler uiHandler = new Handler() {
            public void handleMessage(Message msg) {
                hideLoading();
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(SubJectDetailActivity.this, getString(R.string.restapi_network_error),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        netResult = (NetResult) msg.obj;
                        SubjectCommentEntity.ResultBean.ResultBean1 entitys = (SubjectCommentEntity.ResultBean.ResultBean1) netResult.data;
                        if (netResult.status != 2) {
                            Toast.makeText(SubJectDetailActivity.this,
                                    getString(R.string.restapi_network_error), Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        } else {
                            IChannelUtils.saveOpration(EBookDroidApp.context,
                                    "p_502");
                            // Picks the toast text from whether the returned entity's commentId is
                            // empty; a null entity shows the reply toast.
                            if (entitys != null&&IChannelUtils.isEmpty(entitys.getCommentId())) {
                                Toast.makeText(
                                        SubJectDetailActivity.this,
                                        SubJectDetailActivity.this.getResources().getString(
                                                R.string.send_comment_success),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(
                                        SubJectDetailActivity.this,
                                        SubJectDetailActivity.this.getResources().getString(
                                                R.string.send_reply_success),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // On success the post is merged locally, the keyboard is hidden and
                            // the box is reset to top-level comment mode.
                            onRefresh(entitys);
                            IChannalInputUtils.hideIMM(
                                    SubJectDetailActivity.this,
                                    discussEdit);
                            initSentCommentLyt();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        Thread sendThread = new Thread() {
            public void run() {
                Message msg = new Message();
                // The message defaults to what 0, and only status 2 sets what 2 with the result. A
                // non-2 status or an exception therefore ends in the network-error toast.
                msg.what = 0;
                NetController controller = null;
                try {
                    controller = new NetController(SubJectDetailActivity.this);
                    NetResult netResult = controller.subjectAddcomments(sourceId,courseId, content);
                    if (netResult.status == 2) {
                        msg.what = netResult.status;
                        msg.obj = netResult;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    LogUtil.error(SubJectDetailActivity.class.getSimpleName(), e.toString());
                }
                uiHandler.sendMessage(msg);
            }
        };
        sendThread.start();
    }
    @Override
    protected void onDestroy() {
        // Records an operation code, then writes false to preferences with "BIG_CIRCLE_AWORD" and
        // loginName as the name arguments.
        IChannelUtils.saveOpration(EBookDroidApp.context, "p_500");

        super.onDestroy();
        SharePreferenceUtil.putPreferenceValue(SubJectDetailActivity.this,
                "BIG_CIRCLE_AWORD", loginName, false);

    }

    @Override
    protected void onLoginSuccessParterner() {
        super.onLoginSuccessParterner();
        // 重新登录后，请求接口
        if (!isLoadAgan && isLoadSuc) {
            if (hasWindowFocus()) {
                initViewData();
            }
        }
    }

    @Override
    protected void onLoginErroParterner() {
        super.onLoginErroParterner();
        // 重新登录后，请求接口
        if (!isLoadAgan && isLoadSuc) {
            if (hasWindowFocus()) {
                initViewData();
            }
        }
    }
}
