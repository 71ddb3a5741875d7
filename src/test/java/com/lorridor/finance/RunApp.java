/*
 * Drives the app from its launch screen through the screens it opens itself, capturing each one.
 * run starts the server, mounts external storage with free space and builds LogoA. It then
 * advances the clock past LogoA's start delay and repeatedly builds whichever activity was last
 * started, from that activity's intent. For MainA it visits every tab and then returns to the
 * first. show settles background work, prints each visible non-empty text in the view tree and
 * writes a PNG named by a running counter.
 */
package com.lorridor.finance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorridor.finance.a1001.ui.LogoA;
import com.lorridor.finance.main.ui.MainA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run command (README): starts the stand-in server, starts LogoA in Robolectric, follows the
 * app's own start to MainA and each of its tabs, saves a PNG of each screen under target/screens
 * and prints the texts each shows. Not a test: surefire runs it only when named (-Dtest=RunApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * Screens shown so far, tabs included. It numbers the file names and stops the loop from
     * building new activities once 12 shots exist.
     */
    private int count;

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().getAddress());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the external storage directory 10000 blocks, of which 5000 are free and 5000
        // available, so free-space checks find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
        Application app = RuntimeEnvironment.getApplication();
        Activity logo = Robolectric.buildActivity(LogoA.class).setup().get();
        show(logo);
        // 2100 ms of main-looper time lets LogoA's delayed start run, as GuidanceActivityTest also
        // does.
        TestSupport.advance(2100);
        Intent next;
        // Each call pops one queued intent; the loop ends when none is left or when the count
        // reaches 12.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && count < 12) {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            // Building from the intent keeps its extras. asSubclass throws ClassCastException if
            // the component is not an Activity.
            Activity a = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
            TestSupport.advance(1500);
            show(a);
            if (a instanceof MainA) {
                TabHost tabs = ((MainA) a).getTabHost();
                // Starts at 1 because show(a) has already captured tab 0; tab 0 is selected again
                // afterwards.
                for (int i = 1; i < tabs.getTabWidget().getTabCount(); i++) {
                    tabs.setCurrentTab(i);
                    TestSupport.advance(1500);
                    show(a);
                }
                tabs.setCurrentTab(0);
            }
        }
    }

    /** Takes the shot once the screen's loads have ended, as the tests wait for them. */
    private void show(Activity a) throws Exception {
        TestSupport.settle();
        View root = a.getWindow().getDecorView();
        // The counter is raised before use. For example, the third shot taken on MainA's second
        // tab is named "03-MainA-tab2".
        String name = String.format("%02d-%s", ++count, a.getClass().getSimpleName());
        if (a instanceof MainA) {
            name += "-tab" + (((MainA) a).getTabHost().getCurrentTab() + 1);
        }
        System.out.println("== " + name);
        print(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A decor view that was never laid out has zero size, and createBitmap rejects a zero
        // width or height, so such screens only print their texts.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Depth-first walk. An invisible or gone view returns before recursing, so its whole subtree
     * is skipped.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
