/*
 * Holds a private list of integer ids and exposes no accessors.
 */
package com.brivanix.kuaiya.ws.component.ids;

import java.util.ArrayList;

public class IdHolder {
    private ArrayList<Integer> ids = new ArrayList<Integer>();

}
