/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (a chart renderer), written for this app; not the
 * maker's code: holds the chart's axes, labels, colours and its series renderers; nothing is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every setter here only stores its value, and most values are never read back, so nothing is
 * drawn; AChartEngine's chart views apply these settings when drawing.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
    private double xAxisMin, xAxisMax, yAxisMin, yAxisMax;
    private int xLabels, yLabels;
    private boolean showLabels, applyBackgroundColor, showGrid, showLegend, clickEnabled;
    private boolean zoomEnabled, zoomXEnabled, zoomYEnabled, panXEnabled, panYEnabled;
    private int marginsColor, backgroundColor, xLabelsColor, axesColor, labelsColor, gridColor;
    private float axisTitleTextSize, labelsTextSize, legendTextSize, pointSize, yLabelsPadding;
    private Paint.Align yLabelsAlign;
    private int[] margins;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public String getXTextLabel(double x) {
        return xTextLabels.get(x);
    }

    /**
     * A maximum that was never set reads back as 0 here, whereas AChartEngine keeps a not-set
     * marker and fits the axis to the data instead.
     */
    public double getXAxisMax() {
        return xAxisMax;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
