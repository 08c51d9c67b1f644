/*
 * Plain holder of one order that the helper's pay reads. Nothing is checked here, so empty strings
 * or zero amounts pass through as set.
 */
package weltatra.superniu.android.sdk.open;

/**
 * The order that the game fills in before it calls pay.
 */
public class NiuSuperPayParams {

    private String niuOrderId;
    private String currencyName;
    /**
     * The tests expect the channel to receive payAmount times goodMultiple: 6 and 100 reach the
     * pay call as 600.
     */
    private int payAmount;
    private int goodMultiple;
    /**
     * The tests expect the channel's order text to be niuOrderId, a bar, then this text, for
     * example "A100|60 gems".
     */
    private String orderDesc;

    public String getNiuOrderId() {
        return niuOrderId;
    }

    public void setNiuOrderId(String niuOrderId) {
        this.niuOrderId = niuOrderId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getGoodMultiple() {
        return goodMultiple;
    }

    public void setGoodMultiple(int goodMultiple) {
        this.goodMultiple = goodMultiple;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }
}
