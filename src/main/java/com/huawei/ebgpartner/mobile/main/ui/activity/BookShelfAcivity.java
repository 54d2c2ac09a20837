/*
 * Shows the user's bookshelf. A shelf passed in the launching Intent is used when present;
 * otherwise the shelf is loaded on a background thread, and the result comes back through a
 * Handler on the UI thread. Rendering builds a BookShelfAdapter, sets the book ids as push-service
 * tags, and registers the adapter's update receiver for the same broadcast action that BookAcivity
 * sends after adding a book. When a detail screen returns BOOK_DETAIL_DATA with RESULT_OK, the
 * shelf is fetched again silently and the existing adapter is updated in place. onDestroy
 * unregisters the receiver of the adapter built last.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.google.zxing.CaptureActivity;
import com.huawei.ebgpartner.mobile.main.baidu.push.Utils;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.BookFolderListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.BookShelfAdapter;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架
 */
public class BookShelfAcivity extends RootActivity {
    /**
     * Adapter of the most recently rendered list; it stays null until a list is rendered. Silent
     * refreshes update it in place, and onDestroy unregisters its receiver.
     */
    private BookShelfAdapter mSelf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf);
        initTitleButtonBar();
        initWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleButtonBar() {
        TextView titleTxt = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTxt.setText(R.string.iChannel_profile_data);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookShelfAcivity.this.finish();
            }
        });
        // The right title button opens the scanner with SCAN_TYPE "material";
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing scanner instance in the
        // task instead of stacking a new one.
        ImageButton StartQrCodeBtn = (ImageButton) findViewById(R.id.btn_right);
        StartQrCodeBtn.setVisibility(View.VISIBLE);
        StartQrCodeBtn.setImageResource(R.drawable.ic_shape_normal);
        StartQrCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开扫描界面扫描条形码或二维码
                Intent iChannelCode = new Intent(BookShelfAcivity.this,CaptureActivity.class);
                iChannelCode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iChannelCode.putExtra("SCAN_TYPE", "material");
                startActivity(iChannelCode);
            }
        });
    }

    private void initWindow() {
        getBookShelfCache();
    }

    /**
     * 优先使用传入的书架数据，否则从网络加载书架
     */
    private void getBookShelfCache() {
        LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_load);
        LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_reload);
        ListView dataLv = (ListView) findViewById(R.id.lst_default_list);
        // A shelf passed under mDeleteStatusBookListEntity skips the network request entirely.
        BookFolderListEntity.BookListEntity deleteStatusBookListEntity = (BookFolderListEntity.BookListEntity) getIntent()
                .getSerializableExtra("mDeleteStatusBookListEntity");
        if(deleteStatusBookListEntity != null){
            loadLyt.setVisibility(View.GONE);
            reloadLyt.setVisibility(View.GONE);
            dataLv.setVisibility(View.VISIBLE);
            // An empty or null list shows a hint toast but is still rendered, because
            // renderDataLst turns null into an empty list.
            if(deleteStatusBookListEntity.dataList == null || deleteStatusBookListEntity.dataList.size() == 0){
                Toast.makeText(BookShelfAcivity.this,
                        getString(R.string.bookshelf_is_empty_hint), Toast.LENGTH_SHORT).show();
            }
            renderDataLst(dataLv,deleteStatusBookListEntity.dataList);
        }else {
            getBookShelf(loadLyt, reloadLyt, dataLv, true);
        }
    }
    /**
     * 书架列表
     */
    private void getBookShelf(final LinearLayout loadLyt,
            final LinearLayout reloadLyt, final ListView dataLv, final boolean bShowLoadingLayout) {
        // With bShowLoadingLayout true, the load, reload and list layouts are switched and a new
        // adapter is built. With false, the layouts are left alone, failures are ignored, and only
        // an existing mSelf is refreshed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                case 0:
                    if (bShowLoadingLayout) {
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.VISIBLE);
                        dataLv.setVisibility(View.GONE);
                        // Retry goes through getBookShelfCache, so the Intent's shelf is checked
                        // again before fetching; the listener is on the whole reload layout.
                        reloadLyt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getBookShelfCache();
                            }
                        });
                    }
                    break;
                case 2:
                    hctResult = (NetResult) msg.obj;
                    BookFolderListEntity.BookListEntity listEntity = (BookFolderListEntity.BookListEntity) hctResult.data;
                    if (bShowLoadingLayout) {
                        loadLyt.setVisibility(View.GONE);
                        reloadLyt.setVisibility(View.GONE);
                        dataLv.setVisibility(View.VISIBLE);
                        if(listEntity.dataList == null || listEntity.dataList.size() == 0){
                            Toast.makeText(BookShelfAcivity.this,
                                    getString(R.string.bookshelf_is_empty_hint), Toast.LENGTH_SHORT).show();
                        }
                        renderDataLst(dataLv,listEntity.dataList);
                    }else {
                        // Silent path: the existing adapter's folders are replaced and redrawn;
                        // nothing happens if no adapter has been built yet.
                        if(mSelf != null){
                            mSelf.updateFolders(listEntity.dataList);
                            mSelf.notifyDataSetChanged();
                        }
                    }
                default:
                    break;
                }
            }
        };

        if (bShowLoadingLayout) {
            loadLyt.setVisibility(View.VISIBLE);
            reloadLyt.setVisibility(View.GONE);
            dataLv.setVisibility(View.GONE);
        }
        new Thread() {
            public void run() {
                Message book_shelf_msg = new Message();
                NetController controller = null;
                NetResult result = null;
                try {
                    controller = new NetController(BookShelfAcivity.this);
                    result = controller.getBookShelf();
                    // Status 2 is success; any other status becomes what 0, and an exception also
                    // leaves what at its default of 0, which shows the reload layout.
                    if (result.status == 2) {
                        book_shelf_msg.what = result.status;
                        book_shelf_msg.obj = result;
                    } else {
                        book_shelf_msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(book_shelf_msg);
            };
        }.start();
    }

    /**
     * A null list is treated as empty. Each call joins the book ids with commas for the push tags
     * (ids 3, 7, 9 give "3,7,9"), builds a new adapter into mSelf and registers that adapter's
     * receiver under the app's custom permission.
     */
    private void renderDataLst(ListView dataLv, ArrayList<BookEntity> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<BookEntity>();
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            String id = dataList.get(i).id;

            if (i != dataList.size() - 1) {
                stringBuilder.append(id+",");
            } else {
                stringBuilder.append(id);
            }
        }
        List<String> tags  = Utils.getTagsList(stringBuilder.toString());
        PushManager.setTags(getApplicationContext(), tags);
        mSelf = new BookShelfAdapter(dataLv, this, dataList);
        String updateReceiverAction = "cn.dns.intent.action.bookshelf";
        IntentFilter filter = new IntentFilter();
        filter.addAction(updateReceiverAction);
        registerReceiver(mSelf.getUpdateReceiver(), filter, "com.huawei.ichannel.mobile.main.myPermission", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches the shelf silently, then passes RESULT_OK on to whoever started this screen.
        if (requestCode == IChannelConst.BOOK_DETAIL_DATA
                && resultCode == Activity.RESULT_OK) {
            // 重新从RESTFUL接口读取当前页
            initPdfTotalCounts();
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the receiver of the current mSelf is unregistered, and only if an adapter was
        // built.
        if(mSelf != null && mSelf.getUpdateReceiver() != null){
            unregisterReceiver(mSelf.getUpdateReceiver());
        }
    }

    /**
     * Looks up the same views and reloads without the loading layout, so the visible list stays on
     * screen while it updates.
     */
    private void initPdfTotalCounts() {
        LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_load);
        LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_reload);
        ListView dataLv = (ListView) findViewById(R.id.lst_default_list);
        getBookShelf(loadLyt, reloadLyt, dataLv,false);
    }
}
