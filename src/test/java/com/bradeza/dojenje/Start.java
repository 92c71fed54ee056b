/*
 * Boots the app from its manifest rather than from named classes. The launch intent gives the
 * activity class, the APPWIDGET_UPDATE receiver gives the widget provider, and that receiver's
 * provider XML gives the widget's layout. After one looper idle, the screen is drawn into a bitmap
 * with any showing dialog centred over it. The widget is measured, laid out and drawn at 320 by 72
 * pixels, and printTexts and save then write what was drawn. Native graphics mode makes those
 * draws produce real pixels.
 */
package com.bradeza.dojenje;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, as a phone would run it (not a test: the test command leaves it
 * out): the application and the launcher activity that the manifest names, one home-screen widget
 * of the provider that the manifest registers, placed as a launcher does. Saves screenshots of the
 * screen and of the widget under target/ and prints the texts they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageManager packageManager = application.getPackageManager();

        // If the manifest has no launcher activity this intent is null and the next line throws.
        Intent launch = packageManager.getLaunchIntentForPackage(application.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Takes the first receiver that answers the widget update action; its meta-data holds the
        // provider XML's resource id.
        ActivityInfo receiver = packageManager.queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(application.getPackageName()),
                PackageManager.GET_META_DATA).get(0).activityInfo;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
        int widgetId = widgets.createWidget(Class.forName(receiver.name).asSubclass(AppWidgetProvider.class),
                initialLayout(application, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)));
        // Idling after both are in place lets startup work and the widget's first update run
        // before anything is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as setup laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Screen:");
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Shifts the canvas by half the size difference so the dialog window lands centred on
            // the screen image.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("Dialog over it:");
            printTexts(window);
        }
        save(bitmap, "target/screen.png");

        View widget = widgets.getViewFor(widgetId);
        // A widget view has no host to size it, so it is measured and laid out here at a fixed 320
        // by 72.
        widget.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 320, 72);
        bitmap = Bitmap.createBitmap(320, 72, Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        System.out.println("Widget:");
        printTexts(widget);
        save(bitmap, "target/widget.png");
    }

    private static int initialLayout(Application application, int providerXml) throws Exception {
        XmlResourceParser parser = application.getResources().getXml(providerXml);
        // Skips to the first start tag, the provider element, whose initialLayout attribute names
        // the widget layout; the attribute read gives 0 if it is absent.
        while (parser.next() != XmlResourceParser.START_TAG) {
        }
        return parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
    }

    private static void printTexts(View view) {
        // A hidden or zero-width view is skipped along with its whole subtree, so only texts that
        // are drawn get printed.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        // Empty texts are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
