/*
 * Carries one group of daily figures as strings, with type recording which group is filled. Each
 * constructor sets only its own group's fields and leaves the rest null. The constructor's
 * argument list fixes the type, except in the typed constructor, which routes its four values
 * according to the type passed. Only the type has an accessor.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

public class DailyInfoModel {

    private final DayInfoType type;

    private String numberOfClients;
    private String sumOfSells;

    private String Pay1;
    private String Pay2;
    private String Pay3;
    private String Pay4;
    private String Pay5;
    private String Pay6;
    private String ForeignPay;

    private String numberOfSurcharges;
    private String sumOfSurcharges;
    private String numberOfDiscounts;
    private String sumOfDiscounts;

    private String numberOfCorrections;
    private String sumOfCorrections;
    private String numberOfAnnulled;
    private String sumOfAnnulled;

    private String numberOfCashIn;
    private String sumOfCashIn;
    private String numberOfCashOut;
    private String sumOfCashOut;
    private String numberOfCashInF;
    private String sumOfCashInF;
    private String numberOfCashOutF;
    private String sumOfCashOutF;

    /**
     * Tagged Payments, like the seven-value constructor, so the type alone does not tell these two
     * groups apart.
     */
    public DailyInfoModel(String NumberOfClients, String SumOfSells) {
        this.type = DayInfoType.Payments;
        this.numberOfClients = NumberOfClients;
        this.sumOfSells = SumOfSells;
    }

    /**
     * The seventh value is stored as ForeignPay.
     */
    public DailyInfoModel(String Pay1, String Pay2, String Pay3, String Pay4, String Pay5, String Pay6, String Pay7) {
        this.type = DayInfoType.Payments;
        this.Pay1 = Pay1;
        this.Pay2 = Pay2;
        this.Pay3 = Pay3;
        this.Pay4 = Pay4;
        this.Pay5 = Pay5;
        this.Pay6 = Pay6;
        this.ForeignPay = Pay7;
    }

    /**
     * The four values are read as surcharge count and sum, then discount count and sum, for
     * DiscountsAndSurcharges. They are read as correction count and sum, then annulled count and
     * sum, for CorrectionsAndAnnulled. Any other type stores none of them but keeps the type
     * given.
     */
    public DailyInfoModel(DayInfoType type, String numberOfSurcharges, String sumOfSurcharges, String numberOfDiscounts, String sumOfDiscounts) {

        this.type = type;

        switch (this.type) {
            case DiscountsAndSurcharges:
                this.numberOfSurcharges = numberOfSurcharges;
                this.sumOfSurcharges = sumOfSurcharges;
                this.numberOfDiscounts = numberOfDiscounts;
                this.sumOfDiscounts = sumOfDiscounts;

                break;
            case CorrectionsAndAnnulled:
                this.numberOfCorrections = numberOfSurcharges;
                this.sumOfCorrections = sumOfSurcharges;
                this.numberOfAnnulled = numberOfDiscounts;
                this.sumOfAnnulled = sumOfDiscounts;

                break;

            default:

                break;
        }

    }

    /**
     * Stores the eight cash-in and cash-out counts and sums, with the F variants in their own
     * fields, and sets the type last.
     */
    public DailyInfoModel(String NumberOfCashIn, String SumOfCashIn, String NumberOfCashOut, String SumOfCashOut, String NumberOfCashInF, String SumOfCashInF, String NumberOfCashOutF, String SumOfCashOutF) {

        this.numberOfCashIn = NumberOfCashIn;
        this.sumOfCashIn = SumOfCashIn;
        this.numberOfCashOut = NumberOfCashOut;
        this.sumOfCashOut = SumOfCashOut;
        this.numberOfCashInF = NumberOfCashInF;
        this.sumOfCashInF = SumOfCashInF;
        this.numberOfCashOutF = NumberOfCashOutF;
        this.sumOfCashOutF = SumOfCashOutF;
        this.type = DayInfoType.CashInAndCashOut;

    }

    public DayInfoType getType() {
        return this.type;
    }

    /**
     * PaymentsStorno and NumberAandSumOfSells are reached only through the typed constructor,
     * which then leaves every figure null.
     */
    public enum DayInfoType {
        Payments,
        PaymentsStorno,
        NumberAandSumOfSells,
        DiscountsAndSurcharges,
        CorrectionsAndAnnulled,
        CashInAndCashOut
    }
}
