// Stands in for the AppOn in-app billing activity (Google Play billing): no store is reached,
// every purchase answers unpaid unless a test has set purchasesPaidForTests.
package com.garlevel.billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The catalog comes from initCatalog; its array position is the SKU index. doPurchase answers
 * later on the UI thread, as a store would: itemPurchaseFailed(), or itemPurchaseSuccess(sku)
 * when a test has turned purchasesPaidForTests on.
 */
public abstract class AppOnBillingActivity extends Activity {

	public enum Managed { MANAGED, UNMANAGED }

	public static class CatalogEntry {
		public String  sku;
		public String  title;
		public Managed managed;

		public CatalogEntry(String sku, String title, Managed managed) {
			this.sku = sku;
			this.title = title;
			this.managed = managed;
		}
	}

	/** Off by default; only a test sets it, to have purchases paid. */
	public static boolean purchasesPaidForTests = false;

	private CatalogEntry[] catalog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		catalog = initCatalog();
	}

	public abstract CatalogEntry[] initCatalog();

	public abstract void itemPurchaseSuccess(String sku);

	public abstract void itemPurchaseFailed();

	public abstract void showToast(String msg);

	/** First entry with that sku, or -1. */
	public int getSKUIndex(String sku) {
		for (int i = 0; i < catalog.length; i++) {
			if (catalog[i].sku.equals(sku))
				return i;
		}
		return -1;
	}

	public void doPurchase(final int index) {
		final boolean paid = purchasesPaidForTests;
		new Handler(getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					itemPurchaseSuccess(catalog[index].sku);
				} else {
					showToast(catalog[index].title + ": purchase not completed");
					itemPurchaseFailed();
				}
			}
		});
	}
}
