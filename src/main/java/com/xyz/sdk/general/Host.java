/*
 * Base addresses of the official and mobservice hosts, in http and https forms.
 */
package com.xyz.sdk.general;

public class Host {
    public final static String official="http://www.official.example";
    public final static String mobservice="http://s.mobservice.example";
    public final static String https="https://www.official.example";

}
