/*
 * Plain enum constants with no fields or methods; ordinals follow declaration order.
 */
package com.vivo.pay.buscard.constant;

/**
 * 城市编号
 */
public enum  CardCode {
    LNT,JJJ,GDSZT,WHT,XMT,CAT,CQT,QDT,GXT,LCT,JLT,HFT,HEBT,HNT,NBT,HBYKT,TZYKT,JSYKT,JSSZT,SHT,
    SHT_MOT,
    NCT,
    YJK,
    HAT
}
