/*
 * Value key naming one student card by schoolId and cardId, usable in hash maps and sets; the
 * constructor is private, so instances come only from the from factories. The tag helpers give
 * keys, cards and orders the same "(schoolId->cardId)" text, so log lines match.
 */
package com.vivo.pay.bridge.campus.bean;

import java.util.Objects;

public class StudentKey {

    public String schoolId;
    public String cardId;

    private StudentKey() {}

    /**
     * Copies both ids at call time; later changes to the card do not change the key.
     */
    public static StudentKey from(CampusCardInfo cardInfo) {
        StudentKey studentKey = new StudentKey();
        studentKey.schoolId = cardInfo.schoolId;
        studentKey.cardId = cardInfo.cardId;
        return studentKey;
    }

    public static StudentKey from(String schoolId, String cardId) {
        StudentKey studentKey = new StudentKey();
        studentKey.schoolId = schoolId;
        studentKey.cardId = cardId;
        return studentKey;
    }

    /**
     * tag("S1", "C9") gives "(S1->C9)"; a null id prints as "null".
     */
    public static String tag(String schoolId, String cardId) {
        return "(" + schoolId + "->" + cardId + ")";
    }

    public static String tag(CampusCardInfo cardInfo) {
        return tag(cardInfo.schoolId, cardInfo.cardId);
    }

    public static String tag(CampusOrderInfo orderInfo) {
        return tag(orderInfo.schoolId, orderInfo.cardId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so only exact StudentKey instances are equal; matching
        // null ids also compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        StudentKey studentKey = (StudentKey) o;
        return Objects.equals(schoolId, studentKey.schoolId) && Objects.equals(cardId, studentKey.cardId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(schoolId, cardId);
    }

    @Override
    public String toString() {
        return tag(schoolId, cardId);
    }
}
