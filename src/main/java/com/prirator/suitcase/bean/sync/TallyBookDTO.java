/*
 * Sync record for one tally-book entry. convert copies a local AccountItem into the fields, and
 * buildRequestParams writes those fields into loopj RequestParams as indexed form keys. The
 * FieldProp annotation on each field steers that second step: hide skips a field, prefix and
 * hasPrefix shape the key, and type list hands photoDtoList to the builder of each PhotoResDTO.
 * buildRequestParams only reads the fields, so they must be filled first, by convert or by the
 * setters.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

@ValueObject
public class TallyBookDTO implements SyncVersionProtocol {

    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String tallyId;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String clientId;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String consumerName;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String consumptionAmount;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String consumptionType;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String consumptionDate;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String currency;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String remark;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private String status;
    @FieldProp(prefix = "tallyBookUploadDtoList", hasPrefix = true)
    private int version;
    /**
     * This is the only list-typed field. buildRequestParams hands it to PhotoResDTO and never puts
     * it as a single value. convert leaves it untouched, so photos come only through the setter.
     */
    @FieldProp(prefix = "tallyBookUploadDtoList", para = false, hasPrefix = true, type = "list")
    private ArrayList<PhotoResDTO> photoDtoList;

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

    public ArrayList<PhotoResDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    public void setPhotoDtoList(ArrayList<PhotoResDTO> photoDtoList) {
        this.photoDtoList = photoDtoList;
    }

    /**
     * Fills the fields from a local AccountItem. serverId goes to tallyId, and the local numeric
     * id goes to clientId as text.
     */
    public void convert(AccountItem acc) {
        // A status for which StringUtils.isNull holds becomes "1".
        this.status = StringUtils.isNull(acc.status) ? "1" : acc.status;
        // An item with no serverId cannot keep status "2". For example, serverId null with status
        // "2" is sent as "1".
        if (StringUtils.isNull(acc.serverId) && "2".equals(this.status)) {
            this.status = "1";
        }
        this.tallyId = acc.serverId;
        this.consumerName = acc.member;
        this.clientId = String.valueOf(acc.id);
        this.consumptionAmount = acc.money;
        this.consumptionType = acc.accountType;
        this.consumptionDate = acc.date;
        this.version = acc.version;
        // Sends the moneyid of the MoneyList entry found for the item's moneyName, so a moneyid of
        // 3 becomes "3".
        this.currency = String.valueOf(MoneyList.getMoney(acc.moneyName).moneyid);
        this.remark = acc.remark;
        if ("3".equals(this.status)) {

        }
    }

    /**
     * Reports the same version that convert copies from the AccountItem and that
     * buildRequestParams sends.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }

    /**
     * Puts each field that is not hidden under prefix[index].fieldName. For example, with index 2
     * the remark goes under tallyBookUploadDtoList[2].remark. Every field that is not hidden must
     * carry FieldProp, because its type is read without a null check. A null index turns into the
     * text "null" inside the brackets.
     */
    public void buildRequestParams(RequestParams params, final Integer index) throws IllegalAccessException,
            IllegalArgumentException {
        // Only this class's own fields, in no guaranteed order. Each one gets a distinct key, so
        // the order does not change the result.
        final Field[] fields = this.getClass().getDeclaredFields();
        // Opens the private fields so that field.get below does not throw IllegalAccessException.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {
            @Override
            public Void run() {
                AccessibleObject.setAccessible(fields, true);
                return null;
            }
        });
        for (Field field : fields) {
            FieldProp fieldProp = field.getAnnotation(FieldProp.class);
            if (fieldProp != null && fieldProp.hide()) { // 不进行参数向导
                continue;
            }

            String type = field.getAnnotation(FieldProp.class).type();
            String fieldName = field.getName();
            // This branch reads photoDtoList directly rather than the field being visited. It
            // gives each photo its position i plus the tallyBookUploadDtoList[index] prefix; for
            // example, with index 2 the second photo gets i = 1 and tallyBookUploadDtoList[2]. A
            // null list adds nothing.
            if ("list".equals(type)) {
                if (this.photoDtoList != null) {
                    int len = this.photoDtoList.size();
                    for (int i = 0; i < len; i++) {
                        photoDtoList.get(i).buildRequestParams(params, i, fieldProp.prefix() + "[" + index + "]");
                    }
                }
            } else {
                // Every field here sets hasPrefix, so each non-list field is put. version arrives
                // boxed as an Integer from field.get.
                if (fieldProp.hasPrefix()) {
                    params.put(fieldProp.prefix() + "[" + index + "]" + "." + fieldName, field.get(this));
                }
            }
        }
    }
}
