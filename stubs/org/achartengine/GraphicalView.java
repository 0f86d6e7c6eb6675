// Replacement for AChartEngine: no registry here serves that library, so this is a small
// working line chart with only what CountActivity calls.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * A line chart: margins in their colour, the x axis at the bottom and the y axis at the left of
 * the plot area, the x text labels under the x axis, and each series as a line with its points
 * and, when asked, its values above them.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /**
     * This view draws no legend and ignores touch, while AChartEngine shows a legend by default
     * and pans and zooms the chart on touch when those are enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = w - m[3], bottom = h - m[2];

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, bottom, w, h, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, w, bottom, paint);

        paint.setColor(renderer.getAxesColor());
        paint.setStrokeWidth(1);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        double xMin = renderer.getXAxisMin(), yMin = renderer.getYAxisMin();
        float xScale = (float) ((right - left) / (renderer.getXAxisMax() - xMin));
        float yScale = (float) ((bottom - top) / (renderer.getYAxisMax() - yMin));

        paint.setColor(renderer.getXLabelsColor());
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // Only the x text labels are drawn here, whereas AChartEngine also draws numeric labels
        // along both axes by default.
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = left + (float) (label.getKey() - xMin) * xScale;
            canvas.drawText(label.getValue(), x, bottom + renderer.getLabelsTextSize() * 4 / 3, paint);
        }

        float radius = renderer.getPointSize();
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
            int n = series.getItemCount();
            float[] px = new float[n], py = new float[n];
            for (int i = 0; i < n; i++) {
                px[i] = left + (float) (series.getX(i) - xMin) * xScale;
                py[i] = bottom - (float) (series.getY(i) - yMin) * yScale;
            }
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            for (int i = 1; i < n; i++) {
                canvas.drawLine(px[i - 1], py[i - 1], px[i], py[i], paint);
            }
            if (r.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int i = 0; i < n; i++) {
                    canvas.drawCircle(px[i], py[i], radius, paint);
                }
                paint.setStyle(Paint.Style.FILL);
            }
            if (r.isDisplayChartValues()) {
                paint.setTextSize(r.getChartValuesTextSize());
                for (int i = 0; i < n; i++) {
                    double v = series.getY(i);
                    String text = v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
                    canvas.drawText(text, px[i], py[i] - r.getChartValuesSpacing(), paint);
                }
            }
        }
    }
}
