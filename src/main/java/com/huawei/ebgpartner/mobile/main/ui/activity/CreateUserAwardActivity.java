/*
 * Runs the screen where a user confirms exchanging points for award items. It reads a
 * UserAwardEntity from the launching intent and takes the shipping address either from that entity
 * or from a consignee list fetched in the background. It then fetches the user's score and renders
 * the item list. Each network call runs on a plain Thread and posts a Message to a Handler built
 * on the UI thread; the message's what is the NetResult status, or 0 on exception. That Handler
 * switches the shared loading, reload, address and data views. The exchange button checks signing
 * status, score balance and address, confirms in a dialog, then creates or updates the order; a
 * broadcast receiver and onActivityResult update the fields that path reads.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ConsigneeListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CreateUserAwardListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.DialogItemClickListenerImpl;
import com.huawei.ebgpartner.mobile.main.ui.widget.HwpartnerBaseDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.OrderSavePopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.SignUserInfoTipsPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;
import com.huawei.mjet.utility.NetworkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Worker threads only build a NetController and send a Message, while every field and view here is
 * read and written on the UI thread by Handlers, listeners, the receiver and onActivityResult.
 */
public class CreateUserAwardActivity extends RootActivity {

    /**
     * 加载的Layout
     */
    private LinearLayout loadLyt;
    /**
     * 重刷新的Layout
     */
    private LinearLayout reloadLyt;
    /**
     * 重加载的Btn
     */
    private Button btnReload;
    /**
     * 收寄人地址View
     */
    private View addressV;
    /**
     * 收寄地址
     */
    private TextView addressTv;
    /**
     * 数据View
     */
    private View dataV;

    /**
     * 加载与重加载的View
     */
    private View andReloadV;

    /**
     * 积分区文字
     */
    private TextView userScoreHintTv;

    /**
     * 积分
     */
    private TextView userScoreTv;

    /**
     * 当前用户积分
     */
    private UserScoreListEntity.UserScoreEntity scoreEntity;

    /**
     * 收件人信息
     */
    public ConsigneeListEntity. ConsigneeEntity mConsigneeEntity;

    /**
     * ListView适配器
     */
    private CreateUserAwardListAdapter awardAdapter;

    /**
     * 当前登录方的类型
     */
    private String loginUserType;
    /**
     * 弹出框
     */
    private OrderSavePopupWindow mOrderSavePopupWindow;

    /**
     * Registered in initReceiver during onCreate and unregistered in onDestroy, so it only lives
     * as long as this screen.
     */
    private SignUserInfoSuccessReceiver receiver;

    /**
     * 是否需要签署用户资料
     */
    private boolean mBNeedSignUserInfo = true;
    /**
     * The call order matters: initTitleButtonBar loads loginUserType before initWindow reads it to
     * style and enable the exchange button, and initWindow may already start a network request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user_award);
        initTitleButtonBar();
        initWindow();  //初始化当前页面
        initReceiver();
    }


    /**
     * Listens for the sign-user-info success action so the score display can appear once the user
     * has signed, without reloading the screen.
     */
    private void initReceiver() {
        receiver = new SignUserInfoSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.sign.user.info.success");
        // Passing a permission string means only broadcasters holding that permission can deliver
        // to this receiver.
        registerReceiver(receiver, filter, "com.huawei.ichannel.mobile.main.myPermission",
                null);

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initReceiver; the null check covers the case where
        // registration never happened.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化TitleBtnBar
     */
    private void initTitleButtonBar() {

        // Login types "3" and "2" get a disabled exchange button, and the title back button then
        // closes without showing the save popup.
        loginUserType = SharePreferenceUtil.getPreferenceStringValue(mContext, "LoginName", "loginUserType");
        
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.create_order_title_hint));
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            //无网络时直接返回
				if (!NetworkUtils.isConnectivityAvailable(CreateUserAwardActivity.this)) {
					finish();
				} else {
					// Unlike the hardware back key in onKeyDown, which shows the popup for every
					// login type, this button shows it only for login types other than "3" and
					// "2".
					if(!"3".equals(loginUserType) && !"2".equals(loginUserType))
					{
						showPopupView();
					}
					else
					{
						finish();
					}
				}
				
			}
		});
    }

    /**
     * Binds the shared views and chooses how the address is resolved before the score is loaded.
     */
    private void initWindow() {
        loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        btnReload = (Button) reloadLyt.findViewById(R.id.btn_default_reload);
        andReloadV = findViewById(R.id.lyt_default_load_and_reload);
        addressV = findViewById(R.id.lyt_address);
        addressTv = (TextView) findViewById(R.id.tv_address);
        dataV = findViewById(R.id.lyt_data);

        userScoreHintTv = (TextView) findViewById(R.id.tv_my_score_hint);
        userScoreTv = (TextView) findViewById(R.id.tv_my_score);
        // The award entity must be present in the intent; it is read again in createOrder and the
        // score handler instead of being cached in a field.
        UserAwardListEntity.UserAwardEntity awardEntity= (UserAwardListEntity.UserAwardEntity) getIntent().getSerializableExtra("UserAwardEntity");
        // A null, empty or literal "null" address triggers a consignee-list fetch; otherwise a
        // ConsigneeEntity holding only address and addressId is built and the flow goes straight
        // to the score fetch.
        if (awardEntity.address == null || awardEntity.address.equals("") || awardEntity.address.equals("null")){
            getConsigneeList();
        }else{
            mConsigneeEntity= new  ConsigneeListEntity.ConsigneeEntity();
            mConsigneeEntity.address=awardEntity.address;
            mConsigneeEntity.addressId=awardEntity.addressId;
            addressTv.setText(awardEntity.address);
            // The address row becomes clickable here, or in the consignee handler for country IDs
            // "1" and "9", so the user can pick a different address.
            dealAddressVClick(addressV);
            getUserScore();
        }
        // Background and enabled state use the same login-type test, so a disabled button also
        // looks disabled.
        dataV.findViewById(R.id.btn_exchange).setBackgroundResource(( !"3".equals(loginUserType) && !"2".equals(loginUserType)) ?R.drawable.ic_exchange_normal:R.drawable.ic_cannot_normal);
        dataV.findViewById(R.id.btn_exchange).setEnabled(  (!"3".equals(loginUserType) && !"2".equals(loginUserType)) );

    }

    /**
     * The parameter shadows the addressV field; both callers pass that same field.
     */
    private void dealAddressVClick(View addressV) {
        addressV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CreateUserAwardActivity.this, ConsigneeAddressActivity.class);
                // 给收货地址赋个标记
                intent.putExtra("ForResult", true);
                // The picked address comes back through onActivityResult under this request code.
                startActivityForResult(intent, IChannelConst.REQUEST_CODE_CREATE_USER_AWARD_ACTIVITY_2_CONSIGNEE_ADDRESS_ACTIVITY);
            }
        });
    }

    /**
     * 初始化收寄地址的数据
     */
    private void getConsigneeList() {
        // Created on the UI thread, so handleMessage runs on the main looper even though the
        // message is sent from the worker thread.
        final Handler handler = getConsigneeListHandler();
        //当前的数据
        andReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        addressV.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);

        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    //拿到联网控制器，获得收寄地址信息
                    NetController controller = new NetController(CreateUserAwardActivity.this);

                    NetResult hctResult = controller.getConsigneeList(1);
                    // The handler acts only on status 0 and 2; any other status falls to default
                    // and leaves the loading spinner showing.
                    message.what = hctResult.status;
                    message.obj = hctResult;


                } catch (Exception e) {
                    // Any exception is reported as status 0, the same as no network, so the user
                    // gets the reload button.
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    private Handler getConsigneeListHandler() {
        return new Handler() {
            //获取收寄人信息的回调
            public void handleMessage(Message msg) {

                NetResult hctResult = new NetResult();
                switch (msg.what) {
                    //网络无连接
                    case 0:
                        andReloadV.setVisibility(View.VISIBLE);
                        addressV.setVisibility(View.GONE);
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        dataV.setVisibility(View.GONE);
                        btnReload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getConsigneeList();
                            }
                        });
                        break;
                    //成功获得有效数据
                    case 2:
                        // Everything is hidden while the score request that follows is in flight;
                        // the score handler decides what becomes visible.
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        andReloadV.setVisibility(View.GONE);
                        addressV.setVisibility(View.GONE);
                        dataV.setVisibility(View.GONE);
                        hctResult = (NetResult) msg.obj;

                        List<ConsigneeListEntity.ConsigneeEntity> dataList =
                                (List<ConsigneeListEntity.ConsigneeEntity>) hctResult.data;

                        // The address row is wired and filled only for country IDs "1" and "9";
                        // for others mConsigneeEntity stays null and no address is sent.
                        if(userInfoUtils.getCountrySignID().equals("1") || userInfoUtils.getCountrySignID().equals("9"))
                        {
                            dealAddressVClick(addressV);
                            renderAddressTv(addressTv, dataList);
                        }

                        // The score fetch is chained after the consignee list, so the two requests
                        // run one after the other, never in parallel.
                        getUserScore();

                        break;
                    default:
                        break;
                }


            }

            //选择默认收寄地址，将其设置为这次交换物品寄送的地址
            public void renderAddressTv(TextView addressTv, List<ConsigneeListEntity.ConsigneeEntity> dataList) {
                // The loop does not break, so if several entries have defAddress "1" the last one
                // wins; if none match, the text and mConsigneeEntity are left unchanged.
                for (ConsigneeListEntity.ConsigneeEntity consigneeEntity : dataList) {
                    if (consigneeEntity.defAddress.equals("1")) {
                        addressTv.setText(consigneeEntity.address);
                        mConsigneeEntity = consigneeEntity;
                    }
                }

            }
        };
    }

    /**
     * 获得底部积分，并且绑定ListView
     */
    public CreateUserAwardListAdapter renderShopListLv(UserAwardListEntity.UserAwardEntity awardEntity ) {
        // Each call builds a new adapter on the list view; the score handler calls it on every
        // successful load, including after a reload.
        ListView shopListLv = (ListView) findViewById(R.id.lst_default_list);
        CreateUserAwardListAdapter adapter =
                new CreateUserAwardListAdapter(shopListLv, CreateUserAwardActivity.this, awardEntity.dataList);
        adapter.renderBottomScoreLyt(awardEntity.dataList);
        return adapter;
    }
    /**
     * 生成或保存订单
     *
     * @param addressId 收寄地址Id
     * @param isPay     1.生成订单，0.保存订单
     * @param list      订单内的商品
     */
    public void createOrder(View submit, final String orderId, final String addressId, final String isPay, final String list) {
        // Re-checks the balance before sending: compareTo returns 1 only when the total is
        // greater, so a 500 total against a 480 score is refused, while 480 against 480 goes
        // ahead.
        try{
            UserAwardListEntity.UserAwardEntity awardEntity =(UserAwardListEntity.UserAwardEntity) getIntent().getSerializableExtra("UserAwardEntity");
            // awardAdapter and scoreEntity are set by the score handler; if this check throws, the
            // exception is ignored and the request still proceeds.
            BigDecimal totalScoreBD=awardAdapter.getBottomTotalScore(awardEntity.dataList);
            BigDecimal userScoreBD=new BigDecimal(scoreEntity.score);
            if(totalScoreBD.compareTo(userScoreBD)==1){
                Toast.makeText(CreateUserAwardActivity.this, getResources().getString(R.string.score_is_pool_hint), Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (Exception e){

        }

        //设置按钮不可用
        submit.setClickable(false);

        // Both progress views are passed to the handler so it can hide whichever one matches
        // isPay.
        final View loadPb = findViewById(R.id.pb_exchange_loading);
        final View saveOrderLyt = findViewById(R.id.lyt_save_order);
        //从统一的Handler操作
        final Handler handler = createOrderHandler(submit, isPay, loadPb, saveOrderLyt);
        //不同状态显示不同的Progress
        if (isPay.equals("1")) {//生成订单
            // isPay "1" shows the exchange spinner; isPay "0" shows the save overlay instead.
            loadPb.setVisibility(View.VISIBLE);
        } else if (isPay.equals("0")) {//保存订单
            saveOrderLyt.setVisibility(View.VISIBLE);
            // The empty listener makes the overlay clickable, so it consumes taps instead of
            // passing them to the views beneath while the save runs.
            saveOrderLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    //拿到联网控制器，生成或者保存订单
                    NetController controller = new NetController(CreateUserAwardActivity.this);
                    NetResult hctResult;
                    // An empty or null orderId creates a new order; any other value updates that
                    // existing order with the same address, isPay and list.
                    if ("".equals(orderId) || orderId == null) {
                        hctResult = controller.createOrder(addressId, isPay, list);
                    } else {

                        hctResult = controller.updateOrder(orderId, addressId, isPay, list);
                    }
                    message.what = hctResult.status;
                    message.obj = hctResult;

                } catch (Exception e) {
                    // An exception becomes status 0, which the handler reports with the network
                    // toast.
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();

    }

    private Handler createOrderHandler(final View submit, final String isPay, final View loadPb, final View saveOrderLyt) {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                //添加完点击会恢复可用
                submit.setClickable(true);
                //不同状态消失的Progress不同
                if (isPay.equals("1")) {//生成订单
                    // Restores the UI first, whatever the outcome, so the button and progress
                    // views never stay locked after a response.
                    loadPb.setVisibility(View.GONE);
                } else if (isPay.equals("0")) {//保存订单
                    saveOrderLyt.setVisibility(View.GONE);
                }
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                    //网络无连接
                    case 0:
                        Toast.makeText(CreateUserAwardActivity.this, getString(R.string.network_suck_tip), Toast.LENGTH_SHORT).show();
                        break;
                    //成功获得有效数据
                    case 2:
                        hctResult = (NetResult) msg.obj;
                        ResultEntity entity = (ResultEntity) hctResult.data;

                        // A server status of "0" means success; any other status shows the server
                        // message, or a generic error when the message is empty.
                        if (!entity.status.equals("0") && entity.msg.equals("")) {
                            Toast.makeText(CreateUserAwardActivity.this, getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                        } else if (!entity.status.equals("0") && !entity.msg.equals("")) {
                            Toast.makeText(CreateUserAwardActivity.this, entity.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            // isPay "0" means a saved order and any other value an exchange, which
                            // picks the success toast.
                            if (isPay.equals("0")) {
                                Toast.makeText(CreateUserAwardActivity.this, getString(R.string.save_success_hint), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CreateUserAwardActivity.this, getString(R.string.exchange_success_hint), Toast.LENGTH_SHORT).show();
                            }

                            // On success the award list opens with isPay passed along, RESULT_OK
                            // goes to the caller and this screen finishes.
                            Intent intent = new Intent();
                            intent.setClass(CreateUserAwardActivity.this, UserAwardActivity.class);
                            intent.putExtra("isPay", isPay);
                            startActivity(intent);
                            CreateUserAwardActivity.this.setResult(RESULT_OK);
                            CreateUserAwardActivity.this.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获得商品信息，生成订单时使用，获得的是JSONArray
     *
     * @return JSONArray
     */
    public JSONArray getListVo(UserAwardListEntity.UserAwardEntity awardEntity)
    {
        // Each item becomes an object with id, count and needScore; an empty dataList gives "[]".
        JSONArray list = new JSONArray();
        for (ShopListEntity.ShopEntity entity : awardEntity.dataList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", entity.goodsId);
                jsonObject.put("count", entity.count);
                jsonObject.put("needScore", entity.needScore);

            } catch (Exception e) {
                // A failed put is only logged, and the object is still appended with whatever
                // fields were set.
                e.printStackTrace();
            }
            list.put(jsonObject);
        }
        return list;
    }


    /**
     * 通过网络连接取得积分数据
     */
    private void getUserScore() {
        // Also hides the score text, which stays hidden until the handler decides whether the user
        // must sign first.
        final Handler handler = getUserScoreHandler();
        //当前的数据
        andReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        addressV.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);
        userScoreTv.setVisibility(View.GONE);

        // Same pattern as getConsigneeList: the worker sends status 0 on exception, otherwise the
        // NetResult status and object.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    //拿到联网控制器，获得用户积分
                    NetController controller = new NetController(CreateUserAwardActivity.this);
                    NetResult hctResult = controller.getUserScore();
                    message.what = hctResult.status;
                    message.obj = hctResult;

                } catch (Exception e) {
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    private Handler getUserScoreHandler() {
        return new Handler() {
            //获取积分信息的回调
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                    //网络无连接
                    case 0:
                        // On failure only the reload view shows, and the reload button now retries
                        // the score fetch rather than the consignee list.
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        andReloadV.setVisibility(View.VISIBLE);
                        addressV.setVisibility(View.GONE);
                        dataV.setVisibility(View.GONE);
                        btnReload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getUserScore();
                            }
                        });
                        userScoreTv.setVisibility(View.GONE);

                        break;
                    //成功获得有效数据
                    case 2:
                        // The address row is shown only for country IDs "1" and "9", matching the
                        // rule used when the address was loaded.
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        andReloadV.setVisibility(View.GONE);
                        if(userInfoUtils.getCountrySignID().equals("1") || userInfoUtils.getCountrySignID().equals("9"))
                        {
                            addressV.setVisibility(View.VISIBLE);
                        }
                        dataV.setVisibility(View.VISIBLE);
                        //获得积分
                        userScoreTv.setVisibility(View.VISIBLE);

                        UserAwardListEntity.UserAwardEntity awardEntity =(UserAwardListEntity.UserAwardEntity) getIntent().getSerializableExtra("UserAwardEntity");
                        // The adapter is built before scoreEntity is assigned; both must be set
                        // before the exchange checks use them.
                        awardAdapter = renderShopListLv(awardEntity);
                        hctResult = (NetResult) msg.obj;
                        scoreEntity = (UserScoreListEntity.UserScoreEntity) hctResult.data;
                        // When idCardIsEmpty reports true, the user must sign first, so the score
                        // stays hidden and the exchange button opens the signing popup.
                        mBNeedSignUserInfo = UserScoreListEntity.UserScoreEntity.idCardIsEmpty(scoreEntity);
                        if (mBNeedSignUserInfo) {
                            //不显示
                            userScoreHintTv.setVisibility(View.GONE);
                            userScoreTv.setVisibility(View.GONE);

                        } else {
                            userScoreTv.setText(scoreEntity.score);
                            userScoreHintTv.setVisibility(View.VISIBLE);
                            userScoreTv.setVisibility(View.VISIBLE);

                        }
                        // The exchange listener is attached only after a successful score load, so
                        // tapping the button before then does nothing.
                        setExChangeListener(awardEntity);
                        break;
                    default:
                        break;
                }


            }
        };
    }

    /**
     * Binds the exchange button to the sign, balance, address and confirmation checks, run in that
     * order.
     */
    private void setExChangeListener(final UserAwardListEntity.UserAwardEntity awardEntity) {
        Button exchangeBtn = (Button)dataV.findViewById(R.id.btn_exchange);
        exchangeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // mBNeedSignUserInfo starts true and is cleared only by the score handler or the
                // success receiver; while set, the window is dimmed to alpha 0.5 and the signing
                // popup is shown instead of ordering.
                if (mBNeedSignUserInfo){
                    //需要重签用户资料
                    WindowManager.LayoutParams lp =  getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    SignUserInfoTipsPopupWindow signPW = new SignUserInfoTipsPopupWindow(CreateUserAwardActivity.this);
                    signPW.showAtLocation((View) findViewById(R.id.lyt_parent),
                            Gravity.CENTER,0,0);
                }else {
                    // Same balance rule as createOrder: a total above the user's score stops here
                    // with a toast.
                    BigDecimal totalScoreBD=awardAdapter.getBottomTotalScore(awardEntity.dataList);
                    BigDecimal userScoreBD=new BigDecimal(scoreEntity.score);
                    if(totalScoreBD.compareTo(userScoreBD)==1){
                        Toast.makeText(CreateUserAwardActivity.this, getResources().getString(R.string.score_is_pool_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An address is required only for country IDs "1" and "9"; other users may
                    // order with no consignee.
                    if (mConsigneeEntity == null &&("1".equals(userInfoUtils.getCountrySignID()) ||
                            "9".equals(userInfoUtils.getCountrySignID())))
                    {
                        Toast.makeText(CreateUserAwardActivity.this,getString(R.string.address_is_pool_hint),Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Stays empty unless a consignee exists and the country ID is "1" or "9",
                        // so other countries always send an empty address ID.
                        String userAddress = "";
                        if(null != mConsigneeEntity) {
                            if ("1".equals(userInfoUtils.getCountrySignID())||
                                    "9".equals(userInfoUtils.getCountrySignID())){
                                userAddress = mConsigneeEntity.addressId;
                            }
                        }
                        List<String> contents = new ArrayList<String>();
                        List<String> buttons = new ArrayList<String>();
                        // Passed to setScrollViewHeight to fix the height of the dialog's text
                        // area.
                        int height = 130;
                        buttons.add(getString(R.string.cancel_hint));
                        buttons.add(getString(R.string.iChannel_camera_ok));
                        contents.add(getString(R.string.scrore_sub_while));
                        // Button index 0 is cancel and index 1 is confirm; the styling calls below
                        // address them by those same indexes.
                        final HwpartnerBaseDialog hwpartnerBaseDialog = new HwpartnerBaseDialog(CreateUserAwardActivity.this, getString(R.string.evrnt_call_back_tips), contents, buttons);
                        hwpartnerBaseDialog.setDetailGravity(Gravity.CENTER);
                        hwpartnerBaseDialog.setDetailTextColor(0, Color.parseColor("#a1a1a1"));
                        hwpartnerBaseDialog.setBtnbackground(0, R.drawable.app_down_gray);
                        hwpartnerBaseDialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
                        hwpartnerBaseDialog.setBtnbackground(1, R.drawable.app_down_ok);
                        hwpartnerBaseDialog.setBtnTextColor(1, Color.parseColor("#ffffff"));
                        hwpartnerBaseDialog.setScrollViewHeight(height);
                        hwpartnerBaseDialog.setCanceledOutside(false);
                        hwpartnerBaseDialog.setBackCancelable(true);
                        hwpartnerBaseDialog.show();
                        // Copied into a final local so the anonymous listener can capture it.
                        final String finalUserAddress = userAddress;
                        hwpartnerBaseDialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
                            @Override
                            public void onDialogItemClick(int TagId) {
                                hwpartnerBaseDialog.dismiss();
                                // Only TagId 1, the confirm button, places the order; any other
                                // tag just closes the dialog.
                                if (TagId == 1) {
                                    // isPay "1" makes this an exchange; the award's orderId
                                    // decides inside createOrder whether a new order is created or
                                    // an existing one updated.
                                    createOrder(view, awardEntity.orderId, finalUserAddress, "1", getListVo(awardEntity).toString());
                                }
                            }
                        });
                    }
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply from the address picker is handled; cancelling leaves the current
        // address and consignee unchanged.
        if (RESULT_OK == resultCode && IChannelConst.REQUEST_CODE_CREATE_USER_AWARD_ACTIVITY_2_CONSIGNEE_ADDRESS_ACTIVITY == requestCode) {
            // Replaces mConsigneeEntity, so the next exchange sends the picked entry's addressId.
            ConsigneeListEntity.ConsigneeEntity consigneeEntity = (ConsigneeListEntity.ConsigneeEntity) data.getSerializableExtra("ConsigneeEntity");
            TextView addressTv = (TextView) findViewById(R.id.tv_address);
            addressTv.setText(consigneeEntity.address);
            mConsigneeEntity = consigneeEntity;
        }
    }

    /**
     * 初始化对话框
     */
    private void initPopupView() {
        // Created once and reused by every later showPopupView call.
        if (null == mOrderSavePopupWindow) {
            mOrderSavePopupWindow = new OrderSavePopupWindow(this);
        }
    }

    /**
     * 	显示对话框
     */
    private void showPopupView() {
        initPopupView();

        // Anchored to the root layout and centered on screen.
        View convertView = findViewById(R.id.lyt_parent);
        mOrderSavePopupWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // The back key is always consumed here; when online it shows the save popup for every
        // login type, unlike the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

			//无网络时直接返回
			if (!NetworkUtils.isConnectivityAvailable(CreateUserAwardActivity.this)) {
				finish();
			} else {
				//提示用户是否要存储草稿
				showPopupView();
			}
			
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

	/**
	 * Updates the score display when a matching broadcast arrives.
	 */
	private class SignUserInfoSuccessReceiver extends BroadcastReceiver {

        /**
		 * 在确定重签的时候会收到
		 * 更新积分显示
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is acted on only when the calling UID equals this app's own UID.
            if(Binder.getCallingUid() == android.os.Process.myUid()){
                UserScoreListEntity.UserScoreEntity scoreEntity =(UserScoreListEntity.UserScoreEntity ) intent.getSerializableExtra("UserScoreEntity");
                TextView userScoreHintTv = (TextView) findViewById(R.id.tv_my_score_hint);
                TextView userScoreTv = (TextView) findViewById(R.id.tv_my_score);

                // The local scoreEntity shadows the field, so only the shown text and the flag
                // change; the balance check still uses the field set by getUserScore.
                userScoreTv.setText(scoreEntity.score);
                userScoreHintTv.setVisibility(View.VISIBLE);
                userScoreTv.setVisibility(View.VISIBLE);
                mBNeedSignUserInfo = false;
            }
		}
	}
}
