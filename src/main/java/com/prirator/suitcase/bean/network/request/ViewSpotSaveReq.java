/*
 * Turns a viewed spot into a form-encoded POST body for the spot save endpoint. copy fills the
 * public fields from a ViewedSpotItem and the device. outputStream then uses reflection to
 * serialize each field declared on the runtime class as name=value pairs joined by &, and writes
 * them to the given stream. Field defaults, such as "0" for the coordinates and "0.00" for the
 * price, are what gets sent when copy is skipped.
 */
package com.prirator.suitcase.bean.network.request;

import android.content.Context;

import com.prirator.suitcase.bean.db.ViewedSpotItem;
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

/**
 * 保存地点
 * 
 */

@RequestObject(
        requestType = "post",
        outputStream = true,
        hwUrl = "http://api.tripapp.example",
        hasSuffix = true,
        hwPath = "/viewspot/save")
public class ViewSpotSaveReq extends ReqBase {

    public int     spotId;

    public String name         = "";            // 景点名称
    public int     locKey;                          // 城市ID
    public String address      = "";            // 景点地址
    public String longitude    = "0";           // 经度
    public String latitude     = "0";           // 纬度
    public String     price        = "0.00";                // 景点价格    
    public String currency     = "";            // 货币代码
    public String currencyName = "人民币";       // 世界货币名字
    public String deviceNo     = "";            // 设备号

    public void copy( ViewedSpotItem spot, Context context ) {
        spotId = spot.spotId;

        name = spot.name;
        locKey = spot.locKey;
        address = spot.address;
        longitude = spot.getLongitude();
        latitude = spot.getLatitude();
        price = spot.getPrice();

        currencyName = spot.currencyName;
        currency = spot.currency;
        // The currency code is looked up from the currency name when it is missing, or when it is
        // "0" but the name is not 人民币. For example, currency "0" with any other name becomes the
        // moneyid that MoneyList returns for that name. Currency "0" with 人民币 stays "0".
        if (StringUtils.isNull( currency ) || ("0".equals( currency ) && !"人民币".equals( currencyName ))) {
            currency = "" + MoneyList.getMoney( currencyName ).moneyid;
        }
        deviceNo = DeviceUtil.deviceCode( context );
    }

    @Override
    public void outputStream( OutputStream outputStream ) {
        StringBuffer sb = new StringBuffer( "" );

        // getDeclaredFields returns only the fields declared by the runtime class, not those of
        // ReqBase, and the Java spec fixes no order for them, so the order of the pairs may vary.
        final Field[] fields = this.getClass().getDeclaredFields();
        AccessController.doPrivileged( new PrivilegedAction<Void>() {
            public Void run() {
                AccessibleObject.setAccessible( fields, true );
                return null;
            }
        } );

        for (Field f : fields) {
            try {
                // int fields are boxed and never null, so spotId and locKey are always written,
                // for example spotId=12&. Null string fields are left out, and any field whose
                // read or encoding throws is skipped.
                if (f.get( this ) != null) {
                    sb.append( f.getName() ).append( "=" ).append( URLEncoder.encode( f.get( this ).toString(), "UTF-8" ) ).append( "&" );
                }
            } catch (Exception e) {
                continue;
            }
        }

        // Removes the trailing & added after the last pair.
        sb.deleteCharAt( sb.length() - 1 );

        try {
            // URL-encoded text and field names are plain ASCII, so the default charset of getBytes
            // does not change the bytes written.
            ByteArrayInputStream bais = new ByteArrayInputStream( sb.toString().getBytes() );

            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = bais.read( buffer )) != -1) {
                outputStream.write( buffer, 0, count );
            }
            outputStream.flush();
            // The stream passed in is flushed and closed here, so the caller must not write to it
            // afterwards.
            outputStream.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
