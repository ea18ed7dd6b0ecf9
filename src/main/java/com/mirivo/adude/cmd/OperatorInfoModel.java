/*
 * Groups one operator's name with seven int/double pairs: Num/Sum, qSur/sSur, qDis/sDis,
 * qSurVal/sSurVal, qDisVal/sDisVal, qVoid/sVoid and qAnul/sAnul. The only constructor takes all
 * fifteen values, so an instance can't be built with part of them. Every pair's values can later
 * be replaced through plain setters, and nothing ties the two values of a pair together or checks
 * their range.
 */
package com.mirivo.adude.cmd;

import java.io.Serializable;

public class OperatorInfoModel implements Serializable {

    private String operName;
    private int Num;
    private double Sum;
    private int qSur;
    private double sSur;
    private int qDis;
    private double sDis;
    /**
     * The Val pairs are stored apart from qSur/sSur and qDis/sDis, and no method here derives one
     * from the other.
     */
    private int qSurVal;
    private double sSurVal;
    private int qDisVal;
    private double sDisVal;
    private int qVoid;
    private double sVoid;
    private int qAnul;
    private double sAnul;

    /**
     * Parameters come in the same order as the fields: the name first, then each int followed by
     * its double.
     */
    public OperatorInfoModel(String operName, int num, double sum, int qSur, double sSur, int qDis, double sDis, int qSurVal, double sSurVal, int qDisVal, double sDisVal, int qVoid, double sVoid, int qAnul, double sAnul) {
        this.operName = operName;
        // The fields Num and Sum differ from the parameters num and sum only by case, so they can
        // be assigned without this.
        Num = num;
        Sum = sum;
        this.qSur = qSur;

        this.sSur = sSur;
        this.qDis = qDis;
        this.sDis = sDis;
        this.qSurVal = qSurVal;
        this.sSurVal = sSurVal;
        this.qDisVal = qDisVal;
        this.sDisVal = sDisVal;
        this.qVoid = qVoid;
        this.sVoid = sVoid;
        this.qAnul = qAnul;
        this.sAnul = sAnul;
    }


    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public double getSum() {
        return Sum;
    }

    public void setSum(double sum) {
        Sum = sum;
    }

    /**
     * Accessor names keep the lowercase field prefix as written, such as getqSur and setsDis.
     */
    public int getqSur() {
        return qSur;
    }

    public void setqSur(int qSur) {
        this.qSur = qSur;
    }

    public double getsSur() {
        return sSur;
    }

    public void setsSur(double sSur) {
        this.sSur = sSur;
    }

    public int getqDis() {
        return qDis;
    }

    public void setqDis(int qDis) {
        this.qDis = qDis;
    }

    public double getsDis() {
        return sDis;
    }

    public void setsDis(double sDis) {
        this.sDis = sDis;
    }

    public int getqSurVal() {
        return qSurVal;
    }

    public void setqSurVal(int qSurVal) {
        this.qSurVal = qSurVal;
    }

    public double getsSurVal() {
        return sSurVal;
    }

    public void setsSurVal(double sSurVal) {
        this.sSurVal = sSurVal;
    }

    public int getqDisVal() {
        return qDisVal;
    }

    public void setqDisVal(int qDisVal) {
        this.qDisVal = qDisVal;
    }

    public double getsDisVal() {
        return sDisVal;
    }

    public void setsDisVal(double sDisVal) {
        this.sDisVal = sDisVal;
    }

    public int getqVoid() {
        return qVoid;
    }

    public void setqVoid(int qVoid) {
        this.qVoid = qVoid;
    }

    public double getsVoid() {
        return sVoid;
    }

    public void setsVoid(double sVoid) {
        this.sVoid = sVoid;
    }

    public int getqAnul() {
        return qAnul;
    }

    public void setqAnul(int qAnul) {
        this.qAnul = qAnul;
    }

    public double getsAnul() {
        return sAnul;
    }

    public void setsAnul(double sAnul) {
        this.sAnul = sAnul;
    }
}
