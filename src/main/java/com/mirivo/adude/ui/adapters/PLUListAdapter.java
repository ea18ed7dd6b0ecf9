/*
 * Shows PLU items in a ListView and tracks which positions the user has selected. Each row shows
 * the item's fields. Numeric codes are turned into labels through the static arrays here and
 * MainActivity's name tables, using pick(). The PLU number's background colour reflects the item's
 * save state. Selection lives in a SparseBooleanArray keyed by position; toggleSelection and
 * removeSelection change it and refresh the list.
 */
package com.mirivo.adude.ui.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.ItemModel;
import com.mirivo.adude.cmd.TaskFP;
import com.mirivo.adude.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PLUListAdapter extends ArrayAdapter<ItemModel> {

    private Context context;
    private List<ItemModel> items;


    /**
     * Label tables indexed by the codes the item carries. Price type and SGR behaviour codes are
     * 0-based; tax group codes are 1-based, so "1" gives "A".
     */
    public static final String[] behaviourSGRArray= {"None", "Add to PLU Price", "Subtract from PLU Price"};
    public static final String[] arrayTaxRatesValues = {"A", "B", "C", "D", "E", "F", "G"};
    public static final String[] arrayPriceTypeValues = {"Fixed", "Free", "Max"};

    /**
     * Keys are list positions and only true values are stored, so size() equals the number of
     * selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds=new SparseBooleanArray();

    public int getCount() {
        return items.size();
    }

    public ItemModel getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        TextView vPLUID;
        TextView dPLUName;
        TextView dPLUStockGr;
        TextView dPLUDept;
        TextView dPLUPriceType;
        TextView dPLUPrice;
        TextView dPLUSoldQty;
        TextView dPLUStockQTY;
        TextView dPLUTurnover;
        TextView dPLUMUnit;
        TextView dPLUVAT;
        public TextView dAssociatedPLU;
        public TextView dSGRBehaviour;

    }

    public PLUListAdapter(Context context, ArrayList<ItemModel> items){
        super(context, R.layout.custom_plu_list_lv, items);
        this.context=context;
        this.items=items;
    }


    /**
     * Replaces the array instead of clearing it. An array obtained earlier from getSelectedIds
     * keeps its old entries.
     */
    public void removeSelection() {
        mSelectedItemsIds=new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    private void selectView(int position, boolean value) {
        if(value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // get() returns false for a missing key, so the first toggle of a position selects it and
        // the second removes it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Removes by equality. Selection keys are positions and are not shifted here.
     */
    public void remove(ItemModel item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent){

        // No holder is cached in the view's tag. Every call looks each TextView up again on the
        // (possibly recycled) row.
        ViewHolder holder=new ViewHolder();
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.custom_plu_list_lv, null);
        }


        ItemModel currentItem = items.get(position);

        holder.vPLUID=convertView.findViewById(R.id.tv_plu_id);
        holder.dPLUName=convertView.findViewById(R.id.tv_plu_name);
        holder.dPLUStockGr=convertView.findViewById(R.id.tvPLU_StockGr);
        holder.dPLUDept=convertView.findViewById(R.id.tv_plu_dep);
        holder.dPLUPriceType=convertView.findViewById(R.id.tv_plu_price_type);
        holder.dPLUPrice=convertView.findViewById(R.id.tv_plu_prc);
        holder.dPLUSoldQty=convertView.findViewById(R.id.tv_plu_soldq);
        holder.dPLUStockQTY=convertView.findViewById(R.id.tv_plu_stockq);
        holder.dPLUTurnover=convertView.findViewById(R.id.ed_plu_turnover);
        holder.dPLUMUnit=convertView.findViewById(R.id.tv_plu_units);
        holder.dPLUVAT=convertView.findViewById(R.id.tv_plu_vat_gr);
        holder.dAssociatedPLU=convertView.findViewById(R.id.tv_associated_plu);
        holder.dSGRBehaviour=convertView.findViewById(R.id.tv_behavior_sgr);

        // Nothing here sets the FUVAS section back to hidden; it is only made visible when the
        // flag is set.
        if(TaskFP.isFUVAS){
            convertView.findViewById(R.id.ll_fuvas).setVisibility(View.VISIBLE);
        }

        holder.vPLUID.setText(currentItem.getPLU());
        // A state with no case here sets no background.
        switch(currentItem.getState()){
            case ITEM_SAVED:
                holder.vPLUID.setBackgroundResource(R.drawable.bg_blue_item);
                break;
            case ITEM_NOT_SAVED:
                holder.vPLUID.setBackgroundResource(R.drawable.bg_red_item);
                break;
            case ITEM_IS_READ:
                holder.vPLUID.setBackgroundResource(R.drawable.bg_green_item);
                break;
        }


        // A non-numeric or out-of-range value leaves only its own field blank; the other fields
        // are still set, with name and price first.
        try{
            holder.dPLUName.setText(currentItem.getName());
            holder.dPLUPrice.setText(currentItem.getPrice());
            holder.dPLUPriceType.setText(pick(arrayPriceTypeValues, currentItem.getPriceType(), 0));
            holder.dPLUMUnit.setText(pick(MainActivity.mUnitNames, currentItem.getUnit(), 0));

            holder.dPLUStockGr.setText(pick(MainActivity.mStockGr, currentItem.getGroup(), -1));
            holder.dPLUDept.setText(pick(MainActivity.mDepartmentName, currentItem.getDep(), 0));
            holder.dPLUStockQTY.setText(currentItem.getQuantity());
            holder.dPLUSoldQty.setText(currentItem.getSoldQty());
            holder.dPLUTurnover.setText(currentItem.getTurnover());
            holder.dPLUVAT.setText(pick(arrayTaxRatesValues, currentItem.getTaxGr(), -1));

            holder.dAssociatedPLU.setText(currentItem.getAssociatedPLU());
            holder.dSGRBehaviour.setText(pick(behaviourSGRArray, currentItem.getSgrBehaviour(), 0));

        }catch(Exception e){
            e.printStackTrace();
        }
        return convertView;


    }

    /**
     * Parses the code, adds offset and indexes the array; a null or non-numeric code, or an index
     * outside the array, returns "". For example, price type "1" with offset 0 gives "Free", tax
     * group "3" with offset -1 gives "C", and tax group "0" gives index -1 and so "".
     */
    private static String pick(String[] values, String index, int offset) {
        try {
            return values[Integer.parseInt(index) + offset];
        } catch (Exception e) {
            return "";
        }
    }
}
