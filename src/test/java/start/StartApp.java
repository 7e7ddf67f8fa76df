/*
 * Opens the launch intent, then keeps opening whatever each finishing screen started until a
 * screen stays. After a two-second wait it renders that screen to a PNG and walks its views to
 * print their texts.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import br.com.telvazo.pizzaprime.pizzaprime.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): plays the phone. With the backend stand-in started, opens the manifest's launcher activity in
 * the manifest's Application, follows the screens it opens, then saves a picture of the screen and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The loop goes on only while the current screen is finishing and has started another. A
        // screen that finishes and opens the next one is followed, and the last one opened is
        // kept.
        for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = open(next);
        }
        long end = System.currentTimeMillis() + 2000;
        // `waitFor` polls until two seconds of wall time have passed, letting asynchronous loading
        // run meanwhile.
        waitFor(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        // This needs the decor view laid out with a width and height above zero, since
        // `createBitmap` rejects zero sizes.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory of the test run.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (picture: " + file + ")");
        printTexts(screen);
    }

    /**
     * A depth-first walk that stops at any view that is not `VISIBLE`, so gone or invisible views
     * and everything under them are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty field prints its hint in brackets instead, and a view with neither prints
            // nothing.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
