// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine.chart;

/** The shape drawn at each point; only the circle is used. */
public enum PointStyle {
    /**
     * AChartEngine also defines X, TRIANGLE, SQUARE, DIAMOND and POINT.
     */
    CIRCLE
}
