/*
 * Presents currency results in a full-screen dialog as a list with an alphabet side bar: each
 * entry gets a sort letter from the first character of its converted symbol, the side bar jumps to
 * the first entry under a letter, and tapping an entry passes its symbol back to the opening
 * activity and closes the dialog. Construction sets up the window, then the side bar and back
 * button, then the list, since the list step needs the parser and side bar made first. A null bean
 * shows only the empty-state view.
 */
package com.huawei.ebgpartner.mobile.main.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.model.CurrencyBean;
import com.huawei.ebgpartner.mobile.main.ui.activity.AddOrModifyApplyForPointsActivity;
import com.huawei.ebgpartner.mobile.main.ui.adapter.SelectSortAdapter;
import com.huawei.ebgpartner.mobile.main.ui.widget.RootDialog;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.CharacterParser;
import com.huawei.ebgpartner.mobile.main.ui.widget.rightsortlistview.SideBar;
import com.huawei.ebgpartner.mobile.main.utils.DisplayUtils;
import com.huawei.ichannel.mobile.main.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends RootDialog {
    private View mConvertViewSelect;
    private List<CurrencyBean.ResultBean> SourceDateList;
    private Activity mActivity;
    private SelectSortAdapter mSelectAdapter;
    private SideBar mSideBars;
    private CharacterParser mCharacterParser;
    private CurrencyBean mCurrencyBean;
    private TextView dialog;
    private String openBy;
    private ListView listView;
    private int hasselectId = -1;


    /**
     * The activity must be an AddOrModifyApplyForPointsActivity, because a tapped item is passed
     * back through a cast to that type.
     */
    public SelectDialog(Activity activity, CurrencyBean mCurrencyBean) {
        super(activity, R.style.PleaseLogin_style);
        mActivity = activity;
        this.mCurrencyBean = mCurrencyBean;
        initWindows();
    }

    private void initWindows() {
        mConvertViewSelect = getLayout();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreanWidth(mActivity); // 宽度
        setContentView(mConvertViewSelect);
        window.setAttributes(lp);
        // Unlike the login wait dialog, a tap outside closes this one.
        this.setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initCityData();
        initWidgets(mCurrencyBean);
    }

    private View getLayout() {
        return mActivity.getLayoutInflater().inflate(R.layout.activity_select_region, null);
    }

    private void initCityData() {
        // 实例化汉字转拼音类
        mCharacterParser = CharacterParser.getInstance();

        mSideBars = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mSideBars.setTextView(dialog);

        View tv_left_btn = findViewById(R.id.btn_left);
        tv_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectDialog.this.dismiss();
            }
        });

    }

    private void initWidgets(CurrencyBean mCurrencyBean) {
        listView = (ListView) findViewById(R.id.lv_region_list);

        // Without a bean the list and its root are hidden and no listeners are set, leaving only
        // the empty-state view.
        if (mCurrencyBean == null) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.lyt_root).setVisibility(View.GONE);
            findViewById(R.id.data_null).setVisibility(View.VISIBLE);
        } else {
            List<CurrencyBean.ResultBean> resultBeen = mCurrencyBean.getResult();
            SourceDateList = filledData(resultBeen);
            // An empty result hides the side bar and shows the empty-state view instead of an
            // empty list.
            mSideBars.setVisibility(SourceDateList.size() > 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.data_null).setVisibility(SourceDateList.size() == 0 ? View.VISIBLE : View.GONE);
            mSelectAdapter = new SelectSortAdapter(mActivity, SourceDateList, listView);
            listView.setAdapter(mSelectAdapter);
            findViewById(R.id.lyt_root).setVisibility(View.VISIBLE);
            // The list root is shown and the lyt_default_list_load view hidden once the adapter is
            // in place.
            findViewById(R.id.lyt_default_list_load).setVisibility(View.GONE);

            setListener();
        }
    }

    /**
     * 添加监听事件
     */
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen symbol goes to the activity before the dialog closes; position
                // indexes SourceDateList, the same list the adapter was given.
                mSelectAdapter.notifyDataSetChanged();
                ((AddOrModifyApplyForPointsActivity)mActivity).setCurrency(SourceDateList.get(position).getSymbol());
                SelectDialog.this.dismiss();
            }
        });

        mSideBars.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mSelectAdapter.getPositionForSection(s.charAt(0));
                // A value of -1 is taken as no entry under that letter, so the scroll position is
                // left as it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<CurrencyBean.ResultBean>filledData(List<CurrencyBean.ResultBean> date) {
        // Each bean is tagged in place with its sort letter and added in input order; no sorting
        // happens here. If the converted symbol starts with 'r', the key becomes 'R'; one starting
        // with a digit or '$' matches no capital letter and gets '#'.
        List<CurrencyBean.ResultBean> mSortList = new ArrayList<CurrencyBean.ResultBean>();

        for (int i = 0; i < date.size(); i++) {
            CurrencyBean.ResultBean sortModel = new CurrencyBean.ResultBean();
            sortModel = date.get(i);
            // 汉字转换成拼音
            String pinyin = mCharacterParser.getSelling(sortModel.getSymbol());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSorten(sortString.toUpperCase());
            } else {
                sortModel.setSorten("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
