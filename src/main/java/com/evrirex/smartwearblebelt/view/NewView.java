/*
 * Renders rows of data into a series of bar chart page bitmaps on a background thread started by
 * the constructor, and adds each finished page to the given LinearLayout as an ImageView. Each row
 * supplies a text label in column 2 and two bar values in columns 1 and 0, scaled against yScale.
 * After drawing a page, run() posts its index through the Handler, which builds the ImageView on
 * the Handler's thread, then waits one second before the next page. The pages array is the state
 * both threads share.
 */
package com.evrirex.smartwearblebelt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NewView implements Runnable {
    int width = 500;
    int height = 400;
    LinearLayout lin;
    int yScale = 20000;//Y轴的刻度
    String[][] data;
    Context context;

    public NewView(Context context, LinearLayout lin, String[][] data, int yScale) {
        this.yScale = yScale;
        this.data = data;
        this.context = context;
        this.lin = lin;
        // Sized before the thread starts, since run() writes pages and the handler reads them by
        // index.
        pages = new Bitmap[data.length + 2];
        new Thread(this).start();

    }

    Canvas canvas;
    Bitmap[] pages;
    /**
     * Created during construction, so it handles messages on the constructing thread's Looper;
     * that thread must have one, and the layout is changed only from there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageView image = new ImageView(context);
            image.setMaxWidth(width);
            image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            image.setImageBitmap(pages[msg.getData().getInt("Bitmap")]);
            lin.addView(image);
        }
    };

    @Override
    public void run() {
        Paint barPaint = new Paint();
        Paint p = new Paint();
        int num = 0;
        p.setColor(Color.BLACK);
        p.setTextSize(width / 60);
        // Pages hold 10 bars each, plus two extra pages. The pages array has data.length + 2
        // slots, which is enough for this count.
        int y_size = (data.length > 10 ? data.length / 10 + 2 : 2);
        // Bar width; with width 500 this is 16 pixels, and a row's two bars, each offset half a
        // width from a shared centre, meet along one line.
        int pillar_size = 2 * width / 60;
        for (int y = 0; y < y_size; y++) {
            int x_start = 0;
            Log.e("abc", y + "");
            Bundle bun = new Bundle();
            Message msg = new Message();
            bun.putInt("Bitmap", y);
            msg.setData(bun);
            pages[y] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            canvas = new Canvas(pages[y]);
            int x_size;
            if (y < y_size - 2) {
                x_size = 10;
            } else {
                // A page holds at most 10 slots; the last page takes what the second-to-last
                // could not, and computes 0 when nothing is left.
                x_size = Math.min(10, (data.length - num) + x_start);
            }
            // Set only after x_size is computed, so the first page still uses a start of 0 in that
            // sum but draws from slot 5, holding at most 5 rows. E.g. 25 rows give 4 pages of 5,
            // 10, 10 and 0 rows; 7 rows give 2 pages of 2 and 5.
            if (y == 0) {
                x_start = 5;
            }
            for (int x = x_start; x < x_size; x++) {
                Log.e("abc", "输入数据" + data[num][2]);
                if (data[num][2] != null) {
                    Log.e("abc", "-----------输入数据");
                    // Slot x is centred at (x * 6 + 3) * width / 60; with width 500, slot 5 is at
                    // 275 and its label starts 8 pixels left of that, on baseline 60.
                    canvas.drawText(data[num][2], (x * 6 + 3) * width / 60 - width * 1 / 60, 60, p);
                }
                barPaint.setStrokeWidth(pillar_size);
                barPaint.setColor(Color.rgb(96, 206, 230));
                if (data[num][1] != null) {
                    // Bars are capped at 90% of yScale; e.g. yScale 20000 clamps values of 18000
                    // or more to a top at height/10. Entries must parse as integers.
                    if (Integer.parseInt(data[num][1]) < yScale - yScale / 10) {
                        // A bar runs from the bottom edge up to height * (yScale - value) /
                        // yScale, shifted right by x pixels; with height 400 and yScale 20000, a
                        // value of 5000 reaches y 300.
                        canvas.drawLine((x * 6 + 3) * width / 60 + x + pillar_size / 2, height, (x * 6 + 3) * width / 60 + x + pillar_size / 2, height * (yScale - Integer.parseInt(data[num][1])) / yScale, barPaint);
                    } else {
                        canvas.drawLine((x * 6 + 3) * width / 60 + x + pillar_size / 2, height, (x * 6 + 3) * width / 60 + x + pillar_size / 2, height * (yScale - (yScale - yScale / 10)) / yScale, barPaint);
                    }
                    // The colour switches to red only after a column 1 bar is drawn, so the column
                    // 0 bar is red when column 1 is present and stays blue when it is null.
                    barPaint.setColor(Color.rgb(213, 6, 6));
                }
                if (data[num][0] != null) {
                    if (Integer.parseInt(data[num][0]) < yScale - yScale / 10) {
                        canvas.drawLine((x * 6 + 3) * width / 60 + x - pillar_size / 2, height, (x * 6 + 3) * width / 60 + x - pillar_size / 2, height * (yScale - Integer.parseInt(data[num][0])) / yScale, barPaint);
                    } else {
                        canvas.drawLine((x * 6 + 3) * width / 60 + x - pillar_size / 2, height, (x * 6 + 3) * width / 60 + x - pillar_size / 2, height * (yScale - (yScale - yScale / 10)) / yScale, barPaint);
                    }
                }
                num++;
            }
            // The message carries only the page index; the handler looks the bitmap up in pages.
            handler.sendMessage(msg);
            try {
                // The one-second pause spaces the pages out, so they appear in the layout about
                // one per second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
