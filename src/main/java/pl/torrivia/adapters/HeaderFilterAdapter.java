/*
 * Binds a list of maps, each read through its "title" and "id" keys, to rows of a filter header
 * list. The row whose id matches the selected value is drawn in black and the others in light
 * gray. Tapping a row passes its id to the hosting ActivityMain's filterBooks. setSelected, refill
 * and setData change what is shown and redraw it through notifyDataSetChanged.
 */
package pl.torrivia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pl.torrivia.ActivityMain;
import pl.torrivia.R;

public class HeaderFilterAdapter extends ArrayAdapter<Map<String, String>>{
    Context context;
    int layoutResourceId;
    /**
     * Both getView and getCount read this field, so after refill or setData the rows come from the
     * new list and not from the list given to the superclass constructor.
     */
    List<Map<String, String>> data = null;
    private String selected = "";

    public HeaderFilterAdapter(Context context, int layoutResourceId, List<Map<String, String>> objects) {
        super(context, layoutResourceId, objects);
        this.data = objects;
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // This cast requires the context to be an Activity, and the click handler below
            // further requires it to be ActivityMain.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) row.findViewById(R.id.houses_name);
            holder.headerButton = (RelativeLayout) row.findViewById(R.id.houses_header_button);
            row.setTag(holder);

        } else {
        	// A recycled row already carries its ViewHolder as its tag, so the two child views are
        	// looked up only once per row view.
        	holder = (ViewHolder) row.getTag();
        }

        final Map<String, String> house = data.get(position);
        holder.titleText.setText(house.get("title"));

        // Highlight the currently selected filter
        if(house.get("id").equals(this.selected)){
        	holder.titleText.setTextColor(Color.parseColor("#000000"));
		}else{
			holder.titleText.setTextColor(Color.parseColor("#c7c7c7"));
		}

        // A new listener is attached on every bind, so a recycled row filters by the house it
        // shows now and not by the one it showed before.
        holder.headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain)context).filterBooks(house.get("id"));
            }
        });

        return row;
    }

    public void refill(List<Map<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Empties the held list in place, and that list is the same object the caller passed in.
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return this.data.size();
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelected(String sel) {
        selected = sel;
        notifyDataSetChanged();
    }

    static class ViewHolder
    {
        TextView titleText;
        RelativeLayout headerButton;
    }
}
