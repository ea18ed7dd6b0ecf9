/*
 * Turns the sale lines held in a shared list into list rows, choosing one of three layouts from
 * each item's sItemID. Article, free-sale and void lines share the full item layout; subtotal
 * lines show only an amount and a caption; text lines show aligned free text. Background colour
 * marks printed lines blue, unprinted lines green and void lines red. Alongside drawing, the
 * adapter keeps a multi-selection keyed by list position, which callers change through
 * toggleSelection and removeSelection and read through getSelectedCount and getSelectedIds; each
 * change triggers notifyDataSetChanged so rows redraw.
 */
package com.mirivo.adude.ui.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirivo.adude.R;
import com.mirivo.adude.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SalesListAdapter extends ArrayAdapter<SaleItemModel> {

    /**
     * Row-kind codes stored in an item's sItemID; any positive sItemID is a real PLU and is drawn
     * with the full item layout.
     */
    public static final int FISCAL_TEXT_ID = -1;
    public static final int SALE_STL_ID = -2;
    public static final int VOID_SALE_ID = -3;
    public static final int FREE_SALE_ID = 0;
    private Context context;
    private List<SaleItemModel> items;

    // display names of the special row types, indexed by the negated item ID
    private String[] itemsType = {"Free sale", "Text", "Subtotal", "VOID"};

    /**
     * Keys are list positions. Only selected positions are stored, because deselecting deletes the
     * key.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    /**
     * The same list object is kept here and handed to ArrayAdapter, so remove and getCount work on
     * the list the base class holds. The layout given to super is not used for drawing, since
     * getView inflates a layout per row kind.
     */
    public SalesListAdapter(Context context, ArrayList<SaleItemModel> items) {
        super(context, R.layout.custom_sale_item_lv, items);
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size(); //возращает количество наших итемов
    }


    @Override
    public SaleItemModel getItem(int position) {
        return items.get(position); // возвращает итем нашего списка по его номеру
    }

    @Override
    public long getItemId(int position) {
        return position; //возвращает ИД итема по его номеру
    }

    /**
     * Swaps in a new array rather than clearing the old one, so an array obtained earlier from
     * getSelectedIds keeps the old selection.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Equals the number of selected rows because selectView deletes keys instead of storing false.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size(); //returns how many items are selected now
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    private void selectView(int pos, boolean value)
    {
        if(value) {
            mSelectedItemsIds.put(pos, value);
        }else{
            mSelectedItemsIds.delete(pos);
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int pos) {
        // SparseBooleanArray.get returns false for a missing key, so the first toggle of a
        // position selects it and the second deletes it.
        selectView(pos, !mSelectedItemsIds.get(pos));
    }

    @Override
    public void remove(SaleItemModel object) {
        // Removes the object from the shared list, then redraws.
        items.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) { //это собственно рисование нашего списка
        // A new row and holder are built on every call, and the passed-in view is not reused, so a
        // recycled row of another kind never carries over its layout.
        View row;
        //возвращает вью одного элемента списка каждый раз при прорисовке.
        // int Position - это номер итема, ViewGroup parent - наш список по смыслу родитель
        SalesListAdapter.ViewHolder holder = new SalesListAdapter.ViewHolder(); // объявляем наш холдер

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // разворачиваем разметку

        SaleItemModel saleItemModel = items.get(position); // получаем данные из нашего списка

        // Green for unprinted lines, blue once printed; void rows below override both with red.
        int bg_color = R.drawable.bg_green_item;
        if (saleItemModel.isItemPrinted())
            bg_color = R.drawable.bg_blue_item;

        // Free sale (0) and void (-3) fall through to default with positive PLUs, so all three
        // share the full item layout.
        switch (saleItemModel.getsItemID())
        {
            case FREE_SALE_ID:
            case VOID_SALE_ID:
            default:
                row = inflater.inflate(R.layout.custom_sale_item_lv, null); //определяет вьюшку из какого файла
                // присваиваем значения элементам
                holder.tvItemNum = (TextView) row.findViewById(R.id.tvSaleNum);
                holder.tvItemID = (TextView) row.findViewById(R.id.tvSaleItemPLU);
                holder.tvItemName = (TextView) row.findViewById(R.id.tvSaleItemName);
                holder.tvItemVAT = (TextView) row.findViewById(R.id.tvSaleItemVAT);
                holder.tvItemPrice = (TextView) row.findViewById(R.id.tvSaleItemPrice);
                holder.tvItemQTY = (TextView) row.findViewById(R.id.tvSaleItemQTY);
                holder.tvItemMU = (TextView) row.findViewById(R.id.tvSaleItemUnit);
                holder.tvItemDiscount = (TextView) row.findViewById(R.id.tvSaleItemDiscount);
                holder.tvItemDept = (TextView) row.findViewById(R.id.tvSaleItemDept);
                holder.tvItemTotal = (TextView) row.findViewById(R.id.tvSaleItemTotal);
                holder.laySaleItem = (LinearLayout) row.findViewById(R.id.lay_sale_item);

                if (saleItemModel.getsItemID() == VOID_SALE_ID)
                    bg_color = R.drawable.bg_red_item;

                holder.tvItemNum.setBackgroundResource(bg_color);
                holder.tvItemDept.setBackgroundResource(bg_color);

                holder.tvItemNum.setText(String.valueOf(saleItemModel.getiItemNum()));
                // Positive IDs print as numbers; otherwise the negated ID indexes itemsType, e.g.
                // -3 gives index 3, "VOID", and 0 gives "Free sale".
                String tmpID = saleItemModel.getsItemID() > 0 ? String.valueOf(saleItemModel.getsItemID()) : itemsType[saleItemModel.getsItemID() * -1];
                holder.tvItemID.setText(tmpID);
                holder.tvItemName.setText(saleItemModel.getsItemName());
                // Subtracts 1 from the tax group to index the tax-rate names.
                holder.tvItemVAT.setText(PLUListAdapter.arrayTaxRatesValues[saleItemModel.getiItemVAT() - 1]);
                // Department and unit codes index their name arrays directly, so code 0 reads
                // entry 0.
                holder.tvItemDept.setText(MainActivity.mDepartmentName[saleItemModel.getiItemDept()]);
                // Locale.US keeps a dot as the decimal separator on any device locale; quantity
                // gets three decimals, so 1.5 shows as "1.500".
                holder.tvItemPrice.setText(String.format(Locale.US, "%.2f", saleItemModel.getdItemPrice()));
                holder.tvItemQTY.setText(String.format(Locale.US, "%.3f", saleItemModel.getdItemQTY()));
                holder.tvItemMU.setText(MainActivity.mUnitNames[saleItemModel.getiItemMU()]);

                String tmpDiscount = "";
                // Percent types add "%"; e.g. discountPercentage with 10.0 gives "-10.00%", and
                // surchargeSum with 2.5 gives "+2.50". A type matching none of the cases leaves
                // the text empty.
                switch (saleItemModel.getCorrectionType()){
                    case discountPercentage:
                        tmpDiscount = String.format(Locale.US,"-%.2f%%", saleItemModel.getdItemDiscount());
                        break;
                    case discountSum:
                        tmpDiscount = String.format(Locale.US,"-%.2f", saleItemModel.getdItemDiscount());
                        break;
                    case surchargeSum:
                        tmpDiscount = String.format(Locale.US,"+%.2f", saleItemModel.getdItemDiscount());
                        break;
                    case surchargePercentage:
                        tmpDiscount = String.format(Locale.US,"+%.2f%%", saleItemModel.getdItemDiscount());
                        break;
                }

                holder.tvItemDiscount.setText(tmpDiscount);
                holder.tvItemTotal.setText(String.format(Locale.US,"%.2f", saleItemModel.getdItemTotal()));

                break;

            // Subtotal rows show the total as the amount and the item name as the adjustment
            // caption, and they get no background colour.
            case SALE_STL_ID:
                row = inflater.inflate(R.layout.custom_stl_item_lv, null); //определяет вьюшку из какого файла
                // присваиваем значения элементам
                holder.tvStlItemSTL = (TextView)row.findViewById(R.id.tvSaleItemSTL);
                holder.tvStlItemSTL.setText(String.format(Locale.US,"%.2f", saleItemModel.getdItemTotal()));
                holder.tvStlItemAdj = (TextView)row.findViewById(R.id.tvSaleItemSTLAdj);
                holder.tvStlItemAdj.setText(saleItemModel.getsItemName());
                break;

            case FISCAL_TEXT_ID:
                row = inflater.inflate(R.layout.custom_text_item_lv, null); //определяет вьюшку из какого файла
                // присваиваем значения элементам
                holder.tvFreeText = (TextView) row.findViewById(R.id.tvSaleList_FreeText);
                holder.tvFreeText.setText(saleItemModel.getsItemName());
                // Offsets the stored alignment by 2 so that 0 maps to
                // View.TEXT_ALIGNMENT_TEXT_START (2), 1 to TEXT_END (3) and 2 to CENTER (4).
                holder.tvFreeText.setTextAlignment(saleItemModel.getAlignment() + 2);

                holder.tvFreeText.setBackgroundResource(bg_color);
                break;
        }

        // The holder is attached to the row, but getView never reads it back.
        row.setTag(holder);

        return row;
    }

    /**
     * класс ViewHolder. здесь пишем ссылки на ViewItem.
     */
    class ViewHolder {
        /**
         * Covers the views of all three layouts; only the fields of the layout actually inflated
         * are set, and the rest stay null.
         */
        TextView tvItemNum;
        TextView tvItemID;
        TextView tvItemName;
        TextView tvItemVAT;
        TextView tvItemDept;
        TextView tvItemPrice;
        TextView tvItemQTY;
        TextView tvItemMU;
        TextView tvItemDiscount;
        TextView tvItemTotal;
        LinearLayout laySaleItem;

        TextView tvFreeText;

        TextView tvStlItemSTL;
        TextView tvStlItemAdj;
    }
}
