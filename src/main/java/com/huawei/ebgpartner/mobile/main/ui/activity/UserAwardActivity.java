/*
 * Shows a six-page award screen in which a row of tabs inside a horizontal scroll strip stays in
 * step with a ViewFlow. Every page change goes through ViewFlow.setSelection, whether it comes
 * from a tab click, goLast/goNext or the starting selection. The switch listener then moves the
 * red highlight from mCurrentIndex to the new position and scrolls the strip to centre that tab.
 * The tab lists must be filled before the ViewFlow is set up, because the listener indexes into
 * them. A header button and the fifth tab are shown only for certain language or country settings.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.adapter.SwitchOrderInfoListAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.UserAwardView;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

public class UserAwardActivity extends RootActivity
{
	private ViewFlow viewFlowUserA;
	/**
	 * Position of both the highlighted tab and the shown page. It starts at 0, matching the first
	 * tab highlighted during init, and only the switch listener changes it.
	 */
	private int mCurrentIndex;
	/**
	 * Parallel to mTabTextViews: entry i is the tab for ViewFlow position i, so both lists must
	 * hold six entries in page order.
	 */
	private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();
	private List<TextView> mTabTextViews = new ArrayList<TextView>();
	private HorizontalScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_award);
		initTitleButtonBar();
		initWindow();
	}

	/**
	 * Steps back one page; on page 0 it does nothing.
	 */
	public void goLast()
	{
		if (mCurrentIndex != 0) {
			viewFlowUserA.setSelection(mCurrentIndex - 1);
		}
	}

	/**
	 * Steps forward one page; 5 is the last index of the six pages, so on that page it does
	 * nothing.
	 */
	public void goNext()
	{
		if (mCurrentIndex != 5) {
			viewFlowUserA.setSelection(mCurrentIndex + 1);
		}
	}

	private void initTitleButtonBar()
	{
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getString(R.string.my_award_hint));

		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		Button moreBtn = (Button) findViewById(R.id.btn_text_right);
		viewShowByRegion(moreBtn);
		moreBtn.setText(getString(R.string.consignee_address_hint));
		moreBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IChannelUtils.saveOpration(mActivity, "p_385");
				Intent intent = new Intent();
				intent.setClass(UserAwardActivity.this, ConsigneeAddressActivity.class);
				intent.putExtra("ForResult", false);
				startActivity(intent);
			}
		});
	}

	/**
	 * Hides the view unless the language is "zh" or the country code is "GB" in any case. For
	 * example, language "en" with country "DE" hides it.
	 */
	private void viewShowByRegion(View view)
	{
		if (!"zh".equals(userInfoUtils.getLanguage()) && !"GB".equalsIgnoreCase(userInfoUtils.getCountryNameCode())) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: initViewFlow ends by selecting a starting page, which can fire the switch
	 * listener. That listener reads the tab lists and mScrollView, which the three calls before it
	 * set up.
	 */
	private void initWindow()
	{
		initTabLayout();
		initTabTextView();
		initTabBorder();
		initViewFlow();
	}

	private void initViewFlow()
	{
		viewFlowUserA = (ViewFlow) findViewById(R.id.viewflow);
		// Page changes in this class all go through setSelection, called from the tabs,
		// goLast/goNext or initFirstShowView.
		viewFlowUserA.setEnableScroll(false);
		List<View> views = new ArrayList<View>();
		views.add(new UserAwardView(UserAwardActivity.this, "0", viewFlowUserA));
		views.add(new UserAwardView(UserAwardActivity.this, "1", viewFlowUserA));
		views.add(new UserAwardView(UserAwardActivity.this, "2", viewFlowUserA));
		views.add(new UserAwardView(UserAwardActivity.this, "3", viewFlowUserA));
		views.add(new UserAwardView(UserAwardActivity.this, "4", viewFlowUserA));
		// The sixth page, at index 5, is built with key "6", not "5".
		views.add(new UserAwardView(UserAwardActivity.this, "6", viewFlowUserA));
		SwitchOrderInfoListAdapter orderListAdapter = new SwitchOrderInfoListAdapter(UserAwardActivity.this, views);
		viewFlowUserA.setAdapter(orderListAdapter);

		viewFlowUserA.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener()
		{
			@Override
			public void onSwitched(View view, int position)
			{
				// The old tab is cleared only when the position changes; reselecting the same
				// position just reapplies the highlight.
				if (mCurrentIndex != position) {
					mTabLayouts.get(mCurrentIndex).setBackgroundDrawable(null);
					mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);
				}
				mCurrentIndex = position;
				mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.ic_tab_selected);
				mTabTextViews.get(mCurrentIndex).setTextColor(Color.RED);
				handleTabBorderMoving(mCurrentIndex);
			}
		});

		initFirstShowView();
	}

	/**
	 * Chooses the starting page from the "isPay" extra: "0" gives page 0, "1" gives page 1 and "2"
	 * gives page 4. Any other or missing value leaves the ViewFlow on its own initial page.
	 */
	public void initFirstShowView()
	{
		String isPay = this.getIntent().getStringExtra("isPay");

		if ("0".equals(isPay)) {
			viewFlowUserA.setSelection(0);
		}
		else if ("1".equals(isPay)) {
			viewFlowUserA.setSelection(1);
		}
		else if ("2".equals(isPay)) {
			viewFlowUserA.setSelection(4);
		}

	}

	/**
	 * Scrolls the strip so the tab's centre lines up with the screen's centre, never scrolling
	 * below 0. Each tab's width is the strip width split evenly over all six entries, hidden ones
	 * included. Example: a 1200 px strip on a 720 px screen gives 200 px per tab. Position 4 gives
	 * 4.5*200 - 360 = 540, so the strip scrolls to 540. Position 1 gives 300 - 360 = -60, so it
	 * scrolls to 0.
	 */
	private void handleTabBorderMoving(int position)
	{

		int tabBorderWidth = getTabBorderWidth();

		int tabCount = mTabLayouts.size();

		int onceTabWidth = tabBorderWidth / tabCount;

		int screenWidth = getScreenWidth();

		int moveFactor = (int) ((position + 0.5) * onceTabWidth - screenWidth * 0.5);

		if (moveFactor > 0) {
			mScrollView.scrollTo(moveFactor, 0);
		}
		if (moveFactor <= 0) {
			mScrollView.scrollTo(0, 0);
		}
	}

	private void initTabTextView()
	{
		TextView tab1Tv = (TextView) findViewById(R.id.tv_my_award_tab_1);
		TextView tab2Tv = (TextView) findViewById(R.id.tv_my_award_tab_2);
		TextView tab3Tv = (TextView) findViewById(R.id.tv_my_award_tab_3);
		TextView tab4Tv = (TextView) findViewById(R.id.tv_my_award_tab_4);
		TextView tab5Tv = (TextView) findViewById(R.id.tv_my_award_tab_5);
		TextView tab6Tv = (TextView) findViewById(R.id.tv_my_award_tab_6);

		mTabTextViews.add(tab1Tv);
		mTabTextViews.add(tab2Tv);
		mTabTextViews.add(tab3Tv);
		mTabTextViews.add(tab4Tv);
		mTabTextViews.add(tab5Tv);
		mTabTextViews.add(tab6Tv);

		// Only the first tab starts red, matching mCurrentIndex 0; the listener turns each tab
		// grey when it is left.
		tab1Tv.setTextColor(Color.RED);
	}

	private void initTabBorder()
	{
		mScrollView = (HorizontalScrollView) findViewById(R.id.hsv_tab_border);

	}

	private void initTabLayout()
	{
		LinearLayout tab1Lyt = (LinearLayout) findViewById(R.id.lyt_my_award_tab_1);
		LinearLayout tab2Lyt = (LinearLayout) findViewById(R.id.lyt_my_award_tab_2);
		LinearLayout tab3Lyt = (LinearLayout) findViewById(R.id.lyt_my_award_tab_3);
		LinearLayout tab4Lyt = (LinearLayout) findViewById(R.id.lyt_my_award_tab_4);
		LinearLayout tab5Lyt = (LinearLayout) findViewById(R.id.lyt_my_award_tab_5);
		LinearLayout tab6Lyt = (LinearLayout) findViewById(R.id.lyt_my_award_tab_6);

		mTabLayouts.add(tab1Lyt);
		mTabLayouts.add(tab2Lyt);
		mTabLayouts.add(tab3Lyt);
		mTabLayouts.add(tab4Lyt);
		mTabLayouts.add(tab5Lyt);
		mTabLayouts.add(tab6Lyt);

		tab1Lyt.setOnClickListener(new OnTabSwitchClickListener(0));
		tab2Lyt.setOnClickListener(new OnTabSwitchClickListener(1));
		tab3Lyt.setOnClickListener(new OnTabSwitchClickListener(2));
		tab4Lyt.setOnClickListener(new OnTabSwitchClickListener(3));
		tab5Lyt.setOnClickListener(new OnTabSwitchClickListener(4));
		tab6Lyt.setOnClickListener(new OnTabSwitchClickListener(5));

		tab1Lyt.setBackgroundResource(R.drawable.ic_tab_selected);

		// The fifth tab (page 4) can be hidden by the region check, but it stays in mTabLayouts so
		// the indexes still line up.
		viewShowByRegion(tab5Lyt);
	}

	/**
	 * The right edge of the scroll view's last child is used as the total strip width. Before
	 * layout this is 0, so every tab then maps to scroll position 0.
	 */
	private int getTabBorderWidth()
	{
		View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
		return view.getRight();
	}

	private int getScreenWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Click listener bound to one fixed page index. It only requests the page; the ViewFlow switch
	 * listener does the highlighting and scrolling.
	 */
	public class OnTabSwitchClickListener implements View.OnClickListener
	{
		private int index = 0;

		public OnTabSwitchClickListener(int index)
		{
			this.index = index;
		}

		@Override
		public void onClick(View v)
		{
			viewFlowUserA.setSelection(index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen as well when a child started with this request code returns
		// RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == IChannelConst.REQUEST_CODE_USER_AWARD_ACTIVITY_2_CREATE_USER_AWARD_ACTIVITY) {
			finish();
		}
	}

}
