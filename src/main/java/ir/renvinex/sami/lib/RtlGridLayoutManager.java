/*
 * Grid layout manager that always reports right-to-left, so items fill each row from the right
 * whatever the device locale.
 */
package ir.renvinex.sami.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overriding only this check flips the column order, while spans and scrolling stay as
     * GridLayoutManager handles them.
     */
    @Override
    public boolean isLayoutRTL() {
        return true;
    }
}
