/*
 * Backs a list of saved commands in which each row shows an icon, a title and its command text,
 * with one button that deletes the entry and one that renames it. Both actions write to the
 * IrCmdOnDevice table through Persistence, matching rows by the _ircmd column. They then change
 * the in-memory list and call notifyDataSetChanged. A tap on the row itself is handed to the
 * IOnTouch listener given to the constructor.
 */
package torrivex.iot.sample.older.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import torrivex.iot.sample.older.R;
import torrivex.iot.sample.older.internal.Persistence;
import torrivex.iot.sample.older.model.SwipeListModel;

public class SwipeListAdapter extends BaseAdapter {
    private List<SwipeListModel> data;
    private Context context;
    private Persistence dbAdapter;
    /**
     * May be null; row taps are then ignored.
     */
    private IOnTouch listner;

    public SwipeListAdapter(Context context, List<SwipeListModel> data, IOnTouch listner) {
        this.context = context;
        this.dbAdapter = new Persistence(context);
        this.data = data;
        this.listner = listner;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public SwipeListModel getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they are not stable across deletions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SwipeListModel item = getItem(position);
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag only when no recycled
        // view is offered. The row tap listener is set once here because it does not depend on
        // position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_layout, parent, false);

            holder = new ViewHolder();
            holder.ivImage = convertView.findViewById(R.id.example_row_iv_image);
            holder.tvTitle = convertView.findViewById(R.id.example_row_tv_title);
            holder.tvDescription = convertView.findViewById(R.id.example_row_tv_description);
            holder.bAction1 = convertView.findViewById(R.id.example_row_b_action_1);
            holder.bAction2 = convertView.findViewById(R.id.example_row_b_action_2);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner != null) {
                        listner.onTouch();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything below is rebound on each call, including both button listeners, because a
        // recycled row may now stand for a different position.
        holder.ivImage.setImageResource(R.drawable.rc);
        holder.tvTitle.setText(item.getTitle());
        // The value is in scaled pixels (sp), the unit that setTextSize(float) uses.
        holder.tvTitle.setTextSize(35);
        holder.tvDescription.setText(item.getCommand());
        holder.bAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dbAdapter != null) {
                    // The database row is removed by its command text before the list entry is
                    // removed, and the list entry goes by the position captured at bind time.
                    dbAdapter.DeleteRecord("IrCmdOnDevice", "_ircmd= ?", new String[]{data.get(position).getCommand()});
                }
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.bAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(position, holder);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvDescription;
        ImageButton bAction1;
        ImageButton bAction2;
    }

    /**
     * Callback for a tap anywhere on a row; it carries no position.
     */
    public interface IOnTouch {
        public void onTouch();
    }


    private View.OnClickListener onDeleteListener(final int position, final ViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                data.remove(position);
                notifyDataSetChanged();
            }
        };
    }

    private void showEditDialog(final int position, final ViewHolder holder) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Edit Item Name");
        final EditText input = new EditText(context);
        // The text field fills the dialog's content area.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setText(data.get(position).getTitle());
        input.setLayoutParams(lp);
        builder.setView(input);

        // Not cancelable, so only OK or Cancel closes the dialog.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SQLiteDatabase dba = null;
                        try {
                            ContentValues values = new ContentValues();
                            values.put("_cmdname", input.getText().toString().trim());
                            dba = dbAdapter.getWritableDatabase();
                            // The update runs in a transaction, and setTransactionSuccessful marks
                            // it for commit. If UpdateRecord throws, endTransaction in finally
                            // rolls it back, the title in the list stays as it was, and a toast
                            // reports the failure.
                            dba.beginTransaction();
                            dbAdapter.UpdateRecord(dba, "IrCmdOnDevice", "_ircmd= ?", new String[]{data.get(position).getCommand()}, values);
                            dba.setTransactionSuccessful();

                            // The model is renamed only after the database call has returned,
                            // using the same trimmed text.
                            data.get(position).setTitle(input.getText().toString().trim());
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("SwipeListAdapter", "Rename failed", e);
                            Toast.makeText(context, "Rename failed", Toast.LENGTH_SHORT).show();
                        } finally {
                            // The database is closed whether or not the rename worked; dba stays
                            // null if getWritableDatabase itself failed.
                            if (dba != null) {
                                dba.endTransaction();
                                dba.close();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

}
