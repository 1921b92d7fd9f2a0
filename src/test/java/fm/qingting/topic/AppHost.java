package fm.qingting.topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import fm.qingting.framework.base.controller.ControllerManager;
import fm.qingting.framework.base.view.widget.QtAbsTextWidget;
import fm.qingting.framework.base.view.wrapper.TextView;
import fm.qingting.framework.media.player.PlayerService;
import fm.qingting.stub.server.MediaServer;

/**
 * Does the host's part for the start command and the tests: the media server stand-in on a free
 * port that the app is pointed at, the manifest's permissions, a mounted external storage, the
 * bound PlayerService, and the main looper's clock.
 */
public final class AppHost {

	public static final MediaServer SERVER = startServer();

	private static MediaServer startServer() {
		try {
			MediaServer server = MediaServer.start(0);
			System.setProperty("media.server", server.getHostPort());
			return server;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private AppHost() {
	}

	/** Launches HomeActivity as the launcher would and waits out the two-second welcome. */
	public static HomeActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
				android.Manifest.permission.ACCESS_NETWORK_STATE,
				android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric creates no bound service: PlayerAgent's bindService gets the real one's binder.
		Intent player = new Intent(app, PlayerService.class);
		IBinder binder = Robolectric.buildService(PlayerService.class, player).create().get().onBind(player);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), binder);
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return activity;
	}

	/** Runs the main looper, while the app's threads work, until done holds (at most 20 s). */
	public static void idleUntil(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the app and opens the first channel of the discovery list, as a tap on its row does. */
	public static Object openFirstChannel() {
		start();
		ScreenSteps.openChannel(0);
		return top();
	}

	/** The screen on top: ControllerManager's current controller. */
	public static Object top() {
		return field(ControllerManager.getInstance(), "mCurrentController");
	}

	/** The text a Qt text widget, or the wrapper TextView around one, shows. */
	public static String text(Object view) {
		if (view instanceof TextView) {
			view = field(view, "mTextView");
		}
		return ((QtAbsTextWidget) view).getText();
	}

	/** Lets the app's threads and the main looper run for the given real time. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(millis + " ms", () -> System.currentTimeMillis() >= end);
	}

	/** Reads a private field, for looking into the app's views. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
