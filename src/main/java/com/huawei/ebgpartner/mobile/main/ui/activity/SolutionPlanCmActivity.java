/*
 * Shows a pull-to-refresh list of solution plans for the item named by the intent extras "cmId"
 * and "cm", plus a filter panel whose choices rebuild that list. onCreate reads the extras, sets
 * up the title bar, builds the list with empty filters, then starts a worker thread that fetches
 * the filter conditions. The fetched bean comes back through mHandler on the main thread; it is
 * stored in mEntitycm and fills three expandable lists for solution, industry and sales region.
 * Choices are read back from the isSelect flags of the bean's entries when OK is pressed, and
 * SortSearch then replaces the list's handler and adapter.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.SolutionSortBean;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SolutionPlanCmInfoAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.Type1ExpandableListViewAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.Type2ExpandableListViewAdapter;
import com.huawei.ebgpartner.mobile.main.ui.adapter.Type3ExpandableListViewAdapter;
import com.huawei.ebgpartner.mobile.main.ui.handler.SolutionPlanCmListHandler;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.utils.HandlerResources;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionPlanCmActivity extends RootActivity{
	
	/**
	 * Root of the filter panel (lyt_ss_root); the three expandable lists and all panel buttons are
	 * looked up inside it, and its visibility is what opens or closes the panel.
	 */
	private View mConvertViewcm;
	private String mCmId;
	private String mCm;
	/**
	 * Stays null until a fetch succeeds with a non-null response entity. initAdapter,
	 * GetRequestStrcm and both initViewChange methods dereference it, so they are only reached
	 * after renderWindowcm has set it.
	 */
	private SolutionSortBean mEntitycm;
	private ExpandableListView mExList1cm;
	private ExpandableListView mExList2cm;
	private ExpandableListView mExList3cm;
	private ImageButton mBtnRight;
	
	/**
	 * Built during field initialisation with no looper argument, so it binds to the thread
	 * creating the activity and runs handleMessage on the main thread. Only STATUS_SUCCESS_01 is
	 * acted on; a failed fetch leaves mEntitycm null and the panel can never be opened.
	 */
	private Handler mHandler = new Handler() {

	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case HandlerResources.STATUS_SUCCESS_01: {
	                SolutionSortBean beanSolutionPlanCm = (SolutionSortBean) msg.obj;
	                initSort_SolutionPlanCmActivity(beanSolutionPlanCm);
	            }
	            break;
	            default: {
	                break;
	            }
	        }

	    }
	};

	

	/**
	 * Mirrors whether mConvertViewcm is visible; every place that shows or hides the panel updates
	 * it too.
	 */
	private boolean isShowSortSolutionPlanCmActivity=false;

	/**
	 * Starts true to match the solution list being shown; root_type1 flips it together with that
	 * list's visibility.
	 */
	private boolean isShowMaianListcm=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_plan);
		// Order matters: initAllView reads mCm before initTBar puts it in the title, and
		// initEventsCm needs mBtnRight, which only initTBar looks up.
		initAllView();
		initTBar();
		initDataCm();
		initEventsCm();
	}

	private void initEventsCm() {
		mBtnRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// While the filter data has not arrived, every click falls to the else
						// branch, so the button can hide the panel but never show it.
						if(mEntitycm!=null&&!isShowSortSolutionPlanCmActivity){
							isShowSortSolutionPlanCmActivity=true;
							mConvertViewcm.setVisibility(View.VISIBLE);
						}else{
							isShowSortSolutionPlanCmActivity=false;
							mConvertViewcm.setVisibility(View.GONE);
						}
					}
			
		});
	}

	/**
	 * 1.初始化UI
	 */
	private void initAllView(){
		// The starting intent must carry extras, since getExtras() returns null otherwise and this
		// line would throw.
		mCmId = (String)getIntent().getExtras().get("cmId");
		mCm = (String)getIntent().getExtras().get("cm");
		mConvertViewcm=findViewById(R.id.lyt_ss_root);
	}

	/**
	 * 2.初始化数据
	 */
	private void initDataCm(){
		View convertView = findViewById(R.id.lyt_parent);
		PullToRefreshListView listView = (PullToRefreshListView) convertView
				.findViewById(R.id.lst_default_list);
		// Empty strings for programme, profession, region and cooperate product mean the first
		// load is unfiltered.
		SolutionPlanCmListHandler handler = new SolutionPlanCmListHandler(
				this, convertView, "", "", "",IChannelUtils.getStringNotNull(mCmId),"");
		// No reference to the adapter is kept; SortSearch later builds a fresh handler and adapter
		// on the same list view.
		new SolutionPlanCmInfoAdapter(listView, this, convertView,
				R.layout.layout_loading, R.layout.layout_reloading, handler,mCm,mCmId);

		// The network call runs off the main thread; its outcome travels as a Message so the views
		// are touched only in mHandler.
		new Thread() {
			
			public void run() {
			    Message message = new Message();
			    try {
			        NetController controller = new NetController(SolutionPlanCmActivity.this);
			        NetResult result = controller.getScreenCondition();
			        // Only status 2 counts as success, and result.data is later cast to
			        // SolutionSortBean. Any other status or any exception yields STATUS_FAILED_01,
			        // which the handler ignores.
			        if (result.status == 2) {
			            message.what = HandlerResources.STATUS_SUCCESS_01;
			            message.obj = result.data;
			        } else {
			            message.what = HandlerResources.STATUS_FAILED_01;
			        }
			    } catch (Exception e) {
			        message.what = HandlerResources.STATUS_FAILED_01;
			    }
			    mHandler.sendMessage(message);
			}
		}.start();
	}


	private void initSort_SolutionPlanCmActivity(SolutionSortBean bean) {
	    //数据处理
	    if (bean == null || bean.getResponseEntity() == null) {
	        return;
	    }
	    renderWindowcm(bean);
	}
	
	/**
	 * Parameter order differs from the handler constructor, which takes cooperateProductId last,
	 * after the cm id. Each call discards the previous handler and adapter.
	 */
	public void SortSearch(String programmeId, String professionId, String regionId,String cooperateProductId){
		
		View convertView = findViewById(R.id.lyt_parent);
		PullToRefreshListView listView = (PullToRefreshListView) convertView
				.findViewById(R.id.lst_default_list);
		SolutionPlanCmListHandler handler = new SolutionPlanCmListHandler(
				this, convertView, programmeId, professionId, regionId,IChannelUtils.getStringNotNull(mCmId),cooperateProductId);
		new SolutionPlanCmInfoAdapter(listView, this, convertView,
				R.layout.layout_loading, R.layout.layout_reloading, handler,mCm,mCmId);
		
	}

	private void initTBar() {
		// The title view's id comes from the com.huawei.mjet resource package, not the app's own
		// R.
		TextView title = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		title.setText(mCm);

		mBtnRight = (ImageButton) findViewById(R.id.btn_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setImageResource(R.drawable.plan_sort);

		View btnReturn = findViewById(R.id.btn_left);
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * The only place mEntitycm is set; initAdapter and initClick below depend on it and on the
	 * three list fields found here.
	 */
	private void renderWindowcm(SolutionSortBean bean) {
		mEntitycm = bean;
		mExList1cm = (ExpandableListView) mConvertViewcm.findViewById(R.id.ex_lv_main);
		mExList2cm = (ExpandableListView) mConvertViewcm.findViewById(R.id.ex_lv_child_02);
		mExList3cm = (ExpandableListView) mConvertViewcm.findViewById(R.id.ex_lv_child_03);

		TextView tv_title_type1SolutionPlanCm = (TextView) findViewById(R.id.tv_title_type1);
		TextView tv_title_type2SolutionPlanCm = (TextView) findViewById(R.id.tv_title_type2);
		TextView tv_title_type3SolutionPlanCm = (TextView) findViewById(R.id.tv_title_type3);
		TextView tv_title_type2_SolutionPlanCm = (TextView) findViewById(R.id.tv_title_type2_title);
		TextView tv_title_type3_SolutionPlanCm = (TextView) findViewById(R.id.tv_title_type3_title);

		// Fixed labels: "solution", "industry" and "solution sales region"; the industry and
		// region labels appear twice, once on the main page and once as sub-page titles.
		tv_title_type1SolutionPlanCm.setText("解决方案");
		tv_title_type2SolutionPlanCm.setText("行业");
		tv_title_type3SolutionPlanCm.setText("方案销售区域");
		tv_title_type2_SolutionPlanCm.setText("行业");
		tv_title_type3_SolutionPlanCm.setText("方案销售区域");
		
		initAdapter(tv_title_type2_SolutionPlanCm,tv_title_type3_SolutionPlanCm);
		initClick();

	}
	
	/**
	 * Track whether group 0 of the industry and region lists is expanded; initAdapter sets each to
	 * true right after expanding that group.
	 */
	private boolean clickAbleType2cm=false;
	private boolean clickAbleType3cm=false;
	/**
	 * The panel has three pages: root holds the category rows, root_2 and root_3 are sub-pages.
	 * Every page switch below sets exactly one of them visible. tv_null_1, tv_null_2 and tv_cancel
	 * only close the panel and leave the selections untouched.
	 */
	private void initClick() {
		final View rootView1SolutionPlanCm = mConvertViewcm.findViewById(R.id.root);
		final View rootView2SolutionPlanCm = mConvertViewcm.findViewById(R.id.root_2);
		final View rootView3SolutionPlanCm = mConvertViewcm.findViewById(R.id.root_3);
		mConvertViewcm.findViewById(R.id.tv_null_1).setOnClickListener(			
			new View.OnClickListener() {
			
					public void onClick(View v) {
						mConvertViewcm.setVisibility(View.GONE);
						isShowSortSolutionPlanCmActivity=false;
					}
			});
		mConvertViewcm.findViewById(R.id.tv_null_2).setOnClickListener(			
				new View.OnClickListener() {
				
						public void onClick(View v) {
							mConvertViewcm.setVisibility(View.GONE);
							isShowSortSolutionPlanCmActivity=false;
						}
				});
		mConvertViewcm.findViewById(R.id.tv_cancel).setOnClickListener(			
				new View.OnClickListener() {
				
						public void onClick(View v) {
							mConvertViewcm.setVisibility(View.GONE);
							isShowSortSolutionPlanCmActivity=false;
						}
				});
		mConvertViewcm.findViewById(R.id.tv_ok).setOnClickListener(			
				new View.OnClickListener() {
				
						public void onClick(View v) {
							
							// The list is ordered programmeId, cooperateProductId, professionId,
							// regionId, hence indexes 0, 2, 3, 1 here. It always holds four
							// entries, so get() cannot go out of range.
							List<String> stringList = GetRequestStrcm();
							
							SortSearch(stringList.get(0), stringList.get(2), stringList.get(3),stringList.get(1));
							isShowSortSolutionPlanCmActivity=false;
							mConvertViewcm.setVisibility(View.GONE);

						}
				});
		mConvertViewcm.findViewById(R.id.tv_ok_02).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						// Confirming on the industry sub-page refreshes the industry summary text
						// and then returns to the main page; tv_ok_03 does the same for region.
						initViewChangecm("2");
						rootView1SolutionPlanCm.setVisibility(View.VISIBLE);
						rootView2SolutionPlanCm.setVisibility(View.GONE);
						rootView3SolutionPlanCm.setVisibility(View.GONE);
					}
			});
		mConvertViewcm.findViewById(R.id.tv_ok_03).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						initViewChangecm("3");
						rootView1SolutionPlanCm.setVisibility(View.VISIBLE);
						rootView2SolutionPlanCm.setVisibility(View.GONE);
						rootView3SolutionPlanCm.setVisibility(View.GONE);
					}
			});
		// Going back switches pages without refreshing the summary text.
		mConvertViewcm.findViewById(R.id.tv_back_02).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						rootView1SolutionPlanCm.setVisibility(View.VISIBLE);
						rootView2SolutionPlanCm.setVisibility(View.GONE);
						rootView3SolutionPlanCm.setVisibility(View.GONE);
					}
			});
		mConvertViewcm.findViewById(R.id.tv_back_03).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						rootView1SolutionPlanCm.setVisibility(View.VISIBLE);
						rootView2SolutionPlanCm.setVisibility(View.GONE);
						rootView3SolutionPlanCm.setVisibility(View.GONE);
						}
			});
		mConvertViewcm.findViewById(R.id.root_type1).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						// Shows or hides only the solution list; the panel and its pages are
						// unchanged.
						if(isShowMaianListcm){
							isShowMaianListcm=false;
							mExList1cm.setVisibility(View.GONE);
						}else{
							isShowMaianListcm=true;
							mExList1cm.setVisibility(View.VISIBLE);
						}
						
						
					}
			});
		mConvertViewcm.findViewById(R.id.root_type2).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						// Opens the industry sub-page; root_type3 opens the region sub-page the
						// same way.
						rootView1SolutionPlanCm.setVisibility(View.GONE);
						rootView2SolutionPlanCm.setVisibility(View.VISIBLE);
						rootView3SolutionPlanCm.setVisibility(View.GONE);
					}
			});
		mConvertViewcm.findViewById(R.id.root_type3).setOnClickListener(			
				new View.OnClickListener() {
				
					public void onClick(View v) {
						rootView1SolutionPlanCm.setVisibility(View.GONE);
						rootView2SolutionPlanCm.setVisibility(View.GONE);
						rootView3SolutionPlanCm.setVisibility(View.VISIBLE);
					}
			});
				
	}
	
	/**
	 * Each list gets an adapter only when its data list is non-null and non-empty. The solution
	 * list expands all its groups; the industry and region lists expand only group 0, and their
	 * sub-page titles toggle that group.
	 */
	private void initAdapter(final TextView tv_title_type2_t, final TextView tv_title_type3_t) {
		if((mEntitycm.getResponseEntity().getProgrammeScreenList()!=null)&&(mEntitycm.getResponseEntity().getProgrammeScreenList().size()>0)){
			
			Type1ExpandableListViewAdapter innerExSolutionPlanCm = new Type1ExpandableListViewAdapter(mEntitycm,this,mExList1cm);

			mExList1cm.setAdapter(innerExSolutionPlanCm);
			for (int i = 0; i < mEntitycm.getResponseEntity().getProgrammeScreenList().size(); i++) {
			    mExList1cm.expandGroup(i);
			}
		}

		if((mEntitycm.getResponseEntity().getProfessionScreenList()!=null)&&(mEntitycm.getResponseEntity().getProfessionScreenList().size()>0)){
			
			Type2ExpandableListViewAdapter adapter2SolutionPlanCm = new Type2ExpandableListViewAdapter(mEntitycm,this,mExList2cm);

			mExList2cm.setAdapter(adapter2SolutionPlanCm);
			
			// Group 0 is assumed to exist; the size check above guarantees the data list is
			// non-empty.
			mExList2cm.expandGroup(0);
			
			clickAbleType2cm=true;
			tv_title_type2_t.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View view) {
					if(clickAbleType2cm){
						mExList2cm.collapseGroup(0);
						clickAbleType2cm=false;
					}else{
						mExList2cm.expandGroup(0);
						clickAbleType2cm=true;
					}
				}
				
			});
		
		}else{
			// With no industry data, this listener returns true so that group clicks are consumed
			// and do nothing.
			mExList2cm.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
				        long id) {
				    return true;
				}
			});
		}
		
		if((mEntitycm.getResponseEntity().getRegionScreenList()!=null)&&(mEntitycm.getResponseEntity().getRegionScreenList().size()>0)){
			Type3ExpandableListViewAdapter adapter3SolutionPlanCm = new Type3ExpandableListViewAdapter(mEntitycm,this,mExList3cm);
	
			mExList3cm.setAdapter(adapter3SolutionPlanCm);
	
			
			// Expanded at the start, which is why clickAbleType3cm begins as true.
			mExList3cm.expandGroup(0);
			
			clickAbleType3cm=true;
	
			tv_title_type3_t.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View view) {
					if(clickAbleType3cm){
						mExList3cm.collapseGroup(0);
						clickAbleType3cm=false;
					}else{
						mExList3cm.expandGroup(0);
						clickAbleType3cm=true;
					}
				}
				
			});
		}else{
			// Same as for industry: with no region data, group clicks are consumed.
			mExList3cm.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
				        long id) {
				    return true;
				}
			});
		}
	}
	
	/**
	 * 得到请求的参数
	 */
	private List<String> GetRequestStrcm(){ 
		List<String> rs_t=new ArrayList<String>();
		List<String> rs = initGetStr1(rs_t);
		return initGetStr2(rs);
	}

	/**
	 * For industry and region, the last selected entry in list order wins, and "" means none. A
	 * null list throws inside the try and leaves the id empty; one value is still appended either
	 * way.
	 */
	private List<String> initGetStr2(List<String> rs) {
		//行业
		String professionId="";
		try {
			for(int i=0;i<mEntitycm.getResponseEntity().getProfessionScreenList().size();i++){
				SolutionSortBean.ResponseEntityBean.ProfessionScreenListBean beanSolutionPlanCm = mEntitycm.getResponseEntity().getProfessionScreenList().get(i);
				if(beanSolutionPlanCm.isSelect()){
					professionId = beanSolutionPlanCm.getProId();
				}
			}
		} catch (Exception e) {
		}
		rs.add(professionId);
		
		String regionId="";
		try {
			for(int i=0;i<mEntitycm.getResponseEntity().getRegionScreenList().size();i++){
				SolutionSortBean.ResponseEntityBean.RegionScreenListBean beanSolutionPlan = mEntitycm.getResponseEntity().getRegionScreenList().get(i);
				if(beanSolutionPlan.isSelect()){
					regionId=beanSolutionPlan.getRegId();
				}
			}
		} catch (Exception e) {
		}
		rs.add(regionId);
		return rs;
	}

	/**
	 * Looks at the child entries of every solution group, not at the groups themselves; a group's
	 * id is taken only when one of its children is selected.
	 */
	private List<String> initGetStr1(List<String> rs) {
		// Later selections overwrite earlier ones, so with several selected children the last one
		// in list order wins. programmeId and cooperateProductId always come from the same parent
		// and child pair.
		String programmeId="";//理论上要么1个解决方案，要么0个，多了舍去
		String cooperateProductId="";
		try {
			for(int i=0;i<mEntitycm.getResponseEntity().getProgrammeScreenList().size();i++){
				for(int j=0;j<mEntitycm.getResponseEntity().getProgrammeScreenList().get(i).getChildList().size();j++){
					SolutionSortBean.ResponseEntityBean.ProgrammeScreenListBean.ChildListBean beanSolutionPlanCmList=mEntitycm.getResponseEntity().getProgrammeScreenList().get(i).getChildList().get(j);
					if(beanSolutionPlanCmList.isSelect()){
						programmeId = mEntitycm.getResponseEntity().getProgrammeScreenList().get(i).getProId();
						cooperateProductId = beanSolutionPlanCmList.getCproId();
					}
				}
			}
		} catch (Exception e) {
		}
		// Both values are always appended, even when empty, so GetRequestStrcm always returns
		// exactly four entries.
		rs.add(programmeId);
		rs.add(cooperateProductId);
		return rs;
	}

	/**
	 * "2" refreshes the industry summary and "3" the region summary; any other string does
	 * nothing.
	 */
	protected void initViewChangecm(String string) {
		if("2".equals(string)){
			initViewChange1();
		}else if("3".equals(string)){
			initViewChange2();
		}
	}

	/**
	 * Builds "(" plus the names of all selected regions joined with no separator, then ")". With
	 * "East" selected the text is "(East)", length 6 > 2, so it is shown. With nothing selected it
	 * is "()", length 2, so it is hidden.
	 */
	private void initViewChange2() {
		StringBuilder builder1 = new StringBuilder();
		builder1.append("(");
		// The null check sits in the loop condition, so a null region list gives "()" and hides
		// the hint.
		for(int i=0;mEntitycm.getResponseEntity().getRegionScreenList()!=null&&i<mEntitycm.getResponseEntity().getRegionScreenList().size();i++){
			if(mEntitycm.getResponseEntity().getRegionScreenList().get(i).isSelect()){
				builder1.append(mEntitycm.getResponseEntity().getRegionScreenList().get(i).getRegName());
			}
		}
		builder1.append(")");
		
		TextView tv_hit_type3=(TextView) mConvertViewcm.findViewById(R.id.tv_hit_type3);
		tv_hit_type3.setText(builder1.toString());
		
		if(builder1.toString().trim().length()>2){
			tv_hit_type3.setVisibility(View.VISIBLE);
		}else{
			tv_hit_type3.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as initViewChange2, but for selected industries and the tv_hit_type2 hint: a result of
	 * "()" hides it, anything longer shows it.
	 */
	private void initViewChange1() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		for(int i=0;mEntitycm.getResponseEntity().getProfessionScreenList()!=null&&i<mEntitycm.getResponseEntity().getProfessionScreenList().size();i++){
			if(mEntitycm.getResponseEntity().getProfessionScreenList().get(i).isSelect()){
				builder.append(mEntitycm.getResponseEntity().getProfessionScreenList().get(i).getProName());
			}
		}
		builder.append(")");
		
		TextView tv_hit_type2=(TextView) mConvertViewcm.findViewById(R.id.tv_hit_type2);
		tv_hit_type2.setText(builder.toString());
		
		if(builder.toString().trim().length()>2){
			tv_hit_type2.setVisibility(View.VISIBLE);
		}else{
			tv_hit_type2.setVisibility(View.GONE);
		}
	
	}
}
