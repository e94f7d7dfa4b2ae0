/*
 * Reconciles trip-helper records in the local tables with the server's sync frames, in both
 * directions. On download, receiveDownloadFrameResult takes each TripHelperDTO in turn: it matches
 * the main row by server id, syncs the trip's cover image, then hands the weather, view-spot,
 * hotel, reminder and note lists to the child operate objects held in the fields. On upload,
 * getFrameUploadParamsJson serializes changed trips with each day's pending children.
 * receiveUploadFrameResult then writes the returned server ids and versions back, or physically
 * removes trips deleted locally meanwhile, before passing each DTO to the same child operates.
 * Status "3" means deleted, "2" updated, and an empty status is the synced state this class
 * writes.
 */
package com.prirator.suitcase.sync.triphelper;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.alibaba.fastjson.JSON;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.DiaryDBOperate;
import com.prirator.suitcase.database.operate.HotelDBOperate;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.RemindDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.database.operate.ViewSpotDBOperate;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.SyncVersionManager;
import com.prirator.suitcase.sync.bean.FrameDTO;
import com.prirator.suitcase.sync.bean.PhotoDTO;
import com.prirator.suitcase.sync.bean.TripHelperDTO;
import com.prirator.suitcase.sync.bean.TripHelperHotelDTO;
import com.prirator.suitcase.sync.bean.TripHelperNoteDTO;
import com.prirator.suitcase.sync.bean.TripHelperRemindDTO;
import com.prirator.suitcase.sync.bean.TripHelperVersionData;
import com.prirator.suitcase.sync.bean.TripHelperViewSpotDTO;
import com.prirator.suitcase.sync.bean.TripHelperWeatherDTO;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;
import com.prirator.suitcase.sync.impl.BaseSyncDataModel;
import com.prirator.suitcase.sync.impl.SyncDataIF;

import java.util.ArrayList;
import java.util.List;

public class TripHelperDataModel extends BaseSyncDataModel {
    /**
     * One instance of each child handler serves every trip DTO, in both the download and the
     * upload pass.
     */
    private THViewSpotOperate viewSpotOperate = new THViewSpotOperate();
    private THWeatherOperate weatherOperate = new THWeatherOperate();
    private THReminderOperate reminderOperate = new THReminderOperate();
    private THHotelOperate hotelOperate = new THHotelOperate();
    private THNoteOperate noteOperate = new THNoteOperate();

    @Override
    public void receiveDownloadFrameResult(FrameDownloadResp resp) {
        // With no trip DTOs the method returns before anything is written, including the module's
        // max version.
        List<TripHelperDTO> list = resp.getTripHelperDtoList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TripHelperDTO th = list.get(i);
            handleTripHelper(th);
        }
    }

    private void handleTripHelper(TripHelperDTO tripHelperDTO) {
        TravelAssistantItem th = new TravelAssistantItem();
        th.convert(tripHelperDTO);

        // The module version is stored for every DTO before any local write, so it advances even
        // when the DTO is a deletion of a trip this device never had.
        SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripHelper, th.version);

        // Looks up the local trip by its server id, passed as an escaped SQL literal; only the
        // first match is used below.
        List<TravelAssistantItem> listTravel = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select(
                "TB_TravelAssistant", "serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(th.serverId)), null, null,
                TravelAssistantItem.class, false);
        // No local row: insert the trip unless the server marks it deleted. The image and child
        // handlers below still run in both cases.
        if (XYZUtils.isEmpty(listTravel)) {
            // 本地没有记录,并且服务端不是删除的话,添加进数据库
            if (!"3".equals(tripHelperDTO.getStatus())) {
                addTripHelper(th);
            }
        } else {
            // The local id and time are copied onto the converted item, so the update or delete
            // targets the existing row and keeps the local time. An existing row whose server
            // status is neither "2" nor "3" is left unchanged.
            TravelAssistantItem item = listTravel.get(0);
            th.time = item.time;
            th.id = item.id;
            // 同步数据库
            if ("3".equals(th.status)) {
                // 删除的时候物理删除
                delTripHelper(th);
            } else if ("2".equals(th.status)) {
                updateTripHelper(th);
            }
        }

        // 处理照片
        handleDownloadImg(th);

        // 天气
        weatherOperate.receiveDownloadResponse(th, tripHelperDTO.getWeatherDtoList());
        // 景点
        viewSpotOperate.receiveDownloadResponse(th, tripHelperDTO.getViewSpotDtoList());
        // 酒店名称
        hotelOperate.receiveDownloadResponse(th, tripHelperDTO.getHotelDtoList());
        // 提醒
        reminderOperate.receiveDownloadResponse(th, tripHelperDTO.getRemindDtoList());
        // 笔记
        noteOperate.receiveDownloadResponse(th, tripHelperDTO.getNoteDtoList());

    }

    /**
     * The cover image is found by the local trip id, which for known trips was copied from the
     * database row in handleTripHelper.
     */
    private void handleDownloadImg(TravelAssistantItem th) {
        // 从数据库查询帧图片
        SuitcaseImage dbImg = ImageDBOperate.getImage(String.valueOf(th.id), SuitcaseImage.moduleTypeTripHelper, false);
        // A deleted trip drops its local cover regardless of what image data the server sent.
        if ("3".equals(th.status)) {
            // 删除的时候,物理删除图片
            if (dbImg != null) {
                ImageDBOperate.realDelImg(dbImg);
            }
        } else {
            // 服务端返回的封面图片
            SuitcaseImage serverImg = th.getCoverImg();
            // No cover in the response leaves any local image untouched.
            if (serverImg == null) {
                return;
            }
            if ("3".equals(serverImg.status)) {
                // 服务端是删除的话,本地有记录 物理删除 本地没有记录 什么都不做
                if (dbImg != null) {
                    ImageDBOperate.realDelImg(dbImg);
                }
            } else {
                // 服务器为添加或更新
                if (dbImg == null) {
                    // 数据库没有记录,添加进去
                    serverImg.frameId = th.id;
                    // The new image row is tied to the trip through both frameId and moduleId,
                    // flagged for download, and given the synced empty status.
                    serverImg.moduleId = th.id;
                    serverImg.moduleType = SuitcaseImage.moduleTypeTripHelper;
                    serverImg.needDownload = 1;
                    serverImg.status = "";
                    ImageDBOperate.addImg(serverImg);
                } else {
                    // 查询如果不一致,更新数据库
                    if (dbImg.serviceId != serverImg.serviceId) {
                        dbImg.serviceId = serverImg.serviceId;
                        if (dbImg.serviceId != 0) {
                            dbImg.needDownload = 1;
                        }
                        dbImg.status = "";
                        ImageDBOperate.updateImg(dbImg);
                    }
                }
            }
        }
    }

    // 服务端删除行程
    private void delTripHelper(TravelAssistantItem th) {
        // The trip is deleted by server id, but its images are deleted by local id, which is why
        // th.id must already hold the local row's id.
        TripHelperManager.physicalDeleteTripHelper(th.serverId, false, true);
        ImageDBOperate.realDelTripHelperImgs(th.id);
    }

    // 服务端更新行程
    private void updateTripHelper(TravelAssistantItem th) {
        // Clearing the status stores the row in the synced state before the manager writes it.
        th.status = "";
        TripHelperManager.updateTripHelpFromServer(th);
    }

    // 服务端返回添加行程
    private void addTripHelper(TravelAssistantItem th) {
        // Same as for updates: a trip inserted from the server is stored with the synced empty
        // status.
        th.status = "";
        TripHelperManager.addTripHelpFromServer(th);
    }

    @Override
    public void receiveUploadFrameResult(SyncDataIF sdif, FrameUploadResp resp) {
        List<TripHelperDTO> list = resp.getTripHelperDtoList();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        // Both ContentValues objects are reused across iterations. Each pass puts the same keys
        // again, so no value from an earlier trip survives into a later update.
        ContentValues values = new ContentValues();
        ContentValues valuesTemp = new ContentValues();
        for (int i = 0; i < list.size(); i++) {
            TripHelperDTO tripHelperDTO = list.get(i);
            // 处理主数据
            TravelAssistantItem travelDB = new TravelAssistantItem();
            travelDB.convert(tripHelperDTO);

            // 查询本地行程状态
            List<String> elements = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select("TB_TravelAssistant",
                    new String[] { "status" }, "id=" + Integer.parseInt(tripHelperDTO.getClientId()), null, null, false);

            // 处理图片
            handleUploadImg(tripHelperDTO.getClientId(), tripHelperDTO.getPhotoDto());

            // 提交全部成功更新版本号
            if (sdif.isAllSync() == 1) {
                // The module version advances only when the whole submission succeeded. After a
                // partial sync the older version stays, and the next download request starts from
                // it.
                SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripHelper, tripHelperDTO.getVersion());
            }

            // A locally deleted trip is physically removed instead of having server ids written
            // back to it.
            if (!ListUtils.isEmpty(elements) && "3".equals(elements.get(0))) {
                // 删除行程并从数据库物理删除
                TripHelperManager.physicalDeleteTripHelper(tripHelperDTO.getClientId(), true, false);
                ImageDBOperate.realDelTripHelperImgs(Integer.parseInt(tripHelperDTO.getClientId()));
            } else {
                // 服务器返回正常更新状态
                if (!StringUtils.isNull(tripHelperDTO.getClientId())) {
                    // The server id, the version and cleared status and picstatus are written
                    // together, marking the trip row synced.
                    values.put("serverId", tripHelperDTO.getHelperId());
                    values.put("version", Integer.valueOf(tripHelperDTO.getVersion()));
                    values.put("status", "");
                    values.put("picstatus", "");
                    DBDataImpl.getInstance().update("TB_TravelAssistant", values, "id=" + Integer.parseInt(tripHelperDTO.getClientId()), null);
                    valuesTemp.put("helperServerId", tripHelperDTO.getHelperId());
                    String clientIdLiteral = DatabaseUtils.sqlEscapeString(tripHelperDTO.getClientId());
                    // Each day row of this trip (its accountId equals the trip's local id)
                    // receives the trip's server id.
                    DBDataImpl.getInstance().update("TB_DayAssistant", valuesTemp, "accountId=" + clientIdLiteral, null);
                    // 更新该行程各天下属数据的行程服务端id
                    String subSql = "dayId in " + "(select b.id from TB_TravelAssistant as a, TB_DayAssistant as b "
                            + "on a.id = b.accountId where a.id=" + clientIdLiteral + ")";
                    // The subquery selects the ids of this trip's days. Example: trip 7 with days
                    // 31 and 32 updates helperServerId on note, hotel, spot and gallery rows whose
                    // dayId is 31 or 32.
                    DBDataImpl.getInstance().update("TB_NoteWarn", valuesTemp, subSql, null);
                    DBDataImpl.getInstance().update("TB_Hoteled", valuesTemp, subSql, null);
                    DBDataImpl.getInstance().update("TB_ViewedSpot", valuesTemp, subSql, null);
                    DBDataImpl.getInstance().update("TB_TravelGallery", valuesTemp, subSql, null);
                }
            }

            // 笔记
            noteOperate.receiveUploadResponse(tripHelperDTO);
            // 景点
            viewSpotOperate.receiveUploadResponse(tripHelperDTO);
            // 提醒
            reminderOperate.receiveUploadResponse(tripHelperDTO);
            // 酒店
            hotelOperate.receiveUploadResponse(tripHelperDTO);
            // 天气
            weatherOperate.receiveUploadedData(tripHelperDTO);

        }
    }

    /**
     * Records the server picture id for the trip's uploaded cover; nothing happens if the response
     * has no photo or there is no local cover.
     */
    private void handleUploadImg(String id, PhotoDTO photoDTO) {
        if (photoDTO == null) {
            return;
        }
        // 查询上传图片
        SuitcaseImage suitcaseImageCover = ImageDBOperate.getImage(id, SuitcaseImage.moduleTypeTripHelper, false);
        if (suitcaseImageCover == null) {
            return;
        }
        // A cover deleted locally during the upload is removed physically instead of being marked
        // synced.
        if ("3".equals(suitcaseImageCover.status)) {
            // 删除状态的话,物理删除
            ImageDBOperate.realDelImg(suitcaseImageCover);
        } else {
            // 更新数据库
            suitcaseImageCover.status = "";
            // The server picture id is parsed as an int and stored with the synced empty status,
            // so the image is no longer treated as changed.
            suitcaseImageCover.serviceId = Integer.parseInt(photoDTO.getPicId());
            ImageDBOperate.updateImg(suitcaseImageCover);
        }
    }

    @Override
    public boolean checkLocalNeedSync(SyncDataIF sdif) {
        // 查询行程是否有变化
        if (TravelDBOperate.checkLocalFrameHasChange(sdif.getId())) {
            return true;
        }
        // 查询行程图片是否有变化
        if (ImageDBOperate.checkImageChangedInTripHelper(sdif.getId())) {
            return true;
        }

        return false;
    }

    @Override
    public List<SuitcaseImage> getNeedDownloadImg(SyncDataIF sdif) {
        // Image queries are scoped to this sync item's id and the trip-helper module type.
        return ImageDBOperate.getDownloadImages(sdif.getId(), SuitcaseImage.moduleTypeTripHelper);
    }

    @Override
    public List<SuitcaseImage> getNeedUploadImg(SyncDataIF sdif) {
        return ImageDBOperate.getUploadImages(sdif.getId(), SuitcaseImage.moduleTypeTripHelper);
    }

    @Override
    public String getFrameUploadParamsJson(SyncDataIF sdif) {
        FrameDTO param = new FrameDTO();
        List<TripHelperDTO> list = new ArrayList<TripHelperDTO>();
        // 查询需要上传的行程
        List<TravelAssistantItem> thItems = TravelDBOperate.getNeedUploadTripHelpers(sdif.getId());

        for (int i = 0; i < thItems.size(); i++) {
            // 主数据
            TripHelperDTO tripHelperDTO = new TripHelperDTO();
            tripHelperDTO.convert(thItems.get(i), getUserId());
            list.add(tripHelperDTO);

            // 查询行程的所有天
            List<DayAssistantItem> daysItems = TravelDBOperate.searchTravelDayItems(String.valueOf(thItems.get(i).id));
            if (daysItems != null) {
                List<TripHelperWeatherDTO> listTHWeatherDTO = new ArrayList<TripHelperWeatherDTO>();
                List<TripHelperHotelDTO> listTHHotelDTO = new ArrayList<TripHelperHotelDTO>();
                List<TripHelperNoteDTO> listTHNoteDTO = new ArrayList<TripHelperNoteDTO>();
                List<TripHelperRemindDTO> listTHRemindDTO = new ArrayList<TripHelperRemindDTO>();
                List<TripHelperViewSpotDTO> listTHViewSpotDTO = new ArrayList<TripHelperViewSpotDTO>();

                for (int j = 0; j < daysItems.size(); j++) {
                    // 天气数据
                    TripHelperWeatherDTO thWeatherDTO = new TripHelperWeatherDTO();
                    // Weather has no pending check: every day of a changed trip contributes one
                    // weather DTO.
                    thWeatherDTO.convert(daysItems.get(j), getUserId());
                    listTHWeatherDTO.add(thWeatherDTO);

                    // 查询需要上传的酒店
                    List<HoteledItem> hotels = HotelDBOperate.getNeedUploadHotels(daysItems.get(j).id);
                    if (!ListUtils.isEmpty(hotels)) {
                        for (HoteledItem item : hotels) {
                            TripHelperHotelDTO hotelDTO = new TripHelperHotelDTO();
                            hotelDTO.convert(item, getUserId());
                            listTHHotelDTO.add(hotelDTO);
                        }
                    }

                    // 查询需要上传的景点
                    List<ViewedSpotItem> viewSpots = ViewSpotDBOperate.getNeedUploadViewSpots(daysItems.get(j).id);
                    if (!ListUtils.isEmpty(viewSpots)) {
                        for (ViewedSpotItem item : viewSpots) {
                            TripHelperViewSpotDTO viewSpotDTO = new TripHelperViewSpotDTO();
                            viewSpotDTO.convert(item, getUserId());
                            listTHViewSpotDTO.add(viewSpotDTO);
                        }
                    }

                    // 查询需要上传的笔记
                    List<TravelGalleryItem> notes = DiaryDBOperate.getNeedUploadNotes(daysItems.get(j).id);
                    if (!ListUtils.isEmpty(notes)) {
                        for (TravelGalleryItem item : notes) {
                            TripHelperNoteDTO noteDTO = new TripHelperNoteDTO();
                            noteDTO.convert(item, getUserId());
                            listTHNoteDTO.add(noteDTO);
                        }
                    }

                    // 查询需要上传的提醒
                    List<NoteWarnItem> remindItems = RemindDBOperate.getNeedUploadDatas(daysItems.get(j).id);
                    if (!ListUtils.isEmpty(remindItems)) {
                        for (NoteWarnItem item : remindItems) {
                            TripHelperRemindDTO dto = new TripHelperRemindDTO();
                            dto.convert(item, getUserId());
                            listTHRemindDTO.add(dto);
                        }
                    }
                }

                // 赋值给主数据
                tripHelperDTO.setWeatherDtoList(listTHWeatherDTO);
                tripHelperDTO.setHotelDtoList(listTHHotelDTO);
                tripHelperDTO.setNoteDtoList(listTHNoteDTO);
                tripHelperDTO.setRemindDtoList(listTHRemindDTO);
                tripHelperDTO.setViewSpotDtoList(listTHViewSpotDTO);
            }
        }
        param.setTripHelperDtoList(list);
        return JSON.toJSONString(param);
    }

    @Override
    public String getFrameDownloadParamsJson(SyncDataIF sdif) {
        // The download request is the per-trip version list, which may be null when no trip has
        // been synced yet.
        return getVersionList(sdif);
    }

    @Override
    public String getMaxVersion() {
        // Returns the module-wide version string recorded during download and after a fully
        // successful upload.
        return SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTripHelper);
    }

    @Override
    public String getVersionList(SyncDataIF sdif) {
        // Only trips already synced are listed. Each entry pairs the trip's server id and version
        // with the locally stored versions of its five child modules, keyed by the local trip id.
        List<TravelAssistantItem> thItems = TravelDBOperate.getHasSyncedTripHelpers(sdif.getId());
        if (ListUtils.isEmpty(thItems)) {
            // Returns null rather than an empty JSON array when there is nothing to report.
            return null;
        }

        List<TripHelperVersionData> list = new ArrayList<TripHelperVersionData>();
        for (int i = 0; i < thItems.size(); i++) {
            TravelAssistantItem item = thItems.get(i);
            TripHelperVersionData dto = new TripHelperVersionData();
            dto.setHelperId(String.valueOf(item.serverId));
            dto.setHelperVersion(String.valueOf(item.version));
            dto.setHotelVersion(SyncVersionManager.getInstance()
                    .getLocalMaxVersion(SyncModuleType.SyncModuleTAHotel, item.id));
            dto.setNoteVersion(SyncVersionManager.getInstance()
                    .getLocalMaxVersion(SyncModuleType.SyncModuleTAGallery, item.id));
            dto.setRemindVersion(SyncVersionManager.getInstance()
                    .getLocalMaxVersion(SyncModuleType.SyncModuleTAReminder, item.id));
            dto.setViewSpotVersion(SyncVersionManager.getInstance()
                    .getLocalMaxVersion(SyncModuleType.SyncModuleTAViewSpot, item.id));
            dto.setWeatherVersion(SyncVersionManager.getInstance()
                    .getLocalMaxVersion(SyncModuleType.SyncModuleTAWeather, item.id));
            list.add(dto);
        }
        return JSON.toJSONString(list);
    }

    /**
     * The current user's id is stamped on every uploaded DTO; it is read from the application each
     * time it is needed.
     */
    private String getUserId() {
        return MyApplication.getInstance().getCurrUser().getUserId();
    }
}
