package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import stubs.StandInServer;

/** The slideshow job against the stand-in ad server, through the SDK's tick, paint and touch, on a first launch. */
public class SlideshowTest {
	@Test
	public void twoSlidesShowThenFromTheCacheAndAClickOpensTheLink() throws Throwable {
		if (FreshStart.elsewhere(this, "twoSlidesShowThenFromTheCacheAndAClickOpensTheLink")) {
			return;
		}
		StandInServer server = StandInServer.start(StandInServer.PORT);
		try {
			SdkJobsTest.start();
			assertEquals("12", showRun(true));
			assertEquals("http://localhost:18080/ad/slide2-left", EmulatorSupport.platformRequests.lastElement());
			int requests = server.requests.size();
			assertEquals("12", showRun(false));
			assertEquals("the second run comes from the cache", requests, server.requests.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void anEmptyAnswerShowsNoSlideshow() throws Throwable {
		if (!FreshStart.elsewhere(this, "anEmptyAnswerShowsNoSlideshow")) {
			noSlideshow("empty");
		}
	}

	@Test
	public void aMalformedAnswerShowsNoSlideshow() throws Throwable {
		if (!FreshStart.elsewhere(this, "aMalformedAnswerShowsNoSlideshow")) {
			noSlideshow("malformed");
		}
	}

	private void noSlideshow(String answer) throws Exception {
		StandInServer server = StandInServer.start(StandInServer.PORT);
		try {
			server.slideshowAnswer = answer;
			SdkJobsTest.start();
			assertEquals("", showRun(false));
			assertEquals(1, server.requests.size());
		} finally {
			server.stop();
		}
	}

	/** Ticks and paints as the game does, resuming the slideshow, until a run has shown its slides: their numbers. */
	private String showRun(boolean click) {
		SlideshowLoader.slideTime = 400L;
		Image screen = Image.createImage(240, 320);
		String shown = "";
		boolean resumed = false;
		long end = System.currentTimeMillis() + 3000L;
		long seen = 0L;
		while (System.currentTimeMillis() < end) {
			GameSdk.checkThread();
			if (!resumed) {
				SlideshowLoader.resume(0);
				resumed = true;
			}
			Graphics g = screen.getGraphics();
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			GameSdk.paint(g);
			int[] pixel = new int[1];
			screen.getRGB(pixel, 0, 1, 120, 290, 1, 1);
			String slide = (pixel[0] & 0xFFFFFF) == 0xC02020 ? "1" : (pixel[0] & 0xFFFFFF) == 0x2060C0 ? "2" : "";
			if (slide.length() > 0) {
				seen = System.currentTimeMillis();
			}
			if (slide.length() > 0 && !shown.endsWith(slide)) {
				shown += slide;
				if (click && slide.equals("2")) {
					GameSdk.dispatchEvent(0, 40, 270);
				}
			} else if (slide.length() == 0 && shown.length() > 0 && System.currentTimeMillis() - seen > 1000L) {
				break;
			}
			Utils.sleep(20L);
		}
		return shown;
	}
}
