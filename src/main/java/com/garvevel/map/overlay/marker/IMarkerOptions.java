package com.garvevel.map.overlay.marker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.garvevel.loc.LocationInfo;

import app.overlay.Wrapper;

/**
 * 地图marker设置接口
 */
public interface IMarkerOptions<E> extends Wrapper<E> {

    /**
     * 设置锚点
     *
     * @param positionX 传入的锚点信息
     * @param positionY 传入的锚点信息
     */
    public IMarkerOptions setAnchor(float positionX, float positionY);

    /**
     * 设置用户额外信息
     *
     * @param bundle 为地图点设置的额外信息
     */
    public IMarkerOptions setExtraData(Bundle bundle);

    /**
     * 设置该marker是否可接受点击事件
     *
     * @param clickable 是否可接受点击事件
     */
    public IMarkerOptions setClickable(boolean clickable);

    /**
     * 设置该marker是否可拖拽
     *
     * @param draggable 是否可拖拽
     */
    public IMarkerOptions setDraggable(boolean draggable);

    /**
     * 设置该Marker是否平贴地图
     *
     * @param isFlat 是否平贴地图
     */
    public IMarkerOptions setFlat(boolean isFlat);


    /**
     * 设置该Marker是否可触摸
     *
     * @param touchable 是否可触摸
     */
    public IMarkerOptions setTouchable(boolean touchable);

    /**
     * 设置该Marker是否可见
     *
     * @param visible 是否可见
     */
    public IMarkerOptions setVisible(boolean visible);

    /**
     * 设置图片
     *
     * @param bitmap 设置图片
     */
    public IMarkerOptions setIcon(Bitmap bitmap);

    /**
     * 设置 显示优先级
     *
     * @param priority 显示优先级
     */
    public IMarkerOptions setPriority(int priority);

    /**
     * 设置图片
     *
     * @param resId 设置图片
     */
    public IMarkerOptions setIconResource(@DrawableRes int resId);

    /**
     * 设置视图
     *
     * @param view 当前视图
     */
    public IMarkerOptions setView(View view);

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public IMarkerOptions setTitle(String title);

    /**
     * 设置地理点
     *
     * @param lngLat 地理点
     */
    public IMarkerOptions setPosition(LocationInfo.LngLat lngLat);

    /**
     * 设置文本
     *
     * @param snippet 文本
     */
    public IMarkerOptions setSnippet(String snippet);

    /**
     * 设置旋转角度
     *
     * @param rotate 旋转角度
     */
    public IMarkerOptions setRotation(float rotate);

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    public IMarkerOptions setAlpha(float alpha);


    /**
     * 设置zIndex信息
     *
     * @param zIndex zIndex
     */
    public IMarkerOptions setZIndex(int zIndex);

    /**
     * 设置动画类型
     *
     * @param animateType 动画类型
     */
    public IMarkerOptions setAnimateType(MarkerAnimateType animateType);

    /**
     * marker 动画类型
     */
    public enum MarkerAnimateType {
        /**
         * Declaration order fixes each constant's ordinal: none is 0, drop is 1, grow is 2. Any
         * code that stores or compares ordinal() keeps working only if new constants are appended
         * after grow and never inserted or reordered.
         */
        none,
        /**
         * Constant names are lowercase, so code that maps these types by name() or valueOf() must
         * use these exact spellings; valueOf("DROP") throws IllegalArgumentException.
         */
        drop,
        /**
         * These values are what setAnimateType accepts and getAnimateType returns. A caller that
         * passes null gets no constant here, so readers of getAnimateType should handle null as
         * well as the three values.
         */
        grow
    }


    /**
     * 获取锚点X
     */
    public float getAnchorX();

    /**
     * 获取锚点Y
     */
    public float getAnchorY();


    /**
     * 获取该marker是否可接受点击事件
     */
    public boolean isClickable();

    /**
     * 获取该marker是否可拖拽
     */
    public boolean isDraggable();

    /**
     * 获取该marker是否平贴地图
     */
    public boolean isFlat();

    /**
     * 获取该marker是否可见
     */
    public boolean isVisible();

    /**
     * 获取地理点
     */
    public LocationInfo.LngLat getPosition();

    /**
     * 获取显示优先级
     */
    public int getPriority();

    /**
     * 获取标题
     */
    public String getTitle();

    /**
     * 获取文本
     */
    public String getSnippet();

    /**
     * 获取额外信息
     */
    public Bundle getExtraData();

    /**
     * 获取旋转角度
     */
    public float getRotation();

    /**
     * 获取透明度
     */
    public float getAlpha();

    /**
     * 获取动画类型
     */
    public MarkerAnimateType getAnimateType();

    /**
     * 获取z轴层级
     */
    public int getZIndex();
}
