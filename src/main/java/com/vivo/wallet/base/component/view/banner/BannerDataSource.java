package com.vivo.wallet.base.component.view.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * banner数据源
 *
 * @param <T>
 */
public abstract class BannerDataSource<T> {

    /**
     * 获取展示的列表数据
     */
    abstract List<T> getData();


    /**
     * 绑定标题
     * @param titleView 标题视图
     * @param currentPosition 当前页
     */
    protected abstract void bindTitle(TextView titleView, int currentPosition);


    /**
     * 绑定当前图片数据
     * @param imageView 图片视图
     * @param currentPosition 位置
     */
    protected abstract void bindImage(ImageView imageView, int currentPosition);



}
