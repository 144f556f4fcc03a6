/*
 * Setter contract for a bar chart view: unit label, data values, vertical value range, and the bar
 * fill and outline gradient colours.
 */
package cn.velmedex.baby.view.simplechart;

import java.util.List;

public interface SimpleChartFunc {
    void setUnit(String unit);

    void setData(List<Float> dataSets);

    void setRange(int maxY, int minY);

    void setBarColor(int startColor, int stopColor);

    void setOutLineColor(int outLineStartColor, int outLineStopColor);

}
