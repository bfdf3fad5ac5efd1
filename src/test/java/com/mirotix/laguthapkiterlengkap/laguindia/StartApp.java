package com.mirotix.laguthapkiterlengkap.laguindia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under the host harness (the README's start command, not part of the test run):
 * the stub server up, Audio138153 launched, the list filled, the screen drawn to
 * target/screen.png, and the visible rows and the track title printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Audio138153 activity = Robolectric.buildActivity(Audio138153.class).setup().get();
        host.settle();
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ListView list = activity.getListView();
        System.out.println("Screen drawn to " + png.getAbsolutePath());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.row_title);
            System.out.println("row " + (list.getFirstVisiblePosition() + i) + ": " + title.getText());
        }
        TextView trackTitle = (TextView) activity.findViewById(R.id.track_title);
        System.out.println("track title: " + trackTitle.getText());
    }
}
