/*
 * Lets the user pick between two QR codes; each choice sets its own hint text, image and share
 * content, and a button opens a share popup. The PopupWindowUtils instance is obtained again at
 * each use, and each radio change calls initSharePopWindow so that the next showShareWindom shares
 * the chosen code's content. onCreate configures the popup for the first code before any listener
 * is attached, so sharing works before the user changes the choice.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.PopupWindowUtils;
import com.huawei.ichannel.mobile.main.R;

public class IChannalShareActivity extends RootActivity {

	protected RadioGroup codeRg;
	protected ImageView qrcodeIv;
	protected RadioButton huaweiQrcode;
	protected RadioButton iChannelQrcode;
	protected Button shareBtn;
	protected View shareView;
	/**
	 * Declared here, but the share popup shown to the user comes from PopupWindowUtils.
	 */
	protected PopupWindow shareWindom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichannal_share_main);
		initWidgets();
		addListener();

	}

	private void initWidgets() {
		initTopBar();
		codeRg = (RadioGroup) findViewById(R.id.share_code_radiogroup);
		qrcodeIv = (ImageView) findViewById(R.id.share_qrcode_iv);
		huaweiQrcode = (RadioButton) findViewById(R.id.share_huawei_qrcode);
		iChannelQrcode = (RadioButton) findViewById(R.id.share_iChannel_qrcode);
		shareBtn = (Button) findViewById(R.id.share_btn);
		shareView = findViewById(R.id.share_above_view);
		String description = getResources().getString(R.string.ichannal_share_huawei_description);
		// Prepares the share popup with the first code's link, title, description and image,
		// anchored to shareView.
		PopupWindowUtils.getInstance(this).initSharePopWindow("zh",
				"http://portal.example/m/Service/MEAPRESTFreeServlet?service=mtl_webResource&h5/html/partnerqrcode.html?from=groupmessage&isappinstalled=1",
				getResources().getString(R.string.ichannal_share_huawei_title), description, "", shareView,
				R.drawable.ichannal_huawei_share_img, IChannalShareActivity.this);

	}

	private void initTopBar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getResources().getString(R.string.ichannal_profile_share_firends));
		ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IChannalShareActivity.this.finish();
			}
		});
	}

	private void addListener() {
		codeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch flips the pressed and unpressed styles of both buttons, swaps the
				// hint text and QR image, then prepares the share popup again with that code's
				// content.
				switch (checkedId) {
				case R.id.share_huawei_qrcode:
					huaweiQrcode.setBackgroundResource(R.drawable.ichannal_share_radiobtn_pressed);
					TextView categoryTv = (TextView) findViewById(R.id.share_hint_tv);
					categoryTv.setText(getResources().getString(R.string.ichannal_profile_share_hint1));
					huaweiQrcode.setTextColor(getResources().getColor(R.color.iChannel_login_red));
					iChannelQrcode.setBackgroundResource(R.drawable.ichannal_share_radiobtn_unpressed);
					iChannelQrcode.setTextColor(getResources().getColor(R.color.iChannel_code_gray));
					qrcodeIv.setImageResource(R.drawable.hw_partner_qrcode);
					String description = getResources().getString(R.string.ichannal_share_huawei_description);
					PopupWindowUtils.getInstance(IChannalShareActivity.this).initSharePopWindow("zh",
							"http://portal.example/m/Service/MEAPRESTFreeServlet?service=mtl_webResource&h5/html/partnerqrcode.html?from=groupmessage&isappinstalled=1",
							getResources().getString(R.string.ichannal_share_huawei_title), description, "", shareView,
							R.drawable.ichannal_huawei_share_img, IChannalShareActivity.this);
					break;
				case R.id.share_iChannel_qrcode:
					// Only the second code passes an operation code to saveOpration; the first
					// branch records none.
					IChannelUtils.saveOpration(IChannalShareActivity.this, "p_049");
					iChannelQrcode.setBackgroundResource(R.drawable.ichannal_share_radiobtn_pressed);
					TextView huaweiTv = (TextView) findViewById(R.id.share_hint_tv);
					huaweiTv.setText(getResources().getString(R.string.ichannal_profile_share_hint2));
					iChannelQrcode.setTextColor(getResources().getColor(R.color.iChannel_login_red));
					huaweiQrcode.setBackgroundResource(R.drawable.ichannal_share_radiobtn_unpressed);
					huaweiQrcode.setTextColor(getResources().getColor(R.color.iChannel_code_gray));
					qrcodeIv.setImageResource(R.drawable.hw_qrcode_image);
					PopupWindowUtils.getInstance(IChannalShareActivity.this).initSharePopWindow("zh",
							"http://apps.example/chlnewsdep/welcome.html", getResources().getString(R.string.ichannal_share_title),
							getResources().getString(R.string.ichannal_share_description), "", shareView,
							R.drawable.ic_applogo, IChannalShareActivity.this);
					break;
				}
			}
		});

		// 点击分享按钮
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the application context rather than the activity to saveOpration.
				IChannelUtils.saveOpration(IChannalShareActivity.this.getApplicationContext(), "p_050");
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Dims the whole window to half opacity; changes to getAttributes take effect only
				// once they are passed back through setAttributes.
				params.alpha = 0.5f;
				getWindow().setAttributes(params);
				// Shows the content most recently prepared by initSharePopWindow, over the main
				// layout.
				PopupWindowUtils.getInstance(IChannalShareActivity.this).showShareWindom(shareView,
						findViewById(R.id.share_main_layout));
			}
		});
	}

}
