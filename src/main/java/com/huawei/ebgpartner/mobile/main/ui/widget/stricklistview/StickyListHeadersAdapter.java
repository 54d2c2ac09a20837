/*
 * Declares an adapter that, besides its list rows, supplies a header view and a header id for each
 * position.
 */
package com.huawei.ebgpartner.mobile.main.ui.widget.stricklistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);
    long getHeaderId(int position);
}
