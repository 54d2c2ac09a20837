/*
 * Shows pushed messages, passed in as the single string extra "MSG", as a list. onCreate reads the
 * extra, and when it is not empty setData splits it into records and fields, builds one map per
 * record and hands the list to IChannelMessageAdapter.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.IChannelMessageAdapter;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IChannelProfileMessageActivity extends RootActivity {

	private ListView messageList;
	/**
	 * listview 数据
	 */
	List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
	private List<String> titleArray = new ArrayList<String>();
	private List<String> timeArray = new ArrayList<String>();
	private List<String> contentArray = new ArrayList<String>();
	/**
	 * 获取首页消息推送传入的数据
	 */
	private String messageContent;
	private IChannelMessageAdapter messageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannel_message);
		messageContent = getIntent().getStringExtra("MSG");
		initWidgets();
		if(!IChannelUtils.isEmpty(messageContent)){
			setData();
		}
	}
	private void initWidgets(){
		ImageButton leftButton;
		TextView middleText ;
		leftButton = (ImageButton)findViewById(R.id.btn_left);
		middleText = (TextView)findViewById(com.huawei.mjet.R.id.tv_title);
		leftButton.setVisibility(View.VISIBLE);
		middleText.setText(getResources().getString(R.string.iChannel_profile_message));
		messageList = (ListView)findViewById(R.id.profile_message_listview);
		
		leftButton.setOnClickListener(new OnClickListener() {  //左边按钮
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	/**
	 * 填充数据
	 */
	private void setData(){
		// A record with fewer than three fields throws here; the catch then skips setting the
		// adapter, so the list stays blank even when earlier records were complete.
		try{
			// Records are split on "$$$" and fields on "|||" as title, content and time:
			// "A|||B|||C$$$D|||E|||F" gives two rows, the first with title A, content B and time
			// C.
			String[] messageArray = messageContent.split("\\$\\$\\$");
			for (int i = 0; i < messageArray.length; i++) {
				
				String title = messageArray[i].split("\\|\\|\\|")[0];
				titleArray.add(title);
				String content = messageArray[i].split("\\|\\|\\|")[1];
				contentArray.add(content);
				String time = messageArray[i].split("\\|\\|\\|")[2];
				timeArray.add(time);
				
				HashMap<String ,Object> dataMap= new HashMap<String, Object>();
				// Index i lines up with the three lists because each pass adds exactly one entry
				// to each.
				dataMap.put("time", timeArray.get(i));
				dataMap.put("title", titleArray.get(i));
				dataMap.put("content", contentArray.get(i));
				dataList.add(dataMap);
			}
			messageAdapter = new IChannelMessageAdapter(IChannelProfileMessageActivity.this, dataList);
			messageList.setAdapter(messageAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}
