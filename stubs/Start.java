/*
 * An empty view prints its hint in brackets; each opened screen is built from the very intent
 * MainActivity sent, so extras reach it, and views are gathered depth-first from the decor view.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import example.adroid.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way its host does: Robolectric launches MainActivity with the contacts and
 * calendar stand-ins registered and prints the texts of its views; then each of its buttons is
 * pressed and the screen it opens is printed the same way. The README's start command runs it;
 * the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CalendarStub.class, CalendarContract.AUTHORITY);
		Activity main = Robolectric.setupActivity(MainActivity.class);
		List<TextView> views = print(main);
		for (TextView view : views) {
			if (!(view instanceof Button)) continue;
			view.performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			print(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get());
		}
	}

	private static List<TextView> print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		List<TextView> views = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), views);
		for (TextView view : views)
			System.out.println(view.getClass().getSimpleName() + ": " + view.getText()
					+ (view.getText().length() == 0 && view.getHint() != null ? "[" + view.getHint() + "]" : ""));
		return views;
	}

	private static void collect(View view, List<TextView> views) {
		if (view instanceof TextView) views.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), views);
	}
}
