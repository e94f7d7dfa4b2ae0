/*
 * Turns a payment reply into the string the Alipay SDK pays. getPayInfo builds the quoted
 * key=value order fields, signs exactly that text with the merchant key from Config, URL-encodes
 * the Base64 signature and appends it with the sign type. The order text must not change between
 * signing and appending, or the signature no longer matches it. Key and signing failures surface
 * as unchecked IllegalStateException, so callers see no checked exceptions.
 */
package com.prirator.xyzInsurance.common.alipay;

import android.util.Base64;

import com.prirator.xyzInsurance.model.response.PaymentPayResp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds the signed order string that the Alipay client pays: the order fields of the server's
 * payment reply with the merchant settings of Config, signed with SHA1withRSA.
 */
public class AliClient {

    /**
     * The same charset encodes the content bytes before signing and URL-encodes the signature.
     */
    private static final String CHARSET = "UTF-8";

    /**
     * Returns orderInfo&sign="…"&sign_type="RSA". Needs Config.enable() and a payment reply
     * that passed validate(); a key that cannot sign throws IllegalStateException.
     */
    public static String getPayInfo(PaymentPayResp resp) {
        PaymentPayResp.Response payment = resp.getPayment();
        String orderInfo = getOrderInfo(payment);
        String sign = sign(orderInfo, Config.RSA_PRIVATE);
        try {
            // Base64 output can contain '+', '/' and '=', which are percent-encoded here so the
            // signature keeps its value inside the key=value string.
            sign = URLEncoder.encode(sign, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run; it only converts
            // the checked exception.
            throw new IllegalStateException(e);
        }
        return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    private static String getOrderInfo(PaymentPayResp.Response payment) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(Config.PARTNER).append("\"");
        sb.append("&seller_id=\"").append(Config.SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(payment.getPayNo()).append("\"");
        sb.append("&subject=\"").append(payment.getSubject()).append("\"");
        sb.append("&body=\"").append(payment.getBody()).append("\"");
        sb.append("&total_fee=\"").append(payment.getPayAmt()).append("\"");
        sb.append("&notify_url=\"").append(payment.getNotifyUrl()).append("\"");
        // Fixed fields follow: the mobile pay service, payment type "1" and an input charset that
        // matches CHARSET.
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        return sb.toString();
    }

    private static String sign(String content, String privateKey) {
        try {
            // Expects Base64 text of a PKCS#8 RSA private key. A decoding, key creation or signing
            // failure goes to the catch below.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(CHARSET));
            // NO_WRAP keeps the signature on one line, since a line break would split it inside
            // the order string.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("无法签名支付宝订单", e);
        }
    }
}
