/*
 * Runs a prize-wheel dialog. Tapping the pointer checks a per-user draw flag, asks the listener
 * for a result and spins the pointer and background image in endless loops. A result index arrives
 * through setEndDegree. The update listeners then swap each loop for one decelerating run that
 * lands the pointer on that index, and when the pointer stops the listener's animationEnd receives
 * the index. If no result comes within the timeout, showNetAbnormalView ends both spins and shows
 * an error image. Each tap bumps threadIndex, and replies carrying an older value are ignored.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.BigCircleAword;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.SharePreferenceUtil;
import com.huawei.ichannel.mobile.main.R;

/**
 * 大转盘证抽奖的Dialog
 */
public class BigCiecleForAwordDialog extends Dialog
{
	// dialog所在的父activity
	private Activity mActivity;
	
	// 显示转盘结果
	private boolean isShowResult;

	// 是否显示网络异常
	private boolean showNetAbnormalView;
	
	// 视图根节点
	private View layoutView;
	private ImageView img_zhizhen, img_bg, img_record, img_close, img_light;

	private AnimationDrawable anim_light;
	
	private ObjectAnimator animat_zz;
	private ObjectAnimator animat_bg;
	
	/**
	 * Set once the looping run has been replaced by its stopping run, so each update listener does
	 * it only once per spin; resetAnimation clears them.
	 */
	private boolean pointerStopping, bgStopping;
	
	/**
	 * Result from setEndDegree; -1 means no result yet, which keeps the wheels looping, and each
	 * index step adds 45 degrees to the pointer's stopping angle.
	 */
	private int index = -1;

	//当前转盘的index
	private int threadIndex;

	//处理超时
	private Handler mHandler = new Handler();
	/**
	 * Posted for Constants.TIME_OUT on each tap and removed when the pointer animation ends, so it
	 * fires only if the spin outlasts the timeout.
	 */
	private Runnable task = new Runnable()
	{
		@Override
		public void run()
		{
			showNetAbnormalView(threadIndex);
		}
	};
	/**
	 * 网路请求监听
	 */
	public interface NetWorkListenr
	{
		void request(int threadIndex);
		
		void showAwordRecord();
		
		void animationEnd(int index);
		
		void close();
	}

	private NetWorkListenr mListenr;
	
	public void setNetworkListener(NetWorkListenr listener)
	{
		mListenr = listener;
	}

	public BigCiecleForAwordDialog(Activity context)
	{
		this(context, R.style.ColletTestDialogStyle);
	}
	
	public BigCiecleForAwordDialog(Activity context, int theme)
	{
		super(context, theme);
		mActivity = context;
		// initWindow must run first because it inflates the layout and finds the image views that
		// initListener and initAnimation attach to.
		initWindow();
		initListener();
		initAnimation();
	}
	
	private void initListener()
	{
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				stopAnimation();
				if (mListenr != null)
				{
					mListenr.close();
				}
			}
		});

		setOnShowListener(new OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				// An earlier error view is undone on reopen, and resetAnimation(0) then snaps both
				// images back to zero rotation.
				if (showNetAbnormalView)
				{
					resetView();
				}
				resetAnimation(0);
			}
		});
		
		img_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				IChannelUtils.saveOpration(mActivity, "p_391");
			}
		});
		
		img_record.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListenr != null)
				{
					mListenr.showAwordRecord();
					IChannelUtils.saveOpration(mActivity, "p_392");
				}
			}
		});
	}
	
	private void initWindow()
	{
		layoutView = getLayoutView();
		setContentView(layoutView);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// The dialog takes 3/4 of the screen height and 7/8 of its width; the pointer is a square
		// of radius/2, e.g. a 1920 px tall screen gives radius 576 and a 288 px pointer.
		params.height = mActivity.getResources().getDisplayMetrics().heightPixels * 3 / 4;
		params.width = (mActivity.getResources().getDisplayMetrics().widthPixels) * 7 / 8;
		window.setAttributes(params);

		setCanceledOnTouchOutside(true);
		
		int radius = mActivity.getResources().getDisplayMetrics().heightPixels * 3 / 10;
		img_zhizhen = (ImageView) layoutView.findViewById(R.id.img_zhizhen);
		RelativeLayout.LayoutParams pointerParams = new RelativeLayout.LayoutParams(radius / 2, radius / 2);
		pointerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		img_zhizhen.setLayoutParams(pointerParams);

		img_bg = (ImageView) layoutView.findViewById(R.id.img_bg);
		img_record = (ImageView) layoutView.findViewById(R.id.img_record);

		img_close = (ImageView) layoutView.findViewById(R.id.img_close);

		img_light = (ImageView) layoutView.findViewById(R.id.img_light);
		
		// Expects the light image's drawable to be a frame animation, started as soon as the
		// window is built.
		anim_light = (AnimationDrawable) img_light.getDrawable();
		
		anim_light.start();
	}

	private void resetView()
	{
		showNetAbnormalView = false;
		img_bg.setImageResource(R.drawable.center_circle_bg);
		img_zhizhen.setVisibility(View.VISIBLE);

	}
	
	private void initAnimation()
	{
		animat_zz = ObjectAnimator.ofFloat(img_zhizhen, "rotation", new float[]{0, 360f});
		animat_bg = ObjectAnimator.ofFloat(img_bg, "rotation", new float[]{0, 360f});

		img_zhizhen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The draw flag is stored per login name under user + "CountVisible"; when it is
				// false no spin starts.
				String user = SharePreferenceUtil.getPreferenceStringValue(mActivity, "LoginName", "NAME");
				boolean countVisible = SharePreferenceUtil.getPreferenceValue(mActivity, Constants.BIG_CIRCLE_AWORD_SP, user + "CountVisible");
				if (!countVisible)
				{
					BigCircleAwordUtils.showCenterToast(mActivity, "您今天抽奖机会已用完，继续分享还有机会赢得“分享达人”奖！");
				}
				else
				{
					if (mListenr != null)
					{
						// Bumping threadIndex before the request tags this spin, so results or
						// timeouts carrying any other value are dropped by setEndDegree and
						// showNetAbnormalView.
						threadIndex += 1;
						mListenr.request(threadIndex);
						resetAnimation(0);
						
						mHandler.postDelayed(task, Constants.TIME_OUT);
					}
					
					// The background loops once per 500 ms and the pointer once per 1000 ms until
					// a result or timeout arrives.
					startAnimation(img_bg, animat_bg, 500);
					startAnimation(img_zhizhen, animat_zz, 1000);
					IChannelUtils.saveOpration(mActivity, "p_390");
				}
			}
		});
		
		animat_zz.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				img_zhizhen.setClickable(false);
			}
			
			@Override
			public void onAnimationRepeat(Animator animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Drops the hardware layer that startAnimation enabled and cancels the pending
				// timeout.
				img_zhizhen.setLayerType(View.LAYER_TYPE_NONE, null);

				img_zhizhen.setClickable(true);

				mHandler.removeCallbacks(task);
				
				// After a timeout the pointer is hidden and the error image shown; otherwise a
				// landed result is reported once, since isShowResult is cleared after the call.
				if (showNetAbnormalView)
				{
					img_zhizhen.setVisibility(View.GONE);
					img_bg.setImageResource(R.drawable.net_abnormal);
				}
				else if (index != -1 && isShowResult)
				{
					if (mListenr != null)
					{
						
						mListenr.animationEnd(index);
						isShowResult = false;
					}
				}
			}
			
			public void onAnimationCancel(Animator animation)
			{
				
			}
		});
		
		animat_zz.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				Float v = (Float) animation.getAnimatedValue();
				
				// Once a result is known, wait until the loop passes near 0° (v <= 20), then
				// replace the endless spin with one decelerating run; pointerStopping keeps
				// this to once per spin.
				if (index != -1 && v <= 20 && pointerStopping == false)
				{
					pointerStopping = !pointerStopping;
					
					animation.setRepeatCount(0);
					// Target is one full turn plus 45 degrees per index, e.g. index 3 ends at 495
					// degrees; duration uses integer division, so 3000*((135)/360+1) gives 3000
					// ms, while index 8 gives 720 degrees over 6000 ms.
					animation.setFloatValues(v, 360 + (index) * 45);
					animation.setDuration(3000 * ((index * 45) / 360 + 1));
					animation.setInterpolator(new MyInterpolator());
					isShowResult = true;
				}
			}
		});
		
		animat_bg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				Float v = (Float) animation.getAnimatedValue();
				
				if (index != -1 && v <= 20 && bgStopping == false)
				{
					bgStopping = !bgStopping;
					
					// The background always stops at a whole turn, whatever the index,
					// decelerating over 1000 ms.
					animat_bg.setRepeatCount(0);
					animat_bg.setFloatValues(v, 360);
					animat_bg.setDuration(1000);
					animat_bg.setInterpolator(new MyInterpolator());
				}
			}
		});
		
		animat_bg.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animator animation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animator animation)
			{
				img_bg.setLayerType(View.LAYER_TYPE_NONE, null);
				if (showNetAbnormalView)
				{
					img_bg.setImageResource(R.drawable.net_abnormal);
					img_zhizhen.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation)
			{
			}
		});
	}

	private void startAnimation(View view, ObjectAnimator anim, long dur)
	{
		// The hardware layer is kept only while spinning; the end listeners switch it off.
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
		anim.setFloatValues(0, 360f);
		anim.setDuration(dur).setInterpolator(new LinearInterpolator());
		// The wheels loop until a result or timeout arrives.
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.start();
	}
	
	// 设置指针要停止的位置
	public void setEndDegree(int threadIndex, int index)
	{
		// 如果当前Dialog属于请求时所在的那个转盘, 才进行转盘结果的显示
		if (this.threadIndex == threadIndex)
		{
			// Only the latest tap's reply is stored; the update listeners act on it at their next
			// frame near 0 degrees.
			this.index = index;
		}
	}
	
	private void stopAnimation()
	{
		// Repeat counts are cleared first so end() finishes rather than loops; end() jumps to the
		// final value and fires the end listeners, which show the error view when
		// showNetAbnormalView is set.
		animat_zz.setRepeatCount(0);
		animat_bg.setRepeatCount(0);
		animat_zz.end();
		animat_bg.end();
	}

	public void resetAnimation(long dur)
	{
		index = -1;
		pointerStopping = false;
		bgStopping = false;

		// A zero-length run with the single value 0 snaps each image back to 0 degrees.
		animat_zz.setDuration(dur);
		animat_zz.setRepeatCount(0);
		animat_zz.setFloatValues(0f);
		animat_bg.setDuration(dur);
		animat_bg.setRepeatCount(0);
		animat_bg.setFloatValues(0f);
		animat_zz.start();
		animat_bg.start();
	}

	public void showNetAbnormalView(int threadIndex)
	{
		if (this.threadIndex == threadIndex)
		{
			// The flag must be set before stopAnimation so the end listeners draw the error image.
			showNetAbnormalView = true;
			stopAnimation();
		}
	}

	private View getLayoutView()
	{
		return View.inflate(mActivity, R.layout.view_aword_dialog, null);
	}

	private int sp2dip(int value)
	{
		float size = getContext().getResources().getDisplayMetrics().scaledDensity;

		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 at scale 1.5 gives 15.
		return (int) (value * size + 0.5f);
	}

	private int dip2px(int value)
	{
		float size = getContext().getResources().getDisplayMetrics().density;

		return (int) (value * size + 0.5f);
	}
}
