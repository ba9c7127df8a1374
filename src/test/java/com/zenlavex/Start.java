package com.zenlavex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host (mvn test -Dtest=Start): SplashActivity as the launcher starts it,
 * with the storage permissions granted, over an external storage that holds a few videos in two
 * folders and one hidden folder, followed to DrawerActivity. It prints each tab's rows and saves
 * the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.start();
        Host.video("Movies/holiday.mp4", 3 * 1024 * 1024, 95_000);
        Host.video("Movies/birthday.mkv", 1536 * 1024, 3_725_000);
        Host.video("Download/clip.3gp", 200 * 1024, 42_000);
        Host.video(".private/secret.mp4", 512 * 1024, 61_000);
        Activity main = Host.launch();
        System.out.println("Started " + main.getClass().getSimpleName());
        String[] tabs = {"Video", "Folder", "Hidden"};
        for (int tab = 0; tab < tabs.length; tab++) {
            System.out.println(tabs[tab] + " tab:");
            for (String row : Host.rows(Host.tab(main, tab))) {
                System.out.println("  " + row);
            }
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }
}
