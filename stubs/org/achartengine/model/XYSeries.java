// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** One named line: its (x, y) points in the order added. */
public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
