/*
 * Carries one produceUseId and a list of OrderCommodityBean, each a commodityId with Integer
 * detail ids, as two Parcelable levels. The top level writes its list with writeTypedList and
 * rebuilds it with createTypedArrayList through OrderCommodityBean.CREATOR. Each bean writes its
 * detail ids with writeList and reads them into a fresh ArrayList.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QueryFirstOrderParame implements Parcelable {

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

    public QueryFirstOrderParame() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.produceUseId);
        // writeTypedList writes only the size and each element's own fields, with no class names,
        // so the reader must know the element type; a null list is written as size -1.
        dest.writeTypedList(this.orderCommodity);
    }

    protected QueryFirstOrderParame(Parcel in) {
        this.produceUseId = in.readInt();
        // createTypedArrayList returns null for a -1 size, so a null list stays null after the
        // round trip, unlike detailIds below.
        this.orderCommodity = in.createTypedArrayList(OrderCommodityBean.CREATOR);
    }

    public static final Parcelable.Creator<QueryFirstOrderParame> CREATOR = new Parcelable.Creator<QueryFirstOrderParame>() {
        @Override
        public QueryFirstOrderParame createFromParcel(Parcel source) {
            return new QueryFirstOrderParame(source);
        }

        @Override
        public QueryFirstOrderParame[] newArray(int size) {
            return new QueryFirstOrderParame[size];
        }
    };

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

        /**
         * Order matters: commodityId and then detailIds, matched by the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.commodityId);
            dest.writeList(this.detailIds);
        }

        public OrderCommodityBean() {
        }

        protected OrderCommodityBean(Parcel in) {
            this.commodityId = in.readInt();
            // readList appends, so a new ArrayList is created first; a null detailIds written as
            // -1 comes back empty.
            this.detailIds = new ArrayList<Integer>();
            in.readList(this.detailIds, Integer.class.getClassLoader());
        }

        /**
         * Referenced by createTypedArrayList in the outer class, so it has to stay public static
         * final under this name.
         */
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
