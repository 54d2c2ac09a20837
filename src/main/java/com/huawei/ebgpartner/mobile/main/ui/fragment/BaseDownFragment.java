/*
 * Support-library fragment base with a postNotifyDataChanged hook that does nothing here.
 */
package com.huawei.ebgpartner.mobile.main.ui.fragment;

import android.support.v4.app.Fragment;

public class BaseDownFragment extends Fragment {
    public void postNotifyDataChanged() {
    }
}
