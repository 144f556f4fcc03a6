/*
 * Stand-in for aigestudio's WheelPicker: a scrolling wheel of items built on the framework's
 * NumberPicker. It shows each data item's toString(); a person scrolls it, code sets the data and
 * the selected position and reads the position shown now. Only the members the app calls: data,
 * selectedItemPosition, currentItemPosition, visibleItemCount, atmospheric, itemTextSize.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {
    private List<?> data = new ArrayList<Object>();
    private int selected;
    private int visibleItemCount = 3;
    private int itemTextSize;
    private OnValueChangeListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a wheel to scroll, not a field to type into
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            itemTextSize = (int) getTextSize();
        }
        setData(data);
    }

    public List<?> getData() {
        return data;
    }

    /** Shows these items (by toString) and moves to the selected position, kept within the items. */
    public void setData(List<?> data) {
        this.data = data;
        String[] shown = new String[Math.max(1, data.size())];
        shown[0] = "";
        for (int i = 0; i < data.size(); i++) {
            shown[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(shown.length - 1);
        setDisplayedValues(shown);
        moveTo(selected);
    }

    /** The position last selected by code, kept within the items. */
    public int getSelectedItemPosition() {
        return Math.min(selected, getMaxValue());
    }

    /** Moves the wheel to this position (kept within the items). */
    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, position);
        moveTo(selected);
    }

    /** The position of the item the wheel shows now, after any scrolling. */
    public int getCurrentItemPosition() {
        return getValue();
    }

    /** NumberPicker always shows three rows; the count is kept for callers that read it back. */
    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    /** Whether the rows above and below the picked one fade out. */
    public boolean isAtmospheric() {
        return isVerticalFadingEdgeEnabled();
    }

    public void setAtmospheric(boolean atmospheric) {
        setVerticalFadingEdgeEnabled(atmospheric);
        invalidate();
    }

    /** Text size of the items in pixels. */
    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(size);
        }
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        listener = onValueChangedListener;
        super.setOnValueChangedListener(onValueChangedListener);
    }

    // Moves from code and tells the listener, as a scroll by hand does.
    private void moveTo(int position) {
        int old = getValue();
        setValue(Math.min(position, getMaxValue()));
        if (listener != null && getValue() != old) {
            listener.onValueChange(this, old, getValue());
        }
    }
}
