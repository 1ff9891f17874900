package app.scanner.view;

import android.content.Context;
import android.util.AttributeSet;

import com.king.zxing.ViewfinderView;

/**
 * Viewfinder of a capture builder.
 */
public class ViewfinderView2 extends ViewfinderView {

    public ViewfinderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
