package cn.velmedex.baby.view.ruler;

/**
 * Public configuration for the ruler. Values are whole numbers, and the ruler shows them in 0.5
 * steps with 0.1 fine ticks.
 */
public interface RuleFunc {


    /**
     * 设置刻度线颜色
     *
     * @param gridColor 用十六进制 设置
     */
    void setGridColor(int gridColor);

    /**
     * 设置主颜色
     * 中间条
     * @param mainColor 用十六进制 设置
     */
    void setPrimaryColor(int mainColor);

    /**
     * 设置监听器 监听当前刻度
     */
    void setValueChangeListener(RulerView.IRuler listener);

    /**
     * 设置起始刻度
     * 不能为小数
     *
     * @param startValue 起始刻度
     */
    void setStartValue(int startValue);

    /**
     * 设置刻度范围
     * 不能为小数
     *
     * @param minLimit 最小刻度
     * @param maxLimit 最大刻度，必须比minLimit要大
     */
    void setValueRange(int minLimit, int maxLimit);

    /**
     * 设置数字文字大小
     *
     * @param fontSize px
     */
    void setNumberSize(int fontSize);

    /**
     * 设置小数点文字大小
     *
     * @param pointFontSize px
     */
    void setNumberDecimalsSize(int pointFontSize);
}
