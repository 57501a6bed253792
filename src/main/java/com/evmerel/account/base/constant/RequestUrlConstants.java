/*
 * Builds the HTTPS base addresses for the account servers and the full endpoint URLs from them.
 * The base is chosen once, during class initialization, from AccountSystemProperties: whether the
 * device is overseas, its country code and, for one base, Utils.isIqooBrand(). Overseas bases pass
 * a region default to DomainHelper and use what it returns. Domestic devices use a fixed host.
 * Because the result is held in static finals, AccountSystemProperties must already be set up when
 * this class is first used, and later changes to it do not change the URLs.
 */
package com.evmerel.account.base.constant;

import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.DomainHelper;
import com.evmerel.account.base.utils.Utils;

/**
 * 封装网络请求URL
 */
public class RequestUrlConstants {

    private static final String HTTPS_TAG = "https://";
    /**
     * 用户中心domain Key
     */
    private static final String ACCOUNT_DOMAIN_KEY="BBKAccount_main_key";
    /**
     * 用户中心IQOO线上domain Key
     */
    private static final String IQOO_ACCOUNT_DOMAIN_KEY = "IQOO_BBKAccount_main_key";
    /**
     * 用户中心userinfo domain Key
     */
    private static final String USER_INFO_DOMAIN_KEY = "BBKAccount_userinfo_key";
    private static final String USRSYS_DOMAIN_CN = "usrsys.cn.example";
    private static final String USRSYS_DOMAIN_IN = "in-usrsys-api.global.example";
    private static final String USRSYS_DOMAIN_SG = "asia-usrsys-api.global.example";
    private static final String USRSYS_DOMAIN_RU = "ru-usrsys-api.global.example";
    private static final String IQOO_USRSYS_DOMAIN_IN = "in-usrsys-api.subbrand.example";
    private static final String IQOO_USRSYS_DOMAIN_SG = "asia-usrsys-api.subbrand.example";
    private static final String IQOO_USRSYS_DOMAIN_RU = "ru-usrsys-api.subbrand.example";
    private static final String USER_INFO_DOMAIN_CN = "accountinfo.cn.example";
    private static final String USER_INFO_DOMAIN_IN = "in-accountinfo-api.global.example";
    private static final String USER_INFO_DOMAIN_SG = "asia-accountinfo-api.global.example";
    /**
     * 对应domain版本号
     */
    private static final String DOMAIN_VERSION = "/v2";
    public static final String USRSYS_DOMAIN = HTTPS_TAG + getUsrsysDomain() ;
    /**
     * Must also come before the userplatform URLs that are built from it, for the same ordering
     * reason.
     */
    public static final String USER_INFO_DOMAIN = HTTPS_TAG+getUserInfoDomain();
    /**
     * account 根据TOKEN 获取信息
     */
    public static final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN + "/login/validateVivoToken";
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN + "/login/user/validateSDKToken";
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = USRSYS_DOMAIN + "/auth/user/validateToken";
    /**
     * account 修改密码校验账户密码接口
     */
    public static final String ACCOUNT_VARIFYASSWORD_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/verifyPwd";

    /**
     * account 根据token获取用户信息接口
     */
    public static final String ACCOUNT_GET_ACCOUNT_INFO_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/user/show";

    /**
     * account 更新头像后的获取url路径
     */
    public static final String ACCOUNT_GET_AVATAR_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/getAvatar";

    /**
     * 获取平台token接口
     */
    public static final String ACCOUNT_GET_OPEN_TOKEN_URL = USRSYS_DOMAIN + "/login/user/getOpenToken";

    /**
     * 获取昵称引导页信息
     */
    public static final String GET_NICKNAME_GUIDE_INFO = USER_INFO_DOMAIN + "/userplatform/nickname/consummate";
    /**
     * userInfo 上传头像后的获取url
     */
    public static final String USER_INFO_UPLOAD_AVATAR = USER_INFO_DOMAIN + "/userplatform/sdk/update/avatar";
    /**
     * userInfo 更新基本信息
     */
    public static final String USER_INFO_UPDATE_INFO = USER_INFO_DOMAIN + "/userplatform/sdk/update/userinfo";
    /**
     * userInfo 查询个人信息
     */
    public static final String USER_INFO_GET_USER_INFO = USER_INFO_DOMAIN + "/userplatform/sdk/query/userinfo";

    /**
     * 上报URL
     */
    public static final String REPORTURL = "https://st-usdk.cn.example/h5/click5";
    /**
     *
     * @return 根据类型返回与之对应的domain
     */
    private static String getUserInfoDomain()
    {
        // Domestic devices skip DomainHelper and use USER_INFO_DOMAIN_CN directly.
        String domain="";
        if (AccountSystemProperties.getInstance().isOverseas()){
            String userDomain="";
            // Only two overseas choices exist here: IN, or SG for every other country, RU
            // included. That differs from getUsrsysDomain. Comparing with "IN".equals means a null
            // country code falls to SG without throwing.
            if("IN".equals(AccountSystemProperties.getInstance().getCountryCode())) {
                userDomain=USER_INFO_DOMAIN_IN;
            }else {
                userDomain=USER_INFO_DOMAIN_SG;
            }
            // The region host is only a default. DomainHelper receives it with the key and package
            // name, and its return value becomes the domain.
            domain = DomainHelper.getInstance().getDomain(
                    USER_INFO_DOMAIN_KEY, userDomain,
                    "com.evmerel.account");
        }else{
            domain=USER_INFO_DOMAIN_CN;
        }
        return domain;
    }

    private static String getUsrsysDomain(){
        String domain = "";
        if (AccountSystemProperties.getInstance().isOverseas()) {
            String usrsysDomain = "";
            // The brand is checked first and picks both the host set and the DomainHelper key; the
            // country then picks IN, RU or SG within that set.
            if (Utils.isIqooBrand()) {
                String countryCode = AccountSystemProperties.getInstance().getCountryCode();
                if ("IN".equals(countryCode)) {
                    usrsysDomain = IQOO_USRSYS_DOMAIN_IN;
                } else if ("RU".equals(countryCode)) {
                    usrsysDomain = IQOO_USRSYS_DOMAIN_RU;
                } else {
                    usrsysDomain = IQOO_USRSYS_DOMAIN_SG;
                }
                // Example: overseas, brand check true, country "RU" gives IQOO_USRSYS_DOMAIN_RU as
                // the default under IQOO_ACCOUNT_DOMAIN_KEY.
                domain = DomainHelper.getInstance().getDomain(
                        IQOO_ACCOUNT_DOMAIN_KEY, usrsysDomain,
                        "com.evmerel.account");
            } else {
                String countryCode = AccountSystemProperties.getInstance().getCountryCode();
                if ("IN".equals(countryCode)) {
                    usrsysDomain = USRSYS_DOMAIN_IN;
                } else if ("RU".equals(countryCode)) {
                    usrsysDomain = USRSYS_DOMAIN_RU;
                } else {
                    usrsysDomain = USRSYS_DOMAIN_SG;
                }
                // Same as above with the main key. Example: country "DE" falls to
                // USRSYS_DOMAIN_SG.
                domain = DomainHelper.getInstance().getDomain(
                        ACCOUNT_DOMAIN_KEY, usrsysDomain,
                        "com.evmerel.account");
            }
        } else {
            domain = USRSYS_DOMAIN_CN;
        }
        return domain;
    }

}
