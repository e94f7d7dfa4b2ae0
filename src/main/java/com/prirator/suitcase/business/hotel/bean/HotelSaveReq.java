/*
 * Builds the body of a hotel save request. copy fills the public fields from a HoteledItem plus
 * the device code, repairing the currency id when needed. outputStream then reflects over the
 * fields declared in this class and writes them as a URL-encoded form body, name=value pairs
 * joined by &, to the given stream, which it closes.
 */
package com.prirator.suitcase.business.hotel.bean;

import android.content.Context;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.pub.ReqBase;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.annotation.RequestObject;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.AccessController;
import java.security.PrivilegedAction;

@RequestObject(hwUrl = "http://api.travel.example", hwPath = "/hotel/save", requestType = "post", outputStream = true, hasSuffix = true)
public class HotelSaveReq extends ReqBase {

    public int hotelId;
    public int locKey;
    public String name = "";
    public String address = "";
    public String longitude = "0";
    public String latitude = "0";
    public String price = "0.00";
    /**
     * 貨幣編號 參考列表
     */
    public String currency = "";
    /**
     * 貨幣名字
     */
    public String currencyName = "人民币";

    public String phone1 = "";

    public String phone2 = "";

    public String deviceNo = "";

    public void copy(HoteledItem hoted, Context context) {
        hotelId = hoted.hotelId;
        name = hoted.name;
        locKey = hoted.locKey;
        address = hoted.address;
        longitude = hoted.getLongitude();
        latitude = hoted.getLatitude();
        price = hoted.getPrice();
        currency = hoted.currency;
        currencyName = hoted.currencyName;
        // An empty currency id, or id "0" with a name other than 人民币, is looked up by name in
        // MoneyList; e.g. "0" with "美元" becomes that entry's moneyid, while "0" with 人民币 is kept
        // as is.
        if (StringUtils.isNull(currency) || ("0".equals(currency) && !"人民币".equals(currencyName))) {
            currency = MoneyList.getMoney(currencyName).moneyid + "";
        }
        phone1 = hoted.phone1;
        phone2 = hoted.phone2;
        deviceNo = DeviceUtil.deviceCode(context);
    }

    @Override
    public void outputStream(OutputStream os) {
        final StringBuffer sb = new StringBuffer("");
        // getDeclaredFields covers only fields declared in this class, not those of ReqBase, so
        // only these eleven fields can reach the body.
        final Field[] fields = this.getClass().getDeclaredFields();
        AccessController.doPrivileged(new PrivilegedAction<Void>() {

            @Override
            public Void run() {
                AccessibleObject.setAccessible(fields, true);
                return null;
            }
        });
        for (Field field : fields) {
            try {
				// Null fields are skipped; the int fields are boxed and so always written, e.g.
				// hotelId=12. A field that throws while being read is silently left out.
				if (field.get(this) != null) {// 判断不为空
				    sb.append(field.getName());
				    sb.append("=");
				    sb.append(URLEncoder.encode(field.get(this).toString(), "UTF-8"));
				    sb.append("&");
				}
			} catch (Exception e) {
			}
        }
        // Drops the trailing & so the body ends on the last value, e.g. ...&deviceNo=abc.
        sb.deleteCharAt(sb.length() - 1);// 去掉最后一个&
        try {
            // Values are already percent-encoded as UTF-8 and the names are ASCII, so the
            // default-charset bytes are ASCII. The body is copied in 1024-byte chunks, then the
            // stream is flushed and closed, so callers must not write to it afterwards.
            ByteArrayInputStream bis = new ByteArrayInputStream(sb.toString().getBytes());
            byte[] buff = new byte[1024];
            int len = -1;
            while ((len = bis.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();
            os.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
