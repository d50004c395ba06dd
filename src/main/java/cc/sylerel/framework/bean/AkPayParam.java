/*
 * Holds one purchase as plain mutable fields; IPublicImpl fills it from binder calls, and
 * AkSDK.pay reads the product id, price and order id from it.
 */
package cc.sylerel.framework.bean;

/** One purchase: what the game sells and for how much. */
public class AkPayParam {
	private float price;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * May be null or empty, and AkSDK.pay then makes its own order id from the current time.
	 */
	private String orderId;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// productDesc is not part of this text, so two params that differ only in description
		// print the same.
		return "AkPayParam{price=" + price + ", productId=" + productId + ", productName=" + productName + ", orderId=" + orderId + "}";
	}
}
