/*
 * Base for view holders. The constructor builds the view through initRootView and tags the view
 * with the holder, and setData forwards each item to refreshView.
 */
package com.huawei.echannel.ui.Holder;

import android.content.Context;
import android.view.View;

public abstract class BasicHolder<T> {
    public View mRootView;
    protected Context context;
    protected EvaluateHolder.Flag flag;

    public BasicHolder(Context context, EvaluateHolder.Flag flag) {
        this.context = context;
        this.flag = flag;
        // This call runs before subclass field initializers. Subclass view fields must therefore
        // have none, or they would reset what initRootView assigns.
        this.mRootView = initRootView(context);
        //相当于将自己设置为tag，方便使用时直接getTag（）
        this.mRootView.setTag(this);
    }


    /**
     * 初始化全局的视图
     * 在哪个组件中填充view
     * @return
     */
    public abstract View initRootView(Context context);

    /**
     * 往view上填充数据
     * @param data
     */
    public abstract void refreshView(T data);

    public void setData(T data) {
        refreshView(data);

    }
}
