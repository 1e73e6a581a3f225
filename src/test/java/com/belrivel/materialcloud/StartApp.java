package com.belrivel.materialcloud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.belrivel.materialcloud.activity.MainActivity;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: mvn -q test -Dtest=StartApp. Launches the manifest's launcher activity against the
 * stand-in API server, waits until the home page and its pictures have loaded, prints the texts on
 * the screen and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        idleUntil(() -> {
            RecyclerView list = root.findViewById(R.id.home_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 1;
        });
        settle();
        // the pictures are the Glide requests that the shown image views hold
        idleUntil(() -> {
            boolean any = false;
            for (ImageView view : shown(root, ImageView.class)) {
                if (view.getTag() instanceof Request) {
                    Request picture = (Request) view.getTag();
                    if (!picture.isComplete() && !picture.isFailed()) {
                        return false;
                    }
                    any = true;
                }
            }
            return any;
        });
        System.out.println("---- screen ----");
        for (String text : texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the pictures' cross-fades start at their first drawing and end within a second
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
    }
}
