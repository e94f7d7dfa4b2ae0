package com.xyz.sdk.product.resources;

/**
 * Anchor of the SDK's area data files. AreaManager loads "address.json" (provinces with cities),
 * "newarea.json" (provinces with cities and counties) and "destinationstrings.xml" (world
 * destinations) from the classpath next to this class, i.e. from com/xyz/sdk/product/resources/.
 */
public final class PlanResourses {

	private PlanResourses() {
	}
}
