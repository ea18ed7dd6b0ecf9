/*
 * Lifecycle ViewModel holding one ItemModel, so the item outlives configuration changes. It is
 * null until setItemModel is called.
 */
package com.mirivo.adude.ui.adapters;

import androidx.lifecycle.ViewModel;

import com.mirivo.adude.cmd.ItemModel;

public class ItemViewModel extends ViewModel {

    private ItemModel itemModel;

    public void setItemModel(ItemModel item){
        this.itemModel=item;
    }

    public ItemModel getItemModel(){
        return itemModel;
    }
}
