/*
 * Connects tally-book records to the frame sync flow of BaseSyncDataModel. Upload parameters come
 * from each AccountItem that TallyBookOperate reports as pending: each is converted to a
 * TallyBookDTO, and the resulting FrameDTO is serialized with fastjson. Server responses go to one
 * TallyBookOperate instance made in the constructor. The need-to-sync check combines the operate
 * class's row check with the image check for the tally-note module.
 */
package com.prirator.suitcase.sync.tallynote;

import com.alibaba.fastjson.JSON;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.SyncVersionManager;
import com.prirator.suitcase.sync.bean.FrameDTO;
import com.prirator.suitcase.sync.bean.TallyBookDTO;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;
import com.prirator.suitcase.sync.impl.BaseSyncDataModel;
import com.prirator.suitcase.sync.impl.SyncDataIF;

import java.util.ArrayList;
import java.util.List;

public class TallyNoteDataModel extends BaseSyncDataModel {
    /**
     * Set once in the constructor and reused for every upload and download response handled by
     * this model.
     */
    private TallyBookOperate tallyBookOperate;

    public TallyNoteDataModel() {
        tallyBookOperate = new TallyBookOperate();
    }

    @Override
    public void receiveDownloadFrameResult(FrameDownloadResp resp) {
        // A null response or an empty tally-book list returns early, so frames with nothing for
        // this module cause no database work.
        if (resp == null || ListUtils.isEmpty(resp.getTallyBookDtoList())) {
            return;
        }
        tallyBookOperate.receiveDownloadResponse(resp.getTallyBookDtoList());
    }

    @Override
    public void receiveUploadFrameResult(SyncDataIF sdif, FrameUploadResp resp) {
        if (resp == null || ListUtils.isEmpty(resp.getTallyBookDtoList())) {
            return;
        }
        tallyBookOperate.receiveUploadResponse(resp.getTallyBookDtoList());
    }

    @Override
    public boolean checkLocalNeedSync(SyncDataIF sdif) {
        // Row changes are checked first, so the image query only runs when no account item is
        // pending.
        if (TallyBookOperate.checkLocalHasChange()) {
            // 自身的内容修改
            return true;
        }

        // 图片被修改
        if (ImageDBOperate.checkImagesNeedSync("", String.valueOf(SuitcaseImage.moduleTypeTallyNote))) {
            return true;
        }
        return false;
    }

    @Override
    public List<SuitcaseImage> getNeedDownloadImg(SyncDataIF sdif) {
        // Both image lists are looked up by the sync item's id together with the tally-note module
        // type.
        return ImageDBOperate.getDownloadImages(sdif.getId(), SuitcaseImage.moduleTypeTallyNote);
    }

    @Override
    public List<SuitcaseImage> getNeedUploadImg(SyncDataIF sdif) {
        return ImageDBOperate.getUploadImages(sdif.getId(), SuitcaseImage.moduleTypeTallyNote);
    }

    @Override
    public String getFrameUploadParamsJson(SyncDataIF sdif) {
        FrameDTO frameDTO = new FrameDTO();
        List<AccountItem> needUploadAccounts = TallyBookOperate.getNeedUploadAccounts();
        List<TallyBookDTO> tallyBookDTOList = new ArrayList<TallyBookDTO>();
        // Builds one DTO per pending account, in the same order; with nothing pending, the frame
        // is still serialized with an empty list.
        for (int i = 0; i < needUploadAccounts.size(); ++i) {
            TallyBookDTO tallyBookDTO = new TallyBookDTO();
            tallyBookDTO.convert(needUploadAccounts.get(i));
            tallyBookDTOList.add(tallyBookDTO);
        }
        frameDTO.setTallyBookDtoList(tallyBookDTOList);
        return JSON.toJSONString(frameDTO);
    }

    @Override
    public String getFrameDownloadParamsJson(SyncDataIF sdif) {
        // The download parameters are whatever getVersionList returns, which in this class is an
        // empty string.
        return getVersionList(sdif);
    }

    @Override
    public String getMaxVersion() {
        return SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTallyBook);
    }

    @Override
    public String getVersionList(SyncDataIF sdif) {
        return "";
    }
}
