/*
 * Holds two private Integer lists, ids and indexes, with no accessors.
 */
package com.brivanix.kuaiya.ws.component.zip;

import java.util.ArrayList;

public class IntListHolder {
	private ArrayList<Integer>  ids = new ArrayList<>();
	private ArrayList<Integer> indexes =new ArrayList<>();
}
