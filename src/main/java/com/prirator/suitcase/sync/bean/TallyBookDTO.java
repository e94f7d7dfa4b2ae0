/*
 * Turns one stored expense record into the form sent during sync, together with its pictures.
 * convert copies the record's fields and sets the add/modify/delete status. It then builds the
 * picture list from the record's photo objects or, when there are none, from the older
 * colon-separated path and status strings, which handleOldImg reads. photoDtoList is assigned only
 * when one of these sources has data, so otherwise it keeps its earlier value.
 */
package com.prirator.suitcase.sync.bean;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.ArrayList;

public class TallyBookDTO {

    private String userId;

    // 服务器id
    private String tallyId;

    // 客户端id
    private String clientId;
    // 消费人
    private String consumerName;

    // 消费金额
    private String consumptionAmount;

    // 消费类型
    private String consumptionType;

    // 消费日期
    private String consumptionDate;

    // 币种
    private String currency;

    // 备注
    private String remark;

    // 添加，修改，删除状态 1:添加，2：修改，3：删除
    private String status;

    // 当前版本号
    private int version;

    // 相册图片
    private ArrayList<PhotoDTO> photoDtoList;

    public String getTallyId() {
        return tallyId;
    }

    public void setTallyId(String tallyId) {
        this.tallyId = tallyId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumptionAmount() {
        return consumptionAmount;
    }

    public void setConsumptionAmount(String consumptionAmount) {
        this.consumptionAmount = consumptionAmount;
    }

    public String getConsumptionType() {
        return consumptionType;
    }

    public void setConsumptionType(String consumptionType) {
        this.consumptionType = consumptionType;
    }

    public String getConsumptionDate() {
        return consumptionDate;
    }

    public void setConsumptionDate(String consumptionDate) {
        this.consumptionDate = consumptionDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<PhotoDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(ArrayList<PhotoDTO> photoDtoList) {
        this.photoDtoList = photoDtoList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void convert(AccountItem account) {
        this.userId = account.userId;
        // A missing status means the record is new, so it is sent as "1" (add).
        this.status = StringUtils.isNull(account.status) ? "1" : account.status;
        // A record with no server id has never been stored on the server, so an edit ("2") is sent
        // as an add instead.
        if (StringUtils.isNull(account.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.tallyId = account.serverId;
        this.consumerName = account.member;
        this.clientId = String.valueOf(account.id);
        this.consumptionAmount = account.money;
        this.consumptionType = account.accountType;
        this.consumptionDate = account.date;
        this.version = account.version;
        // The currency is sent as the numeric id that MoneyList returns for the stored currency
        // name, turned into a string.
        this.currency = String.valueOf(MoneyList.getMoney(account.moneyName).moneyid);
        this.remark = account.remark;

        // Deleted records ("3") stop here with every field but the picture list filled.
        if ("3".equals(this.status)) {
            return;
        }

        // Photo objects take precedence; the colon-separated picinfo strings are read only when
        // there are none.
        if (!ListUtils.isEmpty(account.getPhotos())) {
            photoDtoList = new ArrayList<PhotoDTO>();
            for (int i = 0; i < account.getPhotos().size(); i++) {
                PhotoDTO photoDto = new PhotoDTO(account.getPhotos().get(i));
                photoDtoList.add(photoDto);
            }
        } else if (StringUtils.isNotNull(account.picinfo)) {
            handleOldImg(account);
        }

    }

    /** 兼容老数据 **/
    private void handleOldImg(AccountItem account) {
        if (account.picinfo == null) {
            account.picinfo = "";
        }
        if (account.picstatus == null) {
            // A missing status string becomes "::". split(":") turns that into an empty array, so
            // the next step marks every path as added.
            account.picstatus = "::";
        }
        // Paths and statuses are parallel colon-separated lists; entry i of each describes the
        // picture at position i + 1.
        String[] path = account.picinfo.split(":");
        photoDtoList = new ArrayList<PhotoDTO>();
        int count = path.length;

        String[] status = account.picstatus.split(":");
        // With no status entries but some paths, each path gets status "1". Example: picinfo "a:b"
        // with picstatus null gives two photos with powers "1" and "2", both with status "1", and
        // paths "a" and "b".
        if (status.length == 0 && count != 0) {
            status = new String[count];
            for (int i = 0; i < count; i++) {
                status[i] = "1";
            }
        }
        // The loop walks the statuses. When status entries exist, any path beyond the last status
        // entry is not sent.
        for (int i = 0; i < status.length; i++) {
            PhotoDTO photoDto = new PhotoDTO();
            // Power is the 1-based position in the list and is set before the skip check, so
            // skipped entries leave gaps in the numbering of the pictures that are sent.
            photoDto.setPower(String.valueOf(i + 1));
            // An empty status still counts as an add when a non-empty path exists at that position
            // and the record has no server id.
            if ("1".equals(status[i])
                    || (XYZUtils.isEmpty(status[i]) && path.length > i && !XYZUtils.isEmpty(path[i])
                            && XYZUtils.isEmpty(account.serverId))) {
                photoDto.setStatus("1");
            } else if ("2".equals(status[i])) {
                // An edit of a picture whose record has no server id is sent as an add, the same
                // rule the record itself follows.
                photoDto.setStatus(StringUtils.isNull(account.serverId) ? "1" : "2");
            } else if ("3".equals(status[i])) {
                photoDto.setStatus("3");
            } else {
                // Any other status value drops the entry.
                continue;
            }
            // Added and edited pictures carry their path (empty when the path list is shorter) and
            // an empty picture id. Deleted ones carry only power and status. Example: picstatus
            // "1:3:2" with a server id gives statuses 1, 3 and 2 with powers 1, 2 and 3.
            if ("1".equals(photoDto.getStatus()) || "2".equals(photoDto.getStatus())) {
                photoDto.setPath(i < path.length ? path[i] : "");
                photoDto.setPicId("");
                photoDtoList.add(photoDto);
            } else {
                photoDtoList.add(photoDto);
            }
        }

    }

}
