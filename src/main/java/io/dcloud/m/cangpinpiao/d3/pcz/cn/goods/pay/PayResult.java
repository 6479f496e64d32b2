/*
 * Copies the two status strings out of the raw map once, at construction, so later changes to the
 * map are not seen. A null map, or a missing key, leaves the matching field null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay;

import java.util.Map;

/**
 * Reads the map an Alipay pay task returns: resultStatus ("9000" = paid) and result.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
