/*
 * Draws a seven-point line chart of step values with date labels into an off-screen bitmap held by
 * the inner Chart, then copies that bitmap onto this SurfaceView's surface. Once the surface
 * exists, a worker thread decodes the bubble image and shows the plain chart. A tap near a point
 * hands that point's position and index to PointSetter, which redraws on a new thread with a
 * highlight ring and a value bubble. setnewview swaps in new steps and date strings, recomputes
 * the point positions and redraws the plain chart. The steps and Time arrays, and Chart's one
 * bitmap and canvas, are shared by the UI thread and these drawing threads.
 */
package com.evrirex.smartwearblebelt.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evrirex.smartwearblebelt.R;

import java.io.File;

@SuppressLint("NewApi")
public class DrawlineViewhistory extends SurfaceView implements SurfaceHolder.Callback2,
        Runnable {
    File filePath = null;
    /**
     * Half the side of the square hit box around each chart point, in pixels; only a touch
     * strictly inside that box selects the point.
     */
    int touchRange = 50;
    private SurfaceHolder sfh;
    private Thread th;
    private boolean flag;
    Activity activity;
    Context context;
    int Height;
    int Width;
    int[] steps = null;
    PointSetter pointSetter;
    String[] Time;
    Chart chart;
    Bitmap bubble;

    public DrawlineViewhistory(Context context, Activity activity,
                               int Width, int Height, int[] steps, String[] Time) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.steps = steps;
        this.Width = Width;
        this.Height = Height;
        pointSetter = new PointSetter();
        this.Time = Time;
        // Chart's constructor calls setPoints(), which reads steps, so steps must already be
        // assigned here or the first positions are never computed and all points stay at 0,0.
        this.chart = new Chart(Width, Height);
        // 创建分享图片路径
        filePath = new File(Environment.getExternalStorageDirectory()
                + "/smartble/share/", "share.png");

        sfh = this.getHolder();
        // The surface buffer is fixed to the same size as Chart's bitmap, so drawing that bitmap
        // at 0,0 covers it exactly.
        sfh.setFixedSize(Width, Height);
        sfh.addCallback(this);
        setFocusable(true);
        setOnTouchListener(new onTouchListener());
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        flag = true;
        th = new Thread(this);
        th.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        flag = false;
    }

    @Override
    public void run() {
        bubble = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bg_tz);
        // The plain chart is shown only after bubble is loaded; this thread ends after this one
        // draw, and later redraws come from PointSetter threads.
        Draw(chart.getBitmap());
    }

    public void Draw(Bitmap view) {
        Canvas canvas = sfh.lockCanvas();
        // lockCanvas() returns null when the surface is not available, in which case nothing is
        // drawn and there is nothing to unlock.
        if (sfh != null && canvas != null) {
            canvas.drawBitmap(view, 0, 0, new Paint());
            sfh.unlockCanvasAndPost(canvas);
        }

    }

    /**
     * Each tap redraws on a new thread; the setters and run() are synchronized, so the redraws
     * take turns on chart's bitmap and each reads a whole x, y, z.
     */
    class PointSetter implements Runnable {
        float x, y;
        int z;

        public synchronized void setview(float x, float y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            // The new thread cannot enter the synchronized run() until this method returns and
            // releases the lock, so it never sees a half-written x, y, z.
            new Thread(this).start();
        }

        public synchronized void setview(float x) {
            // The argument is ignored; -1 in x is the marker run() tests for the plain chart, and
            // no real point has x below 30, so a tap never produces it. y and z keep their last
            // values.
            this.x = -1;
            new Thread(this).start();
        }

        @Override
        public synchronized void run() {
            if (x == -1) {
                Draw(chart.getBitmap());
            } else {
                Draw(chart.getBitmap(x, y, z));
            }

        }

    }

    public void setnewview(int[] steps, String[] Time) {
        this.steps = steps;
        this.Time = Time;
        // Positions are recomputed from the new steps before the redraw; skipping this would draw
        // the old line with the new values and dates.
        chart.setPoints();
        pointSetter.setview(-1);
    }

    public class Chart {
        /**
         * Seven chart points, each holding x at index 0 and y at index 1 in bitmap pixels; both
         * getBitmap methods and the touch hit test read them.
         */
        float[][] points = new float[7][2];
        Paint paint_text;
        Paint paint_t;
        Canvas can = null;
        Bitmap bit = null;
        int Width, Height;
        Paint paint = new Paint();

        public Chart(int Width, int Height) {
            paint_text = new Paint();
            paint_text.setColor(getResources().getColor(
                    R.color.history_paint_text));
            paint_text.setTextSize(Width / 30);
            paint_text.setAntiAlias(true);
            paint_t = new Paint();
            paint_t.setColor(getResources().getColor(
                    R.color.history_paint_t));
            paint_t.setTextSize(Width / 30);
            paint_t.setAntiAlias(true);
            this.Width = Width;
            // The plot area is 10 pixels shorter than the bitmap, which is created from the full
            // Height parameter; the date labels use Height + 10, the bitmap's bottom edge, as
            // their baseline.
            this.Height = Height - 10;
            if (bit == null) {
                bit = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);
            }
            can = new Canvas(bit);
            setPoints();
        }

        public void setPoints() {
            if (steps == null)
                return;
            for (int i = 0; i < points.length; i++) {
                // Each of the 7 points gets a 1/7-width column offset by 30px; e.g. Width 700
                // gives x = 30, 130, ..., 630. Reads steps[0..6], so steps must hold at least 7
                // values.
                points[i][0] = Width * i / 7 + 30;
                // Values above 1000 up to 20000 map linearly so 20000 sits at the top; with
                // Height 390 a value of 10000 lands at y 195.
                if (steps[i] > 1000 && steps[i] <= 20000) {
                    points[i][1] = Height - steps[i] * Height / 20000;
                } else if (steps[i] > 20000) {
                    // Values above 20000 sit at the 19500 level; with Height 390 that is 390 - 380
                    // = 10, using integer division.
                    points[i][1] = Height - Height * 19500 / 20000;
                } else {
                    // Values of 1000 or less, including zero and negatives, sit at the 1000 level;
                    // with Height 390 that is 390 - 19 = 371.
                    points[i][1] = Height - Height * 1000 / 20000;
                }
            }
        }

        public Bitmap getBitmap() {
            // An opaque fill over the whole bitmap erases the previous frame, including any
            // earlier highlight, because the same bitmap is reused for every draw.
            can.drawARGB(255, 36, 206, 255);
            for (int j = 0; j < 7; j++) {
                // Time[0..6] must each contain at least two hyphens; a string a-b-c is labelled
                // b-c, and a string with fewer parts throws an index exception.
                can.drawText(Time[j].split("-")[1] + "-" + Time[j].split("-")[2],
                        Width * j / 7 + 30, Height + 10, paint_text);
            }
            if (steps != null) {
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(
                        R.color.history_paint_cicle));
                for (int i = 0; i < points.length; i++) {
                    can.drawCircle(points[i][0], points[i][1], 5, paint);
                    if (steps[i] > 2000) {
                        can.drawText(steps[i] + "", points[i][0] + 5,
                                points[i][1] + 10, paint_t);
                    } else {
                        can.drawText(steps[i] + "", points[i][0] + 5,
                                points[i][1] + 5, paint_t);
                    }
                    // Each point after the first is joined to the one before it, giving six
                    // segments for seven points.
                    if (i != 0) {
                        can.drawLine(points[i - 1][0], points[i - 1][1],
                                points[i][0], points[i][1], paint);
                    }
                }
            } else {
                // The font is enlarged only for the empty-data message and then set back to the
                // Width/30 set in the constructor.
                paint_text.setTextSize(Width / 10);
                can.drawText("当天无历史记录", Width / 7, Height / 2, paint_text);
                paint_text.setTextSize(Width / 30);
            }
            return bit;
        }

        /**
         * Same chart as getBitmap() plus a highlight ring at (x, y) and a value bubble for point z.
         */
        public Bitmap getBitmap(float x, float y, int z) {
            can.drawARGB(255, 36, 206, 255);
            for (int j = 0; j < 7; j++) {
                can.drawText(Time[j].split("-")[1] + "-"
                        + Time[j].split("-")[2], Width * j / 7 + 30, Height + 10,
                        paint_text);
            }
            if (steps != null) {
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(
                        R.color.history_paint_cicle));
                for (int i = 0; i < points.length; i++) {
                    can.drawCircle(points[i][0], points[i][1], 5, paint);
                    if (steps[i] > 2000) {
                        can.drawText(steps[i] + "", points[i][0] + 5,
                                points[i][1] + 10, paint_t);
                    } else {
                        can.drawText(steps[i] + "", points[i][0] + 5,
                                points[i][1] + 5, paint_t);
                    }
                    if (i != 0) {
                        can.drawLine(points[i - 1][0], points[i - 1][1],
                                points[i][0], points[i][1], paint);
                    }
                }
                // The highlight reuses the circle paint: a white filled disc of radius 10, then a
                // stroked ring of width 5 over the same spot.
                paint.setColor(Color.WHITE);
                can.drawCircle(x, y, 10, paint);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(142, 146, 164, 142));
                paint.setStrokeWidth(5);
                can.drawCircle(x, y, 10, paint);
                // z is the tapped point's index. For z > 0 the bubble goes centred above the point
                // when it clears both the top and the left edge; otherwise the else branch tries
                // each edge in turn.
                if (z > 0) {
                    // --------------------点的坐标
                    if (0 < y - bubble.getHeight() - 10
                            && x - bubble.getWidth() / 2 > 0) {
                        // Needs bubble, which run() decodes only once the surface is created;
                        // before that it is null.
                        can.drawBitmap(bubble, x - bubble.getWidth() / 2, y - bubble.getHeight() - 10, paint);
                        can.drawText(steps[z] + "",
                                x - bubble.getWidth() / 2 + 5, y
                                        - bubble.getHeight() / 2 - 10,
                                paint_text);
                    } else {
                        // Fallbacks: if only the top overflows, the bubble is pinned to y 0; if
                        // only the left overflows, to x 0; if both do, no bubble is drawn. E.g.
                        // with an 80x60 bubble and a point at (130, 50), 50 - 60 - 10 is negative
                        // but 130 - 40 is positive, so the bubble lands at (90, 0) with its text
                        // baseline at 30.
                        if (x - bubble.getWidth() / 2 > 0) {
                            can.drawBitmap(bubble, x - bubble.getWidth() / 2, 0, paint);
                            can.drawText(steps[z] + "", x - bubble.getWidth() / 2 + 5,
                                    bubble.getHeight() / 2, paint_text);
                        } else if (0 < y - bubble.getHeight() - 10) {
                            can.drawBitmap(bubble, 0, y - bubble.getHeight() - 10, paint);
                            can.drawText(steps[z] + "", 0, y - bubble.getHeight() / 2 - 10, paint_text);
                        }
                    }
                } else {
                    // The first point gets no edge checks: the bubble is always centred above it
                    // and shows steps[0].
                    can.drawBitmap(bubble, x - bubble.getWidth() / 2, y - bubble.getHeight() - 10, paint);
                    can.drawText(steps[0] + "", x - bubble.getWidth() / 2 + 5, y - bubble.getHeight() / 2 - 10, paint_text);
                }
            } else {
                // This empty-data message uses a fixed size of 100 and a different position from
                // the one in getBitmap(); the size is again reset to Width / 30 afterwards.
                paint_text.setTextSize(100);
                can.drawText("当天无历史记录", Width / 2 - 100, Height / 2 - 100,
                        paint_text);
                paint_text.setTextSize(Width / 30);
            }
            return bit;
        }
    }

    /**
     * Last touch-down coordinates; they only pick the point, and the redraw uses the matched
     * point's stored position instead.
     */
    float x, y;

    class onTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();
                    // Every point within touchRange pixels in both axes triggers a redraw, so
                    // overlapping hit boxes start several threads.
                    for (int i = 0; i < chart.points.length; i++) {
                        // 50 可调
                        if (x > chart.points[i][0] - touchRange
                                && x < chart.points[i][0] + touchRange
                                && y > chart.points[i][1] - touchRange
                                && y < chart.points[i][1] + touchRange) {
                            // The highlight is centred on the stored point position rather than
                            // the raw touch, and i becomes z in getBitmap(x, y, z).
                            pointSetter.setview(chart.points[i][0],
                                    chart.points[i][1], i);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning true for every event consumes it, so this view keeps receiving the rest of
            // the gesture.
            return true;
        }
    }

}
