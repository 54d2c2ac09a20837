/*
 * Drives the buttons and status labels of the matter-of-record detail screen from a
 * MatterOfRecordEntity and from activity results. Each control comes as an active and a gray pair,
 * and the methods show one of each pair by setting one VISIBLE and the other GONE.
 * MatterOfRecordDetailBottomBar sets the bottom bar from dealStatus, hands the refresh pair of the
 * Open case to setOpenStatus, and then applies a login-type override. initDealStatus picks the one
 * status label to show. All methods look views up by id, so the activity's layout must already be
 * set.
 */
package com.huawei.ebgpartner.mobile.main.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.MatterOfRecordEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.MatterOfRecordDetailActivity;
import com.huawei.ichannel.mobile.main.R;

public class MatterOfRecordDetailActivityOnResult {

    /**结果返回处理
     * @param resultCode 消息码
     * @param requestCode 请求码
     * @param mActivity 上下文
     */
    public static void OnAcResult(int resultCode,int requestCode,MatterOfRecordDetailActivity mActivity){
        // Parameters arrive as resultCode, then requestCode, which is the reverse of
        // onActivityResult's order. Any result other than RESULT_OK is ignored.
        if(resultCode == Activity.RESULT_OK){
            // When request 60004 returns OK, the appeal action switches to its gray form.
            if(requestCode == 60004){
                View appealTv=mActivity.findViewById(R.id.lyt_appeal);
                View appealGrayTv=mActivity.findViewById(R.id.lyt_appeal_gray);
                appealTv.setVisibility(View.GONE);
                appealGrayTv.setVisibility(View.VISIBLE);
            }
            // Requests 60010, 60012 and 60013 all close this screen with RESULT_OK, which passes
            // the success on to the screen that opened it.
            if(requestCode == 60010){
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
            if(requestCode == 60012){
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
            if(requestCode == 60013){
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        }

    }

    /**项目登记处理结束
     * @param mActivity 上下文
     * @param mMatterOfRecordEntity 项目登记详情
     */
    public static void initDealStatus(MatterOfRecordDetailActivity mActivity,MatterOfRecordEntity mMatterOfRecordEntity){
        //获取进度文本框
        TextView tv_wait_approve = (TextView) mActivity.findViewById(R.id.tv_wait_approve);        //待确认
        TextView tv_draft = (TextView) mActivity.findViewById(R.id.tv_draft);                    //草稿
        TextView tv_success_matter = (TextView) mActivity.findViewById(R.id.tv_success_matter);    //成功项目
        TextView tv_reject = (TextView) mActivity.findViewById(R.id.tv_reject);                //被驳回
        // dealStatus must be non-null. Each of the four known statuses shows exactly one label;
        // for example, "Registration Failed" shows only the rejected label. Any other status
        // leaves all four labels as they were.
        if(mMatterOfRecordEntity.dealStatus.equals("Waiting For Register")){
            tv_wait_approve.setVisibility(View.GONE);
            tv_draft.setVisibility(View.VISIBLE);
            tv_success_matter.setVisibility(View.GONE);
            tv_reject.setVisibility(View.GONE);
        }else if(mMatterOfRecordEntity.dealStatus.equals("Waiting For Confirmation")){
            tv_wait_approve.setVisibility(View.VISIBLE);
            tv_draft.setVisibility(View.GONE);
            tv_success_matter.setVisibility(View.GONE);
            tv_reject.setVisibility(View.GONE);
        }else if(mMatterOfRecordEntity.dealStatus.equals("Registration Failed")){
            tv_wait_approve.setVisibility(View.GONE);
            tv_draft.setVisibility(View.GONE);
            tv_success_matter.setVisibility(View.GONE);
            tv_reject.setVisibility(View.VISIBLE);
        }else if(mMatterOfRecordEntity.dealStatus.equals("Open")){
            tv_wait_approve.setVisibility(View.GONE);
            tv_draft.setVisibility(View.GONE);
            tv_success_matter.setVisibility(View.VISIBLE);
            tv_reject.setVisibility(View.GONE);
        }
    }

    /**初始化命令状态
     * @param mActivity 上下文
     * @param mMatterOfRecordEntity 项目登记详情
     */
    public static void MatterOfRecordDetailBottomBar(MatterOfRecordDetailActivity mActivity,MatterOfRecordEntity mMatterOfRecordEntity){

        // dealStatus must be non-null. Statuses other than the three handled below leave the bar
        // as the layout or an earlier call set it.
        View appealV=mActivity.findViewById(R.id.lyt_appeal);
        View appealGrayV=mActivity.findViewById(R.id.lyt_appeal_gray);
        View modifyV=mActivity.findViewById(R.id.lyt_modify);
        View modifyGrayV=mActivity.findViewById(R.id.lyt_modify_gray);
        Button refreshBtn=(Button)mActivity.findViewById(R.id.btn_refresh);
        Button refreshGrayBtn=(Button)mActivity.findViewById(R.id.btn_refresh_gray);
//定义UI样式

        if(mMatterOfRecordEntity.dealStatus.equals("Waiting For Confirmation")){
            appealV.setVisibility(View.GONE);
            appealGrayV.setVisibility(View.VISIBLE);
            modifyV.setVisibility(View.GONE);
            modifyGrayV.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
            refreshGrayBtn.setVisibility(View.GONE);
        }else if(mMatterOfRecordEntity.dealStatus.equals("Registration Failed")){
            // An appeal stays available only while no complaint description is recorded; once
            // complaintDesc has text, the gray appeal is shown.
            if(TextUtils.isEmpty(mMatterOfRecordEntity.complaintDesc)){
                appealV.setVisibility(View.VISIBLE);
                appealGrayV.setVisibility(View.GONE);
            }else{
                appealV.setVisibility(View.GONE);
                appealGrayV.setVisibility(View.VISIBLE);
            }
            modifyV.setVisibility(View.VISIBLE);
            modifyGrayV.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
            refreshGrayBtn.setVisibility(View.VISIBLE);
        }else if(mMatterOfRecordEntity.dealStatus.equals("Open")){
            appealV.setVisibility(View.GONE);
            appealGrayV.setVisibility(View.VISIBLE);
            modifyV.setVisibility(View.GONE);
            modifyGrayV.setVisibility(View.VISIBLE);
            setOpenStatus(mMatterOfRecordEntity,refreshBtn,refreshGrayBtn);
        }
        //登录类型为2或3时申诉、修改、刷新均不可用
        String type=SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "loginUserType");
        // Because this check runs last, it overrides whatever the status branches chose: an Open
        // record at stage SS2 still gets the gray refresh button for these login types.
        if("3".equals(type)|| "2".equals(type)){
            appealV.setVisibility(View.GONE);
            appealGrayV.setVisibility(View.VISIBLE);
            modifyV.setVisibility(View.GONE);
            modifyGrayV.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.GONE);
            refreshGrayBtn.setVisibility(View.VISIBLE);
        }

    }

    /**项目结束状态处理
     * @param mMatterOfRecordEntity 项目登记详情
     * @param refreshBtn 刷新
     * @param refreshGrayBtn 不可用的刷新
     */
    public static void setOpenStatus(MatterOfRecordEntity mMatterOfRecordEntity,Button refreshBtn,Button refreshGrayBtn){
        // Refresh is active only when the first three characters are SS1 to SS6, so "SS3 Bid"
        // enables it and "SS7" grays it. An empty or null stage grays it. A non-empty stage
        // shorter than three characters leaves both buttons untouched.
        if(!TextUtils.isEmpty(mMatterOfRecordEntity.opportunityStage)){
            if(mMatterOfRecordEntity.opportunityStage.length()>=3){
                String stagePrefix=mMatterOfRecordEntity.opportunityStage.substring(0, 3);
                boolean canRefresh=(stagePrefix.equals("SS1")||stagePrefix.equals("SS2")||stagePrefix.equals("SS3")||stagePrefix.equals("SS4")||stagePrefix.equals("SS5")||stagePrefix.equals("SS6"));
                if(canRefresh){
                    refreshBtn.setVisibility(View.VISIBLE);
                    refreshGrayBtn.setVisibility(View.GONE);
                }else{
                    refreshBtn.setVisibility(View.GONE);
                    refreshGrayBtn.setVisibility(View.VISIBLE);
                }
            }
        }else{
            refreshBtn.setVisibility(View.GONE);
            refreshGrayBtn.setVisibility(View.VISIBLE);
        }
    }

}
