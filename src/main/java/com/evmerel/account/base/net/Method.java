/*
 * The request verbs that RequestAsyncTask hands to HttpConnect.connect.
 */
package com.evmerel.account.base.net;

public enum Method {
    GET,
    POST
}
