/*
 * Stand-in for AChartEngine's PointStyle (a chart renderer), written for this app; not the maker's code.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
