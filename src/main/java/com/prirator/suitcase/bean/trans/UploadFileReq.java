/*
 * Carries the parameters of an upload request: the owner, the file count, the total size, a new
 * catalog name, a parent catalog ID and a list of upload content entries. The class annotations
 * tie it to the command pcUploadFileRequest and a service path, and list all six fields in a fixed
 * sequence.
 */
package com.prirator.suitcase.bean.trans;

import com.prirator.suitcase.bean.share.UploadContentInfo;
import com.prirator.suitcase.common.annotation.ArrayDesc;
import com.prirator.suitcase.common.annotation.Order;
import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(command = "pcUploadFileRequest", hwPath = "/richlifeApp/devapp/IUploadAndDownload")
@Order(sort = "ownerMSISDN,fileCount,totalSize,uploadContentList,newCatalogName,parentCatalogID")
public class UploadFileReq {
	private String ownerMSISDN;
	private int fileCount;
	/**
	 * Stored as an int, so a total above Integer.MAX_VALUE cannot be held.
	 */
	private int totalSize;
	private String newCatalogName;
	private String parentCatalogID;

	/**
	 * The array is tagged with the outer name uploadContentList and the element name
	 * uploadContentInfo.
	 */
	@ArrayDesc(arrName = "uploadContentList", eleName = "uploadContentInfo")
	private UploadContentInfo[] uploadContentList;

	public String getOwnerMSISDN() {
		return ownerMSISDN;
	}

	public void setOwnerMSISDN(String ownerMSISDN) {
		this.ownerMSISDN = ownerMSISDN;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public UploadContentInfo[] getUploadContentList() {
		return uploadContentList;
	}

	/**
	 * Takes a single entry, not an array. Each call replaces the list with a new one-element array
	 * holding file, so only one item is ever kept and any earlier one is dropped. Passing null
	 * gives an array of length 1 whose element is null.
	 */
	public void setUploadContentList(UploadContentInfo file) {
		this.uploadContentList = new UploadContentInfo[1];
		this.uploadContentList[0] = file;
	}

	public String getNewCatalogName() {
		return newCatalogName;
	}

	public void setNewCatalogName(String newCatalogName) {
		this.newCatalogName = newCatalogName;
	}

	public String getParentCatalogID() {
		return parentCatalogID;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}
}
