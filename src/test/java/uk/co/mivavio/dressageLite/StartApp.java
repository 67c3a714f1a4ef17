package uk.co.mivavio.dressageLite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the launcher in Robolectric, this app's host here, prints the
 * tests it lists and saves its screen as target/launcher.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		TestListActivity launcher = Robolectric.buildActivity(TestListActivity.class).setup().get();
		// Lists the names the launcher's adapter holds.
		for (int i = 0; i < launcher.getListAdapter().getCount(); i++)
			System.out.println("Test: " + launcher.getListAdapter().getItem(i));
		View screen = launcher.getWindow().getDecorView();
		// Lays the list out with its items before drawing it.
		screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
		// Uses the size the measure step fixed.
		screen.layout(0, 0, screen.getWidth(), screen.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must exist there.
		FileOutputStream png = new FileOutputStream("target/launcher.png");
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Screen saved as target/launcher.png");
	}
}
