/*
 * Plain mutable holder of two type strings, an ID and an int counter; the strings stay null and
 * the counter 0 until set, and no method checks or links the fields.
 */
package com.tallatix.android.model;

/**
 * 某一广告位的广告状态：广告 id 和已读章节计数
 */
public class ADInfo {

    private String type1;
    private String type2;
    private String ID;
    private int num;

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public String getType2() {
        return type2;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
