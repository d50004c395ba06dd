package cc.sylerel.framework.util;

import android.content.Context;

import cc.sylerel.framework.bean.AkPayParam;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.BillingService;

/**
 * Orders whose payment is not settled yet; the billing service is asked for each until it is.
 */
public class checkOrderId {
	/**
	 * Insertion order is kept. Adding an id again replaces its pay data but keeps its place.
	 */
	private static final Map<String, AkPayParam> pendingOrders = new LinkedHashMap<String, AkPayParam>();

	public static synchronized void addOrderId(Context ctx, String targetOrderId, AkPayParam akPayParam) {
		pendingOrders.put(targetOrderId, akPayParam);
	}

	/** Asks the billing service for each pending order and drops the ones it has settled. */
	public static synchronized void checkOderIdStatus() {
		Iterator<String> orders = pendingOrders.keySet().iterator();
		while (orders.hasNext()) {
			String orderId = orders.next();
			// The billing call runs under the lock, so addOrderId waits for the whole pass.
			String status = BillingService.orderStatus(orderId);
			AKLogUtil.d("checkOrderId: " + orderId + " -> " + status);
			if (!BillingService.UNPAID.equals(status)) {
				// Removing through the iterator avoids ConcurrentModificationException mid-loop.
				orders.remove();
			}
		}
	}

	public static synchronized void checkState() {
		if (!pendingOrders.isEmpty()) {
			checkOderIdStatus();
		}
	}

	public static synchronized int pendingCount() {
		return pendingOrders.size();
	}
}
