/*
 * Builds the processor that matches each sync module type and groups downloaded records into
 * per-version batches. createProcesser is the factory that SyncModule calls.
 * getSynchronizableVersions walks downloadedData, which is inherited from SyncProcesserProtocol
 * along with the download counters, and splits it wherever the version rises. isDownloadedAll uses
 * those counters to decide whether the trailing batch may be released.
 */
package com.prirator.suitcase.manager.sync;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.manager.sync.impl.SyncProcesserProtocol;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.prirator.suitcase.manager.sync.tallynote.TallyBookProcesser;
import com.prirator.suitcase.manager.sync.travelhelper.THGalleryProcesser;
import com.prirator.suitcase.manager.sync.travelhelper.THHotelProcesser;
import com.prirator.suitcase.manager.sync.travelhelper.THReminderProcesser;
import com.prirator.suitcase.manager.sync.travelhelper.THViewSpotProcesser;
import com.prirator.suitcase.manager.sync.travelhelper.THWeatherProcesser;
import com.prirator.suitcase.manager.sync.travelhelper.TripHelperProcesser;
import com.prirator.suitcase.manager.sync.tripbill.TripBillProcesser;

import java.util.ArrayList;
import java.util.List;

public class SyncBaseProcesser extends SyncProcesserProtocol {

	/**
	 * Returns null for any type not listed in the switch, so a caller that forwards to the result,
	 * as SyncModule.setDownloadTotal does, needs one of these eight types.
	 */
	public static SyncProcesserProtocol createProcesser(SyncModuleType type) {
		switch (type) {
		case SyncModuleTallyBook:
			return new TallyBookProcesser();
		case SyncModuleTripBill:
			return new TripBillProcesser();
		case SyncModuleTripHelper:
			return new TripHelperProcesser();
		case SyncModuleTAWeather:
			return new THWeatherProcesser();
		case SyncModuleTAReminder:
			return new THReminderProcesser();
		case SyncModuleTAViewSpot:
			return new THViewSpotProcesser();
		case SyncModuleTAHotel:
			return new THHotelProcesser();
		case SyncModuleTAGallery:
			return new THGalleryProcesser();
		default:
			return null;
		}
	}

	/**
	 * Both receive methods are no-ops in this class, so a response passed here changes no download
	 * state.
	 */
	@Override
	public void receiveDownlloadResponse(BaseTravelResult response) {

	}

	@Override
	public void receiveUploadResponse(BaseTravelResult response) {

	}

    /**
     * Splits downloadedData into runs, starting a new run wherever a record's version is higher
     * than the current run's. For versions 3,3,5,5,7 the loop emits (3, records 0-1) and (5,
     * records 2-3) and leaves latestSyncedVersion at 5; the run for 7 is added after the loop only
     * if isDownloadedAll() holds. An equal or lower version stays in the current run, and an empty
     * list gives an empty result.
     */
    @Override
    public List<VersionModel> getSynchronizableVersions() {

        List<VersionModel> list = new ArrayList<VersionModel>();

        int tempVersion = 0;
        int loopIndex = -1;


        int tempVersionStartIndex = loopIndex;
        int tempVersionEndIndex = loopIndex;

        for (int i = 0; i < downloadedData.size(); i++) {
            loopIndex = i;
            SyncVersionProtocol data = downloadedData.get(i);
            // A tempVersion of 0 means no run is open yet, so the first record opens one at its
            // own index.
            if (tempVersion == 0) {
                tempVersion = data.getCurrentVersion();
                tempVersionStartIndex = loopIndex;
            } else {
                if (data.getCurrentVersion() > tempVersion) {
                    tempVersionEndIndex = loopIndex - 1;
                    List temp = downloadedData.subList(tempVersionStartIndex, tempVersionEndIndex + 1);
                    // The range is copied because subList returns a view backed by downloadedData;
                    // the copy keeps the VersionModel apart from later changes to that list.
                    List clist  = new ArrayList(temp);
                    list.add(new VersionModel(tempVersion, clist));
                    latestSyncedVersion = tempVersion;
                    tempVersion = data.getCurrentVersion();
                    tempVersionStartIndex = loopIndex;
                }
            }
        }

        if (tempVersionStartIndex > -1 && isDownloadedAll()) {
            try {
                List temp = downloadedData.subList(tempVersionStartIndex, downloadedData.size());
                List clist  = new ArrayList(temp);
                list.add(new VersionModel(tempVersion, clist));
            } catch (Exception e) {
                latestSyncedVersion = tempVersion;
            }
        }


        return list;
    }

    /**
     * True when no total has been set (0) or the records counted so far reach the total;
     * SyncModule.isDownloaded relies on this.
     */
    @Override
    public boolean isDownloadedAll() {
        return downloadTotal == 0 || downloadTotal <= hasDownloadedTotal;
    }


}
