/*
 * Fills department rows in a ListView from the fiscal device's department info: a 1-based row
 * number, the name, total sales and total sum. The row's TextViews are looked up once per inflated
 * view and cached in its tag for reuse.
 */
package com.mirivo.adude.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirivo.adude.R;
import com.mirivo.adude.cmd.cmdInfo;

import java.util.ArrayList;

public class DepartmentsListAdapter extends ArrayAdapter<cmdInfo.DepartmentInfoModel> {
    private Context context;
    private ArrayList<cmdInfo.DepartmentInfoModel> items;


    class ViewHolder{
        TextView tvDeptID;
        TextView tvDeptName;
        TextView tvDeptTotSales;
        TextView tvDeptTotSum;

    }
    /**
     * The same list is passed to ArrayAdapter and kept here, so getView and the base adapter's
     * count read the same data.
     */
    public DepartmentsListAdapter(Context context, ArrayList<cmdInfo.DepartmentInfoModel> items){
        super(context, R.layout.custom_department_item_lv, items);
        this.context=context;
        this.items=items;
    }

    public ArrayList<cmdInfo.DepartmentInfoModel> getItems(){
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A holder is allocated on every call, but it is only filled when a new row is inflated. A
        // recycled row swaps it for the holder cached in its tag.
        ViewHolder holder=new ViewHolder();
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.custom_department_item_lv, null);
            holder.tvDeptID=convertView.findViewById(R.id.tvDeptID);
            holder.tvDeptName=convertView.findViewById(R.id.tvDeptName);
            holder.tvDeptTotSales=convertView.findViewById(R.id.tvDeptTotSales);

            holder.tvDeptTotSum=convertView.findViewById(R.id.tvDeptTotSum);

            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }

        cmdInfo.DepartmentInfoModel itemModel = items.get(position);


        // The ID column shows the 1-based row position, not a value from the model. Position 0
        // shows "1".
        holder.tvDeptID.setText(String.valueOf(position + 1));
        holder.tvDeptTotSales.setText(itemModel.getTotSales());
        holder.tvDeptTotSum.setText(itemModel.getTotSum());
        holder.tvDeptName.setText(itemModel.getName());

        return convertView;

    }
}
