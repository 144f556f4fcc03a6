package cn.velmedex.baby.view.chart;

import java.util.List;

/**
 * Public configuration for the bar chart: Y grid, normal range band, data, colors and the listener
 * told which bar is selected.
 */
public interface ChartFunc {
    void setGridYRange(int yMin, int yMax);

    void setMaskRange(float gridYMin, float gridMax);

    void setData(List<DataSet> dataSets);

    void setMainColor(int mainColor);

    void setMaskColor(int gridMaskColor);

    void setSelectColor(int startColor, int endColor);

    void setNormalColor(int startColor, int endColor);

    void setOutlineColor(int startColor, int endColor);

    void setOnItemSelectListener(IChartView listener);
}
