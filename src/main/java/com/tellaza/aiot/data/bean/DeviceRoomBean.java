package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * A room: its number ("sn", 0 stands for all rooms) and its name. Two beans with the same number
 * and name are the same room.
 */
public class DeviceRoomBean implements Serializable {

    @SerializedName("sn")
    private int number;

    @SerializedName("name")
    private String name;

    public DeviceRoomBean(int number, String name) {
        this.number = number;
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceRoomBean)) {
            return false;
        }
        DeviceRoomBean that = (DeviceRoomBean) o;
        return number == that.number && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number, name);
    }
}
