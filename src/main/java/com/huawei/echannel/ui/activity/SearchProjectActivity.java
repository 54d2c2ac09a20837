/*
 * Searches projects by name in a screen whose head view is hidden, using a search box and a paged
 * pull-to-refresh list. The search button trims the input, resets the page to 1 and calls search.
 * search checks the text and calls searchData, which builds the request map: account, page size
 * 10, page number and name, turned into JSON with Gson and wrapped into an "xml" parameter along
 * with module and method names. ParseJson unpacks a response whose resultMsg is a one-element
 * array holding a BO array, and converts its resultlist into ItemBean objects with Gson. reFreshUI
 * then appends them on pull-up or replaces the list otherwise. ItemListAdapter shows each
 * project's code and name, with the first match of the search text in red.
 */
package com.huawei.echannel.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.echannel.R;
import com.huawei.echannel.common.AppPreferences;
import com.huawei.echannel.network.RequestService;
import com.huawei.echannel.ui.widget.HeadView;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshBase;
import com.huawei.echannel.ui.widget.pulltorefresh.library.PullToRefreshListView;
import com.huawei.echannel.utils.AppUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单搜索
 */
public class SearchProjectActivity extends BasicActivity {

    private ImageButton mSearchBt;

    private AutoCompleteTextView mSearchEdit;

    private ImageButton mBack;

    private ImageView mClearIcon;

    private PullToRefreshListView mPlv;

    private ListView mListView;

    private HeadView mHeadView;

    /**
     * Last page parsed from a response, before it is merged into projectList.
     */
    private List<ItemBean> per_projectList;

    /**
     * Rows the adapter reads directly; replaced on a normal load and extended on pull-up.
     */
    private List<ItemBean> projectList;

    /**
     * One-based page number sent as pageno; pull-down resets it to 1 and pull-up raises it by one.
     */
    private int currentPager = 1;

    private ItemListAdapter mItemAdatptter;

    /**
     * Set by the pull-down listener and cleared by reFreshUI when it replaces the list.
     */
    private boolean isPullDown;

    /**
     * Tells reFreshUI to append the next result instead of replacing the rows; cleared once that
     * result is handled.
     */
    private boolean isPullUp;

    /**
     * Last text sent by the search button; the refresh listeners reuse it, and the adapter
     * highlights it.
     */
    private String mSearchContent;

    private static final int PAGERSIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_serchprojectactivity);
        initView();
        initEvent();

    }

    private void initEvent() {
        mPlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    int location = position - 1;
                }

            }
        });
        mPlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down repeats the last search from page 1; mSearchContent stays null until
                // the search button has been used.
                isPullDown = true;
                currentPager = 1;
                searchData(mSearchContent);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up asks for the next page with the same text, and isPullUp makes the result
                // be appended.
                isPullUp = true;
                currentPager++;
                searchData(mSearchContent);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // toast below.
                mSearchContent = mSearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(mSearchContent)) {
                    currentPager = 1;
                    search(mSearchContent);
                }
                else {
                    Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initHeadView(HeadView headView) {
        super.initHeadView(headView);
        // The shared head view is hidden; the layout has its own back button and search box.
        headView.setVisibility(View.GONE);
    }

    private void initView() {
        mSearchBt = (ImageButton) findViewById(R.id.ib_project_press_search);
        mSearchEdit = (AutoCompleteTextView) findViewById(R.id.atv_project_SearchEdt);
        mBack = (ImageButton) findViewById(R.id.ib_project_search_back);
        View mEmptyItemView = LayoutInflater.from(context).inflate(R.layout.order_nodata_found_end, null);
        mPlv = (PullToRefreshListView) findViewById(R.id.plv_activity_search_project);
        // BOTH enables pull-down refresh and pull-up paging.
        mPlv.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPlv.getRefreshableView();
        // A divider height of 0 draws the rows with no gap between them.
        mListView.setDividerHeight(0);
    }

    /**
     * Search
     * 
     * @param content
     */
    private void search(String content) {
        // The button handler already rejects empty text, so this check matters only for other
        // callers.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
        }
        else {
            searchData(content);
        }
    }

    private void searchData(String ProjectName) {
        Map<String, String> pm = new HashMap<String, String>();
        // Both branches send the same keys; they differ only in khm, which is the stored KHM for a
        // uniportal account and empty otherwise.
        if (AppUtils.isUniportalAccount()) {
            pm.put("useraccount", AppPreferences.getLoginName());
            pm.put("category", "3");
            pm.put("countrycode", "");
            pm.put("khm", AppPreferences.getKHM());
            // Numbers are sent as strings; for example, the second page sends pagesize "10" and
            // pageno "2".
            pm.put("pagesize", PAGERSIZE + "");
            pm.put("pageno", currentPager + "");
            pm.put("projectname", ProjectName);
        }
        else {
            pm.put("useraccount", AppPreferences.getLoginName());
            pm.put("category", "3");
            pm.put("countrycode", "");
            pm.put("khm", "");
            pm.put("pagesize", PAGERSIZE + "");
            pm.put("pageno", currentPager + "");
            pm.put("projectname", ProjectName);
        }
        Map<String, String> param = new HashMap<String, String>();
        Gson gson = new Gson();
        // pm becomes one JSON object string, which is passed through
        // RequestService.getXMLParameter and stored under "xml".
        String temp = gson.toJson(pm);
        param.put("xml", RequestService.getXMLParameter(temp));
        param.put("dataType", "json");
        param.put("module", "order");
        param.put("methodName", "getorderprojectlist");
    }

    private void ParseJson(JSONObject response) {
        try {
            // resultMsg is itself a JSON array held as a string, so it is parsed a second time.
            String resultMsg = new JSONObject(response.toString()).getString("resultMsg");

            JSONArray busJSObject = new JSONArray(resultMsg);
            // Only a one-element array is handled; any other length leaves the list as it was.
            if (busJSObject != null && busJSObject.length() == 1) {

                // The data sits in the first object of the BO array inside the first element.
                JSONObject boJSObject = busJSObject.getJSONObject(0).getJSONArray("BO").getJSONObject(0);
                String returncode = boJSObject.getString("returncode");
                // Only returncode "100" leads to parsing the result list; any other code shows the
                // not-found empty view.
                if ("100".equals(returncode)) {
                    JSONArray resultArray = boJSObject.getJSONArray("resultlist");

                    if (resultArray != null) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // ItemBean objects instead of plain maps.
                        Type listType = new TypeToken<ArrayList<ItemBean>>() {
                        }.getType();
                        per_projectList = gson.fromJson(resultArray.toString(), listType);
                        reFreshUI(per_projectList);
                    }
                }
                else {
                    mPlv.setEmptyView(View.inflate(getApplicationContext(), R.layout.order_nodata_found, null));
                    // This local list is empty: on a normal load it clears the rows, and on
                    // pull-up it leads to the no-more-data toast.
                    List<ItemBean> per_projectList = new ArrayList<ItemBean>();
                    reFreshUI(per_projectList);
                }
            }
        }
        catch (JsonSyntaxException e) {
            // Parse errors are only printed; the list is left as it was.
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reFreshUI(List<ItemBean> list) {
        // The refresh indicator is ended first, for every result.
        mPlv.onRefreshComplete();
        if (isPullUp) {
            // A pull-up that brings nothing shows a toast, clears the flag and keeps the current
            // rows.
            if (list == null || list.size() == 0) {
                Toast.makeText(this, "没有更多数据。。。", Toast.LENGTH_SHORT).show();
                isPullUp = false;
                return;
            }
            projectList.addAll(list);
            isPullUp = false;
        }
        else {
            // Any result other than a pull-up replaces the list reference; the adapter reads
            // projectList directly, so it sees the new list.
            projectList = list;
            isPullDown = false;
        }
        // The adapter is created on the first result; later results only need a notify, since
        // getCount and getView read projectList.
        if (mItemAdatptter == null) {
            mItemAdatptter = new ItemListAdapter();
            mListView.setAdapter(mItemAdatptter);
        }
        else {
            mItemAdatptter.notifyDataSetChanged();
        }
    }

    /**
     * Gson fills projectcode and projectname by field name from each resultlist entry.
     */
    private class ItemBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String getProjectcode() {
            return projectcode;
        }

        public void setProjectcode(String projectcode) {
            this.projectcode = projectcode;
        }

        public String getProjectname() {
            return projectname;
        }

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String projectcode;

        public String projectname;
    }

    class ItemListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return projectList.size();
        }

        /**
         * getItem returns null and getItemId returns 0 for every row; rows are read from
         * projectList by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled row views keep their ViewHolder in the tag, so the two TextViews are looked
            // up only once per inflated view.
            if (view == null) {
                view = View.inflate(context, R.layout.item_acitiviy_item_list, null);
                viewHolder = new ViewHolder();
                viewHolder.itemNo = (TextView) view.findViewById(R.id.tv_item_no);
                viewHolder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.itemNo.setText(projectList.get(position).getProjectcode());
            String projectname = projectList.get(position).getProjectname();
            viewHolder.itemName.setText(projectname);
            // Length of the highlighted span, taken from the search text.
            int length = mSearchContent == null ? 0 : mSearchContent.length();
            // Highlight the matched part of the project name
            if (mSearchContent != null && projectname.toLowerCase().contains(mSearchContent.toLowerCase())) {
                SpannableStringBuilder builder = new SpannableStringBuilder(projectname);
                // The match ignores case and colours only the first occurrence: searching "ab" in
                // "XaBc" finds index 1, so the span covers 1 to 3, which is "aB".
                int indexOf = projectname.toLowerCase().indexOf(mSearchContent.toLowerCase());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                builder.setSpan(redSpan, indexOf, indexOf + length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.itemName.setText(builder);
            }
            return view;
        }

        class ViewHolder {
            TextView itemNo;

            TextView itemName;
        }
    }

}
