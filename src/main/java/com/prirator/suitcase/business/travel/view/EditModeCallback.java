/*
 * Lets a view read and switch an owner's edit-mode flag.
 */
package com.prirator.suitcase.business.travel.view;

public interface EditModeCallback {
    boolean isEditMode();
    void setEditMode(boolean editMode);
}
