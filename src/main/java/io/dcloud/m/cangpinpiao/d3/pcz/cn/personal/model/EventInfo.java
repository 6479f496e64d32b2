/*
 * Carries one activity's settings and the current user's state in it as a mutable bean whose
 * getters and setters only read and write fields one to one. Reward counts are kept per source, as
 * registration, sharing, seven separate day slots and a clock-in total, and the class never
 * combines them. The three user flags start false and every int starts at 0, so an object filled
 * only partly reports those defaults for the missing values.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

/**
 * 活动对象
 */
public class EventInfo {

    private String activityAdImageUrl;
    private String activityDesc;
    private String activityName;
    private int activityStatus;
    private int activityType;
    /**
     * commodityGeted and commodityPerUser are separate counters, and nothing here compares them or
     * stops the first from exceeding the second.
     */
    private int commodityGeted;
    private int commodityPerUser;
    private int id;
    private int registerDraw;
    private int shareDraw;
    /**
     * Kept as a whole int with no range check, so a value like 150 or -5 is stored unchanged and
     * any percentage arithmetic is left to the caller.
     */
    private int firstBatchOrderPercentage;
    /**
     * The days are seven fixed fields rather than an array, so day N maps to dayNDraw only by
     * name: code working from a computed day index has to switch over the seven getters, and there
     * is no slot for an eighth day.
     */
    private int day1Draw;
    private int day2Draw;
    private int day3Draw;
    private int day4Draw;
    private int day5Draw;
    private int day6Draw;
    private int day7Draw;
    /**
     * Begin, create and end times are raw strings, and nothing parses them or checks that the
     * begin time precedes the end time.
     */
    private String timeActivityBegin;
    private String timeActivityCreate;
    private String timeActivityEnd;
    /**
     * The boolean getters use the isX form, so the bean property names are alreadyRegister,
     * alreadyAuth and alreadyClockInToday.
     */
    private boolean alreadyRegister;
    private boolean alreadyAuth;
    private boolean alreadyClockInToday;
    /**
     * Stored independently of day1Draw through day7Draw: setting each day to 1 does not make this
     * 7, and it stays whatever setTotalClockInDraw last received, or 0 if that was never called.
     */
    private int totalClockInDraw;

    public int getTotalClockInDraw() {
        return totalClockInDraw;
    }

    public void setTotalClockInDraw(int totalClockInDraw) {
        this.totalClockInDraw = totalClockInDraw;
    }

    public String getActivityAdImageUrl() {
        return activityAdImageUrl;
    }

    public void setActivityAdImageUrl(String activityAdImageUrl) {
        this.activityAdImageUrl = activityAdImageUrl;
    }

    public boolean isAlreadyRegister() {
        return alreadyRegister;
    }

    public void setAlreadyRegister(boolean alreadyRegister) {
        this.alreadyRegister = alreadyRegister;
    }

    public boolean isAlreadyAuth() {
        return alreadyAuth;
    }

    public void setAlreadyAuth(boolean alreadyAuth) {
        this.alreadyAuth = alreadyAuth;
    }

    public boolean isAlreadyClockInToday() {
        return alreadyClockInToday;
    }

    public void setAlreadyClockInToday(boolean alreadyClockInToday) {
        this.alreadyClockInToday = alreadyClockInToday;
    }

    public int getFirstBatchOrderPercentage() {
        return firstBatchOrderPercentage;
    }

    public void setFirstBatchOrderPercentage(int firstBatchOrderPercentage) {
        this.firstBatchOrderPercentage = firstBatchOrderPercentage;
    }

    public int getDay1Draw() {
        return day1Draw;
    }

    public void setDay1Draw(int day1Draw) {
        this.day1Draw = day1Draw;
    }

    public int getDay2Draw() {
        return day2Draw;
    }

    public void setDay2Draw(int day2Draw) {
        this.day2Draw = day2Draw;
    }

    public int getDay3Draw() {
        return day3Draw;
    }

    public void setDay3Draw(int day3Draw) {
        this.day3Draw = day3Draw;
    }

    public int getDay4Draw() {
        return day4Draw;
    }

    public void setDay4Draw(int day4Draw) {
        this.day4Draw = day4Draw;
    }

    public int getDay5Draw() {
        return day5Draw;
    }

    public void setDay5Draw(int day5Draw) {
        this.day5Draw = day5Draw;
    }

    public int getDay6Draw() {
        return day6Draw;
    }

    public void setDay6Draw(int day6Draw) {
        this.day6Draw = day6Draw;
    }

    public int getDay7Draw() {
        return day7Draw;
    }

    public void setDay7Draw(int day7Draw) {
        this.day7Draw = day7Draw;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getCommodityGeted() {
        return commodityGeted;
    }

    public void setCommodityGeted(int commodityGeted) {
        this.commodityGeted = commodityGeted;
    }

    public int getCommodityPerUser() {
        return commodityPerUser;
    }

    public void setCommodityPerUser(int commodityPerUser) {
        this.commodityPerUser = commodityPerUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRegisterDraw() {
        return registerDraw;
    }

    public void setRegisterDraw(int registerDraw) {
        this.registerDraw = registerDraw;
    }

    public int getShareDraw() {
        return shareDraw;
    }

    public void setShareDraw(int shareDraw) {
        this.shareDraw = shareDraw;
    }

    public String getTimeActivityBegin() {
        return timeActivityBegin;
    }

    public void setTimeActivityBegin(String timeActivityBegin) {
        this.timeActivityBegin = timeActivityBegin;
    }

    public String getTimeActivityCreate() {
        return timeActivityCreate;
    }

    public void setTimeActivityCreate(String timeActivityCreate) {
        this.timeActivityCreate = timeActivityCreate;
    }

    public String getTimeActivityEnd() {
        return timeActivityEnd;
    }

    public void setTimeActivityEnd(String timeActivityEnd) {
        this.timeActivityEnd = timeActivityEnd;
    }

}
