/*
 * Holds one month's billing summary: an amount and a count for each of four order kinds
 * (circulate-in, circulate-out, first and master), an income and a pay pair, and two history lists
 * whose entries share the nested HistoryArrayBean shape. Every accessor only stores or returns its
 * field, with no checks, conversions or derived values, so each total is whatever the caller last
 * set. Unset numbers read as 0 and unset lists as null, so a zero total cannot be told apart from
 * one never filled in, and the lists need a null check before iterating.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import java.util.List;

public class MonthBillInfo {

    /**
     * Each amount field is a double paired with an int count field of the same prefix; setting one
     * never updates the other, so callers keep each pair consistent themselves.
     */
    private double totalCirculateInOrderAmount;
    private int totalCirculateInOrderCount;
    private double totalCirculateOutOrderAmount;
    private int totalCirculateOutOrderCount;
    private double totalFirstOrderAmount;
    private int totalFirstOrderCount;
    private double totalMasterOrderAmount;
    private int totalMasterOrderCount;
    /**
     * income and pay are stored apart from the four order-kind totals; nothing here sums those
     * totals into them, so they can disagree with the per-kind figures.
     */
    private double income;
    private int incomeOrder;
    private double pay;
    private int payOrder;
    /**
     * Both history lists use the same element type, so the list an entry sits in tells sale from
     * pay, even though each entry also carries its own orderType.
     */
    private List<HistoryArrayBean> saleHistoryArray;
    private List<HistoryArrayBean> payHistoryArray;

    public double getTotalCirculateInOrderAmount() {
        return totalCirculateInOrderAmount;
    }

    public void setTotalCirculateInOrderAmount(double totalCirculateInOrderAmount) {
        this.totalCirculateInOrderAmount = totalCirculateInOrderAmount;
    }

    public int getTotalCirculateInOrderCount() {
        return totalCirculateInOrderCount;
    }

    public void setTotalCirculateInOrderCount(int totalCirculateInOrderCount) {
        this.totalCirculateInOrderCount = totalCirculateInOrderCount;
    }

    public double getTotalCirculateOutOrderAmount() {
        return totalCirculateOutOrderAmount;
    }

    public void setTotalCirculateOutOrderAmount(double totalCirculateOutOrderAmount) {
        this.totalCirculateOutOrderAmount = totalCirculateOutOrderAmount;
    }

    public int getTotalCirculateOutOrderCount() {
        return totalCirculateOutOrderCount;
    }

    public void setTotalCirculateOutOrderCount(int totalCirculateOutOrderCount) {
        this.totalCirculateOutOrderCount = totalCirculateOutOrderCount;
    }

    public double getTotalFirstOrderAmount() {
        return totalFirstOrderAmount;
    }

    public void setTotalFirstOrderAmount(double totalFirstOrderAmount) {
        this.totalFirstOrderAmount = totalFirstOrderAmount;
    }

    public int getTotalFirstOrderCount() {
        return totalFirstOrderCount;
    }

    public void setTotalFirstOrderCount(int totalFirstOrderCount) {
        this.totalFirstOrderCount = totalFirstOrderCount;
    }

    public double getTotalMasterOrderAmount() {
        return totalMasterOrderAmount;
    }

    public void setTotalMasterOrderAmount(double totalMasterOrderAmount) {
        this.totalMasterOrderAmount = totalMasterOrderAmount;
    }

    public int getTotalMasterOrderCount() {
        return totalMasterOrderCount;
    }

    public void setTotalMasterOrderCount(int totalMasterOrderCount) {
        this.totalMasterOrderCount = totalMasterOrderCount;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public int getIncomeOrder() {
        return incomeOrder;
    }

    public void setIncomeOrder(int incomeOrder) {
        this.incomeOrder = incomeOrder;
    }

    public double getPay() {
        return pay;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public int getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(int payOrder) {
        this.payOrder = payOrder;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this object
     * too; it is null until set.
     */
    public List<HistoryArrayBean> getPayHistoryArray() {
        return payHistoryArray;
    }

    public void setPayHistoryArray(List<HistoryArrayBean> payHistoryArray) {
        this.payHistoryArray = payHistoryArray;
    }

    public List<HistoryArrayBean> getSaleHistoryArray() {
        return saleHistoryArray;
    }

    public void setSaleHistoryArray(List<HistoryArrayBean> saleHistoryArray) {
        this.saleHistoryArray = saleHistoryArray;
    }

    /**
     * One history row holds an int day and a string orderTime side by side with no link kept
     * between them, plus a commodity name and count and a double total.
     */
    public static class HistoryArrayBean {

        private int commodityCount;
        private String commodityName;
        private int day;
        private String desc;
        private String orderTime;
        /**
         * orderType is a bare int with no constants defined here, so its meaning lives with the
         * code that writes and reads it.
         */
        private int orderType;
        private double total;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public int getCommodityCount() {
            return commodityCount;
        }

        public void setCommodityCount(int commodityCount) {
            this.commodityCount = commodityCount;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        /**
         * total is stored as given and is not computed from commodityCount, so a row's total and
         * count can disagree when set independently.
         */
        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }
    }
}
