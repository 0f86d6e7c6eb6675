// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of a chart. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
