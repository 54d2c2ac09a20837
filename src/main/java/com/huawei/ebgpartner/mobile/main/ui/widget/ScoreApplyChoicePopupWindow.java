/*
 * Shows a full-width dialog at the bottom of the screen with a WheelView of three fixed
 * point-application types. Each wheel selection is passed to the host
 * AddOrModifyApplyForPointsActivity at once, and confirm tells that activity a choice was made.
 * The host must be an AddOrModifyApplyForPointsActivity, since both callbacks cast mActivity to
 * that type.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.ebgpartner.mobile.main.ui.activity.AddOrModifyApplyForPointsActivity;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.Arrays;

public class ScoreApplyChoicePopupWindow extends RootDialog{
	private Activity mActivity;
	/**
	 * Holds the latest wheel selection. Its start value is the item at index 1 of PLANETS.
	 */
	private String select = "Individual Certification";
	 /**
	* 
	* @param activity activity
	*/
	public ScoreApplyChoicePopupWindow(Activity activity) {
		super(activity, R.style.PleaseLogin_style);
		mActivity = activity;
		initWindows();
	}

	private void initWindows() {
		 mConvertViewScoreApplyChoice = getLayout();
		// The Dialog already has its window after construction, so width and gravity can be set
		// before show.
		final Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DisplayUtils.getScreanWidth(mActivity);
		setContentView(mConvertViewScoreApplyChoice);
		window.setAttributes(params);
		setCanceledOnTouchOutside(true);
		window.setGravity(Gravity.BOTTOM);
		// Sets the window width to MATCH_PARENT and the height to wrap the content.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		renderWindows();
	}
	private static final String[] PLANETS = new String[] {"Sales Contribution", "Individual Certification", "Others"};
	/** convertView */
	 private View mConvertViewScoreApplyChoice;
	/**
	 * 展示数据
	 */
	private void renderWindows() {
		final WheelView mWv = (WheelView)mConvertViewScoreApplyChoice.findViewById(R.id.wv);
		mWv.setOffset(1);
		mWv.setItems(Arrays.asList(PLANETS));
		 // After 500 ms the wheel moves to index 1, "Individual Certification", which matches the
		 // start value of select.
		 mWv.postDelayed(new Runnable() {
		     @Override
		     public void run() {
		         mWv.setSeletion(1);
		     }
		 }, 500); 
		// Each selection reaches the host activity straight away, so cancel does not undo a choice
		// already shown there.
		mWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				((AddOrModifyApplyForPointsActivity) mActivity).setTvView(item);
				select = item;
			}
		});
		
		mConvertViewScoreApplyChoice.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mConvertViewScoreApplyChoice.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AddOrModifyApplyForPointsActivity) mActivity).hasSelect(true);
				dismiss();
			}
		});
	}
	private View getLayout() {
		return mActivity.getLayoutInflater()
				.inflate(R.layout.layout_score_applydialog, null);
	}
	
}
