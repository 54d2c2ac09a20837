/*
 * Form screen for adding or editing a consignee address. Edit mode applies when the launching
 * intent carries a "ConsigneeEntity" extra: the title switches and the entity fills the fields.
 * Save runs the validation checks in a fixed order, some of which depend on the user's country
 * sign ID, and stops at the first failure. addConsigneeAddress then calls NetController on a
 * background thread and passes the result to a main-thread Handler. On success the Handler returns
 * a new entity through setResult and finishes.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ConsigneeListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ResultEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ebgpartner.mobile.main.utils.userInfoUtils;
import com.huawei.ichannel.mobile.main.R;

/**
 * <b>Description：</b>添加收货地址<br>
 */
public class AddConsigneeAddressActivity extends RootActivity {
	/**
	 * Kept as a field so initWindow can replace the add title with the edit title after
	 * initTitleButtonBar has set it.
	 */
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_consignee_address);
		// Must come before initWindow, which writes to titleTv in edit mode and would otherwise
		// find it null.
		initTitleButtonBar();
		initWindow();
	}

	private void initTitleButtonBar() {
		titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
		titleTv.setText(getString(R.string.add_consignee_address_hint));
		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 添加收货地址窗口初始化
	 */
	private void initWindow() {
		EditText consigneeEt = (EditText) findViewById(R.id.et_consignee);
		EditText phoneEt = (EditText) findViewById(R.id.et_phone);
		EditText addressEt = (EditText) findViewById(R.id.et_address);
		EditText zipCodeEt = (EditText) findViewById(R.id.et_zip_code);
		EditText remarkEt = (EditText) findViewById(R.id.et_remark);
		final CheckBox defaultAddressCb = switchDefaultAddressCb();
		// 英国显示备注栏
		if ("GB".equalsIgnoreCase(userInfoUtils.getCountryNameCode())) {
			/*
			 * 为控制备注栏目的类型
			 */
			findViewById(R.id.llt_remark).setVisibility(View.VISIBLE);
			// Only the GB country code shows the remark row; the remark text is still read and
			// sent on save for every country, as an empty string when the row stays hidden.
			findViewById(R.id.view_divide).setVisibility(View.VISIBLE);
		}
		/**
		 * 获取 intent 为添加新的地址，还是编辑已存在的地址。
		 */
        Intent intent = getIntent();
        //获取Extra中的ConsigneeEntity数据
		ConsigneeListEntity.ConsigneeEntity consigneeEntity = (ConsigneeListEntity.ConsigneeEntity) intent
                .getSerializableExtra("ConsigneeEntity");

		//根据是否有ConsigneeEntity数据判断是添加还是编辑
		if (consigneeEntity != null) { // 不值为空，填充数据
			// Edit mode: the extra is present, so the title changes and fillData populates the
			// form from the passed entity.
			titleTv.setText(getString(R.string.add_consignee_address_hint2));
			consigneeEntity.fillData(this);
		}
		//为“保存”按钮设置点击监听器
		initAddConsigneeAddressClick(consigneeEt, phoneEt, addressEt,
                zipCodeEt, remarkEt, defaultAddressCb);
	}

	/**
	 * <b>Description：</b>切换是否设定为默认地址状态<br>
	 */
	public CheckBox switchDefaultAddressCb() {
		// Clicking anywhere on the row flips the checkbox, not only on the box itself.
		View defaultAddressV = findViewById(R.id.lyt_default_address);
		final CheckBox defaultAddressCb = (CheckBox) findViewById(R.id.cb_default_address);
		defaultAddressV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultAddressCb.setChecked(!defaultAddressCb.isChecked());
			}
		});
		return defaultAddressCb;
	}

	/**
	 * <b>Description：</b>为“保存”按钮设置点击事件监听器<br>
	 */

	public void initAddConsigneeAddressClick(final EditText consigneeEt,
			final EditText phoneEt, final EditText addressEt,
			final EditText zipCodeEt, final EditText remarkEt,
			final CheckBox defaultAddressCb) {
		Button saveBtn = (Button) findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//【记录操作】 单击保存按钮
				IChannelUtils.saveOpration(mActivity, "p_387");
				// Counts how many required fields are empty, so the screen can choose a generic
				// message or a field-specific one.
				int nullEt = 0;
				final String sConsignee = consigneeEt.getText().toString().trim();
				final String sPhone = phoneEt.getText().toString().trim();
				String sAddress = addressEt.getText().toString().trim();
				String sZipCode = zipCodeEt.getText().toString().trim();
				String remark = remarkEt.getText().toString().trim();

				/*
				 * 判断“是否为空”，“收货人”、“电话”、“详细地址”、“邮政编码”判断2个及以上不能为空
				 */
				nullEt = sConsignee.equals("") ? nullEt + 1 : nullEt;
				nullEt = sPhone.equals("") ? nullEt + 1 : nullEt;
				nullEt = sAddress.equals("") ? nullEt + 1 : nullEt;
				// An empty zip code is counted only when the country sign ID is not "1". For
				// example, with sign "1" and only the consignee and zip code empty, the count is
				// 1, so control reaches verifyDetail, which names the consignee field.
				nullEt = sZipCode.equals("")&&!"1".equals(userInfoUtils.getCountrySignID()) ? nullEt + 1: nullEt;
				// Two or more empty fields produce one generic message. With zero or one empty
				// field, the checks below run in order and report only the first problem.
				if (nullEt >= 2) {
					Toast.makeText(getApplicationContext(),getString(R.string.has_star_is_compulsory),Toast.LENGTH_LONG).show();
				} else {
					/*
					 * 收货人，电话谁为空
					 */

					if(!verifyDetail(sConsignee,sPhone)){

						/*
						 * 详细地址为空
						 */
						if (sAddress.equals("")) {
							// The address is checked after name and phone but before the zip code,
							// which fixes the order in which users see errors.
							Toast.makeText(
									getApplicationContext(),
									getString(
											R.string.has_star_is_compulsory_list,
											getString(R.string.detailed_address_hint).replace(":", "")),
											Toast.LENGTH_LONG).show();

						} else {
							/**
							 * 邮政编码判断
							 */
							if(!verifyZipCode(sZipCode)){

								/*
								 * 获取 是否设定为默认地址
								 */
								String sDefault = defaultAddressCb.isChecked() ? "1"
										: "0";
								// Reached only when the counts, detail, address and zip checks
								// have all passed.
								addConsigneeAddress(view,sConsignee,sPhone,sZipCode,sAddress,remark,sDefault);
							}
						}
					}
				}
			}
		});
	}

	/**
	 *联系人姓名，联系人电话；有错误时提示并返回 true
	 */
	private boolean verifyDetail(String sConsignee,String sPhone){
		// Starts true; each branch shows its message and leaves it true, and only the final else
		// clears it, so just the first failing rule is reported.
		boolean hasError = true;
		if (sConsignee.equals("")) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.has_star_is_compulsory_list,
							getString(R.string.addressee_hint).replace(":", "")),
							Toast.LENGTH_LONG).show();
		}else if("9".equalsIgnoreCase(userInfoUtils.getCountrySignID()) && sConsignee.length() > 30){
			// Name length limits: sign "9" rejects more than 30 characters and sign "1" more than
			// 15; other countries have no limit.
			IChannelUtils.toastShow(AddConsigneeAddressActivity.this,getResources().getString(R.string.add_address_name_tips, "30"), 1000);

		}else if("1".equalsIgnoreCase(userInfoUtils.getCountrySignID()) && sConsignee.length() > 15){
			IChannelUtils.toastShow(AddConsigneeAddressActivity.this,getResources().getString(R.string.add_address_name_tips,"15"), 1000);

		}else if(sPhone.equals("")){
			Toast.makeText(
					getApplicationContext(),
					getString(
							R.string.has_star_is_compulsory_list,
							getString(R.string.telephone_hint).replace(":", "")),
							Toast.LENGTH_LONG).show();

		}else if("1".equalsIgnoreCase(userInfoUtils.getCountrySignID()) && sPhone.length() != 11){
			// Sign "1" requires exactly 11 phone characters, so both 10 and 12 are rejected.
			Toast.makeText(AddConsigneeAddressActivity.this,getString(R.string.set_phone_num_hint), Toast.LENGTH_SHORT).show();

		}else if("9".equalsIgnoreCase(userInfoUtils.getCountrySignID()) && sPhone.length() >= 20){
            // Sign "9" rejects 20 or more characters, so 19 is the longest phone number accepted.
            Toast.makeText(getApplicationContext(), "Phone Number Max characters is 20.", Toast.LENGTH_SHORT).show();

		}else{
			hasError = false;
		}
		return hasError;
	}

	/**
	 *邮编号码；有错误时提示并返回 true
	 */
	private boolean verifyZipCode(String sZipCode){
		// Same true-until-passed pattern: sign "9" requires a non-empty zip code of at most 100
		// characters, sign "1" allows at most 6, and other countries are not checked.
		boolean hasError = true;
        if ("9".equals(userInfoUtils.getCountrySignID()) && (sZipCode.equals(""))) {
            Toast.makeText(
                    getApplicationContext(),
                    getString(
                            R.string.has_star_is_compulsory_list,
                            getString(R.string.postal_code_hint).replace(":", "")),
                    Toast.LENGTH_LONG).show();
        } else if (("9".equals(userInfoUtils.getCountrySignID())) && sZipCode.length() > 100) {
            Toast.makeText(getApplicationContext(), "Post Code Max characters is 100.", Toast.LENGTH_SHORT).show();

        }else if("1".equalsIgnoreCase(userInfoUtils.getCountrySignID()) && sZipCode.length() > 6){
			Toast.makeText(AddConsigneeAddressActivity.this,getString(R.string.set_zip_code_hint), Toast.LENGTH_SHORT).show();

        }else{
			hasError = false;
		}
		return hasError;
	}

	/**
	 * 添加或更新收货地址
     */
	private void addConsigneeAddress(final View submit,final String consignee,final String phone,final String zipCode,
									 final String address,final String remark,final String sDefault){

        /**
         * 获取 intent 为添加新的地址，还是编辑已存在的地址。
         */
        final Intent intent = getIntent();
        //获取Extra中的ConsigneeEntity数据
        final ConsigneeListEntity.ConsigneeEntity consigneeEntity= (ConsigneeListEntity.ConsigneeEntity) intent
                .getSerializableExtra("ConsigneeEntity");

        //保存收货地址
        //点击后，将“保存”按钮点击事件屏蔽，在结束后恢复;加载显示
        submit.setClickable(false);
        final ProgressBar addressPb  = (ProgressBar) findViewById(R.id.pb_save_loading);
        addressPb.setVisibility(View.VISIBLE);
        // Created on the click thread with the no-argument constructor, so it binds to the main
        // Looper and handleMessage can touch views safely.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs before the switch, so the button and progress bar are restored whatever the
                // outcome.
                submit.setClickable(true); //保存结束，重新设置“保存”按钮为可点击状态
                addressPb.setVisibility(View.GONE); //工具加载条关闭
                NetResult hctResult = new NetResult();
                ResultEntity entity;
                // Only what values 0 (failure) and 2 (success) show a message; any other status
                // just re-enables the form.
                switch (msg.what) {
                    case 0: // 失败
                        Toast.makeText(AddConsigneeAddressActivity.this,getString(R.string.network_suck_tip), Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // 成功
                        hctResult = (NetResult) msg.obj;
                        entity = (ResultEntity) hctResult.data;
                        // A transport success can still carry an error: any body status other than
                        // "0" is reported as a failure and the screen stays open.
                        if (!entity.status.equals("0")){
                            Toast.makeText(AddConsigneeAddressActivity.this, getString(R.string.restapi_network_error),Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(AddConsigneeAddressActivity.this, getString(com.huawei.echannel.R.string.add_success), Toast.LENGTH_SHORT).show();
                            //成功后返回到收货地址界面，并传回一个ConsigneeEntity，
                            //编辑时带回原addressId，添加时addressId为空
                            ConsigneeListEntity.ConsigneeEntity cEntity = new ConsigneeListEntity.ConsigneeEntity();
                            // In edit mode this carries the original addressId back to the caller;
                            // in add mode it is an empty string.
                            cEntity.addressId = IChannelUtils.getStringNotNull(consigneeEntity != null ? consigneeEntity.addressId : "");
                            cEntity.address = address;
                            cEntity.zipCode = zipCode;
                            cEntity.defAddress = sDefault;
                            cEntity.consignee = consignee;
                            cEntity.phoneNum = phone;
                            cEntity.remark = remark;

                            // A fresh result intent, separate from the launching one, that holds
                            // only the new entity.
                            Intent intent = new Intent();
                            intent.putExtra("ConsigneeEntity", cEntity);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
            }
        };
        // The network call runs off the main thread, and the Handler brings the result back to it.
        new Thread() {
            @Override
            public void run() {
                Message add_consignee_add_msg = new Message();
                try {
                    NetController controller = new NetController(AddConsigneeAddressActivity.this);
                    NetResult result;
                    // Uses the same test as initWindow: the extra is present, so the address is
                    // updated under its existing addressId instead of a new one being added.
                    if (consigneeEntity != null) {
                        result = controller.updateConsigneeAddress(consignee, phone, zipCode, address, sDefault,
                                remark, consigneeEntity.addressId);
                    } else {
                        result = controller.addConsigneeAddress(consignee, phone, zipCode, address, remark, sDefault);
                    }

                    // The NetController status becomes the message code, so the status values
                    // decide which Handler branch runs.
                    add_consignee_add_msg.what = result.status;
                    add_consignee_add_msg.obj = result;
                } catch (Exception e) {
                    // 出错时 what 保持为 0，按失败处理
                }
                // Sent even after an exception, so the Handler always runs and the save button
                // never stays disabled.
                handler.sendMessage(add_consignee_add_msg);
            }
        }.start();
    }
}
