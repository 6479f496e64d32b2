/*
 * Holds a set of account values for one user: balances and amounts as doubles, order and message
 * counts as ints, flags as booleans, and names and the avatar as text. Each field has a getter and
 * setter that store and return it unchanged. There is no logic or validation, so unset numbers
 * read 0, booleans false and strings null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model;

public class MyPageInfo {
    private double cashReward;//开奖代金券张数
    private double balance;//馨币
    private double increase;//云币
    /**
     * myConsign is a double like the balance fields, so it can carry fractions, though decimals
     * such as 0.1 are not held exactly.
     */
    private double myConsign;
    private String areaServiceUserName;
    private String avatar;
    private int circulateOrderNum;   //点励订单数量
    private int firstOrderNum;   //新品认领订单数
    /**
     * isAttestation is reached through isIsAttestation and setIsAttestation, so bean-style tools
     * see a property named isAttestation.
     */
    private boolean isAttestation;
    /**
     * isRead is an int, not a boolean; values are kept as given, with no mapping to true or false
     * here.
     */
    private int isRead;
    private String masterShop;
    private String nickName;
    /**
     * The counts here are ints defaulting to 0, so an unset count and a real zero look the same.
     */
    private int noticeNewsCount;
    private int offsetOrderNum;
    private int pickingOrderNum;
    private int points;   //云匣积分
    /**
     * totalInAmount and totalOutAmount are stored independently, and no net figure is derived from
     * them: with 300.0 in and 120.5 out, the class holds just those two numbers.
     */
    private double totalInAmount;
    private double totalOutAmount;
    private int userId;
    /**
     * The getter for this flag uses the get prefix, so it is read with getIchTicketActivity rather
     * than an is-style name.
     */
    private boolean ichTicketActivity;
    /**
     * ichTicketNum is a count separate from the ichTicketActivity flag; setting one does not
     * change the other.
     */
    private int ichTicketNum;

    public int getIchTicketNum() {
        return ichTicketNum;
    }

    public void setIchTicketNum(int ichTicketNum) {
        this.ichTicketNum = ichTicketNum;
    }

    public double getCashReward() {
        return cashReward;
    }

    public void setCashReward(double cashReward) {
        this.cashReward = cashReward;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getIncrease() {
        return increase;
    }

    public void setIncrease(double increase) {
        this.increase = increase;
    }

    public boolean getIchTicketActivity() {
        return ichTicketActivity;
    }

    public void setIchTicketActivity(boolean ichTicketActivity) {
        this.ichTicketActivity = ichTicketActivity;
    }

    public double getMyConsign() {
        return myConsign;
    }

    public void setMyConsign(double myConsign) {
        this.myConsign = myConsign;
    }

    public String getMasterShop() {
        return masterShop;
    }

    public void setMasterShop(String masterShop) {
        this.masterShop = masterShop;
    }

    public String getAreaServiceUserName() {
        return areaServiceUserName;
    }

    public void setAreaServiceUserName(String areaServiceUserName) {
        this.areaServiceUserName = areaServiceUserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCirculateOrderNum() {
        return circulateOrderNum;
    }

    public void setCirculateOrderNum(int circulateOrderNum) {
        this.circulateOrderNum = circulateOrderNum;
    }

    public int getFirstOrderNum() {
        return firstOrderNum;
    }

    public void setFirstOrderNum(int firstOrderNum) {
        this.firstOrderNum = firstOrderNum;
    }

    public boolean isIsAttestation() {
        return isAttestation;
    }

    public void setIsAttestation(boolean isAttestation) {
        this.isAttestation = isAttestation;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNoticeNewsCount() {
        return noticeNewsCount;
    }

    public void setNoticeNewsCount(int noticeNewsCount) {
        this.noticeNewsCount = noticeNewsCount;
    }

    public int getOffsetOrderNum() {
        return offsetOrderNum;
    }

    public void setOffsetOrderNum(int offsetOrderNum) {
        this.offsetOrderNum = offsetOrderNum;
    }

    public int getPickingOrderNum() {
        return pickingOrderNum;
    }

    public void setPickingOrderNum(int pickingOrderNum) {
        this.pickingOrderNum = pickingOrderNum;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public double getTotalInAmount() {
        return totalInAmount;
    }

    public void setTotalInAmount(double totalInAmount) {
        this.totalInAmount = totalInAmount;
    }

    public double getTotalOutAmount() {
        return totalOutAmount;
    }

    public void setTotalOutAmount(double totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }

    private int getUserId() {
        return userId;
    }

    private void setUserId(int userId) {
        this.userId = userId;
    }
}
