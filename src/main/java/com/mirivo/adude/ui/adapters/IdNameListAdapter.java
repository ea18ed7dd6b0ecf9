/*
 * ListView adapter that shows a two-column list of an ID and a name for each IdNameListModel. Row
 * views are inflated once and reused, with their TextViews cached in a holder kept in the view's
 * tag.
 */
package com.mirivo.adude.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirivo.adude.R;

import java.util.ArrayList;

public class IdNameListAdapter extends ArrayAdapter<IdNameListModel> {
    private Context context;
    private ArrayList<IdNameListModel> items;


    class ViewHolder{
        TextView tvID;
        TextView tvName;

    }
    /**
     * The list is shared with ArrayAdapter, so getItems returns the same object the base adapter
     * counts from.
     */
    public IdNameListAdapter(Context context, ArrayList<IdNameListModel> items){
        super(context, R.layout.custom_id_name_list_lv, items);
        this.context=context;
        this.items=items;
    }

    public ArrayList<IdNameListModel> getItems(){
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder=new ViewHolder();
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView==null){
            convertView = inflater.inflate(R.layout.custom_id_name_list_lv, null);
            holder.tvID=convertView.findViewById(R.id.tv_id);
            holder.tvName=convertView.findViewById(R.id.tv_name);


            convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }

        // Looks up the item by position directly in the shared list.
        IdNameListModel itemModel = items.get(position);


        // The name view's id is replaced by the row position on each bind. After that,
        // findViewById(R.id.tv_name) on this row no longer finds it; the cached holder still holds
        // the reference.
        holder.tvName.setId(position);

        holder.tvID.setText(itemModel.getId());
        holder.tvName.setText(itemModel.getpName());
        return convertView;

    }
}
