/*
 * Carries four int ids, a remak string and a flat list of OrderCommodity entries as a Parcelable.
 * QFOParame groups commodities under OrderItemsJsonBean entries that each hold one produceUseId.
 * Here, every OrderCommodity carries its own produceUseId next to its commodityId and detail ids.
 * writeToParcel and the Parcel constructor walk the fields in the same order, and the list travels
 * as a typed list through OrderCommodity.CREATOR.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaveFirstOrderParame implements Parcelable{

    private int addressId;
    private int planId;
    private int takeType;
    private int invoiceId;
    private String remak;
    private List<OrderCommodity> orderCommodityList;

    public int getAddressId() {
        return addressId;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getRemak() {
        return remak;
    }

    public void setRemak(String remak) {
        this.remak = remak;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    public List<OrderCommodity> getOrderCommodityList() {
        return orderCommodityList;
    }

    public void setOrderCommodityList(List<OrderCommodity> orderCommodityList) {
        this.orderCommodityList = orderCommodityList;
    }

    public SaveFirstOrderParame() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With addressId 3, planId 1, takeType 2 and invoiceId 0, the parcel begins 3, 1, 2, 0,
        // followed by the string and the list. Reordering these writes without the same change in
        // the Parcel constructor shifts every later field.
        dest.writeInt(this.addressId);
        dest.writeInt(this.planId);
        dest.writeInt(this.takeType);
        dest.writeInt(this.invoiceId);
        // writeString accepts null and readString returns it as null, so an unset remak survives
        // the round trip.
        dest.writeString(this.remak);
        // Typed list: no class names are written, and a null list is written as -1 and read back
        // as null by createTypedArrayList.
        dest.writeTypedList(this.orderCommodityList);
    }

    protected SaveFirstOrderParame(Parcel in) {
        this.addressId = in.readInt();
        this.planId = in.readInt();
        this.takeType = in.readInt();
        this.invoiceId = in.readInt();
        this.remak = in.readString();
        this.orderCommodityList = in.createTypedArrayList(OrderCommodity.CREATOR);
    }

    public static final Parcelable.Creator<SaveFirstOrderParame> CREATOR = new Parcelable.Creator<SaveFirstOrderParame>() {
        @Override
        public SaveFirstOrderParame createFromParcel(Parcel source) {
            return new SaveFirstOrderParame(source);
        }

        @Override
        public SaveFirstOrderParame[] newArray(int size) {
            return new SaveFirstOrderParame[size];
        }
    };

    public static class OrderCommodity implements Parcelable {
        private int produceUseId;
        private int commodityId;
        private List<Integer> detailIds;

        public int getProduceUseId() {
            return produceUseId;
        }

        public void setProduceUseId(int produceUseId) {
            this.produceUseId = produceUseId;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        /**
         * Reads the detailIds field even though the accessor pair is named getDetails and
         * setDetails; callers reach the Integer list through these names.
         */
        public List<Integer> getDetails() {
            return detailIds;
        }

        public void setDetails(List<Integer> detailIds) {
            this.detailIds = detailIds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is produceUseId, commodityId, then detailIds, matched by the Parcel
            // constructor.
            dest.writeInt(this.produceUseId);
            dest.writeInt(this.commodityId);
            dest.writeList(this.detailIds);
        }

        public OrderCommodity() {
        }

        protected OrderCommodity(Parcel in) {
            this.produceUseId = in.readInt();
            this.commodityId = in.readInt();
            // readList appends into this list; a null detailIds written as -1 comes back empty
            // rather than null.
            this.detailIds = new ArrayList<>();
            in.readList(this.detailIds,Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<OrderCommodity> CREATOR = new Parcelable.Creator<OrderCommodity>() {
            @Override
            public OrderCommodity createFromParcel(Parcel source) {
                return new OrderCommodity(source);
            }

            @Override
            public OrderCommodity[] newArray(int size) {
                return new OrderCommodity[size];
            }
        };
    }
}
