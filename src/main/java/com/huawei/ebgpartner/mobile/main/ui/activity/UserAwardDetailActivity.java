/*
 * Shows the details of one award order, passed in as the Serializable extra "UserAwardEntity": a
 * title with the order id, the status text, the total score spent, the delivery address and the
 * list of ordered items. The extra is required, because every render method reads the entity
 * without a null check.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.ShopListEntity;
import com.huawei.ebgpartner.mobile.main.model.UserAwardListEntity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.UserAwardDetailListAdapter;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

import java.math.BigDecimal;

public class UserAwardDetailActivity extends RootActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_award_detail);
		UserAwardListEntity.UserAwardEntity entity = (UserAwardListEntity.UserAwardEntity) this.getIntent()
				.getSerializableExtra("UserAwardEntity");
		initTitleButtonBar(entity);
		initWindow(entity);
	}

	private void initTitleButtonBar(UserAwardListEntity.UserAwardEntity entity)
	{
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getString(R.string.order_code_title_hint) + entity.orderId);

		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void initWindow(UserAwardListEntity.UserAwardEntity entity)
	{

		// The score line is rendered before the status so that status "3" can hide the score line
		// after it has been filled.
		renderUsedScoreTv(entity);
		renderOrderStatusTv(entity);
		renderAddressTv(entity);
		renderShopListLv(entity);
	}

	public void renderShopListLv(UserAwardListEntity.UserAwardEntity entity)
	{
		ListView shopListLv = (ListView) findViewById(R.id.lst_default_list);
		// The adapter is given the ListView itself, and no reference to the adapter is kept here.
		new UserAwardDetailListAdapter(shopListLv, UserAwardDetailActivity.this, entity.dataList);
	}

	public void renderAddressTv(UserAwardListEntity.UserAwardEntity entity)
	{
		// The address row is hidden unless the language is "zh" or the country sign ID is "9".
		if (!"zh".equals(userInfoUtils.getLanguage()) && !"9".equals(userInfoUtils.getCountrySignID())) {
			LinearLayout address = (LinearLayout) findViewById(R.id.lyt_address);
			address.setVisibility(View.GONE);
		}
		else {
			TextView addressTv = (TextView) findViewById(R.id.tv_address);
			addressTv.setText(entity.address);
		}
	}

	/**
	 * The total is the sum of needScore times count over all items, built up by repeated
	 * BigDecimal addition. For example, items (count "2", needScore "10.5") and (count "1",
	 * needScore "3") give 24.0. If any item has an empty count or needScore, the method returns
	 * before setting the text, so the layout's own text remains. Non-numeric values throw
	 * NumberFormatException.
	 */
	public void renderUsedScoreTv(UserAwardListEntity.UserAwardEntity entity)
	{
		TextView usedScoreTv = (TextView) findViewById(R.id.tv_used_score);
		BigDecimal totalScoreBD = new BigDecimal(0);
		for (ShopListEntity.ShopEntity shopEntity : entity.dataList) {
			if (shopEntity.count.equals("") || shopEntity.needScore.equals("")) {
				return;
			}
			for (int i = 0; i < Integer.valueOf(shopEntity.count).intValue(); i++) {
				BigDecimal needScoreBD = new BigDecimal(shopEntity.needScore);
				totalScoreBD = totalScoreBD.add(needScoreBD);
			}
		}
		usedScoreTv.setText(getString(R.string.used_score_title_hint) + totalScoreBD.toString());
	}

	/**
	 * Maps the isPay code to a status string. Code "6" uses the order_status_5_hint string, and
	 * any code other than 1, 2, 3, 4 or 6 leaves the text unchanged.
	 */
	public void renderOrderStatusTv(UserAwardListEntity.UserAwardEntity entity)
	{
		TextView orderStatusTv = (TextView) findViewById(R.id.tv_order_status);
		TextView returnedReasonTv = (TextView) findViewById(R.id.tv_returned_reason);
		TextView usedScoreTv = (TextView) findViewById(R.id.tv_used_score);

		if (entity.isPay.equals("1")) {
			orderStatusTv.setText(getString(R.string.order_status_1_hint));
		}
		else if (entity.isPay.equals("2")) {
			orderStatusTv.setText(getString(R.string.order_status_2_hint));
		}
		else if (entity.isPay.equals("3")) {
			// Status "3" also shows the remark as the returned reason and hides the used-score
			// line.
			orderStatusTv.setText(getString(R.string.order_status_3_hint));
			returnedReasonTv.setText(entity.remark);
			returnedReasonTv.setVisibility(View.VISIBLE);
			usedScoreTv.setVisibility(View.GONE);
		}
		else if (entity.isPay.equals("4")) {
			orderStatusTv.setText(getString(R.string.order_status_4_hint));
		}
		else if (entity.isPay.equals("6")) {
			orderStatusTv.setText(getString(R.string.order_status_5_hint));
		}
	}

}
