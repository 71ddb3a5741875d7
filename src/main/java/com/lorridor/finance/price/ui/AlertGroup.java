/*
 * Holds one group of the message list: a date string for the header and the AlertMsg entries that
 * AlertAdapter shows beneath it.
 */
package com.lorridor.finance.price.ui;

import com.lorridor.finance.market.data.AlertMsg;

import java.util.List;

/**
 * 数据分组
 */
public class AlertGroup {
    public String date;
    public List<AlertMsg> list;
    final MessageBoxA outer;

    public AlertGroup(MessageBoxA messageBoxA) {
        this.outer = messageBoxA;
    }

    @Override
    public String toString() {
        return "AlertMsg2{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}
