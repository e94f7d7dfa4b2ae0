/*
 * Base response type whose parse methods ignore their input and do nothing.
 */
package com.prirator.suitcase.bean.pub;

import java.io.InputStream;

public class RespBase {
    public void parseJson(String resp) {
    }

    public void parseStream(InputStream is){
    }
}
