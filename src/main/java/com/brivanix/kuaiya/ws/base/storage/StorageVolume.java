/*
 * Plain holder for one volume's path and whether it is removable.
 */
package com.brivanix.kuaiya.ws.base.storage;

public class StorageVolume {
    public String path;
    public boolean removable;
}
