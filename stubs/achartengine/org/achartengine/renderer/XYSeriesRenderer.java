/*
 * Stand-in for AChartEngine's XYSeriesRenderer (a chart renderer), written for this app; not the maker's code:
 * holds the style of one line; nothing is drawn.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int color;
    private boolean displayChartValues;
    private float chartValuesTextSize;
    private float chartValuesSpacing;
    private PointStyle pointStyle;
    private boolean fillPoints;
    private float lineWidth;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setChartValuesTextSize(float textSize) {
        chartValuesTextSize = textSize;
    }

    public void setChartValuesSpacing(float spacing) {
        chartValuesSpacing = spacing;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }
}
