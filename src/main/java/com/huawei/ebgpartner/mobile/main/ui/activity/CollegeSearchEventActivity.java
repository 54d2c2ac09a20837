/*
 * Shows activity search results for a keyword passed in through the SCode and SType extras, and
 * narrows them with three drop-down filter panels: cities (a grid of hot cities above a full
 * list), roles loaded from the server, and four fixed activity types. onCreate reads the extras
 * and runs the first search, then starts the role and city downloads, then finds the panel views
 * and attaches listeners. The download callbacks use views that initWindow finds, so they must run
 * after it. Selection lives in flags on the beans (isFlag, and isSelect on CityEntity) that grids,
 * lists and all-check boxes all read and flip. Confirming a panel or pressing the search button
 * turns those flags and the typed text into a query string and reloads the list through DoRequest.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.ebgpartner.mobile.main.ctr.CollegeController;
import com.huawei.ebgpartner.mobile.main.model.CityEntity;
import com.huawei.ebgpartner.mobile.main.model.CollegeEventSortBean;
import com.huawei.ebgpartner.mobile.main.model.ColletRoleEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CityAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventSortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeSearchAllEventAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeSearchAllEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.CollegeSPopupWindow;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.CollegeAllEventActivityAdapterUtil;
import com.huawei.ebgpartner.mobile.main.utils.CollegeAllEventActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.CollegeSearchEventActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.echannel.utils.InputMethodUtils;
import com.huawei.ichannel.mobile.main.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动搜索界面
 * 
 */

@SuppressLint("NewApi")
public class CollegeSearchEventActivity extends Activity implements
		View.OnClickListener {
	/**
	 * adapter1 backs the full city list and adapter1_topCity the hot-city grid gv1; CityAdapter
	 * creates both together, once, after the city list arrives.
	 */
	private CityAdapter adapter1;
	private CollegeAllEventSortAdapter adapter1_topCity;
	private CollegeAllEventSortAdapter adapter2;
	private CollegeAllEventSortAdapter adapter3;
	private Animation animIn;
	/**
	 * Cities not picked as hot; the city callback recreates this list before filterCitys appends
	 * to it.
	 */
	private List<CityEntity> cityListDatas;
	/**
	 * At most six hot cities turned into beans for gv1; a bean's flag marks it as selected.
	 */
	private List<CollegeEventSortBean> cityListTop;
	private ListView cityListView;
	private View sort_type1;
	private View sort_type2;
	private View sort_type3;
	private CheckBox allCheckCb1;
	private CheckBox allCheckCb2;
	private CheckBox allCheckCb3;
	private TextView tv_confirm;
	private TextView tv_cancel;
	private static final int MODE_SINGLE = 546;
	private static final int MODE_MULTIU = 547;
	/**
	 * Controls city list clicks: in MODE_SINGLE a click selects only that city and clears the
	 * rest, otherwise it toggles the clicked city.
	 */
	private int mode = MODE_MULTIU;
	/**
	 * Root layout holding the result list; DoRequest assigns it, and the first search in
	 * initTitleButtonBar runs before any panel can be toggled, so initSortView always receives a
	 * found view.
	 */
	private View AllEvconvertView1;
	private GridView gv1;
	private GridView gv2;
	private GridView gv3;
	protected ColletRoleEntity entity;
	/**
	 * One flag per panel header: true means the next click opens that panel ("1", "2" or "3"),
	 * false means it closes with "4". Opening one panel sets the other two back to true.
	 */
	private boolean doubleClick1 = true;
	private boolean doubleClick2 = true;
	private boolean doubleClick3 = true;
	private List<CollegeEventSortBean> mDataList2;
	private List<CollegeEventSortBean> mDataList3;
	private Context mContext;
	private EditText mInPutEt ;
	private TextView sType;
	/**
	 * Search type and keyword read from the launching intent's SType and SCode extras.
	 */
	private String sTypeStr;
	private String sCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_college_s_allevent);
		mContext = this;
		initTitleButtonBar();
		initData();
		initWindow();
	}

	/**
	 * The lists are created first because initListData fills mDataList3 and the network callbacks
	 * started by AllEventDoGet append to mDataList2 and cityListTop.
	 */
	private void initData() {
		mDataList3 = new ArrayList<CollegeEventSortBean>();
		mDataList2 = new ArrayList<CollegeEventSortBean>();
		cityListTop = new ArrayList<CollegeEventSortBean>();
    	initListData();
    	AllEventDoGet();
	}
	private CollegeSPopupWindow sPop;
	/**
	 * The popup is built once and reused; each tap shows it under the type selector, offset 6 px
	 * left and 10 px down.
	 */
	private void initPP(View view) {
		if (sPop == null) {
			sPop = new CollegeSPopupWindow(this);
		}
		sPop.showAsDropDown(view, -6, 10);
	}
	
	/**
	 * "面授" only updates the label. "课程" opens the course search with the current text. Any other
	 * type returns result 70 with the text and type.
	 */
	public void setSType(String type){
		sType.setText(type);
		if(type.equals("面授")){
		}else{
			Intent intent = new Intent();
			// Uses the same SCode and SType extra keys that initTitleButtonBar reads, so the next
			// search screen starts from the current text.
			intent.putExtra("SCode", mInPutEt.getText().toString().trim());
			intent.putExtra("SType", type);
			if(type.equals("课程")){
		        intent.setClass(getApplicationContext(), CollegeUniversitySearchMainActivity.class);
				startActivityForResult(intent,69);	
				finish();
			}else{
				setResult(70,intent);
				finish();
			}
		}
	}
	
	

	/**
	 *  获取角色列表与城市列表
	 */
	private void AllEventDoGet() {
		// Starts two independent requests; each callback runs on the main-thread Handler created
		// here, and only a message with what == 2 is handled.
		CollegeController mController = new CollegeController(this);
		mController.getAllUserRole(new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					NetResult result = (NetResult) msg.obj;
					try {
						entity = new ColletRoleEntity();
						entity.parseRoleEntity(new JSONObject(
								(String) result.data));
						// Roles fill mDataList2 before gv2 gets its adapter, and the role header
						// is wired only here, so tapping it before roles load does nothing.
						DataListInit();
						findViewById(R.id.lyt_all_2).setOnClickListener(
								new View.OnClickListener() {
									public void onClick(View v) {
										ClickBooleInit();
									}
								});
						initGv2();
					} catch (Exception e) {
					}
					break;
				}
				return false;
			}
		}));
		mController.getCityList(new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					NetResult result = (NetResult) msg.obj;
					new ArrayList<CityEntity>();
					// A fresh list is needed because filterCitys adds every non-hot city to
					// cityListDatas while splitting the parsed array.
					cityListDatas = new ArrayList<CityEntity>();
					CityListInit(result);
					// Attaches both city adapters and wires the city header; until this runs the
					// city header does not respond.
					CityAdapter();
					break;
				}
				return false;
			}
		}), "0", "zh");
	}
	

	/**
	 * Parses the JSON array, keeps the hot cities returned by filterCitys as name/code beans for
	 * the grid, and lets the rest land in cityListDatas.
	 */
	private void CityListInit(NetResult result) {
		List<CityEntity> getList = JSON.parseArray((String) result.data,
				CityEntity.class);
		List<CityEntity> hotCitys = filterCitys(getList);
		for (CityEntity hot : hotCitys) {
			CollegeEventSortBean bean = new CollegeEventSortBean();
			bean.setName(hot.cityName);
			bean.setCode(hot.cityCode);
			cityListTop.add(bean);
		}
	}

	/**
	 * Splits cities in order: a city goes to the returned list if isHot is "Y", an equal city is
	 * not already there and fewer than six were taken; every other city goes to cityListDatas.
	 * Example: eight hot cities in a row give the first six to the grid and the last two to the
	 * list.
	 */
	private List<CityEntity> filterCitys(List<CityEntity> listDatas) {
		List<CityEntity> tmpList = new ArrayList<CityEntity>();
		Iterator<CityEntity> iter = listDatas.iterator();
		while (iter.hasNext()) {
			CityEntity entity = iter.next();
			if ("Y".equals(entity.isHot) && !tmpList.contains(entity)
					&& tmpList.size() < 6) {
				tmpList.add(entity);
			} else {
				cityListDatas.add(entity);
			}
		}
		return tmpList;
	}

	/**
	 * Fixed activity types for the third panel; their codes "01" to "04" are what RequestByTag
	 * receives through mDataList3.
	 */
	private void initListData() {
		CollegeEventSortBean bean = new CollegeEventSortBean();
		bean.setName("培训赋能");
		bean.setCode("01");
		mDataList3.add(bean);
		CollegeEventSortBean beanType1 = new CollegeEventSortBean();
		beanType1.setName("精英沙龙");
		beanType1.setCode("02");
		mDataList3.add(beanType1);
		CollegeEventSortBean bean2 = new CollegeEventSortBean();
		bean2.setName("金牌训练营");
		bean2.setCode("03");
		mDataList3.add(bean2);
		CollegeEventSortBean bean3Type = new CollegeEventSortBean();
		bean3Type.setName("同路人大讲堂");
		bean3Type.setCode("04");
		mDataList3.add(bean3Type);
	}

	/**
	 * Guarded so gv2 gets one adapter even if the role callback fires again; the adapter reads
	 * mDataList2 as filled by DataListInit.
	 */
	private void initGv2() {
		if (adapter2 == null) {
			adapter2 = new CollegeAllEventSortAdapter(this,
					mDataList2, true);
			gv2.setAdapter(adapter2);
		}
	}

	private void CityAdapter() {
		if (adapter1 == null && adapter1_topCity == null) {
			adapter1 = new CityAdapter(this, cityListDatas);
			adapter1_topCity = new CollegeAllEventSortAdapter(this,
					cityListTop, true);

			cityListView.setAdapter(adapter1);
			gv1.setAdapter(adapter1_topCity);
			findViewById(R.id.lyt_all_1).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							CityBoole();
						}
					});

		}
	}

	/**
	 * Toggles the city panel: the first click opens it with "1", a second click closes it with
	 * "4". The other two flags are reset so their next click opens them.
	 */
	private void CityBoole() {
		doubleClick3 = true;
		doubleClick2 = true;
		if (doubleClick1) {
			doubleClick1 = false;
			initSortView("1");
		} else {
			doubleClick1 = true;
			initSortView("4");
		}
	}

	/**
	 * Same toggle as CityBoole for the role panel, using "2" to open.
	 */
	private void ClickBooleInit() {
		doubleClick1 = true;
		doubleClick3 = true;
		if (doubleClick2) {
			doubleClick2 = false;
			initSortView("2");
		} else {
			doubleClick2 = true;
			initSortView("4");
		}
	}

	/**
	 * Role beans carry only a display name (sValue), no code.
	 */
	private void DataListInit() {
		List<ColletRoleEntity.GrowupRoleModel> Role = entity.mainRole;
		for (ColletRoleEntity.GrowupRoleModel growupRoleModel : Role) {
			CollegeEventSortBean bean = new CollegeEventSortBean();
			bean.setName(growupRoleModel.sValue);
			mDataList2.add(bean);
		}

	}
	
	/**
	 * Each call builds a new list handler carrying the query and hands it, with the loading and
	 * reloading layouts, to a new CollegeSearchAllEventAdapter for the pull-to-refresh list; the
	 * adapter object is not kept in a field.
	 */
	private void DoRequest(String qId){
		AllEvconvertView1 = findViewById(R.id.lyt_root);
		PullToRefreshListView AllEvenListView = (PullToRefreshListView) AllEvconvertView1
				.findViewById(R.id.lst_default_list);
		CollegeSearchAllEventListHandler handler = new CollegeSearchAllEventListHandler(this,
				AllEvconvertView1,qId);
		new CollegeSearchAllEventAdapter(AllEvenListView, this,
				R.layout.layout_loading, R.layout.layout_reloading, handler);
	}

	private void initSortView(String type) {
		CollegeSearchEventActivityViewUtil.SortViewInit(this,
				AllEvconvertView1, type, animIn);
	}

	/**
	 * Checks the all-check box only when every bean is flagged; one unflagged bean unchecks it and
	 * returns early. An empty list leaves it checked.
	 */
	protected void ListenerDataChangeed(List<CollegeEventSortBean> mDataList,
			CheckBox allCheckCb, boolean AllCheckModeo) {
		for (CollegeEventSortBean bean : mDataList) {
			if (bean.isFlag() == false) {
				allCheckCb.setChecked(false);
				return;
			}
		}
		allCheckCb.setChecked(true);
	}

	/**
	 * The city all-check box is checked only if every list city has isSelect and every hot-city
	 * bean is flagged; both lists empty also gives checked.
	 */
	protected void ListenerListViewDataChangeed(List<CityEntity> mDataList,
			List<CollegeEventSortBean> lstCollege, CheckBox allCheckCb1) {
		for (CityEntity bean : mDataList) {
			if (bean.isSelect == false) {
				allCheckCb1.setChecked(false);
				return;
			}
		}
		for (CollegeEventSortBean bean : lstCollege) {
			if (bean.isFlag() == false) {
				allCheckCb1.setChecked(false);
				return;
			}
		}
		allCheckCb1.setChecked(true);
	}

	/**
	 * findView must run first because everything below uses the grids, check boxes and panel views
	 * it finds.
	 */
	private void initWindow() {
		View lyt_all_3 = findViewById(R.id.lyt_all_3);
		lyt_all_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickBoole2();

			}
		});

		findView();
		// Each panel layout holds its own v_all_check view; the same id is looked up inside each
		// panel.
		View v_all_check1 = sort_type1.findViewById(R.id.v_all_check);
		View v_all_check2 = sort_type2.findViewById(R.id.v_all_check);
		View v_all_check3 = sort_type3.findViewById(R.id.v_all_check);

		if (adapter3 == null) {
			adapter3 = new CollegeAllEventSortAdapter(this,
					mDataList3, true);
			gv3.setAdapter(adapter3);
		}

		ViewChange(v_all_check1, v_all_check2, v_all_check3);
		GvDataSet();
		cityListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						IChannelUtils.saveOpration(mContext, "p_421");
						itemClick2(position);
						// After the flags change, the grid is refreshed and the list adapter
						// receives the updated cities, then the all-check box is recomputed.
						adapter1_topCity.notifyDataSetChanged();
						((CityAdapter) cityListView.getAdapter())
								.modify(cityListDatas);
						ListenerListViewDataChangeed(cityListDatas,
								cityListTop, allCheckCb1);
					}
				});
		ClickView();
	}

	private void ViewChange(View v_all_check1, View v_all_check2,
			View v_all_check3) {
		v_all_check1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current checked state decides the new state for every item: checked means
				// clear all, unchecked means select all, then the box flips to match.
				boolean bChecked = allCheckCb1.isChecked();
				cityClick(bChecked);
				allCheckCb1.setChecked(!bChecked);
				adapter1.notifyDataSetChanged();
				adapter1_topCity.notifyDataSetChanged();
			}
		});
		v_all_check2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean bChecked = allCheckCb2.isChecked();
				for (CollegeEventSortBean bean : mDataList2) {
					bean.setFlag(!bChecked);
				}
				allCheckCb2.setChecked(bChecked ? false : true);
				adapter2.notifyDataSetChanged();
			}
		});
		v_all_check3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean bChecked = allCheckCb3.isChecked();
				for (CollegeEventSortBean bean : mDataList3) {
					bean.setFlag(!bChecked);
				}
				allCheckCb3.setChecked(bChecked ? false : true);
				adapter3.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The city panel's confirm and cancel go through this activity's onClick, while the role and
	 * type panels get their own listeners below.
	 */
	private void ClickView() {
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		View logout_confirm2 = sort_type2.findViewById(R.id.logout_confirm);
		View logout_cancel2 = sort_type2.findViewById(R.id.logout_cancel);
		View logout_confirm3 = sort_type3.findViewById(R.id.logout_confirm);
		View logout_cancel3 = sort_type3.findViewById(R.id.logout_cancel);

		logout_confirm2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IChannelUtils.saveOpration(mContext, "p_427");
				// The query is sent before the panel closes, and RestView makes every header open
				// its panel on the next click.
				RequestByTag();
				initSortView("4");
				RestView();
			}
		});
		logout_confirm3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IChannelUtils.saveOpration(mContext, "p_431");
				RequestByTag();
				initSortView("4");
				RestView();
			}
		});
		logout_cancel3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IChannelUtils.saveOpration(mContext, "p_430");
				initSortView("4");
				RestView();
			}
		});

		logout_cancel2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IChannelUtils.saveOpration(mContext, "p_426");
				initSortView("4");
				RestView();
			}
		});

	}

	/**
	 * Grid taps log an operation id, flip the tapped bean and its chip style, then recompute that
	 * panel's all-check box.
	 */
	private void GvDataSet() {
		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				IChannelUtils.saveOpration(CollegeSearchEventActivity.this, "p_421");
				ItemClick(view, position);
			}
		});

		gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				IChannelUtils.saveOpration(mContext, "p_425");
				Adapter adapter = parent.getAdapter();
				CollegeEventSortBean item = (CollegeEventSortBean) adapter
						.getItem(position);
				String name = item.getName();
				CollegeAllEventActivityViewUtil.OPT(mContext,name);	
				ClickGv2(view, position);
				ListenerDataChangeed(mDataList2, allCheckCb2, true);
			}
		});

		gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				IChannelUtils.saveOpration(mContext, "p_429");
				Adapter adapter = parent.getAdapter();
				CollegeEventSortBean item = (CollegeEventSortBean) adapter
						.getItem(position);
				// The type grid logs the bean's code while the role grid above logs its name.
				String name = item.getCode();
				CollegeAllEventActivityViewUtil.OPT(mContext,name);	
				ClickGv3(view, position);
				ListenerDataChangeed(mDataList3, allCheckCb3, true);
			}
		});
	}

	private void findView() {
		sort_type1 = findViewById(R.id.sort_type1);
		sort_type2 = findViewById(R.id.sort_type2);
		sort_type3 = findViewById(R.id.sort_type3);
		gv1 = (GridView) sort_type1.findViewById(R.id.gv_list);
		gv2 = (GridView) sort_type2.findViewById(R.id.gv_list);
		gv3 = (GridView) sort_type3.findViewById(R.id.gv_list);
		sort_type2.findViewById(R.id.tv_null).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						initSortView("4");
						RestView();
					}
				});
		sort_type3.findViewById(R.id.tv_null).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						initSortView("4");
						RestView();
					}
				});
		// Passing null still makes each panel clickable, so taps on empty panel area are consumed
		// instead of reaching the views behind it.
		sort_type1.setOnClickListener(null);
		sort_type2.setOnClickListener(null);
		sort_type3.setOnClickListener(null);
		cityListView = (ListView) sort_type1.findViewById(R.id.list_city);
		tv_cancel = (TextView) sort_type1.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) sort_type1.findViewById(R.id.tv_confirm);
		allCheckCb1 = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
		allCheckCb2 = (CheckBox) sort_type2.findViewById(R.id.cb_all_check);
		allCheckCb3 = (CheckBox) sort_type3.findViewById(R.id.cb_all_check);
	}

	/**
	 * Styles by the flag before it flips: a flagged bean gets hw_afaeae with tv_gray_mid_bg, an
	 * unflagged one hw_f6971c with tv_line5_yellow_bg_select; then the flag is inverted. Example:
	 * tapping an unselected type gives the second pair and sets its flag to true.
	 */
	private void ClickGv3(View view, int positions) {
		TextView tv3 = (TextView) view.findViewById(R.id.tv_sore_name);
		tv3.setTextColor(getResources().getColor(
				mDataList3.get(positions).isFlag() ? R.color.hw_afaeae
						: R.color.hw_f6971c));
		tv3.setBackground(getResources().getDrawable(
				mDataList3.get(positions).isFlag() ? R.drawable.tv_gray_mid_bg
						: R.drawable.tv_line5_yellow_bg_select));
		mDataList3.get(positions).setFlag(!mDataList3.get(positions).isFlag());
	}

	/**
	 * Same style-then-toggle rule as ClickGv3, applied to role beans.
	 */
	private void ClickGv2(View view, int position) {
		TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
		tv.setTextColor(getResources().getColor(
				mDataList2.get(position).isFlag() ? R.color.hw_afaeae
						: R.color.hw_f6971c));
		tv.setBackground(getResources().getDrawable(
				mDataList2.get(position).isFlag() ? R.drawable.tv_gray_mid_bg
						: R.drawable.tv_line5_yellow_bg_select));
		mDataList2.get(position).setFlag(!mDataList2.get(position).isFlag());
	}

	/**
	 * Gives every city and every hot-city bean the state opposite to bChecked; list cities get it
	 * through addCityStatus.
	 */
	private void cityClick(boolean bChecked) {

		Iterator<CityEntity> iter = cityListDatas.iterator();
		while (iter.hasNext()) {
			CityEntity entiy = iter.next();
			entiy.addCityStatus(!bChecked);
		}
		for (CollegeEventSortBean bean : cityListTop) {
			bean.setFlag(!bChecked);
		}
	}

	/**
	 * Visits every list city so that, in single mode, all cities except the tapped one are
	 * cleared.
	 */
	private void itemClick2(int position) {
		for (int i = 0; i < cityListDatas.size(); i++) {
			itemClick2set(position, i);
		}
	}

	private void itemClick2set(int position, int i) {
		if (position == i) {
			ItemClickgetStr(i);
		} else if (isSingleMode()) {
			cityListDatas.get(i).isSelect = false;
		}
	}

	/**
	 * In multi mode the tapped city's isSelect flips and any hot-city bean with the same name gets
	 * the same new value, keeping grid and list in step.
	 */
	private void ItemClickgetStr(int i) {
		String name = cityListDatas.get(i).cityName;
		if (isSingleMode()) {
			cityListDatas.get(i).isSelect = true;
		} else {
			boolean isSelect = cityListDatas.get(i).isSelect;
			cityListDatas.get(i).isSelect = !isSelect;
			for (CollegeEventSortBean j : cityListTop) {
				if (j.getName().equals(name)) {
					j.setFlag(!isSelect);
				}
			}
		}
	}

	/**
	 * Styles the chip from its flag before the toggle, as ClickGv2 does, then flips the flag.
	 */
	private void ItemClick(View view, int position) {
		TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
		tv.setTextColor(getResources().getColor(
				cityListTop.get(position).isFlag() ? R.color.hw_afaeae
						: R.color.hw_f6971c));
		tv.setBackground(getResources().getDrawable(
				cityListTop.get(position).isFlag() ? R.drawable.tv_gray_mid_bg
						: R.drawable.tv_line5_yellow_bg_select));
		cityListTop.get(position).setFlag(!cityListTop.get(position).isFlag());
		// The value passed here is the negation of the new flag, that is, the flag as it was
		// before this tap.
		CollegeAllEventActivityAdapterUtil.AdapterChange(cityListDatas, position,
				cityListTop, !cityListTop.get(position).isFlag());
		((CityAdapter) cityListView.getAdapter()).modify(cityListDatas);
		ListenerListViewDataChangeed(cityListDatas, cityListTop, allCheckCb1);
	}

	/**
	 * Same toggle as CityBoole for the activity type panel, using "3" to open.
	 */
	private void ClickBoole2() {
		doubleClick1 = true;
		doubleClick2 = true;
		if (doubleClick3) {
			doubleClick3 = false;
			initSortView("3");
		} else {
			doubleClick3 = true;
			initSortView("4");
		}
	}

	/**
	 * Builds "?activityListType=1", then "&" plus the selected filters if any, then
	 * "&activityName=" with the URL-encoded text if it is not empty. Example: no filters and text
	 * "abc" give "?activityListType=1&activityName=abc".
	 */
	protected void RequestByTag() {
		StringBuilder get = CollegeAllEventActivityAdapterUtil.getStr(mDataList2,
				mDataList3,cityListTop, cityListDatas);
		String activityName = mInPutEt.getText().toString().trim();
		String s ;
		if(TextUtils.isEmpty(activityName)){
			s = "";
		}else{
			s = "&activityName="+URLEncoder.encode(activityName);
		}
		if (IChannelUtils.isEmpty(get.toString())) {
			DoRequest("?activityListType=1"+s);
		} else {
			DoRequest("?activityListType=1&" + get.toString()+s);
		}
	}

	private boolean isSingleMode() {
		if (MODE_SINGLE == mode) {
			return true;
		}
		return false;
	}

	/**
	 * Sends the query built from all three panels' selections and the typed text, not only the
	 * cities.
	 */
	private void DoOkCf() {
		boolean hasSelect = false;
		for (int i = 0; i < cityListDatas.size(); i++) {
			hasSelect = isHasSelect(hasSelect, i);
		}
		RequestByTag();
	}

	private boolean isHasSelect(boolean hasSelect, int i) {
		if (cityListDatas.get(i).isSelect) {
			hasSelect = true;
		}
		return hasSelect;
	}

	private void initTitleButtonBar() {
		// The launching intent must carry extras; SCode must be non-null because URLEncoder.encode
		// below throws on null.
		sTypeStr = (String) getIntent().getExtras().get("SType");
		sCode  = (String) getIntent().getExtras().get("SCode");
		mInPutEt  = (EditText) findViewById(com.huawei.echannel.R.id.et_search);
		sType = (TextView) findViewById(R.id.tv_type);
		mInPutEt.setText(sCode);
		sType.setText(sTypeStr);
		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				IChannelUtils.saveOpration(CollegeSearchEventActivity.this, "p_247");
				finish();
			}
		});
		
		animIn = AnimationUtils.loadAnimation(this,
				R.anim.allevent_slide_in);	
		findViewById(R.id.lyt_line_root)
		.setBackgroundColor(Color.parseColor("#a3a3a3"));
		// The first search uses the SCode keyword only, before any filters exist.
		DoRequest("?activityListType=1&activityName="+URLEncoder.encode(sCode));
		findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodUtils.hideInput(CollegeSearchEventActivity.this);
				String str = mInPutEt.getText().toString().trim();
				// Text is trimmed first; empty text or more than 15 characters shows a toast and
				// sends nothing, otherwise the search includes the current filters.
				if (IChannelUtils.isEmpty(str)) {
					IChannelUtils.toastShow(getApplicationContext(), "输入不能为空！",
							1000);
				} else if (str.length() > 15) {
					IChannelUtils.toastShow(getApplicationContext(), "输入最大字数为15！",
							1000);
				} else {
					RequestByTag();
				}
			}
		});
		final View SPP = findViewById(R.id.lyt_type);
		SPP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initPP(SPP);
			}
		});
	}
	
	
	/**
	 * Puts every header back to the state where its next click opens its panel.
	 */
	private void RestView(){
		doubleClick3 = true;
		doubleClick2 = true;
		doubleClick1 = true;
	}
	@Override
	public void onClick(View v) {
		if (tv_cancel.getId() == v.getId()) {
			IChannelUtils.saveOpration(mContext, "p_422");
			RestView();
			initSortView("4");
		} else if (tv_confirm.getId() == v.getId()) {
			IChannelUtils.saveOpration(mContext, "p_423");
			RestView();
			initSortView("4");
			DoOkCf();
		}
	}
	
}
