/*
 * Stand-in for the mjet framework's MPFragmentActivity: a support FragmentActivity that makes mjet
 * dialogs (IDialogContext) and shows an MPNavigationBar (titled with the screen's label) above
 * the content set with setContentView; subclasses style it in initNavigationResource.
 */
package com.huawei.mjet.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.mjet.widget.MPNavigationBar;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

public class MPFragmentActivity extends FragmentActivity implements IDialogContext {

    private MPDialogFactory dialogFactory;
    private boolean cookieTimeOut;
    private MPNavigationBar navigationBar;
    private LinearLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar = new MPNavigationBar(this);
        navigationBar.setTitle(getTitle());
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(navigationBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initNavigationResource(navigationBar);
    }

    /** Styles the navigation bar; the default shows the screen's label. */
    protected void initNavigationResource(MPNavigationBar navigationBar) {
        navigationBar.setTitle(getTitle());
    }

    public void setNavigationBarVisiable(boolean visible) {
        if (navigationBar != null) {
            navigationBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (rootView == null) {
            super.setContentView(layoutResID);
            return;
        }
        placeContent(LayoutInflater.from(this).inflate(layoutResID, rootView, false));
    }

    @Override
    public void setContentView(View view) {
        if (rootView == null) {
            super.setContentView(view);
            return;
        }
        placeContent(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (rootView == null) {
            super.setContentView(view, params);
            return;
        }
        placeContent(view);
    }

    /** Puts the view below the navigation bar, filling the rest of the screen. */
    private void placeContent(View view) {
        while (rootView.getChildCount() > 1) {
            rootView.removeViewAt(1);
        }
        rootView.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (rootView.getParent() == null) {
            super.setContentView(rootView);
        }
    }

    @Override
    public MPDialogFactory getDialogFactory() {
        if (dialogFactory == null) {
            dialogFactory = new MPDialogFactory();
        }
        return dialogFactory;
    }

    public void setCookieTimeOut(boolean cookieTimeOut) {
        this.cookieTimeOut = cookieTimeOut;
    }

    public boolean isCookieTimeOut() {
        return cookieTimeOut;
    }
}
