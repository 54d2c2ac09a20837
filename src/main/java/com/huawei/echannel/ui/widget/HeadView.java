/*
 * Wraps an inflated header view: it looks up the containers, four ImageButtons, the title and the
 * search box once and exposes setters for them. The middle area shows either the title or the
 * search box, switched by showSearchView and hideSearchView. The image setter for the right first
 * button also drives the small label under it: the filter and search images get their own word,
 * and any other image hides the label. Every setter assumes the view passed in contains all of
 * these ids.
 */
package com.huawei.echannel.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.echannel.R;

/**
 * 页面标题栏(layout_head_view): 左右各两个按钮, 中间是标题或搜索框
 */
public class HeadView {

    private View contentView;

    private LinearLayout leftContainer;

    private LinearLayout middleContainer;

    private LinearLayout rightContainer;

    /**
     * "First" is the outer button on each side, btn_left_left on the left and btn_right_right on
     * the right, and the second buttons sit nearer the middle.
     */
    private ImageButton leftFirstButton;

    private ImageButton leftSecondButton;

    private ImageButton rightFirstButton;

    private ImageButton rightSecondButton;

    private TextView titleTextView;

    /** 右侧按钮上的字样(layout_head_view): "More", 筛选/搜索图片时 Filter/Search, 换成别的图片或文字时隐藏 */
    private TextView moreTextView;

    private EditText searchEditText;

    public HeadView(View view) {
        // Kept so callers can reach other views inside the header and hide the whole bar at once.
        this.contentView = view;
        leftContainer = (LinearLayout) view.findViewById(R.id.head_left_container);
        middleContainer = (LinearLayout) view.findViewById(R.id.head_middle_container);
        rightContainer = (LinearLayout) view.findViewById(R.id.head_right_container);
        leftFirstButton = (ImageButton) view.findViewById(R.id.btn_left_left);
        leftSecondButton = (ImageButton) view.findViewById(R.id.btn_left_right);
        rightFirstButton = (ImageButton) view.findViewById(R.id.btn_right_right);
        rightSecondButton = (ImageButton) view.findViewById(R.id.btn_right_left);
        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        moreTextView = (TextView) view.findViewById(R.id.tv_head_more);
        searchEditText = (EditText) view.findViewById(R.id.et_search);
    }

    /**
     * Searches only within the header, not the whole screen.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    /************************************************* 标题 *************************************************/

    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setMiddleContainerVisibility(int visibility) {
        middleContainer.setVisibility(visibility);
    }

    /************************************************* 搜索框 *************************************************/

    public void showSearchView() {
        // The title and the search box are swapped, so only one of them takes the middle.
        titleTextView.setVisibility(View.GONE);
        searchEditText.setVisibility(View.VISIBLE);
    }

    public void hideSearchView() {
        searchEditText.setVisibility(View.GONE);
        titleTextView.setVisibility(View.VISIBLE);
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public void setSearchHint(int resId) {
        searchEditText.setHint(resId);
    }

    /************************************************* 左侧 *************************************************/

    public LinearLayout getLeftContainer() {
        return leftContainer;
    }

    public void setLeftContainerVisibility(int visibility) {
        leftContainer.setVisibility(visibility);
    }

    public void setLeftContainerClickListener(View.OnClickListener listener) {
        // The listener goes on the whole left container, so a tap anywhere in it fires, not only a
        // tap on its buttons.
        leftContainer.setOnClickListener(listener);
    }

    public ImageButton getLeftFirstButton() {
        return leftFirstButton;
    }

    public ImageButton getLeftSecondButton() {
        return leftSecondButton;
    }

    public void setLeftFirstButtonVisibility(int visibility) {
        leftFirstButton.setVisibility(visibility);
    }

    public void setLeftFirstButtonImageResource(int resId) {
        leftFirstButton.setImageResource(resId);
    }

    public void setLeftFirstButtonClickListener(View.OnClickListener listener) {
        leftFirstButton.setOnClickListener(listener);
    }

    /************************************************* 右侧 *************************************************/

    public LinearLayout getRightContainer() {
        return rightContainer;
    }

    public ImageButton getRightFirstButton() {
        return rightFirstButton;
    }

    public ImageButton getRightSecondButton() {
        return rightSecondButton;
    }

    public void setRightFirstButtonVisibility(int visibility) {
        rightFirstButton.setVisibility(visibility);
    }

    public void setRightSecondButtonVisibility(int visibility) {
        rightSecondButton.setVisibility(visibility);
    }

    public void setRightFirstButtonImageResource(int resId) {
        rightFirstButton.setImageResource(resId);
        // Setting an image also makes the button visible, so callers do not need a separate
        // visibility call.
        rightFirstButton.setVisibility(View.VISIBLE);
        // the filter and search art are placeholders as well: the word names them instead of "More"
        int word = resId == R.drawable.order_select ? R.string.head_filter
                : resId == R.drawable.search_submit_icon ? R.string.head_search : 0;
        // A word id of 0 means no word: order_select gets head_filter, search_submit_icon gets
        // head_search, and any other image hides the label while leaving its old text in place.
        if (word != 0) {
            moreTextView.setText(word);
        }
        moreTextView.setVisibility(word != 0 ? View.VISIBLE : View.GONE);
    }

    public void setRightFirstButtonText(String text) {
        // Text replaces the image inside the button, so the label under it is hidden.
        rightFirstButton.setText(text);
        rightFirstButton.setVisibility(View.VISIBLE);
        moreTextView.setVisibility(View.GONE);
    }

    public void setRightFirstButtonClickListener(View.OnClickListener listener) {
        rightFirstButton.setOnClickListener(listener);
    }
}
