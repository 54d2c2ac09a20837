/*
 * Shows a sign-up form in a dialog anchored to the bottom of the screen and submits it for one
 * course activity. The constructor builds the window, and initDataView fills it from the sign-up
 * entity: editable text rows go into tViews, and each choice group's FlowView and option list go
 * into paired lists. On confirm, getPostStr checks the rows and the required groups, joins the
 * entries into one JSON string and hands it to DoApply. DoApply posts the string on a worker
 * thread and reports the result through a main-thread Handler. The clickAble flag blocks further
 * confirms until that Handler has run.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CollegeSignUpEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeSignUpPostEntity;
import com.huawei.ebgpartner.mobile.main.model.CourseListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.CourseDetailListActivity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.HwCollegeUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannalInputUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bottom-anchored sign-up form built from mSentity.mMainList. Text rows, single-choice groups
 * and multi-choice groups are collected on confirm, checked, turned into JSON and posted on a
 * worker thread.
 */
public class CollegeEventApplyPopupWindow extends RootDialog {
    /**
     * Form description. Its mMainList entries have valueType "1" for text rows, "2" for
     * single-choice groups and "3" for multi-choice groups; any other type is not drawn.
     */
    private CollegeSignUpEntity mSentity;
    private Activity mActivity;
    private View mConvertView;

    /**
     * Course activity being applied for; its activityName is logged on confirm and its activityId
     * goes into the JSON and decides whether a request is sent.
     */
    private CourseListEntity mEntity;

    /**
     * False from the start of DoApply until the Handler gets a result, so repeated taps on confirm
     * do nothing while a request is running.
     */
    private boolean clickAble = true;
    /**
     * Inflated text rows in display order. A row's selected state marks it as required, which
     * getPostStr checks before anything else.
     */
    private List<View> tViews = new ArrayList<View>();
    /** 单选列表*/
    private List<CollegeSignUpPostEntity> flowDataList;
    /** 复选列表*/
    private List<CollegeSignUpPostEntity> flowDataListDoub;

    /**
     * Index of the chip last tapped in any single-choice group; getPostStr reads the chips'
     * selected state, not this value.
     */
    private int popSelectIndex = 0;
    /**
     * Set by initList to the FlowView it just built, then read at once by initDataView, so each
     * group must be recorded before initList runs again.
     */
    private FlowView flowLayout;
    private FlowView flowLayoutDoub;
    /**
     * Parallel to flowDataLists: entry g of one belongs with entry g of the other, because both
     * are appended together in initDataView.
     */
    private List<FlowView> flowLayouts = new ArrayList<FlowView>();
    private List<List<CollegeSignUpPostEntity>> flowDataLists = new ArrayList<List<CollegeSignUpPostEntity>>();
    /**
     * Same pairing for multi-choice groups, with flowDataListsDoub.
     */
    private List<FlowView> flowLayoutsDoub = new ArrayList<FlowView>();
    private List<List<CollegeSignUpPostEntity>> flowDataListsDoub = new ArrayList<List<CollegeSignUpPostEntity>>();

    /**
     * The window always uses the Dialog_College_apply style. The activity and both entities are
     * stored before initWindow, because building the views reads all three.
     */
    public CollegeEventApplyPopupWindow(Activity mActivity, CourseListEntity entity, CollegeSignUpEntity mSentity,
            int theme) {
        super(mActivity, R.style.Dialog_College_apply);
        this.mActivity = mActivity;
        this.mEntity = entity;
        this.mSentity = mSentity;
        initWindow();

    }

    /**
     * Inflates the form and sets it as the content, then makes the dialog span the screen width at
     * the bottom and renders the rows.
     */
    private void initWindow() {

        mConvertView = getLayout();
        setContentView(mConvertView);
        Window window = getWindow();
        // Keeps the soft keyboard closed when the dialog first appears, even though the form has
        // editable rows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Width comes from DisplayUtils in pixels; the setLayout call further down then sets the
        // width to MATCH_PARENT and the height to WRAP_CONTENT.
        p.width = DisplayUtils.getScreanWidth(mActivity);    //宽度填充屏幕
        setContentView(mConvertView);
        window.setAttributes(p);
        setCanceledOnTouchOutside(true);

        // Bottom gravity together with the full width makes the dialog slide up like a sheet;
        // tapping outside it cancels it.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        renderWindow();
    }

    /**
     * Wires the buttons and builds the form rows; initDataView must run before any confirm tap,
     * since getPostStr reads the lists it fills.
     */
    private void renderWindow() {
        View confirmV = mConvertView.findViewById(R.id.logout_confirm);

        // The null_view area of the layout acts as a close target and dismisses without
        // submitting.
        mConvertView.findViewById(R.id.null_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initDataView();

        confirmV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while a submission is running; see clickAble.
                if (clickAble) {
                    // Records a p_265 operation tagged with the activity name before validation,
                    // so it is logged even when the form is then rejected.
                    IChannelUtils.saveOpration(mActivity, "p_265", mEntity.activityName, "");
                    getPostStr();
                }
            }

        });
    }

    /**
     * 获取提交数据
     * */
    protected void getPostStr() {
        // Text entries built so far; when any check fails, the method returns and nothing is
        // posted.
        List<CollegeSignUpPostEntity> list = new ArrayList<CollegeSignUpPostEntity>();
        if (tViews != null) {
            for (int i = 0; i < tViews.size(); i++) {
                CollegeSignUpPostEntity e = new CollegeSignUpPostEntity();
                e.paramName = ((TextView) tViews.get(i).findViewById(R.id.tv_sen_key)).getText().toString().trim();
                e.paramValue = ((EditText) tViews.get(i).findViewById(R.id.et_name)).getText().toString().trim();
                e.valueType = "1";
                // 可编辑的数据
                list.add(e);
                //必选
                if (tViews.get(i).isSelected() && IChannelUtils.isEmpty(e.paramValue)) {
                    // Required row left blank: the first such row stops the whole submit, and
                    // later rows are not checked.
                    Toast.makeText(mActivity, mActivity.getString(R.string.has_star_is_compulsory), Toast.LENGTH_LONG).show();
                    return;
                }
                //手机号码
                if (e.paramName.equals("userPhoneNum") && e.paramValue.length() > 30) {
                    // Phone values longer than 30 characters are rejected; the toast names the
                    // field by its display label from tv_name.
                    IChannelUtils.toastShow(mActivity, mActivity.getResources().getString(R.string.input_error_lenght,
                            ((TextView) tViews.get(i).findViewById(R.id.tv_name)).getText().toString().trim(), "30"),
                            1000);
                    return;
                }
                //身份证号
                if (e.paramName.equals("userIdNum") && e.paramValue.length() > 18) {
                    // ID values longer than 18 characters are rejected first, with the limit shown
                    // in the message.
                    IChannelUtils.toastShow(mActivity, mActivity.getResources().getString(R.string.input_error_lenght,
                            ((TextView) tViews.get(i).findViewById(R.id.tv_name)).getText().toString().trim(), "18"),
                            1000);
                    return;
                }
                // Only lengths 15 and 18 pass here. For example, a 17-character value shows
                // college_idcard_tips_1, and so does a 12-character one. An empty value passes and
                // is left to the required check.
                if (e.paramName.equals("userIdNum")
                        && (e.paramValue.length() < 15 || e.paramValue.length() == 16 || e.paramValue.length() == 17)
                        && !IChannelUtils.isEmpty(e.paramValue)) {
                    IChannelUtils.toastShow(mActivity,
                            mActivity.getResources().getString(R.string.college_idcard_tips_1), 1000);
                    return;
                }
                // A value of a length that passes must also be all ASCII letters and digits; for
                // example, an 18-character value containing a hyphen fails and shows
                // college_idcard_tips_2.
                if (e.paramName.equals("userIdNum") && !isIdCardCode(e.paramValue)
                        && !IChannelUtils.isEmpty(e.paramValue)) {
                    IChannelUtils.toastShow(mActivity,
                            mActivity.getResources().getString(R.string.college_idcard_tips_2), 1000);
                    return;
                }
            }
        }
        // 单选
        List<CollegeSignUpPostEntity> SingList = new ArrayList<CollegeSignUpPostEntity>();
        // Child i of each group's layout pairs with the same group's data list at i because
        // initList adds child i at index i. The two must keep the same order and size.
        for (int g = 0; g < flowLayouts.size(); g++) {
            FlowView groupLayout = flowLayouts.get(g);
            List<CollegeSignUpPostEntity> groupData = flowDataLists.get(g);
            int selectedBefore = SingList.size();
            for (int i = 0; i < groupLayout.getChildCount(); i++) {
                View childView = groupLayout.getChildAt(i);
                if (childView.isSelected()) {
                    CollegeSignUpPostEntity e = new CollegeSignUpPostEntity();
                    e.key = groupData.get(i).key;
                    e.value = groupData.get(i).value;
                    e.paramName = groupData.get(i).paramName;
                    e.valueType = groupData.get(i).valueType;

                    // 可编辑的数据
                    SingList.add(e);
                }
            }
            // sKey holds the group's isRevise flag, and "Y" marks the group as required. If no
            // chip of this group was added, the list size still equals selectedBefore and submit
            // stops. An empty option list is never required.
            if(groupData.size() > 0 && groupData.get(0).sKey.equals("Y")){
                if(SingList.size()==selectedBefore){
                    Toast.makeText(mActivity, mActivity.getString(R.string.has_star_is_compulsory), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

        //复选
        List<CollegeSignUpPostEntity> DoubleList = new ArrayList<CollegeSignUpPostEntity>();
        for (int g = 0; g < flowLayoutsDoub.size(); g++) {
            FlowView groupLayout = flowLayoutsDoub.get(g);
            List<CollegeSignUpPostEntity> groupData = flowDataListsDoub.get(g);
            int selectedBefore = DoubleList.size();
            for (int i = 0; i < groupLayout.getChildCount(); i++) {
                View childView = groupLayout.getChildAt(i);
                if (childView.isSelected()) {
                    CollegeSignUpPostEntity e = new CollegeSignUpPostEntity();
                    e.key = groupData.get(i).key;
                    e.value = groupData.get(i).value;
                    e.paramName = groupData.get(i).paramName;
                    e.valueType = groupData.get(i).valueType;
                    // 可编辑的数据
                    DoubleList.add(e);
                }
            }
            // Same required check for multi-choice groups: at least one selected chip is needed.
            if(groupData.size() > 0 && groupData.get(0).sKey.equals("Y")){
                if(DoubleList.size()==selectedBefore){
                    Toast.makeText(mActivity, mActivity.getString(R.string.has_star_is_compulsory), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }


        //拼出json
        String jsonString = "";
        try {
            // Joins the text, single-choice and multi-choice entries with the activity id and the
            // stored login NAME. If this throws, the trace is printed and DoApply still runs with
            // the initial string.
            jsonString = CollegeSignUpPostEntity.parseListJsonString(list, SingList, DoubleList, mEntity.activityId,
                    SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after every row and group has passed its checks.
        DoApply(jsonString);
    }

    /**
     * Builds all rows into lyt_detail. Text rows come first, then single-choice groups, then
     * multi-choice groups, whatever their order in mMainList. The stored login profile values
     * prefill known fields.
     */
    private void initDataView() {
        LinearLayout rootView = (LinearLayout) mConvertView.findViewById(R.id.lyt_detail);
        String companyName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "CompanyName");
        String name = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "last_Name");
        String loginZHName = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "loginZHName");
        String cellPhone = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "cellPhone");
        SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "workPhone");
        String email = SharePreferenceUtil.getPreferenceStringValue(mActivity, "sent_mailbox", "defaultmail");
        // With no entity, or an empty or null main list, the form stays empty, and confirm then
        // posts only the activity and user.
        if (mSentity != null && mSentity.mMainList != null && mSentity.mMainList.size() > 0) {
            //输入框
            for (int i = 0; i < mSentity.mMainList.size(); i++) {
                // The hidden tv_sen_key keeps the paramName, and getPostStr reads it back from
                // there as the entry's name.
                if ("1".equals(mSentity.mMainList.get(i).valueType)) {
                    View mView = View.inflate(mActivity, R.layout.item_college_apply, null);
                    ((TextView) mView.findViewById(R.id.tv_name)).setText(mSentity.mMainList.get(i).displayName);
                    ((TextView) mView.findViewById(R.id.tv_sen_key)).setText(mSentity.mMainList.get(i).paramName);
                    // The name is prefilled from last_Name. Only when that stored value is the
                    // empty string is loginZHName used instead.
                    if ("userName".equals(mSentity.mMainList.get(i).paramName)) {
                        ((EditText) mView.findViewById(R.id.et_name))
                              .setText(IChannelUtils.getStringNotNull(name));
                        if("".equals(name)){
                            ((EditText) mView.findViewById(R.id.et_name))
                                    .setText(IChannelUtils.getStringNotNull(loginZHName));
                        }
                    } else if ("userEmail".equals(mSentity.mMainList.get(i).paramName)) {
                        ((EditText) mView.findViewById(R.id.et_name))
                                .setText(IChannelUtils.getStringNotNull(email));
                    } else if ("userPhoneNum".equals(mSentity.mMainList.get(i).paramName)) {
                        ((EditText) mView.findViewById(R.id.et_name))
                                .setText(IChannelUtils.getStringNotNull(cellPhone));
                        ((EditText) mView.findViewById(R.id.et_name)).setInputType(InputType.TYPE_CLASS_PHONE);
                    } else if ("userCis".equals(mSentity.mMainList.get(i).paramName)) {
                        ((EditText) mView.findViewById(R.id.et_name))
                                .setText(IChannelUtils.getStringNotNull(companyName));
                    }
                    // When isRevise is "Y", the row can be edited and shows the line drawable
                    // under its field at its natural size. Otherwise the field is disabled and the
                    // drawable gets zero bounds, so no line is drawn.
                    Drawable topDrawable = mActivity.getResources().getDrawable(
                            R.drawable.line_bg);
                    if ("Y".equals(mSentity.mMainList.get(i).isRevise)) {
                        ((EditText) mView.findViewById(R.id.et_name)).setEnabled(true);
                        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    } else {
                        ((EditText) mView.findViewById(R.id.et_name)).setEnabled(false);
                        topDrawable.setBounds(0, 0, 0, 0);
                    }

                    ((EditText) mView.findViewById(R.id.et_name))
                            .setCompoundDrawables(null, null, null, topDrawable);
                    // Selected means required; optional rows are deselected and their required
                    // marker tv_need is hidden.
                    mView.setSelected(true);
                    if (!mSentity.mMainList.get(i).require) {
                        mView.setSelected(false);
                        mView.findViewById(R.id.tv_need).setVisibility(View.GONE);
                    }
                    // The row is added to the screen and to tViews in the same step, so the order
                    // of tViews matches the visible order.
                    rootView.addView(mView);
                    tViews.add(mView);
                    // Runs after each added row over the whole list, so every row, including the
                    // new one, has the Enter handler.
                    initKeyListener(tViews);
                }
            }

            //单选用list
            for (int i = 0; i < mSentity.mMainList.size(); i++) {
                // Each type "2" entry gets its own flowDataList, and initList its own flowLayout.
                // Every drawn group is recorded and read at submit. The same holds for type "3".
                if ("2".equals(mSentity.mMainList.get(i).valueType)) {
                    // A fresh list for each group, so groups don't share options; every option
                    // copies the group's paramName, valueType and isRevise.
                    flowDataList = new ArrayList<CollegeSignUpPostEntity>();
                    CollegeSignUpEntity.SignUpEntity signUpEntity = mSentity.mMainList.get(i);
                    // An entry with a null beanList gets no group at all. An empty beanList still
                    // draws a titled group with no chips.
                    if (signUpEntity.beanList != null) {
                        for (int j = 0; j < signUpEntity.beanList.size(); j++) {
                            CollegeSignUpPostEntity entity = new CollegeSignUpPostEntity();
                            entity.key = signUpEntity.beanList.get(j).key;
                            entity.value = signUpEntity.beanList.get(j).value;
                            entity.paramName = mSentity.mMainList.get(i).paramName;
                            entity.valueType = mSentity.mMainList.get(i).valueType;
                            // sKey carries isRevise so that getPostStr can tell from the first
                            // option whether the group is required.
                            entity.sKey = mSentity.mMainList.get(i).isRevise;
                            flowDataList.add(entity);
                        }
                        // The last flag, false, makes initList write flowLayout, which the next
                        // line reads.
                        initList(rootView, flowDataList, mSentity.mMainList.get(i).displayName,"Y".equals(mSentity.mMainList.get(i).isRevise),false);
                        flowLayouts.add(flowLayout);
                        flowDataLists.add(flowDataList);
                    }
                }
            }
            //多选用list
            for (int i = 0; i < mSentity.mMainList.size(); i++) {
                // Multi-choice groups are built the same way, but pass true to initList so that
                // flowLayoutDoub is set and chips toggle on their own.
                if ("3".equals(mSentity.mMainList.get(i).valueType)) {
                    flowDataListDoub = new ArrayList<CollegeSignUpPostEntity>();
                    CollegeSignUpEntity.SignUpEntity signUpEntity = mSentity.mMainList.get(i);
                    if (signUpEntity.beanList != null) {
                        for (int j = 0; j < signUpEntity.beanList.size(); j++) {
                            CollegeSignUpPostEntity entity = new CollegeSignUpPostEntity();
                            entity.key = signUpEntity.beanList.get(j).key;
                            entity.value = signUpEntity.beanList.get(j).value;
                            entity.paramName = mSentity.mMainList.get(i).paramName;
                            entity.valueType = mSentity.mMainList.get(i).valueType;
                            entity.sKey = mSentity.mMainList.get(i).isRevise;
                            flowDataListDoub.add(entity);
                        }
                        initList(rootView, flowDataListDoub, mSentity.mMainList.get(i).displayName,"Y".equals(mSentity.mMainList.get(i).isRevise),true);
                        flowLayoutsDoub.add(flowLayoutDoub);
                        flowDataListsDoub.add(flowDataListDoub);
                    }
                }
            }

        }

    }

    /**
     * Sets an Enter handler on the EditText of each row.
     */
    private void initKeyListener(List<View> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                    final EditText et = (EditText) list.get(i).findViewById(R.id.et_name);
                    et.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            boolean flag = false;
                            // Enter only hides the keyboard and returns true, which consumes the
                            // key so the field gets no line break.
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {// 屏蔽Enter键
                                IChannalInputUtils.hideIMM(mActivity, et);
                                flag = true;
                            }
                            return flag;
                        }
                    });

            }
        }
    }

    /**
     * Inflates one titled group and fills its FlowView with one chip per option. isRevise decides
     * whether the required marker shows, and isDoub decides multi or single choice and which field
     * gets the layout.
     */
    private void initList(LinearLayout rootView,List<CollegeSignUpPostEntity> flowDataList,String title,boolean isRevise, final boolean isDoub){
        View listSlView = View.inflate(mActivity, R.layout.item_college_apply_list, null);
        // For choice groups, isRevise alone drives the required marker, matching the sKey check in
        // getPostStr.
        if(!isRevise){
            listSlView.findViewById(R.id.tv_need).setVisibility(View.GONE);
        }

        ((TextView) listSlView.findViewById(R.id.tv_name)).setText(title);

        // Both branches find the same flow_layout view in the new group. Only the field that is
        // set differs, and it is cleared first.
        final FlowView groupLayout;
        if(isDoub){
            flowLayoutDoub = (FlowView) listSlView.findViewById(R.id.flow_layout);
            flowLayoutDoub.removeAllViews();
            groupLayout = flowLayoutDoub;
        }else {
            flowLayout = (FlowView) listSlView.findViewById(R.id.flow_layout);
            flowLayout.removeAllViews();
            groupLayout = flowLayout;
        }

        final LayoutInflater inflater = LayoutInflater.from(mActivity);

        // Chip i shows option i's value text and starts unselected with the unselected text color.
        int count = flowDataList.size();
        for (int i = 0; i < count; i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 10-pixel gap is not scaled for screen density.
            params.setMargins(10, 10, 10, 10);

            View columnTextView = inflater.inflate(R.layout.item_college_tv, null);
            // Ids are the option indexes 0..count-1, so chips in different groups share ids.
            columnTextView.setId(i);
            ((TextView) columnTextView).setText(flowDataList.get(i).value);
            ((TextView) columnTextView).setTextColor(Color.parseColor("#afaeae"));

            final FlowView view = groupLayout;

            columnTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener keeps the group's own layout in the captured view, so taps only
                    // change chips in this group.
                    if(isDoub) {
                        // 多选
                        for (int i = 0; i < view.getChildCount(); i++) {
                            // The multi-choice branch toggles only the tapped chip, switching its
                            // selected state, text color and background together.
                            View childView = view.getChildAt(i);
                            if (childView == v) {
                                if (childView.isSelected()) {
                                    childView.setSelected(false);
                                    ((TextView) childView).setTextColor(Color.parseColor("#afaeae"));
                                    childView.setBackgroundResource(R.drawable.tv_line_yellow_bg_no_select);
                                } else {
                                    childView.setSelected(true);
                                    ((TextView) childView).setTextColor(Color.parseColor("#f6971c"));
                                    childView.setBackgroundResource(R.drawable.tv_line_yellow_bg_select);
                                }
                            }
                        }
                    }else {
                        // 单选
                        for (int i = 0; i < view.getChildCount(); i++) {
                            // The single-choice branch deselects every other chip and selects the
                            // tapped one, so at most one chip per group is selected. Tapping the
                            // selected chip again keeps it selected.
                            View childView = view.getChildAt(i);
                            if (childView != v) {
                                childView.setSelected(false);
                                ((TextView) childView).setTextColor(Color.parseColor("#afaeae"));
                                childView.setBackgroundResource(R.drawable.tv_line_yellow_bg_no_select);
                            } else {
                                // The loop index i here is the child's position in the group,
                                // which equals the option index because of how chips are added.
                                popSelectIndex = i;
                                childView.setSelected(true);
                                ((TextView) childView).setTextColor(Color.parseColor("#f6971c"));
                                childView.setBackgroundResource(R.drawable.tv_line_yellow_bg_select);
                            }
                        }
                    }
                }
            });

            // Adding at index i keeps child order equal to option order, which getPostStr depends
            // on.
            groupLayout.addView(columnTextView, i, params);
        }

        // The group goes below all rows added before it in the same container.
        rootView.addView(listSlView);
    }



    /**
     * Shows the progress view and sends the JSON on a new thread. The reply comes back as message
     * 2 for success or 0 for anything else, and is handled on the thread that created the Handler.
     */
    private void DoApply(final String jsString) {
        // Set before the thread starts, so a second confirm tap is ignored even while the request
        // is still connecting.
        clickAble = false;
        final View pb = mConvertView.findViewById(R.id.pb_confirm);
        pb.setVisibility(View.VISIBLE);

        // Made inside the click path, so it is tied to the main thread's looper and may touch
        // views and show toasts.
        final Handler handler = new Handler() {
            NetResult netResult = new NetResult();

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A failure with no result object, from an empty activity id or a thrown
                    // exception, makes reading netResult.message throw; the catch then shows the
                    // fixed fallback text.
                    case 0:
                        pb.setVisibility(View.GONE);
                        try {
                            netResult = (NetResult) msg.obj;
                            String statusCode = netResult.message;
                            String msgStr = netResult.phone;
                            // The result's message field is passed as the status code and its
                            // phone field as the text, with the fixed fallback text used when that
                            // field is empty.
                            String message = HwCollegeUtils.formatStatusCode(mActivity,
                                    IChannelUtils.getStringNotNull(statusCode),
                                    IChannelUtils.isEmpty(IChannelUtils.getStringNotNull(msgStr))
                                    ? "不符合报名条件" : msgStr);

                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "不符合报名条件", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Success: the detail activity, if it opened the dialog, updates its
                    // enrollment state. The server message is shown, or the default success text
                    // when it is empty, and the dialog closes.
                    case 2://成功
                        pb.setVisibility(View.GONE);
                        netResult = (NetResult) msg.obj;
                        if (mActivity instanceof CourseDetailListActivity) {
                            ((CourseDetailListActivity) mActivity).setEnrollStatus();
                        }

                        if (!IChannelUtils.isEmpty(netResult.message)) {
                            IChannelUtils.toastShow(mActivity, netResult.message, 1000);
                        } else {
                            IChannelUtils.toastShow(mActivity, mActivity.getResources().getString(R.string.hw_college_applay_ok), 1000);
                        }

                        dismiss();
                        break;
                }
                // Any message, success or failure, re-enables confirm, since the form stays open
                // after a failure.
                clickAble = true;
            }
        };

        // The network call runs off the main thread; the Message always goes back to the Handler,
        // even after an exception.
        new Thread(new Runnable() {
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    // With no activity id, no request is made and the message keeps what 0 with no
                    // object.
                    if (IChannelUtils.isEmpty(mEntity.activityId)) {
                        message.what = 0;
                    } else {
                        NetResult result = controller.CollegeSignUp(jsString);
                        // Only status 2 counts as success; every other status goes to case 0 with
                        // its result, so the server's text can be shown.
                        if (2 == result.status) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                            message.obj = result;
                        }
                    }
                } catch (Exception e) {
                    // If creating the controller or the call throws, the message keeps its default
                    // what of 0 and a null object.
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Inflated without a parent, so the layout's own root layout params are not applied;
     * initWindow sizes the window instead.
     */
    private View getLayout() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.layout_college_applypop, null);
    }

    /**
     * True only when the whole string is 15 to 18 ASCII letters or digits; for example, a 15-digit
     * string matches and the empty string does not.
     */
    public  boolean isIdCardCode(String mCode){
        // The pattern is compiled again on each call; matches tests the entire string, not a part
        // of it.
        String regex = "[a-zA-Z0-9]{15,18}";
        Pattern p =   Pattern.compile(regex);
        Matcher  m =   p.matcher(mCode);
        return m.matches();

    }
}
