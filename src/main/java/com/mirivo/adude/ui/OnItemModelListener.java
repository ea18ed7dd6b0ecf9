/*
 * Callbacks for editing an existing item and for adding one.
 */
package com.mirivo.adude.ui;

import com.mirivo.adude.cmd.ItemModel;

public interface OnItemModelListener {

    void onItemEdit(ItemModel pm);
    void onAddItem(ItemModel pm);

}
