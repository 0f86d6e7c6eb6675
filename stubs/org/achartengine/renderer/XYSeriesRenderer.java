// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** How one series is drawn: line colour and width, points, and the values above them. */
public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    /**
     * Null by default here; AChartEngine starts at POINT.
     */
    private PointStyle pointStyle;
    private boolean fillPoints;
    private boolean displayChartValues;
    private float chartValuesSpacing;
    private float chartValuesTextSize = 10;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }

    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public PointStyle getPointStyle() { return pointStyle; }
    public void setPointStyle(PointStyle pointStyle) { this.pointStyle = pointStyle; }

    public boolean isFillPoints() { return fillPoints; }
    public void setFillPoints(boolean fillPoints) { this.fillPoints = fillPoints; }

    public boolean isDisplayChartValues() { return displayChartValues; }
    public void setDisplayChartValues(boolean display) { this.displayChartValues = display; }

    /** Gap in pixels between a point and its value above it. */
    public float getChartValuesSpacing() { return chartValuesSpacing; }
    public void setChartValuesSpacing(float spacing) { this.chartValuesSpacing = spacing; }

    public float getChartValuesTextSize() { return chartValuesTextSize; }
    public void setChartValuesTextSize(float textSize) { this.chartValuesTextSize = textSize; }
}
