/*
 * Shows the logistics tracking screen for one contract shipment batch. onCreate reads three intent
 * extras, builds an OrderService that reports back to vhandler, finds the views and starts the
 * detail query. When the result message arrives, setData fills the header fields, may hide the
 * contact rows, stores the result in mData and hands its tracking entries to addItem. addItem
 * rebuilds lay_follow_list as a vertical timeline of inflated rows, one per entry. It may also put
 * an extra leading row first, which reads its date from mData.
 */
package com.huawei.echannel.ui.activity.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.constant.Constants;
import com.huawei.echannel.model.LogisticsInfo;
import com.huawei.echannel.model.TrackingInfo;
import com.huawei.echannel.network.service.IOrderService;
import com.huawei.echannel.network.service.impl.OrderService;
import com.huawei.echannel.ui.activity.BasicActivity;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.it.hwa.android.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LogisticTrackingActivity extends BasicActivity {
    
    private IOrderService iOrderService;
    /**
     * hwContractNo, shipmentBatch and shipmentBatchSet come from intent extras and are passed
     * unchanged to queryLogisticsDetail; shipmentBatchSet is also the text shown for the shipment
     * batch.
     */
    private String hwContractNo;
    private String shipmentBatch;
    private String shipmentBatchSet;//订单按装运发货汇总信息
    /**
     * Holds the latest non-null result; addItem reads its POD upload date, so setData must assign
     * it before calling addItem.
     */
    private LogisticsInfo mData;
    
    private TextView tv_contractName;
    private TextView tv_hwContractNO;
    private TextView tv_batchNo;
    private TextView tv_shipmentBatch;// 装运批次号
    private TextView tv_eta;
    private TextView tv_linkMan;
    private TextView tv_linkPhone;
    private LinearLayout lay_follow_list;
    
    Comparator<TrackingInfo> comparable = new Comparator<TrackingInfo>(){
        public int compare(TrackingInfo trackingInfo1, TrackingInfo trackingInfo2) {
            return trackingInfo1.getEventDate().compareTo(trackingInfo2.getEventDate());
        }
    };
    
    //物流详情查询结果回调
    private Handler vhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the logistics-detail message code is handled and msg.obj is cast to
            // LogisticsInfo; a null result is ignored by setData. Returning false lets the Handler
            // fall back to its own handleMessage, which does nothing here.
            if (Constants.MSG_CODE_QUERY_ORDER_LOGISTICS_DETAIL == msg.what) {
                setData((LogisticsInfo) msg.obj);
            }
            return false;
        }
    });
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        hwContractNo = getIntent().getStringExtra("hwContractNo");
        shipmentBatch = getIntent().getStringExtra("shipmentBatch");
        shipmentBatchSet = getIntent().getStringExtra("shipmentBatchGather");
        // The service gets vhandler so its reply reaches this activity's callback; initViews must
        // run before getData because the reply writes into those views.
        iOrderService = new OrderService(this, vhandler);
        initViews();
        getData();
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        headView.setTitleText(R.string.title_logistics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start here and page-end in onPause use the same page name, so each visible period
        // is recorded as one page view.
        StatService.onPageStart(this, "OrderLogistPage", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "OrderLogistPage", true);
    }

    private void initViews() {
        tv_contractName = (TextView) findViewById(R.id.tv_contractName);
        tv_hwContractNO = (TextView) findViewById(R.id.tv_hwContractNO);
        tv_batchNo = (TextView) findViewById(R.id.tv_batchNo);
        tv_shipmentBatch = (TextView) findViewById(R.id.tv_shipmentBatch);
        tv_eta = (TextView) findViewById(R.id.tv_eta);
        tv_linkMan = (TextView) findViewById(R.id.tv_linkMan);
        tv_linkPhone = (TextView) findViewById(R.id.tv_linkPhone);
        lay_follow_list = (LinearLayout) findViewById(R.id.lay_follow_list);
    }
    
    private void getData(){
        iOrderService.queryLogisticsDetail(hwContractNo, shipmentBatch, shipmentBatchSet);
    }
    
    private void setData(LogisticsInfo logisticsInfo) {
        // A null result leaves the screen as laid out, with empty fields and no tracking rows.
        if (logisticsInfo != null) {
            mData = logisticsInfo;
            
            tv_contractName.setText(logisticsInfo.getContractName());
            tv_hwContractNO.setText(logisticsInfo.getHwContractNO());
            tv_batchNo.setText(logisticsInfo.getBatchNo());
            tv_shipmentBatch.setText(shipmentBatchSet);//使用页面传入的按装运发货汇总数据，不使用logisticsInfo带过来的
            tv_eta.setText(logisticsInfo.getEta());
            tv_linkMan.setText(logisticsInfo.getLinkMan());
            tv_linkPhone.setText(logisticsInfo.getLinkPhone());
            
            if(!AppUtils.isUniportalAccount() && !logisticsInfo.getCountry().equalsIgnoreCase("CN")){
                //非Uniportal账号且国家不是CN时不显示联系人联系方式
                findViewById(R.id.lly_linkman).setVisibility(View.GONE);
                findViewById(R.id.lly_linkphone).setVisibility(View.GONE);
            }

            addItem(logisticsInfo.getTrackingVOs());
        }
    }
    
    
    /**
     * 根据不同节点添加不同数据布局
     */
    private void addItem(final List<TrackingInfo> trackingList) {
        // A null or empty list returns before removeAllViews, so rows from an earlier result stay
        // on screen.
        if(null!=trackingList&&!trackingList.isEmpty())
        {
            View view = null;
            int i=0;
            List<TrackingInfo> data = new ArrayList<TrackingInfo>();
            // data is trackingList reversed; the drawing loop walks data from its end, so rows
            // come out in trackingList's own order.
            for (i = trackingList.size()-1; i>=0; i--) 
            {
                data.add(trackingList.get(i));
            }
            
            // Cleared first so that a repeated result does not stack a second set of rows under
            // the first.
            lay_follow_list.removeAllViews();
            
            // isfind is true when any description contains the follow_data_shou string; it adds
            // the extra first row and changes the line drawn on the next row.
            boolean isfind = false;
            for(i=0;i<data.size();i++)
            {
                if(data.get(i).getEventDescRiption().indexOf(getString(R.string.follow_data_shou))>=0)
                {
                    isfind = true;
                    break;
                }
            }
            if(isfind)
            {
                // The extra row shows the follow_data_updown text, the POD upload date from mData
                // and its end line, and is added before all tracking rows.
                view = LayoutInflater.from(this).inflate(R.layout.cargobath_follow_item, null);
                View lineEnd = view.findViewById(R.id.ofcb_viw_line1);
                TextView txteventDescRiption = ((TextView) view.findViewById(R.id.tv_follow_eventDescRiption));
                TextView txteventDate = ((TextView) view.findViewById(R.id.tv_follow_eventDate));
                ImageView imageView = ((ImageView) view.findViewById(R.id.ofcb_img_order));
    
                lineEnd.setVisibility(View.VISIBLE);
                txteventDescRiption.setText(R.string.follow_data_updown);
                txteventDate.setText(mData.getPodUploadDate());
                imageView.setImageResource(R.drawable.flowiconhove);
                
                lay_follow_list.addView(view);
            }
            
            // Example with trackingList A, B, C: data is C, B, A; i=2 gives A with the end line
            // (middle line if isfind), i=1 gives B with the middle line, i=0 gives C with the
            // start line. With one entry no line is shown.
            for (i = data.size() - 1; i >= 0; i--) {
                final TrackingInfo trackingInfo = data.get(i);
                
                view = LayoutInflater.from(this).inflate(R.layout.cargobath_follow_item, null);
                View lineMiddle = view.findViewById(R.id.ofcb_viw_line);
                ImageView imageView = ((ImageView) view.findViewById(R.id.ofcb_img_order));
                View lineStart = view.findViewById(R.id.ofcb_viw_line0);
                View lineEnd = view.findViewById(R.id.ofcb_viw_line1);
                TextView txteventDescRiption = ((TextView) view.findViewById(R.id.tv_follow_eventDescRiption));
                TextView txteventDescRiption2 = ((TextView) view.findViewById(R.id.tv_follow_eventDescRiption2));
                TextView txteventDate = ((TextView) view.findViewById(R.id.tv_follow_eventDate));
                if( data.size()!= 1)
                {
                    if (i == (data.size() - 1) && data.size()>=1) //最后一段线颜色
                    {
                        if(isfind)
                        {
                            lineMiddle.setVisibility(View.VISIBLE);
                        }else
                        {
                            lineEnd.setVisibility(View.VISIBLE);
                        }
                    }  
                    else if(i==0&&data.size()>=1)//第一段线头部线颜色
                    {
                        lineStart.setVisibility(View.VISIBLE);
                    }
                    else if(data.size()>=1)//中间线颜色
                    {
                        lineMiddle.setVisibility(View.VISIBLE);
                    }
                }
                
                // Known two-letter event codes are replaced by fixed English labels; any other
                // description is shown as received.
                String eventDescRiption = trackingInfo.getEventDescRiption();
                if("EE".equals(eventDescRiption))
                {
                    eventDescRiption  = "Empty Equipment Dispatched";
                }else if("I".equals(eventDescRiption))
                {
                    eventDescRiption  = "In-Gate";
                }else if("AE".equals(eventDescRiption))
                {
                    eventDescRiption  = "Loaded on Vessel";
                }else if("VD".equals(eventDescRiption))
                {
                    eventDescRiption  = "Vessel Departure";
                }else if("VA".equals(eventDescRiption))
                {
                    eventDescRiption  = "Vessel Arrival";
                }else if("UV".equals(eventDescRiption))
                {
                    eventDescRiption  = "Unloaded from Vessel";
                }else if("OA".equals(eventDescRiption))
                {
                    eventDescRiption  = "Out-Gate";
                }
                
                txteventDescRiption2.setVisibility(View.GONE);
                txteventDescRiption.setText(eventDescRiption);
                
                //日期格式判断
                if(trackingInfo.getEventDate().contains("00:00"))
                {
                    // A date containing "00:00" anywhere is parsed with the legacy Date(String)
                    // constructor and reformatted as year/month/day; any other value is shown
                    // exactly as received.
                    SimpleDateFormat smDateFormat = new SimpleDateFormat("yyyy/MM/dd");  
                    Date date = new Date(trackingInfo.getEventDate());
                    
                    txteventDate.setText(smDateFormat.format(date));//--日期
                }else
                {
                    txteventDate.setText(trackingInfo.getEventDate());//--日期
                }
                
                
                imageView.setImageResource(R.drawable.flowiconhove);
                
                //ZZ和MT节点不显示
                if(!"ZZ".equals(trackingInfo.getEventDescRiption()) && !"MT".equals(trackingInfo.getEventDescRiption())){
                	// The test uses the raw description, not the label. A skipped row was still
                	// given its line by index, so the rows around it keep the lines they would
                	// have had.
                	lay_follow_list.addView(view);
                }
            }
        }
    }
    
}
