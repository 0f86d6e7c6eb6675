// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * How the whole chart is drawn: axis ranges, margins, axes, x text labels and one renderer per
 * series. The legend, pan, zoom and automatic label counts are only kept: the view draws no
 * legend, no automatic numeric labels and does not pan or zoom.
 */
public class XYMultipleSeriesRenderer {
    /**
     * Unset ranges stay 0 here; AChartEngine instead fits an unset range to the series data.
     */
    private double xMin, xMax, yMin, yMax;
    private int[] margins = {20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT;
    private int axesColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private float pointSize = 3;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private boolean showLegend = true;
    private boolean[] panEnabled = {true, true};
    private boolean[] zoomEnabled = {true, true};
    private int xLabels = 5, yLabels = 5;

    public double getXAxisMin() { return xMin; }
    public void setXAxisMin(double min) { xMin = min; }
    public double getXAxisMax() { return xMax; }
    public void setXAxisMax(double max) { xMax = max; }
    public double getYAxisMin() { return yMin; }
    public void setYAxisMin(double min) { yMin = min; }
    public double getYAxisMax() { return yMax; }
    public void setYAxisMax(double max) { yMax = max; }

    /** Margins in pixels: top, left, bottom, right. */
    public int[] getMargins() { return margins; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public int getMarginsColor() { return marginsColor; }
    public void setMarginsColor(int color) { marginsColor = color; }

    public int getAxesColor() { return axesColor; }
    public void setAxesColor(int color) { axesColor = color; }

    /** The x text labels by x value. */
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public int getXLabelsColor() { return xLabelsColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLabelsTextSize(float textSize) { labelsTextSize = textSize; }

    /** Radius of the point marks in pixels. */
    public float getPointSize() { return pointSize; }
    public void setPointSize(float size) { pointSize = size; }

    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }
    public void addSeriesRenderer(XYSeriesRenderer r) { seriesRenderers.add(r); }

    public void setShowLegend(boolean show) { showLegend = show; }
    public void setPanEnabled(boolean x, boolean y) { panEnabled = new boolean[]{x, y}; }
    public void setZoomEnabled(boolean x, boolean y) { zoomEnabled = new boolean[]{x, y}; }
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }
}
