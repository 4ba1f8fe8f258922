package app.ixrivel.com.attendance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric, the host here: the launcher LoginActivity against the server that
 * the system property attendance.url names, and writes its screen to target/app-start.png.
 * Run: mvn -q test -Dtest=AppStart -Dattendance.url=http://127.0.0.1:8080/app/api.php
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        GlobalVariables.Login_Url = System.getProperty("attendance.url", GlobalVariables.Login_Url);
        View screen = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "app-start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login_Url " + GlobalVariables.Login_Url + "; screen written to target/app-start.png");
    }
}
