/*
 * Base request type whose methods do nothing: doPost(String) always returns an empty string, and
 * doPost() and outputStream have no effect.
 */
package com.prirator.suitcase.bean.pub;

import java.io.OutputStream;

public class ReqBase{
    public String doPost(String url) throws Exception{
        return "";
    }

    public void doPost(){
    }

    public void outputStream(OutputStream ous) {

    }
}
