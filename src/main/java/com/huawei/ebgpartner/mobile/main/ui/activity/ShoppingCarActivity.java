/*
 * Shows the shopping cart screen. On creation it sets up the title bar, then fetches the user's
 * score on a worker thread and passes the result to a Handler on the main thread. On success the
 * loading and reload layouts are hidden, the score text is written, and the cart list is built
 * from the same score entity. On failure the reload layout appears, and its button repeats the
 * fetch. A receiver registered in onCreate and removed in onDestroy rewrites the score text when
 * the sign-success action arrives from this app's own uid.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity.UserScoreEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.ShoppingCarListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.ShoppingCarListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ichannel.mobile.main.R;

/**
 * 
 * Description: 购物车 <br>
 * 
 */
public class ShoppingCarActivity extends RootActivity {
    /**
     * Kept in a field so onDestroy can unregister this same instance.
     */
    private SignUserInfoSuccessReceiver sReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        initTitleButtonBar();
        initWindow();
        initReceiver();
    }

    private void initReceiver() {
        sReceiver = new SignUserInfoSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dns.intent.action.sign.user.info.success");
        // Passing a permission means only senders that hold it can deliver this action. The null
        // scheduler makes onReceive run on the main thread.
        registerReceiver(sReceiver, filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }

    @Override
    protected void onDestroy() {
        // Only unregisters when a receiver instance was created, so a receiver that was never
        // registered is not passed to unregisterReceiver.
        if (sReceiver != null) {
            this.unregisterReceiver(sReceiver);
        }
        super.onDestroy();
    }

    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getString(R.string.shopping_car_hint));
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWindow() {
        getUserScore();
    }

    /**
     * 加载列表数据
     *
     * @param scoreEntity
     */
    public void initShoppingCarList(UserScoreEntity scoreEntity) {
        // The item handler and the adapter get this same parent view, so the views they look up
        // come from one layout.
        View convertView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = (PullToRefreshListView) convertView
                .findViewById(R.id.lst_default_list);
        // 生成列表项处理器
        ShoppingCarListHandler handler = new ShoppingCarListHandler(this, convertView);
        // The adapter is not stored here. It gets the list view, the loading and reloading layout
        // ids, the item handler and the score entity from the fetch.
        new ShoppingCarListAdapter(listView, this, convertView,
                R.layout.layout_loading, R.layout.layout_reloading, handler, scoreEntity);
    }

    /**
     * 获取用户积分相关信息
     */
    private void getUserScore() {
        // These views are final so the Handler and the reload listener can still reach them after
        // this method returns.
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_reload);
        final Button btnReload = (Button) reloadLyt.findViewById(R.id.btn_default_list_reload);
        final View scoreCountV = findViewById(R.id.lyt_score_count);

        // 接收子线程请求结果的Handler
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            // The Handler is created on the calling thread, which is the main thread when called
            // from onCreate or a button click, so handleMessage can touch views.
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();

                // The what code is the NetResult status set by the worker thread. Status 2 renders
                // the data and 0 shows the reload layout. Any other status falls to default and
                // leaves the loading layout visible.
                switch (msg.what) {
                // 请求成功
                    case 2:
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        hctResult = (NetResult) msg.obj;
                        UserScoreEntity scoreEntity = (UserScoreEntity) hctResult.data;
                        renderUserScoreTv(scoreCountV, scoreEntity);
                        initShoppingCarList(scoreEntity);
                        break;
                    // 请求失败
                    case 0:
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);

                        // Each failure sets a new listener that replaces the previous one. A click
                        // calls getUserScore again, which builds a new Handler and a new thread.
                        btnReload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getUserScore();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            public void renderUserScoreTv(View scoreCountV, UserScoreEntity scoreEntity) {
                TextView userScoreTv = (TextView) scoreCountV
                        .findViewById(R.id.tv_my_score_title);
                // If idCardIsEmpty holds for the entity, the score line is hidden. Otherwise the
                // hint string is shown with the score appended, so a score of 120 shows the hint
                // followed by 120.
                if (UserScoreEntity.idCardIsEmpty(scoreEntity)) {
                    userScoreTv.setVisibility(View.GONE);
                } else {
                    userScoreTv.setText(getString(R.string.my_score_title_hint)
                            + scoreEntity.score);
                    userScoreTv.setVisibility(View.VISIBLE);
                }
            }
        };

        // These views are reset before every request, so a retry shows the loading layout again
        // and hides the score block.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        scoreCountV.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(ShoppingCarActivity.this);
                    NetResult result = controller.getUserScore();
                    message.what = result.status;
                    message.obj = result;
                } catch (Exception e) {
                    // An exception from the controller still produces a message with what 0, so
                    // the handler switches to the reload layout.
                    message.what = 0;
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 接收签到执行成功广播
     */
    private class SignUserInfoSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int callingUid = Binder.getCallingUid();
            // The text is updated only when the uid reported by Binder equals this process's uid.
            // The entity comes from the serializable extra and is shown with the same hint prefix
            // as the fetch path.
            if (callingUid == android.os.Process.myUid()) {
                UserScoreEntity scoreEntity = (UserScoreEntity) intent
                        .getSerializableExtra("UserScoreEntity");
                TextView userScoreTv = (TextView) findViewById(R.id.tv_my_score_title);
                userScoreTv.setText(getString(R.string.my_score_title_hint)
                        + scoreEntity.score);
                userScoreTv.setVisibility(View.VISIBLE);
            }
        }

    }
}
