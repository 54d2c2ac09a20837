/*
 * Builds the order filter panel and turns its check boxes into query parameters. initViews shows
 * only the status boxes for the user's agent level and records each visible box with its status
 * code in statusBoxes. It also makes the submit-time boxes mutually exclusive and has the all box
 * clear individual statuses. On submit, getParams reads the boxes into a map, which goes with the
 * my-order flag to FiltrateResultActivity; resetView unchecks everything. getLayoutId and
 * getParams are protected, so subclasses can change the layout and the parameters.
 */
package com.huawei.echannel.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huawei.echannel.R;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.ui.activity.order.FiltrateResultActivity;
import com.huawei.echannel.ui.activity.order.OrderMainActivity;
import com.huawei.echannel.utils.DateUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单筛选(国内, 订单查询的右侧菜单): 订单状态、提交时间、例外、关注、我的订单;
 * 确定后在筛选结果页(FiltrateResultActivity)显示结果
 */
public class FiltrateFragment extends Fragment {

    /** 一级代理商的订单状态 */
    private static final int[] GENERAL_STATUS_IDS = {R.id.cbx_screen_g_order10, R.id.cbx_screen_g_order20,
            R.id.cbx_screen_g_order30, R.id.cbx_screen_g_order60, R.id.cbx_screen_g_order70,
            R.id.cbx_screen_g_order80, R.id.cbx_screen_g_order90, R.id.cbx_screen_g_order100};

    /**
     * Matched by index with GENERAL_STATUS_IDS, so both arrays must keep the same length and
     * order.
     */
    private static final String[] GENERAL_STATUS_CODES = {"10", "20", "30", "60", "70", "80", "90", "100"};

    /** 二级代理商的订单状态 */
    private static final int[] SECONDARY_STATUS_IDS = {R.id.cbx_screen_order20, R.id.cbx_screen_order30,
            R.id.cbx_screen_order40, R.id.cbx_screen_order50, R.id.cbx_screen_order60};

    /**
     * Matched by index with SECONDARY_STATUS_IDS, so both arrays must keep the same length and
     * order.
     */
    private static final String[] SECONDARY_STATUS_CODES = {"20", "30", "40", "50", "60"};

    /** 提交时间: 近一周、一个月、三个月、半年 */
    private static final int[] SEND_IDS = {R.id.cbx_screen_send01, R.id.cbx_screen_send02,
            R.id.cbx_screen_send03, R.id.cbx_screen_send04};

    protected View rootView;

    /**
     * Only boxes of the current level are entered, so getParams, resetView and the all box never
     * touch hidden boxes. A LinkedHashMap keeps the codes in insertion order, e.g. 10,30,90.
     */
    private Map<CheckBox, String> statusBoxes = new LinkedHashMap<CheckBox, String>();

    /**
     * Indexed like SEND_IDS; getParams maps indexes 0 to 3 to the four time ranges in that order.
     */
    private CheckBox[] sendBoxes = new CheckBox[SEND_IDS.length];

    private CheckBox cbxAll;

    private CheckBox cbxException;

    private CheckBox cbxInterest;

    private CheckBox cbxMyOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass layout from getLayoutId must still contain every id that initViews looks up.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.fragment_filtrate_option;
    }

    private void initViews() {
        // Both sets of boxes exist in the layout; the level decides which set is visible and
        // recorded.
        boolean isGeneral = CommonUtil.isGeneralLevel();
        for (int i = 0; i < GENERAL_STATUS_IDS.length; i++) {
            CheckBox box = (CheckBox) rootView.findViewById(GENERAL_STATUS_IDS[i]);
            box.setVisibility(isGeneral ? View.VISIBLE : View.GONE);
            if (isGeneral) {
                statusBoxes.put(box, GENERAL_STATUS_CODES[i]);
            }
        }
        for (int i = 0; i < SECONDARY_STATUS_IDS.length; i++) {
            CheckBox box = (CheckBox) rootView.findViewById(SECONDARY_STATUS_IDS[i]);
            box.setVisibility(isGeneral ? View.GONE : View.VISIBLE);
            if (!isGeneral) {
                statusBoxes.put(box, SECONDARY_STATUS_CODES[i]);
            }
        }
        // 提交时间只能选一个
        for (int i = 0; i < SEND_IDS.length; i++) {
            sendBoxes[i] = (CheckBox) rootView.findViewById(SEND_IDS[i]);
            sendBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a check triggers clearing. Unchecking the others fires this listener
                    // again with false, which does nothing, so the calls do not loop.
                    if (isChecked) {
                        for (CheckBox other : sendBoxes) {
                            if (other != buttonView) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
        }
        cbxAll = (CheckBox) rootView.findViewById(R.id.cbx_screen_all);
        cbxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking all clears each status. Checking a status afterwards does not uncheck
                // all, and getParams then ignores the statuses.
                if (isChecked) {
                    for (CheckBox box : statusBoxes.keySet()) {
                        box.setChecked(false);
                    }
                }
            }
        });
        cbxException = (CheckBox) rootView.findViewById(R.id.cbx_screen_exceptioncode);
        cbxInterest = (CheckBox) rootView.findViewById(R.id.cbx_screen_eye);
        cbxMyOrder = (CheckBox) rootView.findViewById(R.id.cbx_screen_myOrder);
        Button btnSend = (Button) rootView.findViewById(R.id.btn_screen_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 清空所有筛选条件
     */
    public void resetView() {
        // Before onCreateView the boxes are unset, so a reset then does nothing.
        if (rootView == null) {
            return;
        }
        for (CheckBox box : statusBoxes.keySet()) {
            box.setChecked(false);
        }
        for (CheckBox box : sendBoxes) {
            box.setChecked(false);
        }
        cbxAll.setChecked(false);
        cbxException.setChecked(false);
        cbxInterest.setChecked(false);
        cbxMyOrder.setChecked(false);
    }

    /**
     * 筛选条件: poStatus 为选中状态的编码(逗号分隔, 全部时为空), 提交时间为所选时间段到今天
     */
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder status = new StringBuilder();
        // With all checked, poStatus stays empty, meaning no status filter. Otherwise the checked
        // codes are joined: boxes 20 and 60 give "20,60".
        if (!cbxAll.isChecked()) {
            for (Map.Entry<CheckBox, String> entry : statusBoxes.entrySet()) {
                if (entry.getKey().isChecked()) {
                    if (status.length() > 0) {
                        status.append(',');
                    }
                    status.append(entry.getValue());
                }
            }
        }
        // fuzzyCondition is always sent empty from this panel.
        params.put("fuzzyCondition", "");
        params.put("poStatus", status.toString());
        // The first checked time box wins, though the listener leaves at most one checked. With
        // none checked, both date bounds stay null.
        String dateFrom = null;
        if (sendBoxes[0].isChecked()) {
            dateFrom = DateUtils.getWeekDate();
        } else if (sendBoxes[1].isChecked()) {
            dateFrom = DateUtils.getLastDate2();
        } else if (sendBoxes[2].isChecked()) {
            dateFrom = DateUtils.getLastThreeDate();
        } else if (sendBoxes[3].isChecked()) {
            dateFrom = DateUtils.getLastSixDate();
        }
        params.put("submitDateFrom", dateFrom);
        // An upper bound is only set together with a lower one.
        params.put("submitDateTo", dateFrom == null ? null : DateUtils.getNowDate());
        // Unchecked flags map to null rather than to a negative value.
        params.put("exception", cbxException.isChecked() ? "Y" : null);
        params.put("interest", cbxInterest.isChecked() ? "Y" : null);
        return params;
    }

    private void submit() {
        Map<String, String> params = getParams();
        // A null map cancels the submit without opening the result page.
        if (params == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FiltrateResultActivity.class);
        // The params are copied into a HashMap because putExtra needs a Serializable value and
        // getParams only promises a Map.
        intent.putExtra(FiltrateResultActivity.EXTRA_PARAMS, new HashMap<String, String>(params));
        // The my-order choice travels as a separate boolean extra, not inside the params.
        intent.putExtra(FiltrateResultActivity.EXTRA_MY_ORDER, cbxMyOrder.isChecked());
        startActivity(intent);
        // When the host is OrderMainActivity and hasClickRight is true, showRight is called after
        // the result page is started.
        if (getActivity() instanceof OrderMainActivity
                && ((OrderMainActivity) getActivity()).hasClickRight()) {
            ((OrderMainActivity) getActivity()).showRight();
        }
    }
}
