/*
 * Starts the app through its launcher activity and follows the first Intent it starts. It then
 * opens that screen fully, prints the class and visible texts of its views, and draws the decor
 * view into a PNG file. Native graphics mode makes the drawing produce real pixels.
 */
package cc.brilavel.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.brilavel.customer.activities.RouterActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (the application from the manifest, then the launcher activity), against the
 * server stand-in, and shows the first screen: its activity and texts on the console, a picture in
 * target/first-screen.png. Run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // setup runs the launcher activity through create, start, postCreate, resume and visible,
        // as a launch from the home screen would.
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first screen may be started through the application context or by the activity
        // itself, so both queues are tried; if both are empty the next line throws.
        if (first == null) first = shadowOf(router).getNextStartedActivity();
        // asSubclass fails fast if the started component is not an Activity.
        Activity screen = Journeys.open(Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class), first);
        View root = screen.getWindow().getDecorView();
        System.out.println("First screen: " + screen.getClass().getName());
        print(root);
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/first-screen.png");
    }

    static void print(View view) {
        // A view that is not VISIBLE is skipped together with everything under it, so hidden
        // children never print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text shows the hint in parentheses, and a view with no hint prints
            // "(null)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
