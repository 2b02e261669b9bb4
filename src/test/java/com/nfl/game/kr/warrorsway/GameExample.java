package com.nfl.game.kr.warrorsway;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.UnpaidStore;
import com.nfl.game.kr.warrorsway.engine.NativeSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the game's Activity stand-in under Robolectric, the Android host, as a device
 * would (with Google Play's stand-in store bound for billing), and prints what the game's native
 * side hears. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample
{
	@Test
	public void run()
	{
		bindStore(new UnpaidStore());
		System.out.println("== GameActivity starts");
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		System.out.println("== GameActivity stops");
		controller.pause().stop().destroy();
		System.out.println("== The native side heard " + NativeSide.heard.size() + " calls");
	}

	// The device's part: Google Play's billing service answers the bind intent.
	static void bindStore(IBinder store)
	{
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
	}
}
