/*
 * Describes one notification type setting: a code, a label, a name and an on/off flag. open is a
 * primitive boolean, so a fresh instance is off until setOpen(true) is called. Through
 * isOpen/setOpen its bean property name is open.
 */
package com.huawei.echannel.model;

import java.io.Serializable;

/**
 * 消息通知类型设置项
 */
public class MessageTypeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemCode;
    private String itemLabel;
    private String itemsName;
    private boolean open;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
