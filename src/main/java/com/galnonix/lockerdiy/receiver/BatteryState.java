/*
 * Mutable holder for battery status, plug type and level; its toString leaves out the level.
 */
package com.galnonix.lockerdiy.receiver;

public class BatteryState {
    public int status;
    public int plugType;
    public int level;

    public String toString(){
        return "status:"+status+", plugType:"+plugType;
    }
}
