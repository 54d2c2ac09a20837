/*
 * Shows one points application in detail together with its approval history. The declaration bean
 * comes from the launching intent under "bean". A worker thread fetches the approval records for
 * its declare id into approve, then messages a Handler. The Handler swaps the loading layout for
 * the content and builds the screen: one row per declaration field, a picture grid for the "files"
 * field, the approval records followed by a synthetic submit record, and a resubmit button. The
 * message is sent even when the fetch throws, so approve can still be null when the rows are
 * built.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ApproveBean;
import com.huawei.ebgpartner.mobile.main.model.DeclarationBean;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ScoreApplyDetailPicAdapter;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 申请积分审批详情
 */
public class ScoreApplyDetailActivity extends RootActivity {
    /**
     * Root layout captured in onCreate; both detail containers are looked up beneath it.
     */
    private View mRootView;
    /**
     * Declaration supplied by the caller; initPic fills its picList, and the same object is later
     * passed on to the edit screen.
     */
    private DeclarationBean.Result.ResultBean intentBean;
    /**
     * Written on the worker thread and read on the main thread only after the Handler message;
     * stays null if the request throws.
     */
    private ApproveBean approve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_apply_detail);
        mRootView = findViewById(R.id.lyt_root);
        initBars();
        initDataById();
    }


    private void initDataById() {
        // Assumes the launching intent carries extras; the "bean" extra is cast directly to the
        // declaration type.
        intentBean = (DeclarationBean.Result.ResultBean) getIntent().getExtras().get("bean");
        // Created during onCreate, so the no-argument Handler binds to the main thread's Looper
        // and handleMessage runs there.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides the placeholder and reveals the content before any rows are inflated into
                // it.
                findViewById(R.id.lyt_default).setVisibility(View.GONE);
                findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                initWindow();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetController controller=new NetController(ScoreApplyDetailActivity.this);
                try {
                    // The network call runs off the main thread; its data field is cast to
                    // ApproveBean.
                    NetResult netResult=  controller.ClubGetApproveDeclaration(intentBean.getDeclareId());
                    approve= (ApproveBean) netResult.data;
                    findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try/catch, so the screen is built whether or not the request
                // succeeded.
                handler.sendEmptyMessage(0);

            }
        }).start();
    }
    private void initWindow(){
        // A null bean leaves the content area empty, and no rows or buttons are set up.
        if(intentBean != null){
           List<DeclarationBean.Result.ResultBean.ContentBean.DataBean> dataBeanList = intentBean.getContent().getData();
            ((TextView)findViewById(R.id.tv_typ2)).setText(IChannelUtils.getStringNotNull(intentBean.getStatusI18n()));
            LinearLayout Lyt1= (LinearLayout) mRootView.findViewById(R.id.detail_root);
            DataListSet(Lyt1,dataBeanList);
            initOther();

        }

    }

    private void DataListSet(LinearLayout lyt1, List<DeclarationBean.Result.ResultBean.ContentBean.DataBean> dataBeanList) {
        // Rows are appended in the order the declaration's data list gives them.
        for (DeclarationBean.Result.ResultBean.ContentBean.DataBean be:dataBeanList) {
            ViewSet( be,lyt1);
        }
    }

    private void ViewSet(DeclarationBean.Result.ResultBean.ContentBean.DataBean be, LinearLayout lyt1) {

        // billNo and other use the t1 layout with a darker title and a visible description.
        if(be.getColumnName().equals("billNo") ||be.getColumnName().equals("other") ){
            View TvType1 = View.inflate(this, R.layout.item_score_apply_detai_t1, null);
            TextView tvNoTitle = (TextView) TvType1.findViewById(R.id.tv_item_title);
            TextView tvDesc = (TextView) TvType1.findViewById(R.id.tv_item_desc);
            tvNoTitle.setText(be.getColumnDesc());
            tvNoTitle.setTextColor(getResources().getColor(R.color.hw_333333));
            // Converts literal backslash-n pairs into real line breaks, so the stored text a\nb
            // shows as two lines.
            tvDesc.setText(be.getValue().toString().replace("\\n","\n"));
            tvDesc.setVisibility(View.VISIBLE);

            lyt1.addView(TvType1);
        }else if(be.getColumnName().equals("files")){
            // The files field adds no row; it only feeds the picture grid.
            initPic(be.getValue());
        }else{
            View TvType2 = View.inflate(this, R.layout.item_score_apply_detai_t2, null);
            TextView tvNoTitle = (TextView) TvType2.findViewById(R.id.tv_item_title);
            TextView tvDesc = (TextView) TvType2.findViewById(R.id.tv_item_desc);
            tvNoTitle.setText(be.getColumnDesc());
            tvDesc.setText(be.getValue().toString());
            lyt1.addView(TvType2);
        }
    }

    private void initOther() {
        LinearLayout Lyt2= (LinearLayout) mRootView.findViewById(R.id.detail_root2);
        // Server records render first, in list order; a null or empty result simply skips them.
        if(approve!=null && approve.getResult().getResult()!=null &&approve.getResult().getResult().size()>0){
            for ( ApproveBean.Result.ResultBean bb : approve.getResult().getResult()) {
                ListSetView( bb,Lyt2);
            }
        }
        // A local record with the declaration's happen date and status "submit" is always appended
        // last; its opinion is unset.
        ApproveBean.Result.ResultBean submitRecord=new ApproveBean.Result.ResultBean();
        submitRecord.setHappenDate(intentBean.getHappenDate());
        submitRecord.setStatus("submit");
        ListSetView( submitRecord,Lyt2);
        // The resubmit button shows only for status exactly "reject"; calling equals on the
        // literal tolerates a null status.
        findViewById(R.id.btn_confirm).setVisibility("reject".equals(intentBean.getStatus()) ?View.VISIBLE: View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(ScoreApplyDetailActivity.this, "p_381");
                Intent ScoreApplyListIntent = new Intent(ScoreApplyDetailActivity.this, AddOrModifyApplyForPointsActivity.class);
                ScoreApplyListIntent.putExtra("bean",intentBean);
                startActivityForResult(ScoreApplyListIntent, 1358);
                // This screen closes right after launching the edit screen.
                ScoreApplyDetailActivity.this.finish();
            }
        });

    }
    private void initPic(Object pic) {
        // Only values whose string form starts with "[" are treated as a list of file entries.
        if (pic.toString().startsWith("[")) {
            if (!IChannelUtils.isEmpty(pic)) {
                List<String> stringList = new ArrayList<String>();
                try {

                    // Unchecked cast to a list of maps; an entry without a "url" key adds null,
                    // and an exception keeps whatever URLs were collected before it.
                    ArrayList<Map<String, String>> arr = (ArrayList<Map<String, String>>) pic;
                    for (int i = 0; i < arr.size(); i++) {
                        String url = arr.get(i).get("url");
                        stringList.add(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // With no URLs the picture title is hidden and the grid gets no adapter.
                if (stringList.size() == 0) {
                    findViewById(R.id.tv_pic_title).setVisibility(View.GONE);
                } else {
                    intentBean.picList=stringList;
                    findViewById(R.id.tv_pic_title).setVisibility(View.VISIBLE);
                    GridView GvPic = (GridView) findViewById(R.id.gv_pic);
                    ScoreApplyDetailPicAdapter picAdapter = new ScoreApplyDetailPicAdapter(this, stringList);
                    GvPic.setAdapter(picAdapter);
                }

            }
        }
    }



    /**
     * One history row: status as title, happen date, and the opinion line shown only when the
     * opinion is non-empty.
     */
    private void ListSetView(ApproveBean.Result.ResultBean bb, LinearLayout lyt2) {
        View TvOther = View.inflate(this, R.layout.item_score_apply_detai_t1, null);
        TextView tvTitle = (TextView) TvOther.findViewById(R.id.tv_item_title);
        TextView tvData = (TextView) TvOther.findViewById(R.id.tv_item_data);
        TextView tvDesc = (TextView) TvOther.findViewById(R.id.tv_item_desc);
        tvTitle.setText(bb.getStatus());
        tvData.setText(bb.getHappenDate());
        tvDesc.setText(bb.getOpinion());
        tvDesc.setVisibility(IChannelUtils.isEmpty(bb.getOpinion()) ? View.GONE :View.VISIBLE);
        tvData.setVisibility(View.VISIBLE);
        lyt2.addView(TvOther);
    }


    /**
     * Sets a fixed English title; the back button logs "p_247" and then closes the screen.
     */
    private void initBars() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setTextSize(20);
        titleTv.setText("Apply for Points");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChannelUtils.saveOpration(ScoreApplyDetailActivity.this, "p_247");
                ScoreApplyDetailActivity.this.finish();
            }
        });
    }


}
