/*
 * Runs the class-test screen: it loads a list of tests, shows one test's questions for answering
 * or review, submits the answers, and opens the result screen. Each request runs on a new worker
 * thread and posts a Message to the handler, which picks what to show from the message's what
 * code. currentRequest records the last request started, so the refresh button can retry it and
 * the title can follow it. viewCaches is a stack of the layouts shown, popped by back and by
 * refresh. Result codes from the result screen decide whether to review, retake or close.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ClassTesResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ClassTesSubmitEntity;
import com.huawei.ebgpartner.mobile.main.model.ClassTestListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.TestClassEntity;
import com.huawei.ebgpartner.mobile.main.service.IChanelLoginService;
import com.huawei.ebgpartner.mobile.main.ui.adapter.HWClassTestAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview.ExpandableStickyListHeadersListView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 课堂测试页面：通过请求不同的接口展示课堂测试列表、课堂测试问题，测试结果跳转到结果页面显示。
 * viewCaches按栈的方式记录显示过的视图，返回时依次出栈。
 *
 */
@SuppressLint("NewApi")
public class HwClassTestActivity extends HwBaseActivity {

    /**
     * Message what codes sent by the worker threads. Status 2 from the server maps to one of the
     * four success codes, status 1 to SERVICE_SORRY, and any other status or an exception to
     * GET_FAILD.
     */
    private final int GETTESTLIST_SUCCESS = 33;
    private final int GETTESTCONTENT_SUCCESS = 34;
    private final int PUTTEST_SUCCESS = 35;
    private final int GETTESTRESULT_SUCCESS = 36;
    private final int GET_FAILD= 37;
    private final int SERVICE_SORRY= 38;

    private LinearLayout lyt_classTestSelect;
    private LinearLayout lyt_classTestContent;
    /**
     * These values serve both as currentRequest states and as the result codes returned by
     * HwClassTestResultActivity in onActivityResult.
     */
    private static final int  CLASSTEST_LIST = 0;
    private static final int  CLASSTEST_CONTENT = 1;
    private static final int  CLASSTEST_RESULT = 2;
    private static final int  CLASSTEST_PUTANSWER = 3;
    private ListView mTestListView;
    private mDataAdapter mListAdapter;
    private List<ClassTestListEntity.ClassTestEntity> mDatasList;
    private List<TestClassEntity.ClassTestContentEntity>  mLstClassTestContent;
    /**
     * Set by each request method before its thread starts. The value -1 matches no state, so
     * refresh does nothing until a request has run.
     */
    private int currentRequest = -1;

    /**
     * Millisecond timestamps: begin is taken when the questions are displayed, end when the
     * answers are submitted. Both are sent as decimal strings.
     */
    private long mReplyBeginDate;
    private long mReplyEndDate;
    private ExpandableStickyListHeadersListView mListView;
    private Button btnSubmit;
    private Dialog dialog;
    /**
     * Saved full height of each header view animated by AnimationExecutor. Weak keys let recycled
     * views be collected without removing their entries.
     */
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();
    HWClassTestAdapter mTestBaseAdapter;
    private List<ClassTesResultEntity.Answer>  mLstClassTestResult;

    private String activityId;
    private String passCondition;
    private String testId;
    private String courseId;
    private String score;
    protected ClassTestListEntity entity;
    /**
     * Set after the result screen opens for an already finished test, so onResume closes this
     * activity on return. onActivityResult clears it first when the user asks to review the
     * answers.
     */
    private boolean isLoading;
    /**
     * JSON text of the answers array, built when the submit dialog shows. The dialog's confirm
     * button resends it, and it keeps its last value when no answers were given.
     */
    private String resultStr ="";
    /**
     * Allows exactly one automatic re-login after a SERVICE_SORRY reply. It is never reset, so any
     * later SERVICE_SORRY shows the error view.
     */
    private boolean login = false;
    /**
     * Newest layout first. A layout is pushed with addFirst whenever a screen or an error view is
     * shown.
     */
    private LinkedList<View> viewCaches = new LinkedList<View>();
    private ClassTesResultEntity resultEntity;
    /**
     * The handler is created while the activity is built, so every callback below runs on the UI
     * thread and can touch the views the worker threads may not.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 获取测试内容
            if (msg.what == GETTESTCONTENT_SUCCESS) {
                setTitleTextShow();
                NetResult result = (NetResult) msg.obj;
                // The cast holds because only getDatas posts this code, with a TestClassEntity as
                // its data.
                mLstClassTestContent = ((TestClassEntity) result.data).lstClassTestContent;
                if (IChannelUtils.isEmpty(mLstClassTestContent)) {
                    showRefreshNoData();
                    lyt_classTestSelect.setVisibility(View.GONE);
                    // The content layout is pushed even when there are no questions, so back or
                    // refresh pops one entry and returns to the screen beneath.
                    viewCaches.addFirst(lyt_classTestContent);
                }
                // 按题型排序
                else {
                    // Sort order: type "03" first, then "01", then "02". For lhs "02" and rhs
                    // "01", neither the first nor the second test matches, so compare returns 1
                    // and "01" sorts ahead.
                    Collections.sort(mLstClassTestContent,new Comparator<TestClassEntity.ClassTestContentEntity>() {
                        @Override
                        public int compare(TestClassEntity.ClassTestContentEntity lhs,TestClassEntity.ClassTestContentEntity rhs) {
                            // 题型03排在最前，01排在02之前
                            if ((lhs.quesTypeCode.equals("03") && !rhs.quesTypeCode.equals("03")) || (lhs.quesTypeCode.equals("01") && rhs.quesTypeCode.equals("02"))) {
                                return -1;
                            } else if (lhs.quesTypeCode.equals(rhs.quesTypeCode)) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    setLoadingView(false);
                    lyt_classTestContent.setVisibility(View.VISIBLE);
                    lyt_classTestSelect.setVisibility(View.GONE);
                    // Once results are present, the adapter gets the stored answers and the submit
                    // button is not shown, which gives a read-only review. Without results the
                    // submit button is shown and answering starts.
                    if (mLstClassTestResult != null) {
                        mTestBaseAdapter = new HWClassTestAdapter( HwClassTestActivity.this, mLstClassTestContent, mLstClassTestResult);
                    } else {
                        btnSubmit.setVisibility(View.VISIBLE);
                        mTestBaseAdapter = new HWClassTestAdapter( HwClassTestActivity.this, mLstClassTestContent);
                    }
                    mListView.setAdapter(mTestBaseAdapter);
                    // Answering time starts here, once the questions are on screen.
                    // submitTestClass sends it as replyBeginDate.
                    mReplyBeginDate = System.currentTimeMillis();
                    viewCaches.addFirst(lyt_classTestContent);
                }
            // 获取提交答案结果
            } else if (msg.what == PUTTEST_SUCCESS) {
                // Hides the submit dialog whose confirm or auto-submit started this request.
                if (dialog != null) {
                    dialog.dismiss();
                }
                NetResult result = (NetResult) msg.obj;
                resultEntity = ((ClassTesResultEntity) result.data);
                // Kept so a later review from the result screen can build the adapter in read-only
                // mode.
                mLstClassTestResult = resultEntity.answers;
                Intent intent = new Intent( HwClassTestActivity.this, HwClassTestResultActivity.class);
                intent.putExtra("activityName", getIntent() .getStringExtra("activityName"));
                intent.putExtra("courseName", getIntent() .getStringExtra("courseName"));
                intent.putExtra("activityId", activityId);
                intent.putExtra("score", score);
                intent.putExtra("resultEntity", resultEntity);
                // Request code 1 is not checked; onActivityResult acts only on the result code.
                startActivityForResult(intent, 1);
            // 获取课堂测试的列表
            } else if (msg.what == GETTESTLIST_SUCCESS) {
                NetResult result = (NetResult) msg.obj;
                entity = (ClassTestListEntity) result.data;
                mDatasList = entity.lstClassTest;
                if (IChannelUtils.isEmpty(mDatasList)) {
                    showRefreshNoData();
                    lyt_classTestSelect.setVisibility(View.GONE);
                } else if (mDatasList.size() == 1) {
                    // With a single test the list is skipped. Its ids are stored for the request
                    // that follows.
                    passCondition = mDatasList.get(0).passCondition;
                    testId = mDatasList.get(0).testId;
                    courseId = mDatasList.get(0).courseId;
                    // Example: isPassed "N", testTimeSeq "1" and testNumTime "3" give 1 < 3, so
                    // the questions load for another try. A passed test, or testTimeSeq "3" with
                    // testNumTime "3", goes to the result. Integer.parseInt throws
                    // NumberFormatException on non-numeric text, and nothing here catches it.
                    if ("N".equalsIgnoreCase(mDatasList.get(0).isPassed) && (Integer.parseInt(mDatasList.get(0).testTimeSeq) < Integer.parseInt(mDatasList.get(0).testNumTime))) {
                        // Operator
                        IChannelUtils.saveOpration(HwClassTestActivity.this, "p_280", "", mDatasList.get(0).courseName);
                        getDatas();
                    } else {
                        getResultData();
                    }
                } else {
                    setLoadingView(false);
                    setTitleTextShow();
                    mListAdapter.notifyDataSetChanged();
                    // Only the multi-test list pushes the select layout, and it becomes the bottom
                    // of the stack that back returns to.
                    viewCaches.addFirst(lyt_classTestSelect);
                }
            // 获取章节的测试结果
            } else if (msg.what == GETTESTRESULT_SUCCESS) {
                NetResult result = (NetResult) msg.obj;
                resultEntity = ((ClassTesResultEntity) result.data);
                mLstClassTestResult = resultEntity.answers;
                Intent intent = new Intent( HwClassTestActivity.this, HwClassTestResultActivity.class);
                intent.putExtra("activityName", getIntent() .getStringExtra("activityName"));
                intent.putExtra("courseName", getIntent() .getStringExtra("courseName"));
                intent.putExtra("activityId", activityId);
                intent.putExtra("score", score);
                intent.putExtra("resultEntity", resultEntity);
                // isLoading makes onResume finish this activity when the result screen returns,
                // unless onActivityResult clears the flag first for result code CLASSTEST_CONTENT.
                startActivityForResult(intent, 3);
                isLoading = true;
            } else if (msg.what == GET_FAILD) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                setTitleTextShow();
                showRefreshAgain();
                TextView tv_desc = (TextView) refreshLoadingView.findViewById(R.id.tv_reload_desc);
                tv_desc.setText(getResources().getString(R.string.reload_error));
                lyt_classTestSelect.setVisibility(View.GONE);
                viewCaches.addFirst(lyt_classTestContent);
            } else if (msg.what == SERVICE_SORRY) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The first service error tries a silent login. Its success or error callback then
                // reloads the test list through initViewData.
                if (!login) {
                    dologin();
                    login = true;
                } else {
                    setTitleTextShow();
                    NetResult result = (NetResult) msg.obj;
                    // The server message is toasted only when the result exists and the text
                    // passes IChannelUtils.isN. After an exception, obj is null and the toast is
                    // skipped.
                    if (!(result == null || IChannelUtils.isN(result.message))) {
                        Toast.makeText(HwClassTestActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                    showRefreshAgain();
                    TextView tv_desc = (TextView) refreshLoadingView.findViewById(R.id.tv_reload_desc);
                    tv_desc.setText(getResources().getString(R.string.service_sorry));
                    lyt_classTestSelect.setVisibility(View.GONE);
                    viewCaches.addFirst(lyt_classTestContent);
                }
            }
            // Returning false lets the handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once a result has been received, the title bar's left button opens the result screen
        // again (request code 4) instead of going back.
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultEntity != null) {
                    Intent intent = new Intent( HwClassTestActivity.this, HwClassTestResultActivity.class);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("score", score);
                    intent.putExtra("activityName", getIntent() .getStringExtra("activityName"));
                    intent.putExtra("courseName", getIntent() .getStringExtra("courseName"));
                    intent.putExtra("resultEntity", resultEntity);
                    startActivityForResult(intent, 4);
                } else {
                    backIsPressed();
                }
            }
        });
    }

    /**
     * Pops the view stack. With zero or one entry there is nothing beneath, so the activity
     * finishes. Otherwise the new top decides which layout and title are shown.
     */
    private void backIsPressed() {
        String title = "课堂测试";
        setLoadingView(false);
        if (viewCaches.size() == 0 || viewCaches.size() == 1) {
            finish();
        } else {
            viewCaches.removeFirst();
            View mView = viewCaches.getFirst();
            if (mView == lyt_classTestContent) {
                title = "课题测试";
                setTitleText(title);
                lyt_classTestContent.setVisibility(View.VISIBLE);
                lyt_classTestSelect.setVisibility(View.GONE);
            } else {
                setTitleText(title);
                lyt_classTestContent.setVisibility(View.GONE);
                lyt_classTestSelect.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
        setRefreshEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据返回键设置结构、刷新
                if (viewCaches.size() > 0) {
                    viewCaches.removeFirst();
                }
                if (currentRequest == CLASSTEST_CONTENT) {
                    getDatas();
                }
                if (currentRequest == CLASSTEST_LIST) {
                    initViewData();
                }
                if (currentRequest == CLASSTEST_RESULT) {
                    getResultData();
                }
                // A failed submit is retried by showing the dialog again. Its show listener
                // rebuilds the answers and auto-submits when they are complete, or asks for
                // confirmation. The dialog exists here because only its buttons or show listener
                // reach submitTestClass.
                if (currentRequest == CLASSTEST_PUTANSWER) {
                    setLoadingView(false);
                    setTitleText("课题测试");
                    lyt_classTestContent.setVisibility(View.VISIBLE);
                    lyt_classTestSelect.setVisibility(View.GONE);
                    dialog.show();
                }
            }
        });
        mTestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Operator
                IChannelUtils.saveOpration(HwClassTestActivity.this, "p_281");
                // The fields below are set before the test's state is checked, so the request
                // chosen afterwards uses this item's ids.
                ClassTestListEntity.ClassTestEntity entity = mDatasList.get(position);
                testId = entity.testId;
                courseId = entity.courseId;
                passCondition = entity.passCondition;
                String flag = entity == null ? "Y" : entity.isTestFlag;
                // "N" means the test has not started. A toast explains this and no request is
                // made.
                if ("N".equals(flag)) {
                    IChannelUtils.toastShow(getApplicationContext(), "测试未开始" , Toast.LENGTH_LONG);
                } else {
                    // Example: isPassed "N" with testTimeSeq "0" and testNumTime "2" clears old
                    // results and loads fresh questions. A passed test, or no tries left, shows
                    // its result instead.
                    if ("N".equalsIgnoreCase(entity.isPassed)) {
                        if (Integer.parseInt(entity.testTimeSeq) < Integer.parseInt(entity.testNumTime)) {
                            mLstClassTestResult = null;
                            getDatas();
                        } else {
                            getResultData();
                        }
                    } else {
                        getResultData();
                    }
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Operator
                IChannelUtils.saveOpration(HwClassTestActivity.this, "p_285", IChannelUtils.getStringNotNull(getIntent().getStringExtra("activityName")),IChannelUtils.getStringNotNull(getIntent().getStringExtra("courseName")));
                // The dialog is built once and reused. Its show listener runs again on each show,
                // so answers are re-checked every time it opens.
                if (dialog == null) {
                    View view = View.inflate(getApplicationContext(),R.layout.collet_test_load_dailog, null);
                    final ProgressBar pb = (ProgressBar) view.findViewById(R.id.home_load_pb);
                    final TextView tv_desc = (TextView) view.findViewById(R.id.tv_default_list_load);
                    LinearLayout lyt_btns = (LinearLayout) view.findViewById(R.id.lyt_btns);
                    final LinearLayout finalLyt_btns = lyt_btns;
                    Button btn_answer = (Button) view.findViewById(R.id.btn_answer);
                    Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
                    // This button only closes the dialog, returning the user to the questions
                    // without submitting.
                    btn_answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Manual confirmation: submits even with unanswered questions, using the
                    // resultStr stored when the dialog was shown.
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pb.setVisibility(View.VISIBLE);
                            finalLyt_btns.setVisibility(View.INVISIBLE);
                            tv_desc.setText("正在努力计算你本次测试的成绩\n请稍等");
                            submitTestClass(resultStr);
                        }
                    });
                    dialog = new Dialog(HwClassTestActivity.this,R.style.ColletTestDialogStyle);
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by touch or by back. Only its buttons, a
                    // submit result or a parse error close it.
                    dialog.setCancelable(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            try {
                                // An empty string means the adapter recorded no answers at all.
                                // Then the dialog asks for confirmation and resultStr is left
                                // unchanged.
                                String mJsonStr = getJsonStr(mTestBaseAdapter.getResultsMap());
                                ClassTesSubmitEntity entity = new ClassTesSubmitEntity();
                                entity.parse(mJsonStr);
                                if (IChannelUtils.isEmpty(mJsonStr) ) {
                                    pb.setVisibility(View.GONE);
                                    tv_desc.setText("你当前有尚未答完的题目，是否确定交卷？");
                                    finalLyt_btns.setVisibility(View.VISIBLE);
                                } else {
                                    boolean flag = true;
                                    // Incomplete when fewer answers than questions were recorded,
                                    // e.g. 10 questions and 8 answers, or when any recorded answer
                                    // is empty.
                                    if (!IChannelUtils.isEmpty(mLstClassTestContent) && mLstClassTestContent.size() > entity.answers.size()) {
                                        flag = false;
                                    } else {
                                        for (ClassTesSubmitEntity.Answer answer : entity.answers) {
                                            if (IChannelUtils.isEmpty(answer.quesAnswer)) {
                                                flag = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (flag) {
                                        pb.setVisibility(View.VISIBLE);
                                        finalLyt_btns.setVisibility(View.INVISIBLE);
                                        tv_desc.setText("正在努力计算你本次测试的成绩\n请稍等");
                                    } else {
                                        pb.setVisibility(View.GONE);
                                        tv_desc.setText("你当前有尚未答完的题目，是否确定交卷？");
                                        finalLyt_btns.setVisibility(View.VISIBLE);
                                    }
                                    JSONObject  jsonObject = new JSONObject(mJsonStr);
                                    resultStr = jsonObject.opt("answers").toString();
                                    // With every question answered, the submit starts as soon as
                                    // the dialog appears, without waiting for the confirm button.
                                    if (flag) {
                                        submitTestClass(resultStr);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "数据解析失败", Toast.LENGTH_LONG).show();
                                // On a parse failure the dialog closes and nothing is sent.
                                dialogInterface.dismiss();
                            }
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    /**
     * Sends the answers with the test ids and the answering period. The outcome arrives on the
     * handler as PUTTEST_SUCCESS, SERVICE_SORRY or GET_FAILD.
     */
    private void submitTestClass(final String result) {
        // CLASSTEST_PUTANSWER lets refresh retry the submit by showing the dialog again.
        currentRequest = CLASSTEST_PUTANSWER;
        mReplyEndDate = System.currentTimeMillis();
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("activityId", activityId));
        params.add(new BasicNameValuePair("passCondition", passCondition));
        params.add(new BasicNameValuePair("testId", testId));
        params.add(new BasicNameValuePair("courseId", courseId));
        params.add(new BasicNameValuePair("replyBeginDate",mReplyBeginDate + ""));
        params.add(new BasicNameValuePair("replyEndDate", mReplyEndDate + ""));
        params.add(new BasicNameValuePair("answers", result));
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                try {
                    NetResult result = null;
                    NetController netController = new NetController( HwClassTestActivity.this);
                    // The second argument is 1 when the screen was opened without an activityId
                    // and 0 otherwise.
                    if (activityId == null) {
                        result = netController.getClassTestResult(params,
                                1);
                    } else {
                        result = netController.getClassTestResult(params,
                                0);
                    }
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = PUTTEST_SUCCESS;
                    } else if (1 == result.status) {
                        message.what = SERVICE_SORRY;
                    } else {
                        message.what = GET_FAILD;
                    }
                } catch (Exception e) {
                    message.what = GET_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes after returning from a result screen opened for a finished test, so back does
        // not land on an empty loading view.
        if (isLoading) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 asks for a review. The stack is cleared, isLoading is cleared so onResume
        // stays, and the questions reload. mLstClassTestResult is still set, so they load
        // read-only without a submit button.
        if (CLASSTEST_CONTENT == resultCode) {
            viewCaches.clear();
            isLoading = false;
            lyt_classTestContent.setVisibility(View.VISIBLE);
            lyt_classTestSelect.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            getDatas();
        } else if (CLASSTEST_RESULT == resultCode) {
            reTestClass();
        } else if (CLASSTEST_PUTANSWER == resultCode) {
            finish();
        }
    }

    /**
     * Builds {"answers":[{"testQuesId":..., "quesAnswer":...}]} from question id to answer text.
     * Each non-empty value loses its last character, so "xyz" is sent as "xy", and an empty value
     * is sent as "". An empty map, or a JSONException, returns "".
     */
    private String getJsonStr(Map<String, String> resultsMap) {
        String jsonStr = "";
        if (!resultsMap.isEmpty()) {
            JSONObject jobj = new JSONObject();
            JSONArray jarray = new JSONArray();
            try {
                Set<Map.Entry<String, String>> entries = resultsMap.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("testQuesId", entry.getKey());
                    if (!entry.getValue().isEmpty()) {
                        jsonObj.put("quesAnswer", entry.getValue().substring(0, entry.getValue().length() - 1));
                    } else {
                        jsonObj.put("quesAnswer", "");
                    }
                    jarray.put(jsonObj);
                }
                jobj.put("answers", jarray);
                jsonStr = jobj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * 重新测试：清空上次的结果并重新获取测试内容
     */
    private void reTestClass() {
        // The view must exist before questions can be shown. The current top of the stack is
        // popped so the reloaded content view replaces it instead of stacking on it.
        if (mListView != null) {
            if (viewCaches.size() > 0) {
                viewCaches.removeFirst();
            }
            // Clearing the results makes the content handler build an answerable adapter with the
            // submit button shown.
            mLstClassTestResult = null;
            getDatas();
        }
    }

    @Override
    protected void initView() {
        lyt_classTestSelect = (LinearLayout) findViewById(R.id.lyt_classTestSelect);
        mTestListView = (ListView) findViewById(R.id.list_data);
        mListAdapter = new mDataAdapter();
        mTestListView.setAdapter(mListAdapter);
        lyt_classTestContent = (LinearLayout) findViewById(R.id.lyt_classTestContent);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        mListView = (ExpandableStickyListHeadersListView) findViewById(R.id.expand_strick_head_list);
        // Header expand and collapse in the question list are animated by AnimationExecutor, which
        // changes the target's height.
        mListView.setAnimExecutor(new AnimationExecutor());
        mListView.setDividerHeight(0);
    }

    /**
     * 获取课堂测试内容
     */
    private void getDatas() {
        // The loading view hides the header until the handler restores it with setTitleTextShow.
        setLoadingView(true);
        setHeadVisibility(false);
        currentRequest = CLASSTEST_CONTENT;
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(
                            HwClassTestActivity.this);
                    NetResult result = netController
                            .getClassTestContent(testId);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = GETTESTCONTENT_SUCCESS;
                    } else if (1 == result.status) {
                        message.what = SERVICE_SORRY;
                    } else {
                        message.what = GET_FAILD;
                    }
                } catch (Exception e) {
                    message.what = GET_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 获取结果
     */
    private void getResultData() {
        setLoadingView(true);
        setHeadVisibility(false);
        currentRequest = CLASSTEST_RESULT;
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(
                            HwClassTestActivity.this);
                    // Both testId and passCondition come from the chosen test, so they are set
                    // before this call.
                    NetResult result = netController.queryClassTestResult(
                            testId, passCondition);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = GETTESTRESULT_SUCCESS;
                    } else if (1 == result.status) {
                        message.what = SERVICE_SORRY;
                    } else {
                        message.what = GET_FAILD;
                    }
                } catch (Exception e) {
                    message.what = GET_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 设置顶部标题文字显示
     */
    private void setTitleTextShow() {
        setHeadVisibility(true);
        // Title follows the last request: the list shows the class-test title, content shows the
        // question title, and result or submit shows the report title.
        if (currentRequest == CLASSTEST_LIST) {
            setTitleText("课堂测试");
        } else if (currentRequest == CLASSTEST_CONTENT) {
            setTitleText("课题测试");
        } else {
            setTitleText("课堂测试报告");
        }
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_test_class;
    }

    @Override
    protected void initViewData() {
        setLoadingView(true);
        setHeadVisibility(false);
        // Also used by refresh and after a re-login to reload the list from the start, reading the
        // ids and score from the launching Intent each time.
        currentRequest = CLASSTEST_LIST;
        activityId = getIntent().getStringExtra("activityId");
        courseId = getIntent().getStringExtra("courseId");
        score = getIntent().getStringExtra("score");
        // A missing courseId is sent as an empty string.
        if (null == courseId) {
            courseId = "";
        }
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(
                            HwClassTestActivity.this);
                    NetResult result = netController.getClassTestListDetail(
                            activityId, courseId);
                    message.obj = result;
                    if (2 == result.status) {
                        message.what = GETTESTLIST_SUCCESS;
                    } else if (1 == result.status) {
                        message.what = SERVICE_SORRY;
                    } else {
                        message.what = GET_FAILD;
                    }
                } catch (Exception e) {
                    message.what = GET_FAILD;
                }
                handler.sendMessage(message);
            }
        }).start();
    }
    private void dologin() {
        // Reads the stored login name and password. The login service is started on the UI thread,
        // and the outcome comes back through onLoginSuccessParterner or onLoginErroParterner.
        final String loginName = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "NAME");
        final String loginPwd = SharePreferenceUtil.getPreferenceStringValue(this, "LoginName", "PSW");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IChannelConst.LOGIN_AUTO_NO_FINISH = 2;
                IChanelLoginService service = IChanelLoginService.getInstance(HwClassTestActivity.this, true,false, true);
                service.login(loginName, loginPwd);
            }
        });
    }
    @Override
    protected void onLoginSuccessParterner() {
        super.onLoginSuccessParterner();
        // Reloads only after this screen's own re-login and only while it has window focus.
        // Success and failure both retry, and a second SERVICE_SORRY then shows the error view
        // because login stays true.
        if (login && hasWindowFocus()) {
            initViewData();
        }
    }

    @Override
    protected void onLoginErroParterner() {
        super.onLoginErroParterner();
        if (login && hasWindowFocus()) {
            initViewData();
        }
    }

    @Override
    public void onBackPressed() {
        backIsPressed();
    }

    /**
     * Adapter for the test list. It reads mDatasList directly, so the handler calls
     * notifyDataSetChanged after replacing the list, and a null list counts as empty.
     */
    class mDataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (mDatasList != null) ? mDatasList.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return mDatasList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the tag, so the holder's cached child lookups
            // are reused.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = View.inflate(HwClassTestActivity.this,
                        R.layout.item_college_test_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TextView title = holder.getTitle();
            title.setText(mDatasList.get(position).courseName);
            return convertView;
        }
    }
    /**
     * Finds each child view once on first use and caches it for the recycled row.
     */
    static class ViewHolder {
        private View baseView;
        private TextView tv_title;
        private TextView tv_ispassed;

        public ViewHolder(View view) {
            baseView = view;
        }
        public TextView getTitle() {
            if (null == tv_title) {
                tv_title = (TextView) baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return tv_title;
        }

        public TextView getIspassed() {
            if (null == tv_ispassed) {
                tv_ispassed = (TextView) baseView.findViewById(R.id.tv_ispassed);
            }
            return tv_ispassed;
        }

    }

    @SuppressLint("NewApi")
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @Override
        public void executeAnim(final View target, final int animType) {
            // animType: 0 展开，1 收起
            if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND
                    && target.getVisibility() == View.VISIBLE || animType == ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE
                    && target.getVisibility() != View.VISIBLE) {
                return;
            }

            //先保存View原本的高度，以供收缩时使用,保存原始高度，方便下次展开
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }
            final int viewHeight = mOriginalViewHeightPool.get(target);

            // Example with a saved height of 120: expand animates the height from 0 to 120, and
            // collapse from 120 to 0, over 200 ms.
            float animStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
            float animEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? viewHeight : 0f;

            final ViewGroup.LayoutParams lp = target.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(200);

            //这个地方需要重新设置一下View的状态
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A collapse ends GONE. The height is then reset to the saved value, e.g. 120,
                    // so the view is full-size the next time it is shown.
                    if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame writes the animated value into the layout height, truncated to an
                    // int, and asks for a new layout.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();
        }
    }
}
