/*
 * Callbacks for starting input, clearing, cancelling and searching a key.
 */
package com.brivanix.kuaiya.ws.component.view.searchview;

public interface SearchViewListener {

    void onStartInput();  // 开始输入
    void onClearKey();
    void onCancelSearch();
    void onSearch(String key);

}
