/*
 * Modal password prompt: the user either re-enters the stored password to continue or cancels.
 * Both constructors inflate the layout and wire the two buttons. Back and outside touch cannot
 * cancel the dialog, so those buttons are the only way out. Results go to an optional
 * DialogListener and to static time-out flags in IChannelConst.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.echannel.utils.AppUtils;
import com.huawei.ichannel.mobile.main.R;

public class TimeOutInputPswPopupWindow extends RootDialog
{

	/** * 菜单界面 */
	private View mConvertView;

	/**
	 * 当前界面上下文，即目标界面的上次文
	 */
	private Activity mActivity;
	
	private DialogListener listener;
    
	/** * 构造 * * @param activity */
	public TimeOutInputPswPopupWindow(Activity activity, int theme) {
		super(activity, theme);
		this.mActivity = activity;
		initWindow();
	}
	
    public TimeOutInputPswPopupWindow(Activity activity, int activityCode,
            int theme)
    {
        super(activity, theme);
        this.mActivity = activity;
        initWindow();
    }

	/** * 初始化菜单 */
	private void initWindow() {
		// 绘制布局
		mConvertView = getLayout();
		// 设置界面
		setContentView(mConvertView);

		//设置点击外部不响应事件
		this.setCanceledOnTouchOutside(false);
		//不可取消
		this.setCancelable(false);
		renderWindow();
	}

	/** * 初始化按钮等控件，添加监听事件 */
	private void renderWindow() {
		final EditText passwordEt = (EditText) mConvertView.findViewById(R.id.et_psw);
        passwordEt.setFocusable(true);
        passwordEt.setFocusableInTouchMode(true);
        passwordEt.setClickable(true);
		TextView TvOk = (TextView) mConvertView.findViewById(R.id.tv_ok);
		TextView TvNo = (TextView) mConvertView.findViewById(R.id.tv_no);
		TvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				IChannelUtils.saveOpration(mActivity, "p_121");
				
				// Cancel leaves TIME_OUT_SHOW_CLICK false, the opposite of a successful entry
				// below.
				IChannelConst.TIME_OUT_SHOW_CLICK = false;
				if(listener!=null){
					listener.cancel();
				}
				dismiss();
			}
		});
		
		
		TvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				IChannelUtils.saveOpration(mActivity, "p_120");
				
				String InputPsw = passwordEt.getText().toString().trim();
				// The trimmed input must equal the value stored under the "PSW" key of the
				// "LoginName" preferences, so spaces typed around the password are ignored.
				String PSW = SharePreferenceUtil.getPreferenceStringValue(
						mActivity, "LoginName", "PSW");
				if (PSW.equals(InputPsw)) {
					// The broadcast is limited to this app's package and to receivers holding the
					// named permission.
					Intent intent = new Intent(IChannelConst.TIME_OUT_MINUE);
		            intent.setPackage("com.huawei.ichannel.mobile.main");
		            mActivity.sendBroadcast(intent,"com.huawei.ichannel.mobile.main.myPermission");
					// Restarts the time-out clock from now, and the field is then cleared so the
					// next showing starts empty.
					IChannelConst.TIME_OUT_LOGIN = System.currentTimeMillis();
					IChannelConst.TIME_OUT_SHOW_CLICK = true;
					passwordEt.setText("");
					
					if(listener!=null){
						listener.ok();
					}
					dismiss();
				} else {
					// A wrong password keeps the dialog open, reports error to the listener and
					// shows a toast, so the user can retry.
					if(listener!=null){
						listener.error();
					}
					AppUtils.toast(mActivity, mActivity.getString(R.string.bus_psw_error));
				}
			}
		});
	}

	/** * 绘制布局 * * @return */
	private View getLayout() {
		return mActivity.getLayoutInflater().inflate(R.layout.layout_input_psw, null);
	}

	public interface DialogListener{
		
		/**
		 * 确定
		 */
		void ok();
		
		/**
		 * 取消
		 */
		void cancel();
		
		/**
		 * 验证失败
		 */
		void error();
	}
	

	
	/**
	 * Optional: every callback is null-checked, so without a listener the dialog still verifies
	 * and closes.
	 */
	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
	

	
}
