/*
 * Groups a fixed list of four order items by their produceUseId and prints each group to standard
 * output. main creates an instance because OrderCommodity is an inner class that test must build
 * through an enclosing instance. test first collects the distinct produceUseId values as map keys.
 * It then scans the whole list once per key to fill that key's list in outerMap, and finally
 * prints outerMap.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestModel {

    List<OrderCommodity> orderCommodityList;
    String addressId;
    String planId;
    String takeType;

    public static void main(String[] args) {
        new TestModel().test();
    }

    private void test() {
        orderCommodityList = new ArrayList<>();
        OrderCommodity o = new OrderCommodity();
        o.commodityId = 1;
        o.produceUseId = 1;
        orderCommodityList.add(o);

        OrderCommodity o2 = new OrderCommodity();
        o2.commodityId = 2;
        o2.produceUseId = 1;
        orderCommodityList.add(o2);

        OrderCommodity o3 = new OrderCommodity();
        o3.commodityId = 3;
        o3.produceUseId = 2;
        orderCommodityList.add(o3);

        OrderCommodity o4 = new OrderCommodity();
        o4.commodityId = 76;
        o4.produceUseId = 1;
        orderCommodityList.add(o4);


        // Only the keys matter here: each put overwrites the value, so id 1 ends up holding 76,
        // the last commodityId seen for it, and the values are never read.
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int x = 0; x < orderCommodityList.size(); x++) {
            OrderCommodity orderCommodity = orderCommodityList.get(x);
            map.put(orderCommodity.produceUseId, orderCommodity.commodityId);   //去除重复ID
        }


        /*  打包操作   */
        HashMap<Integer, List<OrderCommodity>> outerMap = new HashMap<>();

        for (HashMap.Entry<Integer, Integer> e : map.entrySet()) {
            Integer k = e.getKey();
            List<OrderCommodity> innerList = new ArrayList<>();
            for (int x = 0; x < orderCommodityList.size(); x++) {
                OrderCommodity orderCommodity = orderCommodityList.get(x);
                // k is unboxed, so this compares int values rather than Integer references; key 1
                // collects commodities 1, 2 and 76 in list order, and key 2 collects 3.
                if (k == orderCommodity.produceUseId) {
                    innerList.add(orderCommodity);
                }
            }
            outerMap.put(k, innerList);
        }


        /*  输出结果   */
        for (HashMap.Entry<Integer, List<OrderCommodity>> e : outerMap.entrySet()) {
            // Groups print in HashMap iteration order, which need not match the order in which ids
            // first appear.
            Integer k = e.getKey();
            List<OrderCommodity> v = e.getValue();
            System.out.println("出品方ID=" + k);
            for (OrderCommodity orderCo : v) {
                System.out.println("出品方ID=" + k + "---商品是==" + orderCo.commodityId);
            }

            System.out.println("---------------------");
        }


    }

    /**
     * Non-static inner class, so each instance needs an enclosing TestModel; test sets only
     * commodityId and produceUseId.
     */
    class OrderCommodity {
        int commodityId;
        int produceUseId;
        List<Integer> codeid;
    }
}
