/*
 * Stand-in for the phone's billing SDK, which cannot be had here. It answers unpaid: nothing here
 * makes the copy paid, and no purchase or restore succeeds.
 */
package game.billing.sdk.purchase;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class PurchaseFlow {
	/** The SDK would attach its purchase UI to the screen shown; the stand-in has none. */
	public void bindScreen(MIDlet midlet, Displayable screen, Object listener) {
	}

	/** False: the Buy item shows in the menu. */
	public boolean isRestricted() {
		return false;
	}

	/** Always false: the copy is unpaid. */
	public boolean isPurchased() {
		return false;
	}

	/** No store to ask: the copy stays unpaid. */
	public void requestPurchase() {
	}

	/** No store to ask: the copy stays unpaid. */
	public void startPurchase() {
	}

	/** No earlier purchase can be found: the copy stays unpaid. */
	public void restorePurchases() {
	}
}
