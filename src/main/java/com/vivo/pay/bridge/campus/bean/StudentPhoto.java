/*
 * Holds a single string, studentImg, as a public field with no behaviour.
 */
package com.vivo.pay.bridge.campus.bean;

public class StudentPhoto {
    public String studentImg;
}
