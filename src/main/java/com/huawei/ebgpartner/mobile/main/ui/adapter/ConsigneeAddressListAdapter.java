/*
 * Binds each consignee address entry to a list row with name, phone, address, a default label and
 * a delete button, and handles the gestures on those rows. Long-pressing a row flips the shared
 * bShowDeleteBtn flag on every entry, and touching the list or a row while the buttons are shown
 * hides them again. A plain row tap either returns the entry to the calling screen (when the
 * activity's intent has "ForResult" true) or opens the edit screen for it. Deleting runs
 * NetController on a worker thread, and a Handler created on the click's thread applies the result
 * to the list. Pull-to-refresh is passed to the ConsigneeAddressListHandler.
 */
package com.huawei.ebgpartner.mobile.main.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.BaseModelEntity;
import com.huawei.ebgpartner.mobile.main.model.ConsigneeListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddConsigneeAddressActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.ConsigneeAddressActivity;
import com.huawei.ebgpartner.mobile.main.ui.handler.ConsigneeAddressListHandler;
import com.huawei.ebgpartner.mobile.main.ui.page.AbstractPageableAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.PullToRefreshListView;
import com.huawei.ebgpartner.mobile.main.ui.widget.RefreshListenerImpl;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ebgpartner.mobile.main.utils.IChannelConst;
import com.huawei.ichannel.mobile.main.R;

/**
 * 确认订单收货人地址列表
 * 
 */
public class ConsigneeAddressListAdapter extends
		AbstractPageableAdapter<BaseModelEntity> implements RefreshListenerImpl {

	private Activity mActivity;
	private PullToRefreshListView mListView;
	/**
	 * Told to refresh on pull-down, and asked to show its empty layout once the last entry is
	 * deleted.
	 */
	private ConsigneeAddressListHandler mAddHandler;
	
	/**
	 * Registers this adapter as the list's adapter, scroll listener and refresh listener, so the
	 * list view must not be shared with another adapter.
	 */
	public ConsigneeAddressListAdapter(
			PullToRefreshListView listView,
			ConsigneeAddressActivity activity, 
			int loadingViewResourceId,
			int reloadViewResourceId, 
			ConsigneeAddressListHandler handler) {
		super(listView, activity, loadingViewResourceId, reloadViewResourceId, handler);
		mActivity = activity;
		mAddHandler = handler;
		mListView = listView;	
		mListView.setAdapter(this);
		mListView.setOnScrollListener(this);
		mListView.setDivider(null);
		mListView.setOnRefreshListener(this);
		mListView.setDividerHeight(DisplayUtils.dpiToPx(mActivity, 6));
		// The first entry's flag stands for the whole list, because the long-press and row-tap
		// paths always flip every entry together.
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent mEvent) {
				
				boolean bRet = false;
				switch (mEvent.getAction())
	            {
	                case MotionEvent.ACTION_DOWN:
	    				if(getmList() != null && getmList().size() > 0){
	    					BaseModelEntity entity = getmList().get(0);
	    		        	// Every item is cast to ConsigneeEntity, so the list must hold only
	    		        	// that type.
	    		        	ConsigneeListEntity.ConsigneeEntity consigneeEntity = (ConsigneeListEntity.ConsigneeEntity)entity;
	    		        	if(consigneeEntity.bShowDeleteBtn){
	    		        		for (BaseModelEntity bEntity : getmList()) { 
	    		        			ConsigneeListEntity.ConsigneeEntity addEntity = (ConsigneeListEntity.ConsigneeEntity)bEntity;
	    		        			addEntity.bShowDeleteBtn = false;
	    			        	}
	    		        		notifyDataSetChanged();
	    		        		// Returning true consumes this ACTION_DOWN, so the touch that
	    		        		// hides the delete buttons is not also handled by the list.
	    		        		bRet = true;
	    		        	}
	    				}
	                	
	                    break;
	            }
				return bRet;
			}
		});
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		// Rows are built and rebound by initConvertViewNew.
		return initConvertViewNew(pos, convertView);
	}

	private View initConvertViewNew(int position, View convertView) {
		
		ViewCache viewCache;
        if (convertView == null) {
        	convertView = View.inflate(mActivity, R.layout.item_consignee_address_lst, null);
        	// Read only when a row is inflated; recycled rows keep the arrow state they were
        	// created with.
        	if(mActivity.getIntent().getBooleanExtra("ForResult", false))
        	{
        		//从订单确认页面过来，不显示右箭头
        		convertView.findViewById(R.id.address_arrow).setVisibility(View.GONE);
        	}
            viewCache = new ViewCache(convertView);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        
        final ConsigneeListEntity.ConsigneeEntity entity = (ConsigneeListEntity.ConsigneeEntity)getItem(position);
        // Final copy so the delete listener can reach this row's progress bar.
        final ViewCache cache = viewCache;
        viewCache.getConsigneeTv().setText(entity.consignee);
        viewCache.getPhoneNumTv().setText(entity.phoneNum);
        
        // Only the exact string "1" shows the default label; any other value hides it.
        if(entity.defAddress.equals("1")) {
        	viewCache.getDefAddressTv().setVisibility(View.VISIBLE);
        } else {
        	viewCache.getDefAddressTv().setVisibility(View.GONE);
        }
        
        viewCache.getAddressTv().setText(entity.address);
        
        /***
         * 点击空白处取消删除按钮提示
         */
        viewCache.getRootLyt().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// While delete buttons are visible, a tap only flips every flag; since all flags
				// are equal, this hides them all.
				if (entity.bShowDeleteBtn) {
					for (BaseModelEntity entity : getmList()) { 
						ConsigneeListEntity.ConsigneeEntity consigneeEntity = (ConsigneeListEntity.ConsigneeEntity)entity;
						consigneeEntity.bShowDeleteBtn = !consigneeEntity.bShowDeleteBtn;
		        	}
					notifyDataSetChanged();
				} else {
					boolean bForResult = mActivity.getIntent().getBooleanExtra("ForResult", false);
					
					if(bForResult)
					{
						//从确认订单选收货地址 进来
						Intent intent = new Intent();
						// The entity travels in the result intent, so ConsigneeEntity must be
						// Serializable or Parcelable for putExtra to accept it.
						intent.putExtra("ConsigneeEntity", entity);
						mActivity.setResult(Activity.RESULT_OK, intent);
						mActivity.finish();
					}
					else
					{
						// Opens the edit screen; the result comes back to the activity under the
						// shown request code.
						Intent intent = new Intent();
						intent.setClass(mActivity, AddConsigneeAddressActivity.class);
						intent.putExtra("ConsigneeEntity", entity);
						mActivity.startActivityForResult(intent, IChannelConst.REQUEST_CODE_CONSIGNEE_ADDRESS_ACTIVITY_2_ADD_CONSIGNEE_ADDRESS_ACTIVITY);
					}
				}
			}
		});
        
        viewCache.getRootLyt().setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Flips every entry rather than just the pressed one, which keeps the flags equal
				// for the touch-listener check.
				for(BaseModelEntity entity : getmList()) { 
					ConsigneeListEntity.ConsigneeEntity consigneeEntity = (ConsigneeListEntity.ConsigneeEntity)entity;
					consigneeEntity.bShowDeleteBtn = !consigneeEntity.bShowDeleteBtn;
				}
				notifyDataSetChanged();
				return true;
			}
		});
        
        if(entity.bShowDeleteBtn) {
        	viewCache.getDeleteBtn().setVisibility(View.VISIBLE);
        } else {
        	viewCache.getDeleteBtn().setVisibility(View.GONE);
        }
            
        viewCache.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				delConsigneeAddress(v, entity, cache.getLoadingPb());
			}
			// Disables the pressed button and shows the row's progress bar until the handler gets
			// the result.
			private void delConsigneeAddress(final View submit, final ConsigneeListEntity.ConsigneeEntity sEntity, final ProgressBar addrPb) {
				
				submit.setClickable(false);
				addrPb.setVisibility(View.VISIBLE);
				// Created on the click's thread (the main thread), so handleMessage runs there and
				// may touch views.
				final Handler handler = new Handler() {

		            public void handleMessage(Message msg) {
		            	
			        	// Restored before the switch so both outcomes re-enable the button and
			        	// hide the spinner.
			        	submit.setClickable(true);
		                addrPb.setVisibility(View.GONE);
		                switch (msg.what) {
		                case 0:
		                     Toast.makeText(
		                    		 mActivity, 
		                    		 mActivity.getString(R.string.network_suck_tip),
		                    		 Toast.LENGTH_SHORT).show();
		                    break;
		                // Status 2 is the only value the worker treats as success.
		                case 2:
	                		Toast.makeText(
		                    		 mActivity, 
		                    		 mActivity.getString(R.string.delete_success), 
		                    		 Toast.LENGTH_SHORT).show();
		                    
		                    // Removes the entry by object identity captured at click time, not by
		                    // position, so it still works if rows shifted.
		                    getmList().remove(sEntity);
		                    notifyDataSetChanged();
	                    	// When the last entry is gone, the list is hidden and the handler
	                    	// shows its empty layout instead.
	                    	if(getmList().size() == 0) 
	                    	{
	                    		mListView.setVisibility(View.GONE);
	                    		mAddHandler.showEmptyLyt();
	                    	}
	                    	
	                        break;
		                }
		            }
		        };
		        
		        new Thread() {
		        	
					public void run() {
						// A new Message has what 0, so if the call throws, the handler still gets
						// 0 and shows the network toast.
						Message del_con_msg = new Message();
						try {
							NetController controller = new NetController(mActivity);
							NetResult result = controller.delConsigneeAddress(sEntity.addressId);
							// Any status other than 2, such as 1 or 3, is sent as 0 and gets the
							// network toast rather than removing the row.
							if (result.status == 2) {
								del_con_msg.what = result.status;
								del_con_msg.obj = result;
							} else {
								del_con_msg.what = 0;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendMessage(del_con_msg);
					}  
				}.start();
			}
		});
		return convertView;
	}
	
	@Override
	public void onRefresh() {

		// The current time in milliseconds is passed to refreshTop.
		mAddHandler.refreshTop(System.currentTimeMillis());
	}
	
	/**
	 * Held in each row's tag; every getter looks its view up with findViewById on first use and
	 * reuses it after.
	 */
	class ViewCache{
		
		private View baseView;
		private ProgressBar loadingPb;
		private Button deleteBtn;
		private TextView consigneeTv;
		private TextView phoneNumTv;
		private TextView defAddressTv;
		private TextView addressTv;
		private View rootLyt;				//收货地址整体布局
		
		public ViewCache(View view) {
			
			baseView = view;
		}
		
		public ProgressBar getLoadingPb() {
			if(loadingPb == null) {
				loadingPb = (ProgressBar) baseView.findViewById(R.id.pb_loading);
			}
			return loadingPb;
		}
		
		public Button getDeleteBtn() {
			if(deleteBtn == null) {
				deleteBtn = (Button) baseView.findViewById(R.id.btn_delete);
			}
			
			return deleteBtn;
		}
		
		public TextView getConsigneeTv() {
			if(consigneeTv == null) {
				consigneeTv = (TextView) baseView.findViewById(R.id.tv_consignee);
			}
			
			return consigneeTv;
		}
		
		public TextView getPhoneNumTv() {
			if(phoneNumTv == null) {
				phoneNumTv = (TextView) baseView.findViewById(R.id.tv_phone_num);
			}
			return phoneNumTv;
		}
		
		public TextView getDefAddressTv() {
			if(defAddressTv == null) {
				defAddressTv = (TextView) baseView.findViewById(R.id.tv_def_address);	
			}
			
			return defAddressTv;
		}
		
		public TextView getAddressTv() {
			
			if(addressTv == null) {
				addressTv = (TextView) baseView.findViewById(R.id.tv_address);
			}
			return addressTv;
		}
		
		public View getRootLyt() {
			
			if(rootLyt == null) {
				rootLyt = baseView.findViewById(R.id.lyt_root);
			}
			return rootLyt;
		}
	}
}
