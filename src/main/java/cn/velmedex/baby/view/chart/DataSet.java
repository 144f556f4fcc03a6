package cn.velmedex.baby.view.chart;

/**
 * One bar of the chart: the date label drawn under it and its value.
 */
public class DataSet {
    private final String date;
    private final float value;

    public DataSet(String date, float value) {
        this.date = date;
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }
}
