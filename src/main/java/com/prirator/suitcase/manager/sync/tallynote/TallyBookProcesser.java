/*
 * Applies tally book sync responses to the local database. Downloaded records are buffered until
 * getSynchronizableVersions returns versions to handle. Those versions are then written to
 * TB_AccountItem, with new payer names added to TB_AccountMember, and removed from the buffer.
 * Upload responses link each local row, found by clientId, to its server id and version, or
 * permanently delete rows marked status "3". Every handled version is passed to
 * SyncVersionManager.putLocalMaxVersion.
 */
package com.prirator.suitcase.manager.sync.tallynote;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TallyBookDownloadResp;
import com.prirator.suitcase.bean.network.response.TallyBookUploadResp;
import com.prirator.suitcase.bean.sync.TallyBookDTO;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.VersionModel;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TallyBookProcesser extends SyncBaseProcesser {

	@Override
	public void receiveDownlloadResponse(BaseTravelResult result) {
		TallyBookDownloadResp tallyBookDownloadResp = (TallyBookDownloadResp)result;
		// Counted before buffering, so the total includes items that are later removed from
		// downloadedData.
		hasDownloadedTotal += tallyBookDownloadResp.getResponse().getTallyBookResDtoList().size();
		downloadedData.addAll(tallyBookDownloadResp.getResponse().getTallyBookResDtoList());
		
		List<VersionModel> synchronizableVersions = getSynchronizableVersions();
		// Only versions returned here are written; any other items stay buffered until a later
		// response.
		if (synchronizableVersions.size() > 0 ) {
			processDownloadedData(synchronizableVersions);
			// Must follow processing, so that written items are dropped and not applied again on
			// the next response.
			removeProcessedData(synchronizableVersions);
		}
	}


	@Override
	public void receiveUploadResponse(BaseTravelResult result) {
		TallyBookUploadResp uploadResp = (TallyBookUploadResp) result;
		processUploadedData(uploadResp.getResponse().getTallyBookResDtoList());
	}
	
	/**
	 * Removes every buffered item whose version equals any processed version. Iterator.remove
	 * avoids ConcurrentModificationException while looping.
	 */
	private void removeProcessedData(List<VersionModel> versionModels) {
		List<Integer> versionList = new ArrayList<Integer>();
		for (VersionModel model : versionModels) {
			versionList.add(model.getVersion());
		}
		Iterator<SyncVersionProtocol> iterator = downloadedData.iterator();
		while (iterator.hasNext()) {
			SyncVersionProtocol syncVersionProtocol = iterator.next();
			if (versionList.contains(syncVersionProtocol.getCurrentVersion())) {
				iterator.remove();
			}
		}
	}
	
	private void processDownloadedData(List<VersionModel> versionModels) {
		ArrayList<AccountItem> allNotes = new ArrayList<AccountItem>();
		ArrayList<AccountItem> deletedNotes = new ArrayList<AccountItem>();
		ArrayList<Module> members = DBDataImpl.getInstance()
				.select("TB_AccountMember", AccountMember.class);
		
		List<String> memberNames = new ArrayList<String>();
		// Assumes every row in TB_AccountMember maps to AccountMember.
		for (Module module : members) {
			memberNames.add(((AccountMember)module).membername);
		}

		// 需要插入的成员
		List<String> insertingMembers = new ArrayList<String>();
		ArrayList<AccountMember> memberArrayList = new ArrayList<AccountMember>();
		for (VersionModel versionModel : versionModels) {
			List<SyncVersionProtocol> data = versionModel.getData();
			//保存最新同步的版本
			SyncVersionManager.getInstance().putLocalMaxVersion(
					SyncModuleType.SyncModuleTallyBook,
					versionModel.getVersion());
			for (SyncVersionProtocol syncVersionProtocol : data) {
				TallyBookDTO tallyBook = (TallyBookDTO) syncVersionProtocol;
				// 成员去重
				if (!"本人".equals(tallyBook.getConsumerName())
						&& !StringUtils.isNull(tallyBook.getConsumerName())
						&& !insertingMembers.contains(tallyBook.getConsumerName())
						&& !memberNames.contains(tallyBook.getConsumerName())) {
					// 成员集合插入新的成员
					AccountMember accountMember = new AccountMember();
					// Reached only for a name that is non-empty, not 本人, and in neither the table
					// nor this batch. For example, three records paid by the same new name add one
					// member. A member is queued even when its record is later skipped by the
					// serverId check.
					accountMember.membername = tallyBook.getConsumerName();
					insertingMembers.add(accountMember.membername);
					memberArrayList.add(accountMember);
				}
				AccountItem note = new AccountItem();
				// convert takes the TallyBookDTO from the sync.bean package, so the record is
				// serialized and parsed into that type.
				note.convert(JSON.parseObject(JSON.toJSONString(tallyBook), com.prirator.suitcase.sync.bean.TallyBookDTO.class));
				// Looks for a local row with the same serverId, quoted into the where clause.
				ArrayList<String> status = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", new String[] {"status"}, "serverId='" + note.serverId + "'", null, null, false);
				//判断服务器id是不是已经存在
				if (ListUtils.isEmpty(status) || StringUtils.isNull(status.get(0))) {
					if ("1".equals(note.status)) {
						allNotes.add(note);
					}else{
						deletedNotes.add(note);
						if ("2".equals(note.status)) {
							allNotes.add(note);
						}
					}
				}else{
					// Skipped records keep their status, but they were added to no list, so
					// nothing is written for them.
					continue;
				}
				//下载新记账本时状态无需保存，直接置为空
				note.status = "";
			}
		}
		if (memberArrayList.size() > 0 ) {
			DBDataImpl.getInstance().insert("TB_AccountMember", memberArrayList);
		}
		StringBuffer deleteCondition = new StringBuffer();
		// Joins the server ids with OR, leaving no separator after the last. For example, ids a
		// and b give "serverId='a' OR serverId='b'".
		for (int i = 0, size = deletedNotes.size(); i < size; i++) {
			deleteCondition.append("serverId='" + deletedNotes.get(i).serverId + "'");
			deleteCondition.append(i == size - 1 ? "" : " OR ");
		}
		//删除服务器id重复的数据
		if (!StringUtils.isNull(deleteCondition.toString())) {
			// Deleting before inserting makes status "2" records replace the row with their
			// serverId rather than add a duplicate.
			DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).delete("TB_AccountItem", deleteCondition.toString(), null);
		}
		if (allNotes.size() > 0) {
			DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", allNotes);
		}
	}
	
	/**
	 * Each returned DTO's clientId is the local row id, parsed with Integer.parseInt, so a
	 * non-numeric id throws NumberFormatException. Records without a clientId only update the
	 * stored version.
	 */
	public void processUploadedData(ArrayList<TallyBookDTO> notes) {
		int size = notes.size();
		ContentValues values = new ContentValues();
		for (int i = 0; i < size; i++) {
			TallyBookDTO note = notes.get(i);
			// An empty clientId gives an empty status list, so the delete branch cannot match.
			ArrayList<String> status = StringUtils.isNull(note.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select(
					"TB_AccountItem", 
					new String[] { "status" },
					"id=" + Integer.parseInt(note.getClientId()),
					null,
					null,
					false);
			// Recorded for every returned record, before and regardless of the local row's state.
			SyncVersionManager.getInstance().putLocalMaxVersion(
					SyncModuleType.SyncModuleTallyBook, note.getVersion());
			//本地状态为删除的数据，上传后进行真实删除
			if (!ListUtils.isEmpty(status) && "3".equals(status.get(0))) {				
				DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).delete(
						"TB_AccountItem",
						"id=" + Integer.parseInt(note.getClientId()),
						new String[] {"realDelete"});			//真实删除
			}else if (!StringUtils.isNull(note.getClientId())) {				
				// values is reused across iterations, but each pass puts the same four keys, so
				// nothing carries over from the previous record.
				values.put("serverId", note.getTallyId());
				values.put("version", note.getVersion());
				values.put("status", "");
				values.put("picstatus", "");
				DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).update(
						"TB_AccountItem",
						values,
						"id=" + Integer.parseInt(note.getClientId()), 
						null);
			}
		}
	}
}
