package com.prirator.baseandroid.net;

import com.prirator.baseandroid.bean.BaseBean;

/**
 * Base of the results of network requests handed to Url.onRequestListener; a bean, so it
 * converts from and to JSON.
 */
public class Response extends BaseBean {
}
