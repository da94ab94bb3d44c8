package com.tencent.tms.picture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): boots the app under Robolectric as Android would, with the
 * stand-in server behind it, then prints the launcher screen's visible texts and writes
 * target/start-screen.png. Run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/** Starts the stand-in server, sets the server setting, gives the device free storage. */
	@Rule
	public StandInServerRule rule = new StandInServerRule();

	@Test
	public void start() throws Exception {
		// The Application was created from the manifest; the launcher resolves the MAIN/LAUNCHER intent.
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		String name = found.get(0).activityInfo.name;
		Intent launch = new Intent(main).setClassName(app.getPackageName(), name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Application: " + app.getClass().getName() + ", launcher: " + name);

		View decor = activity.getWindow().getDecorView();
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (System.nanoTime() < end && !listLoaded(decor)) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
		System.out.println("List loaded: " + listLoaded(decor));
		// a little longer for the pictures of the shown rows to arrive and be drawn
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}

		System.out.println("Visible texts:");
		printTexts(decor);

		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static boolean listLoaded(View view) {
		if (view instanceof AdapterView && view.isShown()) {
			AdapterView<?> list = (AdapterView<?>) view;
			if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
				return true;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (listLoaded(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether a view drawn over the rect (a later sibling of the view or of a parent), shown and
	 * with a background, hides all of it.
	 */
	private static boolean covered(View view, Rect rect) {
		for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
			ViewGroup parent = (ViewGroup) child.getParent();
			for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
				View above = parent.getChildAt(i);
				Rect area = new Rect();
				if (above.isShown() && above.getBackground() != null && above.getGlobalVisibleRect(area)
						&& area.contains(rect)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		Rect rect = new Rect();
		if (view instanceof TextView && view.getGlobalVisibleRect(rect) && !covered(view, rect)) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
