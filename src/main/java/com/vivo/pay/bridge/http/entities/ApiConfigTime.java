/*
 * Pairs an API name and address with a long apiTime that stays 0 until set.
 */
package com.vivo.pay.bridge.http.entities;

public class ApiConfigTime{
    public String apiName;
    public String apiAddress;
    public long apiTime;
}
