/*
 * Shows a list of task maps, putting each map's "name" entry on a button and its "id" entry in a
 * text view of the row layout. Rows are recycled through a ViewHolder kept in the view's tag.
 * refill swaps in a whole new list and redraws.
 */
package pl.torrivia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import pl.torrivia.R;

public class TasksAdapter extends ArrayAdapter<Map<String, String>>{

    Context context;
    int layoutResourceId;
    List<Map<String, String>> data = null;

    public TasksAdapter(Context context, int layoutResourceId, List<Map<String, String>> objects) {
        super(context, layoutResourceId, objects);
        this.data = objects;
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.nameButton = (Button) row.findViewById(R.id.tasks_row_button_1);
            holder.idText = (TextView) row.findViewById(R.id.tasks_row_id);
            row.setTag(holder);

        } else {
            // A recycled row already holds its ViewHolder, so the findViewById lookups run only
            // once for each row view.
            holder = (ViewHolder) row.getTag();
        }

        final Map<String, String> task = data.get(position);
        holder.nameButton.setText(task.get("name"));
        holder.idText.setText(task.get("id"));
        return row;
    }

    public void refill(List<Map<String, String>> data) {
        // getView and getCount read this field, so the new list is shown directly and not through
        // the list held by the superclass.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return this.data.size();
    }

    static class ViewHolder
    {
        Button nameButton;
        TextView idText;
    }
}
