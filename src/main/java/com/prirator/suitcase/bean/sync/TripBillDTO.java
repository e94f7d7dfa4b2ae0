/*
 * Sync record for one travel bill. convert copies a local TravelBill into the fields, turning its
 * travel line into a route string and its picture into a one-photo list. buildRequestParams then
 * writes the fields into loopj RequestParams as tripBillUploadDtoList[index].field keys, with
 * FieldProp steering it: hide skips postBody, and type list hands photoDtoList to the builder of
 * PhotoResDTO. Because of the field defaults, quantity stays 1 and cityRoutes stays empty when
 * convert finds no source value.
 */
package com.prirator.suitcase.bean.sync;

import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.excel.FileUtil;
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
public class TripBillDTO implements SyncVersionProtocol {
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String billId = "";
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String clientId = "";
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String title = "";
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String status;
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private int quantity = 1;
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String cityRoutes = "";
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String startDate = "";
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private String endDate = "";
    @FieldProp(prefix = "tripBillUploadDtoList", hasPrefix = true)
    private int version;
    @FieldProp(prefix = "tripBillUploadDtoList", para = false, hasPrefix = true, type = "list")
    private ArrayList<PhotoResDTO> photoDtoList;

    /**
     * Marked hide, so buildRequestParams skips it before the FieldProp type is read.
     */
    @FieldProp(hide = true)
    private StringBuffer postBody = new StringBuffer();

    /**
     * @return the photoDtoList
     */
    public ArrayList<PhotoResDTO> getPhotoDtoList() {
        return photoDtoList;
    }

    /**
     * @param photoDtoList the photoDtoList to set
     */
    public void setPhotoDtoList(ArrayList<PhotoResDTO> photoDtoList) {
        this.photoDtoList = photoDtoList;
    }

    /**
     * @return the billId
     */
    public String getBillId() {
        return billId;
    }

    /**
     * @param billId the billId to set
     */
    public void setBillId(String billId) {
        this.billId = billId;
    }

    /**
     * @return the clientId
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * @param clientId the clientId to set
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the cityRoutes
     */
    public String getCityRoutes() {
        return cityRoutes;
    }

    /**
     * @param cityRoutes the cityRoutes to set
     */
    public void setCityRoutes(String cityRoutes) {
        this.cityRoutes = cityRoutes;
    }

    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @return the endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the version
     */
    public int getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Fills the fields from a local TravelBill. billId takes serverId, and clientId takes the
     * local id as text.
     */
    public void convert(TravelBill tb) {
        this.billId = tb.serverId;
        this.title = tb.billName;
        this.clientId = String.valueOf(tb.id);
        // If StringUtils.isNull holds for peopleNum, the current quantity is kept, which is 1 on a
        // new object. Otherwise Integer.parseInt runs, and it throws NumberFormatException for
        // text that is not an integer, such as "two".
        this.quantity = StringUtils.isNull(tb.peopleNum) ? this.quantity : Integer.parseInt(tb.peopleNum);

        if (!StringUtils.isNull(tb.travelLine)) {
            // Builds id,name pairs joined by "|||". For travelLine "X,Y", where getCityId returns
            // 10 and 20, cityRoutes becomes "10,X|||20,Y". The pairs are appended to the current
            // cityRoutes, so a second convert on the same object adds to the earlier string
            // instead of replacing it.
            String[] tempArray = tb.travelLine.split(",");
            int len = tempArray.length;
            for (int i = 0; i < len; i++) {
                String cityId = String.valueOf(CityList.getInstance().getCityId(tempArray[i]));
                this.cityRoutes = new StringBuilder(this.cityRoutes).append(cityId).append(",").append(tempArray[i])
                        .append(i == len - 1 ? "" : "|||").toString();
            }
        }
        this.startDate = tb.startDate;
        this.endDate = tb.endDate;
        this.version = tb.version;

        // photoDtoList is replaced with a single photo of power "0" only when
        // FileUtil.encodeBase64File returns a non-empty string for billPic. Otherwise photoDtoList
        // keeps its prior value.
        if (!StringUtils.isNull(tb.billPic)) {
            String picStr = FileUtil.encodeBase64File(tb.billPic);
            if (!StringUtils.isNull(picStr)) {
                photoDtoList = new ArrayList<PhotoResDTO>();
                PhotoResDTO photoDto = new PhotoResDTO();
                photoDto.setPower("0");
                photoDto.setContent(picStr);
                photoDtoList.add(photoDto);
            }
        }
        // Status is set last and defaults to "1". Unlike TallyBookDTO, there is no serverId check,
        // so "2" passes through even without a serverId.
        this.status = StringUtils.isNull(tb.status) ? "1" : tb.status;
    }

    /**
     * Reports the same version that convert copies from the TravelBill.
     */
    @Override
    public int getCurrentVersion() {
        return version;
    }

    /**
     * Uses the same scheme as TallyBookDTO: each field that is not hidden is put under
     * tripBillUploadDtoList[index].name. For example, with index 0 the title goes under
     * tripBillUploadDtoList[0].title. Every field that is not hidden must carry FieldProp, since
     * its type is read without a null check.
     */
    public void buildRequestParams(RequestParams params, final Integer index) throws IllegalAccessException,
            IllegalArgumentException {
        // Only this class's own fields, in no guaranteed order. Each key is distinct, so the order
        // does not matter.
        final Field[] fields = this.getClass().getDeclaredFields();
        // Opens the private fields so that field.get does not throw IllegalAccessException.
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
            // Reads photoDtoList itself rather than the field being visited. Each photo gets its
            // position i and the prefix tripBillUploadDtoList[index]. When the list is null,
            // nothing is added.
            if ("list".equals(type)) {
                if (this.photoDtoList != null) {
                    int len = this.photoDtoList.size();
                    for (int i = 0; i < len; i++) {
                        photoDtoList.get(i).buildRequestParams(params, i, fieldProp.prefix() + "[" + index + "]");
                    }
                }
            } else {
                // All fields set hasPrefix, so each one reaches params. quantity and version
                // arrive boxed as Integer. billId is null when the TravelBill had no serverId, and
                // it is then passed as null.
                if (fieldProp.hasPrefix()) {
                    params.put(fieldProp.prefix() + "[" + index + "]" + "." + fieldName, field.get(this));
                }
            }
        }
    }
}
