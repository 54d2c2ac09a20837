/*
 * Shows a channel-map dealer's details and lets the user phone it. The dealer arrives either as a
 * CloudItemDetail under "clouditem" or as plain "title" and "address" extras. Either way, poiName
 * drives both the title bar and a background getPartnerInfo lookup. A main-thread Handler fills
 * homepage, email, certification, authorised product and area from the reply, or the "none" texts
 * on failure, and stores the phone used by the call button. initTopbar must run before initDetail,
 * because it assigns loadView, which initDetail shows at once.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.cloud.model.CloudImage;
import com.amap.api.cloud.model.CloudItemDetail;
import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.PartnerInfoEntity;
import com.huawei.ebgpartner.mobile.main.service.XPAApplication;
import com.huawei.ebgpartner.mobile.main.ui.view.ConfirmDialog;
import com.huawei.ebgpartner.mobile.main.ui.view.Listener;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

/**
 * 渠道地图-经销商详情
 */
public class MapDealerDetailActivity extends RootActivity {
	
	private CloudItemDetail mItem; // POI实体
	private String poiName; // POI名称
	private String poiAddress; // POI地址
	private String phone; // 电话
	private String poiId;
	private TextView email; // 邮箱

	private List<CloudImage> mImageitem;// 附带图片列表
	private LinearLayout loadView; // 加载进度条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_dealerdetail);
		// 获取传递过来的POI
		mItem = this.getIntent().getParcelableExtra("clouditem");

		if (mItem != null) {
			// 初始化数据
			initData(mItem);
		} else {
			// 获取传递过来的名称和地址
			poiName = getIntent().getStringExtra("title");
			poiAddress = getIntent().getStringExtra("address");
		}
		// 初始化控件
		initWidgets();
	}

	/**
	 * 初始化数据
	 * 
	 * @param item
	 */
	private void initData(CloudItemDetail item) {
		// Reads from the mItem field rather than the parameter. As called from onCreate, both
		// refer to the same object.
		poiId = mItem.getID();
		poiName = mItem.getTitle();
		poiAddress = mItem.getSnippet();
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		// 初始化Topbar
		initTopbar();
		// 初始化详情页面
		initDetail();

	}

	private void initDetail() {

		// Stays visible until the handler runs; the handler hides it first, whatever the outcome.
		loadView.setVisibility(View.VISIBLE);

		email = (TextView) findViewById(R.id.poi_email);
		final TextView poiWww = (TextView) findViewById(R.id.poi_www);// 主页
		final TextView approve = (TextView) findViewById(R.id.map_dealer_approve_tv);
		final TextView productName = (TextView) findViewById(R.id.map_dealer_productName_tv);
		final TextView country = (TextView) findViewById(R.id.map_dealer_country_tv);
		final TextView approve_title = (TextView) findViewById(R.id.map_dealer_approve_title);
		TextView Address = (TextView) findViewById(R.id.poi_address);

		// The address is shown at once from the extras, with full-width characters converted, and
		// the lookup never changes it.
		Address.setText(poiAddress == null ? "" : ToDBC(poiAddress));
		final Handler loadDetail = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				loadView.setVisibility(View.GONE);
				NetResult netResult = new NetResult();

				switch (msg.what) {
				case 2: // 成功
					netResult = (NetResult) msg.obj;
					PartnerInfoEntity entity = (PartnerInfoEntity) netResult.data;
					// A successful reply without an entity changes no text and leaves phone unset,
					// so the call button will offer the placeholder.
					if(entity != null){
						phone = entity.phoneNumber;
						// Appending "" makes a null homepage or email display as the text "null"
						// rather than throwing.
						poiWww.setText(entity.homePage+"");
						email.setText(entity.partnerEmail+"");
						approve_title.setText(XPAApplication.getAppContext().getString(R.string.attestation));
						if(!TextUtils.isEmpty(entity.programName)){
							// Each field is prefixed with its label string, or replaced by the
							// matching "none" string when empty. For example, an empty productName
							// shows empower_product_no.
							approve.setText(XPAApplication.getAppContext().getString(R.string.attestation_plane_name)+ToDBC(entity.programName));
						}else {
							approve.setText(XPAApplication.getAppContext().getString(R.string.attestation_plane_name_no));
						}

						if(!TextUtils.isEmpty(entity.productName)){
							productName.setText(XPAApplication.getAppContext().getString(R.string.empower_product)+ToDBC(entity.productName));
						}else {
							productName.setText(XPAApplication.getAppContext().getString(R.string.empower_product_no));
						}

						if(!TextUtils.isEmpty(entity.CountryForArea)){
							country.setText(XPAApplication.getAppContext().getString(R.string.empower_area)+entity.CountryForArea);
						}else {
							country.setText(XPAApplication.getAppContext().getString(R.string.empower_area_no));
						}
					}
					break;
				// Also reached after an exception in the thread. A new Message's what starts at 0
				// and was never set there.
				case 0: // 失败
					approve_title.setText(XPAApplication.getAppContext().getString(R.string.attestation));
					approve.setText(XPAApplication.getAppContext().getString(R.string.attestation_plane_name_no));
					productName.setText(XPAApplication.getAppContext().getString(R.string.empower_product_no));
					country.setText(XPAApplication.getAppContext().getString(R.string.empower_area_no));
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {

				Message msg = new Message();

				try {
					NetController netController = new NetController(
							MapDealerDetailActivity.this);
					NetResult netResult;
					// With no name, the thread returns before sending any message, so the handler
					// never runs.
					if(TextUtils.isEmpty(poiName))
						return;
					netResult = netController.getPartnerInfo(poiName);
					// Any status other than 2 is collapsed to 0, so the handler sees only success
					// or failure.
					if (netResult.status == 2) {
						msg.what = netResult.status;

						msg.obj = netResult;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				loadDetail.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 初始化标题
	 */
	private void initTopbar() {

		loadView = (LinearLayout) findViewById(R.id.map_dealer_info_load);

		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		ImageButton callIv = (ImageButton) findViewById(R.id.btn_right);
		callIv.setVisibility(View.VISIBLE);
		ImageButton backIv = (ImageButton) findViewById(R.id.btn_left);
		backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IChannelUtils.saveOpration(MapDealerDetailActivity.this,"p_068");
				finish();
			}
		});
		callIv.setImageResource(R.drawable.map_cell);

		// Appending "" shows a missing name as "null" rather than throwing.
		titleTv.setText(poiName + "");

		callIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty phone becomes the placeholder text so the dialog has something to show.
				// The confirm action then finds the placeholder and places no call.
				if(TextUtils.isEmpty(phone)){
					phone = getString(R.string.phone_is_empty);
				}
				final ConfirmDialog dialog = new ConfirmDialog(
						MapDealerDetailActivity.this,
						getString(R.string.call_confirm), phone,
						new Listener() {

							@Override
							public void onClick(View v) {
								super.onClick(v);
								IChannelUtils.saveOpration(MapDealerDetailActivity.this,"p_069");
								if (!phone
										.contains(getString(R.string.phone_is_empty))) {
									String realPhone;

									// Only the first of several slash-separated numbers is
									// dialled, with dashes removed. For example, "010-1234/5678"
									// becomes "0101234".
									if (phone.contains("/")) {
										realPhone = phone.split("/")[0];
									} else {
										realPhone = phone;
									}
									String finalRealPhone;
									if (realPhone.contains("-")) {
										finalRealPhone = realPhone.replace("-", "");
									} else {
										finalRealPhone = realPhone;
									}
									// ACTION_CALL dials immediately rather than opening the
									// dialer, which Android allows only with the CALL_PHONE
									// permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL);
									Uri data = Uri.parse("tel:"
											+ finalRealPhone);
									intent.setData(data);
									startActivity(intent);
								}
							}

						}, new Listener() {

							@Override
							public void onClick(View v) {
								super.onClick(v);
							}

						}, getString(R.string.loginout_cancel));
				dialog.show();
			}
		});

	}

	 /**
	  * 全角转半角
	  */
     private String ToDBC(String input) {
             // Converts on a copy of the characters, so the input string is unchanged. The
             // ideographic space 12288 becomes an ordinary space. Characters 65281 to 65374 shift
             // down by 65248, so full-width "Ａ" (65313) becomes "A" (65). All other characters are
             // kept.
             char[] c = input.toCharArray();
             for (int i = 0; i< c.length; i++) {
	
                     if (c[i] == 12288) {
                             c[i] = (char) 32;
                             continue;
                     }
	
             if (c[i]> 65280&& c[i] < 65375)
                     c[i] = (char) (c[i] - 65248);
             }
            return new String(c);
    }
}
