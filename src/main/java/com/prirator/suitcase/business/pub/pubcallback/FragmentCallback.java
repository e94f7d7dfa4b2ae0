/*
 * Handlers a fragment calls to update or save a Module or start adding one.
 */
package com.prirator.suitcase.business.pub.pubcallback;

import com.prirator.suitcase.bean.db.Module;

public interface FragmentCallback {
	public void updateItem(Module item);
	public void saveItem(Module item, int connPosition);
	public void onAdd();
}
