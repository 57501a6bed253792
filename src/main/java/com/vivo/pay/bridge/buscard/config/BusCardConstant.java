package com.vivo.pay.bridge.buscard.config;

/**
 * Action and permission strings must match the receivers exactly; a change on one side silently
 * stops delivery.
 */
public class BusCardConstant {

    //quyền nhận quảng bá cập nhật widget
    public static final String BROADCAST_BUSCARD_WIDGET_UPDATE_PERMISSION = "com.vivo.ese.widget.permission.NFC_BUSCARD_UPDATE";

    //tên gói của widget
    public static final String PACKAGE_ESE_WIDGET = "com.vivo.ese.widget";

    //hành động cập nhật widget
    public static final String ACTION_BUSCARD_WIDGET_ALL_UPDATE = "com.vivo.wallet.nfc.bus.update.widget";
    public static final String ACTION_BUSCARD_WIDGET_SWING_UPDATE = "com.vivo.wallet.nfc.bus.update.widget.swing.card";

    //quảng bá kết quả xử lý của ESE
    public static final String ACTION_BUSCARD_ESE_EVENT_RESULT = "ACTION_BUS_ESE_RESULT";
    public static final String BUSCARD_ESE_EVENT_RESULT_KEY = "ACTION_BUS_ESE_RESULT_KEY";
    public static final String BUSCARD_ESE_EVENT_RESULT_BIZTYPE = "ACTION_BUS_ESE_RESULT_BIZTYPE";
    public static final String BUSCARD_ESE_EVENT_RESULT_EXTRA_CARD_NO = "ACTION_BUS_ESE_RESULT_CARD_NO";
    public static final String BUSCARD_ESE_EVENT_RESULT_EXTRA_FAIL_MSG = "ACTION_BUS_ESE_RESULT_FAIL_MSG";
    public static final String BUSCARD_ESE_EVENT_RESULT_EXTRA_FAIL_CODE = "ACTION_BUS_ESE_RESULT_FAIL_CODE";

    //hành động và key của kết quả giao dịch thẻ thường
    public static final String  ACTION_NORMAL_BUSCARD_EVENT_SUCCESS = "action.normal.buscard.event.success";
    public static final String  ACTION_NORMAL_BUSCARD_EVENT_FAILED = "action.normal.buscard.event.failed";
    public static final String  KEY_NORMAL_BUSCARD_TYPE = "key.normal.buscard.type";
    public static final String  KEY_NORMAL_BUSCARD_ERROR_CODE = "key.normal.buscard.error.code";
    public static final String  KEY_NORMAL_BUSCARD_ERROR_MSG = "key.normal.buscard.error.msg";
    public static final String  KEY_NORMAL_BUSCARD_DATA = "key.normal.buscard.data";
    public static final String  KEY_NORMAL_BUSCARD_CARD_NO = "key.normal.buscard.cardno";
    public static final String  KEY_NORMAL_BUSCARD_BIZTYPE  = "key.normal.buscard.biztype";
    public static final String  KEY_NORMAL_BUSCARD_BALANCE = "key.normal.buscard.balance";
    public static final String  KEY_NORMAL_BUSCARD_CREDIT_CODE = "key.normal.buscard.credit.code";
    public static final String  KEY_NORMAL_BUSCARD_CREDIT_MSG = "key.normal.buscard.credit.msg";
    public static final String  KEY_NORMAL_BUSCARD_CREDIT_URL = "key.normal.buscard.credit.url";
    public static final String  KEY_NORMAL_RESULT_INDEX = "key.normal.index";

    //cờ gỡ lỗi
    public static final boolean DEBUG = true;

    public static final String CARD_NO = "cardNo";
    public static final String CARD_CODE = "cardCode";
    public static final String APP_CODE = "appCode";
    public static final String BUS_CARD_NAME = "busCardName";
    public static final String BUS_CARD_AID = "aid";
    //是否可执行换卡操作，1为可以
    public static final int IS_CAN_UPGRADE_CARD = 1;

    public static final String ACTION_TYPE_UPDATE ="update";
    public static final String ACTION_TYPE_TOPUP = "topup";
    public static final String ACTION_TYPE_SHIFT_OUT = "shiftout";
    public static final String ACTION_TYPE_SHIFT_IN = "shiftin";
    public static final String ACTION_TYPE_DELETE_APP = "deleteapp";
    public static final String ACTION_TYPE_ISSUE_AND_TOPUP = "issueTopup";


    //Loại nghiệp vụ của đơn hàng
    public static final String BIZTYPE_ISSUERCARD = "1";
    public static final String BIZTYPE_TOPUP = "2";
    public static final String BIZTYPE_ISSUE_AND_TOPUP = "3";
    public static final String BIZTYPE_SHIFT_OUT = "4";
    public static final String BIZTYPE_SHIFT_IN = "5";
    public static final String BIZTYPE_DELETE_APP = "6";


    //mã đơn hàng khả nghi và trạng thái đơn hàng
    public static final String DOUBT_ORDER_DEFAULT_CODE = "2020";
    public static final String ORDER_STATUS_SUCCESS = "1";
    public static final String ORDER_STATUS_DEFAULT = "0";


    //Loại thao tác TSM
    public static final String TSM_CREATETRAFFICCARD = "1";//Tạo thẻ giao thông
    public static final String TSM_LOCKCARD = "2";//Khóa thẻ giao thông
    public static final String TSM_DELETECARD = "3";//Xóa thẻ giao thông
    public static final String TSM_UPDATECARD = "4";//Cập nhật thẻ giao thông

    //Tên bước yêu cầu tương ứng
    public static final String TSM_BEGIN_STEP = "BOF";
    public static final String TSM_END_STEP = "EOF";
    public static final String WALLET_REQUEST_TSM_STEP = "TSM";

    //trạng thái thẻ，0:khởi tạo，1:thành công，2:thất bại，3:đang cài đặt，4:thành công một phần
    public static final String CARD_STATUS_INIT = "0";
    public static final String CARD_STATUS_SUCCESS = "1";
    public static final String CARD_STATUS_FAIL = "2";
    public static final String CARD_STATUS_INSTALL = "3";
    public static final String CARD_STATUS_PART_SUCCESS = "4";

    //thẻ tải xuống im lặng
    public static final int IS_SILENT_CARD = 1;
    public static final int IS_NOT_SILENT_CARD = 0;

    //NFCcard BUS
    public static final String BUNDLE_KEY_NFC_SOURCE_PAGE = "nfc_source_page";

    //Nguồn hiển thị bản ghi giao dịch
    public static final String TRANS_RECORD_SHOW_STATION = "1";
    public static final String TRANS_RECORD_SHOW_SERVER = "2";
    public static final String TRANS_RECORD_SHOW_ESE = "3";

    //TSM thành công trả về mã
    public static final String TSM_SUCCESS_CODE = "000000";

    //thanh toán id
    public static final String PAY_APP_ID = "YOUR_PAY_APP_ID";
    //result
    public static final String BUSCARD_ESE_EVENT_RESULT_SUCCESS = "1";
    public static final String BUSCARD_ESE_EVENT_RESULT_FAIL = "2";

}
