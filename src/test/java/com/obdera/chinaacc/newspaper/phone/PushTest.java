/*
 * Tests NotificationService against the stub server, and separately the PushItem JSON parser. A
 * notification is triggered by broadcasting the show action and counted through
 * NotificationManager. Stop broadcasts then check that the service reconnects.
 */
package com.obdera.chinaacc.newspaper.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obdera.chinaacc.newspaper.phone.entity.PushItem;
import com.obdera.chinaacc.newspaper.phone.util.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class PushTest extends AppTestBase {

	/**
	 * Returns how many notifications have been posted in total, not just this one. The tests use a
	 * new id each time, so after showing id n the count is n.
	 */
	private static int showNotification(String id) {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("org.androidpn.client1.SHOW_NOTIFICATION").putExtra("NOTIFICATION_ID", id)
				.putExtra("NOTIFICATION_TITLE", "手机报").putExtra("NOTIFICATION_MESSAGE", "今日手机报已更新"));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size();
	}

	@Test
	public void serviceConnectsShowsNotificationsAndReconnectsAfterAStop() {
		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class);
		NotificationService service = controller.create().get();
		waitFor("the connection", NotificationService::isConnected);
		assertEquals(1, showNotification("1"));

		// Each stop, the second one too, restarts the session once.
		for (int stop = 2; stop <= 3; stop++) {
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("org.androidpn.client.STOP_CONN_NOTIFICATION"));
			shadowOf(Looper.getMainLooper()).idle();
			waitFor("the new connection", NotificationService::isConnected);
			int shown = stop;
			// The broadcast is sent again until the count equals stop, so the check passes once
			// the restarted session shows it.
			waitFor("the session restarted", () -> showNotification(String.valueOf(shown)) == shown);
			// The service's counter must read 1 after every stop, the second one included.
			assertEquals(1, service.getConnectionCounter().connectionCount);
		}

		// Destroying the service leaves isConnected false.
		controller.destroy();
		assertFalse(NotificationService.isConnected());
	}

	@Test
	public void pushItemParsesGoodJsonAndRefusesBad() {
		// All three fields parse from good JSON. A missing field gives null, and so does text that
		// is not JSON, with no exception.
		PushItem item = PushItem.fromJson("{\"navigatePage\":\"2\",\"majorId\":\"1001\",\"strDate\":\"2026-12-16\"}");
		assertEquals("2", item.getNavigatePage());
		assertEquals("1001", item.getMajorId());
		assertEquals("2026-12-16", item.getStrDate());
		assertNull(PushItem.fromJson("{\"majorId\":\"1001\"}"));
		assertNull(PushItem.fromJson("not json"));
	}
}
