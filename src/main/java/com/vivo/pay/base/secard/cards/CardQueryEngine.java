/*
 * Runs queries against a secure-element card by sending the card's commands to a per-card class
 * found in the plugin service's detail map, keyed by instance ID. Static methods on that class are
 * located by annotation (preset, request tag, response tag, HCI) and invoked by reflection with a
 * null receiver. Each query resolves the class, runs the preset method (which also checks the
 * class's CardId), appends the tag's request Content, executes it through ApduHandler, then passes
 * that same Content to the tag's response method. Reflection failures are rethrown as
 * SeCardException with an ErrCode.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.secard.apdu.ApduHandler;
import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.CardTagSort;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.plugin.CardPluginMgr;
import com.vivo.pay.base.secard.plugin.ICardPluginService;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.constant.ErrCode;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CardQueryEngine {
    private static final String TAG = "CardQueryEngine";

    /**
     * Returns the first method declared directly on the class that carries CardPreApdu, or null;
     * inherited methods are not searched, and getDeclaredMethods has no defined order, so with
     * several annotated methods the pick is not fixed.
     */
    private static Method findPreSetApduMethod(Class<?> clazz) {
        for (Method method : clazz.getDeclaredMethods()) {
            CardPreApdu preApdu = method.getAnnotation(CardPreApdu.class);
            if (null != preApdu) {
                return method;
            }
        }
        return null;
    }

    private static Method findTargetTagReqMethod(Class<?> clazz, String tag) {
        for (Method method : clazz.getDeclaredMethods()) {
            CardTagReq reqTag = method.getAnnotation(CardTagReq.class);
            if (null != reqTag) {
                String _tag = reqTag.value();
                if (tag.equalsIgnoreCase(_tag)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Method findTargetTagRspMethod(Class<?> clazz, String tag) {
        for (Method method : clazz.getDeclaredMethods()) {
            CardTagRsp rspTag = method.getAnnotation(CardTagRsp.class);
            if (null != rspTag) {
                String _tag = rspTag.value();
                if (tag.equalsIgnoreCase(_tag)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Fails with ERR_COMMON_CLASS_NOT_FOUND when CardPluginMgr has no plugin service; a null map
     * is passed on and rejected by getTarClass.
     */
    private static Map<String, Class<?>> getCardMap() throws SeCardException {
        ICardPluginService pluginSvr = CardPluginMgr.get().getPluginService();
        if (pluginSvr == null) {
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "no plugin service found");
        }
        final Map<String, Class<?>> cardQueryClzMap = pluginSvr.getDetailMap();
        return cardQueryClzMap;
    }

    /**
     * Preset and station request commands go out as one batch, and the station parser reads the
     * results from that same Content. Anything other than a CardDetailBean from the parser,
     * including null, yields null.
     */
    public static CardDetailBean getMOTStation(String instanceId) throws SeCardException {
        try {
            Class<?> clz = getTarClass(instanceId);
            Content apdu = invokePreSetApdu(clz, instanceId);
            if (null == apdu) {
                apdu = new Content();
            }

            Content targetContent = null;
            apdu.getCommandList();

            Method method = findTargetTagReqMethod(clz, "station");
            if (null == method) {
                throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "can not find target tag method");
            }

            // A null receiver means request methods must be static; Method.invoke on an instance
            // method with a null target throws NullPointerException. Appending keeps the preset
            // commands first in the batch.
            targetContent = (Content) method.invoke(null);
            targetContent.getCommandList();
            apdu.append(targetContent);

            ApduHandler.getInstance().execute(apdu);

            method = findTargetTagRspMethod(clz, "station");
            if (null == method) {
                throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "method not found");
            }
            Object dummyInstance = null; // used for static method
            Object obj = method.invoke(dummyInstance, apdu);
            if (!(obj instanceof CardDetailBean)) {
                return null;
            }
            return (CardDetailBean) obj;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_ILLEG_ACCESS, e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_INVOKE_EXCEPTION, e.getMessage());
        }
    }

    /**
     * A missing map or a missing entry for the instance ID ends the query with
     * ERR_COMMON_CLASS_NOT_FOUND.
     */
    private static Class<?> getTarClass(String instanceId) throws SeCardException {
        final Map<String, Class<?>> cardQueryClzMap = getCardMap();
        if (cardQueryClzMap == null) {
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "no class map found");
        }

        Class<?> clz = cardQueryClzMap.get(instanceId);
        if (clz == null) {
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "no queryclass found");
        }

        return clz;
    }

    /**
     * Preset and transaction request commands run as one batch, the transaction parser builds the
     * list, and it is returned newest-first; a null or empty list yields null, not an empty list.
     */
    public static List<CardTransactionBean> getTransactions(String instanceId) throws SeCardException {
        Class<?> clz = getTarClass(instanceId);
        Content apdu = invokePreSetApdu(clz, instanceId);
        if (null == apdu) {
            apdu = new Content();
        }

        Content targetContent = null;
        apdu.getCommandList();

        Method method = findTargetTagReqMethod(clz, "transaction");
        if (null == method) {
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "can not find target tag method");
        }

        if (null == apdu) {
            apdu = new Content();
        }
        try {
            targetContent = (Content) method.invoke(null);
            targetContent.getCommandList();
            apdu.append(targetContent);

            ApduHandler.getInstance().execute(apdu);

            List<CardTransactionBean> needParsed = null;
            method = findTargetTagRspMethod(clz, "transaction");
            if (null == method) {
                throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "method not found");
            }
            Object dummyInstance = null; // used for static method
            needParsed = (List<CardTransactionBean>) method.invoke(dummyInstance, apdu);
            //negative order
            if (needParsed != null && !needParsed.isEmpty()) {
                // Sorts in place by transactionTime descending with plain string comparison, which
                // follows time order only when all times share one fixed-width digit layout; for
                // example "1015" sorts ahead of "0930". An entry with an empty time compares equal
                // to any other entry.
                needParsed.sort(new Comparator<CardTransactionBean>() {
                    @Override
                    public int compare(CardTransactionBean o1, CardTransactionBean o2) {
                        String timeO1 = o1.getTransactionTime();
                        String timeO2 = o2.getTransactionTime();
                        if (!TextUtils.isEmpty(timeO1) && !TextUtils.isEmpty(timeO2)) {
                            return timeO2.compareTo(timeO1);
                        }
                        return 0;
                    }
                });
                return needParsed;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_ILLEG_ACCESS, e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_INVOKE_EXCEPTION, e.getMessage());
        }
        return null;
    }

    /**
     * Fails with NFC_AID_NO_EXIST unless the class's CardId equals instanceId ignoring case; the
     * class must carry CardId, since the annotation is used without a null check. Returns null
     * when there is no preset method, and callers then use an empty Content.
     */
    private static Content invokePreSetApdu(Class<?> clz, String instanceId) throws SeCardException {
        String cardid = clz.getAnnotation(CardId.class).value();
        if (!instanceId.equalsIgnoreCase(cardid)) {
            throw new SeCardException(ErrCode.NFC_AID_NO_EXIST, "instanceId not match");
        }

        Content apdu = null; // no pre apdu cmd

        Method method = findPreSetApduMethod(clz);
        if (null != method) {
            Object dummyInstance = null; // used for static method
            try {
                apdu = (Content) method.invoke(dummyInstance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new SeCardException(ErrCode.ERR_COMMON_CLASS_ILLEG_ACCESS, e.getMessage());
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                throw new SeCardException(ErrCode.ERR_COMMON_CLASS_INVOKE_EXCEPTION, e.getMessage());
            }
        }

        return apdu;
    }

    /**
     * Reads several fields in one session: each tag is sent as its own batch over a channel kept
     * open between batches, and each parser receives the CardDetailBean built by the earlier ones,
     * so fields accumulate into one result. With null or empty allQueries it returns null without
     * executing any command.
     */
    public static CardDetailBean queryCardDetailByAid(String instanceId, List<String> allQueries) throws SeCardException {
        Class<?> clz = getTarClass(instanceId);

        Method method = null;
        Object dummyInstance = null; // used for static method
        CardDetailBean needParsed = null;
        Content apdu;
        apdu = invokePreSetApdu(clz, instanceId);

        CardTagSort cardTagSort = new CardTagSort();
        if (allQueries != null && allQueries.size() > 0) {
            for (String _tag : allQueries) {
                // cardnum, startdate and enddate have no request methods of their own on the card
                // classes; addTagSpec files them under baseinfo, whose parser later gets them from
                // getBusinessTags as its filter list.
                if ("startdate".equalsIgnoreCase(_tag) || "enddate".equalsIgnoreCase(_tag) || "cardnum".equalsIgnoreCase(_tag)) {
                    cardTagSort.addTagSpec(_tag, "baseinfo"); /* need separate list */
                } else if ("A00000063201010510009156000014A1".equalsIgnoreCase(instanceId) && !"station".equalsIgnoreCase(_tag)) {
                    cardTagSort.addTagSpec(_tag, "baseinfo");   // this card reads every tag but station through baseinfo
                } else {
                    cardTagSort.addTag(_tag);
                }
            }

            try {
            for (String _tag : cardTagSort.getTags()) {
                LogUtil.log("each _tag:" + _tag);
                method = findTargetTagReqMethod(clz, _tag);
                if (null == method) {
                    throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "can not find target tag method");
                }

                Content newContent = null;
                // apdu is null only when the class has no preset method; otherwise the preset
                // commands already in it go out with the first tag's request.
                if (null == apdu) {
                    apdu = new Content();
                }
                try {
                    newContent = (Content) method.invoke(dummyInstance);
                    apdu.append(newContent);
                    // The channel stays open so later tags reuse it; the finally block closes it
                    // after a normal end, a break or an exception.
                    ApduHandler.getInstance().executeApduWithoutClose(apdu);
                    method = findTargetTagRspMethod(clz, _tag);
                    if (null == method) {
                        throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "method not found");
                    }
                    // Tags with business tags call the three-parameter parser form used by
                    // baseinfo; others pass only the Content and the bean so far, which is null
                    // for the first tag.
                    if (cardTagSort.needBusinessTags(_tag)) {
                        needParsed = (CardDetailBean) method.invoke(dummyInstance, apdu, needParsed, cardTagSort.getBusinessTags(_tag));
                    } else {
                        needParsed = (CardDetailBean) method.invoke(dummyInstance, apdu, needParsed);
                    }
                    // A failed batch stops all remaining tags, but the fields already parsed are
                    // still returned.
                    if (!apdu.isSucceed()) {
                        break; //exit this card
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new SeCardException(ErrCode.ERR_COMMON_CLASS_ILLEG_ACCESS, e.getMessage());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    throw new SeCardException(ErrCode.ERR_COMMON_CLASS_INVOKE_EXCEPTION, e.getMessage());
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                }
                apdu.clear();
            }
            } finally {
            ApduHandler.getInstance().closeChannel();
            }
            return needParsed;
        }
        return null;
    }

    /**
     * Passes the HCI string to the first declared CardHciTag method; no preset method runs here,
     * so the CardId check is skipped and no command is sent.
     */
    public static HciData reqHciData(String instanceId, String hci) throws SeCardException {
        Class<?> clz = getTarClass(instanceId);

        Method method = null;
        for (Method tmp : clz.getDeclaredMethods()) {
            CardHciTag hciTag = tmp.getAnnotation(CardHciTag.class);
            if (null != hciTag) {
                method = tmp;
                break;
            }
        }

        if (null == method) {
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_NOT_FOUND, "no plugin function found");
        }

        HciData hciData = null;
        try {
            Object dummyInstance = null; // used for static method
            hciData = (HciData) method.invoke(dummyInstance, hci);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_ILLEG_ACCESS, e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new SeCardException(ErrCode.ERR_COMMON_CLASS_INVOKE_EXCEPTION, e.getMessage());
        }
        return hciData;
    }
}
