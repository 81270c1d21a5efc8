/*
 * Value holder pairing a channel number with an icon id and a name; Lombok @Data adds the
 * accessors, and the toString here prints all three fields.
 */
package com.huawei.skytone.share.model;

import lombok.Data;

@Data
public class ChannelEntity {
    private int channel;
    private int icon;
    private String name;

    public ChannelEntity(int channel, int icon, String name) {
        this.channel = channel;
        this.icon = icon;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ChannelEntity{channel=" + channel + ", icon=" + icon + ", name='" + name + "'}";
    }
}
