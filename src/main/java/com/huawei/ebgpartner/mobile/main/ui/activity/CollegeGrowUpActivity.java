/*
 * Shows the college growth path: a horizontal strip of role tiles above a ViewPager with one page
 * per role, each page listing that role's activities. Data is fetched on a background thread and
 * posted to a main-thread Handler; status 2 builds the views, and anything else shows a reload
 * panel. The strip and the pager are kept in step. The page-change listener scales neighbouring
 * tiles and scrolls the strip by mDx per page, while a tile tap or a horizontal swipe on the strip
 * changes the pager page. A spacer tile precedes the first role, so role i sits at strip child
 * i+1.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CollegeGrowUpListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.CollegeGrowUpActivityUtil;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * Description: 学院—成长路径
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class CollegeGrowUpActivity extends RootActivity implements ViewTreeObserver.OnGlobalLayoutListener
{
	// The strip is scrolled only from onPageScrolled, because its touch listener consumes every
	// event.
	private HorizontalScrollView hsv_contr;
	
	// Row of role tiles. Child 0 is a spacer, so role i's tile is child i+1.
	private LinearLayout lyt_contr;
	
	private ViewPager vp_content;
	
	private MyAdapter conAdapter;
	
	private Handler mHandler;
	
	// Pixel distance between the left edges of the first two strip children, which is how far the
	// strip scrolls per page. It stays 0 until onGlobalLayout runs.
	private int mDx;
	
	private MyOnPageChangeListener mPageChangeListener;
	
	// Roles from the last successful response. The index matches the pager page and the strip
	// child minus one.
	private ArrayList<CollegeGrowUpListEntity.roleListEntity> roleList;
	
	// Page index used by the swipe gestures. It is set near the middle role when data loads and
	// updated by onPageScrolled.
	private int nowItem;
	
	// True until the first onPageScrolled call, which uses it to turn the seeded position back
	// into the selected page.
	private boolean oneIn = true;
	
	private Context mcContext;
	
	/**
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_growup_list);
		mcContext = this;

		
		initTitleButtonBar();
		initWidgets();
		initData();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * 描述： 标题
	 */
	private void initTitleButtonBar()
	{
		View view = findViewById(R.id.gr_root).findViewById(R.id.gr_top);
		view.findViewById(R.id.lyt_bg_bar).setBackgroundColor(Color.parseColor("#00000000"));
		TextView titleTv = (TextView)view.findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(mContext.getString(R.string.str_growup_list_title));
		titleTv.setTextSize(20);
		ImageView back = (ImageView)view.findViewById(R.id.btn_left);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				IChannelUtils.saveOpration(CollegeGrowUpActivity.this, "p_212");
				finish();
			}
		});
		
		TextView right = (TextView) findViewById(R.id.tv_text_right);
		right.setVisibility(View.VISIBLE);
		right.setText(getString(R.string.hw_college_home_title_right));
		right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IChannelUtils.saveOpration(CollegeGrowUpActivity.this, "p_213");
				Intent intent = new Intent(getApplicationContext(), HwMyGrowupActivity.class);
				// Request code 81 is matched in onActivityResult to reload the path when that
				// screen returns RESULT_OK.
				startActivityForResult(intent, 81);
			}
		});
		
	}
	
	/**
	 * 描述：快速滑动左滑
	 */
	protected void ScrollToLeft()
	{
		// Advances the pager one page; it is called when the finger moves left on the strip.
		vp_content.setCurrentItem(nowItem + 1);
	}
	
	/**
	 * 描述：快速滑动有滑
	 */
	protected void ScrollToRight()
	{
		// Keeps the target index from going below 0 on the first page.
		if (nowItem != 0)
		{
			vp_content.setCurrentItem(nowItem - 1);
		}
	}
	
	/**
	 * 描述： 初始化监听
	 */
	private void initListener()
	{
		// lyt_contr.getViewTreeObserver() 返回视图树观察者。当树布局发生变化是进行观察，主要是监听全局变化事件。
		// lyt_contr.getViewTreeObserver().addOnGlobalLayoutListener 添加一个回调当图中的全局布局。
		lyt_contr.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// ViewPager定义的公共接口，用于响应状态更改。
		mPageChangeListener = new MyOnPageChangeListener();
		
		// 设置ViewPager适配器监听
		vp_content.setOnPageChangeListener(mPageChangeListener);

		// 设置滑动手势监听
		setHsvListener();
	}
	
	/**
	 * 描述：快速滑动手势
	 */
	private void setHsvListener()
	{
		// Turns one horizontal swipe on the strip into one page change. Returning true consumes
		// every event, so the HorizontalScrollView never scrolls under the finger itself.
		hsv_contr.setOnTouchListener(new View.OnTouchListener()
		{
			// 按下时坐标
			private float mDownX;
			private float mDownY;
			boolean onceIn = true;
			// Up is true between gestures, so only the first ACTION_MOVE after a release records
			// the start point.
			boolean Up = true;
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 获得动作码
				switch (event.getAction())
				{
					// 按下时触发
					case MotionEvent.ACTION_DOWN:
						
						break;
					// 移动时触发
					case MotionEvent.ACTION_MOVE:
						
						// Start coordinates come from the first move event rather than from
						// ACTION_DOWN.
						if (onceIn && Up)
						{
							Up = false;
							// 获取触发主动事件时的坐标
							mDownX = event.getRawX();
							mDownY = event.getRawY();
						}
						break;
					// 松开时触发
					case MotionEvent.ACTION_UP:
						
						Up = true;
						// 获取触发动作是的坐标
						float mUpX = event.getRawX();
						float mDUpY = event.getRawY();
						
						// 判断动作是否为行为短滑动
						float dx = mUpX - mDownX;
						float dy = mDUpY - mDownY;
						
						// A gesture counts only if it is mostly horizontal and longer than 35 px.
						// Example: start x=300,y=500 and release x=200,y=520 give dx=-100 and
						// dy=20, which passes. Since the start is right of the release,
						// ScrollToLeft runs and moves to the next page.
						if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 35)
						{
							if (mDownX > mUpX)
							{// 左滑
								ScrollToLeft();
							}
							else
							{
								ScrollToRight();
							}
						}
						// 归零
						mUpX = mDownX = mDownY = 0;
						break;
					default:
						break;
				}
				return true;
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// Resets to the loading state before each request. removeAllViews on the pager clears page
		// views left from an earlier load.
		lyt_contr.setVisibility(View.GONE);
		vp_content.removeAllViews();
		findViewById(R.id.lyt_list_load).setVisibility(View.VISIBLE);
		
		// initData runs from onCreate, a click or onActivityResult, all on the main thread, so
		// this handler's handleMessage runs on the UI thread and may touch views.
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					// what 2 carries the parsed entity from a successful request.
					case 2:
						
						CollegeGrowUpListEntity growUpListEntity = (CollegeGrowUpListEntity)msg.obj;
						
						setViewData(growUpListEntity);
						
						break;
					
					// what 0 covers every non-2 status and also exceptions, since a Message's what
					// defaults to 0.
					case 0:
						
						// 没有数据
						showEmptView();
						break;
					
					default:
						break;
				}
			}
		};
		
		/* 加载*/
		getGrowthPath(handler);
	}
	
	/**
	 * 请求数据
	 * @param handler
	 */
	private void getGrowthPath(final Handler handler)
	{
		// The network call runs off the UI thread. The message is sent after the try block, so a
		// thrown Exception still reaches the handler as what 0.
		new Thread()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				try
				{
					NetController controller = new NetController(CollegeGrowUpActivity.this);
					NetResult result = controller.getGrowthPath(SharePreferenceUtil.getPreferenceStringValue(CollegeGrowUpActivity.this, "LoginName", "NAME"));
					if (result.status == 2)
					{
						message.what = result.status;
						message.obj = result.data;
					}
					else
					{
						message.what = 0;
						message.obj = result.data;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				};
				handler.sendMessage(message);
			};
		}.start();
	}
	
	/**
	 * 描述：空值
	 */
	private void showEmptView()
	{
		// Swaps the loading panel for the reload panel. Its button calls initData again, which
		// reissues the request.
		lyt_contr.setVisibility(View.GONE);
		vp_content.removeAllViews();
		findViewById(R.id.lyt_reload).setVisibility(View.VISIBLE);
		findViewById(R.id.lyt_list_load).setVisibility(View.GONE);
		View v = findViewById(R.id.btn_default_list_reload);
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				findViewById(R.id.lyt_reload).setVisibility(View.GONE);
				findViewById(R.id.lyt_list_load).setVisibility(View.VISIBLE);
				initData();
			}
		});
	}
	
	/**
	 * @param growUpListEntity
	 */
	private void setViewData(CollegeGrowUpListEntity growUpListEntity)
	{
		// Replaces roleList with the response's roles; the pager adapter and the tile builder
		// below both read this field.
		roleList = growUpListEntity.resultEntity.roleList;
		
		if (roleList.size() > 1)
		{
			// Starts near the middle: 5 roles give nowItem 2, and 4 roles also give 2.
			nowItem = roleList.size() / 2;
		}
		else if (roleList.size() == 0)
		{
			// 异常
		}
		else
		{
			nowItem = 1;
		}
		// 偏移量
		int size = (getWindowManager().getDefaultDisplay().getWidth()) / 22;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() / 4, getWindowManager().getDefaultDisplay().getWidth() / 4);
		lp.leftMargin = size;
		lp.rightMargin = size;
		
		// 动态加大级别
		String businessSubClass;
		String roleName;
		
		for (int i = 0; i < roleList.size(); i++)
		{
			View view = View.inflate(this, R.layout.item_growup_main, null);
			view.setLayoutParams(lp);
			TextView tv_desc = (TextView)view.findViewById(com.huawei.echannel.R.id.tv_desc);
			StringBuilder tv = new StringBuilder();
			roleName = roleList.get(i).roleName;
			businessSubClass = roleList.get(i).businessSubClass;
			// The tile text is the role name, plus the business subclass on a second line when the
			// subclass is non-empty, not the literal "null", and different from the name. When the
			// two are equal the text appears once. A subclass of 5 or more characters drops the
			// text size to 12.
			if (!(TextUtils.isEmpty(businessSubClass) || "null".equals(businessSubClass)) )
			{
				if (!roleName.equals(businessSubClass))
				{
					tv.append(roleName);
					tv.append("\n").append(businessSubClass);
					if (businessSubClass.length() >= 5)
					{
						tv_desc.setTextSize(12);
					}
				}
				else if (roleName.equals(businessSubClass))
				{
					tv.append(businessSubClass);
					if (businessSubClass.length() >= 5)
					{
						tv_desc.setTextSize(12);
					}
				}
			}
			else
			{
				if (roleName.equals(businessSubClass))
				{
					tv.append(businessSubClass);
					if (businessSubClass.length() >= 5)
					{
						tv_desc.setTextSize(12);
					}
				}
				else
				{
					tv.append(roleName);
				}
				
			}
			tv_desc.setText(tv.toString().trim());
			
			// Copies the loop index into a final local so each tile's click listener keeps its own
			// page.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					IChannelUtils.saveOpration(CollegeGrowUpActivity.this, "p_236");
					vp_content.setCurrentItem(index);
				}
			});
			
			// Spacer tiles go before the first role and after the last, so role i is strip child
			// i+1. With one role only the leading spacer is added, because i == 0 takes the first
			// branch.
			if (i == 0)
			{
				View view1 = View.inflate(this, R.layout.item_growup_null, null);
				view1.setLayoutParams(lp);
				lyt_contr.addView(view1);
				lyt_contr.addView(view);
			}
			else if (i == roleList.size() - 1)
			{
				View view2 = View.inflate(this, R.layout.item_growup_null, null);
				view2.setLayoutParams(lp);
				lyt_contr.addView(view);
				lyt_contr.addView(view2);
			}
			else
			{
				lyt_contr.addView(view);
			}
		}
		
		// The adapter is set only after roleList is filled, because getCount reads it.
		conAdapter = new MyAdapter();
		vp_content.setAdapter(conAdapter);
		conAdapter.notifyDataSetChanged();
		// Registers the layout, page-change and swipe listeners on every successful load.
		// onGlobalLayout removes itself after measuring mDx.
		initListener();
		
		mHandler = new Handler();
		lyt_contr.setVisibility(View.VISIBLE);
		
		// Runs 10 ms later on the main thread. It places the initial page by calling
		// onPageScrolled directly with offset 1, which scales the selected tile and scrolls the
		// strip before any user input.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// With one role, its tile at child 1 is coloured here. The call with -1 scales
				// child 1 to 1.5 and child 0 to 1.0, and scrolls the strip to 0.
				if (roleList.size() == 1)
				{
					
					TextView childAt = (TextView)lyt_contr.getChildAt(1).findViewById(com.huawei.echannel.R.id.tv_desc);
					childAt.setTextColor(getResources().getColor(R.color.hw_02a6c7));
					vp_content.setCurrentItem(1);
					mPageChangeListener.onPageScrolled(-1, 1, 0);
				}
				else
				{
					vp_content.setCurrentItem(nowItem);
					// Passing nowItem - 1 with offset 1 enlarges child nowItem+1, the tile of role
					// nowItem, to 1.5 and scrolls the strip to mDx * nowItem.
					mPageChangeListener.onPageScrolled(nowItem - 1, 1, 0);
				}
				vp_content.setVisibility(View.VISIBLE);
				// The loading panel is hidden 50 ms after the pager becomes visible.
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						findViewById(R.id.lyt_list_load).setVisibility(View.GONE);
						
					}
				}, 50);
			}
		}, 10);
	}
	
	/**
	 * 描述：初始化控件
	 */
	private void initWidgets()
	{
		hsv_contr = (HorizontalScrollView)findViewById(R.id.hsv_contr);
		lyt_contr = (LinearLayout)findViewById(R.id.lyt_contr);
		vp_content = (ViewPager)findViewById(R.id.vp_content);
	}
	
	/**
	 * 当树布局发生变化时回调来初始化最开始的滚动位置，在滚星光快速能使用
	 */
	@Override
	public void onGlobalLayout()
	{
		// s删除所书的观察者已经尝试去删除时这个观察者处于死的或者过程的一个无效状态。因此，这个方法应该在不使用时进行调用，
		// 需要注意的是这个方法在API16时已经不建议使用（应该用removeOnGlobalLayoutListener这个方法代替）
		lyt_contr.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// The listener is removed first, so the measurement is taken once per registration. mDx
		// stays 0 if the strip has fewer than two children.
		mDx = 0;
		if (lyt_contr.getChildCount() > 1)
		{
			mDx = lyt_contr.getChildAt(1).getLeft() - lyt_contr.getChildAt(0).getLeft();
		}
	}
	
	/**
	 * 滑动文字热点变色
	 * @param position 移动到的项数
	 */
	public void updateTextColor(int position)
	{
		// Called from onPageSelected; colouring is handed the strip and roleList along with the
		// page.
		CollegeGrowUpActivityUtil.ColorCh(position, lyt_contr, roleList);
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * 此方法是在状态改变的时候调用，其中state这个参数有三种状态（0，1,2）。arg0 :当页面开始滑动的时候，三种状态的变化顺序为（1,2,0）
		 */
		@Override
		public void onPageScrollStateChanged(int state)
		{
			// DO NOTHING
			
		}
		
		/**
		 * 当页面正在滑动的时候，这个方法会被调用，其中三个参数的含义分别是：<br/>
		 * position :当前页面的位置 <br/>
		 * positionOffset :当前页面滑动比例，如果是向右滑动，移动到最后的时候为1，
		 * 如果是向左滑动，移动到最后的时候为0 <br/>
		 * positionOffsetPixels :当前页面滑动的像素
		 * @param int position,float positionOffset,int positionOffsetPixels
		 */
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels)
		{
			// Requires the tile after the current one to exist. The spacer after the last role
			// lets the last page pass.
			if (lyt_contr.getChildCount() > position + 2)
			{
				
				// The first call comes from the delayed seed in setViewData with position nowItem
				// - 1, so adding 1 restores that page. Later calls take the pager's position as it
				// is.
				if (oneIn)
				{
					oneIn = false;
					nowItem = position + 1;
				}
				else
				{
					nowItem = position;
				}
				
				// Scales follow the offset: the tile for page position+1 grows from 1 to 1.5 while
				// the tile for page position shrinks from 1.5 to 1. For example, offset 0.5 gives
				// both 1.25.
				lyt_contr.getChildAt(position + 2).setScaleX(offset / 2 + 1);
				lyt_contr.getChildAt(position + 2).setScaleY(offset / 2 + 1);
				lyt_contr.getChildAt(position + 1).setScaleX(-offset / 2 + 1.5f);
				lyt_contr.getChildAt(position + 1).setScaleY(-offset / 2 + 1.5f);
				
				// The strip follows the pager: position 2, offset 0.5 and mDx 319 scroll to
				// Math.round(797.5) = 798.
				hsv_contr.scrollTo(Math.round(mDx * (position + offset)), 0);
			}
		}
		
		/**
		 * 此方法是页面跳转完后得到调用，arg0是你当前选中的页面的Position（位置编号）,移动到某个项得调用
		 */
		@Override
		public void onPageSelected(int position)
		{
			updateTextColor(position);
		}
	}
	
	
	class MyAdapter extends PagerAdapter
	{
		
		@Override
		public int getCount()
		{
			// Page count equals the number of roles.
			return roleList.size() > 0 ? roleList.size() : 0;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Each page's key is its inflated view, as returned by instantiateItem, so an identity
			// check is enough.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Each page is built fresh from roleList when instantiated and removed in destroyItem,
			// so no page views are cached here.
			View view = View.inflate(getApplicationContext(), R.layout.item_growup_list, null);
			initViewPagerData(position, view);
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View)object);
		}
	}
	
	/**
	 * @param position
	 */
	public void initViewPagerData(int position, View view)
	{
		String level = roleList.get(position).curLevel;
		setLev(level, view);
		setListView(position, view);
		
	}
	
	/**
	 * @param position
	 * @param view
	 */
	private void setListView(int position, View view)
	{
		// Appends one clickable single-line entry per activity to the page's lyt_list_car.
		ArrayList<CollegeGrowUpListEntity.activityListEntity> activityList = roleList.get(position).activityList;
		
		LinearLayout lyt_list_car = (LinearLayout)view.findViewById(R.id.lyt_list_car);
		
		for (final CollegeGrowUpListEntity.activityListEntity Entity : activityList)
		{
			TextView tv = new TextView(mcContext);
			tv.setTextColor(Color.parseColor("#3ba7f2"));
			tv.setTextSize(15);
			tv.setSingleLine();
			Drawable drawable = getResources().getDrawable(R.drawable.growup_list_ico);
			// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
			// size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			
			tv.setCompoundDrawables(drawable, null, null, null);
			tv.setCompoundDrawablePadding(18);
			tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			tv.setPadding(15, 40, 10, 0);
			tv.setText(Entity.activityName);

			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					IChannelUtils.saveOpration(CollegeGrowUpActivity.this, "p_237");
					// Opens the course list for the tapped activity, passing its id and, under
					// "activityTypeName", its name.
					Intent intent = new Intent(mcContext, CourseDetailListActivity.class);
					intent.putExtra("activityId", Entity.activityId);
					intent.putExtra("activityTypeName", Entity.activityName);
					startActivity(intent);
				}
			});
			lyt_list_car.addView(tv);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// 81 matches the request started from the title's right-side button.
		if (resultCode == RESULT_OK && requestCode == 81)
		{
			
			if (lyt_contr != null)
			{
				// Old tiles must be cleared because setViewData appends to the strip rather than
				// replacing its children.
				lyt_contr.removeAllViews();// 删除该视图下的所有视图
			}
			initData();
		}
		
	}
	
	/**
	 * 动态加大字体
	 * @param view
	 * @param level
	 */
	private void setLev(String level, View view)
	{
		CollegeGrowUpActivityUtil.ViewCh(level, view);
	}
}
