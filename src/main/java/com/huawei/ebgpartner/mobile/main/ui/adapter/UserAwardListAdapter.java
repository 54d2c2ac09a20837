/*
 * Fills a pull-to-refresh list with reward orders, building one row per order from its number,
 * total points, product covers and status-dependent buttons. The adapter is built with one order
 * status (mIsPay) for the whole list, and that status decides which buttons appear, where a row
 * tap leads and what the cancel button does. The cancel or accept actions call NetController on a
 * background thread and send the result to a Handler on the UI thread. On success the order is
 * removed from the list, and the empty layout is shown once no orders remain.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CreateUserAwardActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.EmsInfoActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.UserAwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.UserAwardListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.UserAwardHorizontalScrollView;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.it.hwa.android.util.LogUtil;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表适配器
 */
public class UserAwardListAdapter extends AbstractPageableAdapter<BaseModelEntity>
        implements RefreshListenerImpl {
    
    /**
     * Host activity: it inflates the rows, converts dp to px, shows toasts and starts the
     * follow-up activities.
     */
    private Activity mActivity;
    
    /**
     * Order status shared by every row; it is compared with "0", "1", "2", "3", "4" and "6" to
     * choose the buttons and the click targets.
     */
    private String mIsPay;
    
    /**
     * List kept so it can be hidden when the last order is removed, and so async image callbacks
     * can find their ImageView by tag.
     */
    private PullToRefreshListView mListView;
    
    /**
     * Receives refresh requests through onRefresh and is told to show the empty layout once the
     * list has no orders left.
     */
    private UserAwardListHandler mUserHandler;
    
    /** 构造 */
    public UserAwardListAdapter(PullToRefreshListView listView, Activity activity,
            int loadingViewResourceId, int reloadViewResourceId, UserAwardListHandler handler,
            String isPay) {
        // The superclass gets the loading and reload view ids plus the handler, which it uses for
        // its own paging.
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = listView;
        mActivity = activity;
        mUserHandler = handler;
        // Registers this adapter as the list's data source, scroll listener and refresh listener,
        // so a pull-to-refresh ends up in onRefresh.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);
        // Removes the divider drawable but keeps a 6dp divider height, which leaves a blank 6dp
        // gap between the order cards.
        mListView.setDivider(null);
        mListView.setDividerHeight(DisplayUtils.dpiToPx(mActivity, 6));
        //订单状态("0":待支付,"1":待发货,"2":待收货,"3":已取消 ...)
        mIsPay = isPay;
    }
    
    /** {@inheritDoc} */
    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        
        // Every row is built by initConvertViewNew.
        return initConvertViewNew(position, convertView);
        
    }
    
    @SuppressLint("InflateParams")
    private View initConvertViewNew(final int position, View convertView) {
        
        // A new row layout is inflated on each call, so the ViewCache below always looks up views
        // in a fresh row.
        convertView = View.inflate(mActivity, R.layout.item_user_award_lst,
                null);
        ViewCache viewCache = new ViewCache(convertView);
        // The item is cast to the reward-order type, so the list must hold only UserAwardEntity
        // objects.
        final UserAwardListEntity.UserAwardEntity awardEntity = (UserAwardListEntity.UserAwardEntity) this.getItem(
                position);
        
        // The row and the cover strip both open the same status-dependent screen.
        viewCache.getRootLyt().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                dealActivitySwitchClick(awardEntity);
                
            }
        });
        viewCache.getCoverUrlLyt().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                dealActivitySwitchClick(awardEntity);
                
            }
        });
        
        viewCache.getOrderIdTv().setText(awardEntity.orderId);
        // Fills the data first, then the buttons, and handles expiry last, because
        // renderIsPayLayout attaches click listeners and setOnClickListener makes a view clickable
        // again; running it afterwards keeps the expired rows' clickable(false) in effect.
        renderTotalScoreTv(viewCache, awardEntity);
        renderCoverUrlLyt(viewCache, awardEntity);
        renderIsPayLayout(viewCache, awardEntity);
        // Runs last so that its clickable flags override those set by the listeners attached
        // above.
        renderOvertimeStatusLyt(viewCache, awardEntity);
        
        return convertView;
        
    }
    
    /** 渲染超过有效期状态 */
    public void renderOvertimeStatusLyt(ViewCache viewCache, UserAwardListEntity.UserAwardEntity awardEntity) {
        
        // An entity status of "1" shows the expiry overlay and stops the row, cover strip,
        // exchange and EMS buttons from taking clicks; the cancel button is left as it is.
        if ("1".equals(awardEntity.status)) {
            viewCache.getOvertimeStatusLyt().setVisibility(View.VISIBLE);
            // Any other status resets all four views to clickable and hides the overlay.
            viewCache.getRootLyt().setClickable(false);
            viewCache.getCoverUrlLyt().setClickable(false);
            viewCache.getExchangeBtn().setClickable(false);
            viewCache.getEmsInfoBtn().setClickable(false);
        }
        
        else {
            viewCache.getOvertimeStatusLyt().setVisibility(View.GONE);
            viewCache.getRootLyt().setClickable(true);
            viewCache.getCoverUrlLyt().setClickable(true);
            viewCache.getExchangeBtn().setClickable(true);
            viewCache.getEmsInfoBtn().setClickable(true);
        }
        
    }
    
    /** 根据订单状态跳转到对应页面 */
    private void dealActivitySwitchClick(UserAwardListEntity.UserAwardEntity awardEntity) {
        
        Intent intent = new Intent();
        //待支付
        if (mIsPay.equals("0")) {
            // Status "0" opens the create screen for a result, so the host activity can react in
            // onActivityResult under this request code.
            intent.setClass(mActivity, CreateUserAwardActivity.class);
            intent.putExtra("UserAwardEntity", awardEntity);
            // The request code tells the host which screen returned.
            mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_USER_AWARD_ACTIVITY_2_CREATE_USER_AWARD_ACTIVITY);
        }
        //其他
        else {
            // Any status other than "0" opens the read-only detail screen without waiting for a
            // result.
            intent.setClass(mActivity, UserAwardDetailActivity.class);
            intent.putExtra("UserAwardEntity", awardEntity);
            mActivity.startActivity(intent);
        }
        
    }
    
    /** 渲染是否已付款layout */
    public void renderIsPayLayout(ViewCache viewCache, final UserAwardListEntity.UserAwardEntity awardEntity) {
        //待支付
        if (mIsPay.equals("0")) {
            //取消订单显示
            viewCache.getCancelOrderBtn().setVisibility(View.VISIBLE);
            //去支付显示
            viewCache.getExchangeBtn().setVisibility(View.VISIBLE);
        }
        //待发货
        else if (mIsPay.equals("1")) {
            //取消订单显示
            viewCache.getCancelOrderBtn().setVisibility(View.VISIBLE);
        }
        //待收货
        else if (mIsPay.equals("2") || mIsPay.equals("4")) {
            // For status "2" or "4", when the language is not "zh" and the country code is not
            // "GB" (case-insensitive), the cancel button is restyled as an Accept button; the same
            // test is repeated in the click listener below, so the two must stay in step.
            if (!"zh".equals(userInfoUtils.getLanguage())
                    && !"GB".equalsIgnoreCase(userInfoUtils.getCountryNameCode())) {
                // 海外版本需要将按钮修改成Accept，确认收货。
                viewCache.getCancelOrderBtn().setVisibility(View.VISIBLE);
                // Red rounded background, a fixed 70x25dp size and white text set it apart from
                // the normal cancel style.
                viewCache.getCancelOrderBtn()
                        .setBackgroundResource(R.drawable.ic_red_round_bg);
                // dip2px turns the dp values into px for the current density, e.g. 70dp at density
                // 3.0 becomes 210px.
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                        dip2px(mActivity, 70),
                        dip2px(mActivity,
                                25));
                linearParams.topMargin = dip2px(mActivity, 5);
                viewCache.getCancelOrderBtn().setLayoutParams(linearParams);
                viewCache.getCancelOrderBtn().setTextColor(Color.WHITE);
                viewCache.getCancelOrderBtn().setText("Accept");
            }
        }
        // 已取消
        else if (mIsPay.equals("3")) {
            // Status "3" only reveals the reason text; no extra listener is set for it here.
            viewCache.getReasonTv().setVisibility(View.VISIBLE);
        }
        // 未领取和物流派发中
        if (mIsPay.equals("4") || mIsPay.equals("6")) {
            // 非zh语言必须刷新一下; 中文版直接显示按钮
            if (!("zh".equals(userInfoUtils.getLanguage()))) {
                // For statuses "4" and "6" in a non-"zh" language, this calls onRefresh, which
                // asks the handler to refresh from the top with the current time; in "zh" the EMS
                // button is simply shown instead.
                this.onRefresh();
            } else {
                viewCache.getEmsInfoBtn().setVisibility(View.VISIBLE);
            }
            
            // The EMS listener is attached whatever the language, and it passes the order id to
            // EmsInfoActivity.
            viewCache.getEmsInfoBtn().setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    Intent intent = new Intent();
                    intent.setClass(mActivity, EmsInfoActivity.class);
                    // The extra key "EmsInfoCode" carries the order id as the tracking lookup
                    // value.
                    intent.putExtra("EmsInfoCode", awardEntity.orderId);
                    mActivity.startActivity(intent);
                }
            });
        }
        
        // 取消订单
        viewCache.getCancelOrderBtn().setOnClickListener(new View.OnClickListener() {
            
            // Accept mode sends an update with status "6" and the order's items as a JSON array;
            // every other case deletes the order through delOrder.
            @Override
            public void onClick(final View view) {
                // 按钮显示为Accept时，确认收货
                if ((mIsPay.equals("2") || mIsPay.equals("4"))
                        && !"zh".equals(userInfoUtils.getLanguage())
                        && !"GB".equalsIgnoreCase(userInfoUtils.getCountryNameCode())) {
                    // awardEntity.orderId goes in as the first argument, so createOrder takes its
                    // update path whenever that id is non-empty.
                    createOrder(view, awardEntity.orderId,
                            awardEntity.addressId, "6",
                            getListVo(awardEntity).toString());
                } else {
                    // The loading spinner in this row is passed along so delOrder can show it
                    // while the request is running.
                    delOrder(view, awardEntity, viewCache.getLoadingPb());
                }
            }
            
            // 商品列表
            private JSONArray getListVo(
                    UserAwardListEntity.UserAwardEntity awardEntity) {
                // Builds one object per product with keys "id", "count" and "needScore", copied as
                // they stand from the ShopEntity fields.
                JSONArray jsonArray = new JSONArray();
                
                // If a put fails, the object is still added, with any keys that were set before
                // the failure.
                for (ShopListEntity.ShopEntity shopEntity : awardEntity.dataList) {
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put("id", shopEntity.goodsId);
                        jObj.put("count", shopEntity.count);
                        jObj.put("needScore", shopEntity.needScore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jObj);
                }
                
                return jsonArray;
            }
            
            // 确认收货
            private void createOrder(final View submit,
                    final String orderId, final String addressId, final String isPay,
                    final String list) {
                
                // This handler is created in onClick on the UI thread, so it handles messages
                // there and can touch views and show toasts.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        NetResult netResult = new NetResult();
                        // A what of 0 covers both a non-2 network status and an exception, because
                        // a new Message has what 0 by default.
                        switch (msg.what) {
                            case 0:
                                Toast.makeText(
                                        mActivity,
                                        mActivity.getString(
                                                R.string.network_suck_tip),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                netResult = (NetResult) msg.obj;
                                ResultEntity entity = (ResultEntity) netResult.data;
                                // A status other than "0" with an empty msg shows the generic
                                // error; with a non-empty msg it shows the server's text; status
                                // "0" counts as success.
                                if (!entity.status.equals("0")
                                        && entity.msg.equals("")) {
                                    Toast.makeText(mActivity,
                                            mActivity.getString(
                                                    R.string.restapi_network_error),
                                            Toast.LENGTH_SHORT).show();
                                } else if (!entity.status.equals("0")
                                        && !entity.msg.equals("")) {
                                    Toast.makeText(mActivity, entity.msg,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            mActivity,
                                            mActivity
                                                    .getString(
                                                            R.string.order_status_5_hint),
                                            Toast.LENGTH_SHORT).show();
                                    // On success the order leaves the adapter's backing list, the
                                    // list is redrawn, and when the last order is gone the list is
                                    // hidden and the empty layout is shown.
                                    getmList().remove(awardEntity);
                                    UserAwardListAdapter.this.notifyDataSetChanged();
                                    // Once the last row is removed, the size check hides the list
                                    // so that only the empty layout is visible.
                                    if (getmList().size() == 0) {
                                        mListView.setVisibility(View.GONE);
                                        mUserHandler.showEmptyLyt();
                                    }
                                }
                                
                                break;
                        }
                    }
                };
                
                // The network call runs off the UI thread, and its result comes back only through
                // handler.sendMessage.
                new Thread() {
                    @Override
                    public void run() {
                        // msg stays at what 0 if the NetController call throws, so the handler
                        // shows the network tip.
                        Message msg = new Message();
                        try {
                            NetController ctr = new NetController(mActivity);
                            NetResult netResult;
                            // Because of the non-empty orderId check, createOrder is reached only
                            // when the id is empty or null.
                            if (!"".equals(orderId) && orderId != null) {
                                netResult = ctr.updateOrder(orderId, addressId, isPay,
                                        list);
                            } else {
                                netResult = ctr.createOrder(addressId, isPay, list);
                            }
                            
                            // Only a NetResult status of 2 is passed on together with its data;
                            // any other status becomes what 0 with no obj.
                            if (netResult.status == 2) {
                                msg.what = netResult.status;
                                msg.obj = netResult;
                            } else {
                                msg.what = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendMessage(msg);
                    }
                    
                }.start();
            }
            
            // 删除订单
            private void delOrder(final View submit, final UserAwardListEntity.UserAwardEntity awardEntity,
                    final View loadPb) {
                
                // The button is disabled and the spinner shown before the request starts, so it
                // cannot be sent twice; the handler undoes both on every result.
                submit.setClickable(false);
                loadPb.setVisibility(View.VISIBLE);
                // Created on the UI thread, like the handler in createOrder.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The button is re-enabled and the spinner hidden before the switch, so
                        // this happens on success and on failure.
                        submit.setClickable(true);
                        loadPb.setVisibility(View.GONE);
                        switch (msg.what) {
                            case 0:
                                Toast.makeText(
                                        mActivity,
                                        mActivity.getString(
                                                R.string.network_suck_tip),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                // 删除订单
                                Toast.makeText(
                                        mActivity,
                                        mActivity
                                                .getString(
                                                        R.string.cancel_success_hint),
                                        Toast.LENGTH_SHORT).show();
                                // On a network status of 2 the order is removed at once, without
                                // reading the result body; the same empty-list handling as in
                                // createOrder follows.
                                getmList().remove(awardEntity);
                                UserAwardListAdapter.this.notifyDataSetChanged();
                                if (getmList().size() == 0) {
                                    mListView.setVisibility(View.GONE);
                                    mUserHandler.showEmptyLyt();
                                }
                                break;
                        
                        }
                    }
                };
                // The delete request runs on its own thread and always sends a message, even when
                // the call throws.
                new Thread() {
                    @Override
                    public void run() {
                        Message delOrderMsg = new Message();
                        try {
                            NetController ctr = new NetController(mActivity);
                            NetResult netResult;
                            // 删除订单
                            netResult = ctr.delOrder(awardEntity.orderId);
                            
                            // Status 2 is sent on as what 2; any other status, or an exception,
                            // leaves what at 0.
                            if (netResult.status == 2) {
                                delOrderMsg.what = netResult.status;
                                delOrderMsg.obj = netResult;
                            } else {
                                delOrderMsg.what = 0;
                            }
                        } catch (Exception e1) {
                            LogUtil.error(e1.toString());
                        }
                        // The message is sent after the try block, so the handler always runs and
                        // restores the button and spinner.
                        handler.sendMessage(delOrderMsg);
                    }
                    
                }.start();
                
            }
        });
        
        // 去兑换
        viewCache.getExchangeBtn().setOnClickListener(new View.OnClickListener() {
            // The exchange button opens the same screen as a row tap, chosen by mIsPay in
            // dealActivitySwitchClick.
            @Override
            public void onClick(View v) {
                
                dealActivitySwitchClick(awardEntity);
                
            }
        });
        
    }
    
    /** 处理最大宽度 */
    private void dealTitleMaxWidth(TextView goodsNameTv) {
        
        // Caps the title width at the screen width minus a 100dp thumbnail and 12dp on each side,
        // e.g. 1080px at density 3.0 gives 1080 - 300 - 72 = 708px.
        int screenWidth = DisplayUtils.getScreanWidth(mActivity);
        int iThumbWidth = dip2px(mActivity, 100);
        goodsNameTv
                .setMaxWidth(screenWidth - iThumbWidth - dip2px(mActivity, 12) * 2);
        
    }
    
    /** dip转pix 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dip2px(Context context, float dpValue) {
        // Scales by the display density, e.g. 25dp at density 1.5 gives 37.5px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 37.5 + 0.5 = 38.0
        // becomes 38, where a plain cast would give 37.
        return (int) (dpValue * scale + 0.5f);
    }
    
    /** 渲染覆盖UrlLyt */
    public void renderCoverUrlLyt(final ViewCache viewCache,
            final UserAwardListEntity.UserAwardEntity awardEntity) {
        
        // 如果Lyt不为空或者awardEntity的列表数据为空,不再往下设置
        if (viewCache.getCoverUrlLyt().getChildCount() != 0
                || awardEntity.dataList == null
                || !(awardEntity.dataList.size() > 0)) {
            // The method returns early when the strip already has children, so covers are not
            // added twice, and also when there are no products.
            return;
        }
        
        // Each product adds one inflated cover view to the strip, in list order.
        for (ShopListEntity.ShopEntity shopEntity : awardEntity.dataList) {
            View coverImgV = View.inflate(mActivity, R.layout.layout_cover_img,
                    null);
            TextView goodsNameTv = (TextView) coverImgV
                    .findViewById(R.id.tv_goods_name);
            // 商品名称
            // 只有一件商品时显示商品名称
            if (awardEntity.dataList != null
                    && awardEntity.dataList.size() == 1) {
                // With exactly one product its title is shown and width-capped; with several
                // products every title is hidden and only the covers show.
                goodsNameTv.setText(awardEntity.dataList.get(0).title);
                dealTitleMaxWidth(goodsNameTv);
                goodsNameTv.setVisibility(View.VISIBLE);
            } else {
                goodsNameTv.setVisibility(View.GONE);
            }
            
            ImageView coverUrlIv = (ImageView) coverImgV
                    .findViewById(R.id.iv_cover_url);
            if (shopEntity.coverUrl != null && shopEntity.coverUrl.size() > 0) {
                // The view is tagged with the MD5 of the first cover URL, so the async callback
                // can find it in the list by tag even after the row has changed.
                coverUrlIv.setTag(Md5Util.md5(shopEntity.coverUrl.get(0)));
                AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
                Drawable cacheImage = asyncImageLoader
                        .loadDrawable(shopEntity.coverUrl.get(0), mActivity,
                                true,
                                new ImageCallback() {
                                    
                                    @Override
                                    public void imageLoaded(
                                            Drawable imageDrawable,
                                            String imageUrl) {
                                        // The view is found through the list rather than a
                                        // captured reference, so a row that is no longer attached
                                        // to the list gets no image; a null drawable falls back to
                                        // the no-picture image.
                                        ImageView imgByTag = (ImageView) mListView
                                                .findViewWithTag(imageUrl);
                                        if (imgByTag != null) {
                                            if (imageDrawable != null) {
                                                imgByTag.setImageDrawable(
                                                        imageDrawable);
                                            } else {
                                                imgByTag.setImageResource(
                                                        R.drawable.ic_default_no_pic);
                                            }
                                        }
                                        
                                    }
                                }, 90 * 1000);
                // A non-null return is used right away; otherwise the placeholder shows until the
                // callback sets the image.
                if (cacheImage != null) {
                    coverUrlIv.setImageDrawable(cacheImage);
                } else {
                    coverUrlIv.setImageResource(R.drawable.ic_default_no_pic);
                }
                
            }
            // coverUrlLyt中添加商品封面视图
            viewCache.getCoverUrlLyt().addView(coverImgV);
        }
    }
    
    /** 渲染总分数 */
    private void renderTotalScoreTv(final ViewCache viewCache,
            final UserAwardListEntity.UserAwardEntity awardEntity) {
        
        // 总需要的兑换分数
        if (awardEntity.dataList == null) {
            return;
        }
        if (!(awardEntity.dataList.size() > 0)) {
            return;
        }
        
        // BigDecimal adds the point values exactly, with no floating-point rounding.
        BigDecimal totalScoreBD = new BigDecimal(0);
        for (ShopListEntity.ShopEntity shopEntity : awardEntity.dataList) {
            // An empty count or needScore on any product stops the method and leaves the total
            // text untouched, even when earlier products have already been added up.
            if (shopEntity.count.equals("") || shopEntity.needScore.equals("")) {
                return;
            }
            // needScore is added count times, e.g. count "3" and needScore "10.5" give 31.5; a
            // count of "0" adds nothing.
            for (int i = 0; i < Integer.valueOf(shopEntity.count); i++) {
                BigDecimal needScoreBD = new BigDecimal(
                        shopEntity.needScore);
                totalScoreBD = totalScoreBD.add(needScoreBD);
            }
        }
        // The total is written once, after every product has been added, so a partial total is
        // never shown.
        viewCache.getNeedTotalScoreTv().setText(totalScoreBD.toString());
    }
    
    @Override
    public void onRefresh() {
        // The refresh is passed to the handler with the current time in milliseconds.
        mUserHandler.refreshTop(System.currentTimeMillis());
    }
    
    /*
     * view类 提高性能使用
     */
    
    class ViewCache {
        
        // 取消订单载入图标
        private View loadingPb;
        
        // 超过有效期状态
        private View overtimeStatusLyt;
        
        // 根布局
        private View rootLyt;
        
        // ems物流详情
        private Button emsInfoBtn;
        
        // 兑换
        private Button exchangeBtn;
        
        // 待支付取消订单
        private Button cancelOrderBtn;
        
        // 已取消退回原因
        private TextView reasonTv;
        
        // 需要总积分
        private TextView needTotalScoreTv;
        
        // 订单号
        private TextView orderIdTv;
        
        // 商品包lyt
        private UserAwardHorizontalScrollView coverUrlHs;
        
        /**
         * Container that renderCoverUrlLyt fills with one cover view per product; a child count
         * other than zero makes that method return early.
         */
        private LinearLayout coverUrlLyt;
        
        private View baseView;
        
        /**
         * Holds the inflated row; each getter looks up its view on first use and keeps it for
         * later calls.
         */
        public ViewCache(View baseView) {
            this.baseView = baseView;
        }
        
        /**
         * Lazy lookup: findViewById runs only on the first call, and later calls return the stored
         * view.
         */
        public View getLoadingPb() {
            if (loadingPb == null) {
                loadingPb = baseView.findViewById(R.id.pb_cancel_order_loading);
            }
            return loadingPb;
        }
        
        public View getOvertimeStatusLyt() {
            if (overtimeStatusLyt == null) {
                overtimeStatusLyt = baseView
                        .findViewById(R.id.lyt_overtime_status);
            }
            return overtimeStatusLyt;
        }
        
        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = baseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }
        
        public Button getEmsInfoBtn() {
            if (emsInfoBtn == null) {
                emsInfoBtn = (Button) baseView
                        .findViewById(R.id.btn_ems_info);
            }
            return emsInfoBtn;
        }
        
        public Button getExchangeBtn() {
            if (exchangeBtn == null) {
                exchangeBtn = (Button) baseView
                        .findViewById(R.id.btn_go_2_exchange);
            }
            return exchangeBtn;
        }
        
        public Button getCancelOrderBtn() {
            if (cancelOrderBtn == null) {
                cancelOrderBtn = (Button) baseView
                        .findViewById(R.id.btn_cancel_order);
            }
            return cancelOrderBtn;
        }
        
        public TextView getReasonTv() {
            if (reasonTv == null) {
                reasonTv = (TextView) baseView
                        .findViewById(R.id.tv_look_over_returned_reason);
            }
            return reasonTv;
        }
        
        public TextView getNeedTotalScoreTv() {
            if (needTotalScoreTv == null) {
                needTotalScoreTv = (TextView) baseView.findViewById(
                        R.id.tv_need_total_score);
            }
            return needTotalScoreTv;
        }
        
        public TextView getOrderIdTv() {
            if (orderIdTv == null) {
                orderIdTv = (TextView) baseView
                        .findViewById(R.id.tv_order_id);
            }
            return orderIdTv;
        }
        
        public UserAwardHorizontalScrollView getCoverUrlHs() {
            if (coverUrlHs == null) {
                coverUrlHs = (UserAwardHorizontalScrollView) baseView.findViewById(
                        R.id.hs_cover_url);
            }
            return coverUrlHs;
        }
        
        public LinearLayout getCoverUrlLyt() {
            if (coverUrlLyt == null) {
                coverUrlLyt = (LinearLayout) baseView
                        .findViewById(R.id.lyt_cover_url);
            }
            return coverUrlLyt;
        }
        
    }
    
}
