package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing service: every charge and every order is unpaid unless a test's own
 * call to setOrderStatus or setPaid says otherwise.
 */
public final class BillingService {
    public static final String PAID = "paid";
    public static final String UNPAID = "unpaid";

    private static boolean paid = false;
    private static final Map<String, String> orders = new HashMap<>();
    /** The billing data getPFData hands out; none unless a test gives it. */
    public static String pfData;

    /** Tests only: whether charges from now on are paid. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Tests only: the status the service reports for that order. */
    public static synchronized void setOrderStatus(String orderId, String status) {
        orders.put(orderId, status);
    }

    public static synchronized String charge(String productId) {
        return paid ? PAID : UNPAID;
    }

    public static synchronized String orderStatus(String orderId) {
        String status = orders.get(orderId);
        return status == null ? UNPAID : status;
    }
}
