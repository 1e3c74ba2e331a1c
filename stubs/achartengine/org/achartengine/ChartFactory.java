/*
 * Stand-in for AChartEngine's ChartFactory (a chart renderer), written for this app; not the maker's code:
 * it makes a GraphicalView that holds the data set and renderer it was given and draws nothing.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
