/*
 * Packs three int ids and a nested list into a Parcelable tree that can travel through an Android
 * Parcel. The list holds OrderItemsJsonBean entries, each pairing a produceUseId with a list of
 * OrderCommodityBean, and each of those pairs a commodityId with Integer detail ids. At every
 * level, writeToParcel writes the fields and the Parcel constructor, called by CREATOR, reads them
 * back in the same order. Lists go through writeList and readList.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单 参数
 */

public class QFOParame implements Parcelable {

    private int addressId;
    private int planId;
    private int takeType;
    private List<OrderItemsJsonBean> orderItemsJson;

    public int getAddressId() {
        return addressId;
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

    public List<OrderItemsJsonBean> getOrderItemsJson() {
        return orderItemsJson;
    }

    public void setOrderItemsJson(List<OrderItemsJsonBean> orderItemsJson) {
        this.orderItemsJson = orderItemsJson;
    }


    /**
     * Zero declares that no level of this tree holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. With addressId 5, planId 2 and takeType 1, the parcel
        // holds 5, 2, 1 and then the list. The Parcel constructor must read them in exactly that
        // order, or every later value shifts.
        dest.writeInt(this.addressId);
        dest.writeInt(this.planId);
        dest.writeInt(this.takeType);
        // writeList writes the size and then each element with a type tag and its class name; a
        // null list is written as size -1.
        dest.writeList(this.orderItemsJson);
    }

    public QFOParame() {
    }

    protected QFOParame(Parcel in) {
        this.addressId = in.readInt();
        this.planId = in.readInt();
        this.takeType = in.readInt();
        // readList appends into the list it is given, so a fresh ArrayList is made first. When the
        // written list was null, the -1 size adds nothing and the field ends up empty, not null.
        this.orderItemsJson = new ArrayList<OrderItemsJsonBean>();
        in.readList(this.orderItemsJson, OrderItemsJsonBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static final field by name to rebuild instances; newArray lets
     * the framework create arrays of this type.
     */
    public static final Parcelable.Creator<QFOParame> CREATOR = new Parcelable.Creator<QFOParame>() {
        @Override
        public QFOParame createFromParcel(Parcel source) {
            return new QFOParame(source);
        }

        @Override
        public QFOParame[] newArray(int size) {
            return new QFOParame[size];
        }
    };

    /**
     * Same pattern one level down: produceUseId is written first, then the commodity list, and the
     * Parcel constructor reads them in that order.
     */
    public static class OrderItemsJsonBean implements Parcelable {

        private int produceUseId;
        private List<OrderCommodityBean> orderCommodity;

        public int getProduceUseId() {
            return produceUseId;
        }

        public void setProduceUseId(int produceUseId) {
            this.produceUseId = produceUseId;
        }

        public List<OrderCommodityBean> getOrderCommodity() {
            return orderCommodity;
        }

        public void setOrderCommodity(List<OrderCommodityBean> orderCommodity) {
            this.orderCommodity = orderCommodity;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.produceUseId);
            dest.writeList(this.orderCommodity);
        }

        public OrderItemsJsonBean() {
        }

        protected OrderItemsJsonBean(Parcel in) {
            this.produceUseId = in.readInt();
            this.orderCommodity = new ArrayList<OrderCommodityBean>();
            in.readList(this.orderCommodity, OrderCommodityBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<OrderItemsJsonBean> CREATOR = new Parcelable.Creator<OrderItemsJsonBean>() {
            @Override
            public OrderItemsJsonBean createFromParcel(Parcel source) {
                return new OrderItemsJsonBean(source);
            }

            @Override
            public OrderItemsJsonBean[] newArray(int size) {
                return new OrderItemsJsonBean[size];
            }
        };

        /**
         * Matches QueryFirstOrderParame.OrderCommodityBean field for field, but the two are
         * separate classes, so a list of one cannot be assigned where the other is expected.
         */
        public static class OrderCommodityBean implements Parcelable {

            private int commodityId;
            private List<Integer> detailIds;

            public int getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(int commodityId) {
                this.commodityId = commodityId;
            }

            public List<Integer> getDetailIds() {
                return detailIds;
            }

            public void setDetailIds(List<Integer> detailIds) {
                this.detailIds = detailIds;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.commodityId);
                // detailIds goes out as a generic list, so each Integer carries a type tag; a null
                // list comes back empty, as at the top level.
                dest.writeList(this.detailIds);
            }

            public OrderCommodityBean() {
            }

            protected OrderCommodityBean(Parcel in) {
                this.commodityId = in.readInt();
                this.detailIds = new ArrayList<Integer>();
                in.readList(this.detailIds, Integer.class.getClassLoader());
            }

            public static final Parcelable.Creator<OrderCommodityBean> CREATOR = new Parcelable.Creator<OrderCommodityBean>() {
                @Override
                public OrderCommodityBean createFromParcel(Parcel source) {
                    return new OrderCommodityBean(source);
                }

                @Override
                public OrderCommodityBean[] newArray(int size) {
                    return new OrderCommodityBean[size];
                }
            };
        }
    }
}
