// Stand-in for the Alibaba Baichuan trade SDK's AlibcTradeResult (not served here). Opening an item
// pays nothing, so payResult stays null.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public Object payResult;
}
