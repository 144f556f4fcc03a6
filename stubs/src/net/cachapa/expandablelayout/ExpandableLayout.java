/*
 * Stand-in for cachapa's ExpandableLayout: a FrameLayout whose content (its child views) is hidden
 * (GONE) while collapsed and shown while expanded. It starts collapsed; there is no animation. Only
 * the members the app calls: isExpanded, expand, collapse.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean value) {
        expanded = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(value ? VISIBLE : GONE);
        }
    }

    /** A child added while collapsed (for example from the layout file) starts hidden. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? VISIBLE : GONE);
    }
}
