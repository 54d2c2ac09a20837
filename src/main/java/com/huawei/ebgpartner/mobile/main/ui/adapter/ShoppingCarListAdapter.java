/*
 * Shows a cart of goods priced in score points in a pull-to-refresh list, and drives a summary bar
 * that sits outside the list in the activity layout. Each row is bound from a ShopEntity, and the
 * row flags bChecked and bShowDeleteBtn live on the shared entity list, so click handlers flip
 * them and call notifyDataSetChanged to redraw. Quantity changes and deletions run on background
 * threads through NetController and post a Message to a Handler made for that call; the entity and
 * totals change only when the server returns status 2. The summary bar (select-all box, total
 * score, exchange button) is wired once by renderScoreCountLyt from the constructor, and row
 * handlers refresh it afterwards.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity.ShopEntity;
import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity.UserAwardEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.AwardDetailActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CreateUserAwardActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ShoppingCarActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.ShoppingCarListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.SignUserInfoTipsPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.AsyncImageLoader;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.ImageCallback;
import com.huawei.ebgpartner.mobile.main.utils.Md5Util;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every list item is cast to ShopEntity throughout, so the list must hold only ShopEntity objects
 * or binding and the bar handlers throw ClassCastException.
 */
public class ShoppingCarListAdapter extends AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl {

    private Activity mActivity;

    /**
     * Read once in the constructor; the values "2" and "3" disable checking, select-all and
     * exchanging everywhere in this adapter.
     */
    private String loginUserType;

    private ShoppingCarListHandler mHandler;

    /**
     * Assigned in renderScoreCountLyt for every user type, which lets onRefresh use it;
     * updateAllCheckCbStatus looks it up again before setting it.
     */
    private CheckBox allCheckCb;

    /**
     * Stays null for user types "2" and "3", because it is only assigned in code reached through
     * listeners that are wired for other user types.
     */
    private Button exchangedBtn;

    private PullToRefreshListView mListView;

    /**
     * Supplies the score balance that a pending exchange is compared against, and is passed to
     * idCardIsEmpty to decide whether the sign-info popup is shown.
     */
    private UserScoreListEntity.UserScoreEntity mScoreEntity;
    
    /**
     * Setup order matters: loginUserType and mScoreEntity must be set before renderScoreCountLyt
     * runs, because it branches on the first and its exchange listener reads the second.
     */
    public ShoppingCarListAdapter(PullToRefreshListView listView, final ShoppingCarActivity activity, final View shoppingView,
            int loadingViewResourceId, int reloadViewResourceId, ShoppingCarListHandler handler, UserScoreListEntity.UserScoreEntity scoreEntity) {
        super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
        mListView = listView;
        mActivity = activity;
        loginUserType =
                SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName",
                        "loginUserType");
        
        mHandler = handler;
        // The adapter registers itself as adapter, scroll listener and refresh listener, so paging
        // and pull-to-refresh both call back into this object.
        mListView.setAdapter(this);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);

        // No drawn divider, but the 6dp divider height still spaces the rows apart.
        mListView.setDivider(null);
        mListView.setDividerHeight(DisplayUtils.dpiToPx(mActivity, 6));

        // A press anywhere on the list leaves delete mode: if delete buttons are showing, all are
        // hidden and the method returns true to report the event as handled; otherwise it returns
        // false.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean doToUp = false;
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first item is inspected, because the long-click handler flips the
                    // flag on every item together, so item 0 stands for all of them.
                    if (getmList() != null && getmList().size() > 0) {
                        BaseModelEntity entity = getmList().get(0);
                        ShopEntity shopEntity = (ShopEntity) entity;
                        if (shopEntity.bShowDeleteBtn) {
                            for (BaseModelEntity bEntity : getmList()) {
                                ShopEntity sEntity = (ShopEntity) bEntity;
                                sEntity.bShowDeleteBtn = false;
                            }
                            notifyDataSetChanged();
                            doToUp = true;
                        }
                    }
                    break;
                default:
                    break;
                }
                return doToUp;
            }
        });
        mScoreEntity = scoreEntity;
        renderScoreCountLyt();
    }

    /**
     * Items that match here cannot be checked, counted up or down, or opened, and their rows show
     * the overtime layout. The test reads status for "0" and the separate field statue for "2".
     */
    private boolean isOverStatus(ShopEntity shopEntity) {
        return "0".equals(shopEntity.status) || "2".equals(shopEntity.statue);
    }

    /**
     * Writes the localized title followed by the plain decimal total, e.g. title plus "37.5".
     */
    private void renderBottomTotalScoreTv(TextView totalScoreTv) {
        BigDecimal totalScoreBD = getBottomTotalScore();
        totalScoreTv.setText(mActivity.getString(R.string.total_score_title_hint) + totalScoreBD.toString());
    }
    
    /**
     * Sums needScore times count over checked items only, by adding needScore count times.
     * Example: count "3", needScore "12.5" gives 12.5+12.5+12.5 = 37.5. An empty list returns 0,
     * and a non-numeric count or needScore throws NumberFormatException.
     */
    public BigDecimal getBottomTotalScore() {
        List<BaseModelEntity> sourceList = getmList();
        ArrayList<ShopEntity> shopEntities = new ArrayList<ShopEntity>();
        for (BaseModelEntity entity : sourceList) {
            ShopEntity shopEntity = (ShopEntity) entity;
            shopEntities.add(shopEntity);
        }
        BigDecimal totalScoreBD = new BigDecimal(0);
        for (ShopEntity entity : shopEntities) {
            // An item with an empty count or needScore adds nothing, even when it is checked.
            if (entity.count.equals("") || entity.needScore.equals("")) {
                continue;
            }
            if (entity.bChecked) {
                for (int i = 0; i < Integer.valueOf(entity.count).intValue(); i++) {
                    BigDecimal needScoreBD = new BigDecimal(entity.needScore);
                    totalScoreBD = totalScoreBD.add(needScoreBD);
                }
            }
        }
        return totalScoreBD;
    }

    /**
     * The bar is looked up from the activity rather than from a list row, so the activity layout
     * must contain lyt_score_count with the exchange button, the select-all box and the total text
     * view.
     */
    public void renderScoreCountLyt() {
        final View scoreCountV = mActivity.findViewById(R.id.lyt_score_count);
        View exchangeV = scoreCountV.findViewById(R.id.btn_exchange_right_now);
        if (!"3".equals(loginUserType) && "2".equals(loginUserType)) {
        }
        // The exchange button always starts with the cannot-exchange background;
        // updateExchangedBtnStatus switches it once something is checked.
        exchangeV.setBackgroundResource(R.drawable.ic_cannot_exchanged_normal);

        scoreCountV.findViewById(R.id.btn_exchange_right_now).setEnabled(!"3".equals(loginUserType) && !"2".equals(loginUserType));

        allCheckCb = (CheckBox) scoreCountV.findViewById(R.id.cb_all_check);
        allCheckCb.setEnabled("3".equals(loginUserType) || "2".equals(loginUserType) ? false : true);
        // Listeners are attached only for user types other than "2" and "3", so for those types
        // the box and button stay inert.
        if (!"3".equals(loginUserType) && !"2".equals(loginUserType)) {
            allCheckCb.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    // A CheckBox has already toggled itself when onClick runs, so isChecked gives
                    // the new state.
                    boolean bChecked = allCheckCb.isChecked();
                    if (bChecked) {
                        // Select-all skips items that isOverStatus rejects, while clearing resets
                        // every item, including those.
                        for (BaseModelEntity entity : getmList()) {
                            ShopEntity shopEntity = (ShopEntity) entity;
                            if (!isOverStatus(shopEntity)) {
                                shopEntity.bChecked = true;
                            }
                        }
                    } else {
                        for (BaseModelEntity entity : getmList()) {
                            ShopEntity shopEntity = (ShopEntity) entity;
                            shopEntity.bChecked = false;
                        }
                    }
                    notifyDataSetChanged();
                    updaterTotalScoreBottomTv(scoreCountV);
                    updateExchangedBtnStatus(scoreCountV);
                }
            });
            // Draws the initial total from whatever items are already checked when the bar is set
            // up.
            updaterTotalScoreBottomTv(scoreCountV);
            exchangedBtn = (Button) scoreCountV.findViewById(R.id.btn_exchange_right_now);
            exchangedBtn.setOnClickListener(new View.OnClickListener() {
    
                @Override
                public void onClick(View v) {
                    // Recomputed on every press from the current score entity, so the field's
                    // initial value is never what decides the branch.
                    mBNeedSignUserInfo = UserScoreListEntity.UserScoreEntity.idCardIsEmpty(mScoreEntity);
                    UserAwardEntity awardEntity = new UserAwardEntity();
                    // Collects checked items in list order. An empty count is written back as "1"
                    // on the shared entity itself, so the row shows it from then on.
                    for (BaseModelEntity entity : getmList()) {
                        ShopEntity shopEntity = (ShopEntity) entity;
                        if (shopEntity.bChecked) {
                            if (awardEntity.dataList == null) {
                                awardEntity.dataList = new ArrayList<ShopEntity>();
                            }
                            if (shopEntity.count.equals("")) {
                                shopEntity.count = "1";
                            }
                            awardEntity.dataList.add(shopEntity);
                        }
                    }
                    // Nothing checked means the press does nothing.
                    if (awardEntity.dataList == null || awardEntity.dataList.size() == 0) {
                        return;
                    }
                    if (mBNeedSignUserInfo) {
    
                        // Dims the whole window to half opacity behind the popup, which is centred
                        // on lyt_parent.
                        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                        lp.alpha = 0.5f;
                        mActivity.getWindow().setAttributes(lp);
    
                        SignUserInfoTipsPopupWindow signPW = new SignUserInfoTipsPopupWindow(mActivity);
                        // 显示窗口
                        signPW.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                    } else {
                        // compareTo returns 1 only when the total exceeds the balance. Example:
                        // total 100 against score 80 shows the shortage toast, while total 80
                        // against score 80 proceeds.
                        BigDecimal totalScoreBD = getBottomTotalScore();
                        BigDecimal userScoreBD = new BigDecimal(mScoreEntity.score);
                        if (totalScoreBD.compareTo(userScoreBD) == 1) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.score_is_pool_hint), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, CreateUserAwardActivity.class);
                            // The checked items travel to CreateUserAwardActivity under the extra
                            // key "UserAwardEntity".
                            intent.putExtra("UserAwardEntity", awardEntity);
                            mActivity.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Called after every change to checks, counts or the list, so the bottom total always reflects
     * the current checked set.
     */
    public void updaterTotalScoreBottomTv(View scoreCountV) {
        TextView totalScoreTv = (TextView) scoreCountV.findViewById(R.id.tv_total_score_title);
        renderBottomTotalScoreTv(totalScoreTv);
    }

    /**
     * Starts true but is overwritten by each exchange press before it is read.
     */
    private boolean mBNeedSignUserInfo = true;

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initConvertViewNew(position, convertView);
    }
    
    /**
     * Changes only the button's look: red text on a white background when any item is checked,
     * otherwise white text on the cannot-exchange background. Its enabled state is left untouched.
     */
    private void updateExchangedBtnStatus(final View scoreCountV) {
        // 选择列表中是否有选择的商品
        boolean bHasChecked = false;
        for (BaseModelEntity bEntity : getmList()) {
            ShopEntity shopEntity = (ShopEntity) bEntity;
            if (shopEntity.bChecked) {
                bHasChecked = true;
            }
        }
        exchangedBtn = (Button) scoreCountV.findViewById(R.id.btn_exchange_right_now);
        if (bHasChecked) {
            exchangedBtn.setTextColor(mActivity.getResources().getColor(R.color.red));
            exchangedBtn.setBackgroundResource(R.drawable.ic_white_btn_bg);
        } else {
            exchangedBtn.setTextColor(mActivity.getResources().getColor(R.color.white));
            exchangedBtn.setBackgroundResource(R.drawable.ic_cannot_exchanged_normal);
        }
    }
    
    private boolean bLongClick = false;
    /**
     * Rows are recycled, and the ViewCache kept in the row's tag avoids repeated lookups. Because
     * of recycling, every listener, icon and visibility is set again on each bind, so nothing from
     * the row's previous item carries over.
     */
    private View initConvertViewNew(int position, View convertView) {
        ViewCache viewCache;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_shopping_car_lst, null);
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        // Captured as final so each listener acts on the item this row is currently bound to.
        final ShopEntity entity = (ShopEntity) getItem(position);
        viewCache.getGoodsNameTv().setText(entity.goodsName);
        viewCache.getNeedScoreTv().setText(entity.needScore + mActivity.getString(R.string.score_footer_hint));

        viewCache.getCheckedIv().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored for items rejected by isOverStatus and for user types "2" and "3",
                // matching the disabled select-all box.
                if (isOverStatus(entity) || "3".equals(loginUserType) || "2".equals(loginUserType)) {
                    return;
                }
                entity.bChecked = !entity.bChecked;
                notifyDataSetChanged();

                final View scoreCountV = mActivity.findViewById(R.id.lyt_score_count);
                updaterTotalScoreBottomTv(scoreCountV);

                updateAllCheckCbStatus(entity, scoreCountV);

            }

            // Unchecking always clears the select-all box. The all-checked test exempts only items
            // whose status is "0": with items A checked, B status "0" unchecked and C checked, the
            // box becomes checked.
            public void updateAllCheckCbStatus(final ShopEntity entity, final View scoreCountV) {
                if (!entity.bChecked) {
                    allCheckCb = (CheckBox) scoreCountV.findViewById(R.id.cb_all_check);
                    allCheckCb.setChecked(false);
                }
                boolean bAllChecked = true;
                for (BaseModelEntity bEntity : getmList()) {
                    ShopEntity shopEntity = (ShopEntity) bEntity;
                    if (!shopEntity.bChecked && !"0".equals(shopEntity.status)) {
                        bAllChecked = false;
                    }
                }
                if (bAllChecked) {
                    allCheckCb = (CheckBox) scoreCountV.findViewById(R.id.cb_all_check);
                    allCheckCb.setChecked(true);
                }
                updateExchangedBtnStatus(scoreCountV);
            }
        });
        
        // The check icon follows bChecked; notifyDataSetChanged after a toggle re-runs this bind.
        if (entity.bChecked) {
            viewCache.getCheckedIv().setImageResource(R.drawable.ic_default_checked);
        } else {
            viewCache.getCheckedIv().setImageResource(R.drawable.ic_default_uncheck);
        }
        renderThumbIvNew(viewCache, entity);

        viewCache.getCountTv().setText(entity.count);
        renderItemTotalScoreTv(viewCache, entity);

        // In delete mode a tap flips every item's flag, which turns delete mode off because the
        // flags move together; otherwise it opens the item's detail page unless isOverStatus
        // rejects the item.
        viewCache.getRootLyt().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity.bShowDeleteBtn) {
                    for (BaseModelEntity entity : getmList()) {
                        ShopEntity shopEntity = (ShopEntity) entity;
                        shopEntity.bShowDeleteBtn = !shopEntity.bShowDeleteBtn;
                    }
                    notifyDataSetChanged();
                } else {
                    if (isOverStatus(entity)) {

                    } else {
                        // Records the operation code before navigating; the goods id is passed
                        // under the extra key "soureId".
                        IChannelUtils.saveOpration(mActivity, "p_383");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, AwardDetailActivity.class);
                        intent.putExtra("soureId", entity.goodsId);
                        mActivity.startActivity(intent);
                    }
                }
            }

        });

        // Flips delete mode for all rows at once. Returning true consumes the long press, so the
        // normal click does not fire as well.
        viewCache.getRootLyt().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                for (BaseModelEntity entity : getmList()) {
                    ShopEntity shopEntity = (ShopEntity) entity;
                    shopEntity.bShowDeleteBtn = !shopEntity.bShowDeleteBtn;
                }
                notifyDataSetChanged();
                return true;
            }
        });
        if (entity.bShowDeleteBtn) {
            viewCache.getDeleteBtn().setVisibility(View.VISIBLE);
        } else {
            viewCache.getDeleteBtn().setVisibility(View.GONE);
        }

        // A final copy is needed so the anonymous delete, minus and plus listeners can reach this
        // row's views.
        final ViewCache cache = viewCache;
        viewCache.getDeleteBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delShoppingFromCar(v, entity, cache.getLoadingPb());
            }

            // Blocks repeat taps and shows the row spinner until the reply arrives. The Handler is
            // created here, on the thread running the click, so handleMessage runs there too and
            // may touch views.
            private void delShoppingFromCar(final View submit, final ShopEntity shopEntity, final ProgressBar loadPb) {
                submit.setClickable(false);
                loadPb.setVisibility(View.VISIBLE);

                final Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        submit.setClickable(true);
                        loadPb.setVisibility(View.GONE);
                        switch (msg.what) {
                        case 0:
                            Toast.makeText(mActivity, mActivity.getString(R.string.network_suck_tip), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 2:
                            Toast.makeText(mActivity, mActivity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                            // On success the entity is removed from the adapter's list, the total
                            // is recomputed, and the rows are redrawn; an emptied cart hides the
                            // list and swaps in the empty layout through the activity handler.
                            getmList().remove(shopEntity);
                            final View scoreCountV = mActivity.findViewById(R.id.lyt_score_count);
                            updaterTotalScoreBottomTv(scoreCountV);
                            notifyDataSetChanged();
                            if (getmList().size() == 0) {
                                mListView.setVisibility(View.GONE);
                                mHandler.showEmptyLyt();
                                mHandler.hideScoreCountLyt();
                            }
                            break;
                        default:
                            break;
                        }
                    }
                };

                new Thread() {
                    public void run() {
                        // A new Message has what 0, so an exception thrown by the network call
                        // falls through to the network-failure toast rather than leaving the
                        // spinner showing.
                        Message del_msg = new Message();
                        try {
                            NetController controller = new NetController(mActivity);
                            NetResult result = controller.delShoppingFromCar(shopEntity.id);
                            // Only status 2 counts as success; every other status is reported as
                            // 0.
                            if (result.status == 2) {
                                del_msg.what = result.status;
                                del_msg.obj = result;
                            } else {
                                del_msg.what = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendMessage(del_msg);
                    }
                }.start();
            }
        });

        // Decrements stop at 1. The server receives the step "-1", not the new count, and the
        // local count changes only after a successful reply.
        viewCache.getSubBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOverStatus(entity)) {
                    return;
                }
                int iCount = Integer.valueOf(entity.count);
                if (iCount > 1) {
                    iCount = iCount - 1;
                    updateShoppingCar(v, cache, entity, iCount, "-1", cache.getSubLoadingPb());
                }
            }

        });

        // Increments stop at 99. The step "1" goes to the server, and the local count is updated
        // only after a successful reply.
        viewCache.getPlusBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOverStatus(entity)) {
                    return;
                }
                int iCount = Integer.valueOf(entity.count);
                if (iCount < 99) {
                    iCount = iCount + 1;
                    updateShoppingCar(v, cache, entity, iCount, "1", cache.getPlusLoadingPb());
                }
            }

        });

        renderOvertimeStatusLyt(viewCache, entity);
        return convertView;
    }

    /**
     * Shows the overtime layout exactly for items that isOverStatus rejects.
     */
    public void renderOvertimeStatusLyt(ViewCache viewCache, ShopEntity entity) {
        if (isOverStatus(entity)) {
            viewCache.getOvertimeStatusLyt().setVisibility(View.VISIBLE);
        } else {
            viewCache.getOvertimeStatusLyt().setVisibility(View.GONE);
        }
    }

    /**
     * Per-item subtotal, computed the same way as the bottom total but regardless of bChecked.
     * Example: count "2", needScore "30" gives "60", formatted into the header string. Empty
     * fields return early without touching the text view.
     */
    private void renderItemTotalScoreTv(ViewCache viewCache, ShopEntity entity) {
        if (entity.count.equals("") || entity.needScore.equals("")) {
            return;
        }
        BigDecimal totalScoreBD = new BigDecimal(0);
        for (int i = 0; i < Integer.valueOf(entity.count).intValue(); i++) {
            BigDecimal needScoreBD = new BigDecimal(entity.needScore);
            totalScoreBD = totalScoreBD.add(needScoreBD);
        }
        String sTotalScore = String.format(mActivity.getString(R.string.total_score_header_hint), totalScoreBD.toString());
        viewCache.getTotalNeedScoreTv().setText(sTotalScore);
    }

    /**
     * The reply handler writes iCount, the count computed before the request, and updates this
     * row's cached views directly instead of calling notifyDataSetChanged. The bottom total is
     * refreshed as well, since a checked item's count may have changed.
     */
    private void updateShoppingCar(final View submit, final ViewCache viewCache, final ShopEntity sEntity, final int iCount,
            final String sDirectionCount, final ProgressBar loadPb) {
        submit.setClickable(false);
        loadPb.setVisibility(View.VISIBLE);

        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                submit.setClickable(true);
                loadPb.setVisibility(View.GONE);
                switch (msg.what) {
                case 0:
                    Toast.makeText(mActivity, mActivity.getString(R.string.network_suck_tip), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    sEntity.count = String.valueOf(iCount);
                    viewCache.getCountTv().setText(sEntity.count);
                    renderItemTotalScoreTv(viewCache, sEntity);

                    final View scoreCountV = mActivity.findViewById(R.id.lyt_score_count);
                    updaterTotalScoreBottomTv(scoreCountV);

                    break;
                default:
                    break;
                }
            }
        };

        new Thread() {
            public void run() {
                // An exception leaves what at 0, which takes the failure branch and re-enables the
                // button.
                Message msg = new Message();
                try {
                    NetController controller = new NetController(mActivity);
                    NetResult result = controller.updateShoppingCar(sEntity.goodsId, sDirectionCount);
                    if (result.status == 2) {
                        msg.what = result.status;
                        msg.obj = result;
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

    /**
     * The cover view is tagged with the MD5 of the first image path, and the callback looks up a
     * view by tag within the list. If the row was recycled to another item, the lookup fails or
     * finds a different view, so a late image does not land on the wrong item. A drawable returned
     * at once is shown immediately; otherwise the placeholder shows until the callback runs.
     */
    private void renderThumbIvNew(ViewCache viewCache, ShopEntity info) {
        if (info.dataList.size() > 0) {
            viewCache.getCoverImgIv().setTag(Md5Util.md5(info.dataList.get(0).imgPath));

            AsyncImageLoader imageLoader = new AsyncImageLoader();
            Drawable cacheDrawable = imageLoader.loadDrawable(info.dataList.get(0).imgPath, mActivity, true,
                    new ImageCallback() {

                        private ImageView shoppImage;

                        @Override
                        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                            shoppImage = (ImageView) mListView.findViewWithTag(imageUrl);
                            if (shoppImage != null) {
                                if (imageDrawable != null) {
                                    shoppImage.setImageDrawable(imageDrawable);
                                } else {
                                    shoppImage.setImageResource(R.drawable.ic_default_no_pic);
                                }

                            }
                        }
                    });
            if (cacheDrawable != null) {
                viewCache.getCoverImgIv().setImageDrawable(cacheDrawable);
            } else {
                viewCache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
            }
        } else {
            // Clearing the tag keeps a pending callback for this row's previous image from finding
            // it.
            viewCache.getCoverImgIv().setTag(null);
            viewCache.getCoverImgIv().setImageResource(R.drawable.ic_default_no_pic);
        }
    }
    /**
     * Resolves each child view lazily, with one findViewById on first access, then keeps it for
     * the life of the recycled row view.
     */
    class ViewCache {
        private View mBaseView;

        private ImageView coverImgIv;

        private TextView needScoreTv;
        private TextView totalNeedScoreTv;
        private TextView goodsNameTv;

        private ImageView checkedIv;

        private View rootLyt;

        private Button deleteBtn;

        private ProgressBar loadingPb;
        private ProgressBar subLoadingPb;
        private ProgressBar plusLoadingPb;

        private TextView countTv;
        private View overtimeStatusLyt;

        private ImageButton subBtn;

        private ImageButton plusBtn;

        public ViewCache(View view) {
            mBaseView = view;
        }

        public ProgressBar getSubLoadingPb() {
            if (subLoadingPb == null) {
                subLoadingPb = (ProgressBar) mBaseView.findViewById(R.id.pb_sub_loading);
            }
            return subLoadingPb;
        }
        
        public ProgressBar getPlusLoadingPb() {
            if (plusLoadingPb == null) {
                plusLoadingPb = (ProgressBar) mBaseView.findViewById(R.id.pb_plus_loading);
            }
            return plusLoadingPb;
        }
        
        public View getOvertimeStatusLyt() {
            if (overtimeStatusLyt == null) {
                overtimeStatusLyt = mBaseView.findViewById(R.id.lyt_overtime_status);
            }
            return overtimeStatusLyt;
        }

        public ImageButton getPlusBtn() {
            if (plusBtn == null) {
                plusBtn = (ImageButton) mBaseView.findViewById(R.id.btn_plus);
            }
            return plusBtn;
        }

        public ImageButton getSubBtn() {
            if (subBtn == null) {
                subBtn = (ImageButton) mBaseView.findViewById(R.id.btn_sub);
            }
            return subBtn;
        }

        public ProgressBar getLoadingPb() {
            if (loadingPb == null) {
                loadingPb = (ProgressBar) mBaseView.findViewById(R.id.pb_loading);
            }
            return loadingPb;
        }

        public TextView getCountTv() {
            if (countTv == null) {
                countTv = (TextView) mBaseView.findViewById(R.id.tv_count);
            }
            return countTv;
        }

        public Button getDeleteBtn() {
            if (deleteBtn == null) {
                deleteBtn = (Button) mBaseView.findViewById(R.id.btn_delete);
            }
            return deleteBtn;
        }

        public ImageView getCheckedIv() {
            if (checkedIv == null) {
                checkedIv = (ImageView) mBaseView.findViewById(R.id.iv_checked);
            }
            return checkedIv;
        }

        public TextView getGoodsNameTv() {
            if (goodsNameTv == null) {
                goodsNameTv = (TextView) mBaseView.findViewById(R.id.tv_goods_name);
            }
            return goodsNameTv;
        }

        public TextView getTotalNeedScoreTv() {
            if (totalNeedScoreTv == null) {
                totalNeedScoreTv = (TextView) mBaseView.findViewById(R.id.tv_total_need_score);
            }
            return totalNeedScoreTv;
        }

        public TextView getNeedScoreTv() {
            if (needScoreTv == null) {
                needScoreTv = (TextView) mBaseView.findViewById(R.id.tv_need_score);
            }
            return needScoreTv;
        }

        public ImageView getCoverImgIv() {
            if (coverImgIv == null) {
                coverImgIv = (ImageView) mBaseView.findViewById(R.id.iv_cover_img);
            }
            return coverImgIv;
        }

        public View getRootLyt() {
            if (rootLyt == null) {
                rootLyt = mBaseView.findViewById(R.id.lyt_root);
            }
            return rootLyt;
        }

    }

    /**
     * Asks the activity handler to reload, using the current time, and resets the bar, because the
     * reloaded items replace the old checked state.
     */
    @Override
    public void onRefresh() {
        mHandler.refreshTop(System.currentTimeMillis());
        // Non-null here, since renderScoreCountLyt assigns it for every user type during
        // construction.
        allCheckCb.setChecked(false);
        // the exchange button is only bound for user types that may exchange
        if (exchangedBtn != null) {
            exchangedBtn.setTextColor(mActivity.getResources().getColor(R.color.white));
            exchangedBtn.setBackgroundResource(R.drawable.ic_cannot_exchanged_normal);
        }
    }
}
