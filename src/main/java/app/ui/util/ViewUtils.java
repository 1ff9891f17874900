/*
 * Static helpers for view measurements and theme colours: converting dp to pixels, reading a
 * colour attribute from the context's theme, and reading the default display's width.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * View工具类
 *
 */
public class ViewUtils {



    private ViewUtils() {
    }
    public static final int DEFAULT_VALUE = 0;
    /**
     * dp转换为px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return int px值
     */
    public static int dpToPx(Context context, float dpValue) {

        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()));
    }

    /**
     * get color by theme
     * @param context 上下文
     * @param resId 颜色属性ID
     * @return 主题中该属性的颜色
     */
    public static int getThemeColor(Context context, int resId){
        TypedValue typedValue = new TypedValue();  //TypedValue是用于存储资源或者属性的多种类型的值的一个容器
        //obtainStyledAttributes调用获取TypedArray数组
        TypedArray array =context.obtainStyledAttributes(
                typedValue.data,
                new int[]{resId});
        //主题中没有该属性时返回默认值DEFAULT_VALUE
        int color = array.getColor(
                0,DEFAULT_VALUE);
        // Recycling returns the TypedArray to a shared pool, so it must not be read after this.
        array.recycle();
        return color;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize reports the usable area of the default display in pixels, which can leave out
        // system decorations such as the navigation bar.
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

}
