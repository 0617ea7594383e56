/*
 * Tests the home banner: logo and slides come from the service, the flow moves one slide every two
 * seconds, the circle indicator follows the position modulo five, and clicking the logo or a slide
 * opens its link with ACTION_VIEW. Drawing the indicator on a recording Canvas reveals which
 * circle is active.
 */
package com.spring.framgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.spring.AppTest;
import com.spring.gowhere.MainActivity;
import com.spring.gowhere.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BannerTest extends AppTest {

	/** Keeps the x of every circle drawn; the indicator draws the active circle last. */
	static class Circles extends Canvas {
		final List<Float> x = new ArrayList<Float>();

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			x.add(cx);
		}
	}

	/**
	 * Five circles are drawn, then the active one again, so the last x is looked up among the
	 * first five to give the active index.
	 */
	static int activeCircle(CircleFlowIndicator indicator) {
		Circles canvas = new Circles();
		indicator.onDraw(canvas);
		assertEquals(5 + 1, canvas.x.size());
		return canvas.x.subList(0, 5).indexOf(canvas.x.get(5));
	}

	private static String opened(MainActivity main) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
		// next opened link.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void logoAndSlidesComeFromTheServiceAndAdvanceEveryTwoSeconds() {
		MainActivity main = start(MainActivity.class);
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		CircleFlowIndicator indicator = (CircleFlowIndicator) main.findViewById(R.id.viewflowindic);
		waitFor(() -> flow.getAdapter() != null);
		waitForRequest("GetImage", "ImageIndex=0");
		// 3000 is a multiple of five, so position 3000 shows slide 0 and circle 0.
		assertEquals(3000, flow.getSelectedItemPosition());
		assertEquals(0, activeCircle(indicator));

		// At 1999 ms nothing has moved; one more millisecond reaches the two-second step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertEquals(3000, flow.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(3001, flow.getSelectedItemPosition());
		assertEquals(1, activeCircle(indicator));

		main.findViewById(R.id.logoimage).performClick();
		assertEquals("http://campus.example/card", opened(main));
		flow.getSelectedView().performClick();
		assertEquals("http://campus.example/news/2", opened(main));

		// Four more steps take 3001 to 3005, which wraps the indicator back to circle 0 and the
		// link back to the first slide's.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		assertEquals(3005, flow.getSelectedItemPosition());
		assertEquals(0, activeCircle(indicator));
		flow.getSelectedView().performClick();
		assertEquals("http://campus.example/news/1", opened(main));
	}

	@Test
	public void logoWithoutALinkOpensNothing() {
		// A logo whose LinkUrl is empty must start nothing.
		replies.put("QueryImage", "{\"ImageList\":[{\"ImageIndex\":0,\"LinkUrl\":\"\"}],\"returnMsg\":\"\"}");
		MainActivity main = start(MainActivity.class);
		waitForRequest("GetImage", "ImageIndex=0");
		// With checkActivities(true), starting an activity that no component resolves throws, so
		// an empty link cannot pass as a started intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.logoimage).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
