/*
 * Lets the user pick products from a product library fetched from the server and enter an intended
 * price for each, then returns the picks to the calling screen. onCreate starts
 * findProductByLookup, whose background thread calls the network controller and posts the outcome
 * to a main-thread Handler; on success the handler stores the list in mDataList and renderWindow
 * inflates one row per product. Row listeners write the checked state and price straight into the
 * shared ProductEntity objects. dealBack, reached from the title back arrow or the Back key, reads
 * those objects to build the result Intent. Selections passed in under the "ProductListEntity"
 * extra are re-checked when the rows are rendered.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity;
import com.huawei.ebgpartner.mobile.main.model.ProductListEntity.ProductEntity;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;

/**
 * 添加产品
 * 
 */
public class AddProductActivity extends RootActivity {
    // 产品-list
    private ArrayList<ProductEntity> mDataList;

    /**
     * The layout must be set first because the title bar and loader code that follow look up their
     * views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_add_product);
        // 初始化标题栏
        initTitleButtonBar();
        // 初始化界面
        initWindow();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleButtonBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(this.getString(R.string.add_product_title_hint));

        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        // The title arrow goes through dealBack just like the hardware Back key, so both paths
        // apply the same price check and return the same result.
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dealBack();
            }
        });
    }

    /**
     * 查找产品库产品
     */
    private void findProductByLookup() {
        final LinearLayout loadLyt = (LinearLayout) findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout) findViewById(R.id.lyt_default_reload);
        final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final View dataV = findViewById(R.id.sv_data);
        final Button reloadBtn = (Button) findViewById(R.id.btn_default_reload);

        // A Handler built with no looper binds to the calling thread, which is the UI thread here
        // (onCreate or the reload click), so handleMessage may touch views. Only what 0 (failure)
        // and 2 (success) are handled.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                case 0:
                    // 异常
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.VISIBLE);
                    loadAndReloadV.setVisibility(View.GONE);
                    dataV.setVisibility(View.GONE);
                    // 重新加载
                    reloadBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            findProductByLookup();
                        }
                    });
                    break;
                case 2:
                    loadLyt.setVisibility(View.GONE);
                    reloadLyt.setVisibility(View.GONE);
                    loadAndReloadV.setVisibility(View.GONE);
                    dataV.setVisibility(View.VISIBLE);
                    // 系统正确返回
                    netResult = (NetResult) msg.obj;
                    // 元数据
                    ProductListEntity listEntity = (ProductListEntity) netResult.data;
                    // 产品意向
                    if (listEntity.dataList != null) {
                        mDataList = (ArrayList<ProductEntity>) listEntity.dataList;
                    }

                    // mDataList stays null when no response so far has carried a list; then no
                    // rows are rendered and dealBack simply finishes.
                    if (mDataList != null) {
                        renderWindow();
                    }
                    break;
                }
            }
        };

        // The loading state is shown before the request starts; the handler replaces it with
        // either the data view or the reload view.
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        loadAndReloadV.setVisibility(View.VISIBLE);
        dataV.setVisibility(View.GONE);

        new Thread() {
            public void run() {
                Message msg = new Message();
                // 异常处理
                try {
                    NetController mNetController = new NetController(AddProductActivity.this);
                    NetResult mNetResult = mNetController.findProductByLookup();
                    // The server status becomes the message code directly, so the success status
                    // must be 2 to reach the rendering branch.
                    msg.what = mNetResult.status;
                    msg.obj = mNetResult;
                } catch (Exception ex) {
                    // Any exception from building the controller or making the call is reported as
                    // what 0, which shows the reload view.
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 处理逻辑
     */
    private void dealBack() {
        // 是否勾选产品
        boolean bChecked = false;
        // 产品意向为空
        boolean bPriceIsEmpty = false;
        // There is no list while the load is still running or after it failed, so the screen
        // closes without setting a result, and the caller receives RESULT_CANCELED.
        if (mDataList == null) {
            this.finish();
        } else {
            // Any checked product with an empty price blocks leaving. For example, two checked
            // items priced "5" and "" show the toast and keep the screen open. Unchecked items are
            // not checked, whatever their price.
            for (ProductEntity pEntity : mDataList) {
                if (pEntity.isChecked) {
                    // 产品被勾选
                    bChecked = true;
                    if (pEntity.product_price.equals("")) {
                        bPriceIsEmpty = true;
                    }
                }
            }
            if (bPriceIsEmpty) {
                Toast.makeText(this, this.getString(R.string.detail_add_desc_hint), Toast.LENGTH_SHORT).show();
            } else {
                ProductListEntity lastCheckedListEntity = (ProductListEntity) getIntent().getSerializableExtra(
                        "ProductListEntity");
                if (lastCheckedListEntity == null) {
                    lastCheckedListEntity = new ProductListEntity();
                }
                ProductListEntity checkedListEntity = new ProductListEntity();
                // The deal, insert and update lists from the incoming selection are passed back
                // unchanged. Only dataList is rebuilt from the current checks.
                checkedListEntity.dealDataList = lastCheckedListEntity.dealDataList;
                checkedListEntity.insertDataList = lastCheckedListEntity.insertDataList;
                checkedListEntity.updateDataList = lastCheckedListEntity.updateDataList;
                // 添加产品库内信息
                for (ProductEntity pEntity : mDataList) {
                    if (pEntity.isChecked) {
                        if (checkedListEntity.dataList == null) {
                            checkedListEntity.dataList = new ArrayList<ProductEntity>();
                        }
                        checkedListEntity.dataList.add(pEntity);
                    }
                }

                Intent intent = new Intent();
                // dataList in the result is never null: it is empty when nothing is checked, and
                // it never carries over the previous selection's list.
                if (checkedListEntity.dataList == null) {
                    checkedListEntity.dataList = new ArrayList<ProductEntity>();
                }
                intent.putExtra("ProductListEntity", checkedListEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initWindow() {
        // 查找产品库
        findProductByLookup();
    }

    /**
     * 渲染界面
     */
    private void renderWindow() {
        // The previous selection is read once per render, and every row is matched against it by
        // proCode.
        ProductListEntity lastCheckedListEntity = (ProductListEntity) getIntent().getSerializableExtra(
                "ProductListEntity");
        LinearLayout dataLyt = (LinearLayout) findViewById(R.id.lyt_data);
        // Each row's listeners capture its own ProductEntity, so edits in a row update only that
        // entity. initLastCheckedList runs before updatePriceLyt so that restored rows show their
        // price field.
        for (final ProductEntity pEntity : mDataList) {
            View productItemV = View.inflate(this, R.layout.item_add_product_list, null);

            LinearLayout lly_product_name = (LinearLayout) productItemV.findViewById(R.id.lly_product_name);
            final TextView tvw_product_name = (TextView) productItemV.findViewById(R.id.tvw_product_name);
            final ImageView ivw_product_name = (ImageView) productItemV.findViewById(R.id.ivw_product_name);
            ivw_product_name.setBackgroundResource(R.drawable.ic_default_uncheckv2);
            // The tag holds the drawable id currently shown and serves as the row's checked state
            // for the click listener.
            ivw_product_name.setTag(R.drawable.ic_default_uncheckv2);
            // 产品意向
            final EditText productPriceEt = (EditText) productItemV.findViewById(R.id.et_product_price);
            // Moves the cursor to the end of any preset text.
            productPriceEt.setSelection(productPriceEt.getText().length());
            // operateEditText rewrites the text with setText, which fires this watcher again, so
            // each rewritten value is checked again before afterTextChanged stores it.
            productPriceEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    operateEditText(s, productPriceEt);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = null;
                    // At most two decimals are stored. For "12.3456" the dot is at index 2 and the
                    // length 7 is greater than 5, so "12.34" is saved. Text without a dot is
                    // stored as typed, including empty text.
                    if (s.toString().contains(".")) {
                        // 这是为了只想保留两位小数用
                        int i = s.toString().indexOf(".");
                        if (s.toString().length() > i + 3) {
                            str = s.toString().substring(0, i + 3);
                        } else {
                            str = s.toString();
                        }
                    } else {
                        str = s.toString();
                    }
                    pEntity.product_price = String.valueOf(str);
                }

            });
            // .00
            TextView unitTv = (TextView) productItemV.findViewById(R.id.tv_product_price_tips);
            // 名称
            tvw_product_name.setText(pEntity.proName);

            // 设置点击事件
            setOnClickListener(pEntity, lly_product_name, ivw_product_name, productPriceEt, unitTv);

            // 勾选最后一次选中的产品
            initLastCheckedList(lastCheckedListEntity, pEntity, ivw_product_name, productPriceEt);

            // 价格处理
            updatePriceLyt(pEntity, productPriceEt, unitTv);

            dataLyt.addView(productItemV);
        }
    }

    /**
     * @param s
     *            参数
     * @param productPriceEt
     *            EditText
     */
    private void operateEditText(CharSequence s, EditText productPriceEt) {
        // 判断小数点后一位的数字的长度
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
            // More than two digits after the dot are cut to two. For "1.234", 5-1-1=3 is greater
            // than 2, so the text becomes "1.23" with the cursor at the end.
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            productPriceEt.setText(s);
            productPriceEt.setSelection(s.length());
        }
        // 判断第一个字符是否为.
        if (s.toString().trim().substring(0).equals(".")) {
            // This matches only when the whole trimmed text is a single ".", because substring(0)
            // is the whole string. That text becomes "0." with the cursor after the dot.
            s = "0" + s;
            productPriceEt.setText(s);
            productPriceEt.setSelection(2);
        }

        // A leading zero not followed by a dot is reduced to "0", so "05" becomes "0" and a number
        // cannot start with extra zeros.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                && !s.toString().substring(1, 2).equals(".")) {
            productPriceEt.setText(s.subSequence(0, 1));
            productPriceEt.setSelection(1);
        } else if (productPriceEt.getText().toString().contains(".")
                && productPriceEt.getText().toString()
                        .indexOf(".", productPriceEt.getText().toString().indexOf(".") + 1) > 0) {
            // A second dot is removed by dropping the last character, so "1.2." becomes "1.2".
            // This branch reads the field's current text rather than s.
            productPriceEt.setText(productPriceEt.getText().toString()
                    .substring(0, productPriceEt.getText().toString().length() - 1));
            productPriceEt.setSelection(productPriceEt.getText().toString().length());
        }
    }

    /**
     * 勾选产品处理
     * @param pEntity
     *            ProductEntity
     * @param lly_product_name
     *            LinearLayout
     * @param ivw_product_name
     *            ImageView
     * @param productPriceEt
     *            EditText
     * @param unitTv
     *            TextView
     */
    private void setOnClickListener(final ProductEntity pEntity, LinearLayout lly_product_name,
            final ImageView ivw_product_name, final EditText productPriceEt, final TextView unitTv) {
        lly_product_name.setOnClickListener(new View.OnClickListener() {
            boolean isChecked;

            public void onClick(View v) {
                // The toggle is driven by the tag, not by the entity. A row whose tag shows the
                // checked drawable, including one restored by initLastCheckedList, unchecks on
                // click; any other tag value checks it.
                int status = IChannelUtils.parseInt(ivw_product_name.getTag(), -1);
                isChecked = (status == R.drawable.ic_default_checkedv2) ? false : true;
                if (isChecked) {
                    ivw_product_name.setBackgroundResource(R.drawable.ic_default_checkedv2);
                    ivw_product_name.setTag(R.drawable.ic_default_checkedv2);
                } else {
                    ivw_product_name.setBackgroundResource(R.drawable.ic_default_uncheckv2);
                    ivw_product_name.setTag(R.drawable.ic_default_uncheckv2);
                }
                // dealBack reads this flag. Hiding the price field on uncheck leaves product_price
                // as it was.
                pEntity.isChecked = isChecked;
                // 价格处理
                updatePriceLyt(pEntity, productPriceEt, unitTv);
            }
        });
    }

    /**
     * 价格处理
     * @param pEntity
     *            ProductEntity
     * @param productPriceEt
     *            EditText
     * @param unitTv
     *            TextView
     */
    private void updatePriceLyt(final ProductEntity pEntity, final EditText productPriceEt, final TextView unitTv) {
        // The price input and its unit tip are visible only while the product is checked.
        if (pEntity.isChecked) {
            productPriceEt.setVisibility(View.VISIBLE);
            unitTv.setVisibility(View.VISIBLE);
        } else {
            productPriceEt.setVisibility(View.GONE);
            unitTv.setVisibility(View.GONE);
        }
    }

    /**
     * 最后一次选中的产品
     * @param lastCheckedListEntity
     *            ProductListEntity
     * @param pEntity
     *            ProductEntity
     * @param ivw_produceName
     *            ImageView
     * @param productPriceEt
     *            EditText
     */
    private void initLastCheckedList(final ProductListEntity lastCheckedListEntity, final ProductEntity pEntity,
            final ImageView ivw_produceName, final EditText productPriceEt) {
        // A previous entry with the same proCode checks the row and copies its price into both the
        // field and the entity, so dealBack sees the price even if the user never edits it.
        if (lastCheckedListEntity != null && lastCheckedListEntity.dataList != null
                && lastCheckedListEntity.dataList.size() > 0) {
            for (ProductEntity lastEntity : lastCheckedListEntity.dataList) {
                if (pEntity.proCode.equals(lastEntity.proCode)) {
                    ivw_produceName.setBackgroundResource(R.drawable.ic_default_checkedv2);
                    ivw_produceName.setTag(R.drawable.ic_default_checkedv2);
                    pEntity.isChecked = true;
                    productPriceEt.setText(lastEntity.product_price);
                    pEntity.product_price = lastEntity.product_price;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through dealBack, so the screen closes with a result only
        // once every checked product has a price.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
