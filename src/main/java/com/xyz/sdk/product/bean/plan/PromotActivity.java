package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;

/**
 * One activity of a product promotion, carried inside ProdPromotionTag. The app keeps the list as
 * received and reads no field of it.
 */
public class PromotActivity implements Serializable {
	private static final long serialVersionUID = 1L;
}
