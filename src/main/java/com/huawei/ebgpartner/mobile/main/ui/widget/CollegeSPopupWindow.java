/*
 * Drop-down menu of three search types. Each row passes its fixed label to setSType on the hosting
 * activity, then dismisses the window. The host is checked against three search activity classes;
 * a host of any other class gets only the dismiss.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeSearchEventActivity;
import com.huawei.ebgpartner.mobile.main.ui.activity.CollegeUniversitySearchMainActivity;
import com.huawei.ichannel.mobile.main.R;

/**
 * 搜索类型菜单
 */
public class CollegeSPopupWindow extends PopupWindow {

    private Activity mActivity;

    private View mConvertView;

    public CollegeSPopupWindow(Activity aty) {
        super(aty);
        this.mActivity = aty;
        initWindow();
    }

    /**
     * Focusable plus outside-touchable lets a touch outside the menu, or the back key, close it.
     * On older platform versions this works only when a background is set, hence the empty
     * BitmapDrawable. Width and height wrap the inflated layout.
     */
    private void initWindow() {

        mConvertView = getLayout();
        setContentView(mConvertView);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        renderWindow();
    }

    private void renderWindow() {

        TextView allTv = (TextView) mConvertView.findViewById(R.id.tv_all);
        // The all-types row sends the label 全部; each separate instanceof check casts to the
        // matching activity, so only a host of that class receives the call.
        allTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof CollegeSearchActivity) {
                    ((CollegeSearchActivity) mActivity).setSType("全部");
                }

                if (mActivity instanceof CollegeSearchEventActivity) {
                    ((CollegeSearchEventActivity) mActivity).setSType("全部");
                }

                if (mActivity instanceof CollegeUniversitySearchMainActivity) {

                    ((CollegeUniversitySearchMainActivity) mActivity).setSType("全部");
                }

                dismiss();
            }
        });

        TextView hTv = (TextView) mConvertView.findViewById(R.id.tv_h);
        // Same pattern as the row above, with the label 面授 for face-to-face training.
        hTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof CollegeSearchActivity) {
                    ((CollegeSearchActivity) mActivity).setSType("面授");
                }

                if (mActivity instanceof CollegeSearchEventActivity) {
                    ((CollegeSearchEventActivity) mActivity).setSType("面授");
                }

                if (mActivity instanceof CollegeUniversitySearchMainActivity) {

                    ((CollegeUniversitySearchMainActivity) mActivity).setSType("面授");
                }

                dismiss();
            }
        });

        TextView kTv = (TextView) mConvertView.findViewById(R.id.tv_k);
        // Same pattern again, with the label 课程 for courses.
        kTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof CollegeSearchActivity) {
                    ((CollegeSearchActivity) mActivity).setSType("课程");
                }

                if (mActivity instanceof CollegeSearchEventActivity) {
                    ((CollegeSearchEventActivity) mActivity).setSType("课程");
                }

                if (mActivity instanceof CollegeUniversitySearchMainActivity) {

                    ((CollegeUniversitySearchMainActivity) mActivity).setSType("课程");
                }

                dismiss();
            }
        });

    }

    /**
     * Inflated with a null root, so only the setWidth and setHeight values above size the window.
     */
    private View getLayout() {
        return mActivity.getLayoutInflater().inflate(R.layout.popup_college_home, null);
    }

}
