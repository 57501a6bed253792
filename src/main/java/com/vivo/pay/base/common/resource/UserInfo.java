/*
 * Empty type used as the user value exchanged by UserInfoService.
 */
package com.vivo.pay.base.common.resource;

public class UserInfo {
}
