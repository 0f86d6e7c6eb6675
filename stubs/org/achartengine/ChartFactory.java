// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    /** A view that draws the dataset as a line chart the way the renderer says. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        // This stub checks nothing; AChartEngine throws IllegalArgumentException on a null
        // argument or mismatched series counts.
        return new GraphicalView(context, dataset, renderer);
    }
}
