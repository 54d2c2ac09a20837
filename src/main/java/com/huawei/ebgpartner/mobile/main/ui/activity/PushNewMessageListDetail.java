/*
 * Lists business messages in a pull-to-refresh list and, on opening, asks the server through
 * NetController to mark unread messages as read on a background thread. getContentView supplies
 * the layout to ParternerBaseActivity. onCreate wires the title bar, builds the list through
 * BusMsgListHandler and BusMsgListAdapter with key "1", and then sends the read update. A result
 * with request code 36 and RESULT_OK shows TimeOutInputPswPopupWindow. Confirming it relaunches
 * OutAndInGoodsNoteActivity with request code 36, so each successful return prompts again.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.BusMsgListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.BusMsgListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.TimeOutInputPswPopupWindow;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

public class PushNewMessageListDetail extends ParternerBaseActivity {
    /**
     * Created on first use and then reused. Its listener is replaced each time it is shown.
     */
    private TimeOutInputPswPopupWindow timeOutInputPswPopupWindow;
	@Override
	protected int getContentView() {
		// Layout that the findViewById calls in this activity look up views in.
		return R.layout.activity_bus_msg_list_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleButtonBar(); 
		initWindown();
	}

	private void initTitleButtonBar() {
		View leftBtn =  findViewById(R.id.btn_left);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IChannelUtils.saveOpration(PushNewMessageListDetail.this, "p_155");
				PushNewMessageListDetail.this.finish();
			}
		});
		TextView title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		title.setText(this.getString(R.string.bus_msg_title));
	}

	@Override
	protected void timeoutFinish() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 36 is also the code ShowPopupWindown launches with. If the Action extra is missing
		// or different, the intent stays null and the popup's ok button does nothing.
		if(requestCode==36 && resultCode==RESULT_OK) {
			Intent intent = null;
			if(data != null && "OutAndInGoodsNoteActivity".equals(data.getStringExtra("Action"))) {
				intent = new Intent(this, OutAndInGoodsNoteActivity.class);
				// row_idx from the returned data is passed on unchanged to the relaunched
				// activity.
				intent.putExtra("row_idx", data.getStringExtra("row_idx"));
			}
			ShowPopupWindown(intent);
		}
	}

	private void initWindown() {

		setView();   
		setHasRead();
	}
  
	/** 
	 * 设置已读
	 */
	private void setHasRead() {
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				NetResult result = new NetResult();
				switch (msg.what) {
				case 2:
					result = (NetResult) msg.obj;
					int status = result.status;
					break;
				}
			}

		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					NetController cntroller = new NetController(PushNewMessageListDetail.this);
					NetResult result = cntroller.updateNotReadStatus();
					// Only status 2 is forwarded with its result. Any other status is reported as
					// what 0 with no object.
					if (result.status == 2) {
						msg.what = result.status;
						msg.obj = result;
					} else {
						msg.what = 0;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even after an exception, in which case the message keeps what 0 and a null
				// obj, which the handler's switch ignores.
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private void setView() {
		View converView =  findViewById(R.id.lyt_root);
		PullToRefreshListView listView = (PullToRefreshListView)converView.findViewById(R.id.lst_default_list);
		// The adapter is not stored. Its constructor receives the list view, root view, loading
		// and reloading layouts, and handler.
		BusMsgListHandler mHandler = new BusMsgListHandler(PushNewMessageListDetail.this, converView, "1");
		new BusMsgListAdapter(listView,PushNewMessageListDetail.this, converView, R.layout.layout_loading,
				R.layout.layout_reloading, mHandler);
		 
	}

    public void ShowPopupWindown(final Intent intent){
        View.inflate(this, R.layout.layout_default_home_title_button_bar,null);
        if (timeOutInputPswPopupWindow == null) {
            timeOutInputPswPopupWindow = new TimeOutInputPswPopupWindow(this, R.style.PassWord_style);
        }

        timeOutInputPswPopupWindow.show();
        timeOutInputPswPopupWindow.setListener(new TimeOutInputPswPopupWindow.DialogListener() {

            @Override
            public void ok() {
                // With a null intent, confirming only closes the flow and starts nothing.
                if(intent != null) {
                	startActivityForResult(intent,36);
                } 
            }

            @Override
            public void cancel() {

            }

            @Override
            public void error() {

            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
