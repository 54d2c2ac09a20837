/*
 * Shows a read-only view of the five star ratings and the comment for one contract. When the
 * submit screen opens it with flag "HWEvaluateActivity", it shows the values passed in the extras.
 * In every other case it asks EvaluateService for the stored evaluation by contract number.
 * vhandler then passes the EvaluateBean from the MSG_CODE_QUERY_EVALUATE reply to setData.
 */
package com.huawei.echannel.ui.activity.hwEvaluate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.EvaluateBean;
import com.huawei.echannel.network.service.impl.EvaluateService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.HashMap;
import java.util.Map;

public class HWQueryEvaluateActivity extends BasicActivity {

    private String mFractionOrder;

    private String mFractionStockup;

    private String mFractionTransport;

    private String mFractionShip;

    private String mFractionVisi;

    private RatingBar mOnTimePoIsssued;

    private RatingBar mOnTimeProduction;

    private RatingBar mOntimeShipment;

    private RatingBar mLogisticeService;

    private RatingBar mPerformance;

    private TextView mEvaluate;

    private String mEvaluateContent;

    private String mHwContractNO;

    private EvaluateService mEvaluateService;

    private String  mFlag;

    private String mName;

    /**
     * Runs on the main thread's looper, so setData can update the views directly.
     */
    private Handler vhandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what== Constants.MSG_CODE_QUERY_EVALUATE){
                // The cast needs msg.obj to be an EvaluateBean or null; setData treats null as a
                // failed query.
                setData((EvaluateBean) msg.obj);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHwContractNO = getIntent().getStringExtra("hwContractNO");
        mFractionOrder = getIntent().getStringExtra("fractionOrder");
        mFractionStockup = getIntent().getStringExtra("fractionStockup");
        mFractionTransport = getIntent().getStringExtra("fractionTransport");
        mFractionShip = getIntent().getStringExtra("fractionShip");
        mFractionVisi = getIntent().getStringExtra("fractionVisi");
        mEvaluateContent = getIntent().getStringExtra("mEvaluateContent");
        mName = getIntent().getStringExtra("name");
        // The flag chooses between showing the extras and running a server query in initData.
        mFlag = getIntent().getStringExtra("flag");
        setContentView(R.layout.activity_query_evaluate_hw);
        mEvaluateService = new EvaluateService(context,vhandler);
        initView();
        initData();
    }

    private void initView() {
        mOnTimePoIsssued = (RatingBar) findViewById(R.id.q_rb_on_time_po_issued);
        mOnTimeProduction = (RatingBar) findViewById(R.id.q_rb_on_time_producition);
        mOntimeShipment = (RatingBar) findViewById(R.id.q_rb_on_time_shipment);
        mLogisticeService = (RatingBar) findViewById(R.id.q_rb_logistics_service);
        mEvaluate = (TextView) findViewById(R.id.q_tv_evaluate_text_hw);
        mPerformance = (RatingBar) findViewById(R.id.q_Oder_visibility_performance_hw);

    }

    private void initData() {
        if(mFlag!=null && "HWEvaluateActivity".equals(mFlag)){
            // Float.parseFloat throws on null or non-numeric text; the submit screen always puts
            // whole numbers from 1 to 5 in these extras.
            mOnTimePoIsssued.setRating(Float.parseFloat(mFractionOrder));
            mOnTimeProduction.setRating(Float.parseFloat(mFractionStockup));
            // fractionShip fills the shipment bar and fractionTransport fills the logistics bar,
            // matching the keys the submit screen used.
            mOntimeShipment.setRating(Float.parseFloat(mFractionShip));
            mLogisticeService.setRating(Float.parseFloat(mFractionTransport));
            mPerformance.setRating(Float.parseFloat(mFractionVisi));
            mEvaluate.setText(mEvaluateContent);
        }else{
            Map<String,String> bodyParams = new HashMap<String,String>();
            // The query body carries only the contract number, under the key hwContractNo.
            bodyParams.put("hwContractNo",mHwContractNO);
            mEvaluateService.QueryEvaluate(bodyParams);
        }
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText("The 5 star rating of our service");
    }

    /**
     * A null bean means the query failed. It shows a toast and clears every bar and the text, so
     * no values from an earlier display are left on screen.
     */
    protected void setData(EvaluateBean data){
        if(data == null){
            Toast.makeText(context,getString(R.string.query_envalate_fail), Toast.LENGTH_SHORT).show();
            mOnTimePoIsssued.setRating(0);
            mOnTimeProduction.setRating(0);
            mOntimeShipment.setRating(0);
            mLogisticeService.setRating(0);
            mPerformance.setRating(0);
            mEvaluate.setText("");
        }else{
            // Each bean field feeds the same bar that initData fills from the matching extra.
            mOnTimePoIsssued.setRating(data.getFractionOrder());
            mOnTimeProduction.setRating(data.getFractionStockup());
            mOntimeShipment.setRating(data.getFractionShip());
            mLogisticeService.setRating(data.getFractionTransport());
            mPerformance.setRating(data.getFractionVisi());
            mEvaluate.setText(data.getAppraise());
        }
    }
}
