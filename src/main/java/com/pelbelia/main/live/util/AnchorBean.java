/*
 * Being Serializable, it can travel in an intent extra; type is private and read through getType.
 */
package com.pelbelia.main.live.util;

import java.io.Serializable;

//主播信息
public class AnchorBean implements Serializable {
    private int type;//1 主播
    public String room_id;
    public String room_name;

    public int getType() {
        return type;
    }
}
