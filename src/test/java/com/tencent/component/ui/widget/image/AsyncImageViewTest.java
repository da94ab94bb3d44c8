/*
 * Checks that AsyncImageView downloads a picture over HTTP, reports its progress to a listener in
 * order, shows the decoded bitmap and keeps the file in ImageLoader's cache. It also checks that a
 * URL that failed is fetched again when set again, and that a body that is no picture ends in
 * failure. Recorder turns each listener call into a string so the order can be asserted.
 * imageBytes gives the exact bytes served, so the size of the cached file and the decoded pixels
 * can be compared with them. Each wait moves the main looper on by 100 ms per check, so posted
 * callbacks run while the loader's threads work.
 */
package com.tencent.component.ui.widget.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;
import com.tencent.component.image.ImageLoader;
import com.tencent.tms.picture.StandInServerRule;
import com.tencent.tms.picture.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageViewTest {

	/**
	 * Starts the rule's server before each test and gives the device free storage and mounted
	 * external storage, which the loader's file cache needs; the server is stopped after the test.
	 */
	@Rule
	public StandInServerRule rule = new StandInServerRule();

	/** Records what the view reports, in order. */
	static class Recorder implements AsyncImageListener {
		/**
		 * One entry per callback, in call order; the tests assert on the first and the last entry.
		 */
		final ArrayList<String> events = new ArrayList<String>();

		public void onImageStarted(AsyncImage image) { events.add("started"); }
		public void onImageLoaded(AsyncImage image) { events.add("loaded"); }
		public void onImageFailed(AsyncImage image) { events.add("failed"); }
		public void onImageProgress(AsyncImage image, float progress) { events.add("progress"); }
	}

	/**
	 * Reads the resource to its end; a missing resource fails with a NullPointerException at the
	 * first read.
	 */
	private static byte[] imageBytes(String name) throws Exception {
		InputStream in = AsyncImageViewTest.class.getResourceAsStream("/standin/images/" + name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// read returns -1 at the end, which stops the loop; with a non-empty buffer it never
		// returns 0.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void showsTheDecodedPictureThenServesItFromTheCache() throws Exception {
		// The assertions below expect this URL to serve the bytes of coral.jpg.
		String url = rule.server.getPictureUrl(301, "full");
		final AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
		final Recorder recorder = new Recorder();
		view.setAsyncImageListener(recorder);
		view.setAsyncImageUrl(url);
		Waits.until(100, () -> view.getImageStatus() == AsyncImage.STATUS_LOADED);

		// The first event must be started, at least one progress must follow, and the last must be
		// loaded.
		assertEquals("started", recorder.events.get(0));
		assertTrue(recorder.events.contains("progress"));
		assertEquals("loaded", recorder.events.get(recorder.events.size() - 1));
		byte[] served = imageBytes("coral.jpg");
		// Decoding the served bytes separately gives a reference to compare width and one pixel
		// with.
		Bitmap expected = BitmapFactory.decodeByteArray(served, 0, served.length);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(expected.getWidth(), shown.getWidth());
		assertEquals(expected.getPixel(3, 3), shown.getPixel(3, 3));

		ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
		File file = loader.getImageFile(url);
		// The cached file must hold every served byte, no more and no fewer.
		assertEquals(served.length, file.length());

		// a second load is answered from memory at once, without another download
		rule.server.stop();
		assertNotNull(loader.loadImage(url, null));
		AsyncImageView again = new AsyncImageView(RuntimeEnvironment.getApplication());
		again.setAsyncImageUrl(url);
		// Checked with no wait, so the view must take the picture from memory inside
		// setAsyncImageUrl.
		assertEquals(AsyncImage.STATUS_LOADED, again.getImageStatus());
	}

	@Test
	public void aFailedUrlReportsFailedAndLoadsWhenAskedAgain() throws Exception {
		final byte[] leaf = imageBytes("leaf.jpg");
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The first request gets 500 with no body, every later one the leaf picture; the
			// counter is atomic because the handler runs on the server's thread.
			if (hits.incrementAndGet() == 1) {
				exchange.sendResponseHeaders(500, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
				exchange.sendResponseHeaders(200, leaf.length);
				OutputStream out = exchange.getResponseBody();
				out.write(leaf);
				out.close();
			}
			exchange.close();
		});
		server.start();
		try {
			String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/leaf.jpg";
			final AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
			Recorder recorder = new Recorder();
			view.setAsyncImageListener(recorder);
			view.setAsyncImageUrl(url);
			Waits.until(100, () -> view.getImageStatus() == AsyncImage.STATUS_FAILED);
			assertTrue(recorder.events.contains("failed"));

			// The same URL again must start a new request instead of keeping the earlier failure;
			// this one is the second hit and gets 200.
			view.setAsyncImageUrl(url);
			Waits.until(100, () -> view.getImageStatus() == AsyncImage.STATUS_LOADED);
			assertEquals("loaded", recorder.events.get(recorder.events.size() - 1));
			assertEquals(leaf.length, ImageLoader.getInstance(RuntimeEnvironment.getApplication())
					.getImageFile(url).length());
		} finally {
			// stop(0) does not wait for open exchanges, and the finally block frees the port even
			// when an assertion fails.
			server.stop(0);
		}
	}

	/** Native graphics: the legacy ones make a bitmap of any bytes. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBodyThatIsNoPictureReportsFailed() throws Exception {
		// Plain text sent as image/jpeg, so only decoding can turn it down.
		final byte[] text = "no picture here".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			exchange.sendResponseHeaders(200, text.length);
			OutputStream out = exchange.getResponseBody();
			out.write(text);
			out.close();
			exchange.close();
		});
		server.start();
		try {
			String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
					+ server.getAddress().getPort() + "/broken.jpg";
			final AsyncImageView view = new AsyncImageView(RuntimeEnvironment.getApplication());
			Recorder recorder = new Recorder();
			view.setAsyncImageListener(recorder);
			view.setAsyncImageUrl(url);
			Waits.until(100, () -> view.getImageStatus() == AsyncImage.STATUS_FAILED);
			// Failure must be the last thing reported, with no loaded after it.
			assertEquals("failed", recorder.events.get(recorder.events.size() - 1));
		} finally {
			server.stop(0);
		}
	}
}
