/*
 * A full-width popup, inflated from popup_save_order, with cancel and confirm actions for saving
 * an award order. Cancel closes the popup and finishes the host activity. Confirm only does real
 * work when the host is a CreateUserAwardActivity. In that case it reads the award entity from the
 * intent, builds the JSON list with getListVo, and requires a consignee address for country sign
 * IDs "1" and "9". It then opens a two-button dialog, and that dialog's second button calls
 * createOrder before the activity is finished.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CreateUserAwardActivity;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OrderSavePopupWindow extends PopupWindow {

	private Activity activity;
	private View mConvertView;
	

	public OrderSavePopupWindow(Activity aty) {
		super(aty);
		this.activity = aty;
		initOrderWindow();
	}
	

	
	@SuppressWarnings("deprecation")
	private void initOrderWindow() {
		mConvertView = getLayout();
		setContentView(mConvertView);
		setBackgroundDrawable(new BitmapDrawable()); // 使得点击屏幕其它区域能关闭popwindow
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		renderWindow();

	}

	private void renderWindow() {
		View cancelV = mConvertView.findViewById(R.id.tv_cancel);
		cancelV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});

		View confirmV = mConvertView.findViewById(R.id.tv_confirm);
		confirmV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Any other host skips this whole block and only reaches the dismiss call at the
				// end.
				if (activity instanceof CreateUserAwardActivity) {
					final UserAwardListEntity.UserAwardEntity awardEntity = (UserAwardListEntity.UserAwardEntity) activity.getIntent().getSerializableExtra("UserAwardEntity");
					final JSONArray list = ((CreateUserAwardActivity) activity).getListVo(awardEntity);

					// For country sign IDs "1" and "9" an address is mandatory. If there is none,
					// the user sees a hint toast and the popup closes without opening the dialog,
					// and the activity stays open.
					if (((CreateUserAwardActivity) activity).mConsigneeEntity == null && ("1".equals(userInfoUtils.getCountrySignID()) || "9".equals(userInfoUtils.getCountrySignID()))) {
						Toast.makeText(activity, activity.getString(R.string.address_is_pool_hint), Toast.LENGTH_SHORT).show();
						dismiss();
						return;
					}
					// Example: country "1" with a consignee gives its addressId, while country "5"
					// gives "" even when a consignee exists.
					final String userAddress = ((((CreateUserAwardActivity) activity).mConsigneeEntity != null) && ("1".equals(userInfoUtils.getCountrySignID()) || "9".equals(userInfoUtils.getCountrySignID()))) ? ((CreateUserAwardActivity) activity).mConsigneeEntity.addressId : "";

					List<String> contentList = new ArrayList<String>();
					List<String> buttonList = new ArrayList<String>();
					buttonList.add(activity.getString(R.string.cancel_hint));
					buttonList.add(activity.getString(R.string.iChannel_camera_ok));
					contentList.add(activity.getString(R.string.scrore_sub_while));
					final HwpartnerBaseDialog baseDialog = new HwpartnerBaseDialog(activity, activity.getString(R.string.evrnt_call_back_tips), contentList, buttonList);
					int height = 130;
					baseDialog.setDetailGravity(Gravity.CENTER);
					baseDialog.setDetailTextColor(0, Color.parseColor("#a1a1a1"));

					baseDialog.setBtnbackground(0, R.drawable.app_down_gray);
					baseDialog.setBtnTextColor(0, Color.parseColor("#ffffff"));
					baseDialog.setBtnbackground(1, R.drawable.app_down_ok);
					baseDialog.setBtnTextColor(1, Color.parseColor("#ffffff"));
					baseDialog.setScrollViewHeight(height);

					// 是否点击空白区域可以取消
					baseDialog.setCanceledOutside(false);
					// 设置返回键按钮是否取消
					baseDialog.setBackCancelable(true);
					baseDialog.show();
					// Only tagId 1 places the order, passing the captured award id, address and
					// list JSON with "0". Every choice, including tag 0, closes the dialog and
					// then finishes the activity.
					baseDialog.setOnDialogItemClickListener(new DialogItemClickListenerImpl() {
						@Override
						public void onDialogItemClick(int tagId) {
							baseDialog.dismiss();
							if (tagId == 1) {
								((CreateUserAwardActivity) activity).createOrder(v, awardEntity.orderId, userAddress, "0", list.toString());
							}
							activity.finish();
						}

					});
				}
				// show() does not block, so this runs right after the dialog appears: the popup
				// closes while the dialog waits for a choice.
				dismiss();
			}
		});
	}

	/**
	 * Inflating with a null parent ignores the root's layout params, so the size comes from
	 * setWidth and setHeight in initOrderWindow.
	 */
	private View getLayout() {
		return activity.getLayoutInflater().inflate(R.layout.popup_save_order, null);
	}

}
