/*
 * Calls the activity's timeoutFinish on the timeout broadcast, but only when Binder reports the
 * caller's uid as this process's own uid.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

public class BusPerformanceReceiver  extends BroadcastReceiver{

	private BusPerformanceActivity mAc = null;
	
	public BusPerformanceReceiver(BusPerformanceActivity Ac){
		this.mAc = Ac;
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
		int uid = Binder.getCallingUid();
		if (uid != android.os.Process.myUid()){	
			return;
		}
		else{
			mAc.timeoutFinish();
		}
	}
}
