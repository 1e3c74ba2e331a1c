/*
 * Holds the order-info string from a payment response, readable only through getData.
 */
package com.quatevik.platform.util.json;

/**
 * 支付宝支付：服务端签好名的订单信息
 */
public class AplipayData {

    private String data;

    public String getData() {
        return data;
    }
}
