/*
 * Collects five star ratings (1 to 5) and a written comment for one contract, sends them through
 * EvaluateService, and on success opens HWQueryEvaluateActivity with the values just sent.
 * onCreate reads the contract number, contract name, account and customer name from the intent
 * extras, and the submit click later puts them into the request body. onRatingChanged copies each
 * bar's value into its int field, and the submit click reads those fields. The service replies to
 * vhandler with MSG_CODE_SUBMIT_EVALUATE. The back key and the header's left button both show the
 * close-confirmation dialog instead of leaving at once.
 */
package com.huawei.echannel.ui.activity.hwEvaluate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.network.service.impl.EvaluateService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.activity.order.BaseOrderListActivity;
import com.huawei.echannel.ui.activity.order.HWOrderDetailActivity;
import com.huawei.echannel.ui.activity.order.OrderDetailActivity;
import com.huawei.echannel.ui.widget.CustomerDialog;
import com.huawei.echannel.ui.widget.HeadView;

import java.util.HashMap;
import java.util.Map;

public class HWEvaluateActivity extends BasicActivity implements RatingBar.OnRatingBarChangeListener{


    private TextView mCount;

    private AlertDialog mDialog;

    /**
     * Trimmed text of the comment box, taken on each submit click; the success path passes it on
     * as the mEvaluateContent extra.
     */
    private String mEvaluateContent;

    private TextView mEvaluate;

    private Button mSubmit;

    private ImageView mClear;

    private String mHwContractNO;

    private String mHwContractName;

    private CustomerDialog mDiglog;

    private RatingBar mArrivalTimeLy;

    private RatingBar mOrderTimely;

    private RatingBar mTransportService;

    private RatingBar mQualiteService;

    /**
     * Every rating field starts at 5, so a bar the user never touches is sent as 5. This one
     * follows rb_arrival_timely and is sent as fractionStockup.
     */
    private int timelyRating =5;

    /**
     * Follows rb_order_timely and is sent as fractionOrder.
     */
    private int orderTimelRating=5;

    /**
     * Follows rb_qualite_service and is sent as fractionShip.
     */
    private int ualite_sendTimeRating=5;

    /**
     * Follows rb_transport_service and is sent as fractionTransport.
     */
    private int ualite_serviceRating=5;

    private RatingBar mOdeVisibilityPerformance;

    /**
     * Follows Oder_visibility_performance and is sent as fractionVisi.
     */
    private int odeVisibility_performance=5;

    private String mW3Account;

    private String mCustomerName;

    private EvaluateService mEvaluateService;

    /**
     * Created as the activity is built, so it handles messages on the main thread's looper, where
     * touching views is allowed.
     */
    private Handler vhandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==Constants.MSG_CODE_SUBMIT_EVALUATE){
                // The unboxing cast needs msg.obj to be a Boolean; true means the service accepted
                // the evaluation.
                if((boolean)msg.obj){
                    // Disabling and greying the button stops a second submit while the activity
                    // finishes.
                    mSubmit.setEnabled(false);
                    mSubmit.setBackgroundColor(getResources().getColor(R.color.gray));
                    Toast.makeText(HWEvaluateActivity.this ,"Congratulation,your evaluation is successful！",Toast.LENGTH_SHORT).show();
                    sendEvaluateBroadcast();
                    Intent hwIntent = new Intent(HWEvaluateActivity.this.getApplicationContext(),HWQueryEvaluateActivity.class);
                    hwIntent.putExtra("hwContractNO",mHwContractNO);
                    hwIntent.putExtra("fractionOrder",String.valueOf(orderTimelRating));
                    hwIntent.putExtra("fractionStockup", String.valueOf(timelyRating));
                    hwIntent.putExtra("fractionTransport", String.valueOf(ualite_serviceRating));
                    hwIntent.putExtra("fractionShip", String.valueOf(ualite_sendTimeRating));
                    hwIntent.putExtra("fractionVisi", String.valueOf(odeVisibility_performance));
                    hwIntent.putExtra("name", mHwContractName);
                    hwIntent.putExtra("mEvaluateContent", mEvaluateContent);
                    // The query screen checks this simple name, "HWEvaluateActivity", to show
                    // these extras instead of asking the server again.
                    hwIntent.putExtra("flag", HWEvaluateActivity.class.getSimpleName());
                    startActivity(hwIntent);
                    // Finishing removes the form, so going back from the query screen does not
                    // return to it.
                    finish();
                }else{
                    // On failure the form stays as it is, so the user can retry with the same
                    // ratings and text.
                    Toast.makeText(HWEvaluateActivity.this,getString(R.string.envalate_fail), Toast.LENGTH_SHORT).show();
                }
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }

        // Calls sendEvaluateBroadcase once for each of the three classes, so the evaluate action
        // is broadcast three times.
        private void sendEvaluateBroadcast() {
            sendEvaluateBroadcase(BaseOrderListActivity.class);
            sendEvaluateBroadcase(HWOrderDetailActivity.class);
            sendEvaluateBroadcase(OrderDetailActivity.class);
        }

        private void sendEvaluateBroadcase(Class className){
            Intent intent = new Intent(HWEvaluateActivity.this, className).setAction("com.huawei.echannel.action.broadcastreceiver.evaluate");
            // The broadcast carries only the action string, so every receiver registered for that
            // action gets it.
            sendBroadcast(new Intent("com.huawei.echannel.action.broadcastreceiver.evaluate"));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing extra reads as null and goes into the request body as null.
        mHwContractName = getIntent().getStringExtra("hwContractName");
        mW3Account = getIntent().getStringExtra("w3Account");
        mCustomerName = getIntent().getStringExtra("customerName");
        mHwContractNO = getIntent().getStringExtra("hwContractNO");
        setContentView(R.layout.activity_evaluate_hw);

        // The service gets vhandler so its results come back as messages; it must exist before the
        // submit button can be used.
        mEvaluateService = new EvaluateService(context,vhandler);
        initDialog();
        // initView must run before initEvent and initData, because both use the views it looks up.
        initView();
        initEvent();
        initData();
    }

    /**
     * "Yes" finishes the activity; "No" only dismisses the dialog and keeps the screen. Being
     * cancelable, the back key also just dismisses it.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(getString(R.string.sure_envalation_close));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        mDialog = builder.create();
    }

    private void initView() {
        mArrivalTimeLy=(RatingBar) findViewById(R.id.rb_arrival_timely);
        mOrderTimely = (RatingBar) findViewById(R.id.rb_order_timely);
        mTransportService = (RatingBar) findViewById(R.id.rb_transport_service);
        mQualiteService = (RatingBar) findViewById(R.id.rb_qualite_service);
        mOdeVisibilityPerformance = (RatingBar) findViewById(R.id.Oder_visibility_performance);
        mEvaluate = (TextView) findViewById(R.id.et_evaluate_text);
        mEvaluate.setHint("Please input your suggestion in details,thanks.");
        mEvaluate.setHintTextColor(getResources().getColor(R.color.settings_text_touming));
        mSubmit = (Button) findViewById(R.id.bt_submit);
        mClear = (ImageView) findViewById(R.id.btn_comment_clear);
        mCount = (TextView) findViewById(R.id.tv_comment_count);
    }

    private void initEvent() {
        mArrivalTimeLy.setOnRatingBarChangeListener(this);
        mOrderTimely.setOnRatingBarChangeListener(this);
        mQualiteService.setOnRatingBarChangeListener(this);
        mTransportService.setOnRatingBarChangeListener(this);
        mOdeVisibilityPerformance.setOnRatingBarChangeListener(this);
        mSubmit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Trimming means a comment of only spaces counts as empty in the check
                        // below.
                        mEvaluateContent = mEvaluate.getText().toString().trim();
                        // Any rating of 3 or below requires a written comment
                        if (odeVisibility_performance > 3 && orderTimelRating > 3 &&
                                timelyRating > 3 && ualite_serviceRating > 3 &&
                                ualite_sendTimeRating > 3 || !TextUtils.isEmpty(mEvaluateContent)) {
                            Map<String, String> bodyParams = new HashMap<String, String>();
                            bodyParams.put("hwContractNO", mHwContractNO);
                            bodyParams.put("fractionOrder", String.valueOf(orderTimelRating));
                            bodyParams.put("fractionStockup", String.valueOf(timelyRating));
                            bodyParams.put("fractionTransport", String.valueOf(ualite_serviceRating));
                            bodyParams.put("fractionShip", String.valueOf(ualite_sendTimeRating));
                            bodyParams.put("appraise", mEvaluateContent);
                            bodyParams.put("w3Account", mW3Account);
                            bodyParams.put("hwContractName", mHwContractName);
                            bodyParams.put("customerName", mCustomerName);
                            // appraiseType is always sent as the string "true".
                            bodyParams.put("appraiseType", String.valueOf(true));
                            bodyParams.put("fractionVisi", String.valueOf(odeVisibility_performance));
                            // The call returns without a result; the outcome arrives later in
                            // vhandler.
                            mEvaluateService.summitEvaluate(bodyParams);
                        } else {
                            Toast.makeText(HWEvaluateActivity.this, "Please input your comments, thanks !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
        );

        mClear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the text fires afterTextChanged, which resets the counter to
                        // 480.
                        mEvaluate.setText("");
                    }
                }
        );

        mEvaluate.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Shows the characters left out of 480; a 30-character comment shows 450.
                        int total = 480 - s.length();
                        mCount.setText(total + "");
                    }
                }
        );

    }

    private void initData() {
        // Sets the starting count before any text change has fired the watcher.
        mCount.setText(480+"");
    }



    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText("The 5 star rating of our service");
        headView.getTitleTextView().setTextSize(16);
        headView.setLeftContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's left button asks for confirmation instead of closing the screen
                // directly.
                mDialog.show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back only shows the dialog; the dialog's buttons decide whether the activity
                // finishes.
                mDialog.show();
                break;
        }
        return false;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Bars are told apart by view id, because the activity is the one listener for all five.
        if (ratingBar.getId() == R.id.rb_arrival_timely) {
            // The int cast drops half stars: 3.5 becomes 3. A rating of 0 is raised to 1, and the
            // bar is reset to one star so the screen matches the field. The setRating call fires
            // this listener again with 1, which leaves the field at 1.
            timelyRating = (int) rating;
            if (timelyRating <= 0) {
                timelyRating = 1;
                mArrivalTimeLy.setRating(1);
            }
        } else if (ratingBar.getId() == R.id.rb_order_timely) {
            orderTimelRating = (int) rating;
            if (orderTimelRating <= 0) {
                orderTimelRating = 1;
                mOrderTimely.setRating(1);
            }
        } else if (ratingBar.getId() == R.id.rb_qualite_service) {
            ualite_sendTimeRating = (int) rating;
            if (ualite_sendTimeRating <= 0) {
                ualite_sendTimeRating = 1;
                mQualiteService.setRating(1);
            }
        } else if (ratingBar.getId() == R.id.rb_transport_service) {
            ualite_serviceRating = (int) rating;
            if (ualite_serviceRating <= 0) {
                ualite_serviceRating = 1;
                mTransportService.setRating(1);
            }
        } else if (ratingBar.getId() == R.id.Oder_visibility_performance) {
            odeVisibility_performance = (int) rating;
            if (odeVisibility_performance <= 0) {
                odeVisibility_performance = 1;
                mOdeVisibilityPerformance.setRating(1);
            }
        }
    }
}
