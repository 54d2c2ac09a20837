/*
 * A bare activity that only shows the add-project-matter-of-record layout, taken from the R class
 * of another package, and adds no behaviour of its own.
 */
package com.huawei.ebgpartner.mobile.main.baidu.push;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.ichannel.mobile.main.R;

public class TestAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_project_matter_of_record);
	}

}
