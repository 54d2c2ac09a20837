/*
 * Lists the class tests for one activity and user, and opens the chosen test in
 * HwClassTestActivity when a row is tapped. initViewData shows the loading view, reads activityId
 * and userId from the launching intent, and fetches the list on a worker thread. The outcome is
 * posted as a Message to handler, which runs on the thread that built the activity. On success the
 * handler swaps in the new list and refreshes mDataAdapter; on failure it hides loading and shows
 * a toast.
 */
package com.huawei.ebgpartner.mobile.main.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.ebgpartner.mobile.main.ctr.NetController;
import com.huawei.ebgpartner.mobile.main.model.ClassTestListEntity;
import com.huawei.ebgpartner.mobile.main.model.NetResult;
import com.huawei.ebgpartner.mobile.main.utils.IChannelUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.List;

public class ClassRomTestActivity extends HwBaseActivity
{

    private ListView mListView;

    private mDataAdapter mAdapter;

    /**
     * Stays null until a successful response arrives; getCount reports 0 meanwhile, so no rows are
     * shown or clickable.
     */
    private List<ClassTestListEntity.ClassTestEntity> mDatasList;

    /**
     * The three message codes only need to differ from one another so that handleMessage can tell
     * the outcomes apart.
     */
    private final int GETDETAIL_SUCCESS = 36;

    private final int GETDETAIL_FAILD = 38;

    private final int GETDETAIL_NONET = 35;

    /**
     * Holds the last successful response; its lstClassTest list becomes mDatasList.
     */
    protected ClassTestListEntity entity;

    private String activityId;

    private String userId;

    @Override
    protected int getContentViewID()
    {
        return R.layout.activity_classroomtest;
    }

    @Override
    protected void initView()
    {
        mListView = (ListView)findViewById(R.id.list_data);
        mAdapter = new mDataAdapter();
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void initListener()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                //跳转试卷
                Intent intent = new Intent(ClassRomTestActivity.this, HwClassTestActivity.class);
                // Passes the tapped row's test and course ids along with the userId and activityId
                // that initViewData read from this activity's intent.
                intent.putExtra("testId", mDatasList.get(position).testId);
                intent.putExtra("courseId", mDatasList.get(position).courseId);
                intent.putExtra("userId", userId);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewData()
    {
        showLoading();
        // Both ids are read on this thread before the worker starts, and the worker's network call
        // then uses them.
        activityId = getIntent().getStringExtra("activityId");
        userId = getIntent().getStringExtra("userId");
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // A fresh Message per request. If the call throws, or result is null and
                // result.status fails, the message goes out as GETDETAIL_NONET with obj unset.
                Message message = new Message();
                try
                {

                    NetController netController = new NetController(ClassRomTestActivity.this);
                    NetResult result = netController.getClassTestListDetail(activityId,userId);
                    message.obj = result;
                    // Only status 2 counts as success; any other status is a failure, and result
                    // stays attached so its message can be shown.
                    if (2 == result.status)
                    {
                        message.what = GETDETAIL_SUCCESS;
                    }
                    else
                    {
                        message.what = GETDETAIL_FAILD;
                    }
                }
                catch (Exception e)
                {
                    message.what = GETDETAIL_NONET;
                }
                // Posts the outcome to handler so that all view updates happen on its thread, not
                // this worker.
                handler.sendMessage(message);
            }
        }).start();
    }

    // 加载中显示
    private void showLoading()
    {
        setLoadingView(true);
        findViewById(R.id.view_loading).setVisibility(View.VISIBLE);
    }

    // 加载提示关闭
    private void hideLoading()
    {
        setLoadingView(false);
        findViewById(R.id.view_loading).setVisibility(View.GONE);
    }

    class mDataAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // A null list counts as zero rows.
            return mDatasList != null ? mDatasList.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mDatasList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Inflated rows get a ViewHolder stored as their tag; recycled rows reuse it, so the
            // title lookup happens at most once per row view.
            if (convertView == null)
            {
                convertView = View.inflate(ClassRomTestActivity.this, R.layout.item_college_test_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            TextView title = holder.getTitle();
            title.setText(mDatasList.get(position).courseName);
            return convertView;
        }
    }

    static class ViewHolder
    {
        private View baseView;

        private TextView tv_title;

        public ViewHolder(View view)
        {
            this.baseView = view;
        }

        public TextView getTitle()
        {
            // The title view is looked up on first use and cached for later calls.
            if (tv_title == null)
            {
                tv_title = (TextView)baseView.findViewById(com.huawei.mjet.R.id.tv_title);
            }
            return tv_title;
        }
    }

    Handler handler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == GETDETAIL_SUCCESS)
            {
                hideLoading();
                NetResult result = (NetResult)msg.obj;
                // result.data is cast to ClassTestListEntity; any other type would throw
                // ClassCastException on the handler's thread.
                entity = (ClassTestListEntity)result.data;
                mDatasList =  entity.lstClassTest;
                // Must follow the list swap so the adapter re-reads the new mDatasList.
                mAdapter.notifyDataSetChanged();
            }
            else if (msg.what == GETDETAIL_FAILD)
            {
                NetResult result = (NetResult)msg.obj;
                showEmptyPanel();
                hideLoading();
                // The server's message is preferred when IChannelUtils.isN does not flag it;
                // otherwise the generic request_failed text is shown.
                if (result != null && !IChannelUtils.isN(result.message))
                {
                    Toast.makeText(ClassRomTestActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ClassRomTestActivity.this, getString(R.string.request_failed), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            else if (msg.what == GETDETAIL_NONET)
            {
                showEmptyPanel();
                hideLoading();
                Toast.makeText(ClassRomTestActivity.this, getString(com.huawei.echannel.R.string.no_network),
                        Toast.LENGTH_SHORT).show();
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    private void showEmptyPanel()
    {
        
    }

}
