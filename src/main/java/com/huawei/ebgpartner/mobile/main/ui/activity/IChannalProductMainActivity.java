/*
 * Loads the product categories once on a background thread and shows them in an expandable list
 * with one group per named first-level tag. getNetworkData posts to uiHandler: status 2 carries
 * the NetResult, whose CategoryListEntity rebuilds uiDataList and refreshes the adapter, while any
 * other outcome, an exception included, arrives with what 0 and shows a network toast. uiDataList
 * is the same list object the adapter was given in setApater, so it is cleared and refilled in
 * place. The expand listener collapses every other group when one is opened.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.CategoryListEntity;
import com.huawei.ebgpartner.mobile.main.model.IChannalProductVo;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.ui.adapter.IChannalProductAdapter;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品资料主页面
 */
public class IChannalProductMainActivity extends RootActivity {
    
    /**
     * One IChannalProductVo per first-level tag that has a name, carrying that tag's second-level
     * entries.
     */
    private List<IChannalProductVo> uiDataList = new ArrayList<IChannalProductVo>();
    
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NetResult hctResult = new NetResult();
            
            if (msg.what == 2) {
                hctResult = (NetResult) msg.obj;
                CategoryListEntity entity = (CategoryListEntity) hctResult.data;
                updataUi(entity);
                
            }
            else if (msg.what == 0) {
                Toast.makeText(IChannalProductMainActivity.this, getString(R.string.ichannal_network_hint_faild), Toast.LENGTH_SHORT).show();
            }
            // Runs for every message, so the spinner is hidden after success and failure alike.
            mPdar.setVisibility(View.GONE);
        }
    };
    
    private IChannalProductAdapter adapter;
    
    private ExpandableListView listView;
    
    private ProgressBar mPdar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ichannal_product_main);
        // initWidgets comes first because the handler and the expand listener use mPdar, listView
        // and adapter, and the fetch started by initData may reply as soon as it finishes.
        initWidgets();
        initData();
        setListner();
    }
    
    private void setListner() {
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            
            @Override
            public void onGroupExpand(int groupPosition) {
                // Records the open group in the adapter, then collapses the others. With four
                // groups, expanding group 2 collapses groups 0, 1 and 3.
                adapter.setIndex(groupPosition);
                adapter.notifyDataSetChanged();
                int count = listView.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });
    }
    
    private void initWidgets() {
        initTopBar();
        mPdar = (ProgressBar) findViewById(R.id.ichannal_product_load_pb);
        listView = (ExpandableListView) findViewById(R.id.product_lv);
        setApater();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void setApater() {
        adapter = new IChannalProductAdapter(this, listView);
        adapter.setDataList(uiDataList);
        listView.setAdapter(adapter);
        
    }
    
    private void initTopBar() {
        TextView titleTv = (TextView) findViewById(com.huawei.mjet.R.id.tv_title);
        titleTv.setText(getResources().getString(R.string.main_category_product_information_hint));
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the "p_042" operation before closing the screen.
                IChannelUtils.saveOpration(IChannalProductMainActivity.this,"p_042");
                finish();
                
            }
        });
    }
    
    private void initData() {
        getNetworkData();
    }
    
    private List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> getSecondEntities(IChannalProductVo vo) {
        List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> entities = new ArrayList<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity>();
        entities.clear();
        for (IChannalProductVo vo2 : uiDataList) {
            if (vo2.dataList != null) {
                equalsTitle(vo, entities, vo2);
                
            }
        }
        return entities;
    }
    
    private void equalsTitle(IChannalProductVo vo, List<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity> entities, IChannalProductVo vo2) {
        for (CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity tag : vo2.dataList) {
            if (vo.subTitle.equals(tag.typeName)) {
                entities.addAll(vo2.dataList);
            }
        }
    }
    
    /**
     * 刷新界面
     * @param entity 产品分类数据
     */
    private void updataUi(CategoryListEntity entity) {
        // Rebuilds all rows on each response. A category with tags "A" (3 entries), an empty name
        // and "B" (no entry list) gives two rows: A with 3 entries and B with an empty list, while
        // the unnamed tag is dropped.
        uiDataList.clear();
        for (CategoryListEntity.CategoryEntity categoryEntity : entity.dataList) {
            // Categories with no tag list or an empty one add no rows.
            if(categoryEntity.dataList!=null && categoryEntity.dataList.size() > 0){
                for (CategoryListEntity.CategoryEntity.FirstTagEntity tagEntity : categoryEntity.dataList) {
                    IChannalProductVo vo = new IChannalProductVo();
                    if (!TextUtils.isEmpty(tagEntity.typeName)) {
                        vo.isSectionTitle = true;
                        vo.sectionTitle = tagEntity.typeName;
                        if(vo.dataList==null){
                            vo.dataList = new ArrayList<CategoryListEntity.CategoryEntity.FirstTagEntity.SecondTagEntity>();
                        }
                        if (tagEntity.dataList != null) {
                            vo.dataList.addAll(tagEntity.dataList);
                        }
                        uiDataList.add(vo);
                        
                    }
                    
                }
            }
        }
        // The adapter already holds uiDataList; setting it again and notifying redraws the list
        // with the new rows.
        adapter.setDataList(uiDataList);
        adapter.notifyDataSetChanged();
    }
    
    private void getNetworkData() {
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController controller = new NetController(IChannalProductMainActivity.this);
                    NetResult result = controller.queryProductInfo();
                    // Only status 2 carries the whole NetResult; any other status sets what to 0,
                    // and an exception skips both assignments, leaving the new Message's what at
                    // 0, so the handler shows the failure toast.
                    if (result.status == 2) {
                        message.what = result.status;
                        message.obj = result;
                    }
                    else {
                        message.what = 0;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                uiHandler.sendMessage(message);
            }
        }.start();
    }
}
