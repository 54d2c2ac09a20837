/*
 * Shows one book's detail: it reads the title and id from the launching Intent, fetches the detail
 * on a background thread and renders the book's PDF list through PdfAdapter. Worker threads never
 * touch views. Each one posts a Message to a Handler created on the UI thread, and the Message's
 * what code picks which layouts are shown. The add button stays hidden until the detail has loaded
 * and mBookEntity is set. Tapping it either asks the user to log in or sends the add-to-shelf
 * request, which on success broadcasts the book to the bookshelf screen.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BookEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.PdfAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PleaseLoginPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

public class BookAcivity extends RootActivity {
    public static final int ACTIVITY_CODE_BOOK = 7;
    /**
     * Assigned only in the success branch of getBookDetail and read by doSubmit; the add button,
     * which leads to submission, is only made visible right after this is assigned.
     */
    private BookEntity mBookEntity;
    private Button mAddBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        initTitleButtonBar();
        initWindow();
    }

    private void initTitleButtonBar() {
        // A missing title extra yields null, which the TextView shows as empty text.
        final String sTitle = this.getIntent().getStringExtra("title");
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(sTitle);
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the back action under the code p_304 before closing the screen.
                IChannelUtils.saveOpration(BookAcivity.this, "p_304");
                BookAcivity.this.finish();
            }
        });
    }

    /**
     * 页面初始化
     */
    private void initWindow() {
        mAddBtn = (Button) findViewById(R.id.btn_add_2_product);
        // The id from the Intent is passed unchanged to the request and captured again for every
        // retry.
        final String sId = this.getIntent().getStringExtra("id");
        getBookDetail(sId);
    }

    /**
     * 书籍详细信息
     */
    private void getBookDetail(final String sId) {
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_list_reload);
        final ListView dataLv = (ListView) findViewById(R.id.lst_default_list);
        LinearLayout sorryLyt = (LinearLayout) findViewById(R.id.lyt_default_list_sorry);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_list_reload);
        // Created on the UI thread, so handleMessage runs there; the worker thread below only
        // fills in and sends a Message.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                // what 0: switches to the reload layout, and the reload button re-runs the whole
                // request with the same id, which first resets the layouts to the loading state.
                case 0:
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.VISIBLE);
                    dataLv.setVisibility(View.GONE);
                    mAddBtn.setVisibility(View.GONE);
                    reloadBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getBookDetail(sId);
                        }
                    });
                    break;
                // what 1 is sent for any non-2 status and for any exception; it replaces the
                // content with the sorry layout and swaps the title for the sorry text.
                case 1:
                    sorryLyt.setVisibility(View.VISIBLE);
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.GONE);
                    dataLv.setVisibility(View.GONE);
                    TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
                    titleTv.setText(R.string.request_sorry_title);
                    break;
                case 2:
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.GONE);
                    dataLv.setVisibility(View.VISIBLE);
                    hctResult = (NetResult) msg.obj;
                    mBookEntity =(BookEntity) hctResult.data;
                    // The add button is hidden when isAdd equals "no" and shown for any other
                    // value.
                    if (mBookEntity.isAdd.equals("no")) {
                        mAddBtn.setVisibility(View.GONE);
                    } else {
                        mAddBtn.setVisibility(View.VISIBLE);
                    }
                    renderDataLst(dataLv,mBookEntity);
                    // A new listener is set on every successful load; its popup field lives inside
                    // the listener, so one popup instance is reused across taps on the same load.
                    mAddBtn.setOnClickListener(new View.OnClickListener() {
                        private  PleaseLoginPopupWindow loginPopupWindow;
                        @Override
                        public void onClick(View view) {
                            // The stored name is read under the key LoginName with "NAME" as the
                            // default; only when IChannelUtils.isEmpty accepts it does the login
                            // popup appear instead of a submission.
                            String loginName = SharePreferenceUtil.getPreferenceStringValue(
                                    BookAcivity.this,
                                    "LoginName", "NAME");
                            if (IChannelUtils.isEmpty(loginName)) {
                                showPopupView();
                            } else {
                                doSubmit();
                            }
                        }

                        private void showPopupView() {
                            initPopupView();
                            loginPopupWindow.show();
                        }

                        private void initPopupView() {
                            // The popup is created lazily on the first tap that needs it.
                            if (loginPopupWindow == null) {
                                loginPopupWindow = new PleaseLoginPopupWindow(BookAcivity.this);
                            }
                        }
                    });
                    break;
                default:
                    break;
                }
            }
            void renderDataLst(ListView dataLv, BookEntity listEntity) {
                // The adapter instance is not stored; only its constructor receives the list view
                // and the loaded book.
                new PdfAdapter(dataLv, BookAcivity.this,listEntity);
            }
        };

        // The loading state is set before the thread starts, so a retry also goes back to the
        // spinner and hides the add button.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLv.setVisibility(View.GONE);
        mAddBtn.setVisibility(View.GONE);
        new Thread() {
            public void run() {
                Message message = new Message();
                NetController controller = null;
                NetResult result = null;
                try {
                    controller = new NetController(BookAcivity.this);
                    result = controller.getBookDetail(sId);
                    // Only status 2 counts as success and carries the result as obj; for example,
                    // a status of 0 becomes what 1, the sorry screen.
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    } else {
                        message.what = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 1;
                }
                // Exactly one message is sent per request, whether it succeeded, failed or threw.
                handler.sendMessage(message);
            };
        }.start();
    }
    private void doSubmit() {
        submit(mAddBtn, mBookEntity);
    }
    /**
     * The button is made unclickable at once so repeated taps cannot start parallel requests while
     * this one runs.
     */
    private void submit(View submit, final BookEntity bookEntity) {
        submit.setClickable(false);
        final ProgressBar loadPb = (ProgressBar) findViewById(R.id.pb_loading);
        loadPb.setVisibility(View.VISIBLE);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Whatever the outcome, the button becomes clickable again but is hidden, and the
                // progress bar is removed.
                submit.setClickable(true);
                submit.setVisibility(View.GONE);
                loadPb.setVisibility(View.GONE);
                NetResult hctResult = new NetResult();
                switch (msg.what) {
                // what 0 covers a non-2 status and also an exception, because Message.what keeps
                // its default of 0 when it is never assigned.
                case 0:
                    Toast.makeText(BookAcivity.this,
                            getString(R.string.network_suck_tip), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    hctResult = (NetResult) msg.obj;
                    ResultEntity entity = (ResultEntity) hctResult.data;
                    // A ResultEntity status of "0" means the book was added; any other value shows
                    // the network error toast.
                    if (entity.status.equals("0")) {
                        Toast.makeText(BookAcivity.this, getString(com.huawei.echannel.R.string.add_success), Toast.LENGTH_SHORT).show();
                        // The broadcast is limited to the app's own package and custom permission
                        // and uses the same action BookShelfAcivity registers its adapter's
                        // receiver for; unreadCount is reset to "0" before the book is attached.
                        Intent intent = new Intent("cn.dns.intent.action.bookshelf");
                        intent.setPackage("com.huawei.ichannel.mobile.main");
                        bookEntity.unreadCount="0";
                        intent.putExtra("bookEntity",bookEntity);
                        sendBroadcast(intent, "com.huawei.ichannel.mobile.main.myPermission");
                    } else {
                        Toast.makeText(BookAcivity.this,
                                getString(R.string.restapi_network_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                NetController controller = null;
                NetResult result = null;
                try {
                    controller = new NetController(BookAcivity.this);
                    getPdfIdList(bookEntity);
                    // The shelf request sends add_book_id, not the id used to load the detail.
                    result = controller.addToBookShelf(bookEntity.add_book_id);
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            };

            // Joins the PDF ids with underscores and trims the trailing one: ids 5, 8, 9 give
            // "5_8_9_" and then "5_8_9"; a null or empty list returns "".
            private String getPdfIdList(BookEntity bookEntity) {
                String pdfIdList = "";
                StringBuilder sb = new StringBuilder();
                if(bookEntity.dataList != null && bookEntity.dataList.size() > 0){
                    for(BookEntity.PdfEntity entity : bookEntity.dataList){
                        sb.append(entity.id);
                        sb.append("_");
                    }
                    if(sb.toString().endsWith("_")){
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    pdfIdList = sb.toString();
                }
                return pdfIdList;
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the login screen returns RESULT_OK for REQUEST_CODE_PLACARD_2_LOGIN, the pending
        // add is retried without another tap.
        if (resultCode == Activity.RESULT_OK && requestCode == IChannelConst.REQUEST_CODE_PLACARD_2_LOGIN) {
            doSubmit();
        }
    }
}
