/*
 * Shares the standard 64-character Base64 alphabet and the '=' padding character within this
 * package.
 */
package com.prirator.suitcase.business.translate.util;

class Shared {

    // Base64 填充字符
    static char pad = '=';

    // Base64 字符表
    static String chars =

    "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +

            "abcdefghijklmnopqrstuvwxyz" +

            "0123456789+/";
}
