/*
 * Binds one EvaluateListBean to a review row made of two text labels, a date, free text and five
 * RatingBars. initRootView, called from BasicHolder's constructor, looks up each child view once
 * and stores it in a field. refreshView then writes the bean's values into those fields on every
 * bind, so a reused row shows whatever the last completed bind left. The getters and setters
 * expose or swap those same fields, and a swapped-in view is the one refreshView writes next.
 */
package com.huawei.echannel.ui.Holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huawei.echannel.R;
import com.huawei.echannel.model.EvaluateListBean;
import com.huawei.echannel.utils.DateUtils;

public class EvaluateHolder extends BasicHolder<EvaluateListBean> {

    /**
     * Receives getEntityName() of the bound bean.
     */
    private TextView mPinglunzhe;
    /**
     * Receives getW3Account() of the bound bean.
     */
    private TextView mPinglunren;
    /**
     * 评论时间
     **/
    private TextView mPinglun_time;
    /**
     * 及时下单评分
     **/
    private RatingBar mOrder_timely;
    /**
     * 及时到货评分
     **/
    private RatingBar mArrival_timely;
    /**
     * 服务质量
     **/
    private RatingBar mQualite_service;
    /**
     * 订单可视性能
     **/
    private RatingBar mOrderVisibilityPerformance;
    /**
     * 评论内容
     **/
    private TextView mEvaluateContent;
    /**
     * EW 固定送达率
     **/
    private RatingBar mFractionStockup;
    /**
     * EW 段位
     **/
    private LinearLayout mLlfractionStockup;
    /**
     * UC 固定送达率
     */
    private TextView mQieTvFractionTransport;

    /**
     * EW&UC 固定送达率
     */
    private TextView mQieTvFractionShip;

    /**
     * The base class only stores the flag; refreshView renders the same way for SECONDARY and
     * GENERAL.
     */
    public EvaluateHolder(Context context, Flag flag) {
        super(context, flag);
    }

    public TextView getPinglunzhe() {
        return mPinglunzhe;
    }

    public void setPinglunzhe(TextView pinglunzhe) {
        mPinglunzhe = pinglunzhe;
    }

    public TextView getPinglunren() {
        return mPinglunren;
    }

    public void setPinglunren(TextView pinglunren) {
        mPinglunren = pinglunren;
    }

    public TextView getPinglun_time() {
        return mPinglun_time;
    }

    public void setPinglun_time(TextView pinglun_time) {
        mPinglun_time = pinglun_time;
    }

    public RatingBar getOrder_timely() {
        return mOrder_timely;
    }

    public void setOrder_timely(RatingBar order_timely) {
        mOrder_timely = order_timely;
    }

    public RatingBar getArrival_timely() {
        return mArrival_timely;
    }

    public void setArrival_timely(RatingBar arrival_timely) {
        mArrival_timely = arrival_timely;
    }

    public RatingBar getQualite_service() {
        return mQualite_service;
    }

    public void setQualite_service(RatingBar qualite_service) {
        mQualite_service = qualite_service;
    }

    public RatingBar getOrderVisibilityPerformance() {
        return mOrderVisibilityPerformance;
    }

    public void setOrderVisibilityPerformance(RatingBar orderVisibilityPerformance) {
        mOrderVisibilityPerformance = orderVisibilityPerformance;
    }

    public TextView getEvaluateContent() {
        return mEvaluateContent;
    }

    public void setEvaluateContent(TextView evaluateContent) {
        mEvaluateContent = evaluateContent;
    }

    public RatingBar getFractionStockup() {
        return mFractionStockup;
    }

    /**
     * Replacing the bar here does not remove the one found in initRootView from the layout;
     * refreshView rates only the new one.
     */
    public void setFractionStockup(RatingBar data) {
        mFractionStockup = data;
    }

    public LinearLayout getLlfractionStockup() {
        return mLlfractionStockup;
    }

    public void setLlfractionStockup(LinearLayout llfractionStockup) {
        mLlfractionStockup = llfractionStockup;
    }

    /**
     * Runs inside super(context, flag), before this class's constructor body. The assignments
     * persist only because these fields have no initializers to reset them afterwards.
     */
    @Override
    public View initRootView(Context context) {
        // Setting mRootView here lets the lookups below use it; BasicHolder then assigns the same
        // returned view again and tags it with this holder.
        mRootView = View.inflate(context, R.layout.item_evaluate_list, null);
        mLlfractionStockup = (LinearLayout) mRootView.findViewById(R.id.ll_evaluate_list_order_fractionStockup);
        mFractionStockup = (RatingBar) mRootView.findViewById(R.id.rb_item_evaluate_list_order_fractionStockup);
        mQieTvFractionShip = (TextView) mRootView.findViewById(R.id.qie_tv_fraction_ship);
        mQieTvFractionTransport = (TextView) mRootView.findViewById(R.id.qie_tv_fraction_transport);
        mRootView.findViewById(R.id.ll_evaluate_list_order_fractionStockup);
        mPinglunzhe = (TextView) mRootView.findViewById(R.id.tv_item_evaluate_list_pinglunzhe);
        mPinglunren = (TextView) mRootView.findViewById(R.id.tv_item_evaluate_list_pinglun_ren);
        mPinglun_time = (TextView) mRootView.findViewById(R.id.tv_item_evaluate_list_pinglun_time);
        mOrder_timely = (RatingBar) mRootView.findViewById(R.id.rb_item_evaluate_list_order_timely);
        mArrival_timely = (RatingBar) mRootView.findViewById(R.id.rb_item_evaluate_list_order_arrival_timely);
        mQualite_service = (RatingBar) mRootView.findViewById(R.id.rb_item_evaluate_list_order_qualite_service);
        mOrderVisibilityPerformance = (RatingBar) mRootView.findViewById(R.id.rb_item_evaluate_list_order_visibility_performance);
        mEvaluateContent = (TextView) mRootView.findViewById(R.id.tv_item_evaluate_list_pinglunneirong);
        return mRootView;
    }

    public TextView getQieTvFractionShip() {
        return mQieTvFractionShip;
    }

    public void setQieTvFractionShip(TextView qieTvFractionShip) {
        mQieTvFractionShip = qieTvFractionShip;
    }

    public TextView getQieTvFractionTransport() {
        return mQieTvFractionTransport;
    }

    public void setQieTvFractionTransport(TextView qieTvFractionTransport) {
        mQieTvFractionTransport = qieTvFractionTransport;
    }

    /**
     * Each score string goes through Integer.parseInt, so "4" sets 4 stars, widened to 4.0f. A
     * null, empty or "4.5" score throws NumberFormatException, which ends the method, so later
     * views such as the content text keep the previous bind's values. Only the stockup score is
     * null-checked, with null giving 0 stars, but an empty string there still throws.
     */
    @Override
    public void refreshView(EvaluateListBean data) {
        //    评论组长
        mPinglunzhe.setText(data.getEntityName());

        //    评论人
        mPinglunren.setText(data.getW3Account());

        //    评论时间
        mPinglun_time.setText(DateUtils.getCommandTime(context, data.getCrationDate()));

        //    及时下单评分
        mOrder_timely.setRating(Integer.parseInt(data.getFractionOrder()));

        //    及时到货评分
        mArrival_timely.setRating(Integer.parseInt(data.getFractionShip()));

        //    服务质量
        mQualite_service.setRating(Integer.parseInt(data.getFractionTransport()));

        //    订单可视性能
        mOrderVisibilityPerformance.setRating(Integer.parseInt(data.getFractionVisi()));

        //    评论内容
        mEvaluateContent.setText(data.getAppraise());

//    EW UC  固定送达率
        mFractionStockup.setRating(data.getFractionStockup() == null ? 0 : Integer.parseInt(data.getFractionStockup()));
    }


    //Holder 类型标识
    public enum Flag {
        /**
         * Both holders accept a Flag, and BasicHolder keeps it in its flag field; neither
         * refreshView reads it.
         */
        SECONDARY,
        GENERAL
    }
}
