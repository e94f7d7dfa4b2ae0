package com.prirator.suitcase.business.gallery.bean;

import java.io.Serializable;

/**
 * A picture of the phone's gallery offered for picking: its file path and whether it is picked.
 */
public class CustomGallery implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sdcardPath;

    public boolean isSeleted = false;
}
