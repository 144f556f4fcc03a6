/*
 * Colour setters for a ruler view's main and mask colours.
 */
package cn.velmedex.baby.view.simpleruler;

public interface SimpleRulerFunc {
    void setMainColor(int color);

    void setMaskColor(int color);

}
