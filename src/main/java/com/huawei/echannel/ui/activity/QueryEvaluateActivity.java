/*
 * Shows one contract's evaluation as five read-only star ratings and a text, filled either from
 * intent extras or from a query. onCreate reads the extras, builds an EvaluateService bound to
 * vhandler, then initView finds the widgets and initData fills them. If flag is
 * "EvaluateActivity", the scores come straight from the extras. Otherwise a query keyed on
 * hwContractNo is sent, and its reply reaches setData through vhandler. CommonUtil level checks
 * decide the row labels, the title, whether the arrival row is shown and which bean fields feed
 * which bar.
 */
package com.huawei.echannel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.echannel.R;
import com.huawei.echannel.common.CommonUtil;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.EvaluateBean;
import com.huawei.echannel.network.service.impl.EvaluateService;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询已经接口过的评价Activity
 */
public class QueryEvaluateActivity extends BasicActivity {
    /**
     * Five rating bars, all set together in initData and setData; mArrivalTimeLy is only visible
     * at general level.
     */
    private RatingBar mOrderTimely, mTransportService, mQualiteService, mOderVisibilityPerformance, mArrivalTimeLy;
    private TextView mEvaluate;
    private String mHwContractNO;
    private String mName;
    // 评价
    private String mEvaluateContent;
    // 订单信息及时性
    private String fractionOrder;
    // 备货到货
    private String fractionStockup;
    // 运输服务及时性
    private String fractionTransport;
    // 质量服务
    private String fractionShip;
    // 订单可视化积极性
    private String fractionVisi;
    private EvaluateService mEvaluateService;
    private String timelyRating;
    private String mFlag;
    /** customer name */
    private String mCustomerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the name is already set if initHeadView, which shows it,
        // runs during that call.
        mCustomerName = getIntent().getStringExtra("customerName");
        super.onCreate(savedInstanceState);
        mHwContractNO = getIntent().getStringExtra("hwContractNO");

        // Scores arrive as strings and are parsed to floats only on the "EvaluateActivity" path.
        fractionOrder = getIntent().getStringExtra("fractionOrder");
        fractionStockup = getIntent().getStringExtra("fractionStockup");
        fractionTransport = getIntent().getStringExtra("fractionTransport");
        fractionShip = getIntent().getStringExtra("fractionShip");
        fractionVisi = getIntent().getStringExtra("fractionVisi");
        mEvaluateContent = getIntent().getStringExtra("mEvaluateContent");
        mName = getIntent().getStringExtra("name");
        mFlag = getIntent().getStringExtra("flag");
        setContentView(R.layout.activity_query_evaluate);
        // vhandler is a field initializer, so it exists before this line; the service delivers its
        // query result to it.
        mEvaluateService = new EvaluateService(context, vhandler);
        initView();
        initData();
    }

    private void initView() {
        mArrivalTimeLy = (RatingBar) findViewById(R.id.rb_query_arrival_timely);
        LinearLayout mLLArrivalTimeLy = (LinearLayout) findViewById(R.id.ll_rb_arrival_timely);
        // The arrival row is shown only at general level, but mArrivalTimeLy is still found and
        // rated, so the code below never needs a level check to avoid a null bar.
        mLLArrivalTimeLy.setVisibility(CommonUtil.isGeneralLevel() ? View.VISIBLE : View.GONE);
        TextView tv_fraction_ship = (TextView) findViewById(R.id.tv_fraction_ship);
        TextView tv_fraction_transport = (TextView) findViewById(R.id.tv_fraction_transport);
        // General level and other levels label the quality and transport rows with different
        // strings.
        if (CommonUtil.isGeneralLevel()) {
            tv_fraction_ship.setText(R.string.fraction_ship);
            tv_fraction_transport.setText(R.string.fraction_transport);
        } else {
            tv_fraction_ship.setText(R.string.se_fraction_ship);
            tv_fraction_transport.setText(R.string.se_fraction_transport);
        }
        mOrderTimely = (RatingBar) findViewById(R.id.rb_order_timely);
        mTransportService = (RatingBar) findViewById(R.id.rb_transport_service);
        mQualiteService = (RatingBar) findViewById(R.id.rb_qualite_service);
        mOderVisibilityPerformance = (RatingBar) findViewById(R.id.Oder_visibility_performance);
        mEvaluate = (TextView) findViewById(R.id.tv_evaluate_text);
    }

    private void initData() {
        // On this path each of the five score extras must be present and numeric: "4" gives 4.0
        // stars, while a missing or non-numeric extra makes Float.parseFloat throw.
        if ((mFlag != null) && "EvaluateActivity".equals(mFlag)) {
            mArrivalTimeLy.setRating(Float.parseFloat(fractionStockup));
            mOrderTimely.setRating(Float.parseFloat(fractionOrder));
            mQualiteService.setRating(Float.parseFloat(fractionShip));
            mTransportService.setRating(Float.parseFloat(fractionTransport));
            mOderVisibilityPerformance.setRating(Float.parseFloat(fractionVisi));
            mEvaluate.setText(mEvaluateContent);
        }
        else {
            // 请求查询评论
            Map<String, String> bodyParams = new HashMap<String, String>();
            // Only the contract number is sent; the answer comes back on vhandler as
            // MSG_CODE_QUERY_EVALUATE.
            bodyParams.put("hwContractNo", mHwContractNO);
            mEvaluateService.QueryEvaluate(bodyParams);
        }
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);

        // General level shows a fixed title string; other levels show the customer name from the
        // intent.
        if (CommonUtil.isGeneralLevel()) {
            headView.setTitleText(getString(R.string.envalation_to_huawei));
        }
        else {
            headView.setTitleText(mCustomerName);
        }

    }

    private Handler vhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Other message codes are ignored; returning false lets the Handler's own
            // handleMessage run as well.
            if (msg.what == Constants.MSG_CODE_QUERY_EVALUATE) {
                setData((EvaluateBean) msg.obj);
            }
            return false;
        }
    });

    /**
     * 请求数据后设置控件内容
     * 
     * @param bean
     */
    protected void setData(EvaluateBean bean) {
        // A null bean counts as a failed query: a toast is shown and every bar and the text are
        // reset, so no earlier values remain on screen.
        if (bean == null) {
            Toast.makeText(context, getString(R.string.query_envalate_fail), Toast.LENGTH_SHORT).show();
            mArrivalTimeLy.setRating(0);
            mOrderTimely.setRating(0);
            mQualiteService.setRating(0);
            mTransportService.setRating(0);
            mOderVisibilityPerformance.setRating(0);
            mEvaluate.setText("");
        }
        else {
            // Secondary level feeds the quality bar from fractionArrival and the transport bar
            // from fractionService, and leaves the arrival bar unset. Other levels use
            // fractionStockup, fractionShip and fractionTransport.
            if (CommonUtil.isSECONDARYLevel()) {
                mOrderTimely.setRating(bean.getFractionOrder());
                mQualiteService.setRating(bean.getFractionArrival());
                mTransportService.setRating(bean.getFractionService());
                mOderVisibilityPerformance.setRating(bean.getFractionVisi());
                mEvaluate.setText(bean.getAppraise());
            }
            else {
                mArrivalTimeLy.setRating(bean.getFractionStockup());
                mOrderTimely.setRating(bean.getFractionOrder());
                mQualiteService.setRating(bean.getFractionShip());
                mTransportService.setRating(bean.getFractionTransport());
                mOderVisibilityPerformance.setRating(bean.getFractionVisi());
                mEvaluate.setText(bean.getAppraise());
            }
        }
    }
}
