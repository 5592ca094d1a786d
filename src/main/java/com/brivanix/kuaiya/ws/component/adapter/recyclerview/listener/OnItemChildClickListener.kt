/*
 * Declares an empty interface that is contravariant in its item type.
 */
package com.brivanix.kuaiya.ws.component.adapter.recyclerview.listener

interface OnItemChildClickListener<in T> {
}
