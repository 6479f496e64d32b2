/*
 * Holds one invoice header record and makes it Parcelable so it can be passed between Android
 * components. The Parcel constructor and writeToParcel handle the same eight fields in the same
 * order, and CREATOR rebuilds instances from that stream. Because the only declared constructor
 * takes a Parcel, the class has no no-argument constructor.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发票抬头实体
 */
public class InvoiceInfo implements Parcelable {

    private int content;
    private String enterpriseName;
    private int id;
    private String personName;
    private String registerCode;
    private String timeCreate;
    private int titleType;
    private int userId;

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, string, int, string,
     * string, string, int, int), so adding or moving a field in one method without the other
     * shifts every later read onto the wrong value.
     */
    protected InvoiceInfo(Parcel in) {
        content = in.readInt();
        enterpriseName = in.readString();
        id = in.readInt();
        personName = in.readString();
        registerCode = in.readString();
        timeCreate = in.readString();
        titleType = in.readInt();
        userId = in.readInt();
    }

    /**
     * Required by Parcelable, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<InvoiceInfo> CREATOR = new Creator<InvoiceInfo>() {
        @Override
        public InvoiceInfo createFromParcel(Parcel in) {
            return new InvoiceInfo(in);
        }

        @Override
        public InvoiceInfo[] newArray(int size) {
            return new InvoiceInfo[size];
        }
    };

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null, because Parcel writes a null marker and readString returns
        // null on the reading side.
        dest.writeInt(content);
        dest.writeString(enterpriseName);
        dest.writeInt(id);
        dest.writeString(personName);
        dest.writeString(registerCode);
        dest.writeString(timeCreate);
        dest.writeInt(titleType);
        dest.writeInt(userId);
    }
}
