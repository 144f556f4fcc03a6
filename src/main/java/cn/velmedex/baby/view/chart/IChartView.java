/*
 * Callback that receives the data index of a tapped chart column.
 */
package cn.velmedex.baby.view.chart;

public interface IChartView {
    /**
     * 实现当选中对应item时的回调
     * @param position
     */
    void getSelectItem(int position);

}
