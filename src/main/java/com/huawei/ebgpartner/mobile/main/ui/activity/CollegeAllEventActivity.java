/*
 * Shows a list of college events above three drop-down filter panels: cities (a hot-city grid over
 * a full city list), roles loaded from the network, and four fixed activity types. Selections live
 * as flags on the list items themselves (setFlag on CollegeEventSortBean, isSelect on CityEntity),
 * and the all-select checkboxes are recomputed after each item click. A confirm button turns those
 * flags into a query string through CollegeAllEventActivityAdapterUtil.getStr and reloads the
 * event list through DoRequest. The doubleClick1–3 fields track which panel is open, and opening
 * one resets the other two. The network callbacks bind gv2, cityListView and gv1, which findView
 * only assigns when initWindow runs after initData has issued the requests.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.CollegeAllEventSortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.CollegeAllEventListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.CollegeAllEventActivityAdapterUtil;
import com.huawei.ebgpartner.mobile.main.utils.CollegeAllEventActivityViewUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds filter state in the activity: three data lists plus the city list, the three adapters, the
 * open/closed flags per panel and the selection mode.
 */
@SuppressLint("NewApi")
public class CollegeAllEventActivity extends Activity implements
		View.OnClickListener {
	/**
	 * 单选模式
	 */
	private static final int MODE_SINGLE = 546;
	/**
	 * 多选模式.
	 */
	private static final int MODE_MULTIU = 547;
	/**
	 * 普通对象1，表示：sort_type1,包含热门城市GridView和城市ListView。
	 */
	private View sort_type1;
	/**
	 * 普通对象2，表示：sort_type2,他的mianview主要是一个GridView，作为checkbox的容器。
	 */
	private View sort_type2;
	/**
	 * 普通对象3，表示：sort_type3,他的mianview主要是一个GridView，作为checkbox的容器。
	 */
	private View sort_type3;

	/**
	 * 第1个section的热门城市girdview
	 */
	private GridView gv1;
	/**
	 * 第2个section的girdview
	 */
	private GridView gv2;
	/**
	 * 第3个section的girdview
	 */
	private GridView gv3;

	/**
	 * 城市列表
	 */
	private ListView cityListView;
	/**
	 * 取消按钮section1
	 */
	private TextView tv_cancel;
	/**
	 * 确认按钮section1
	 */
	private TextView tv_confirm;
	/**
	 * 热门城市：cityListTop；其余城市：cityListDatas
	 */
	private List<CityEntity> cityListDatas;
	/**
	 * Hot cities converted to beans in CityListInit; their flags are mirrored by city name from
	 * cityListDatas clicks in multi-select mode.
	 */
	private List<CollegeEventSortBean> cityListTop;
	/**
	 * 全选CheckBox
	 */
	private CheckBox allCheckCb1;
	/**
	 * 全选CheckBox
	 */
	private CheckBox allCheckCb2;
	/**
	 * 全选CheckBox
	 */
	private CheckBox allCheckCb3;

	/**
	 * 所有的列表数据(GirdView的网格数据源)--》随用随drop
	 */
	private List<CollegeEventSortBean> mDataList3;
	/**
	 * 所有的列表数据(GirdView的网格数据源)--》随用随drop
	 */
	private List<CollegeEventSortBean> mDataList2;
	/**
	 * 控制checkbox打开还是关闭的箭头
	 */
	private ImageView ico_arrow_2;
	private ImageView ico_arrow_1;
	private ImageView ico_arrow_3;
	/**
	 * 动画对象，表示：打开列表，点击状态
	 */
	private Animation arrow_down;
	/**
	 * 动画对象，表示：关闭，点击状态
	 */
	private Animation arrow_up;
	/**
	 * ColletRoleEntity——》数据**存储对象**，存储所有role，但后期都根据需求对存到临时区中的数据改动，而不去更改原始对象
	 */
	protected ColletRoleEntity entity;
	/**
	 * itemadapter
	 * <p>
	 * 装载第一个section内容的adapter
	 */
	private CityAdapter adapter1;
	/**
	 * 装载第一个section内容的adapter
	 * 
	 */
	private CollegeAllEventSortAdapter adapter1_topCity;
	/**
	 * 装载第二个section内容的adapter
	 */
	private CollegeAllEventSortAdapter adapter2;
	/**
	 * 装载第三个section内容的adapter
	 */
	private CollegeAllEventSortAdapter adapter3;
	/**
	 * 点击区内-》 box动画加载 animIn
	 */
	private Animation animIn;
	/**
	 * 根布lyt ->LinearLayout
	 */
	private View AllEvconvertView1;
	/**
	 * 全局上下文
	 */
	private Context mContext;
	/**
	 * 控制双击
	 */
	private boolean doubleClick1 = true;
	/**
	 * Each flag is true while its panel is closed, so the next header click opens it; opening or
	 * closing one panel sets the other two back to true.
	 */
	private boolean doubleClick2 = true;
	private boolean doubleClick3 = true;

	/**
	 * Only read by isSingleMode; multi-select is the starting mode.
	 */
	private int mode = MODE_MULTIU;

	/**
	 * Order matters: initTitleButtonBar loads the animations, initData starts the network requests
	 * and the first list load, and initWindow finds the panel views and wires their listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_college_allevent);
		mContext = this;
		initTitleButtonBar();
		initData();
		initWindow();
	}

	/**
	 * The lists are created before any request so that the callbacks and initListData can append
	 * to them.
	 */
	private void initData() {
		// 第二块-网格数据
		mDataList3 = new ArrayList<CollegeEventSortBean>();
		mDataList2 = new ArrayList<CollegeEventSortBean>();
		cityListTop = new ArrayList<CollegeEventSortBean>();
		initListData();
		AllEventDoGet();
		// Initial load uses only the base query, which is the same one RequestByTag sends when no
		// filter is selected.
		DoRequest("?activityListType=1");
	}


	/****************************************
	 * AllEvent 接口获取（方法）
	 ****************************************/
	private void AllEventDoGet() {
		// One controller issues both requests; each result comes back through its own Handler
		// callback.
		CollegeController mController = new CollegeController(this);
		// Only messages with what == 2 are handled; the payload is a NetResult whose data is a
		// JSON string.
		mController.getAllUserRole(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 2: {
					final NetResult result = (NetResult) msg.obj;
					try {
						// network download role data to analysis
						entity = new ColletRoleEntity();
						// Any exception from parsing through initGv2 is caught, so a bad response
						// leaves section 2 with no adapter and no header click listener.
						entity.parseRoleEntity(new JSONObject((String) result.data));
						// entity 清洗处理
						DataListInit();
						// 点击 allrole 将其mainrole的对象list的每个元素的boole范围内展示出来（仅限于UI上），对于对象里面的内容并不作处理
						findViewById(R.id.lyt_all_2).setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ClickBooleInit();
									}
								});
						initGv2();
					} catch (Exception ignored) {
					}
					break;
				}
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		}));
		/* 加载城市信息 */
		mController.getCityList(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 2: {
					final NetResult result = (NetResult) msg.obj;
					List<CityEntity> responseList = new ArrayList<CityEntity>();
					// A fresh list is required before CityListInit because filterCitys appends
					// every non-hot city into cityListDatas.
					cityListDatas = new ArrayList<CityEntity>();
					CityListInit(result);
					// Binds the city adapters only once, guarded inside CityAdapter.
					CityAdapter();
					break;
				}
				default:
					break;
				}
				return false;
			}
		}), "0", "zh");
	}

	/** 城市数据清洗 */
	private void CityListInit(final NetResult result) {
		// The response is a JSON array mapped to CityEntity objects, which filterCitys then splits
		// between the hot grid and the list.
		List<CityEntity> getList = JSON.parseArray(((String) result.data),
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
	 * 筛选热门城市（最多6个），其余城市加入城市列表
	 * 
	 * @param listDatas
	 *            城市数据
	 * @return 热门城市集合
	 */
	private List<CityEntity> filterCitys(List<CityEntity> listDatas) {
		// Cities flagged "Y" go to the hot list until it holds six; later hot cities and every
		// other city go to cityListDatas. Example: eight cities all flagged "Y" give six hot
		// entries and two list entries.
		List<CityEntity> tmpList = new ArrayList<CityEntity>();
		for (Iterator<CityEntity> iter = listDatas.iterator(); iter.hasNext();) {
			CityEntity entity = iter.next();
			// Duplicates by equals also fall through to cityListDatas instead of being dropped.
			if (("Y".equals(entity.isHot)) && !tmpList.contains(entity)
					&& tmpList.size() < 6) {
				tmpList.add(entity);
			} else {
				cityListDatas.add(entity);
			}
		}
		return tmpList;
	}

	/**
	 * 第三块列表 数据初始化
	 */
	private void initListData() {
		// 培训赋能
		CollegeEventSortBean bean = new CollegeEventSortBean();
		// Four fixed activity types with codes "01" to "04"; the gv3 click passes the code, not
		// the name, to OPT.
		bean.setName("培训赋能");
		bean.setCode("01");
		mDataList3.add(bean);
		// 精英沙龙
		CollegeEventSortBean beanType1 = new CollegeEventSortBean();
		beanType1.setName("精英沙龙");
		beanType1.setCode("02");
		mDataList3.add(beanType1);
		// 金牌训练营
		CollegeEventSortBean bean2 = new CollegeEventSortBean();
		bean2.setName("金牌训练营");
		bean2.setCode("03");
		mDataList3.add(bean2);
		// 同路人大讲堂
		CollegeEventSortBean bean3Type = new CollegeEventSortBean();
		bean3Type.setName("同路人大讲堂");
		bean3Type.setCode("04");
		mDataList3.add(bean3Type);
	}

	/**
	 * 第二块列表 数据初始化
	 */
	private void initGv2() {
		// Creates adapter2 once; gv2 has to have been found by findView already.
		if (adapter2 == null) {
			adapter2 = new CollegeAllEventSortAdapter(this, mDataList2);
			gv2.setAdapter(adapter2);
		}
	}

	private void CityAdapter() {
		// Both adapters are checked so a repeated city callback does not rebind the views; the
		// section 1 header only responds once city data exists.
		if (adapter1 == null && adapter1_topCity == null) {
			// 第一块城市设定-listview
			adapter1 = new CityAdapter(this, cityListDatas);
			// 第一块热门城市集合
			adapter1_topCity = new CollegeAllEventSortAdapter(this, cityListTop);
			// 第一个section - listview
			cityListView.setAdapter(adapter1);
			// 第一个section -热门城市 gridview
			gv1.setAdapter(adapter1_topCity);
			findViewById(R.id.lyt_all_1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CityBoole();
						}
					});
		}

	}

	/**
	 * Opens panel 1 with type "1" or closes it with "4", flipping the arrow to match; initSortView
	 * has to run first because it is where ico_arrow_1 is assigned.
	 */
	private void CityBoole() {
		doubleClick3 = true;
		doubleClick2 = true;
		if (doubleClick1) {
			doubleClick1 = false;
			initSortView("1");
			ico_arrow_1.startAnimation(arrow_up);
		} else {
			doubleClick1 = true;
			initSortView("4");
			ico_arrow_1.startAnimation(arrow_down);
		}
	}

	/**
	 * 第二个section展开/收起
	 */
	private void ClickBooleInit() {
		// Same toggle for the role panel, with type "2".
		doubleClick1 = true;
		doubleClick3 = true;
		if (doubleClick2) {
			doubleClick2 = false;
			initSortView("2");
			ico_arrow_2.startAnimation(arrow_up);
		} else {
			doubleClick2 = true;
			initSortView("4");
			ico_arrow_2.startAnimation(arrow_down);
		}
	}

	/**
	 * 第二块列表数据初始化
	 */
	private void DataListInit() {
		// mainRole
		List<ColletRoleEntity.GrowupRoleModel> Role = entity.mainRole;
		// Each main role becomes a bean carrying only a name, no code; the gv2 click passes that
		// name to OPT.
		for (ColletRoleEntity.GrowupRoleModel growupRoleModel : Role) {
			CollegeEventSortBean bean = new CollegeEventSortBean();
			bean.setName(growupRoleModel.sValue);
			mDataList2.add(bean);
		}
	}

	/**
	 * 主界面加载
	 */
	private void DoRequest(final String qId) {
		// root_lyt
		AllEvconvertView1 = findViewById(R.id.lyt_root);
		// Each call builds a new handler bound to the query qId and a new list adapter for the
		// same list view; neither is stored, so each reload is self-contained.
		PullToRefreshListView AllEvenListView = (PullToRefreshListView) AllEvconvertView1
				.findViewById(R.id.lst_default_list);
		CollegeAllEventListHandler handler = new CollegeAllEventListHandler(
				this, AllEvconvertView1, qId);
		new CollegeAllEventAdapter(AllEvenListView, this, R.layout.layout_loading,
				R.layout.layout_reloading, handler);
	}

	/**
	 * The arrow fields are assigned only here, so every toggle calls this before animating an
	 * arrow. AllEvconvertView1 is set by the DoRequest call in initData, before any click can
	 * reach here.
	 */
	private void initSortView(String type) {
		ico_arrow_1 = (ImageView) findViewById(R.id.ico_arrow_1);
		ico_arrow_2 = (ImageView) findViewById(R.id.ico_arrow_2);
		ico_arrow_3 = (ImageView) findViewById(R.id.ico_arrow_3);
		// boole控制
		CollegeAllEventActivityViewUtil.SortViewInit(this, AllEvconvertView1, type, animIn);

	}

	/**
	 * 列表监听方法(方法1：普通)
	 * 
	 * @param mDataList
	 *            数据源
	 * @param allCheckCb1
	 *            控件
	 */
	protected void ListenerDataChangeed(List<CollegeEventSortBean> mDataList,
			CheckBox allCheckCb1, boolean AllCheckModeo) {
		// The box is checked only if every bean is flagged; one unflagged item unchecks it and
		// returns early. Example: flags [true, false] leave it unchecked, and an empty list leaves
		// it checked.
		for (CollegeEventSortBean bean : mDataList) {
			if (!bean.isFlag()) {
				allCheckCb1.setChecked(false);
				return;
			}
		}
		allCheckCb1.setChecked(true);
	}

	/**
	 * 列表监听器方法<br/>
	 * 方法2：特殊留存
	 * 
	 * @param mDataList
	 *            城市列表
	 * @param lstCollege
	 *            热门城市列表
	 * @param allCheckCb1
	 *            全选控件
	 */
	protected void ListenerListViewDataChangeed(List<CityEntity> mDataList,
			List<CollegeEventSortBean> lstCollege, CheckBox allCheckCb1) {

		// Both the city list and the hot-city beans must all be selected for the city all-select
		// box to be checked.
		for (CityEntity bean : mDataList) {
			if (!bean.isSelect) {
				allCheckCb1.setChecked(false);
				return;
			}
		}

		for (CollegeEventSortBean bean : lstCollege) {
			if (!bean.isFlag()) {
				allCheckCb1.setChecked(false);
				return;
			}
		}

		allCheckCb1.setChecked(true);
	}

	/**
	 * 初始化GirdView <br/>
	 * 包含点击状态
	 */
	private void initWindow() {
		// findView must run before the all-check views and the grids are used below.
		View lyt_all_3 = findViewById(R.id.lyt_all_3);
		lyt_all_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickBoole2();
			}
		});
		findView();
		View v_all_check1 = sort_type1.findViewById(R.id.v_all_check);
		/* 第二个section区：全选 */
		View v_all_check2 = sort_type2.findViewById(R.id.v_all_check);
		View v_all_check3 = sort_type3.findViewById(R.id.v_all_check);

		// Section 3 data is local, so its adapter can be bound here at once, unlike sections 1 and
		// 2, which wait for the network.
		if (adapter3 == null) {
			adapter3 = new CollegeAllEventSortAdapter(this, mDataList3);
			gv3.setAdapter(adapter3);
		}
		/* Change */
		ViewChange(v_all_check1, v_all_check2, v_all_check3);
		/* girdView -->itemClick */
		GvDataSet();
		// A list click changes the selection, then refreshes both city views and recomputes the
		// city all-select box.
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 单个item点击事件
				itemClick2(position);
				// 重新绘制热门城市
				adapter1_topCity.notifyDataSetChanged();
				// 调用方法触发adapter更新item

				((CityAdapter) cityListView.getAdapter())
						.modify(cityListDatas);
				/* ************监听item点击，用改动城市来触发city状态 ******************* */
				ListenerListViewDataChangeed(cityListDatas, cityListTop,
						allCheckCb1);
			}
		});
		/* 可点击的控件 */
		ClickView();
	}

	/**
	 * 全选
	 * 
	 * @param v_all_check1
	 *            城市全选
	 * @param v_all_check2
	 *            角色section的全选
	 * @param v_all_check3
	 *            活动类型section的全选
	 */
	private void ViewChange(View v_all_check1, View v_all_check2,
			View v_all_check3) {
		// Each all-select row reads the checkbox, sets every item to the opposite state and then
		// flips the box. Example: box checked gives all flags false and an unchecked box.
		v_all_check1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bChecked = allCheckCb1.isChecked();
				// 选中状态 控制城市集合 add状态
				cityClick(bChecked);
				allCheckCb1.setChecked(!bChecked);

				// 重新绘制列表
				adapter1.notifyDataSetChanged();
				// 重新绘制热门城市
				adapter1_topCity.notifyDataSetChanged();
			}
		});
		v_all_check2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bChecked = allCheckCb2.isChecked();
				/* 改变条目的选择状态 */
				for (CollegeEventSortBean bean : mDataList2) {
					bean.setFlag(!bChecked);
				}
				allCheckCb2.setChecked(bChecked == true ? false : true);
				adapter2.notifyDataSetChanged();
			}
		});
		v_all_check3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bChecked = allCheckCb3.isChecked();
				/* 改变条目的选择状态 */
				for (CollegeEventSortBean bean : mDataList3) {
					bean.setFlag(!bChecked);
				}
				allCheckCb3.setChecked(bChecked == true ? false : true);
				adapter3.notifyDataSetChanged();
			}
		});
	}

	/**
	 * clickView
	 */
	private void ClickView() {
		// section1 -> 取消-确认
		tv_cancel.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		// section2 -> 取消-确认
		View logout_confirm2 = sort_type2.findViewById(R.id.logout_confirm);
		View logout_cancel2 = sort_type2.findViewById(R.id.logout_cancel);
		// section3 -> 取消-确认
		View logout_confirm3 = sort_type3.findViewById(R.id.logout_confirm);
		View logout_cancel3 = sort_type3.findViewById(R.id.logout_cancel);
		// Confirm sends the filtered request, then closes the panel and resets all toggle flags.
		logout_confirm2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestByTag();
				initSortView("4");// 使动画恢复原始状态,并且归位
				RestView();
			}
		});
		logout_confirm3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestByTag();
				initSortView("4");// 使动画恢复原始状态,并且归位
				RestView();
			}
		});
		// Cancel only closes the panel; flags set in it stay and are included in the next
		// confirmed request.
		logout_cancel3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSortView("4");// 使动画恢复原始状态,并且归位
				RestView();
			}
		});
		logout_cancel2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSortView("4");// 使动画恢复原始状态,并且归位
				RestView();
			}
		});
	}

	/**
	 * gv控件item点击事件设定
	 */
	private void GvDataSet() {
		// A hot-city tap records operation "p_249" before toggling that city.
		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IChannelUtils.saveOpration(CollegeAllEventActivity.this,
						"p_249");
				ItemClick(view, position);
			}
		});
		// section2 -> allrole
		gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				CollegeEventSortBean item = (CollegeEventSortBean) adapter.getItem(position);
				String name1 = item.getName();
				CollegeAllEventActivityViewUtil.OPT(mContext, name1);
				// 修改点击事件的状态
				ClickGv2(view, position);
				// 监听第一大类按钮 控制是否全选
				ListenerDataChangeed(mDataList2, allCheckCb2, true);
			}
		});
		// section3 -> item event
		gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				CollegeEventSortBean item = (CollegeEventSortBean) adapter
						.getItem(position);
				String name = item.getCode();
				CollegeAllEventActivityViewUtil.OPT(mContext, name);
				// 修改点击事件的状态
				ClickGv3(view, position);
				// 监听第一大类按钮 控制是否全选
				ListenerDataChangeed(mDataList3, allCheckCb3, true);
			}
		});
	}

	/**
	 * find_view
	 */
	private void findView() {
		// All three sections reuse the same child ids (gv_list, cb_all_check, tv_null and others),
		// so each lookup is scoped to its own section root.
		sort_type1 = findViewById(R.id.sort_type1);
		sort_type2 = findViewById(R.id.sort_type2);
		sort_type3 = findViewById(R.id.sort_type3);
		// gridview section
		gv1 = (GridView) sort_type1.findViewById(R.id.gv_list);
		gv2 = (GridView) sort_type2.findViewById(R.id.gv_list);
		gv3 = (GridView) sort_type3.findViewById(R.id.gv_list);
		// 空白区
		sort_type2.findViewById(R.id.tv_null).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initSortView("4");
						RestView();
					}
				});
		sort_type3.findViewById(R.id.tv_null).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initSortView("4");
						RestView();
					}
				});
		// Setting a null listener still marks each panel clickable, so taps on a panel's empty
		// space are consumed by the panel itself.
		sort_type1.setOnClickListener(null);
		sort_type2.setOnClickListener(null);
		sort_type3.setOnClickListener(null);
		// 城市列表
		cityListView = (ListView) sort_type1.findViewById(R.id.list_city);
		// 取消/确认按钮 -->>section1
		tv_cancel = (TextView) sort_type1.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) sort_type1.findViewById(R.id.tv_confirm);
		// 城市_全选
		allCheckCb1 = (CheckBox) sort_type1.findViewById(R.id.cb_all_check);
		/* 角色列表-第2个section全选 */
		allCheckCb2 = (CheckBox) sort_type2.findViewById(R.id.cb_all_check);
		/* 活动类型 -section3 */
		allCheckCb3 = (CheckBox) sort_type3.findViewById(R.id.cb_all_check);
	}

	/************************************************* section3 *********************************************************/
	private void ClickGv3(View view, int positions) {
		// The style is picked from the flag before it is flipped, so it shows the new state.
		// Example: flag false gives yellow text and background, then the flag becomes true.
		TextView tv3 = (TextView) view.findViewById(R.id.tv_sore_name);
		tv3.setTextColor(getResources().getColor(
				mDataList3.get(positions).isFlag() ? R.color.hw_afaeae
						: R.color.hw_f6971c));
		tv3.setBackground(getResources().getDrawable(
				mDataList3.get(positions).isFlag() ? (R.drawable.tv_line_gray_bg)
						: (R.drawable.tv_line_yellow_bg)));
		mDataList3.get(positions).setFlag(!mDataList3.get(positions).isFlag());
	}

	/************************************************* section2 *********************************************************/
	private void ClickGv2(View view, int position) {
		TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
		tv.setTextColor(getResources().getColor(
				mDataList2.get(position).isFlag() ? R.color.hw_afaeae
						: R.color.hw_f6971c));

		tv.setBackground(getResources().getDrawable(
				mDataList2.get(position).isFlag() ? (R.drawable.tv_line_gray_bg)
						: (R.drawable.tv_line_yellow_bg)));
		// 改变条目的选择状态
		mDataList2.get(position).setFlag(
				!mDataList2.get(position).isFlag());
	}

	// 控制城市集合
	/************************************************* citys *********************************************************/
	private void cityClick(boolean bChecked) {
		// These are the same list objects, not copies, so the loops change the activity's data
		// directly.
		final List<CollegeEventSortBean> CollegeClones = cityListTop;
		final List<CityEntity> CitysClones = cityListDatas;
		Iterator<CityEntity> iter = CitysClones.iterator();
		while (iter.hasNext()) {
			CityEntity entiy = iter.next();
			// Each city gets !bChecked, matching what the all-select click is about to show.
			entiy.addCityStatus(!bChecked);
		}

		for (CollegeEventSortBean bean : CollegeClones) {
			/* 改变条目的选择状态 */
			bean.setFlag(!bChecked);
		}
	}

	/************************************************* citys2 *********************************************************/
	private void itemClick2(int position) {
		// Visits every index so single mode can clear all cities except the clicked one.
		for (int i = 0; i < cityListDatas.size(); i++) {
			itemClick2set(position, i);
		}
	}

	/*
	 * boole判断
	 */
	private void itemClick2set(int position, int i) {
		if (position == i) {
			ItemClickgetStr(i);
		} else {
			if (isSingleMode()) {
				cityListDatas.get(i).isSelect = false;
			}
		}
	}

	/**
	 * 重绘热门城市
	 */
	private void ItemClickgetStr(int i) {
		// Single mode always selects the clicked city. Multi mode toggles it and gives the same
		// new state to any hot-city bean with the same name.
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
	 * Toggles the tapped hot city's style and flag, then lets AdapterChange sync the city list.
	 * Its last argument is the negation of the new flag, which is the flag as it was before the
	 * tap.
	 */
	private void ItemClick(View view, int position) {
		TextView tv = (TextView) view.findViewById(R.id.tv_sore_name);
		tv.setTextColor(getResources().getColor(
				cityListTop.get(position).isFlag() ? R.color.hw_afaeae
						: R.color.hw_f6971c));
		tv.setBackground(getResources().getDrawable(
				cityListTop.get(position).isFlag() ? (R.drawable.tv_line_gray_bg)
						: (R.drawable.tv_line_yellow_bg)));
		/* 用当前热门城市控制一下list集合 - cityList */
		cityListTop.get(position).setFlag(
				!cityListTop.get(position).isFlag());
		CollegeAllEventActivityAdapterUtil.AdapterChange(cityListDatas, position, cityListTop,
				!cityListTop.get(position).isFlag());
		// 触发adapter更新item
		((CityAdapter) cityListView.getAdapter()).modify(cityListDatas);
		// 监听city列表数据
		ListenerListViewDataChangeed(cityListDatas, cityListTop, allCheckCb1);
	}

	/**
	 * Same toggle for the activity-type panel, with type "3".
	 */
	private void ClickBoole2() {
		doubleClick1 = true;
		doubleClick2 = true;
		if (doubleClick3) {
			doubleClick3 = false;
			initSortView("3");
			ico_arrow_3.startAnimation(arrow_up);
		} else {
			doubleClick3 = true;
			initSortView("4");
			ico_arrow_3.startAnimation(arrow_down);
		}
	}

	/***********************************************
	 * 请求段部分-按tag段
	 *********************************************/
	/** 按钮请求——》列表请求 */
	protected void RequestByTag() {
		/**
		 * 1.根据选中状态拼接请求参数
		 */
		StringBuilder get = CollegeAllEventActivityAdapterUtil.getStr(mDataList2, mDataList3, cityListTop, cityListDatas);
		/**
		 * 参数为空就直接请求全部活动。
		 */
		if (IChannelUtils.isEmpty(get.toString())) {
			// An empty parameter string means nothing is selected, so only the base query is sent.
			// Otherwise the parameters are appended after "&". Example: parameters "x" give
			// "?activityListType=1&x".
			DoRequest("?activityListType=1");
		} else {
			DoRequest("?activityListType=1&" + get.toString());
		}
	}

	/**
	 * IsSingleMode Or Multiu
	 */
	private boolean isSingleMode() {
		/**
		 * 单选模式
		 */
		return MODE_SINGLE == mode;
	}

	/**
	 * Scans the city list for a selection, then requests with the current filters from all
	 * sections.
	 */
	private void DoOkCf() {
		boolean hasSelect = false;
		for (int i = 0; i < cityListDatas.size(); i++) {
			hasSelect = isHasSelect(hasSelect, i);
		}
		RequestByTag();
	}

	/**
	 * Works as a running OR: once hasSelect is true it stays true. Example: with isSelect values
	 * false, true, false, the result after the loop is true.
	 */
	private boolean isHasSelect(boolean hasSelect, int i) {
		if (cityListDatas.get(i).isSelect) {
			hasSelect = true;
		}
		return hasSelect;
	}

	/**
	 * The title view comes from another library's R class. The animations are loaded here so they
	 * exist before any panel toggle can use them.
	 */
	private void initTitleButtonBar() {
		TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setTextSize(20);
		titleTv.setText(getString(R.string.hw_college_allev));
		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button records operation "p_247" before closing the activity.
				IChannelUtils.saveOpration(CollegeAllEventActivity.this,
						"p_247");
				finish();
			}
		});
		// 加载相关动画
		animIn = AnimationUtils.loadAnimation(this, R.anim.allevent_slide_in);
		arrow_down = AnimationUtils.loadAnimation(this, R.anim.arrow_down);
		arrow_up = AnimationUtils.loadAnimation(this, R.anim.arrow_up);
	}


	/**
	 * Marks every panel closed, so the next click on any header opens it.
	 */
	private void RestView() {
		doubleClick3 = true;
		doubleClick2 = true;
		doubleClick1 = true;
	}

	@Override
	public void onClick(View v) {
		// Only the section 1 cancel and confirm views route here, matched by id. Both close the
		// panel; confirm then reloads the list.
		if (tv_cancel.getId() == v.getId()) {
			// 取消
			RestView();
			initSortView("4");
		} else if (tv_confirm.getId() == v.getId()) {
			// 确认并刷新数据
			RestView();
			initSortView("4");
			DoOkCf();
		}

	}


}
